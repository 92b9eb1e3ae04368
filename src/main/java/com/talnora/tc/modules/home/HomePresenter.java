/*
 * Drives the home screen's login flows. Facebook, Google and Baha sign-ins each get a platform id
 * through their util callback, cache profile data through DataHelper or SPUtil, and then call
 * thirdPlatLogin. thirdPlatLogin posts the id to LoginService.thirdLogin and maps the server reply
 * onto view calls. The mac path first requires the storage permission or a private UUID, then asks
 * LoginService.checkBind whether the device UUID is already bound, and calls thirdPlatLogin only
 * when it is not. Each async callback rechecks isViewDetachView before touching mView, because
 * results can arrive after the view has been detached.
 */
package com.talnora.tc.modules.home;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.CheckBindBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;
import com.talnora.tc.util.TrackUtil;
import com.facebook.efun.FbSp;

/**
 * mView and isViewDetachView are inherited rather than declared here, so every use of mView
 * depends on the attachment check that comes before it.
 */
public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    @Override
    public void facebookLogin(Activity activity) {
        if (isViewDetachView()) {
            return;
        }
        FBUtil.login(activity, new FBUtil.Callback() {
            @Override
            public void onSuccess(FBUtil.FacebookUser user) {
                LogUtil.i("fbid " + user.getFbId());
                LogUtil.i("Name " + user.getName());
                LogUtil.i("Gender " + user.getGender());
                LogUtil.i("BusinessId " + user.getBusinessId());
                if (isViewDetachView()) {
                    return;
                }
                // Stores the business id under the Facebook id as key, and then passes the same
                // business id to thirdPlatLogin as its extra parameter.
                SPUtil.save(mView.getAty(), user.getFbId(), user.getBusinessId());
                DataHelper.saveFacebookAccountName(mView.getAty(), user.getName());
                thirdPlatLogin(HomeViewManager.TYPE_FACEBOOK, user.getFbId(),user.getBusinessId());
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(msg);
                if (isViewDetachView()) {
                    return;
                }
               mView.toast(msg);
            }
        });
    }

    @Override
    public void googleLogin() {
        if (isViewDetachView()) {
            return;
        }
        GoogleUtil.login(new GoogleUtil.Callback() {
            @Override
            public void onSuccess(GoogleUtil.GoogleUser user) {
                LogUtil.i("googleId " + user.getGoogleId());
                LogUtil.i("Name " + user.getName());
                LogUtil.i("email " + user.getEmail());
                LogUtil.i("photo " + user.getPhotoUrl());
                if (isViewDetachView()) {
                    return;
                }
                DataHelper.saveGoogleAccountName(mView.getAty(), user.getName());
                // The icon URL is cached, keyed by the Google id, only when Google returns a
                // non-empty photo URL; the Google login itself sends an empty extra parameter.
                if (!TextUtils.isEmpty(user.getPhotoUrl())) {
                    DataHelper.savaIconUrlbyId(mView.getAty(), user.getGoogleId(), user.getPhotoUrl());
                }
                thirdPlatLogin(HomeViewManager.TYPE_GOOGLE, user.getGoogleId(), "");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(msg);
                if (isViewDetachView()) {
                    return;
                }
                mView.toast(msg);
            }
        });
    }

    @Override
    public void bahaLogin() {
        if (isViewDetachView()) {
            return;
        }
        BahaUtil.login(mView.getAty(), new BahaUtil.Callback() {
            @Override
            public void onSuccess(String userId) {
                LogUtil.i("bahaId : " + userId);
                if (isViewDetachView()) {
                    return;
                }
                // Baha supplies only a user id, so nothing is cached before the server login.
                thirdPlatLogin(HomeViewManager.TYPE_BAHA,userId,"");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(msg);
                if (isViewDetachView()) {
                    return;
                }
                mView.toast(msg);
            }
        });
    }

    @Override
    public void macLogin() {
        if (isViewDetachView()) {
            return;
        }

        // Holds true when WRITE_EXTERNAL_STORAGE is granted.
        boolean permission_ungrant = ActivityCompat.checkSelfPermission(mView.getAty(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ? true : false;
        // Continues when the permission is granted or EfunLocalUtil reports a private UUID;
        // otherwise it only logs an error and the user sees no message.
        if (permission_ungrant || EfunLocalUtil.isPrivateUUID(mView.getAty())) {
            LogUtil.i("uuid " + EfunLocalUtil.getEfunUUid(mView.getAty()));
            getUserNameByMac();
        } else {
            LogUtil.e("mac login while permission deny!");
        }
    }

    /**
     * 第三方的登入
     *
     * @param loginType      登入方式	fb google baha mac
     * @param thirdPlateId   第三方Id
     * @param fbTocken       附加参数，fb 登入时为 businessId
     */
    private void thirdPlatLogin(final String loginType, final String thirdPlateId, String fbTocken) {
        if (isViewDetachView()) {
            return;
        }
        // Once the loading indicator is shown here, onSuccess, onFailed and onCancelled each call
        // hideLoading after their detach check.
        mView.showLoading();
        // The login type is recorded before the request is sent, so it is stored even when the
        // login later fails.
        DataHelper.saveThirdLoginType(mView.getAty(), loginType);
        String advertisersName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        String fbid = "";
        // Only Facebook logins send FbSp's business token as fbid; every other type sends an empty
        // string.
        if (HomeViewManager.TYPE_FACEBOOK.equals(loginType)) {
            fbid = FbSp.getTokenForBusiness(mView.getAty());
        }
        LoginService.thirdLogin(mView.getAty(), loginType, thirdPlateId, fbid, fbTocken, advertisersName, partnerName, new EfunHttpRequestCallback<EfunLoginBean>() {
            @Override
            public void onSuccess(EfunLoginBean entity) {
                if (isViewDetachView()) {
                    return;
                }
                // When hideLoading returns false, handling stops here: nothing is saved, toasted
                // or forwarded to the view.
                if (!mView.hideLoading()) {
                    return;
                }
                // Success needs both code e1000 and non-null data; any other reply only toasts the
                // server message.
                if ("e1000".equals(entity.getCode()) && entity.getData() != null) {

                    LoginResultEntity resultEntity = new LoginResultEntity();
                    resultEntity.setCode(entity.getCode());
                    resultEntity.setMessage(entity.getMessage());
                    resultEntity.setLoginType(loginType);
                    resultEntity.setSessionToken(entity.getData().getSessionToken());
                    resultEntity.setEvent(entity.getData().getEvent());
                    resultEntity.setStatus(entity.getData().getStatus());
                    resultEntity.setThirdPlateId(thirdPlateId);
                    // The auto-login type and id are saved on every successful reply, including
                    // mac replies whose status then leads to a toast or a dialog instead of
                    // loginSucceed.
                    DataHelper.saveAutoLoginType(mView.getAty(), loginType, thirdPlateId);


                    // For mac logins the server status picks the outcome: one status calls
                    // loginSucceed, one toasts, two open dialogs (the notice dialog also gets
                    // resultEntity), and any unknown status is only logged.
                    if (HomeViewManager.TYPE_MAC.equals(loginType)) {
                        // 根据服务端返回的状态处理免注册登入
                        String status = entity.getData().getStatus();
                        if ("eaa064".equalsIgnoreCase(status)) {
                            mView.loginSucceed(resultEntity);
                        } else if ("eaa037".equalsIgnoreCase(status)) {
                            mView.toast(entity.getMessage());
                        } else if ("eaa035".equalsIgnoreCase(status)) {
                            mView.macNoticeDialog(entity.getMessage(), resultEntity);
                        } else if ("eaa036".equalsIgnoreCase(status)) {
                            mView.macWarnDialog(entity.getMessage());
                        } else {
                            LogUtil.e("免注册登入,出现未知错误，status --> " + status);
                        }
                    } else {
                        // Each other type logs its own tracking event. Types with no case here,
                        // such as efun, skip tracking but still reach loginSucceed.
                        switch (loginType) {
                            case HomeViewManager.TYPE_FACEBOOK:
                                TrackUtil.eventLog(mView.getAty(), "fbLogin");
                                break;
                            case HomeViewManager.TYPE_BAHA:
                                TrackUtil.eventLog(mView.getAty(), "bahaLogin");
                                break;
                            case HomeViewManager.TYPE_GOOGLE:
                                TrackUtil.eventLog(mView.getAty(), "gooLogin");
                                break;
                        }
                        mView.loginSucceed(resultEntity);
                    }
                } else {
                    mView.toast(entity.getMessage());
                    LogUtil.i("thirdPlatLogin", "onFailed : " + entity.getMessage());
                }

            }

            @Override
            public void onFailed(String msg) {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                mView.toast(msg);
                LogUtil.i("thirdPlatLogin", "onFailed : " + msg);
            }

            @Override
            public void onCancelled() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                LogUtil.i("thirdPlatLogin", "onCancelled ");
            }
        });
    }


    /**
     * 根据uuid查询绑定状态，未绑定时走免注册登入
     */
    private void getUserNameByMac() {
        // The same UUID serves as the checkBind key and, when the device is unbound, as the
        // third-party id for the mac login.
        final String uuid = EfunLocalUtil.getEfunUUid(mView.getAty());
        String partname = DataHelper.getPartnerName(mView.getAty());
        LoginService.checkBind(mView.getAty(), uuid, HomeViewManager.TYPE_MAC, "", "", partname, new EfunHttpRequestCallback<EfunBaseEntity<CheckBindBean>>() {
            @Override
            public void onSuccess(EfunBaseEntity<CheckBindBean> entity) {
                if (isViewDetachView()) {
                    return;
                }
                // 查成功
                if ("e1000".equals(entity.getCode())) {
                    if (entity.getData() != null) {
                        // For a bound device, the toast shows the bound user name and no login is
                        // started.
                        if (entity.getData().isBind()) {
                            // 已绑定
                            String userName = entity.getData().getUserName();
                            mView.toast(mView.getAty().getString(R.string.e_twui4_t_mac_login_has_bind_tips, userName));
                        } else {
                            // 未绑定
                            thirdPlatLogin(HomeViewManager.TYPE_MAC, uuid, "");
                        }
                    } else {
                       // A success code without data logs the gap and toasts the server message
                       // instead of logging in.
                       EfunLogUtil.logD("entity.getData == null");
                        mView.toast(entity.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (isViewDetachView()) {
                    return;
                }
                // No loading indicator was shown on this path, so failure only toasts.
                mView.toast(msg);
            }

            @Override
            public void onCancelled() {

            }
        });
    }
}
