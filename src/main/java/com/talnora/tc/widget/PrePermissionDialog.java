/*
 * The text and button label come from string resources. The button calls cancel(), which runs any
 * OnCancelListener the caller registered; that listener is the hook for the permission request
 * that follows.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.view.View;

import com.talnora.tc.util.ResourceUtil;

/**
 * 申请存储权限之前的说明框，只有一个按钮，点击即取消(取消后由调用者申请权限)
 */
public class PrePermissionDialog extends MessageDialog {

    public PrePermissionDialog(Context context) {
        super(context);
        setMessage(ResourceUtil.getString(context, "e_twui4_pd_pre_content"));
        setRightButton(ResourceUtil.getString(context, "e_twui4_pd_goon"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
