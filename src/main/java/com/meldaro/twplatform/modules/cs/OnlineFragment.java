/*
 * Reuses FaqFragment's lookup and web page display, changing only the submenu id searched under
 * "3" and the fallback title.
 */
package com.meldaro.twplatform.modules.cs;

import com.meldaro.twplatform.R;

/**
 * 在线客服（VIP）：显示开关配置菜单 "3" 下 "3-3" 的网页
 */
public class OnlineFragment extends FaqFragment {

    public OnlineFragment() {
    }

    @Override
    protected String getSubMenuId() {
        return "3-3";
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.m_twpf_cs_online;
    }
}
