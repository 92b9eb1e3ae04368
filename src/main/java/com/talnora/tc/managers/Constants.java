/*
 * Holds shared string constants: the platform name, the server result codes compared with
 * BaseResponse.getCode(), and the login-type values that DataHelper stores and checks.
 */
package com.talnora.tc.managers;

public class Constants {

    /**
     * 平台
     */
    public static final String PLAT_FORM = "android";


    /**
     * Codes are matched with equals against response strings, so they must equal the server's text
     * exactly.
     */
    public class Result {

        public static final String ALREADY_BIND = "1010";
        public static final String ALREADY_EXIST = "1006";
        public static final String RETURN_SUCCESS = "1000";
        public static final String RETURN_SUCCESS_E = "e1000";
        public static final String ACTIVATION_CLOSE = "2000";
        public static final String LOGIN_BACK = "1101";

    }

    /**
     * 默认平台
     */
    public static class Platform {
        /**
         * DataHelper compares the stored AUTO_LOGIN_TYPE against these values to pick the
         * auto-login checks and the icon.
         */
        public static final String EFUN = "efun";
        public static final String FB = "fb";
        public static final String GOOGLE = "google";
        public static final String BAHA = "baha";
        public static final String MAC = "mac";
    }

}
