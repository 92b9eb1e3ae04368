/*
 * Account login page. It pre-fills the last saved account, lets the user pick or delete saved
 * accounts from a dialog, and sends the account, password, optional captcha and remember flag to
 * LoginPresenter. The captcha row stays hidden until the presenter calls showCaptcha; after that
 * its trimmed text is sent with each login, and tapping the image asks for a new one. On success
 * the result goes to EfunTwuiEntrance.loginSucceed and the hosting Activity finishes. The
 * presenter is attached in initViews and detached in onDestroy.
 */
package com.talnora.tc.modules.login;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.bean.AccountInfoEntity;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.callback.OnAccountDeleteListener;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.register.RegisterFragment;
import com.talnora.tc.modules.retrievepass.ConfirmAccountFragment;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.AccountSelectAdapter;
import com.talnora.tc.widget.MessageDialog;

import java.util.List;

/**
 * 平台帐号登录页
 */
public class LoginFragment extends BaseFragment implements LoginContract.View {
    public static final String FLAG = "Flag_Login";

    /**
     * Attached in initViews and detached in onDestroy. The confirm button and the captcha image
     * both go through it.
     */
    private LoginPresenter mLoginPresenter = new LoginPresenter();
    private EditText mAccount;
    private EditText mPassword;
    private CheckBox mRemember;
    /**
     * Row that holds the captcha input and image. Its visibility decides whether a captcha is sent
     * with login.
     */
    private View mCaptchaLayout;
    private EditText mCaptcha;
    private ImageView mCaptchaImage;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_login;
    }

    @Override
    protected void initViews() {
        mLoginPresenter.attachView(this);

        View title = mLayout.findViewById(R.id.login_title);
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_home_efun"));
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        View account = mLayout.findViewById(R.id.login_account);
        mAccount = (EditText) account.findViewById(R.id.account);
        View password = mLayout.findViewById(R.id.login_password);
        mPassword = (EditText) password.findViewById(R.id.password);
        mRemember = (CheckBox) mLayout.findViewById(R.id.cb_login_remember_pwd);
        mCaptchaLayout = mLayout.findViewById(R.id.ll_login_fragment_verify_code);
        mCaptcha = (EditText) mLayout.findViewById(R.id.et_login_verify_code);
        mCaptchaImage = (ImageView) mLayout.findViewById(R.id.iv_login_verify_code);

        // 带入最近一次登录的帐号，记住密码时带入密码
        AccountInfoEntity last = DataHelper.getLastAccountInfo(getContext());
        // On first use, when no account has been saved, nothing is filled.
        if (last != null) {
            fillAccount(last);
        }

        // Clearing the account also clears the password, because the password shown may be the one
        // remembered for that account.
        account.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });
        ((CheckBox) password.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the masked password
                // input type.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    /**
     * Shared by the pre-fill in initViews and by a pick from the account list. With remember off,
     * the password field is emptied instead of keeping its earlier text. Example: an entry with
     * rememberPwd false and password "x" fills in the account, leaves the password empty and
     * unchecks the box.
     */
    private void fillAccount(AccountInfoEntity info) {
        mAccount.setText(info.getAccount());
        mPassword.setText(info.isRememberPwd() ? info.getPassword() : "");
        mRemember.setChecked(info.isRememberPwd());
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.iv_login_account_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountList();
            }
        });
        mCaptchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.getCaptcha(mAccount.getText().toString().trim());
            }
        });
        mLayout.findViewById(R.id.login_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tracking event is logged on every confirm tap, before any validation.
                TrackUtil.eventLog(getContext(), "efunLoginConfirm");
                // A captcha is sent only while its row is visible; otherwise an empty string is
                // sent. So before the first NEED_CAPTCHA reply, no captcha goes out.
                String captcha = mCaptchaLayout.getVisibility() == View.VISIBLE ? mCaptcha.getText().toString().trim() : "";
                mLoginPresenter.login(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(),
                        captcha, mRemember.isChecked());
            }
        });
        mLayout.findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new RegisterFragment());
            }
        });
        mLayout.findViewById(R.id.login_retrieve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ConfirmAccountFragment());
            }
        });
        mLayout.findViewById(R.id.ll_login_fragment_cs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未进入游戏，没有角色信息
                EfunCustomerServiceBean bean = new EfunCustomerServiceBean();
                bean.setEfunUserId(DataHelper.getLoginUserId(getContext()));
                bean.setEfunServerCode("");
                bean.setEfunRoleId("");
                bean.setEfunRoleName("");
                bean.setEfunViplvl("");
                bean.setEfunGameCode(EfunResConfiguration.getGameCode(getContext()));
                bean.setEfunLanguage(EfunResConfiguration.getSDKLanguage(getContext()));
                bean.setEfunCustomerServicePreUrl(DataHelper.getCustomServiceInfo(getContext()).getUrl());
                EfunTwuiEntrance.startCustomerService(getActivity(), bean);
            }
        });
    }

    /**
     * 最近登录帐号列表，可选择或删除
     */
    private void showAccountList() {
        // Reads the saved list each time the selector opens. An empty list opens no dialog.
        final List<AccountInfoEntity> accounts = DataHelper.getRecentlyAccountInfo(getContext());
        if (accounts.isEmpty()) {
            return;
        }
        // Built by hand with no title and a transparent window, so only the inflated layout shows.
        // Its width comes from a dimension resource and its height wraps the list.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_account_select, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_account_list);
        final AccountSelectAdapter adapter = new AccountSelectAdapter(getContext(), accounts);
        // Passes the index of every entry whose account equals the trimmed account text to
        // updatePosition. No index is passed when nothing matches.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getAccount().equals(mAccount.getText().toString().trim())) {
                adapter.updatePosition(i);
            }
        }
        adapter.setAccountItemClickListener(new OnAccountDeleteListener() {
            @Override
            public void onItemDelete(final int position) {
                final String name = accounts.get(position).getAccount();
                final MessageDialog confirm = new MessageDialog(getContext());
                confirm.setMessage(String.format(getString("e_twui4_login_delete_account_confirm_tips"), name));
                confirm.setLeftButton(getString("e_twui4_pd_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm.cancel();
                    }
                });
                confirm.setRightButton(getString("e_twui4_delete"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order of deletion: close the confirm box, remove the account from
                        // storage, remove it from the in-memory list the adapter shows, clear the
                        // form if it holds the deleted account, then refresh the list.
                        confirm.cancel();
                        DataHelper.deleteAccountInfo(getContext(), name);
                        accounts.remove(position);
                        if (name.equals(mAccount.getText().toString().trim())) {
                            mAccount.setText("");
                            mPassword.setText("");
                        }
                        adapter.notifyDataSetChanged();
                        // Removing the last saved account also closes the selector, since nothing
                        // is left to choose.
                        if (accounts.isEmpty()) {
                            dialog.cancel();
                        }
                    }
                });
                confirm.show();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Picking an entry marks it, fills the form through fillAccount and closes the
                // selector.
                adapter.updatePosition(position);
                fillAccount(accounts.get(position));
                dialog.cancel();
            }
        });
        int width = (int) getResources().getDimension(R.dimen.e_twui4_dialog_width);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void loadCaptcha(byte[] captcha) {
        // Null or empty bytes leave the current image as it is; otherwise the bytes are decoded as
        // a bitmap.
        if (captcha != null && captcha.length > 0) {
            mCaptchaImage.setImageBitmap(BitmapFactory.decodeByteArray(captcha, 0, captcha.length));
        }
    }

    @Override
    public void showCaptcha() {
        // Clears any earlier captcha text, so an old code is not sent with the next login, and
        // then shows the row.
        mCaptcha.setText("");
        mCaptchaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginSucceed(LoginResultEntity entity) {
        // A null result, or a fragment no longer attached to an Activity, ends here with no
        // tracking and no finish.
        if (entity == null || getActivity() == null) {
            return;
        }
        TrackUtil.eventLog(getContext(), "efunLoginSuccess");
        EfunTwuiEntrance.loginSucceed(getContext(), entity);
        // The whole login Activity closes once the result has been handed to EfunTwuiEntrance.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoginPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
