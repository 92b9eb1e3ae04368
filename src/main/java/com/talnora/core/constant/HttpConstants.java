/*
 * Holds the string keys and codes shared by the HTTP layer: parameter and header names used when
 * signing, the JSON field names read from responses, and the response codes.
 */
package com.talnora.core.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 请求返回码
 */
public class HttpConstants {
    public static class param_key {
        public static final String signature = "signature";
        public static final String game_sign = "EGameSign";
    }

    public static class key {
        public static final String message = "message";
        public static final String code = "code";
        public static final String data = "data";
    }

    /**
     * Codes are strings matched by equals; the two in BUSSINESS_INDEPENDENCE_CODE make a response
     * fail even when its body parses.
     */
    public static class response {
        /**
         * 成功
         */
        public static final String SUCCESS = "e1000";
        /***
         * 验证不正确
         */
        public static final String SIGN_ERROR = "e1004";
        /**
         * 未授权
         */
        public static final String UNAUTHORIZED = "e1005";
        /**
         *  业务独立请求错误码
         */
        public static final List<String> BUSSINESS_INDEPENDENCE_CODE = Arrays.asList(SIGN_ERROR, UNAUTHORIZED);
    }
}
