/*
 * Second step of password recovery. It reads account, email and phone from the arguments set by
 * ConfirmAccountFragment and preselects a delivery method. It requests a code by email (type "0")
 * or phone (type "1"), then submits the new password twice together with the code.
 * RetrievePassPresenter reports back through toastVerificationCode, which records the send time on
 * the button, and through changeSucceed, which returns to LoginFragment after the toast.
 */
package com.talnora.tc.modules.retrievepass;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.tc.R;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.login.LoginFragment;
import com.talnora.tc.widget.VerificationCodeButton;

/**
 * 找回密码第二步：选择邮箱或手机收验证码，输入两次新密码
 */
public class RetrievePassFragment extends BaseFragment implements RetrieveContract.View {
    public static final String FLAG = "Flag_Retrieve";
    /**
     * Bundle keys; ConfirmAccountFragment fills them before opening this page.
     */
    static final String ARG_ACCOUNT = "account";
    static final String ARG_EMAIL = "email";
    static final String ARG_PHONE = "phone";

    private RetrievePassPresenter mPresenter = new RetrievePassPresenter();
    private String mAccount;
    private String mEmail;
    private String mPhone;
    private RadioButton mRadioEmail;
    private VerificationCodeButton mVerificationBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_retrieve;
    }

    @Override
    protected void initViews() {
        mPresenter.attachView(this);
        // getArguments() must be non-null here, and any of the three values may come back null if
        // its key was not put.
        mAccount = getArguments().getString(ARG_ACCOUNT);
        mEmail = getArguments().getString(ARG_EMAIL);
        mPhone = getArguments().getString(ARG_PHONE);

        View title = mLayout.findViewById(R.id.retrieve_title);
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_forget_password"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) mLayout.findViewById(R.id.retrieve_label)).setText(getString("e_twui4_retrieve_label_a") + mAccount);
        ((TextView) mLayout.findViewById(R.id.retrieve_password_again).findViewById(R.id.hint)).setText(getString("e_twui4_confirm_new_pass"));
        mRadioEmail = (RadioButton) mLayout.findViewById(R.id.retrieve_email);
        RadioButton radioPhone = (RadioButton) mLayout.findViewById(R.id.retrieve_phone);
        // 默认选中已绑定的方式
        if (TextUtils.isEmpty(mEmail)) {
            // Email is preferred when bound. Phone is chosen whenever email is empty, even if
            // phone is empty too, in which case the send button toasts phone-not-bound.
            radioPhone.setChecked(true);
        } else {
            mRadioEmail.setChecked(true);
        }
        mVerificationBtn = (VerificationCodeButton) mLayout.findViewById(R.id.retrieve_verification).findViewById(R.id.verification_btn);
    }

    @Override
    protected void initListener() {
        mVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the chosen method's address because the user can switch radios; an
                // unbound one only toasts, while a bound one requests a code with an empty country
                // code.
                if (mRadioEmail.isChecked()) {
                    if (TextUtils.isEmpty(mEmail)) {
                        toast(getString("e_twui4_t_email_not_band"));
                    } else {
                        mPresenter.getVerificationCode(mAccount, "0", "");
                    }
                } else {
                    if (TextUtils.isEmpty(mPhone)) {
                        toast(getString("e_twui4_t_phone_not_band"));
                    } else {
                        mPresenter.getVerificationCode(mAccount, "1", "");
                    }
                }
            }
        });
        mLayout.findViewById(R.id.retrieve_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket is sent as an empty string and all three texts are trimmed; this
                // fragment does not compare the two passwords itself.
                mPresenter.changePassword(mAccount, text(R.id.retrieve_password, R.id.password),
                        text(R.id.retrieve_password_again, R.id.password), "",
                        text(R.id.retrieve_verification, R.id.verification_code));
            }
        });
    }

    private String text(int layoutId, int editId) {
        // Looks up the EditText inside a given container, since both password containers reuse the
        // child id R.id.password; the container id tells them apart.
        return ((EditText) mLayout.findViewById(layoutId).findViewById(editId)).getText().toString().trim();
    }

    @Override
    public void handleBindState(BindMessageBean bindMessage) {
    }

    @Override
    public void toastVerificationCode() {
        // Called after a code is sent: stamps the current time on VerificationCodeButton and names
        // the channel used in the toast.
        mVerificationBtn.setClickedTime(System.currentTimeMillis());
        toast(getString(mRadioEmail.isChecked() ? "e_twui4_t_verify_email" : "e_twui4_t_verify_phone"));
    }

    @Override
    public void changeSucceed(String account, String password) {
        toast(getString("e_twui4_t_reset_success"), new ToastCallback() {
            @Override
            public void callback() {
                // 回到登录页，登录页带入新密码
                if (getFragmentManager() != null && isResumed()) {
                    backToFragment(new LoginFragment());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
