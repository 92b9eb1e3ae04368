/*
 * Fetches a user's small icon URL from the login server and pushes it to the attached view.
 * getUserIcon signs the request with the app key, timestamp, user ID and game code. It sends a GET
 * request through HttpRequestClient, with a preferred domain and a spare domain. A successful
 * response is parsed, stored by user ID, and passed to setUserIcon. Both the request and the
 * response are skipped while no view is attached.
 */
package com.talnora.tc.modules.manage;

import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ManagerPresenter extends BasePresenter<ManagerContract.View> implements ManagerContract.Presenter {
    @Override
    public void getUserIcon(final String userId) {
        // The view supplies the Activity for every lookup below, so nothing can be done without an
        // attached view.
        if (isViewDetachView()) return;
        final String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timestamp = System.currentTimeMillis() + "";
        String appKey = EfunResConfiguration.getAppKey(mView.getAty());
        // The four values are joined with no separators, and the MD5 of that string becomes the
        // signature. The same timestamp goes into the parameters, so it has to match what was
        // signed.
        String originSignature = appKey + timestamp + userId + gameCode;
        String signature = EfunStringUtil.toMd5(originSignature, false);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("gameCode", gameCode);
        params.put("fields", "icon");
        params.put("iconSize", "small");
        RequestBeen requestBeen = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.logJson("getUserIcon", response);
                        // Checked again here because the dialog may have been cancelled while the
                        // request was in flight.
                        if (isViewDetachView()) return;
                        try {
                            UserPictureResponse userPictureResponse = GsonUtil.getGson().fromJson(response, UserPictureResponse.class);
                            // An empty or missing icon changes nothing. Malformed JSON ends in the
                            // catch block with nothing saved.
                            if (userPictureResponse != null && !TextUtils.isEmpty(userPictureResponse.getIcon())) {
                                DataHelper.savaIconUrlbyId(mView.getAty(), userId, userPictureResponse.getIcon());
                                mView.setUserIcon(userPictureResponse.getIcon());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // Errors are only logged, and the view keeps its current icon.
                        LogUtil.logJson("getUserIcon", "onError");
                    }
                })
                .build();
        HttpRequestClient.newCall(requestBeen, mView.getAty(), HttpRequestClient.Request.GET, false)
                .execute();
    }
}
