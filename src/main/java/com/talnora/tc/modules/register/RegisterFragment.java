/*
 * Registration page for a platform account. The user enters an account and password and must tick
 * the agreement checkbox, either directly or by agreeing in ProtocolDialog;
 * LoginPresenter.register is then called. Results arrive through the LoginContract.View callbacks:
 * on loginSucceed the entity is handed to EfunTwuiEntrance and the host activity finishes. The
 * presenter is attached in initViews and detached in onDestroy. An unticked box blocks
 * registration with a dialog that can open the agreement.
 */
package com.talnora.tc.modules.register;

import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.login.LoginContract;
import com.talnora.tc.modules.login.LoginPresenter;
import com.talnora.tc.modules.protocol.ProtocolDialog;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.MessageDialog;

/**
 * 平台帐号注册页，注册成功即登录
 */
public class RegisterFragment extends BaseFragment implements LoginContract.View {
    public static final String FLAG = "Flag_Register";

    /**
     * Attached to this view in initViews and detached in onDestroy; one instance serves the whole
     * fragment life.
     */
    private LoginPresenter mLoginPresenter = new LoginPresenter();
    private EditText mAccount;
    private EditText mPassword;
    /**
     * Agreement checkbox: the confirm handler reads it, and ProtocolDialog results set it.
     */
    private CheckBox mCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_register;
    }

    @Override
    protected void initViews() {
        mLoginPresenter.attachView(this);
        View title = mLayout.findViewById(R.id.register_title);
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_register_title"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        View account = mLayout.findViewById(R.id.register_account);
        mAccount = (EditText) account.findViewById(R.id.account);
        mAccount.setHint(getString("e_twui4_account_hint"));
        account.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
            }
        });
        View password = mLayout.findViewById(R.id.register_password);
        mPassword = (EditText) password.findViewById(R.id.password);
        mPassword.setHint(getString("e_twui4_password_hint"));
        ((CheckBox) password.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked eye shows plain text; unchecked restores the password variation so
                // characters are masked.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        mCheckBox = (CheckBox) mLayout.findViewById(R.id.register_check_box);
    }

    @Override
    protected void initListener() {
        TextView protocol = (TextView) mLayout.findViewById(R.id.register_protocol);
        // setFlags replaces all paint flags with the underline flag, so the link text is drawn
        // underlined.
        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocol();
            }
        });
        mLayout.findViewById(R.id.register_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration proceeds only when the box is ticked; otherwise a dialog offers
                // Close or opening the agreement, and return skips the register call.
                if (!mCheckBox.isChecked()) {
                    // 未同意协议不能注册
                    final MessageDialog dialog = new MessageDialog(getContext());
                    dialog.setMessage(getString("e_twui4_d_protocol_register"));
                    dialog.setLeftButton(getString("e_twui4_close"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.setRightButton(getString("e_twui4_d_protocol_title"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // Opening the agreement from here lets onAgree tick the box; the user
                            // must still press confirm again to register.
                            showProtocol();
                        }
                    });
                    dialog.show();
                    return;
                }
                TrackUtil.eventLog(getContext(), "regPageReg");
                // Both fields are trimmed before being sent, so leading or trailing spaces never
                // reach register; this fragment does no other checking of the values.
                mLoginPresenter.register(mAccount.getText().toString().trim(), mPassword.getText().toString().trim());
            }
        });
    }

    private void showProtocol() {
        // Falls back to a fixed URL when no protocol URL is stored, so the dialog always has a
        // page to load.
        String protocolUrl = DataHelper.getProtocolUrl(getAty());
        if (TextUtils.isEmpty(protocolUrl)) {
            protocolUrl = "https://gamepublisher.example/aggrement.html";
        }
        // onAgree and onDisagree mirror the choice into the checkbox; onCancel leaves it
        // unchanged.
        new ProtocolDialog(getAty(), protocolUrl, new ProtocolDialog.CallBack() {
            @Override
            public void onAgree() {
                mCheckBox.setChecked(true);
            }

            @Override
            public void onDisagree() {
                mCheckBox.setChecked(false);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @Override
    public void loadCaptcha(byte[] captcha) {
    }

    @Override
    public void showCaptcha() {
    }

    @Override
    public void loginSucceed(LoginResultEntity entity) {
        // Ignores a null result, and also a detached fragment where getActivity() is null, since
        // finishing needs the activity.
        if (entity == null || getActivity() == null) {
            return;
        }
        TrackUtil.eventLog(getContext(), "regSuccess");
        EfunTwuiEntrance.loginSucceed(getContext(), entity);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initViews.
        mLoginPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
