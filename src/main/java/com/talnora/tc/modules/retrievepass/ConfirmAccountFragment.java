/*
 * First step of password recovery. The account field is prefilled with the last used account, and
 * the next button checks that it is non-empty and asks RetrievePassPresenter for the account's
 * bindings. handleBindState then either reports that nothing is bound or opens
 * RetrievePassFragment with account, email and phone as arguments. The presenter is attached in
 * initViews and detached in onDestroy; the other RetrieveContract.View callbacks do nothing on
 * this page.
 */
package com.talnora.tc.modules.retrievepass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;

/**
 * 找回密码第一步：输入帐号，查询帐号绑定的邮箱和手机
 */
public class ConfirmAccountFragment extends BaseFragment implements RetrieveContract.View {
    public static final String FLAG = "Flag_Confirm_Account";

    private RetrievePassPresenter mPresenter = new RetrievePassPresenter();
    private EditText mAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_confirm_account;
    }

    @Override
    protected void initViews() {
        mPresenter.attachView(this);
        View title = mLayout.findViewById(R.id.retrieve_title);
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_forget_password"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        View accountLayout = mLayout.findViewById(R.id.retrieve_account_layout);
        mAccount = (EditText) accountLayout.findViewById(R.id.account);
        // Prefills the last account saved by DataHelper so a returning user need not retype it.
        mAccount.setText(DataHelper.getLastAccount(getContext()));
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
            }
        });
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.retrieve_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccount.getText().toString().trim();
                // Whitespace-only input trims to empty and is stopped here with a toast, before
                // any request is made.
                if (TextUtils.isEmpty(account)) {
                    toast(getString("e_twui4_t_account_empty"));
                    return;
                }
                mPresenter.checkBindState(account);
            }
        });
    }

    @Override
    public void handleBindState(BindMessageBean bindMessage) {
        // Proceeds if at least one of email or telephone is bound; with both empty, or a null
        // bean, the user gets both not-bound messages on two lines.
        if (bindMessage == null || (TextUtils.isEmpty(bindMessage.getEmail()) && TextUtils.isEmpty(bindMessage.getTelephone()))) {
            // 没有绑定任何找回方式
            toast(getString("e_twui4_t_email_not_band") + "\n" + getString("e_twui4_t_phone_not_band"));
            return;
        }
        RetrievePassFragment fragment = new RetrievePassFragment();
        Bundle args = new Bundle();
        // The account is read again from the field at this point and trimmed; email or phone may
        // be empty, and RetrievePassFragment uses that emptiness to choose its default method.
        args.putString(RetrievePassFragment.ARG_ACCOUNT, mAccount.getText().toString().trim());
        args.putString(RetrievePassFragment.ARG_EMAIL, bindMessage.getEmail());
        args.putString(RetrievePassFragment.ARG_PHONE, bindMessage.getTelephone());
        fragment.setArguments(args);
        replaceFragment(fragment);
    }

    @Override
    public void toastVerificationCode() {
    }

    @Override
    public void changeSucceed(String account, String password) {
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
