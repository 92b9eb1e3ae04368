/*
 * Drives the screen that binds a phone number or email address to the account named by the typed
 * account and password. initViews finds the widgets, attaches a BindPresenter and a
 * LoginPresenter, and wires clicks that check the input and call the bind presenter. initListener
 * then seeds a default area list and asks the presenter for the real one. Results come back
 * through the view callbacks: a sent code stamps the code button, and success or an already-bound
 * reply opens a dialog that can save the credentials and switch to LoginFragment. mPhoneBean, the
 * selected area, is shared by the country picker and both phone-mode click handlers.
 */
package com.talnora.tc.modules.bind;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.login.LoginContract;
import com.talnora.tc.modules.login.LoginFragment;
import com.talnora.tc.modules.login.LoginPresenter;
import com.talnora.tc.network.been.PhoneAreaResponse;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.SPUtil;
import com.talnora.tc.widget.ConfirmButton;
import com.talnora.tc.widget.MessageDialog;
import com.talnora.tc.widget.VerificationCodeButton;

import java.util.ArrayList;
import java.util.List;

public class BindFragment extends BaseFragment implements BindContract.View, LoginContract.View {

    /**
     * Type codes passed to the presenter and compared against in hasBind; they match the 0 and 1
     * values documented on getVerificationCode.
     */
    public static final String TYPE_PHONE = "1";
    public static final String TYPE_EMAIL = "0";
    /**
     * Preference key under which getVerificationCodeSucceed stores the time the last code was
     * sent.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Bind";
    /**
     * Separator used both to detect an email in hasBind and to split it into local part and
     * domain.
     */
    private static final String EMAIL_SYMBOL = "@";
    public static final String FLAG = "Flag_Bind";

    private TextView mCountry;
    private EditText mAccount;
    private EditText mPassword;
    private VerificationCodeButton mVerificationBtn;
    /**
     * Currently selected phone area: its pattern validates numbers and its area code prefixes
     * them. setPhoneArea sets it, and initListener calls that with null, so the phone handlers
     * read it after that seeding.
     */
    private PhoneAreaResponse.DataBean.AreaBean.HotBean mPhoneBean;
    /**
     * Both presenters are created with the fragment, attached in initViews and detached in
     * onDestroy.
     */
    private BindPresenter mBindPresenter = new BindPresenter();
    private LoginPresenter mLoginPresenter = new LoginPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_bind;
    }

    @Override
    protected void initViews() {
        // The fragment is the view for both contracts, so LoginContract callbacks such as
        // loginSucceed arrive through mLoginPresenter.
        mBindPresenter.attachView(this);
        mLoginPresenter.attachView(this);

        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.bind_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to whatever fragment lies below on the back stack instead of
                // closing the activity.
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_phone_email_bind"));

        //账号
        LinearLayout account = (LinearLayout) mLayout.findViewById(R.id.bind_account);
        mAccount = (EditText) account.findViewById(R.id.account);
        mAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        //密码
        LinearLayout password = (LinearLayout) mLayout.findViewById(R.id.bind_password);
        mPassword = (EditText) password.findViewById(R.id.password);
        mPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Prefills the account with the last one DataHelper remembered, and leaves the field
        // untouched when none is stored.
        if (!TextUtils.isEmpty(DataHelper.getLastAccount(getContext()))) {
            mAccount.setText(DataHelper.getLastAccount(getContext()));
        }

        // Clearing the account also wipes the password and puts the cursor back in the account
        // field.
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
                // Checked shows the password as plain text; unchecked adds the password variation
                // flag, which masks it again.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        final RadioButton mRadioPhone = (RadioButton) mLayout.findViewById(R.id.bind_radio_phone);
        final RadioButton mRadioEmail = (RadioButton) mLayout.findViewById(R.id.bind_radio_email);
        // Phone mode is the default, so only the phone layout starts visible.
        mRadioPhone.setChecked(true);
        final LinearLayout phoneLayout = (LinearLayout) mLayout.findViewById(R.id.bind_phone_layout);
        final LinearLayout emailLayout = (LinearLayout) mLayout.findViewById(R.id.bind_email_layout);
        LinearLayout verify = (LinearLayout) mLayout.findViewById(R.id.bind_verification);
        final EditText verificationCode = (EditText) verify.findViewById(R.id.verification_code);
        emailLayout.setVisibility(View.GONE);
        mRadioPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change of the phone radio, on or off, empties the verification code field,
                // so switching modes in either direction starts with an empty code. The email
                // radio only swaps the layouts' visibility.
                if (isChecked) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                }
                verificationCode.setText("");
            }
        });
        mRadioEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mCountry = (TextView) mLayout.findViewById(R.id.bind_country);

        final EditText phone = (EditText) mLayout.findViewById(R.id.bind_phone);

        final EditText email = (EditText) mLayout.findViewById(R.id.bind_email);

        // The code field is the last input, so its keyboard action is Done rather than Next.
        verificationCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mVerificationBtn = (VerificationCodeButton) verify.findViewById(R.id.verification_btn);
        mVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone mode matches the whole number against the selected area's pattern. With
                // the default 886 entry, "0912345678" passes and "912345" fails. A valid number is
                // sent as area code, hyphen and number, e.g. "886-912345678".
                if (mRadioPhone.isChecked()) {
                    String number = phone.getText().toString().trim();
                    if (TextUtils.isEmpty(number) || !number.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                    } else {
                        mBindPresenter.getVerificationCode(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), TYPE_PHONE, mPhoneBean.getAreaCode() + "-" + number);
                    }
                } else if (mRadioEmail.isChecked()) {
                    mBindPresenter.getVerificationCode(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), TYPE_EMAIL, email.getText().toString().trim());
                }
            }
        });
        //绑定
        mLayout.findViewById(R.id.bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same validation and area-code-hyphen-number format as the code button.
                // The other target is sent as an empty string: phone mode passes email "" and
                // email mode passes phone "".
                if (mRadioPhone.isChecked()) {
                    String number = phone.getText().toString().trim();
                    if (TextUtils.isEmpty(number) || !number.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                    } else {
                        mBindPresenter.bind(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), verificationCode.getText().toString().trim(),
                                "", mPhoneBean.getAreaCode() + "-" + number);
                    }
                } else if (mRadioEmail.isChecked()) {
                    mBindPresenter.bind(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), verificationCode.getText().toString().trim(),
                            email.getText().toString().trim(), "");
                }
            }
        });

        localization();
    }

    private void localization() {
        // Traditional Chinese keeps the texts from the layout; any other locale has each label,
        // hint and button text replaced from string resources.
        boolean traditionalChinese = ResourceUtil.isTraditionalChinese(getContext());
        if (traditionalChinese) {
            return;
        }
        ((TextView) mLayout.findViewById(R.id.bind_account).findViewById(R.id.hint)).setText(getString("e_twui4_account"));
        ((TextView) mLayout.findViewById(R.id.bind_password).findViewById(R.id.hint)).setText(getString("e_twui4_password"));
        ((TextView) mLayout.findViewById(R.id.bind_phone_hint)).setText(getString("e_twui4_bind_phone"));
        ((TextView) mLayout.findViewById(R.id.bind_email_hint)).setText(getString("e_twui4_bind_email"));
        ((TextView) mLayout.findViewById(R.id.bind_verification).findViewById(R.id.verification_code_hint)).setText(getString("e_twui4_verify"));
        ((TextView) mLayout.findViewById(R.id.bind_verification).findViewById(R.id.verification_code)).setHint(getString("e_twui4_verify_hint"));
        ((ConfirmButton) mLayout.findViewById(R.id.bind_confirm)).setText(getString("e_twui4_confirm"));
    }

    @Override
    protected void initListener() {
        // Seeding with null installs the default area list and selection at once, so mPhoneBean is
        // set even if the presenter never answers. checkPhoneArea may later replace it through
        // setPhoneArea.
        setPhoneArea(null);
        mBindPresenter.checkPhoneArea();
    }

    @Override
    public void bindSucceed(String message) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_phone_bind, null);
        ((TextView)dialogView.findViewById(R.id.title)).setText(getString("e_twui4_bind_success"));
        ((TextView)dialogView.findViewById(R.id.msg)).setText(getString("e_twui4_d_bind_success"));
        final MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the credentials typed on this screen with the flag set to true, then
                // swaps to LoginFragment and closes the dialog.
                DataHelper.saveAccountInfo(getActivity(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);
                replaceFragment(new LoginFragment());
                messageDialog.cancel();
            }
        });
        messageDialog.setRightButton(getString("e_twui4_d_bind_other"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.cancel();
            }
        });
        messageDialog.setMessageView(dialogView);
        messageDialog.show();
    }

    @Override
    public void getVerificationCodeSucceed() {
        // The same timestamp goes to preferences and to the button, so both agree on when the code
        // was sent.
        long time = System.currentTimeMillis();
        SPUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, time);
        mVerificationBtn.setClickedTime(time);
    }

    @Override
    public void hasBind(final String type, final String info) {
        // A phone value longer than four characters is cut to its last four, e.g. "0912345678"
        // shows as "5678"; shorter values are shown whole.
        if (TYPE_PHONE.equals(type)) {
            String number = info;
            if (number.length() > 4) {
                number = number.substring(number.length() - 4, number.length());
            }
            LogUtil.i("phone", number);
            String message = String.format(getString("e_twui4_d_phone"), number);
            SpannableString spanStr = new SpannableString(String.format(getString("e_twui4_d_phone"), number));
            // The red span starts at the first occurrence of the shown value in the formatted
            // message and covers its length.
            spanStr.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(number), message.indexOf(number) + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasBindDialog(spanStr);
        } else if (TYPE_EMAIL.equals(type)) {
            String email = info;
            if (email.contains(EMAIL_SYMBOL)) {
                // Splits at the first @ only, so any further @ stays in the domain part.
                String[] split = email.split(EMAIL_SYMBOL, 2);
                if (!TextUtils.isEmpty(split[0])
                        && split[0].length() > 2
                        && !TextUtils.isEmpty(split[1])) {
                    StringBuilder maskedEmail = new StringBuilder();
                    maskedEmail.append(split[0].substring(0, 2));
                    for (int i = 2; i < split[0].length(); i++) {
                        maskedEmail.append("*");
                    }
                    maskedEmail.append(EMAIL_SYMBOL);
                    maskedEmail.append(split[1]);
                    email = maskedEmail.toString();
                }
            }

            String message = String.format(getString("e_twui4_d_email"), email);
            SpannableString spanStr = new SpannableString(String.format(getString("e_twui4_d_email"), email));
            spanStr.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(email), message.indexOf(email) + email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasBindDialog(spanStr);
        }
    }

    private void hasBindDialog(CharSequence charSequence) {
        // Shows the message in a centered TextView whose SPANNABLE buffer keeps the red span,
        // under the same two buttons as bindSucceed.
        final TextView textView = new TextView(getContext());
        textView.setText(charSequence, TextView.BufferType.SPANNABLE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#4c4c4c"));
        final MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataHelper.saveAccountInfo(getActivity(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);
                replaceFragment(new LoginFragment());
                messageDialog.cancel();
            }
        });
        messageDialog.setRightButton(getString("e_twui4_d_bind_other"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.cancel();
            }
        });
        messageDialog.setMessageView(textView);
        messageDialog.show();
    }

    @Override
    public void loadCaptcha(byte[] captcha) {

    }

    @Override
    public void showCaptcha() {

    }

    @Override
    public void loginSucceed(LoginResultEntity entity) {
        // Hands the login result to the entrance and closes the hosting activity, which ends the
        // whole flow.
        EfunTwuiEntrance.loginSucceed(getContext(), entity);
        getActivity().finish();
    }

    @Override
    public void setPhoneArea(PhoneAreaResponse phoneAreaResponse) {
        // A missing level or an empty hot list falls back to a built-in list of two areas, 886/TW
        // and 852/HK, and selects the first. Otherwise the first entry of the server list becomes
        // the selection.
        if (phoneAreaResponse == null
                || phoneAreaResponse.getData() == null
                || phoneAreaResponse.getData().getArea() == null
                || phoneAreaResponse.getData().getArea().getHot() == null
                || phoneAreaResponse.getData().getArea().getHot().size() < 1) {
            //如果请求数据为空时
            phoneAreaResponse = new PhoneAreaResponse();
            phoneAreaResponse.setData(new PhoneAreaResponse.DataBean());
            phoneAreaResponse.getData().setArea(new PhoneAreaResponse.DataBean.AreaBean());
            phoneAreaResponse.getData().getArea().setHot(new ArrayList<com.talnora.tc.network.been.PhoneAreaResponse.DataBean.AreaBean.HotBean>());
            PhoneAreaResponse.DataBean.AreaBean.HotBean hot = new PhoneAreaResponse.DataBean.AreaBean.HotBean();
            hot.setAreaCode("886");
            hot.setAreaKey("TW");
            // Takes an optional leading 0, then a 9, then eight more digits, e.g. "0912345678" or
            // "912345678".
            hot.setPattern("[0]{0,1}9[0-9]{8}$");
            hot.setAreaName(getString("e_twui4_bind_tw_code"));
            setmPhoneBean(hot);
            phoneAreaResponse.getData().getArea().getHot().add(hot);
            hot = new PhoneAreaResponse.DataBean.AreaBean.HotBean();
            hot.setAreaCode("852");
            hot.setAreaKey("HK");
            // Takes exactly eight digits starting with 4 to 9, e.g. "51234567".
            hot.setPattern("^[4-9][0-9]{7}$");
            hot.setAreaName(getString("e_twui4_bind_hk_code"));
            phoneAreaResponse.getData().getArea().getHot().add(hot);
        } else {
            setmPhoneBean(phoneAreaResponse.getData().getArea().getHot().get(0));
        }
        // The picker is wired only once the country view exists. Each call registers a new
        // listener over this response's list, which replaces the previous listener.
        if (mCountry != null) {
            final List<PhoneAreaResponse.DataBean.AreaBean.HotBean> hotList = phoneAreaResponse.getData().getArea().getHot();
            mCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog;
                    // From API level 18 the dialog uses a full-screen Holo theme without action
                    // bar; older versions use the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        dialog = new Dialog(getContext(),
                                android.R.style.Theme_Holo_NoActionBar_Overscan);
                    } else {
                        dialog = new Dialog(getContext());
                    }
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                    // requestFeature has to run before setContentView, because Android throws if
                    // it is called after content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    RelativeLayout layout = new RelativeLayout(getContext());
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    final LinearLayout dialogLayout = new LinearLayout(getContext());
                    dialogLayout.setBackgroundColor(Color.GRAY);
                    dialogLayout.setOrientation(LinearLayout.VERTICAL);
                    dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dialogMargin = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_margin);
                    final int padding = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_padding);
                    lp.topMargin = dialogMargin;
                    lp.bottomMargin = dialogMargin;
                    // Adds one white row per area. Tapping a row selects it through setmPhoneBean,
                    // which also updates the country label, and then closes the dialog.
                    for (final PhoneAreaResponse.DataBean.AreaBean.HotBean bean : hotList) {
                        TextView textView = new TextView(getContext());
                        textView.setText(bean.getAreaName());
                        textView.setTextColor(Color.BLACK);
                        textView.setPadding(padding, padding, padding, padding);
                        textView.setBackgroundColor(Color.WHITE);
                        textView.setGravity(Gravity.CENTER);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setmPhoneBean(bean);
                                dialog.cancel();
                            }
                        });
                        dialogLayout.addView(textView, lp);
                    }
                    int dialogWidth = (int) getResources().getDimension(R.dimen.e_twui4_dialog_width);
                    ScrollView scrollView = new ScrollView(getContext());
                    scrollView.addView(dialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The list sits in a square dialogWidth wide and high, centered in the
                    // full-screen layout, and the ScrollView lets longer lists scroll inside it.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth, dialogWidth);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(scrollView, params);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Keeps the selection and the country label in step. It writes to mCountry directly, so it may
     * only run after initViews has found that view.
     */
    public void setmPhoneBean(PhoneAreaResponse.DataBean.AreaBean.HotBean phoneBean) {
        mPhoneBean = phoneBean;
        mCountry.setText(phoneBean.getAreaName());
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    public void onDestroy() {
        // Detaches both presenters that initViews attached.
        super.onDestroy();
        mBindPresenter.detachView();
        mLoginPresenter.detachView();
    }
}
