/*
 * Declares the view/presenter pair for the sign-in choice screen. The presenter runs each sign-in
 * type the view asks for. It answers through the view with either a finished login or one of two
 * device-login dialogs that carry hint text.
 */
package com.talnora.tc.modules.home;

import android.app.Activity;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.modules.base.BaseView;

public interface HomeContract {

    interface View extends BaseView {

        void loginSucceed(LoginResultEntity resultEntity);

        /**
         * Also carries the login result, so the implementing dialog can still finish the login
         * with it.
         */
        void macNoticeDialog(String hintContent, LoginResultEntity resultEntity);

        void macWarnDialog(String hintContent);
    }


    interface Presenter {

        /**
         * google登录
         */
        void googleLogin();

        /**
         * FB登录
         *
         * @param act 信息提取
         */
        void facebookLogin(Activity act);

        /**
         * MAC 登录
         */
        void macLogin();

        /**
         * 巴哈登录
         */
        void bahaLogin();
    }
}
