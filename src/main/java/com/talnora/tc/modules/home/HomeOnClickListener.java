/*
 * Callback for the home page's login buttons. It passes the clicked view and a login-type string.
 */
package com.talnora.tc.modules.home;

import android.view.View;

/**
 * 首页登录按钮点击，type为登录方式 efun/fb/google/baha/mac/efun_register
 */
public interface HomeOnClickListener {
    void onClick(View view, String type);
}
