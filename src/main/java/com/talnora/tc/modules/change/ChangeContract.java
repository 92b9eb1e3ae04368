/*
 * Pairs the change-password view, which is told the account and new password on success, with the
 * presenter, which takes the account, the old password and the new password twice.
 */
package com.talnora.tc.modules.change;

import com.talnora.tc.modules.base.BaseView;

/**
 * 修改密码
 */
public interface ChangeContract {

    interface View extends BaseView {
        void changeSucceed(String account, String password);
    }

    interface Presenter {
        void changePassword(String account, String oldPassword, String newPassword, String againPassword);
    }
}
