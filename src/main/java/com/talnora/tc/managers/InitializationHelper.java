/*
 * Runs two startup steps that fill local state from remote configuration. The switch step asks for
 * five named switch groups in one call. Its callback parses each group's JSON with Gson and hands
 * the result to DataHelper, ActivationHelper or HomeViewManager for storage or display. The domain
 * step initialises the dynamic domain store and, once it answers, sets the activation state from
 * the version switch. The two methods share no state in this class.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.url.DomainVersion;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.tc.modules.home.HomeViewManager;
import com.talnora.tc.network.been.LoginSwitchEntity;
import com.talnora.tc.network.been.ManagementSwitchEntity;
import com.talnora.tc.network.been.NoticeSwitchEntity;
import com.talnora.tc.network.been.ProtocolSwitchEntity;
import com.talnora.tc.network.been.ServiceSwitchEntity;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

/**
 * Name: InitializationHelper
 * Description: 初始化帮助类
 */

public class InitializationHelper {

    /**
     * 初始化统一开关
     * Description: 初始化统一开关
     *
     * @param context 上下文
     */
    public static void initSwitchData(final Context context) {
        // Each comma-separated name here is read back with getSwitchByKey in the callback, so
        // adding a group means changing both places.
        EfunSwitchHelper.switchInitByTypeNames(context,
                "notice,login,management,advertisingAudit,service", new OnEfunSwitchCallBack() {
                    @Override
                    public void switchCallBack(SwitchParameters switchParameters) {
                        // With null parameters nothing is saved or cleared, so the values stored
                        // by an earlier run stay in effect.
                        if (switchParameters == null) {
                            LogUtil.w("统一开关没有配置");
                            return;
                        }
                        LogUtil.logJson("efun switch", switchParameters.getResponse());
                        // Only the codes "1000" and "e1000" count as success; any other code logs
                        // a warning and leaves every stored switch value untouched.
                        if ("1000".equals(switchParameters.getCode()) || "e1000".equals(switchParameters.getCode())) {
                            // One try block covers all five groups, so an exception while parsing
                            // an early group, such as malformed login JSON, skips every later
                            // group, including the notice and protocol resets.
                            try {
                                // 解析 login开关
                                String data = switchParameters.getSwitchByKey("login");
                                if (!TextUtils.isEmpty(data)) {
                                    LogUtil.d("loginData : " + data);

                                    LoginSwitchEntity loginSwitchEntity = GsonUtil.getGson()
                                            .fromJson(data, LoginSwitchEntity.class);
                                    // Login settings are applied in order: activation flag,
                                    // auto-login popup preference, then the home screen's feature
                                    // visibility.
                                    if (loginSwitchEntity != null) {
                                        // 处理激活开关
                                        ActivationHelper.setNewActivation(context,
                                                loginSwitchEntity.getUserSwitchEnable());

                                        // 保存自动登录弹窗设置
                                        DataHelper.saveAutoLoginPopup(context,
                                                loginSwitchEntity.getAutoLoginPopup());

                                        // 处理功能显示开关
                                        HomeViewManager.handleLoginSwitch(context, loginSwitchEntity);
                                    }
                                }

                                // 解析 management开关
                                data = switchParameters.getSwitchByKey("management");
                                if (!TextUtils.isEmpty(data)) {
                                    LogUtil.d("management : " + data);

                                    ManagementSwitchEntity managementSwitchEntity = GsonUtil.getGson()
                                            .fromJson(data, ManagementSwitchEntity.class);
                                    if (managementSwitchEntity != null) {
                                        // Each website sub-object is optional; a missing one
                                        // leaves its previously saved URL as it was rather than
                                        // clearing it.
                                        if (managementSwitchEntity.getBahaWebsite() != null) {
                                            DataHelper.saveManageBahaWebsite(context,
                                                    managementSwitchEntity.getBahaWebsite().getUrl());
                                        }
                                        if (managementSwitchEntity.getFbWebsite() != null) {
                                            DataHelper.saveManageFacebookWebsite(context,
                                                    managementSwitchEntity.getFbWebsite().getUrl());
                                        }
                                        if (managementSwitchEntity.getOfficialWebsite() != null) {
                                            DataHelper.saveManageOfficialWebsite(context,
                                                    managementSwitchEntity.getOfficialWebsite().getUrl());
                                        }
                                    }
                                }

                                // 处理 notice开关
                                data = switchParameters.getSwitchByKey("notice");
                                if (!TextUtils.isEmpty(data)) {
                                    LogUtil.d("notice : " + data);

                                    NoticeSwitchEntity noticeSwitchEntity = GsonUtil.getGson()
                                            .fromJson(data, NoticeSwitchEntity.class);
                                    if (noticeSwitchEntity != null) {
                                        String noticeUrl = noticeSwitchEntity.getGameUrl();
                                        // If the notice group is present but its game URL is
                                        // empty, the old announcement URL is kept; only a missing
                                        // group clears it in the else branch.
                                        if (!TextUtils.isEmpty(noticeUrl)) {
                                            LogUtil.i("noticeUrl : " + noticeUrl);
                                            DataHelper.saveAnnouncementUrl(context, noticeUrl);
                                        }
                                    }
                                } else {
                                    DataHelper.saveAnnouncementUrl(context, "");
                                }

                                // 处理 advertisingAudit开关
                                data = switchParameters.getSwitchByKey("advertisingAudit");
                                if (!TextUtils.isEmpty(data)) {
                                    LogUtil.d("advertisingAudit : " + data);

                                    ProtocolSwitchEntity protocolSwitchEntity = GsonUtil.getGson()
                                            .fromJson(data, ProtocolSwitchEntity.class);
                                    // Unlike the notice group, the protocol URL is cleared both
                                    // when the group is missing and when its terms link is empty,
                                    // so a stale link never survives.
                                    if (protocolSwitchEntity != null
                                            && !TextUtils.isEmpty(protocolSwitchEntity.getTermsLink())) {
                                        DataHelper.saveProtocolUrl(context, protocolSwitchEntity.getTermsLink());
                                    } else {
                                        DataHelper.saveProtocolUrl(context, "");
                                    }
                                } else {
                                    DataHelper.saveProtocolUrl(context, "");
                                }

                                // 更新客服信息
                                data = switchParameters.getSwitchByKey("service");
                                if (!TextUtils.isEmpty(data)) {
                                    LogUtil.d("service : " + data);

                                    ServiceSwitchEntity serviceSwitchEntity = GsonUtil.getGson()
                                            .fromJson(data, ServiceSwitchEntity.class);
                                    // The whole service entity is saved; a missing group keeps the
                                    // previously saved service info.
                                    if (serviceSwitchEntity != null) {
                                        DataHelper.saveCustomServiceInfo(context, serviceSwitchEntity);
                                    }
                                }

                            } catch (Exception e) {
                                // The exception is only printed, so the callback returns normally
                                // and no caller learns about the failure.
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.w("统一开关没有开启");
                        }
                    }
                });
    }

    /**
     * 初始化动态域名，回调后根据版本开关设置活动码激活状态
     *
     * Description: 初始化动态域名，回调后根据版本开关设置活动码激活状态
     */
    public static void initDynamicDomain(final Context context) {
        // The callback's result string is not inspected; the decision reads the version from the
        // domain store that init has just filled.
        EfunDynamicDomain.init(context, new EfunDynamicDomain.Callback() {
            @Override
            public void result(String result) {
                DomainVersion version = EfunDynamicDomain.getVersion(context);
                // A null version takes the else branch and runs the activation check; only a
                // non-null version whose qxdlswitch is anything but "on", null included, marks the
                // status unknown.
                if (version != null && !"on".equals(version.getQxdlswitch())) {
                    // 激活状态设为未知
                    ActivationHelper.setActivationUnknow(context);
                } else {
                    // 检测活动码激活状态
                    ActivationHelper.checkActivationStatus(context);
                }
            }
        });
    }
}
