/*
 * Static entry point for the login and account screens. login stores the caller's listener, shows
 * an announcement dialog when a URL is configured, then shows a protocol dialog unless it was
 * already accepted or no protocol URL exists, and finally opens the PageContainer activity. The
 * listener is shared static state, so loginSucceed and loginCancel report to whichever listener
 * the latest login call passed. setLoginInfo saves auto-login data, logs a login event and fetches
 * VIP tips, which may show a dialog. The other methods open the customer service and account
 * management screens, clear login data on logout, and read stored login fields and payment
 * domains.
 */
package com.talnora.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.bean.LoginBean;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.managers.InitializationHelper;
import com.talnora.tc.modules.announcement.AnnouncementDialog;
import com.talnora.tc.modules.manage.ManageDialog;
import com.talnora.tc.modules.protocol.MessageDialog;
import com.talnora.tc.modules.protocol.ProtocolDialog;
import com.talnora.tc.modules.vip.VipDialog;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.VipMessageEntity;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块接口
 */
public class EfunTwuiEntrance {
    public final static String VERSION_CODE = "6.4.6";
    /**
     * Set on each login call and never cleared, so a later login replaces it and loginSucceed or
     * loginCancel reach the last registered listener.
     */
    private static OnLoginListener mLoginListener;

    /**
     * 初始化动态域名和开关数据
     * @param context 上下文对象
     */
    public static void init(Context context) {
        // Also called by S2SAdvert on every service run, not only by the game.
        InitializationHelper.initDynamicDomain(context);
        InitializationHelper.initSwitchData(context);
    }

    /**
     * The listener is stored before any dialog appears, so loginSucceed or loginCancel called from
     * the later screens reach it.
     */
    public static void login(final Context context, final OnLoginListener listener) {
        mLoginListener = listener;
        //公告是否存在
        if (TextUtils.isEmpty(DataHelper.getAnnouncementUrl(context)))
            showProtocolOrLoginPage(context);
         else {
            // With an announcement, login continues only when this dialog is cancelled. Nothing
            // else here calls showProtocolOrLoginPage for that case.
            AnnouncementDialog announcementDialog = new AnnouncementDialog(context);
            announcementDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showProtocolOrLoginPage(context);
                }
            });
            announcementDialog.show();
        }
    }

    private static void showProtocolOrLoginPage(final Context context) {
        boolean protocolDialogDisplay = DataHelper.getProtocolDialogDisplay(context);
        final String protocolUrl = DataHelper.getProtocolUrl(context);
        // The protocol step is skipped when it was accepted before or no protocol URL is
        // configured. For example, a false flag and an empty URL open PageContainer directly.
        if (protocolDialogDisplay || TextUtils.isEmpty(DataHelper.getProtocolUrl(context)))
            context.startActivity(new Intent(context.getApplicationContext(), PageContainer.class));
        else {
            // The context is cast to Activity here, so the caller must pass an Activity when the
            // protocol has to be shown.
            new ProtocolDialog((Activity) context, protocolUrl, new ProtocolDialog.CallBack() {
                @Override
                public void onAgree() {
                    // Recording agreement first means the next login skips this dialog and goes
                    // straight to PageContainer.
                    DataHelper.setProtocolDialogDisplay(context, true);
                    Intent intent = new Intent(context.getApplicationContext(), PageContainer.class);
                    context.startActivity(intent);
                }

                @Override
                public void onDisagree() {
                    // Declining does not end the login at once; a MessageDialog offers agreement a
                    // second time.
                    showProtocolDialog(context);
                }

                @Override
                public void onCancel() {
                    // Closing the dialog ends the login as cancelled, which also clears auto-login
                    // data.
                    loginCancel(context);
                }
            }).show();
        }
    }

    /**
     * This second chance after a refusal behaves like ProtocolDialog on agreement, while declining
     * or closing ends the login as cancelled.
     */
    private static void showProtocolDialog(final Context context) {
        new MessageDialog(context, new MessageDialog.CallBack() {
            @Override
            public void onAgree() {
                DataHelper.setProtocolDialogDisplay(context, true);
                Intent intent = new Intent(context.getApplicationContext(), PageContainer.class);
                context.startActivity(intent);
            }

            @Override
            public void onDisagree() {
                loginCancel(context);
            }

            @Override
            public void onCancel() {
                loginCancel(context);
            }
        }).show();
    }

    /**
     * The context is not used. Nothing happens if login was never called, because the listener is
     * then null.
     */
    public static void loginSucceed(Context context, LoginResultEntity loginResultEntity) {
        if (mLoginListener != null)
            mLoginListener.onSuccess(loginResultEntity);
    }

    public static void loginCancel(Context context) {
        // Auto-login data is cleared before the listener is told, so a cancelled login leaves no
        // saved session behind.
        DataHelper.clearAutoLoginInfo(context);
        if (mLoginListener != null)
            mLoginListener.onCancel();
    }

    /**
     * 切换帐号或游客转换成正式帐号后，重新设置自动登录的信息
     * @param activity 上下文对象，建议使用Activity
     * @param data 需要自动登录保存的信息
     */
    public static void setLoginInfo(Activity activity, LoginBean data) {
        // Saving runs before the null checks, and the two steps below each need both data and its
        // inner data to be non-null.
        DataHelper.saveAutoLoginInfo(activity, data);
        //处理可能不是e1000的情况
        if (data != null && data.getData() != null && "e1000".equals(data.getCode()))
            TrackUtil.loginEvent(activity, data.getData().getUserId()+"");
        // The VIP request is sent whenever inner data exists, whatever the code, unlike the login
        // event above, which needs "e1000".
        if (data != null && data.getData() != null)
            getVipTips(activity, data.getData().getUserId(), data.getData().getSign(), data.getData().getTimestamp());
    }

    //注销
    public static void logout(Context context) {
        // Same as logout with no listener: the data is cleared and the event logged, but no
        // callback runs.
        logout(context, null);
    }

    /**
     * 注销，清除自动登录信息
     * @param context 上下文对象，建议使用Activity
     * @param listener 注销后的监听回调，注销后的具体操作由使用者自定义
     */
    public static void logout(Context context, EfunLogoutListener listener) {
        DataHelper.clearAutoLoginInfo(context);
        TrackUtil.eventLog(context, "autoLoginOut");
        // afterLogout runs only after the auto-login data is cleared and the logout event is
        // logged.
        if (listener != null)
            listener.afterLogout();
    }

    /**
     * 调用此接口可进入客服页面
     * @param context 上下文对象
     * @param customerServiceBean 客服页面所需要的一些相关数据和一些UI控制等
     */
    public static void startCustomerService(Context context, EfunCustomerServiceBean customerServiceBean) {
        // Each check logs and returns without opening anything. The bean travels as the extra
        // "EfunCustomerServiceBean", which the activity must read under the same key.
        if (customerServiceBean == null) {
            EfunLogUtil.logE("EfunCustomerServiceBean is null");
            return;
        }
        if (context == null) {
            EfunLogUtil.logE("Activity which CustomerServiceDialog attached is null");
            return;
        }
        Intent intent = new Intent(context, EfunCustomerService.class);
        intent.putExtra("EfunCustomerServiceBean", customerServiceBean);
        context.startActivity(intent);
    }

    /**
     * 调用此接口可进入帐号管理页面
     * @param context 上下文对象，需要是Activity
     * @param changedListener 游客帐号转换成通行证帐号后的回调
     */
    public static void startAccountManager(Context context, EfunLogoutListener changedListener) {
        // Passes null as the switch listener.
        startAccountManager(context, changedListener, null);
    }

    /**
     * 调用此接口可进入帐号管理页面
     * @param context 上下文对象，需要是Activity
     * @param changedListener 游客帐号转换成通行证帐号后的回调
     * @param switchListener 切换帐号后的回调
     */
    public static void startAccountManager(Context context, EfunLogoutListener changedListener, EfunLogoutListener switchListener) {
        // A null context returns silently. Any other context must be an Activity for the cast
        // below to succeed.
        if (context == null)
            return;
        new ManageDialog((Activity) context, changedListener, switchListener).show();
    }

    /**
     * 获取最后登录的帐号
     * @param context 上下文对象
     * @return 帐号
     */
    public static String getAccount(Context context) {
        return DataHelper.getLastAccount(context);
    }

    /**
     * 获取登录类型
     * @param context 上下文对象
     * @return 登录类型
     */
    public static String getLoginType(Context context) {
        return DataHelper.getLoginType(context);
    }

    /**
     * 获取登录之后的签名
     * @param context 上下文对象
     * @return 签名
     */
    public static String getLoginSign(Context context) {
        return DataHelper.getLoginSign(context);
    }

    /**
     * 获取登录之后的一个时间戳
     * @param context 上下文对象
     * @return 时间戳
     */
    public static String getLoginTimeStamp(Context context) {
        return DataHelper.getLoginTimeStamp(context);
    }

    /**
     * 得到动态配置中的efun支付优先域名
     * @param context 上下文对象
     * @return efun支付优先域名
     */
    public static String getEfunPayPreferredUrl(Context context) {
        return DomainHelper.getEfunPayPreferredUrl(context);
    }

    /**
     * 得到动态配置中的efun支付备用域名
     * @param context 上下文对象
     * @return efun支付备用域名
     */
    public static String getEfunPaySpareUrl(Context context) {
        return DomainHelper.getEfunPaySpareUrl(context);
    }

    /**
     * Posts uid, game code, sign, timestamp and language with fixed platform "tn" and category
     * "login" to getTipsMessage.shtml. It uses the dynamic platform preferred domain with the
     * spare domain as fallback, and a failure is only logged.
     */
    private static void getVipTips(final Activity activity, final String userId, final String sign, final String timeStamp) {
        // The finishing check is made here and again in onSuccess, because the response can arrive
        // after the activity has started finishing.
        if (activity.isFinishing())
            return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("gameCode", EfunResConfiguration.getGameCode(activity));
        params.put("platform", "tn");
        params.put("sign", sign);
        params.put("timestamp", timeStamp);
        params.put("language", EfunResConfiguration.getSDKLanguage(activity));
        params.put("category", "login");
        HttpRequestClient.newCall(new RequestBeen.Builder()
                .preferredDomain(EfunDynamicUrl.getDynamicUrl(activity, "efunPlatformPreferredUrl"))
                .spareDomain(EfunDynamicUrl.getDynamicUrl(activity, "efunPlatformSpareUrl"))
                .interfaceAddr("getTipsMessage.shtml").params(params).callback(new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (activity.isFinishing())
                    return;
                LogUtil.logJson("getVipTips", response);
                // Gson gives null for an empty body, which the check below handles. Malformed JSON
                // makes fromJson throw JsonSyntaxException.
                VipMessageEntity vipMessageEntity = new Gson().fromJson(response, VipMessageEntity.class);
                if (vipMessageEntity != null && "e1000".equals(vipMessageEntity.getCode()) &&
                        vipMessageEntity.getData() != null) {
                    // Image mode takes priority. When imgFlag is set, only the image list is
                    // checked and the method returns even if tips text exists. For example,
                    // imgFlag true with no images and two tips shows nothing.
                    if (vipMessageEntity.getData().isImgFlag()) {
                        if (vipMessageEntity.getData().getImage() == null ||
                                vipMessageEntity.getData().getImage().isEmpty())
                            EfunLogUtil.logD("VIP信息图片集合为空");
                        else
                            showVipDialog(activity, vipMessageEntity, userId, sign, timeStamp);
                        return;
                    }
                    // In text mode the dialog shows only when the tips list has at least one
                    // entry.
                    if (vipMessageEntity.getData().getTips() == null ||
                            vipMessageEntity.getData().getTips().isEmpty())
                        EfunLogUtil.logD("VIP文本内容集合为空");
                    else
                        showVipDialog(activity, vipMessageEntity, userId, sign, timeStamp);
                }
            }

            @Override
            public void onError() {
                EfunLogUtil.logD("获取会员tips信息失败");
            }
        }).build(), activity, HttpRequestClient.Request.POST).execute();
    }

    /**
     * The dialog gets the response data together with the login's uid, sign and timestamp through
     * setContent.
     */
    private static void showVipDialog(Activity activity, VipMessageEntity vipMessageEntity,
                                      String userId, String sign, String timeStamp) {
        VipDialog vipDialog = new VipDialog(activity);
        vipDialog.setContent(vipMessageEntity.getData(), userId, sign, timeStamp);
        vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        vipDialog.show();
    }
}
