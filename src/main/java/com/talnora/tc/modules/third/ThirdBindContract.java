/*
 * Defines how the third-party bind screen and its presenter talk to each other: the view reports a
 * bind or login success and shows toasts with a callback, and the presenter starts a bind from an
 * account and two password entries, or a login from a third-party id and platform.
 */
package com.talnora.tc.modules.third;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BaseView;

public interface ThirdBindContract {
    interface View extends BaseView {
        void bindSucceed(String accountLoginid, String accountPass);
        void loginSucceed(LoginResultEntity result);
        void toast(CharSequence text, BaseFragment.ToastCallback toastCallback);
    }

    interface Presenter {
        void bind(String accountLoginid, String accountPass1, String accountPass2);
        void login(String thirdId, String thirdPlate);
    }
}
