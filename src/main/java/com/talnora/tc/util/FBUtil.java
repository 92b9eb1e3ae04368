/*
 * Wraps EfunFacebookProxy in static methods that share one proxy instance, created by init or
 * lazily by login or bind. login chains three asynchronous steps, fbLogin, then getMyProfile, then
 * requestBusinessId, and only the last step fills a FacebookUser that includes a business id. bind
 * stops after fbLogin, so its FacebookUser has no business id. onActivityResult and onDestroy
 * forward to the proxy only once it exists. Cancellation at any step is reported as
 * onFail("Cancel").
 */
package com.talnora.tc.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.efun.EfunFacebookProxy;

/**
 * Facebook 工具类
 */

public class FBUtil {
    public interface Callback{
        public void onSuccess(FacebookUser fbUser);

        public void onFail(String error);
    }

    /**
     * The single proxy shared by every method. A later init replaces it, together with whatever
     * state it holds.
     */
    private static EfunFacebookProxy mEfunFacebookProxy;

    public static void init(Activity activity){
        mEfunFacebookProxy = new EfunFacebookProxy(activity);
    }

    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        // Forwarded only when a proxy exists; before init, login or bind the result is dropped.
        if(mEfunFacebookProxy != null)
            mEfunFacebookProxy.onActivityResult(activity,requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity){
        if(mEfunFacebookProxy != null)
            mEfunFacebookProxy.onDestroy(activity);
    }

    public static void login(final Activity activity, final Callback callback){

        // Creating the proxy here keeps login working without init, but a warning is logged
        // because init is meant to run in onCreate.
        if(mEfunFacebookProxy == null){
            LogUtil.w("should call FBUtil.init() in Activity.onCreate !");
            mEfunFacebookProxy = new EfunFacebookProxy(activity);
        }

        // The callback must be non-null, since every outcome below calls it without a check.
        mEfunFacebookProxy.fbLogin(activity,new EfunFacebookProxy.EfunFbLoginCallBack(){

            @Override
            public void onSuccess(final EfunFacebookProxy.User profile) {
                // Profile fields come from this second call; its profile parameter hides the one
                // fbLogin returned.
                mEfunFacebookProxy.getMyProfile(activity,new EfunFacebookProxy.EfunFbLoginCallBack(){


                    @Override
                    public void onSuccess(final EfunFacebookProxy.User profile) {

                        // The business id is requested last, so onSuccess fires only after all
                        // three steps succeed.
                        mEfunFacebookProxy.requestBusinessId(activity, new EfunFacebookProxy.EfunFbBusinessIdCallBack() {

                            @Override
                            public void onSuccess(String businessId) {
                                FacebookUser fbUser = new FacebookUser();
                                fbUser.setBusinessId(businessId);
                                fbUser.setFbId(profile.getUserId());
                                fbUser.setName(profile.getName());
                                fbUser.setGender(profile.getGender());
                                callback.onSuccess(fbUser);
                            }

                            @Override
                            public void onError() {
                                // A business id failure returns a fixed message and no profile
                                // data, even though the profile was already fetched.
                                callback.onFail("error while request businessId");
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        callback.onFail(error);
                    }

                    @Override
                    public void onCancel() {
                        callback.onFail("Cancel");
                    }
                });
            }

            @Override
            public void onError(String error) {
                callback.onFail(error);
            }

            @Override
            public void onCancel() {
                callback.onFail("Cancel");
            }
        });
    }

    public static void bind(final Activity activity, final Callback callback){

        if(mEfunFacebookProxy == null){
            LogUtil.w("should call FBUtil.init() in Activity.onCreate !");
            mEfunFacebookProxy = new EfunFacebookProxy(activity);
        }

        // Only the login step runs here, so the returned user has id, name and gender while
        // businessId stays null.
        mEfunFacebookProxy.fbLogin(activity,new EfunFacebookProxy.EfunFbLoginCallBack(){

            @Override
            public void onSuccess(final EfunFacebookProxy.User profile) {
                FacebookUser fbUser = new FacebookUser();
                fbUser.setFbId(profile.getUserId());
                fbUser.setName(profile.getName());
                fbUser.setGender(profile.getGender());
                callback.onSuccess(fbUser);
            }

            @Override
            public void onError(String error) {
                callback.onFail(error);
            }

            @Override
            public void onCancel() {
                callback.onFail("Cancel");
            }
        });
    }

    /**
     * A plain holder filled by login or bind; every field is null until its setter is called.
     */
    public static class FacebookUser {

        private String name;
        /**
         * Facebook id
         */
        private String fbId;
        private String gender;
        /**
         * Set only on the login path, after requestBusinessId succeeds.
         */
        private String businessId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFbId() {
            return fbId;
        }

        public void setFbId(String fbId) {
            this.fbId = fbId;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

    }
}
