/*
 * Contract between the account login page and its presenter. The presenter validates and submits
 * logins, registrations and captcha requests. The view shows captcha images, shows toasts with a
 * completion callback and receives the successful result.
 */
package com.talnora.tc.modules.login;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BaseView;

/**
 * 平台帐号登录/注册
 */
public interface LoginContract {

    interface View extends BaseView {

        void loadCaptcha(byte[] captcha);

        void showCaptcha();

        void loginSucceed(LoginResultEntity entity);

        void toast(CharSequence msg, BaseFragment.ToastCallback callback);
    }

    interface Presenter {

        void login(String account, String password, String captcha, boolean rememberPwd);

        void register(String account, String password);

        void getCaptcha(String account);
    }
}
