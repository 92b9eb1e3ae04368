/*
 * Hosts the account pages as fragments inside one full-screen activity, and serves as the view for
 * the auto-login presenter. On create it either starts an auto-login over an empty container, or
 * builds the home page and then stacks an activation or auto-login page on top of it. Every page
 * is swapped into frame_layout by one helper that also records it on the back stack under its
 * flag, and back handling relies on those flags. Presenter callbacks either report to
 * EfunTwuiEntrance and finish, or rebuild the content view. One in-layout toast and its countdown
 * timer are shared by all messages.
 */
package com.talnora.tc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.activation.ActivationFragment;
import com.talnora.tc.modules.autologin.AutoLoginContract;
import com.talnora.tc.modules.autologin.AutoLoginFragment;
import com.talnora.tc.modules.autologin.AutoLoginPresenter;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.home.HomeFragment;
import com.talnora.tc.modules.manage.ManageFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.MessageDialog;

public class PageContainer extends FragmentActivity implements AutoLoginContract.View {

    private static String LOG_TAG = PageContainer.class.getSimpleName() + "-->";
    /**
     * Immersive mode that hides both the status and navigation bars; it is applied again on focus
     * gain and whenever the system drops the fullscreen flag.
     */
    public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Kept only so onBackPressed can tell whether the activation page is showing; it stays null
     * unless activation was needed.
     */
    private ActivationFragment activationFragment; // activation page
    /**
     * Replaced by a new instance on each initContentView call; onBackPressed and the account
     * button check its visibility.
     */
    private HomeFragment homeFragment; // home page

    private TextView toast;
    /**
     * Non-null only while a toast message is counting down, because onFinish sets it back to null.
     */
    private CountDownTimer timer;
    private LinearLayout mAccountManager;//account manager
    private AutoLoginPresenter mAutoLoginPresenter = new AutoLoginPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG + "onCreate");
        // Attached before login() can run below, so the presenter's callbacks reach this activity.
        mAutoLoginPresenter.attachView(this);
        // Both SDK helpers are initialised here and released in onDestroy; onActivityResult
        // forwards results to them.
        FBUtil.init(this);
        GoogleUtil.init(this);
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //全屏设置，隐藏窗口所有装饰
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtil.d("visibility : " + visibility);
                // Fires when the user swipes the bars back into view; hiding them again keeps the
                // screen full-screen.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });

        // Auto-login runs only when both stored flags are set. On this path only the bare layout
        // is set: no home page is built and initViews is not called, so mAccountManager stays null
        // until loginFail or a dialog button calls initContentView.
        if (DataHelper.isAutoLoginPopup(PageContainer.this) && DataHelper.isAutoLogin(PageContainer.this)) {
            //如果之前的自动登陆功能开关是打开的，才会进行自动登录
            mAutoLoginPresenter.login();
            setContentView(R.layout.e_twui4_activity_page_container);
            findViewById(R.id.frame_layout).setBackgroundResource(0);
            return;
        } else {
            initContentView();

            // The home page is already on the back stack, so activation or the auto-login page
            // sits above it.
            if (ActivationHelper.isNeedActivation(PageContainer.this)) {
                activationFragment = new ActivationFragment();
                replaceFragment(activationFragment);
            } else {
                if (DataHelper.isAutoLogin(PageContainer.this)) {
                    replaceFragment(new AutoLoginFragment());
                }
            }
        }
    }

    /**
     * Setting the content view again discards the old views, including any toast view, which is
     * why toast() compares the toast's parent with the current frame_layout.
     */
    private void initContentView() {
        setContentView(R.layout.e_twui4_activity_page_container);
        initViews();
        initListener();
        homeFragment = new HomeFragment();
        replaceFragment(homeFragment);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive sticky flag needs API 19. When focus is lost, only the layout flags are
        // kept, so the bars may show while a dialog has focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    private void initViews() {
        mAccountManager = (LinearLayout) findViewById(R.id.account_management);
        TextView accountManagerText = (TextView) findViewById(R.id.account_management_text);
        accountManagerText.setText(ResourceUtil.getString(this, "e_twui4_account_manage"));
    }

    private void initListener() {
        mAccountManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ManageFragment());
                // The replace transaction is committed asynchronously, so this check still sees
                // the page that was visible when the button was tapped.
                if (homeFragment != null && homeFragment.isVisible()) {
                    TrackUtil.eventLog(PageContainer.this, "mainPageAccount");
                } else {
                    TrackUtil.eventLog(PageContainer.this, "loginPageAccount");
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(LOG_TAG + "onResume");
        // CountDownTimer.start restarts the full 2500 ms, so a toast that was paused gets a fresh
        // duration.
        if (null != timer) {
            timer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(LOG_TAG + "onPause");
        // Cancelling does not call onFinish, so the toast stays visible and its callback waits
        // until the activity resumes.
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(LOG_TAG + "onDestroy");
        // Detaching stops a late login result from calling back into a destroyed activity.
        mAutoLoginPresenter.detachView();
        FBUtil.onDestroy(this);
        GoogleUtil.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(LOG_TAG + "onActivityResult," + "requestCode " + requestCode + " ," + "resultCode " + resultCode);
        FBUtil.onActivityResult(this, requestCode, resultCode, data);
        GoogleUtil.onActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * A null fragment is ignored. The fragment's flag is used as both tag and back-stack name,
     * which onBackPressed looks up. commitAllowingStateLoss lets presenter callbacks that arrive
     * after the state is saved replace a page without throwing.
     */
    private void replaceFragment(BaseFragment f) {
        if (null == f) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame_layout, f, f.getFlag());
        transaction.addToBackStack(f.getFlag());
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // On the activation or home page, back cancels the login and closes the activity instead
        // of popping the stack.
        if (activationFragment != null && activationFragment.isVisible()) {
            LogUtil.d(LOG_TAG + "onBackPressed activationFragment.isVisible");
            EfunTwuiEntrance.loginCancel(PageContainer.this);
            finish();
        } else if (homeFragment != null && homeFragment.isVisible()) {
            LogUtil.d(LOG_TAG + "onBackPressed homeFragment.isVisible");
            EfunTwuiEntrance.loginCancel(PageContainer.this);
            finish();
        } else {
            Fragment loginFragment = getSupportFragmentManager().findFragmentByTag("Flag_Login");
            if (loginFragment != null && loginFragment.isVisible()) {
                // With flags 0 the "Flag_Home" entry itself is kept. For example, a stack of Home,
                // Manage, Login pops back to Home.
                getSupportFragmentManager().popBackStackImmediate("Flag_Home", 0);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Guarded because mAccountManager is null until initContentView has run.
     */
    public void showManager() {
        if (mAccountManager != null) {
            mAccountManager.setVisibility(View.VISIBLE);
        }
    }

    public void hideManager() {
        if (mAccountManager != null) {
            mAccountManager.setVisibility(View.GONE);
        }
    }

    @Override
    public void toast(CharSequence msg) {
        toast(msg, null);
    }

    @Override
    public void toast(CharSequence msg, final BaseFragment.ToastCallback callback) {
        // An empty or null message is ignored, and its callback is never invoked.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast view is created lazily on first use, and again after the content is rebuilt,
        // and added to frame_layout, so it shares that container with the fragments.
        if (null == toast || toast.getParent() != findViewById(R.id.frame_layout)) {
            setToastView();
        }
        // A message still showing is cut short: calling onFinish by hand hides it and runs its
        // callback before the new text appears.
        if (null != timer) {
            timer.cancel();
            timer.onFinish();
        }

        toast.setText(msg, TextView.BufferType.SPANNABLE);
        toast.setVisibility(View.VISIBLE);
        // Shows the message for 2500 ms; the 500 ms ticks do nothing.
        timer = new CountDownTimer(2500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timer = null;
                toast.setVisibility(View.GONE);
                if (callback != null) {
                    callback.callback();
                }
            }
        };
        timer.start();
    }

    private ProgressDialog mProgressDialog;

    /**
     * The dialog is built once and reused. Pressing back on it cancels the dialog, detaches the
     * presenter so later results are dropped, and falls back to the home page through loginFail.
     * Returning false leaves the dialog's default key handling in place.
     */
    @Override
    public void showLoading() {
        LogUtil.e("showLoading");
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(PageContainer.this);
            mProgressDialog.setMessage(ResourceUtil.getString(getAty(), "e_twui4_progress_msg"));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A repeat count of 0 ignores the auto-repeat events sent while the key is
                    // held down.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        mProgressDialog.cancel();
                        mAutoLoginPresenter.detachView();
                        loginFail();
                    }
                    return false;
                }
            });
        }
        mProgressDialog.show();
    }

    @Override
    public boolean hideLoading() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            return true;
        }
        LogUtil.w("Loading dialog is not loading!");
        return false;
    }

    @Override
    public void loginSucceed(LoginResultEntity res) {
        // A null result is ignored and the activity stays open.
        if (null == res) {
            return;
        }
        TrackUtil.eventLog(PageContainer.this, "autoLogin");
        EfunTwuiEntrance.loginSucceed(PageContainer.this, res);
        finish();
    }

    @Override
    public void loginFail() {
        // Stops the content from being rebuilt while the activity is closing.
        if (isFinishing()) {
            LogUtil.e("PageContainer isFinishing ! ");
            return;
        }
        initContentView();
    }

    @Override
    public void setUserIcon(String iconUrl) {

    }

    @Override
    public void macWarnDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(PageContainer.this);
        dialog.setMessage(msg);
        dialog.setLeftButton(ResourceUtil.getString(this, "e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                initContentView();
            }
        });

        dialog.setRightButton(ResourceUtil.getString(this, "e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                initContentView();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    @Override
    public void macNoticeDialog(String msg, final LoginResultEntity res) {
        if (!TextUtils.isEmpty(msg) && null != res) {
            final MessageDialog dialog = new MessageDialog(PageContainer.this);
            dialog.setMessage(msg);
            dialog.setLeftButton(ResourceUtil.getString(this, "e_twui4_enter_game"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    loginSucceed(res);
                }
            });

            dialog.setRightButton(ResourceUtil.getString(this, "e_twui4_bind_account"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    initContentView();
                    replaceFragment(new ThirdFragment());
                }
            });
            dialog.show();
        }
    }

    private void setToastView() {
        // The padding value is also used as the corner radius. An alpha of 150 out of 255 makes
        // the black background partly transparent.
        int Padding = (int) getResources().getDimension(R.dimen.e_twui4_toast_padding);
        int margin = (int) getResources().getDimension(R.dimen.e_twui4_toast_margin);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setAlpha(150);
        gradientDrawable.setCornerRadius(Padding);

        toast = new TextView(this);
        toast.setGravity(Gravity.CENTER);
        toast.setTextColor(Color.WHITE);
        // setBackground exists only from API 16; older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= 16) {
            toast.setBackground(gradientDrawable);
        } else {
            toast.setBackgroundDrawable(gradientDrawable);
        }
        toast.setPadding(Padding, Padding, Padding, Padding);
        toast.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.gravity = Gravity.CENTER;
        // The toast is added straight into frame_layout as a centered overlay and stays hidden
        // until toast() shows it.
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame_layout);
        frame.addView(toast, params);
    }

    @Override
    public Activity getAty() {
        return this;
    }
}
