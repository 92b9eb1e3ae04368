/*
 * Defines the two sides of the account-binding screen: a view that receives the phone area list,
 * the bind and code results and an already-bound notice, and a presenter the view calls to load
 * areas, request a code and bind.
 */
package com.talnora.tc.modules.bind;

import com.talnora.tc.modules.base.BaseView;
import com.talnora.tc.network.been.PhoneAreaResponse;

public interface BindContract {
    interface View extends BaseView{

        void setPhoneArea(PhoneAreaResponse phoneAreaResponse);
        void bindSucceed(String area);

        void getVerificationCodeSucceed();

        void hasBind(String type, String message);
    }

    interface Presenter{

        void checkPhoneArea();

        /**
         * 获取验证码
         * @param type 绑定类型 0邮箱绑定  1手机绑定
         */
        void getVerificationCode(String account, String password, String type, String name);

        /**
         * 绑定
         */
        void bind(String account, String password, String verificationCode, String email, String phone);

    }
}
