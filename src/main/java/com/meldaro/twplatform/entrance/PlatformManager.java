/*
 * Drives the SDK entry point for a game. startPlatform stores the session entity and asks
 * CreateManager for floating buttons; that reply triggers a member-info request, and once both
 * replies arrive with the expected codes the floating button is shown and the game's config is
 * loaded. Each start stamps a creation time that every async reply must echo back, so replies from
 * an earlier session are dropped. Button clicks open either a browser with signed query parameters
 * or PlatformActivity with the entity attached. destroyPlatform clears the session state and stops
 * online-time counting, while resume and pause continue and stop that counting.
 */
package com.meldaro.twplatform.entrance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.floating.FloatingManager;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.CreateManager;
import com.meldaro.twplatform.manager.CreateManagerCallback;
import com.meldaro.twplatform.manager.OnlineTimeCounter;
import com.meldaro.twplatform.manager.bean.FloatingButtons;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PlatformManager {
    private static final String LOG_TAG = "PlatformManager";
    /**
     * Single process-wide instance, created on the first getInstance call.
     */
    private static PlatformManager manager;
    /**
     * Millisecond stamp of the latest startPlatform call; an async reply carrying a different
     * stamp belongs to an older session and is ignored.
     */
    private long mCreateTime = 0L;
    /**
     * Set by startPlatform and cleared by destroyPlatform; startPersonPage and click handling
     * check it to know whether a session is active.
     */
    private PlatformEntity mPlatformEntity;
    private FloatingButtons mFloatButtons;
    private Activity mActivity;
    /**
     * Set only when a member-info reply passes every check, or through setMemberInfo;
     * startPersonPage refuses to open while it is null.
     */
    private MemberInfo mMemberInfo;
    /**
     * Stored by startPersonPage and exposed through getCloseCallBack; this class never invokes it
     * itself.
     */
    private OnPageCloseCallBack mCloseCallBack;

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        if (manager == null) {
            manager = new PlatformManager();
        }
        return manager;
    }

    /**
     * Only forwards the activity to DomainHelper.init; startPlatform does not call it.
     */
    public void init(Activity activity) {
        DomainHelper.init(activity);
    }

    /**
     * 开始显示SDK入口
     *
     * @param platformEntity
     */
    public void startPlatform(Activity activity, PlatformEntity platformEntity) {
        // A null activity or entity makes the call a no-op and leaves any running session in
        // place.
        if (activity != null && platformEntity != null) {
            // A second start tears down the previous session first, so its floating button is
            // hidden and its state is cleared before the new data is stored.
            if (mPlatformEntity != null) {
                destroyPlatform(activity);
            }
            // The new stamp must be set before the buttons are requested, because CreateManager
            // receives it and the callback compares the reply against it.
            mCreateTime = System.currentTimeMillis();
            mActivity = activity;
            mPlatformEntity = platformEntity;
            // The callback is registered through a static setter on CreateManager, so the most
            // recent start replaces any earlier registration.
            CreateManager.setmCallback(mCreateManagerCallback);
            CreateManager.openFloatButton(activity, platformEntity, mCreateTime);
        }
    }

    private CreateManagerCallback mCreateManagerCallback = new CreateManagerCallback() {
        @Override
        public void floatButton(FloatingButtons floatingButtons, long mCreateTime) {
            // The chained booleans short-circuit, so each getter runs only after the previous
            // check has passed. A reply is accepted only when it is non-null, has a non-empty
            // button list and code "1", and carries a stamp equal to the current session's.
            boolean valid = floatingButtons != null;
            boolean validButtons = valid && floatingButtons.getButtons() != null;
            boolean validButtonSize = validButtons && floatingButtons.getButtons().size() > 0;
            boolean validCode = validButtonSize && "1".equals(floatingButtons.getCode());
            boolean isCurrentInstance = validCode && PlatformManager.this.mCreateTime == mCreateTime;

            if (isCurrentInstance) {
                // The buttons are kept but not shown yet; display waits for the member-info reply,
                // which is requested next with the current stamp.
                PlatformManager.this.mFloatButtons = floatingButtons;
                //获取会员信息
                CreateManager.getMemberInfo(mActivity, mPlatformEntity, PlatformManager.this.mCreateTime);
            }
        }

        @Override
        public void memberInfo(MemberInfo memberInfo, long mCreateTime) {
            // A reply is accepted only with code "1000", a non-null result and the current stamp;
            // any other reply keeps the previous member info and shows nothing.
            boolean valid = memberInfo != null;
            boolean validCode = valid && "1000".equals(memberInfo.getCode());
            boolean validResult = validCode && memberInfo.getResult() != null;
            boolean isCurrentInstance = validResult && mCreateTime == PlatformManager.this.mCreateTime;

            if (isCurrentInstance) {
                // destroyPlatform clears the entity and the buttons but not mCreateTime, so a late
                // reply for a destroyed session still passes the stamp check. In that case
                // showFloatingButton returns on the null buttons, and the entity check below stops
                // config loading.
                PlatformManager.this.mMemberInfo = memberInfo;
                // 显示浮标
                showFloatingButton();
                //获取游戏配置表
                if (mPlatformEntity == null) return;
                ConfigManager.init(mActivity, mPlatformEntity.getGameCode());
            }
        }

        @Override
        public void error(String message) {
            // Failures are only logged; nothing here retries, and the session stays without a
            // floating button.
            LogUtil.e(LOG_TAG, message);
        }
    };


    /**
     * 显示浮标
     */
    private void showFloatingButton() {

        ArrayList<FloatingButtons.ButtonsBean> floatButton = new ArrayList<>();
        String[] types = new String[]{
                "newsandactivity",
                "activity",
                "person",
                "cs",
                "gift",
                "fhide",
        };
        // Covers a call made after destroyPlatform has cleared the buttons.
        if (mFloatButtons == null || mFloatButtons.getButtons() == null)
            return;
        // Walks the types in the fixed array order, so the display order comes from the array
        // rather than from the server list. Unlisted types are dropped, and a type that appears
        // twice in the reply is added twice. For example, a reply of [gift, person, other] shows
        // [person, gift].
        for (int i = 0; i < types.length; i++) {
            for (int j = 0; j < mFloatButtons.getButtons().size(); j++) {
                if (types[i].equals(mFloatButtons.getButtons().get(j).getType())) {
                    floatButton.add(mFloatButtons.getButtons().get(j));
                }
            }
        }

        FloatingManager.getInstance().showFloatingButton(mActivity, floatButton, mPlatformEntity,
                new FloatingManager.FloatingManagerCallback() {
                    @Override
                    public void onItemClicked(FloatingButtons.ButtonsBean bean) {
                        // Clicks that arrive after destroyPlatform are ignored.
                        if (mPlatformEntity == null) return;
                        Intent intent = new Intent();
                        // An unknown type matches no case and does nothing.
                        switch (bean.getType()) {
                            case "activity":
                                // Takes the URL of the first menu entry with id "4". A missing
                                // list or no match leaves the empty string, and only a toast is
                                // shown.
                                List<SwitchConfig.DataBean.MenuInfoBean> list = ConfigManager.getMenuInfoList(mActivity);

                                String url = "";
                                if (list != null && !list.isEmpty()) {
                                    for (SwitchConfig.DataBean.MenuInfoBean menuInfoBean : list) {
                                        if ("4".equals(menuInfoBean.getId())) {
                                            url = menuInfoBean.getUrl();
                                            break;
                                        }
                                    }
                                }

                                if (TextUtils.isEmpty(url)) {
                                    Toast.makeText(mActivity, R.string.m_twpf_activity_url_empty, Toast.LENGTH_SHORT).show();
                                } else {
                                    StringBuilder links = new StringBuilder();
                                    links.append(url);
                                    if (url.endsWith("html")) {
                                        links.append("?gameCode=").append(mPlatformEntity.getGameCode());
                                    } else {
                                        links.append("&gameCode=").append(mPlatformEntity.getGameCode());
                                    }
                                    links.append("&uid=").append(mPlatformEntity.getUid());
                                    links.append("&serverCode=").append(mPlatformEntity.getServerCode());
                                    links.append("&roleId=").append(mPlatformEntity.getRoleId());
                                    links.append("&sign=").append(mPlatformEntity.getSign());
                                    links.append("&timestamp=").append(mPlatformEntity.getTimestamp());

                                    // Only the base URL is logged, not the version with the signed
                                    // parameters.
                                    LogUtil.d("activity url : " + url);
                                    String activityUrl = links.toString();
                                    Intent viewIntent = new Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    viewIntent.setData(Uri.parse(activityUrl));
                                    // Wrapping the intent in a chooser asks the user to pick a
                                    // browser instead of going straight to a default handler.
                                    mActivity.startActivity(Intent.createChooser(viewIntent,
                                            mActivity.getResources().getString(R.string.m_twpf_browser_chooser)));
                                }
                                break;
                            case "gift":
                                List<SwitchConfig.DataBean.MenuInfoBean> giftMenus = ConfigManager.getMenuInfoList(mActivity);

                                String giftMenuUrl = "";
                                if (giftMenus != null && !giftMenus.isEmpty()) {
                                    for (SwitchConfig.DataBean.MenuInfoBean menuInfoBean : giftMenus) {
                                        // Same lookup as the activity case, but using the menu
                                        // entry with id "5".
                                        if ("5".equals(menuInfoBean.getId())) {
                                            giftMenuUrl = menuInfoBean.getUrl();
                                            break;
                                        }
                                    }
                                }
                                StringBuilder giftUrl = new StringBuilder();
                                giftUrl.append(giftMenuUrl);
                                if (!giftMenuUrl.endsWith("html") && giftMenuUrl.endsWith("?")) {
                                    giftUrl.append("&gameCode=").append(mPlatformEntity.getGameCode());
                                } else {
                                    giftUrl.append("?gameCode=").append(mPlatformEntity.getGameCode());
                                }
                                // Beyond the activity parameters, this adds the SDK language,
                                // fixed from and platform markers, and the current orientation as
                                // landscape or portrait.
                                giftUrl.append("&uid=").append(mPlatformEntity.getUid())
                                        .append("&serverCode=").append(mPlatformEntity.getServerCode())
                                        .append("&roleId=").append(mPlatformEntity.getRoleId())
                                        .append("&sign=").append(mPlatformEntity.getSign())
                                        .append("&timestamp=").append(mPlatformEntity.getTimestamp())
                                        .append("&language=").append(EfunResConfiguration.getSDKLanguage(mActivity))
                                        .append("&from=sdk")
                                        .append("&platform=tn")
                                        .append("&screen=").append(ScreenUtil.isLandscape(mActivity) ? "landscape" : "portrait");
                                // No break follows, so execution runs into the shared case below,
                                // and the same intent also carries type "gift" and the entity.
                                intent.putExtra("giftUrl", giftUrl.toString());
                                // 继续打开平台页面，携带礼包链接
                            case "person":
                            case "newsandactivity":
                            case "cs":
                                // The entity is attached under the key PlatformEntity and travels
                                // through its Parcelable implementation.
                                if (mPlatformEntity != null) {
                                    intent.setClass(mActivity, PlatformActivity.class);
                                    intent.putExtra("type", bean.getType());
                                    intent.putExtra("PlatformEntity", mPlatformEntity);
                                    mActivity.startActivity(intent);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 关闭SDK入口
     */
    public void destroyPlatform(Activity activity) {
        // 关闭浮标
        FloatingManager.getInstance().hideFloatingButton();
        // Clearing these makes startPersonPage and click handling treat the session as closed;
        // mCreateTime and mActivity keep their values.
        mPlatformEntity = null;
        mFloatButtons = null;
        mMemberInfo = null;
        // Passing false switches the online-time counter off for this activity.
        OnlineTimeCounter.changeCountingState(activity, false);
    }


    /**
     * 继续在线时长计数
     *
     * @param activity
     */
    public void resume(Activity activity) {
        // resume and pause touch only the online-time counter, not the floating button or the
        // session state.
        OnlineTimeCounter.continueCount(activity);
    }

    /**
     * 停止在线时长计数
     *
     * @param activity
     */
    public void pause(Activity activity) {
        OnlineTimeCounter.stop(activity);
    }

    /**
     * 返回会员信息
     */
    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    /**
     * 跟新会员信息
     */
    public void setMemberInfo(MemberInfo info) {
        // A null argument is ignored, so this setter can never erase existing member info.
        if (info != null)
            this.mMemberInfo = info;
    }

    public void startPersonPage(Activity activity, OnPageCloseCallBack callBack) {
        // Opening requires both a started session and accepted member info; otherwise a toast is
        // shown and the callback is not stored.
        if (mPlatformEntity == null || mMemberInfo == null) {
            Toast.makeText(activity, R.string.m_twpf_floating_close, Toast.LENGTH_SHORT).show();
            return;
        }
        this.mCloseCallBack = callBack;

        Intent intent = new Intent(activity, PlatformActivity.class);
        intent.putExtra("type", "person");
        // Unlike the floating-button clicks, this path adds isSingleBindPhone set to true, and it
        // starts from the activity passed in rather than the stored one.
        intent.putExtra("isSingleBindPhone", true);
        intent.putExtra("PlatformEntity", mPlatformEntity);
        activity.startActivity(intent);
    }

    /**
     * Returns the callback from the most recent startPersonPage call that passed its checks, or
     * null if there has been none.
     */
    public OnPageCloseCallBack getCloseCallBack() {
        return mCloseCallBack;
    }
}
