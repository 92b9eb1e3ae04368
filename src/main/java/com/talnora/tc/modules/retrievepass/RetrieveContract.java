/*
 * Contract between the password-recovery fragments and their presenter: the presenter looks up an
 * account's bound email and phone, sends a code, and resets the password, reporting back through
 * the three View methods.
 */
package com.talnora.tc.modules.retrievepass;

import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.tc.modules.base.BaseView;

/**
 * 找回密码：确认帐号的绑定信息，获取验证码，用验证码重设密码
 */
public interface RetrieveContract {

    interface View extends BaseView {
        void handleBindState(BindMessageBean bindMessage);

        void toastVerificationCode();

        void changeSucceed(String account, String password);
    }

    interface Presenter {
        void checkBindState(String account);

        /**
         * @param type 0邮箱 1手机
         */
        void getVerificationCode(String account, String type, String countryCode);

        void changePassword(String account, String password, String passwordAgain, String ticket, String code);
    }
}
