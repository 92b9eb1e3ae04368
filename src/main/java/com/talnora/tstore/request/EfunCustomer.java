/*
 * Sends the order fields of an OrderBean to the customer path on the two addresses the bean
 * carries. It then reads code and message from the JSON answer and reports to an EfunCustomerImpl.
 * Code "1000" maps to successResult; any other code, a parse failure, a network failure or a
 * cancel maps to errorResult. The destroyed flag set by destory silences all three callbacks, so
 * after it no result reaches impl.
 */
package com.talnora.tstore.request;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;

import org.json.JSONObject;

/**
 * OneStore 购买向储值服务器发币（订单中的首选/备用域名）
 */
public class EfunCustomer {

    private static final String URL_CUSTOMER = "tstore/customer.shtml";
    private static final String CODE_SUCCESS = "1000";

    private boolean destroyed = false;

    public void customer(Activity activity, final OrderBean bean, final EfunCustomerImpl impl) {
        // Runs on the calling thread, before the request is built.
        if (impl != null) {
            impl.beforeRequestInThread();
        }
        // Every field passes through value(), so each of the fourteen params receives a non-null
        // string.
        new EfunHttpRequest.Builder()
                .url(bean.getAddress1(), bean.getAddress2(), URL_CUSTOMER)
                .param("userId", value(bean.getUserId()))
                .param("gameCode", value(bean.getGameCode()))
                .param("serverCode", value(bean.getServerCode()))
                .param("creditId", value(bean.getCreditId()))
                .param("productId", value(bean.getProductId()))
                .param("efunOrderId", value(bean.getEfunOrderId()))
                .param("tstoreOrderId", value(bean.getTstoreOrderId()))
                .param("purchaseId", value(bean.getPurchaseId()))
                .param("purchaseTime", value(bean.getPurchaseTime()))
                .param("moneyType", value(bean.getMoneyType()))
                .param("payFrom", value(bean.getPayFrom()))
                .param("payType", value(bean.getPayType()))
                .param("remark", value(bean.getRemark()))
                .param("packageName", value(bean.getPackageName()))
                .context(activity)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A result is dropped after destory or when there is no receiver; the
                        // request itself is not cancelled here.
                        if (destroyed || impl == null) {
                            return;
                        }
                        // Both start empty, so a body that fails to parse falls to errorResult
                        // with code -1 and an empty message.
                        String code = "";
                        String message = "";
                        try {
                            JSONObject answer = new JSONObject(result);
                            // optString returns an empty string for a missing key, so an answer
                            // without these fields also reaches the error branch.
                            code = answer.optString("code");
                            message = answer.optString("message");
                        } catch (Exception e) {
                            EfunLogUtil.logE("efun", "tstore发币返回解析失败: " + result);
                        }
                        if (CODE_SUCCESS.equals(code)) {
                            impl.successResult(bean);
                        } else {
                            impl.errorResult(toInt(code), message);
                        }
                    }

                    @Override
                    public void onFailed(String str) {
                        if (!destroyed && impl != null) {
                            // Network failures and cancels both report code -1, with the failure
                            // text or "cancelled".
                            impl.errorResult(-1, str);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (!destroyed && impl != null) {
                            impl.errorResult(-1, "cancelled");
                        }
                    }
                })
                .build()
                .execute();
    }

    public void destory() {
        // Only sets the flag; the callbacks check it and drop any later results.
        destroyed = true;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String code) {
        if (TextUtils.isEmpty(code)) {
            return -1;
        }
        try {
            // Non-digits are stripped first: "E1001" gives 1001. "abc" leaves an empty string,
            // whose parse throws and yields -1, as does a digit run too long for an int.
            return Integer.parseInt(code.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
