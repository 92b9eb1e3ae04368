/*
 * Links a view that shows an icon URL with a presenter that fetches it by user ID.
 */
package com.talnora.tc.modules.manage;

import com.talnora.tc.modules.base.BaseView;

public interface ManagerContract {

    interface View extends BaseView {
        void setUserIcon(String url);
    }

    interface Presenter {
        void getUserIcon(String userId);
    }
}
