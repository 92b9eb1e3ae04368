/*
 * Describes one HTTP request for HttpRequestClient: an interface path, a preferred and a spare
 * domain, a parameter map and an optional callback. Values are collected in the nested Builder,
 * and build() passes them to a new RequestBeen. Full URLs come from plain concatenation of a
 * domain and the interface path. A missing domain yields null, which the client treats as a domain
 * to skip.
 */
package com.talnora.tc.network;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送http请求时的封装的实体类
 */

public class RequestBeen {

    private String interfaceAddr;//接口地址
    private String preferredDomain;//优域名
    private String spareDomain;//备用域名
    private Map<String, String> requestParams;//请求参数
    private RequestCallback callback;

    /**
     * 构造方法--得到对应的接口地址、域名、参数、回调
     */
    public RequestBeen(Builder builder) {
        this.interfaceAddr = builder.interfaceAddr;
        this.preferredDomain = builder.preferredDomain;
        this.spareDomain = builder.spareDomain;
        this.callback = builder.callback;
        this.requestParams = builder.body;
    }

    /**
     * 返回拼装好的优域名+对应的路由
     */
    public String getPreferredUrl() {
        // No separator is added: domain a/ with path b.shtml gives a/b.shtml, so the domain must
        // end with the slash. A null interfaceAddr would be appended as the text null.
        if (this.preferredDomain != null) {
            return this.preferredDomain + this.interfaceAddr;
        } else {
            return null;
        }
    }

    /**
     * 返回拼装好的备用域名+、 对应的路由
     */
    public String getSpareDomainUrl() {
        if (spareDomain != null) {
            return spareDomain + interfaceAddr;
        } else {
            return null;
        }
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

    /**
     * 自己封装的构建类
     */
    public static class Builder {
        private String interfaceAddr;
        private String preferredDomain;
        private String spareDomain;
        /**
         * Starts as an empty map, so built requests never return null from getRequestParams.
         */
        private Map<String, String> body = new HashMap<>();
        private RequestCallback callback;

        //拼装接口地址
        public Builder interfaceAddr(String interfaceAddr) {
            this.interfaceAddr = interfaceAddr;
            return this;
        }

        //优域名
        public Builder preferredDomain(String preferredDomain) {
            this.preferredDomain = preferredDomain;
            return this;
        }

        //备用域名
        public Builder spareDomain(String spareDomain) {
            this.spareDomain = spareDomain;
            return this;
        }

        //增加key--value对应的参数
        public Builder params(String key, String value) {
            // The first value wins; a later call with the same key is ignored without any log.
            if (!body.containsKey(key)) {
                body.put(key, value);
            }
            return this;
        }

        //增加hashmap类型的参数
        public Builder params(Map<String, String> params) {
            // Unlike the single-pair method, duplicate keys are only logged and then overwritten
            // by putAll, so the passed map's values win. A null map is ignored.
            if (params != null) {
                for (String ch : params.keySet()) {
                    if (this.body.containsKey(ch)) {
                        EfunLogUtil.logE("有重复Key");
                    }
                }
                this.body.putAll(params);
            }
            return this;
        }

        //增加回调
        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        //构建RequestBeen
        public RequestBeen build() {
            return new RequestBeen(this);
        }

    }
}
