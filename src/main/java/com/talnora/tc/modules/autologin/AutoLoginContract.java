/*
 * Declares the presenter and view sides of the auto-login screen: the presenter performs the login
 * and the icon lookup, and it reports back through the view callbacks for the icon, success,
 * failure, the two mac dialogs and toasts.
 */
package com.talnora.tc.modules.autologin;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BaseView;

public interface AutoLoginContract {

    interface Presenter {

        void login();

        void getUserIcon(String userId);
    }

    interface View extends BaseView {

        void setUserIcon(String url);

        void loginSucceed(LoginResultEntity result);

        void macNoticeDialog(String msg, LoginResultEntity result);

        void macWarnDialog(String msg);

        void toast(CharSequence msg,BaseFragment.ToastCallback callback);

        void loginFail();


    }
}
