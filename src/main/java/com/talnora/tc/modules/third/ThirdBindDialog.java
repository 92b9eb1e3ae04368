/*
 * Shows a dialog that binds a third-party identity to a platform account. The constructor stores
 * the third-party id and type, then init builds the UI and wires its buttons. Confirm validates
 * the typed account and password and passes a valid pair to LoginService.bindAccount. On success
 * the dialog saves the auto-login type and credentials, logs a tracking event chosen by the type,
 * toasts and dismisses itself; otherwise it toasts the server or failure message. The request
 * callbacks do nothing once the dialog is no longer showing.
 */
package com.talnora.tc.modules.third;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseDialog;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;

/**
 * 平台账号绑定第三方账号
 */
public class ThirdBindDialog extends BaseDialog {

    /**
     * Third-party platform value. It is sent as the bind request's plate argument and selects the
     * tracking event after success.
     */
    private String type;
    /**
     * Third-party user id, sent as the bind request's uid.
     */
    private String thirdId;

    public ThirdBindDialog(Activity activity, String type, String thirdId) {
        super(activity);
        this.type = type;
        this.thirdId = thirdId;
        init();
    }

    private void init() {
        // Touches outside the dialog do not close it; only the back button (cancel) or a
        // successful bind (dismiss) close it.
        setCanceledOnTouchOutside(false);

        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Android requires requestFeature before content is added, so this call must stay ahead of
        // setContentView below or it throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 设置无标题

        // The fragment dimensions are truncated to whole pixels and applied through the layout
        // params given to setContentView.
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        // The layout is inflated with a null parent, so its size comes from the params passed in
        // the next call.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_third_bind, null);
        setContentView(root, params);

        // 设置界面文本
        TextView title = (TextView) root.findViewById(R.id.title);
        title.setText(getResourceString("e_twui4_manage_bind"));

        TextView confirm = (TextView) root.findViewById(R.id.tb_confirm);
        confirm.setText(getResourceString("e_twui4_tbind_confirm"));

        (root.findViewById(R.id.tb_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        LinearLayout account_layout = (LinearLayout) root.findViewById(R.id.tb_account_layout);
        // Both field layouts reuse the id hint, so each lookup is scoped to its own sub-layout to
        // reach the right label.
        TextView hint = (TextView) account_layout.findViewById(R.id.hint);
        hint.setText(getResourceString("e_twui4_efun_account"));

        final EditText account = (EditText) account_layout.findViewById(R.id.account);
        account.setHint(getResourceString("e_twui4_account_hint"));

        View password_layout = root.findViewById(R.id.tb_password_layout);
        TextView hint_pass = (TextView) password_layout.findViewById(R.id.hint);
        hint_pass.setText(getResourceString("e_twui4_password"));

        final EditText password = (EditText) root.findViewById(R.id.tb_password_layout).findViewById(R.id.password);
        password.setHint(getResourceString("e_twui4_password_hint"));
        // 密码可见性选择框
        CheckBox showPassword = (CheckBox) root.findViewById(R.id.tb_password_layout).findViewById(R.id.eye);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the password
                // variation, which masks the characters.
                if (isChecked) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // The clear button empties both fields, not just the account, and returns focus to the
        // account field.
        account_layout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除输入框
                account.setText("");
                password.setText("");
                account.requestFocus();
            }
        });

        (root.findViewById(R.id.tb_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so leading and trailing spaces are neither validated
                // nor sent.
                String account_val = account.getText().toString().trim();
                String password_val = password.getText().toString().trim();
                if (TextUtils.isEmpty(account_val) || TextUtils.isEmpty(password_val)) {
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_account_pass_empty"));
                } else if (!account_val.matches("^[a-zA-Z]\\w{5,17}$")) {
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_account_format"));
                } else if (account_val.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_account_format2"));
                } else if (password_val.length() < 6 || password_val.length() > 18) {
                    toast(ResourceUtil.getString(getAty(), "e_twui4_t_password_format"));
                } else {
                    // 校验通过
                    bindThirdIdWithEfunAccount(thirdId, type, account_val, password_val);
                }
            }
        });
    }

    /**
     * 将第三方账号与平台账号进行绑定
     * @param uid
     * @param accountPlate
     * @param accountLoginid
     * @param accountPass1
     */
    private void bindThirdIdWithEfunAccount(final String uid, final String accountPlate, final String accountLoginid, final String accountPass1) {
        // 三包信息
        String advertisersName= DataHelper.getAdvertisersName(getContext());
        String partnerName = DataHelper.getPartnerName(getContext());
        LoginService.bindAccount(
                getContext(),
                uid,
                "",
                "",
                accountPass1,
                accountLoginid,
                accountPlate,
                partnerName,
                advertisersName,
                "",
                "",
                "",
                new EfunHttpRequestCallback<EfunBaseEntity>(){
                    @Override
                    public void onSuccess(EfunBaseEntity result) {
                        // A response that arrives after the dialog was closed is dropped, so no
                        // toast or save happens for a hidden dialog.
                        if (!isShowing()) {return;}

                        // A null result shows the literal text "error" and keeps the dialog open.
                        if (result == null) {
                            toast("error");
                            return;
                        }
                        if ("e1000".equals(result.getCode())){
                            // The auto-login type and credentials are saved before the tracking
                            // event and dismiss, so they are stored even though the dialog then
                            // closes.
                            DataHelper.saveAutoLoginType(getContext(), "efun", "");
                            DataHelper.saveAccountInfo(getContext(), accountLoginid, accountPass1, true);
                            // Each of the four recognised plate values logs its own event; any
                            // other value logs nothing and the bind still completes.
                            switch (accountPlate){
                                case "google":
                                    TrackUtil.eventLog(getContext(), "gooBind");
                                    break;
                                case "fb":
                                    TrackUtil.eventLog(getContext(), "fbBind");
                                    break;
                                case "baha":
                                    TrackUtil.eventLog(getContext(), "bahaBind");
                                    break;
                                case "mac":
                                    TrackUtil.eventLog(getContext(), "deviceBind");
                                    break;
                            }
                            toast(ResourceUtil.getString(getAty(), "e_twui4_bind_success"));
                            // The dialog closes only on success; every error path leaves it open
                            // so the user can retry.
                            dismiss();
                        } else {
                            toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (!isShowing()) {
                            return;
                        }
                        toast(msg);
                    }

                    @Override
                    public void onCancelled() {
                        if (!isShowing()) {
                            return;
                        }
                    }
                });
    }
}
