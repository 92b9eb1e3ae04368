/*
 * Base for fragments that act as a presenter's view. It wraps each subclass layout in a shared
 * RelativeLayout that also holds an overlay toast, and provides a lazily created loading dialog
 * and back-stack navigation keyed by getFlag(). onCreateView must build the base layout before
 * onViewCreated adds the toast and then calls initViews and initListener, in that order. At most
 * one toast shows at a time: a CountDownTimer hides it after 2.5 s and then runs its callback.
 * onPause and onResume stop and restart that timer.
 */
package com.talnora.tc.modules.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;

public abstract class BaseFragment extends Fragment implements BaseView {
    private RelativeLayout mBaseLayout;
    private TextView toast;
    private CountDownTimer timer;
    protected ProgressDialog mProgressDialog;
    protected View mLayout;

    public BaseFragment() {
    }

    public abstract String getFlag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views added to a RelativeLayout later draw over earlier ones, so the toast added in
        // setToastView appears above this subclass layout.
        mBaseLayout = (RelativeLayout) inflater.inflate(R.layout.e_twui4_fragment_base, container, false);
        mLayout = inflater.inflate(getLayoutId(), container, false);
        mBaseLayout.addView(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mBaseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToastView();
        initViews();
        initListener();
    }

    protected View getLayout() {
        return mLayout;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    /**
     * getFlag() serves as both the fragment tag and the back-stack entry name, which
     * backToFragment relies on to find it again. commitAllowingStateLoss lets the commit go ahead
     * even after the activity's state was saved.
     */
    protected void replaceFragment(BaseFragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_layout, fragment, fragment.getFlag());
        transaction.addToBackStack(fragment.getFlag());
        transaction.commitAllowingStateLoss();
    }

    public void backToFragment(BaseFragment fragment) {
        if (getFragmentManager().findFragmentByTag(fragment.getFlag()) == null) {
            replaceFragment(fragment);
        } else {
            // Flag 0 pops the entries above the named one but keeps it, so that fragment ends up
            // on top.
            getFragmentManager().popBackStack(fragment.getFlag(), 0);
        }
    }

    /**
     * Creates the hidden overlay TextView, centered in the base layout with side margins. It needs
     * mBaseLayout, so it only works after onCreateView.
     */
    private void setToastView() {
        int toastPadding = (int) (getResources().getDimension(R.dimen.e_twui4_toast_padding));
        int toastMargin= (int) (getResources().getDimension(R.dimen.e_twui4_toast_margin));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.BLACK);
        gd.setAlpha(150);
        gd.setCornerRadius(toastPadding);

        toast = new TextView(getContext());
        toast.setGravity(Gravity.CENTER);
        toast.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= 16) {
            toast.setBackground(gd);
        } else {
            toast.setBackgroundDrawable(gd);
        }
        toast.setPadding(toastPadding, toastPadding, toastPadding, toastPadding);
        toast.setVisibility(View.GONE);
        RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLp.leftMargin=toastMargin;
        relLp.rightMargin=toastMargin;
        relLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBaseLayout.addView(toast, relLp);
    }

    public interface ToastCallback {
        void callback();
    }

    @Override
    public void toast(CharSequence message) {
        toast(message, null);
    }

    public void toast(CharSequence message, final ToastCallback callback) {
        // An empty or null message returns at once, and its callback is never run.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (null == toast) {
            setToastView();
        }
        // The running timer is cancelled so it cannot fire twice, then finished by hand, so the
        // previous toast's callback still fires before it is replaced.
        if (null != timer) {
            timer.cancel();
            timer.onFinish();
        }

        toast.setText(message, TextView.BufferType.SPANNABLE);
        toast.setVisibility(View.VISIBLE);
        // The toast stays 2.5 s; the ticks every 500 ms do nothing.
        timer = new CountDownTimer(2500L, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Clearing the field marks the toast as finished, so onResume will not restart it
                // and the next toast skips the cancel step.
                timer = null;
                toast.setVisibility(View.GONE);
                if (null != callback) {
                    callback.callback();
                }
            }
        };
        timer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled but kept, so onResume can restart it.
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != timer) {
            // start() restarts the full 2.5 s countdown; a finished timer has already been cleared.
            timer.start();
        }
    }

    @Override
    public void showLoading() {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(ResourceUtil.getString(getContext(), "e_twui4_progress_msg"));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public boolean hideLoading() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            return true;
        } else {
            LogUtil.w("Loading dialog is not loading!");
            return false;
        }
    }

    /**
     * Looks up a string resource by its name through ResourceUtil, unlike Fragment's id-based
     * getString.
     */
    public String getString(String key) {
        return ResourceUtil.getString(getAty(), key);
    }

    @Override
    public Activity getAty() {
        return getActivity();
    }

    /**
     * Returns the host activity rather than a context of the fragment's own, so it is null while
     * the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
