/*
 * Keeps a saved three-state flag, read and written through SPUtil, that says whether the user must
 * enter an activation code. checkActivationStatus contacts the login server only when the stored
 * state is ACTIVATION_UNKNOW. Its onSuccess callback writes the result, so isNeedActivation sees a
 * new answer only after that callback has run. A separate in-memory string, set by
 * setNewActivation, decides which kind of code is used and is not saved.
 */
package com.talnora.tc.managers;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.login.comm.jnibridge.CCJ;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来管理预热码的类
 * 检测本地是否需要预热码-》已经验证-》不需要预热码
 * |
 * |-》未验证-》需要预热码
 * |
 * |-》未知-》向服务器发送请求检测是否需要预热码，本地存储结果，如果不需要，那么本地存为已验证不再请求
 *
 */

public class ActivationHelper {
    /**
     * 预热码验证的存储状态，获取状态后就不用再去请求接口了
     * 0.未知（请求服务器确定是否需要） 1.已验证 2.未验证
     */
    private static final String ACTIVATION_CODE = "ACTIVATION_CODE";
    /**
     * These are the stored integer states: only ACTIVATION_UNVERIFIED makes isNeedActivation
     * return true, and only ACTIVATION_UNKNOW lets checkActivationStatus send a request.
     */
    private static final int ACTIVATION_UNKNOW = 0;
    private static final int ACTIVATION_VERIFIED = 1;
    private static final int ACTIVATION_UNVERIFIED = 2;

    public static boolean isNeedActivation(Context context) {
        if (ACTIVATION_UNVERIFIED == SPUtil.getInteger(context, ACTIVATION_CODE)) {
            LogUtil.i("需要预热码");
            return true;
        } else {
            LogUtil.i("不需要预热码");
            return false;
        }
    }

    /**
     * @param context
     * @return false 旧预热码    true 随机预热码
     */
    public static boolean isRandomActivation(Context context) {
        boolean isRandom = false;
        // Any value other than exactly "false" counts as random, including null when
        // setNewActivation has not been called in this process.
        if (!"false".equals(newActivation)) {
            isRandom = true;
        }
        return isRandom;
    }

    /**
     * 预热码类型，"false" 表示旧预热码
     */
    private static String newActivation;

    /**
     * The value is held only in this static field, so it is null again after the process restarts.
     */
    public static void setNewActivation(Context context, String activation) {
        ActivationHelper.newActivation = activation;
    }

    /**
     * Once the state is verified, checkActivationStatus skips the network from then on.
     */
    public static void alreadyActivation(Context context) {
        SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_VERIFIED);
    }

    /**
     * Resetting the state to unknown makes the next checkActivationStatus call ask the server
     * again.
     */
    public static void setActivationUnknow(Context context) {
        SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
    }

    /**
     * 查看是否需要预热码
     *
     * @param context
     */
    public static void checkActivationStatus(Context context) {
        if (SPUtil.getInteger(context, ACTIVATION_CODE) == ACTIVATION_UNKNOW) {
            Map<String, String> params = new HashMap<>();
            params.put("gameCode", EfunResConfiguration.getGameCode(context));
            params.put("eid", EfunLocalUtil.getEfunUUid(context));
            // gameCode and eid are sent as POST parameters, and the request carries both the
            // preferred and the spare login URL from DomainHelper.
            HttpRequestClient.newCall(new RequestBeen.Builder()
                            .preferredDomain(DomainHelper.getLoginPreferredUrl(context))
                            .spareDomain(DomainHelper.getLoginSpareUrl(context))
                            .interfaceAddr("standard_checkIsBound.shtml")
                            .params(params)
                            .callback(new RequestCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    LogUtil.logJson("ActivationStatus", json);
                                    BaseResponse response = GsonUtil.getGson().fromJson(json, BaseResponse.class);
                                    if (response != null) {
                                        // RETURN_SUCCESS is stored as verified, which ends future
                                        // requests; ACTIVATION_CLOSE leaves the state unknown so
                                        // the next check asks again; any other code is stored as
                                        // unverified, so a code is required.
                                        if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                                            SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_VERIFIED);
                                        } else if (Constants.Result.ACTIVATION_CLOSE.equals(response.getCode())) {
                                            SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
                                        } else {
                                            SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNVERIFIED);
                                        }
                                    } else {
                                        // A null parse result, as from an empty body, keeps the
                                        // state unknown so the check runs again next time.
                                        SPUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
                                    }

                                }

                                // Nothing is stored on error, so the state stays unknown and the
                                // next call retries.
                                @Override
                                public void onError() {

                                }
                            }).build(), CCJ.getContext(), HttpRequestClient.Request.POST, false)
                    .execute();
        }
    }

}
