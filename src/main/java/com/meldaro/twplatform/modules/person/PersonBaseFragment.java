/*
 * Gives the person-module fragments one shared PersonPresenter, a progress dialog that is built
 * once and reused, and presenter callbacks that by default only write their argument to the debug
 * log. Subclasses override the callbacks they need and call super first, so the log line is kept.
 * The presenter is created in the constructor, so it exists before any lifecycle method runs.
 * getPresenter hands that same instance to the base class.
 */
package com.meldaro.twplatform.modules.person;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.base.BaseFragment;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.modules.person.bean.AppGetGifts;
import com.meldaro.twplatform.modules.person.bean.BindAccount;
import com.meldaro.twplatform.modules.person.bean.BindEmailByVcode;
import com.meldaro.twplatform.modules.person.bean.BindPhone;
import com.meldaro.twplatform.modules.person.bean.GiftGetGift;
import com.meldaro.twplatform.modules.person.bean.GiftHandleGiftStatus;
import com.meldaro.twplatform.modules.person.bean.GiftMaxCreatedTime;
import com.meldaro.twplatform.modules.person.bean.GiftMyGifts;
import com.meldaro.twplatform.modules.person.bean.GiftSerial;
import com.meldaro.twplatform.modules.person.bean.GoodsGet;
import com.meldaro.twplatform.modules.person.bean.MemberGetReward;
import com.meldaro.twplatform.modules.person.bean.MsgUnreadCount;
import com.meldaro.twplatform.modules.person.bean.PointSurplus;
import com.meldaro.twplatform.modules.person.bean.SendVcode;
import com.meldaro.twplatform.util.LogUtil;

public class PersonBaseFragment extends BaseFragment {

    private static final String LOG_TAG = "PersonBaseFragment";

    /**
     * Protected so subclasses can start requests on it directly; one instance per fragment, never
     * replaced after construction.
     */
    protected PersonPresenter mPersonPresenter;
    /**
     * Stays null until the first showLoading call and is then reused; hideLoading relies on that
     * null to know nothing was shown yet.
     */
    private Dialog loading;

    public PersonBaseFragment() {
        mPersonPresenter = new PersonPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns the field rather than a new presenter, so the base class and subclass code
        // always talk to the same object.
        return mPersonPresenter;
    }

    /**
     * The first call builds a dialog in the module's dialog style whose only content is a
     * ProgressBar, and later calls just show it again. Both steps use getContext, so this should
     * run while the fragment is attached.
     */
    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(getContext(), R.style.m_twpf_dialog);
            ProgressBar progressBar = new ProgressBar(getContext());
            loading.setContentView(progressBar);
        }
        loading.show();
    }

    /**
     * Does nothing when showLoading never ran. The field is not cleared on dismiss, so a later
     * showLoading reuses the same dialog.
     */
    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    // Presenter回调
    public void setGiftMaxCreatedTime(GiftMaxCreatedTime giftMaxCreatedTime) {
        // Default callback bodies like this one only log. PersonFragment and SerialFragment
        // override several of them and call super first, so the log still appears before their own
        // handling.
        LogUtil.d(LOG_TAG, "setGiftMaxCreatedTime : " + giftMaxCreatedTime);
    }

    public void setGiftHandleGiftStatus(GiftHandleGiftStatus giftHandleGiftStatus) {
        LogUtil.d(LOG_TAG, "setGiftHandleGiftStatus : " + giftHandleGiftStatus);
    }

    public void setMsgUnreadCount(MsgUnreadCount msgUnreadCount) {
        LogUtil.d(LOG_TAG, "setMsgUnreadCount : " + msgUnreadCount);
    }

    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        LogUtil.d(LOG_TAG, "setImageUpLoadResult : " + imageUpLoad);
    }

    public void setBindAccount(BindAccount bindAccount) {
        LogUtil.d(LOG_TAG, "setBindAccount : " + bindAccount);
    }

    public void setBindPhone(BindPhone bindPhone) {
        LogUtil.d(LOG_TAG, "setBindPhone : " + bindPhone);
    }

    public void setSendVcode(SendVcode sendVcode) {
        LogUtil.d(LOG_TAG, "setSendVcode : " + sendVcode);
    }

    public void setPointSurplus(PointSurplus pointSurplus) {
        LogUtil.d(LOG_TAG, "setPointSurplus : " + pointSurplus);
    }

    public void setMemberGetReward(MemberGetReward memberGetReward) {
        LogUtil.d(LOG_TAG, "setMemberGetReward : " + memberGetReward);
    }

    public void setGiftGetGift(GiftGetGift giftGetGift, String message) {
        // The result object and the message are logged as two separate lines.
        LogUtil.d(LOG_TAG, "setGiftGetGift : " + giftGetGift);
        LogUtil.d(LOG_TAG, "setGiftGetGift : " + message);
    }

    public void setAppGetGifts(AppGetGifts appGetGifts) {
        LogUtil.d(LOG_TAG, "setAppGetGifts : " + appGetGifts);
    }

    public void setGiftSerial(GiftSerial giftSerial, int position) {
        LogUtil.d(LOG_TAG, "setGiftSerial : " + giftSerial);
    }

    public void setGiftMyGifts(GiftMyGifts giftMyGifts) {
        LogUtil.d(LOG_TAG, "setGiftMyGifts : " + giftMyGifts);
    }

    public void setGoods(GoodsGet goodsGet) {
        LogUtil.d(LOG_TAG, "setGoods : " + goodsGet);
    }

    public void setBindEmailByVcode(BindEmailByVcode bindEmailByVcode, String email) {
        LogUtil.d(LOG_TAG, "setBindEmailByVcode : " + bindEmailByVcode);
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        LogUtil.d(LOG_TAG, "setMemberInfo : " + memberInfo);
    }

    public void setGetBindPhoneGiftResult(String code, String message) {
        // This callback receives a raw code and message instead of a result bean, and both are
        // logged on one line.
        LogUtil.d(LOG_TAG, "setGetBindPhoneGiftResult : code = " + code + " message = " + message);
    }
}
