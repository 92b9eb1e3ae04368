/*
 * Gives a plain Dialog the BaseView operations a presenter calls: a centered custom toast, a
 * lazily created loading dialog, and access to the owning activity.
 */
package com.talnora.tc.modules.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.tc.R;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;

public class BaseDialog extends Dialog implements BaseView {
    protected ProgressDialog mProgressDialog;
    private Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Builds a fresh TextView on each call and shows it as a centered Toast. The view has a black
     * background at alpha 150 of 255, with corners rounded by the padding size. Unlike
     * BaseFragment, it takes no callback.
     */
    @Override
    public void toast(CharSequence message) {
        int toastPadding = (int) (getContext().getResources().getDimension(R.dimen.e_twui4_toast_padding));
        int toastWith = (int) (getContext().getResources().getDimension(R.dimen.e_twui4_toast_width));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.BLACK);
        gd.setAlpha(150);
        gd.setCornerRadius(toastPadding);

        TextView toastView = new TextView(getContext());
        toastView.setGravity(Gravity.CENTER);
        toastView.setMaxWidth(toastWith);
        toastView.setTextColor(Color.WHITE);
        // setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            toastView.setBackground(gd);
        } else {
            toastView.setBackgroundDrawable(gd);
        }

        toastView.setPadding(toastPadding, toastPadding, toastPadding, toastPadding);
        toastView.setText(message);
        Toast toast = new Toast(getContext());
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showLoading() {
        // The progress dialog is created once and reused, so its message is read only on the first
        // call.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(mActivity.getString(R.string.e_twui4_progress_msg));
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

    @Override
    public Activity getAty() {
        return mActivity;
    }

    protected String getResourceString(String id) {
        return ResourceUtil.getString(mActivity, id);
    }
}
