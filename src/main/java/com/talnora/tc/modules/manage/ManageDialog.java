/*
 * Shows an account-management dialog whose buttons depend on the stored login data and on a server
 * check. init inflates the layout, shows a cached avatar, and asks ManagerPresenter for a fresh
 * one when the login type is efun. It then calls getUserInfo, and only that callback calls
 * layoutButtons, so the buttons appear after the request ends in success, failure or cancellation.
 * layoutButtons builds up to five ManageButton items and places them in three rows. Every close
 * goes through cancel, which also detaches the presenter. The cancel listener fires on the back
 * key, on the back view and when a child dialog is cancelled, but not on logout.
 */
package com.talnora.tc.modules.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.BindMessageExBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseDialog;
import com.talnora.tc.modules.change.ChangeDialog;
import com.talnora.tc.modules.third.ThirdBindDialog;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ManageDialog extends BaseDialog implements ManagerContract.View {
    private View view;
    private RoundImageView mUserIcon;
    /**
     * Created with the dialog, attached in init and detached in cancel. After detaching, the
     * presenter drops any icon response that arrives late.
     */
    private ManagerPresenter mManagerPresenter = new ManagerPresenter();
    /**
     * logoutListener may be null, and then no logout button is built. cancelListener may be null,
     * and every call to it is null-checked.
     */
    private EfunLogoutListener logoutListener;
    private EfunLogoutListener cancelListener;

    public ManageDialog(Activity aty, EfunLogoutListener logoutListener, EfunLogoutListener cancelListener) {
        super(aty);
        this.logoutListener = logoutListener;
        this.cancelListener = cancelListener;
        init();
    }

    /**
     * Without a cancel listener, closing the dialog notifies no one unless a logout happens.
     */
    public ManageDialog(Activity aty, EfunLogoutListener logoutListener) {
        this(aty, logoutListener, null);
    }

    private void init() {
        // Attaching has to happen before getUserIcon below, which returns at once while no view is
        // attached.
        mManagerPresenter.attachView(this);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_manage, null);
        setContentView(view, lp);
        ((TextView) view.findViewById(R.id.title)).setText(ResourceUtil.getString(getContext(), "e_twui4_account_manage"));

        // mUserIcon is only assigned when a cached icon URL exists. setUserIcon checks it for
        // null, so a fetched icon is shown only when this branch ran.
        String userIcon = DataHelper.getAutoLoginIcon(getContext());
        if (!TextUtils.isEmpty(userIcon)) {
            mUserIcon = (RoundImageView) view.findViewById(R.id.manage_user_icon);
            Glide.with(getContext()).load(userIcon).placeholder(R.drawable.e_twui4_default_user_icon).into
                    (mUserIcon);
        }

        // Only the efun login type with a stored user ID fetches a fresh icon. Other types keep
        // whatever was cached.
        if ("efun".equals(DataHelper.getAutoLoginType(getContext()))) {
            String userId = DataHelper.getLoginUserId(getContext());
            if (!TextUtils.isEmpty(userId)) {
                mManagerPresenter.getUserIcon(userId);
            }
        }

        // The result says whether the server reports the account as bound to efun. Every failure
        // path reports false.
        getUserInfo(new TwCheckThirdHasBindEfunCallback() {
            @Override
            public void onFinish(boolean result) {
                layoutButtons(result);
            }
        });
    }

    @Override
    public void setUserIcon(String iconUrl) {
        // An empty URL or a missing image view leaves the current image as it is.
        if (!TextUtils.isEmpty(iconUrl) && mUserIcon != null) {
            Glide.with(getContext()).load(iconUrl).placeholder(R.drawable.e_twui4_default_user_icon).into(mUserIcon);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, closes the dialog and fires the cancel
        // listener. Key repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel(true);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * withCallback is false when a child dialog takes over or the user logs out. In those cases
     * the cancel listener is fired elsewhere or not at all.
     */
    private void cancel(boolean withCallback) {
        if (withCallback && cancelListener != null) {
            cancelListener.afterLogout();
        }
        cancel();
    }

    @Override
    public void cancel() {
        // The presenter is detached on every close path, because every path ends here.
        super.cancel();
        mManagerPresenter.detachView();
    }

    /**
     * Opens the URL with ACTION_VIEW. Any exception, such as no app being able to handle the link,
     * is printed and the dialog stays open.
     */
    private void sentIntent(String url) {
        try {
            LogUtil.i("url : " + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored user ID and access token and asks LoginService whether the account is
     * bound. The callback is always called exactly once, whatever the outcome.
     */
    private void getUserInfo(final TwCheckThirdHasBindEfunCallback callback){
        String userId = DataHelper.getLoginUserId(getContext());
        String token = DataHelper.getLoginAccessToken(getContext());
        LoginService.getUserInfoByUserId(getContext(), userId, token, new EfunHttpRequestCallback<EfunBaseEntity<BindMessageExBean>>() {

            @Override
            public void onSuccess(EfunBaseEntity<BindMessageExBean> response) {
                // Only code e1000 with a data object counts as success. Any other response shows
                // the server message in a toast and is treated as not bound.
                if("e1000".equals(response.getCode()) && response.getData() != null){
                    callback.onFinish(response.getData().isBindEfun());
                } else {
                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    callback.onFinish(false);
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                callback.onFinish(false);
            }

            @Override
            public void onCancelled() {
                // A cancelled request shows no toast but still calls onFinish, so the buttons are
                // laid out anyway.
                callback.onFinish(false);
            }
        });
    }

    /**
     * Fills in the user name for the stored auto-login type, then builds the button list in
     * display order. The order is change or bind, website, Facebook, Baha, then logout. At most
     * one of change or bind is added, followed by four optional buttons, so the list never exceeds
     * five.
     */
    public void layoutButtons(boolean isBindEfun){
        String type = DataHelper.getAutoLoginType(getContext());
        String efunAccount = "";

        TextView manageUserName = (TextView) view.findViewById(R.id.manage_user_name);
        // efunAccount is only filled for the efun type. For any other type it stays empty, and the
        // change button below is never built. An unrecognized type leaves the name view untouched.
        if ("efun".equals(type)) {
            efunAccount = DataHelper.getLastAccount(getContext());
            manageUserName.setText(efunAccount);
        } else if ("fb".equals(type)) {
            manageUserName.setText(DataHelper.getFacebookAccountName(getContext()));
        } else if ("google".equals(type)) {
            manageUserName.setText(DataHelper.getGoogleAccountName(getContext()));
        } else if ("baha".equals(type)) {
            manageUserName.setText(ResourceUtil.getString(getContext(), "e_twui4_auto_baha"));
        } else if ("mac".equals(type)) {
            manageUserName.setText(ResourceUtil.getString(getContext(), "e_twui4_auto_mac"));
        }
        final String finalEfunAccount = efunAccount;

        view.findViewById(R.id.manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(true);
            }
        });

        List<ManageButton> buttonList = new ArrayList<>();

        final String loginType = DataHelper.getLoginType(getContext());
        LogUtil.i("loginType " + loginType);
        final String thirdPlateId = DataHelper.getAutoLoginThirdplateid(getContext());
        LogUtil.i("thirdPlateId " + thirdPlateId);

        // Without a third-party platform ID the server's bind flag is ignored. A non-efun login
        // then always gets the bind button.
        if(TextUtils.isEmpty(thirdPlateId)){
            isBindEfun = false;
        }

        // Third-party logins not yet bound to an efun account are offered binding instead of account change
        if ("efun".equals(type) || isBindEfun) {
            // For example, with type fb and isBindEfun true, the change branch is taken but
            // finalEfunAccount is empty. That login gets neither a change button nor a bind
            // button.
            if (!TextUtils.isEmpty(finalEfunAccount)) {
                ManageButton button = new ManageButton(getContext(), ManageButton.TYPE_CHANGE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The child dialog's cancel listener forwards to this dialog's cancel
                        // listener. This dialog then closes with cancel(false), so the listener
                        // fires only once, when the child is cancelled.
                        ChangeDialog dialog = new ChangeDialog(getAty(), finalEfunAccount);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (cancelListener != null) {
                                    cancelListener.afterLogout();
                                }
                            }
                        });
                        dialog.show();
                        cancel(false);
                    }
                });
                buttonList.add(button);
            }
        } else {
            ManageButton button = new ManageButton(getContext(), ManageButton.TYPE_BIND);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loginType and thirdPlateId are read once per layout and captured here, so
                    // the bind dialog gets the values from the moment the buttons were built.
                    ThirdBindDialog dialog = new ThirdBindDialog(getAty(), loginType, thirdPlateId);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (cancelListener != null) {
                                cancelListener.afterLogout();
                            }
                        }
                    });
                    dialog.show();
                    cancel(false);
                }
            });
            buttonList.add(button);
        }

        // Each link button appears only when its stored URL is non-empty. The URL is read again on
        // click rather than captured.
        if (!TextUtils.isEmpty(DataHelper.getManageOfficialWebsite(getContext()))) {
            ManageButton button = new ManageButton(getContext(), ManageButton.TYPE_OFFICIAL_WEBSITE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentIntent(DataHelper.getManageOfficialWebsite(getContext()));
                }
            });
            buttonList.add(button);
        }

        if (!TextUtils.isEmpty(DataHelper.getManageFacebookWebsite(getContext()))) {
            ManageButton button = new ManageButton(getContext(), ManageButton.TYPE_FACEBOOK);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentIntent(DataHelper.getManageFacebookWebsite(getContext()));
                }
            });
            buttonList.add(button);

        }

        if (!TextUtils.isEmpty(DataHelper.getManageBahaWebsite(getContext()))) {
            ManageButton button = new ManageButton(getContext(), ManageButton.TYPE_BAHA);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentIntent(DataHelper.getManageBahaWebsite(getContext()));
                }
            });
            buttonList.add(button);
        }

        // DataHelper.clearAutoLoginInfo runs before the listener, so the listener already sees the
        // cleared login data. cancel(false) then closes the dialog without also firing the cancel
        // listener.
        if (logoutListener != null) {
                ManageButton button = new ManageButton(getContext(), ManageButton.TYPE_LOGOUT);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataHelper.clearAutoLoginInfo(getContext());
                        logoutListener.afterLogout();
                        TrackUtil.eventLog(getContext(), "autoLoginOut");
                        cancel(false);
                    }
                });
                buttonList.add(button);
        }

        // This fixed width is used only when there are fewer than four buttons. With four or more,
        // the buttons share each row by weight instead.
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_width_in);

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.manage_btn_layout_1);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.manage_btn_layout_2);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.manage_btn_layout_3);

        // With four or five buttons, rows 1 and 2 hold two buttons each, splitting the width
        // equally through weight 1. A fifth button goes alone into row 3 with the same weighted
        // parameters.
        if (buttonList.size() >= 4) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.setMargins(20, 0, 20, 0);
            layout1.addView(buttonList.get(0), lp);
            layout1.addView(buttonList.get(1), lp);
            layout2.addView(buttonList.get(2), lp);
            layout2.addView(buttonList.get(3), lp);
            if(buttonList.size() >= 5) {
                layout3.addView(buttonList.get(4), lp);
            }
        } else {
            // With one to three buttons, each goes into its own row. The first two are centered at
            // the fixed width. For example, three buttons put change in row 1, website in row 2,
            // and logout in row 3. The row-3 button fills the whole row with no margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(20, 0, 20, 0);
            if(buttonList.size() >= 3) {
                layout3.addView(buttonList.get(2), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            if(buttonList.size() >= 2) {
                layout2.setGravity(Gravity.CENTER);
                layout2.addView(buttonList.get(1), lp);
            }
            if(buttonList.size() >= 1) {
                layout1.setGravity(Gravity.CENTER);
                layout1.addView(buttonList.get(0), lp);
            }
        }
    }

    /**
     * Delivers getUserInfo's bind result to layoutButtons.
     */
    private interface TwCheckThirdHasBindEfunCallback {
        void onFinish(boolean result);
    }
}
