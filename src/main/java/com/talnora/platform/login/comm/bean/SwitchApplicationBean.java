package com.talnora.platform.login.comm.bean;

/**
 * 统一开关中 application 类型的数据（官网、活动地址等）
 */
public class SwitchApplicationBean {

    private final String rawdata;

    /**
     * Unparsed JSON text. When built by SwitchParameters it is never empty.
     */
    public SwitchApplicationBean(String rawdata) {
        this.rawdata = rawdata;
    }

    /**
     * data.application 的 JSON 文本
     */
    public String getRawdata() {
        return rawdata;
    }
}
