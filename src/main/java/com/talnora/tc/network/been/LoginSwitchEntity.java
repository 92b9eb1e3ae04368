/*
 * Holds the login switch settings: two string flags and a list of login entries, each giving a
 * login kind, how its button is shown and its position.
 */
package com.talnora.tc.network.been;

import java.util.List;

/**
 * 统一开关 login
 */
public class LoginSwitchEntity {
    private String userSwitchEnable;
    private String autoLoginPopup;
    private List<LogintypeBean> logintype;

    public String getUserSwitchEnable() {
        return userSwitchEnable;
    }

    public String getAutoLoginPopup() {
        return autoLoginPopup;
    }

    public List<LogintypeBean> getLogintype() {
        return logintype;
    }

    public static class LogintypeBean {
        /**
         * efun fb google baha mac efun_register
         */
        private String logintype;
        /**
         * character 或 icon
         */
        private String type;
        /**
         * Position is kept as a string, so sorting by text puts "10" before "2".
         */
        private String order;

        public String getLogintype() {
            return logintype;
        }

        public String getType() {
            return type;
        }

        public String getOrder() {
            return order;
        }
    }
}
