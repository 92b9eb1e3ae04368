/*
 * Holds one HTTP request's domains, interface path, parameters and callback, put together through
 * Builder; each full URL joins a domain with the interface path.
 */
package com.meldaro.twplatform.http;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestBean {
    private String preferredDomain;
    private String spareDomain;
    private String interfaceAddr;
    private RequestCallback callback;
    private Map<String, String> requestParams;

    /**
     * Takes the builder's parameter map itself rather than a copy, so params() calls made later on
     * the same builder also show in this bean.
     */
    public RequestBean(Builder builder) {
        this.interfaceAddr = builder.interfaceAddr;
        this.preferredDomain = builder.preferredDomain;
        this.spareDomain = builder.spareDomain;
        this.callback = builder.callback;
        this.requestParams = builder.body;
    }

    /**
     * Null when no preferred domain was set; otherwise plain concatenation, so the domain should
     * end with a slash, e.g. a slash-ended base plus tn/goods/list.
     */
    public String getPreferredUrl() {
        if (preferredDomain != null) {
            return preferredDomain + interfaceAddr;
        }
        return null;
    }

    public String getSpareDomainUrl() {
        if (spareDomain != null) {
            return spareDomain + interfaceAddr;
        }
        return null;
    }

    public String getInterfaceAddr() {
        return interfaceAddr;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public static class Builder {
        private String interfaceAddr;
        private String preferredDomain;
        private String spareDomain;
        private RequestCallback callback;
        private Map<String, String> body = new HashMap<>();

        public Builder interfaceAddr(String interfaceAddr) {
            this.interfaceAddr = interfaceAddr;
            return this;
        }

        public Builder preferredDomain(String preferredDomain) {
            this.preferredDomain = preferredDomain;
            return this;
        }

        public Builder spareDomain(String spareDomain) {
            this.spareDomain = spareDomain;
            return this;
        }

        /**
         * The first value for a key wins; later values for that key are dropped without a log.
         */
        public Builder params(String key, String value) {
            if (!body.containsKey(key)) {
                body.put(key, value);
            }
            return this;
        }

        /**
         * Unlike the single-pair form, each duplicate key is logged and then overwritten by
         * putAll; a null map is ignored.
         */
        public Builder params(Map<String, String> params) {
            if (params != null) {
                for (String key : params.keySet()) {
                    if (body.containsKey(key)) {
                        EfunLogUtil.logE("有重复Key");
                    }
                }
                body.putAll(params);
            }
            return this;
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }


        public RequestBean build() {
            return new RequestBean(this);
        }
    }

}
