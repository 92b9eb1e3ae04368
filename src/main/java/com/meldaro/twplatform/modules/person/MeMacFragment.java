/*
 * Shows the profile of a member who has no bound account and lets them bind one, optionally
 * binding a phone in the same step. Like the gift screen it needs a token from cached or freshly
 * fetched member info before initView builds the page. Binding runs in order: confirmBind
 * validates every field but sends only account and password; setBindAccount, on success, sends the
 * phone bind when both phone and code were entered; the flow ends by calling mClickListener. The
 * verification-code cooldown end time is kept through SPUtil under COUNT_DOWN_TIME so a rebuilt
 * fragment can resume it.
 */
package com.meldaro.twplatform.modules.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunStringUtil;
import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.AreaCode;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.person.bean.BindAccount;
import com.meldaro.twplatform.modules.person.bean.BindPhone;
import com.meldaro.twplatform.modules.person.bean.SendVcode;
import com.meldaro.twplatform.util.GlideUtil;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.util.ArrayList;

/**
 * <p> 功能概述 : 无Efun帐号，绑定手机号，展示个人信息 </p>
 *
 */
public class MeMacFragment extends PersonBaseFragment {
    /**
     * Preference key for the moment, in epoch milliseconds, when a new verification code may be
     * requested.
     */
    private static final String COUNT_DOWN_TIME = "count_down_time";
    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private MemberInfo mMemberInfo;
    private LinearLayout mContentLayout;
    private String mToken;
    /**
     * Called with a null View when the bind flow finishes; set through setmClickListener.
     */
    private View.OnClickListener mClickListener;
    private PlatformEntity mPlatformEntity;
    private Button mVerificationCodeButton;
    private CountDownTimer mCountDownTimer;
    private EditText mPasswordView;
    private EditText mAccountView;
    private EditText mPhoneView;
    private EditText mVerificationCodeView;
    /**
     * Area picked in the phone-area picker; its value prefixes the phone number and its pattern
     * validates it. Null when no area codes are configured.
     */
    private AreaCode mAreaCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = rootView.findViewById(R.id.sub_close);
        mTitle = rootView.findViewById(R.id.sub_title);
        mContent = rootView.findViewById(R.id.base_sub_content);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_person);

        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();

        mMemberInfo = PlatformManager.getInstance().getMemberInfo();

        // With no cached member info the presenter fetches it; setMemberInfo then builds the view,
        // or closes the activity when the result is missing.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mPersonPresenter.getMemberInfo(mPlatformEntity);
        } else {
            mToken = mMemberInfo.getResult().getToken();
            initView();
        }
    }

    // 获取个人信息回调
    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        super.setMemberInfo(memberInfo);
        if (memberInfo != null && memberInfo.getResult() != null) {
            // Kept because initView and the bind callbacks read the user info from mMemberInfo.
            mMemberInfo = memberInfo;

            // 更新本地个人信息数据
            PlatformManager.getInstance().setMemberInfo(memberInfo);

            mToken = memberInfo.getResult().getToken();
            initView();
        } else {
            LogUtil.e("MemberInfo is null");
            // Unlike GiftFragment, a missing result closes the screen, since initView reads the
            // uid and icon from mMemberInfo.
            getActivity().finish();
        }
    }

    private void initView() {
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_person, null);
        mContent.addView(mContentLayout);
        initHeadIcon();

        ((TextView) mContentLayout.findViewById(R.id.tv_platform_version)).setText("ver: 3.4.6");

        // 无Efun账号时显示uid
        TextView uid = mContentLayout.findViewById(R.id.person_uid);
        uid.setText(mMemberInfo.getResult().getUserInfo().getUid());

        // 绑定Efun帐号
        mAccountView = mContentLayout.findViewById(R.id.person_ed_userName);
        mPasswordView = mContentLayout.findViewById(R.id.person_ed_pwd);
        CheckBox showPwd = mContentLayout.findViewById(R.id.person_pwd_eye);
        // Checked shows the password as plain text; unchecked masks it again.
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // 绑定手机
        TextView phoneAreaView = mContentLayout.findViewById(R.id.person_mac_area_code);
        initPhoneArea(phoneAreaView);
        mPhoneView = mContentLayout.findViewById(R.id.person_mac_ed_phone);
        mVerificationCodeView = mContentLayout.findViewById(R.id.person_mac_ed_vcode);
        mVerificationCodeButton = mContentLayout.findViewById(R.id.person_mac_btn_send_vcode);
        // Resumes a cooldown started earlier: a stored end time still in the future disables the
        // button and counts down what remains.
        long endTime = SPUtil.getLong(getContext(), COUNT_DOWN_TIME);
        if (endTime > System.currentTimeMillis()) {
            mVerificationCodeButton.setClickable(false);
            // Adds one second to the remainder: with an end time 30000 ms ahead the timer lasts
            // about 31000 ms, ticking every 1000 ms.
            mCountDownTimer = new CountDownTimer(endTime - System.currentTimeMillis() + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label is whole seconds left followed by the countdown text, e.g. 29500
                    // ms shows 29.
                    mVerificationCodeButton.setText((millisUntilFinished / 1000) + getResources().getString(R.string.m_twpf_get_vcode_again_timedown));
                    mVerificationCodeButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    mVerificationCodeButton.setText(R.string.m_twpf_get_vcode_again);
                    mVerificationCodeButton.setClickable(true);
                }
            };
            mCountDownTimer.start();
        }
        mVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });

        mContentLayout.findViewById(R.id.person_mac_btn_confirm_bind_efun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBind();
            }
        });
    }

    /**
     * Loads the icon URL as a circular image; without one a default picture is chosen by sex,
     * where "0" picks the girl drawable and any other value the boy one. Tapping the icon only
     * shows a tip.
     */
    private void initHeadIcon() {
        ImageView iv_icon = mContentLayout.findViewById(R.id.person_head_icon);
        String url = mMemberInfo.getResult().getUserInfo().getIcon();
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.loadCirclePic(getActivity(), url, iv_icon);
        } else {
            int resId;
            if ("0".equals(mMemberInfo.getResult().getUserInfo().getSex())) {
                resId = R.drawable.m_twpf_user_default_girl;
            } else {
                resId = R.drawable.m_twpf_user_default_boy;
            }
            GlideUtil.loadDrawableById(getActivity(), resId, iv_icon);
        }
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast(R.string.m_twpf_change_head_tips);
            }
        });
    }

    /**
     * Fills a picker from the configured area codes and preselects the first. With none configured
     * the label is left unchanged, no listener is set and mAreaCode stays null, which blocks
     * sending a code or binding a phone.
     */
    private void initPhoneArea(final TextView phoneAreaView) {
        final ArrayList<AreaCode> areaCodes = ConfigManager.getAreaCodes(getContext());
        if (areaCodes == null || areaCodes.isEmpty()) {
            return;
        }
        final String[] texts = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            texts[i] = areaCodes.get(i).getText();
        }
        phoneAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // texts and areaCodes share indexes, so the tapped row picks both the label and
                // the AreaCode.
                new AlertDialog.Builder(getContext()).setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneAreaView.setText(texts[which]);
                        mAreaCode = areaCodes.get(which);
                    }
                }).show();
            }
        });
        phoneAreaView.setText(areaCodes.get(0).getText());
        mAreaCode = areaCodes.get(0);
    }

    /**
     * Checks phone, area and the area pattern before asking for a code; the number is sent as area
     * value, a hyphen and the phone, e.g. value 1 and phone 5551234 give "1-5551234".
     */
    private void getVerificationCode() {
        String phone = mPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.m_twpf_toast_empty_phone);
            return;
        }
        if (mAreaCode == null) {
            toast(R.string.m_twpf_toast_empty_phone_area);
            return;
        }
        // String.matches needs the whole number to fit the pattern, not only part of it.
        if (!phone.matches(mAreaCode.getPattern())) {
            toast(R.string.m_twpf_toast_error_phone_type);
            return;
        }

        mPersonPresenter.sendVcodeToPhone(mToken, mAreaCode.getValue() + "-" + phone, mPlatformEntity.getGameCode());
    }

    @Override
    public void setSendVcode(SendVcode sendVcodeBean) {
        super.setSendVcode(sendVcodeBean);
        if (sendVcodeBean == null) {
            return;
        }
        toast(sendVcodeBean.getMessage());
        if ("1000".equals(sendVcodeBean.getCode())) {
            // Stores an end time one minute ahead so initView can resume the countdown if the
            // fragment is rebuilt before it ends.
            SPUtil.savaLong(getContext(), COUNT_DOWN_TIME, System.currentTimeMillis() + 1 * 60 * 1000);

            final String countDownText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            // 60000 ms counted down in 1000 ms ticks, the same display as the resumed timer in
            // initView.
            mCountDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mVerificationCodeButton.setText((millisUntilFinished / 1000) + countDownText);
                    mVerificationCodeButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    mVerificationCodeButton.setText(R.string.m_twpf_get_vcode_again);
                    mVerificationCodeButton.setClickable(true);
                }
            };
            mCountDownTimer.start();
        }
    }

    // 点击确定绑定事件，个人信息界面
    private void confirmBind() {
        // Fields are checked in order and the first failure shows its toast and stops; values are
        // trimmed first, so surrounding spaces do not count toward lengths.
        String account = mAccountView.getText().toString().trim();
        String password = mPasswordView.getText().toString().trim();
        String phone = mPhoneView.getText().toString().trim();
        String vcode = mVerificationCodeView.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            toast(R.string.m_twpf_toast_empty_account);
            return;
        }

        if (!isStringLimited(account)) {
            toast(R.string.m_twpf_toast_error_account_first_char);
            return;
        }
        // Account must be 6 to 18 characters: "abc12" fails, "abc123" passes.
        if (account.length() > 18 || account.length() < 6) {
            toast(R.string.m_twpf_toast_error_account);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.m_twpf_toast_empty_password);
            return;
        }
        // Password must be 6 to 16 characters after trimming.
        if (password.length() > 16 || password.length() < 6) {
            toast(R.string.m_twpf_toast_error_password);
            return;
        }

        // 手机号或验证码任一不为空时校验二者
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(vcode)) {
            // Once either phone or code is typed, both must be present and the phone must fit the
            // area pattern, so setBindAccount can send the phone bind afterwards.
            if (EfunStringUtil.isEmpty(phone)) {
                toast(R.string.m_twpf_toast_empty_phone);
                return;
            }
            // mAreaCode is set by initPhoneArea only when area codes exist.
            if (mAreaCode == null) {
                toast(R.string.m_twpf_toast_empty_phone_area);
                return;
            }
            if (!phone.matches(mAreaCode.getPattern())) {
                toast(R.string.m_twpf_toast_error_phone_type);
                return;
            }
            if (TextUtils.isEmpty(vcode)) {
                toast(R.string.m_twpf_toast_empty_vcode);
                return;
            }
        }

        // Only account and password go out now; the phone is bound in setBindAccount after this
        // succeeds.
        mPersonPresenter.bindAccount(mPlatformEntity, account, password);
    }

    @Override
    public void setBindAccount(BindAccount bindAccountBean) {
        super.setBindAccount(bindAccountBean);
        if (bindAccountBean == null) {
            return;
        }
        // On code "1000" the cached member info is marked bound, but only when its user and status
        // info exist, and is stored back in PlatformManager.
        if ("1000".equals(bindAccountBean.getCode())) {
            // 更新本地user info
            if (mMemberInfo.getResult().getUserInfo() != null
                    && mMemberInfo.getResult().getUserInfo().getStatusInfo() != null) {
                mMemberInfo.getResult().getUserInfo().getStatusInfo().setIsBindEfunAccount(true);
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            String phone = mPhoneView.getText().toString().trim();
            String vcode = mVerificationCodeView.getText().toString().trim();
            // A phone bind follows only when both phone and code are filled; otherwise the flow
            // ends here with the server message and mClickListener.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode)) {
                // Uses the same area value, hyphen and phone form as getVerificationCode.
                mPersonPresenter.bindPhone(mToken, mAreaCode.getValue() + "-" + phone, vcode);
            } else {
                toast(bindAccountBean.getMessage());
                if (mClickListener != null) {
                    mClickListener.onClick(null);
                }
            }
        } else {
            // On failure only the message is shown and the form stays open for another try.
            toast(bindAccountBean.getMessage());
        }
    }

    // 个人信息界面绑定手机回调
    @Override
    public void setBindPhone(BindPhone bindPhoneBean) {
        super.setBindPhone(bindPhoneBean);

        if (bindPhoneBean == null) {
            return;
        }
        // The server message is shown whatever the result code.
        toast(bindPhoneBean.getMessage());

        // 绑定成功后更新本地user info
        if ("1000".equals(bindPhoneBean.getCode())
                && mMemberInfo.getResult().getUserInfo() != null
                && mMemberInfo.getResult().getUserInfo().getPhoneInfo() != null) {
            // Marks the cached phone as verified and stores the number the server returned.
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setIsAuthPhone(true);
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setPhone(bindPhoneBean.getResult().getPhone());
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }

        // Runs whatever the phone bind result, ending the flow after any phone attempt.
        if (mClickListener != null) {
            mClickListener.onClick(null);
        }
    }

    // 绑定流程结束后的回调
    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Accepts only an ASCII letter as first character: 65 to 90 is A to Z and 97 to 122 is a to z,
     * so "a12345" passes and "1abcde" fails; empty input fails.
     */
    private boolean isStringLimited(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char[] chars = str.toCharArray();
        // 首字符须为英文字母
        return (chars[0] > 64 && chars[0] < 91) || (chars[0] > 96 && chars[0] < 123);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer touch the button; the stored end time
        // is kept for the next visit.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
