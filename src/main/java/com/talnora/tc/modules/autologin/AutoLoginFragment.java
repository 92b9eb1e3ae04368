/*
 * Shows the auto-login page for the last used account and logs in automatically after a
 * five-second countdown unless the user leaves first. initViews attaches the presenter and fills
 * the avatar, the account row and the two side buttons from the stored login type. initListener
 * starts the countdown, whose finish calls the presenter's login. The presenter answers through
 * the AutoLoginContract.View methods: a fresh icon, success that finishes the activity, two mac
 * dialogs, or failure that pops this page off the back stack.
 */
package com.talnora.tc.modules.autologin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.change.ChangeFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.MessageDialog;
import com.talnora.tc.widget.RoundImageView;

public class AutoLoginFragment extends BaseFragment implements AutoLoginContract.View {

    public static final String FLAG = "Flag_Auto";
    private AutoLoginPresenter mAutoLoginPresenter = new AutoLoginPresenter();
    private Button instantly;
    private CountDownTimer timer; //时间
    /**
     * True between onSaveInstanceState and the next onResume. loginFail checks it because popping
     * the back stack after state is saved throws IllegalStateException; while it is set, a failed
     * login leaves this page in place.
     */
    private boolean mStateSaved;


    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_auto_login;
    }

    @Override
    protected void initViews() {
        mAutoLoginPresenter.attachView(this);

        TrackUtil.eventLog(getContext(), "autoLoginPage");

        // The cached icon shows at once. For efun accounts with a stored user id, the presenter
        // also fetches a current one, which arrives later in setUserIcon and replaces it.
        String autoIcon = DataHelper.getAutoLoginIcon(getContext());
        if(!TextUtils.isEmpty(autoIcon)) {
            RoundImageView roundImageView = (RoundImageView) mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext()).load(autoIcon).
                    placeholder(R.drawable.e_twui4_default_user_icon).
                    into(roundImageView);
        }
        if("efun".equals(DataHelper.getAutoLoginType(getContext()))) {
            String userId = DataHelper.getLoginUserId(getContext());
            if(!TextUtils.isEmpty(userId)) {
                mAutoLoginPresenter.getUserIcon(userId);
            }
        }

        instantly = (Button) mLayout.findViewById(R.id.auto_instantly);
        // Countdown button: blue fill, a darker pressed shade and a transparent border.
        instantly.setBackgroundDrawable(createStateListDrawable(Color.parseColor("#56a7ed"), Color.parseColor("#3991de"),
                Color.TRANSPARENT));

        Button auto_left = (Button) mLayout.findViewById(R.id.auto_left);
        auto_left.setAllCaps(false);
        auto_left.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#C5FDF8"), Color.parseColor("#01d1c1")));
        auto_left.setText(ResourceUtil.getString(getContext(), "e_twui4_auto_switch"));
        auto_left.setTextColor(Color.parseColor("#01d1c1"));
        auto_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                TrackUtil.eventLog(getContext(), "autoPageChange");
                // Popping this page returns to whatever screen is below it on the back stack.
                getFragmentManager().popBackStack();
            }
        });

        Button auto_right = (Button) mLayout.findViewById(R.id.auto_right);
        auto_right.setAllCaps(false);
        auto_right.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#D2EAFF"), Color.parseColor("#32B4FF")));
        auto_right.setTextColor(Color.parseColor("#32B4FF"));
        String type = DataHelper.getAutoLoginType(getContext());
        // efun accounts get a change-password button and every other type gets a bind button; both
        // pop this page before showing the next fragment.
        if("efun".equals(type)) {
            auto_right.setText(ResourceUtil.getString(getContext(), "e_twui4_change_password"));
            auto_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    TrackUtil.eventLog(getContext(), "autoPagePwdEdit");
                    getFragmentManager().popBackStack();
                    replaceFragment(new ChangeFragment());
                }
            });
        } else {
            auto_right.setText(ResourceUtil.getString(getContext(), "e_twui4_auto_bind"));
            auto_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    TrackUtil.eventLog(getContext(), "autoPageBind");
                    getFragmentManager().popBackStack();
                    replaceFragment(new ThirdFragment());
                }
            });
        }

        LinearLayout auto_user = (LinearLayout) mLayout.findViewById(R.id.auto_user_name);
        // Account row by login type: efun shows only the last account name (resId 0 means no
        // icon), fb and google show stored names beside their logos, and baha and mac show fixed
        // strings. mac looks up its drawable by name, so a missing resource gives 0 and no icon.
        // An unrecognized type adds nothing and skips localization.
        if("efun".equals(type)) {
            String userName = DataHelper.getLastAccount(getContext());
            setAccountName(auto_user, 0, userName);
        } else if("fb".equals(type)) {
            int resId = R.drawable.e_twui4_home_fb_btn;
            String userName = DataHelper.getFacebookAccountName(getContext());
            setAccountName(auto_user, resId, userName);
        } else if("google".equals(type)) {
            int resId = R.drawable.e_twui4_home_google_btn;
            String userName = DataHelper.getGoogleAccountName(getContext());
            setAccountName(auto_user, resId, userName);
        } else if("baha".equals(type)) {
            int resId = R.drawable.e_twui4_home_baha_btn;
            String userName = ResourceUtil.getString(getContext(), "e_twui4_auto_baha");
            setAccountName(auto_user, resId, userName);
        } else if("mac".equals(type)) {
            int resId = ResourceUtil.getDrawableId(getContext(), "e_twui4_home_mac_btn");
            String userName = ResourceUtil.getString(getContext(), "e_twui4_auto_mac");
            setAccountName(auto_user, resId, userName);
        }

    }

    private void setAccountName(LinearLayout auto_user, int resId, String userName) {
        // Appends an optional square icon (skipped when resId is 0) with a 6 px right margin, then
        // the name as 12 dp gray text, and finally applies the logo swap.
        int iconSize = (int) getResources().getDimension(R.dimen.e_twui4_icon_m);
        if(resId != 0) {
            RoundImageView icon = new RoundImageView(getContext());
            Glide.with(getContext()).load(resId).into(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.rightMargin = 6;
            auto_user.addView(icon, params);
        }
        TextView name = new TextView(getContext());
        name.setText(userName);
        name.setTextColor(Color.parseColor("#4c4c4c"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        auto_user.addView(name);
        localization();
    }

    private void localization() {
        // Outside Traditional Chinese locales the page logo is replaced, but only if a drawable
        // with that name exists; otherwise the layout's logo stays.
        if(!ResourceUtil.isTraditionalChinese(getContext())) {
            int resId = ResourceUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            if(resId != 0) {
                ImageView logo = (ImageView) mLayout.findViewById(R.id.auto_logo);
                Glide.with(getContext()).load(resId).into(logo);
            }
        }
    }

    @Override
    protected void initListener() {

        // Runs five seconds with one tick per second. The remaining time is truncated to whole
        // seconds, so 4999 ms shows as 4.
        timer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long l) {
                int time = (int)(l / 1000);
                instantly.setText(String.format(ResourceUtil.getString(
                        getContext(), "e_twui4_auto_count_down"), String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                instantly.setText(ResourceUtil.getString(
                        getContext(), "e_twui4_auto_login"));
                // Disabling the button stops a later tap from starting another login while this
                // one runs.
                instantly.setEnabled(false);
                mAutoLoginPresenter.login();
            }
        }.start();

        instantly.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                TrackUtil.eventLog(getContext(), "autoPageLogin");
                // A tap starts the login at once by calling onFinish directly, then cancels the
                // timer so its own onFinish does not call login a second time when the five
                // seconds run out.
                timer.onFinish();
                timer.cancel();
            }
        });
    }

    @Override
    public void setUserIcon(String url) {
        // An empty url keeps whatever icon is already shown.
        if(!TextUtils.isEmpty(url)) {
            RoundImageView roundImageView = (RoundImageView) mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext()).load(url).
                    placeholder(R.drawable.e_twui4_default_user_icon).
                    into(roundImageView);
        }
    }

    @Override
    public void loginSucceed(LoginResultEntity result) {
        // A null result is ignored and the page stays; otherwise the result goes to the entrance
        // and the hosting activity closes.
        if(result == null) {
            return;
        }
        TrackUtil.eventLog(getContext(), "autoLogin");
        EfunTwuiEntrance.loginSucceed(getContext(), result);
        getActivity().finish();
    }

    @Override
    public void macNoticeDialog(String msg, final LoginResultEntity result) {
        // Shown only with both a message and a result. Enter game completes the login with that
        // result; bind account pops this page and opens the binding screen.
        if(TextUtils.isEmpty(msg) || result == null) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);
        dialog.setLeftButton(ResourceUtil.getString(getContext(),
                "e_twui4_enter_game"), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.cancel();
                loginSucceed(result);
            }
        });

        dialog.setRightButton(ResourceUtil.getString(getContext(),
                        "e_twui4_bind_account"), new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        dialog.cancel();
                        getFragmentManager().popBackStack();
                        replaceFragment(new ThirdFragment());
                    }
                });
        dialog.show();
    }

    @Override
    public void macWarnDialog(String msg) {
        // Unlike macNoticeDialog, this offers no way into the game: the user either pops back to
        // the other login options or opens the binding screen.
        if(TextUtils.isEmpty(msg)) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);
        dialog.setLeftButton(ResourceUtil.getString(getContext(),
                "e_twui4_other_login"), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.cancel();
                getFragmentManager().popBackStack();
            }
        });
        dialog.setRightButton(ResourceUtil.getString(getContext(),
                "e_twui4_bind_account"), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.cancel();
                getFragmentManager().popBackStack();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Auto", "onSaveInstanceState");
        mStateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Auto", "onResume");
        mStateSaved = false;
    }

    @Override
    public void loginFail() {
        // 状态保存后或已销毁时不能再操作回退栈
        if(getFragmentManager() != null && !mStateSaved) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Builds a rounded background with separate pressed and normal looks. The pressed state is
     * added first because a StateListDrawable uses the first matching entry and the empty state
     * set matches every state. Stroke width is a fifth of the corner radius, so a 10 px radius
     * gives a 2 px border.
     */
    private StateListDrawable createStateListDrawable(int normalColor, int pressedColor, int strokeColor) {
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setStroke((int) (radius * 0.2), strokeColor);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setStroke((int) (radius * 0.2), strokeColor);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed }, pressedDrawable);
        drawable.addState(new int[] { }, normalDrawable);

        return drawable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("auto login fragment destroy!");
        // timer is created in initListener, which must have run before this point. Cancelling
        // stops a pending automatic login once the page is gone, and detachView disconnects the
        // presenter attached in initViews.
        timer.cancel();
        mAutoLoginPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
