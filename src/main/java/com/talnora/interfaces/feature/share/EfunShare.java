/*
 * Routes a share request to a platform-specific IEfunShare built by EfunShareFactory. In test
 * mode, share first checks the activity, the thread and the EfunShareEntity and reports a
 * DetailModel through LogUtil, but it goes on sharing whatever that result is. Off the main thread
 * it only calls showMsg; on the main thread it tracks a per-platform event, creates the delegate
 * and forwards the entity to it. The created delegate is kept in mEfunShareDelegate, so
 * onActivityResult reaches whichever delegate the latest share or shouldShareWithType call made.
 */
package com.talnora.interfaces.feature.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.LogUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.util.EfunSDKUtil;
import com.talnora.vk.sdk.entrance.VkManager;

/**
 * 分享调用接口
 */
public class EfunShare extends EfunBaseDelegate implements IEfunShare {

    private static final String TAG = "EfunShare";
    /**
     * Last delegate returned by EfunShareFactory; every share and shouldShareWithType call
     * replaces it, and onActivityResult reads it.
     */
    private IEfunShare mEfunShareDelegate;

    /**
     * The share logic below switches on EfunShareType, not on these int codes, which run from 3680
     * for GPLUS to 3686.
     */
    public static final int SHARE_TWITTER = 3681;
    public static final int SHARE_WECHAT = 3682;
    public static final int SHARE_WHATSAPP = 3683;
    public static final int SHARE_LINE = 3684;
    public static final int SHARE_INSTARRAM = 3685;
    public static final int SHARE_MESSENGER = 3686;
    public static final int SHARE_GPLUS = 3680;

    @Override
    public void init(Activity activity) {

    }


    @Override
    public void onApplicationCreate(Context context) {
        // VK is set up at application start only when EfunSDKUtil.isVKImp reports VK for this
        // context; other platforms need nothing here.
        if (EfunSDKUtil.isVKImp(context))
            VkManager.getInstance().vkInit(context);
    }

    /**
     * 在测试模式下上报参数检查结果，然后记录分享事件并交给对应平台的实现处理。
     *
     * @param activity         {@link Activity} for share, must be called on the main thread
     * @param mEfunShareEntity {@link EfunShareEntity} data, must not be empty
     */
    @Override
    public void share(final Activity activity, final EfunShareEntity mEfunShareEntity) {

        // The whole check block runs only in test mode and only produces a report; an ERROR result
        // does not stop the share further down.
        if (LogUtil.isTestMode()) {
            // The key starts as SHARE and the branches below replace it, so it stays SHARE when
            // none sets one, e.g. a WeChat image share whose WechatShareType is none of the three
            // handled values.
            final DetailModel detailModel = new DetailModel();
            detailModel.setKey("SHARE");
            detailModel.setDescription("分享");
            // Both conditions are tested together, so a null activity and a background thread give
            // the same ERROR, whose message names the main thread and the current thread.
            if (isMainThread() && activity != null) {
                if (mEfunShareEntity == null) {
                    detailModel.setResult("ERROR");
                    detailModel.setResultInfo("分享接口参数集合EfunShareEntity应不为空，否则影响功能的正常使用");
                } else {
                    if (mEfunShareEntity.getShareType() == null) {
                        detailModel.setResult("ERROR");
                        detailModel.setResultInfo("分享接口参数的分享类型为空");
                        detailModel.setRemarkJson(mEfunShareEntity.toString());
                    } else {
                        // A share counts as an image share when at least one bitmap is given or
                        // the local picture path is non-empty; this test comes before the text
                        // fields, so an entity with both an image and a link is reported as an
                        // image share.
                        Bitmap[] bitmaps = mEfunShareEntity.getLocalPictureBitmaps();
                        String path = mEfunShareEntity.getShareLocalPictureUrl();

                        if ((bitmaps != null && bitmaps.length > 0) || !TextUtils.isEmpty(path)) {
                            // UNKNOWN marks parameters that look usable; only a type without an
                            // image case below turns it into ERROR.
                            detailModel.setResult("UNKNOWN");
                            switch (mEfunShareEntity.getShareType()) {

                                case EFUN_SHARE_FACEBOOK:
                                    detailModel.setKey("SHARE_IMAGE_FB");
                                    detailModel.setValue("FB图片分享");
                                    break;
                                case EFUN_SHARE_TWITTER:
                                    detailModel.setKey("SHARE_IMAGE_TWITTER");
                                    detailModel.setValue("Twitter图片分享");
                                    break;
                                case EFUN_SHARE_LINE:
                                    detailModel.setKey("SHARE_IMAGE_LINE");
                                    detailModel.setValue("Line图片分享");
                                    break;
                                case EFUN_SHARE_WECHAT:
                                    switch (mEfunShareEntity.getWechatShareType()) {
                                        case WxFriend:
                                            detailModel.setKey("SHARE_IMAGE_WECHAT_FRIEND");
                                            detailModel.setValue("Wechat图片朋友分享");
                                            break;
                                        case WxFriendCircle:
                                            detailModel.setKey("SHARE_IMAGE_WECHAT_TIMELINE");
                                            detailModel.setValue("Wechat图片朋友圈分享");
                                            break;
                                        case WxFavorite:
                                            detailModel.setKey("SHARE_IMAGE_WECHAT_FAVORITE");
                                            detailModel.setValue("Wechat图片收藏");
                                            break;
                                    }
                                    break;
                                case EFUN_SHARE_VK:
                                    detailModel.setKey("EFUN_SHARE_VK");
                                    detailModel.setValue("VK图片分享");
                                    break;
                                case EFUN_SHARE_INSTAGRAM:
                                    detailModel.setKey("SHARE_IMAGE_IG");
                                    detailModel.setValue("IG图片分享");
                                    break;
                                case EFUN_SHARE_WHATSAPP:
                                    detailModel.setKey("SHARE_IMAGE_WHATSAPP");
                                    detailModel.setValue("Whatsapp图片分享");
                                    break;
                                case EFUN_SHARE_MESSENGER:
                                    detailModel.setKey("SHARE_IMAGE_MESSENGER");
                                    detailModel.setValue("Messenger图片分享");
                                    break;

                                // KAKAO has no image case, so a KAKAO image share lands here and
                                // is marked ERROR.
                                default:
                                    detailModel.setResult("ERROR");
                                    detailModel.setResultInfo("分享接口参数异常，无法识别可分享图片的分享类型");
                                    break;
                            }
                        } else if (TextUtils.isEmpty(mEfunShareEntity.getShareLinkUrl())
                                && TextUtils.isEmpty(mEfunShareEntity.getShareContent())
                                && TextUtils.isEmpty(mEfunShareEntity.getShareDescription())) {
                            detailModel.setResult("ERROR");
                            detailModel.setResultInfo("分享接口参数异常，缺失传入分享内容的相关参数，具体参考以下的参数详细信息");
                        } else {
                            detailModel.setResult("UNKNOWN");

                            // INSTAGRAM has no link case, so a text-only Instagram share falls to
                            // default and is marked ERROR.
                            switch (mEfunShareEntity.getShareType()) {
                                case EFUN_SHARE_FACEBOOK:
                                    detailModel.setKey("SHARE_LINK_FB");
                                    detailModel.setValue("FB链接分享");
                                    break;
                                case EFUN_SHARE_TWITTER:
                                    detailModel.setKey("SHARE_LINK_TWITTER");
                                    detailModel.setValue("Twitter链接分享");
                                    break;
                                case EFUN_SHARE_LINE:
                                    detailModel.setKey("SHARE_LINK_LINE");
                                    detailModel.setValue("Line链接分享");
                                    break;
                                // WeChat link shares are always keyed as the friend variant;
                                // WechatShareType is not read on this path.
                                case EFUN_SHARE_WECHAT:
                                    detailModel.setKey("SHARE_LINK_WECHAT_FRIEND");
                                    detailModel.setValue("Wechat链接朋友分享");
                                    break;
                                case EFUN_SHARE_VK:
                                    detailModel.setKey("SHARE_LINK_VK");
                                    detailModel.setValue("VK链接分享");
                                    break;
                                case EFUN_SHARE_WHATSAPP:
                                    detailModel.setKey("SHARE_LINK_WHATSAPP");
                                    detailModel.setValue("Whatsapp链接分享");
                                    break;
                                case EFUN_SHARE_MESSENGER:
                                    detailModel.setKey("SHARE_LINK_MESSENGER");
                                    detailModel.setValue("Messenger链接分享");
                                    break;
                                case EFUN_SHARE_KAKAO:
                                    detailModel.setKey("SHARE_LINK_KK");
                                    detailModel.setValue("Kakao分享");
                                    // Kakao is the only platform with an extra required field:
                                    // without a template ID the result becomes ERROR even though
                                    // its key is already set.
                                    if (TextUtils.isEmpty(mEfunShareEntity.getTemplateId())) {
                                        detailModel.setResult("ERROR");
                                        detailModel.setResultInfo("Kakao分享参数异常，缺失传入模板ID参数");
                                    }
                                    break;

                                default:
                                    detailModel.setResult("ERROR");
                                    detailModel.setResultInfo("分享接口参数异常，无法识别可分享链接的分享类型");
                                    break;
                            }
                        }
                        // The entity's toString is attached on every path that reached a non-null
                        // share type, so the report carries the full parameters.
                        detailModel.setRemarkJson(mEfunShareEntity.toString());
                    }
                }
            } else {
                detailModel.setResult("ERROR");
                detailModel.setResultInfo("分享接口的上下文Activity应不为空，且应在主线程调用，主线程：" + Looper.getMainLooper().getThread().getName()
                        + ", 当前线程：" + Thread.currentThread().getName());
            }

            // Sent once per call in test mode, whichever branch set the result.
            LogUtil.report(detailModel);
        }

        // Off the main thread the call ends after showMsg, so no event is tracked and no delegate
        // is created.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }

        // Maps the share type to a tracking event name; any EfunShareType without its own case,
        // such as EFUN_SHARE_TWITTER... falls to default and is tracked as plain "share".
        String event = "";
        switch (mEfunShareEntity.getShareType()) {
            case EFUN_SHARE_FACEBOOK:
                event = "share_fb";
                break;
            case EFUN_SHARE_TWITTER:
                event = "share_twitter";
                break;
            case EFUN_SHARE_LINE:
                event = "share_line";
                break;
            case EFUN_SHARE_WECHAT:
                event = "share_wechat";
                break;
            case EFUN_SHARE_MESSENGER:
                event = "share_messenger";
                break;
            case EFUN_SHARE_INSTAGRAM:
                event = "share_instagram";
                break;
            case EFUN_SHARE_KAKAO:
                event = "share_kakao";
                break;
            case EFUN_SHARE_VK:
                event = "share_vk";
                break;
            case EFUN_SHARE_WHATSAPP:
                event = "share_whatsapp";
                break;
            default:
                event = "share";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            // The event is tracked before the delegate runs, so it is recorded even if the
            // platform share fails later.
            EfunEventMgr.trackEvent(activity, new EfunTrackingEventEntity.TrackingEventBuilder(event)
                    .setTrackingChannel(126)
                    .build());
        }

        EfunLogUtil.logD(TAG, "EfunShareEntity --> " + mEfunShareEntity.toString());
        // The factory picks the delegate from the activity and the entity; storing it in the field
        // lets a later onActivityResult reach the same delegate.
        mEfunShareDelegate = EfunShareFactory
                .getInstance()
                .create(activity, mEfunShareEntity);
        mEfunShareDelegate.share(activity, mEfunShareEntity);
    }

    @Override
    public boolean shouldShareWithType(final Activity activity, EfunShareType efunShareType) {
        // Only the share type matters for picking the delegate here, so the entity carries it with
        // every other field null and the boolean false. The new delegate also replaces the one
        // left by an earlier share, so results arriving afterwards go to it.
        mEfunShareDelegate = EfunShareFactory.getInstance().create(activity, new EfunShareEntity(efunShareType, null, null, null, null, null, null, false, null, null, null, null));
        return mEfunShareDelegate.shouldShareWithType(activity, efunShareType);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The field stays null until share or shouldShareWithType has run, so results that arrive
        // earlier are ignored.
        if (mEfunShareDelegate != null) {
            mEfunShareDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

}
