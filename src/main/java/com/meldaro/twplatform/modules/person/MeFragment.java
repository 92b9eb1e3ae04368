/*
 * Shows the signed-in player's profile page inside a shared sub-page frame: avatar, uid, nickname,
 * platform points, and panels for binding a phone number or an email with a verification code.
 * Member data comes from the PlatformManager singleton or, when it is absent, is requested through
 * the inherited mPersonPresenter, and the overridden set methods take each reply. Those methods
 * patch the cached MemberInfo and publish it back to PlatformManager, so later openings see the
 * change. initView has to run before any reply that writes into the views it looks up. Send times
 * are stored through SPUtil, so the 60-second resend cooldown resumes when the page is rebuilt,
 * and both timers are cancelled in onDestroy.
 */
package com.meldaro.twplatform.modules.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.modules.person.bean.BindEmailByVcode;
import com.meldaro.twplatform.modules.person.bean.BindPhone;
import com.meldaro.twplatform.modules.person.bean.GiftGetGift;
import com.meldaro.twplatform.modules.person.bean.GoodsGet;
import com.meldaro.twplatform.modules.person.bean.MemberGetReward;
import com.meldaro.twplatform.modules.person.bean.PointSurplus;
import com.meldaro.twplatform.modules.person.bean.SendVcode;
import com.meldaro.twplatform.util.GlideUtil;
import com.meldaro.twplatform.util.ImagePicker;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.util.ArrayList;

public class MeFragment extends PersonBaseFragment {

    /**
     * Keys under which SPUtil keeps the time in milliseconds of the last code request;
     * initCountDownTime reads them back to work out how much cooldown remains.
     */
    private static final String SEND_PHONE_CODE_TIME = "send_phone_code_time";
    private static final String SEND_EMAIL_CODE_TIME = "send_email_code_time";
    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private LinearLayout mContentLayout;
    private PlatformEntity mPlatformEntity;
    private String mToken;
    private MemberInfo mMemberInfo;
    /**
     * The user info taken from mMemberInfo's result; the bind replies edit it in place, then set
     * it back on mMemberInfo before publishing.
     */
    private MemberInfo.ResultBean.UserInfoBean mUserInfo;
    private LinearLayout mSelectLayout;
    private TextView mPhoneBind;
    private LinearLayout mPhoneBindView;
    private TextView mPhoneAreaCodeView;
    private EditText mPhoneEditView;
    private EditText mPhoneVcodeEditView;
    private TextView mPhoneVcodeView;
    private TextView mPhoneConfirmView;
    private LinearLayout mPhoneBoundView;
    private TextView mPhoneBoundNumberView;
    private TextView mPhoneBoundReceiveView;
    private TextView mEmailBind;
    private LinearLayout mEmailBindView;
    private EditText mEmailEditView;
    private EditText mEmailVcodeEditView;
    private TextView mEmailVcodeView;
    private TextView mEmailConfirmView;
    private LinearLayout mEmailBoundView;
    private TextView mEmailBoundAdressView;
    /**
     * The chosen dialling area. Its pattern validates the typed digits, and its value is put
     * before them with a hyphen when sending. While it is null, every phone entry is rejected as
     * badly formatted.
     */
    private AreaCode mAreaCode;
    private TextView mPlatformPoint;
    private View.OnClickListener mClickListener;
    /**
     * Cooldown timers for the two send-code buttons; each is cancelled and replaced when a new
     * countdown starts, and both are cancelled in onDestroy.
     */
    private CountDownTimer mPhoneTimer;
    private CountDownTimer mEmailTimer;
    private TextView mSignInDays;
    private TextView mIntegral;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        // Only the shared frame views are looked up here; the profile content is inflated later by
        // initView and placed into mContent.
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity rather than removing just this
                // fragment.
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_person);
        // Assumes the host is a PlatformActivity; the entity supplies the game code and is passed
        // to several presenter requests.
        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();

        // With cached member info that has a result, the page is built at once. Otherwise mContent
        // stays empty until setMemberInfo receives the fetched data and calls initView.
        if(null != mMemberInfo && null != mMemberInfo.getResult()){
            mToken = mMemberInfo.getResult().getToken();
            mUserInfo = mMemberInfo.getResult().getUserInfo();
            initView();
        } else {
            mPersonPresenter.getMemberInfo(mPlatformEntity);
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        super.setMemberInfo(memberInfo);
        // Without usable member data the page cannot be built, so the activity is closed instead.
        if(memberInfo == null || memberInfo.getResult() == null){
            LogUtil.e("MemberInfo is null");
            getActivity().finish();
            return;
        }
        mMemberInfo = memberInfo;
        // Publishing the fetched data lets the next opening of this page take the cached path in
        // onViewCreated.
        PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        mToken = mMemberInfo.getResult().getToken();
        mUserInfo = mMemberInfo.getResult().getUserInfo();
        initView();

        // Must follow initView, because mPhoneBoundReceiveView is only looked up there. For a
        // bound phone, initBindViews has already applied the same status.
        changeGetBindPhoneGiftButton(mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo().isGetBindPhoneGift());
    }

    private void initView() {
        // With a null root, the root layout attributes of the inflated layout are dropped, so
        // mContent's default params apply when it is added.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_me, null);

        mContent.addView(mContentLayout);
        initHeadIcon();

        TextView versionView = mContentLayout.findViewById(R.id.tv_platform_version);
        versionView.setText("ver: 3.4.6");

        // The nickname falls back to "Player" when the username is empty. With no user info, the
        // uid and name keep whatever the layout holds.
        if(mUserInfo != null){
            ((TextView) mContentLayout.findViewById(R.id.person_uid)).setText(mUserInfo.getUid());
            ((TextView) mContentLayout.findViewById(R.id.person_nick_name)).setText(TextUtils.isEmpty(mUserInfo.getUsername()) ? "Player" : mUserInfo.getUsername());
        }

        mPlatformPoint = mContentLayout.findViewById(R.id.person_platform_point);
        // mPlatformPoint must be assigned before this request, because setPointSurplus writes the
        // result into it.
        mPersonPresenter.pointSurplus(mMemberInfo);

        initSignButton();

        mSelectLayout = mContentLayout.findViewById(R.id.person_bind_info_title_body);
        mPhoneBind = mContentLayout.findViewById(R.id.person_bind_phone_btn);
        mEmailBind = mContentLayout.findViewById(R.id.person_bind_email_btn);

        mPhoneBindView = mContentLayout.findViewById(R.id.person_bind_phone_body);
        mPhoneAreaCodeView = mContentLayout.findViewById(R.id.person_area_code);
        mPhoneEditView = mContentLayout.findViewById(R.id.person_ed_phone);
        mPhoneVcodeEditView = mContentLayout.findViewById(R.id.person_ed_phone_vcode);
        mPhoneVcodeView = mContentLayout.findViewById(R.id.person_btn_phone_get_vcode);
        mPhoneConfirmView = mContentLayout.findViewById(R.id.person_btn_phone_confirm_bind);

        // Needs mPhoneAreaCodeView already looked up, since it sets the label text and the click
        // listener on it.
        initAreaCodes();

        mPhoneVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only when the trimmed number matches the chosen area's
                // pattern. The number is sent as area value, hyphen, digits; for example, value
                // "12" and digits "3456" give "12-3456".
                String phone = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                } else if (null != mAreaCode && phone.matches(mAreaCode.getPattern())) {
                    mPersonPresenter.sendVcodeToPhone(mToken, mAreaCode.getValue() + "-" + phone, mPlatformEntity.getGameCode());
                    // The send time is stored before initCountDownTime runs, so that method finds
                    // about 60000 ms left and starts the phone timer. The time is saved whether or
                    // not the request succeeds.
                    SPUtil.savaLong(getContext(), SEND_PHONE_CODE_TIME, System.currentTimeMillis());
                    initCountDownTime();
                    // Stays unclickable until the phone timer's onFinish makes it clickable again.
                    mPhoneVcodeView.setClickable(false);
                } else {
                    toast(R.string.m_twpf_toast_error_phone_type);
                }
            }
        });

        mPhoneConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same checks as the send button: the empty branch lets a matching number fall
                // through to the code check, and anything else is rejected.
                String phone = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                } else if (null != mAreaCode && phone.matches(mAreaCode.getPattern())) {
                } else {
                    toast(R.string.m_twpf_toast_error_phone_type);
                    return;
                }
                String vcode = mPhoneVcodeEditView.getText().toString().trim();
                if (TextUtils.isEmpty(vcode)) {
                    toast(R.string.m_twpf_toast_empty_vcode);
                    return;
                }

                // Uses the area selected now, which can differ from the one in use when the code
                // was sent.
                mPersonPresenter.bindPhone(mToken, mAreaCode.getValue() + "-" + phone, vcode);
            }
        });

        mPhoneBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_phone_body);
        mPhoneBoundNumberView = mContentLayout.findViewById(R.id.person_has_bind_phone_1);
        // The stored number is shown only when the phone is marked authenticated; each step of the
        // chain is checked for null first.
        if (mUserInfo != null && mUserInfo.getPhoneInfo() != null && mUserInfo.getPhoneInfo().isIsAuthPhone()) {
            mPhoneBoundNumberView.setText(mUserInfo.getPhoneInfo().getPhone());
        }

        mPhoneBoundReceiveView = mContentLayout.findViewById(R.id.mac_get_gift_btn_1);

        mPhoneBoundReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setGetBindPhoneGiftResult greys this button when it receives the code "e1000".
                mPersonPresenter.getBindPhoneGift(getActivity(), mPlatformEntity);
            }
        });

        mEmailBindView = mContentLayout.findViewById(R.id.person_bind_email_body);
        mEmailEditView = mContentLayout.findViewById(R.id.person_ed_email);
        mEmailVcodeEditView = mContentLayout.findViewById(R.id.person_ed_email_vcode);
        mEmailVcodeView = mContentLayout.findViewById(R.id.person_btn_email_get_vcode);
        mEmailConfirmView = mContentLayout.findViewById(R.id.person_btn_email_confirm_bind);

        mEmailVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is checked only for emptiness, not for format. The cooldown then
                // starts exactly as it does for the phone button.
                String email = mEmailEditView.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }
                mPersonPresenter.sendVcodeToEmail(mToken, email);
                SPUtil.savaLong(getContext(), SEND_EMAIL_CODE_TIME, System.currentTimeMillis());
                initCountDownTime();
                mEmailVcodeView.setClickable(false);
            }
        });

        mEmailConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = mEmailEditView.getText().toString().trim();
                final String vcode = mEmailVcodeEditView.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }
                if(TextUtils.isEmpty(vcode)){
                    toast(R.string.m_twpf_toast_empty_vcode);
                    return;
                }
                // setBindEmailByVcode takes an email argument and records it as the bound address
                // when the reply code is "1000".
                mPersonPresenter.bindEmailByVcode(mToken, email,vcode);
            }
        });

        mEmailBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_email_body);
        mEmailBoundAdressView = mContentLayout.findViewById(R.id.person_has_bind_email_1);
        if (mUserInfo != null && mUserInfo.getEmailInfo() != null && mUserInfo.getEmailInfo().isIsAuthEmail()) {
            mEmailBoundAdressView.setText(mUserInfo.getEmailInfo().getEmail());
        }

        // The two tab buttons switch which pair of panels is visible. Neither one changes the bind
        // state.
        mPhoneBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLayoutIsChosen();
            }
        });

        mEmailBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailLayoutIsChosen();
            }
        });

        // Bind panels are settled first. initCountDownTime then resumes any cooldown still running
        // from an earlier opening; for example, a code sent 20 s ago resumes at 40 s.
        initBindViews();
        initCountDownTime();
    }

    private void initSignButton() {
    }

    /**
     * Loads the avatar URL as a circular picture, or otherwise a default drawable chosen by sex:
     * "0" gives the girl picture, and any other value, null included, gives the boy picture.
     * Tapping the icon starts ImagePicker, and a picked image is uploaded as characters together
     * with its type. With no user info, the icon gets neither a picture nor a click listener.
     */
    private void initHeadIcon() {
        ImageView headIcon = mContentLayout.findViewById(R.id.person_head_icon);
        if(mUserInfo == null){
            return;
        }
        String url = mUserInfo.getIcon();
        if(!TextUtils.isEmpty(url)){
            GlideUtil.loadCirclePic(getActivity(), url, headIcon);
        } else {
            GlideUtil.loadDrawableById(getActivity(), "0".equals(mUserInfo.getSex())?R.drawable.m_twpf_user_default_girl:R.drawable.m_twpf_user_default_boy ,headIcon);
        }

        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().userIconPick(new ImagePicker.Callback() {
                    @Override
                    public void onSuccess(String imageChars, String type) {
                        mPersonPresenter.imageUploadByChar(mPlatformEntity, imageChars,type);
                    }
                });
            }
        });
    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        super.setImageUpLoadResult(imageUpLoad);
        if(imageUpLoad == null){
            return;
        }
        // Only a "1000" reply applies the upload. The new image is shown at once, the URL is sent
        // to the server as the member icon, and the local user info is updated to match.
        if("1000".equals(imageUpLoad.getCode())){
            ImageView headIcon = mContentLayout.findViewById(R.id.person_head_icon);
            GlideUtil.loadCirclePic(getActivity(), imageUpLoad.getImgUrl(), headIcon);
            mPersonPresenter.memberUpdateIcon(mToken,imageUpLoad.getImgUrl());
            mUserInfo.setIcon(imageUpLoad.getImgUrl());
        }
    }

    @Override
    public void setPointSurplus(PointSurplus pointSurplus) {
        super.setPointSurplus(pointSurplus);
        // A missing reply or an empty sum shows "0". That keeps the label as integer text for the
        // point addition in setGiftGetGift.
        if(pointSurplus == null){
            mPlatformPoint.setText("0");
            return;
        }
        if(TextUtils.isEmpty(pointSurplus.getSumPoint())){
            mPlatformPoint.setText("0");
        } else {
            mPlatformPoint.setText(pointSurplus.getSumPoint());
        }
    }

    @Override
    public void setMemberGetReward(MemberGetReward memberGetReward) {
        super.setMemberGetReward(memberGetReward);
        if(memberGetReward == null){
            return;
        }
        // On a "1000" reply, today is marked as signed in: the day count and the today-gift flag
        // are copied from the reply into the cached member info, and a daily login object is
        // created if the cache lacks one. The cache is then republished.
        if("1000".equals(memberGetReward.getCode())){

            if(mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getMemberInfo() != null){
                MemberInfo.ResultBean.MemberInfoBean.DailyLoginInfoBean dailyLoginInfoBean = mMemberInfo.getResult().getMemberInfo().getDailyLoginInfo();
                if(dailyLoginInfoBean == null){
                    dailyLoginInfoBean = new MemberInfo.ResultBean.MemberInfoBean.DailyLoginInfoBean();
                }
                dailyLoginInfoBean.setIsSignin(true);
                dailyLoginInfoBean.setSigninDays(memberGetReward.getResult().getSigninDays());
                dailyLoginInfoBean.setIsTodayHasSigninGift(memberGetReward.getResult().isIsTodayHasSigninGift());

                mMemberInfo.getResult().getMemberInfo().setDailyLoginInfo(dailyLoginInfoBean);
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            initSignButton();
        }
    }

    @Override
    public void setGiftGetGift(GiftGetGift giftGetGift, String tag) {
        super.setGiftGetGift(giftGetGift, tag);
        if(giftGetGift == null){
            return;
        }
        // Replies are split by tag: "sign" handles the sign-in gift dialogs, and "bindPhone" only
        // shows the server message.
        if("sign".equals(tag)){
            // Stays 0 when the cache has no daily login info, and the dialog text then reports 0
            // days.
            int signinDays = 0;
            if(mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getMemberInfo() != null && mMemberInfo.getResult().getMemberInfo().getDailyLoginInfo() != null){
                signinDays = mMemberInfo.getResult().getMemberInfo().getDailyLoginInfo().getSigninDays();
                // The cached gift-taken flag is set and published before the reply code is
                // checked, so it is recorded even when the reply code is not "1000".
                mMemberInfo.getResult().getMemberInfo().getDailyLoginInfo().setIsGetSigninGift(true);

                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }

            if(!"1000".equals(giftGetGift.getCode())){
                toast(giftGetGift.getMessage());
                return;
            }

            // getIsSerial selects the dialog. "1" shows the gift serial. "0" shows gold when
            // getAddGold is nonzero, otherwise experience. "2" shows points. Any other value shows
            // no dialog.
            if("1".equals(giftGetGift.getIsSerial())){
                createCommonDialog(getContext(), getResources().getString(R.string.m_twpf_sign_tips_fist) + signinDays + getResources().getString(R.string.m_twpf_sign_tips_second), giftGetGift.getSerial());
            } else if("0".equals(giftGetGift.getIsSerial())){
                if(0 != giftGetGift.getAddGold()){
                    createCommonDialog(getContext(), getResources().getString(R.string.m_twpf_sign_tips_fist)+ signinDays + getResources().getString(R.string.m_twpf_sign_tips_third)+ giftGetGift.getAddGold()+ getResources().getString(R.string.m_twpf_sign_tips_integral), "");
                    if(mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getMemberInfo() != null && mMemberInfo.getResult().getMemberInfo().getMemberLevelInfo() != null){
                        int goldValue =  mMemberInfo.getResult().getMemberInfo().getMemberLevelInfo().getGoldValue();
                        // Gold is added to the cached level value; for example, 120 held plus 30
                        // added stores 150.
                        mMemberInfo.getResult().getMemberInfo().getMemberLevelInfo().setGoldValue(goldValue+giftGetGift.getAddGold());
                        PlatformManager.getInstance().setMemberInfo(mMemberInfo);
                    }
                } else {
                    createCommonDialog(getContext(), getResources().getString(R.string.m_twpf_sign_tips_fist)+ signinDays + getResources().getString(R.string.m_twpf_sign_tips_third)+ giftGetGift.getAddExp()+ getResources().getString(R.string.m_twpf_sign_tips_exp), "");
                }
            } else if("2".equals(giftGetGift.getIsSerial())){

                createCommonDialog(getContext(), getResources().getString(R.string.m_twpf_sign_tips_fist)+ signinDays + getResources().getString(R.string.m_twpf_sign_tips_third)+ giftGetGift.getAddPoint()+ getResources().getString(R.string.m_twpf_sign_tips_point), "");
                // Adds the points to the number on screen; for example, a shown "250" plus 10
                // becomes "260". This relies on the label holding plain integer text.
                mPlatformPoint.setText("" + (giftGetGift.getAddPoint() + Integer.valueOf(mPlatformPoint.getText().toString()).intValue()));
            }

            initSignButton();

        } else if("bindPhone".equals(tag)){
            toast(giftGetGift.getMessage());
        }
    }

    /**
     * Clears both tab selections and hides all four panels. If phone and email are both
     * authenticated, it shows both bound panels and hides the tab row; otherwise it shows the tab
     * row with the phone tab selected. The later phone check then sets the phone panels on their
     * own terms: bound shows the number and gift button, unbound shows the entry form. When the
     * phone is unbound and the email is bound, the email panels stay hidden until the email tab is
     * chosen.
     */
    private void initBindViews() {
        mPhoneBind.setSelected(false);
        mEmailBind.setSelected(false);
        mPhoneBindView.setVisibility(View.GONE);
        mPhoneBoundView.setVisibility(View.GONE);
        mEmailBindView.setVisibility(View.GONE);
        mEmailBoundView.setVisibility(View.GONE);

        // Without user info, only the tab selection and panel visibility have been reset; the tab
        // row is left as the layout defines it.
        if(mUserInfo == null){return;}
        // 全部绑定
        if(mUserInfo.getPhoneInfo().isIsAuthPhone() && mUserInfo.getEmailInfo().isIsAuthEmail()) {
            mSelectLayout.setVisibility(View.GONE);
            mPhoneBoundView.setVisibility(View.VISIBLE);
            mPhoneBindView.setVisibility(View.GONE);
            mEmailBoundView.setVisibility(View.VISIBLE);
            mEmailBindView.setVisibility(View.GONE);

        } else {
            mSelectLayout.setVisibility(View.VISIBLE);
            mPhoneBind.setSelected(true);
        }

        if(mUserInfo.getPhoneInfo().isIsAuthPhone()){
            mPhoneBoundView.setVisibility(View.VISIBLE);
            mPhoneBindView.setVisibility(View.GONE);

            // The gift button lives in the bound phone panel, so its state is refreshed only when
            // that panel is shown.
            changeGetBindPhoneGiftButton(mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo().isGetBindPhoneGift());
        } else {
            mPhoneBoundView.setVisibility(View.GONE);
            mPhoneBindView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the phone tab, hides both email panels, and shows the bound or entry phone panel
     * according to the cached auth flag. setBindPhone also calls it after a successful bind, which
     * flips the panel to the bound view.
     */
    private void phoneLayoutIsChosen() {
        mPhoneBind.setSelected(true);
        mEmailBind.setSelected(false);
        mEmailBoundView.setVisibility(View.GONE);
        mEmailBindView.setVisibility(View.GONE);
        if (mUserInfo.getPhoneInfo().isIsAuthPhone()) {
            mPhoneBoundView.setVisibility(View.VISIBLE);
            mPhoneBindView.setVisibility(View.GONE);
        } else {
            mPhoneBoundView.setVisibility(View.GONE);
            mPhoneBindView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The email counterpart of phoneLayoutIsChosen. setBindEmailByVcode calls it after a
     * successful bind so that the bound address panel appears.
     */
    private void emailLayoutIsChosen() {
        mEmailBind.setSelected(true);
        mPhoneBind.setSelected(false);
        mPhoneBoundView.setVisibility(View.GONE);
        mPhoneBindView.setVisibility(View.GONE);
        if (mUserInfo.getEmailInfo().isIsAuthEmail()) {
            mEmailBoundView.setVisibility(View.VISIBLE);
            mEmailBindView.setVisibility(View.GONE);
        } else {
            mEmailBoundView.setVisibility(View.GONE);
            mEmailBindView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the area list from ConfigManager. If the list is empty or null, it logs and returns,
     * leaving mAreaCode as it was (null on first build) and the label without a click listener. An
     * area already chosen is kept; otherwise the first entry becomes the default. Tapping the
     * label opens a list dialog of the entry texts. The chosen index maps straight back into
     * areaCodes, because areas was filled in the same order.
     */
    private void initAreaCodes() {
        final ArrayList<AreaCode> areaCodes = ConfigManager.getAreaCodes(getContext());
        if(areaCodes == null || areaCodes.isEmpty()){
            LogUtil.e("获取不到手机区号");
            return;
        }
        if(mAreaCode == null) {
            mAreaCode = areaCodes.get(0);
        }
        mPhoneAreaCodeView.setText(mAreaCode.getText());
        final String[] areas = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            areas[i] = areaCodes.get(i).getText();
        }
        mPhoneAreaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setItems(areas, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAreaCode = areaCodes.get(which);
                        mPhoneAreaCodeView.setText(mAreaCode.getText());
                    }
                }).show();
            }
        });
    }

    /**
     * For phone and then email, the remaining cooldown is the stored send time plus 60000 ms minus
     * now. A timer starts only when 1000 to 60000 ms remain; for example, a code sent 15000 ms ago
     * leaves 45000 ms and counts down from 45. Every call re-checks both, so sending a phone code
     * also restarts a running email countdown from its stored time.
     */
    private void initCountDownTime() {
        long value = SPUtil.getLong(getContext(), SEND_PHONE_CODE_TIME) + 60 * 1000 - System.currentTimeMillis();
        if (value <= 60 * 1000 && value >= 1000) {
            // Cancels the earlier phone timer so that only one timer writes to the button.
            if(mPhoneTimer != null){
                mPhoneTimer.cancel();
            }
            mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            final String second = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mPhoneTimer = new CountDownTimer(value, 1000) {
                @Override
                public void onTick(long l) {
                    // Shows whole seconds left. Integer division truncates, so 45999 ms shows 45.
                    mPhoneVcodeView.setText(l / 1000 + second);
                }

                @Override
                public void onFinish() {
                    // Restores the active background and the retry text, and makes the button
                    // clickable again.
                    mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mPhoneVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mPhoneVcodeView.setClickable(true);
                }
            }.start();
        }

        // The same computation for the email button, using its own stored send time.
        value = SPUtil.getLong(getContext(), SEND_EMAIL_CODE_TIME) + 60 * 1000 - System.currentTimeMillis();

        if(value <= 60*1000 && value >= 1000){
            // Cancels the earlier email timer so that only one timer writes to the email button.
            if(mEmailTimer != null){
                mEmailTimer.cancel();
            }
            mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            final String second = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mEmailTimer = new CountDownTimer(value, 1000) {
                @Override
                public void onTick(long l) {
                    mEmailVcodeView.setText(l / 1000 + second);
                }

                @Override
                public void onFinish() {
                    mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mEmailVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mEmailVcodeView.setClickable(true);
                }
            }.start();
        }
    }

    @Override
    public void setGoods(GoodsGet goodsGet) {
        super.setGoods(goodsGet);
    }

    @Override
    public void setSendVcode(SendVcode sendVcode) {
        super.setSendVcode(sendVcode);
        if(sendVcode == null){
            return;
        }
        // Only shows the server's message. The cooldown was already started when the request was
        // made.
        toast(sendVcode.getMessage());
    }

    @Override
    public void setBindEmailByVcode(BindEmailByVcode bindEmailByVcode, String email) {
        super.setBindEmailByVcode(bindEmailByVcode, email);
        if(bindEmailByVcode == null){
            return;
        }
        toast(bindEmailByVcode.getMessage());
        // A message is shown for every reply, but only a "1000" reply marks the cached email as
        // authenticated with the submitted address, writes the user info back into mMemberInfo,
        // publishes it, and switches to the email tab.
        if("1000".equals(bindEmailByVcode.getCode())) {
            if (mUserInfo != null && mUserInfo.getEmailInfo() != null) {
                mUserInfo.getEmailInfo().setIsAuthEmail(true);
                mUserInfo.getEmailInfo().setEmail(email);

                mMemberInfo.getResult().setUserInfo(mUserInfo);

                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            emailLayoutIsChosen();
        }
    }

    @Override
    public void setBindPhone(BindPhone bindPhone) {
        super.setBindPhone(bindPhone);
        if(bindPhone == null){
            return;
        }

        toast(bindPhone.getMessage());
        // Like the email case, but the bound number is taken from the reply's result instead of
        // the typed input.
        if("1000".equals(bindPhone.getCode())) {
            if (mUserInfo != null && mUserInfo.getPhoneInfo() != null) {
                mUserInfo.getPhoneInfo().setIsAuthPhone(true);
                mUserInfo.getPhoneInfo().setPhone(bindPhone.getResult().getPhone());

                mMemberInfo.getResult().setUserInfo(mUserInfo);

                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            phoneLayoutIsChosen();
        }
    }

    /**
     * Always makes the gift button visible. true means the gift is already taken, so the button is
     * grey and unclickable; false gives the active background and makes it clickable.
     */
    public void changeGetBindPhoneGiftButton(boolean isGotShow){
        mPhoneBoundReceiveView.setVisibility(View.VISIBLE);

        mPhoneBoundReceiveView.setBackgroundResource(isGotShow?R.drawable.m_twpf_rectangle_a6a6a6:R.drawable.m_twpf_rectangle_2eade4);
        mPhoneBoundReceiveView.setClickable(isGotShow?false:true);
    }

    @Override
    public void setGetBindPhoneGiftResult(String code, String message) {

        // Only "e1000" greys the button; the message is shown for every code.
        if("e1000".equals(code)){
            changeGetBindPhoneGiftButton(true);
        }
        toast(message);
    }

    /**
     * Builds and shows a dialog that is not cancelable, so Back and outside touches do not close
     * it. The serial row is hidden when serial is empty. Tapping the content, the confirm button
     * or the close button dismisses it. The returned dialog is already showing.
     */
    public static Dialog createCommonDialog(Context context, String content, String serial){

        View contentView = LayoutInflater.from(context).inflate(R.layout.m_twpf_dialog_sign,null);
        ImageView closeButton = contentView.findViewById(R.id.dialog_close);
        TextView contentText = contentView.findViewById(R.id.dialog_content);

        LinearLayout serialLayout = contentView.findViewById(R.id.dialog_gift_serial_layout);
        TextView serialText = contentView.findViewById(R.id.dialog_gift_serial);
        TextView confirmButton = contentView.findViewById(R.id.confirm);

        final Dialog dialog = new Dialog(context, R.style.m_twpf_cs_dialog);
        dialog.setCancelable(false);

        contentText.setText(content);
        if(EfunStringUtil.isEmpty(serial)){
            serialLayout.setVisibility(View.GONE);
        } else {
            serialText.setText(serial);
        }

        // The content fills the dialog window in both directions.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(contentView, layoutParams);
        dialog.show();

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }

    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void onDestroy() {
        // Cancels any running cooldown so that its callbacks stop touching this fragment's views.
        // The stored send times remain, so a reopened page resumes the countdown.
        super.onDestroy();
        if(mPhoneTimer != null){
            mPhoneTimer.cancel();
        }
        if(mEmailTimer != null){
            mEmailTimer.cancel();
        }
    }
}
