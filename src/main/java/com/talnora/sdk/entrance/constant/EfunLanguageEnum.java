/*
 * Fifteen SDK languages, each pairing a code equal to its constant name with a Chinese display
 * name.
 */
package com.talnora.sdk.entrance.constant;

/**
 * SDK 语言：code 为 xx_YY 形式，name 为语言选择列表中显示的名称
 */
public enum EfunLanguageEnum {
    zh_CH("zh_CH", "简体中文"),
    zh_HK("zh_HK", "繁体中文"),
    en_US("en_US", "英语"),
    en_ID("en_ID", "英语(印度尼西亚)/印尼语"),
    ja_JP("ja_JP", "日语"),
    ko_KR("ko_KR", "韩语"),
    fr_FR("fr_FR", "法语"),
    de_DE("de_DE", "德语"),
    th_TH("th_TH", "泰语"),
    es_ES("es_ES", "西班牙"),
    tr_TR("tr_TR", "土耳其语"),
    ar_AE("ar_AE", "阿拉伯语"),
    vi_VN("vi_VN", "越南语"),
    pt_PT("pt_PT", "葡萄牙语"),
    ru_RU("ru_RU", "俄语");

    /**
     * For every constant this matches the constant's name, so getLanguageCode() and name() agree;
     * for example ja_JP gives "ja_JP".
     */
    private final String languageCode;
    /**
     * Chinese label for display, kept separate from the code.
     */
    private final String languageName;

    EfunLanguageEnum(String languageCode, String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }
}
