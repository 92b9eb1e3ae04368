/*
 * Extends the base entity with its own nested LoginSessionToken as the type argument and adds one
 * extras string. LoginSessionToken is itself serializable and carries five strings: event, refund
 * tip, session token, status and undo-cancel token, each null until set.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

public class EfunLoginBean extends EfunBaseEntity<EfunLoginBean.LoginSessionToken> implements Serializable {

    private String extras;

    /**
     * Declared static, so it can be built and serialized without an instance of the enclosing
     * class.
     */
    public static class LoginSessionToken implements Serializable{
        /**
         * 事件名称
         */
        private String event;

        /**
         * 退款提示信息
         */
        private String refundTip;

        /**
         * 登录状态凭证
         */
        private String sessionToken;

        /**
         * 登录状态
         */
        private String status;

        /**
         * 取消注销时使用的token
         */
        private String undoCancelToken;

        public String getEvent() {
            return event;
        }

        public String getRefundTip() {
            return refundTip;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The field name matches the undoCancelToken parameter key in LoginConstants.Params.
         */
        public String getUndoCancelToken() {
            return undoCancelToken;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setRefundTip(String refundTip) {
            this.refundTip = refundTip;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUndoCancelToken(String undoCancelToken) {
            this.undoCancelToken = undoCancelToken;
        }
    }
}
