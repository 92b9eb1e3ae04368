/*
 * Binds a third-party identity (Facebook, Google, Baha or a device id) to a platform account and
 * then logs in with it. The confirm button resolves the selected provider's id, directly for the
 * device option and asynchronously through FBUtil, GoogleUtil or BahaUtil otherwise. bind() then
 * stores the platform and id, hands them to ThirdPresenter and asks it to bind the typed account
 * and password. On bindSucceed the stored pair is used for login, and loginSucceed passes the
 * result to EfunTwuiEntrance and finishes the activity.
 */
package com.talnora.tc.modules.third;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.LogUtil;

/**
 * 第三方帐号绑定平台帐号页：选择第三方，取得其帐号id，输入平台帐号和密码
 */
public class ThirdFragment extends BaseFragment implements ThirdBindContract.View {
    public static final String FLAG = "Flag_Third";

    private ThirdPresenter mPresenter = new ThirdPresenter();
    private RadioButton mFacebook;
    private RadioButton mGoogle;
    private RadioButton mBaha;
    private RadioButton mMac;
    private EditText mAccount;
    private EditText mPassword;
    /**
     * Platform and id of the identity being bound, kept so bindSucceed can log in with the same
     * pair.
     */
    private String mThirdId;
    private String mThirdPlate;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_third;
    }

    @Override
    protected void initViews() {
        mPresenter.attachView(this);
        View title = mLayout.findViewById(R.id.third_title);
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_third_bind"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) mLayout.findViewById(R.id.third_label)).setText(getString("e_twui4_tbind_label"));
        mFacebook = (RadioButton) mLayout.findViewById(R.id.third_facebook);
        mGoogle = (RadioButton) mLayout.findViewById(R.id.third_google);
        mBaha = (RadioButton) mLayout.findViewById(R.id.third_baha);
        mMac = (RadioButton) mLayout.findViewById(R.id.third_mac);
        mFacebook.setText(getString("e_twui4_tbind_facebook"));
        mGoogle.setText(getString("e_twui4_tbind_google"));
        mBaha.setText(getString("e_twui4_tbind_baha"));
        mMac.setText(getString("e_twui4_tbind_mac"));
        // The Baha option is hidden when BahaUtil reports it should not show; it is also never
        // preselected below.
        if (!BahaUtil.isBahaVisibility(getContext())) {
            mBaha.setVisibility(View.GONE);
        }
        // 默认选中最近一次使用的第三方登录方式
        String lastType = DataHelper.getThirdLoginType(getContext());
        // Only the FB, GOOGLE and MAC saved types preselect a radio; any other or empty value
        // leaves all unchecked, and confirm then toasts the choose-type message.
        if (Constants.Platform.FB.equals(lastType)) {
            mFacebook.setChecked(true);
        } else if (Constants.Platform.GOOGLE.equals(lastType)) {
            mGoogle.setChecked(true);
        } else if (Constants.Platform.MAC.equals(lastType)) {
            mMac.setChecked(true);
        }

        View account = mLayout.findViewById(R.id.third_account_layout);
        ((TextView) account.findViewById(R.id.hint)).setText(getString("e_twui4_efun_account"));
        mAccount = (EditText) account.findViewById(R.id.account);
        mAccount.setHint(getString("e_twui4_account_hint"));
        account.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
            }
        });
        View password = mLayout.findViewById(R.id.third_password_layout);
        mPassword = (EditText) password.findViewById(R.id.password);
        mPassword.setHint(getString("e_twui4_password_hint"));
        ((CheckBox) password.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Plain text when the eye is checked, masked password otherwise.
                mPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.third_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMac.isChecked()) {
                    // The device option needs no sign-in: the local UUID is bound at once,
                    // synchronously.
                    bind(Constants.Platform.MAC, EfunLocalUtil.getEfunUUid(getContext()));
                } else if (mFacebook.isChecked()) {
                    // Facebook, Google and Baha return their id later through callbacks, so bind()
                    // may run after the fragment is gone and checks isAdded itself.
                    FBUtil.bind(getActivity(), new FBUtil.Callback() {
                        @Override
                        public void onSuccess(FBUtil.FacebookUser fbUser) {
                            bind(Constants.Platform.FB, fbUser.getFbId());
                        }

                        @Override
                        public void onFail(String error) {
                            // Failures are always logged; the toast is shown only while the
                            // fragment is attached.
                            LogUtil.e(error);
                            if (isAdded()) {
                                toast(error);
                            }
                        }
                    });
                } else if (mGoogle.isChecked()) {
                    GoogleUtil.login(new GoogleUtil.Callback() {
                        @Override
                        public void onSuccess(GoogleUtil.GoogleUser googleUser) {
                            bind(Constants.Platform.GOOGLE, googleUser.getGoogleId());
                        }

                        @Override
                        public void onFail(String error) {
                            LogUtil.e(error);
                            if (isAdded()) {
                                toast(error);
                            }
                        }
                    });
                } else if (mBaha.isChecked()) {
                    BahaUtil.login(getContext(), new BahaUtil.Callback() {
                        @Override
                        public void onSuccess(String bahaEncodeId) {
                            bind(Constants.Platform.BAHA, bahaEncodeId);
                        }

                        @Override
                        public void onFail(String error) {
                            LogUtil.e(error);
                            if (isAdded()) {
                                toast(error);
                            }
                        }
                    });
                } else {
                    toast(getString("e_twui4_t_tbind_type"));
                }
            }
        });
    }

    private void bind(String thirdPlate, String thirdId) {
        // Returns silently once the fragment is detached, because provider callbacks can arrive
        // late and the fields read below belong to this view.
        if (!isAdded()) {
            return;
        }
        mThirdPlate = thirdPlate;
        mThirdId = thirdId;
        // setThirdAccount must come before bind: the presenter's bind rejects the request with the
        // choose-type toast when id or platform is empty.
        mPresenter.setThirdAccount(thirdId, thirdPlate);
        String password = mPassword.getText().toString().trim();
        // The same password is passed as both copies, so the presenter's match check always passes
        // for this page and only the format rules apply.
        mPresenter.bind(mAccount.getText().toString().trim(), password, password);
    }

    @Override
    public void bindSucceed(String accountLoginid, String accountPass) {
        toast(getString("e_twui4_bind_success"));
        // 绑定后该第三方帐号即登录到平台帐号
        mPresenter.login(mThirdId, mThirdPlate);
    }

    @Override
    public void loginSucceed(LoginResultEntity result) {
        // A null result or a detached fragment ends here, since finishing needs the activity.
        if (result == null || getActivity() == null) {
            return;
        }
        EfunTwuiEntrance.loginSucceed(getContext(), result);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initViews; ThirdPresenter checks for detachment in every
        // callback before using the view.
        mPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
