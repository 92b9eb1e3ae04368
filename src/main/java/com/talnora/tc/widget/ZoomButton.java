/*
 * Image button for one login type on the home screen. The type picks the drawable name, pressing
 * scales the button down, and a click reports the view plus that type to the HomeOnClickListener.
 */
package com.talnora.tc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnora.tc.modules.home.HomeOnClickListener;
import com.talnora.tc.util.ResourceUtil;

/**
 * 首页图标按钮，按下时缩小，点击回调登录方式
 */
@SuppressLint("AppCompatCustomView")
public class ZoomButton extends ImageView {
    private final String type;
    private HomeOnClickListener listener;

    public ZoomButton(Context context, String type) {
        super(context);
        this.type = type;
        // Example: "fb" gives "e_twui4_home_fb_btn", while "efun_register" maps to
        // "e_twui4_home_register_btn" instead.
        String name = "efun_register".equals(type) ? "e_twui4_home_register_btn" : "e_twui4_home_" + type + "_btn";
        // mac/register 有语言版本的图片
        setImageResource(ResourceUtil.getDrawableId(context, name));
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored.
                if (listener != null) {
                    listener.onClick(v, ZoomButton.this.type);
                }
            }
        });
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(0.9f);
                setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores full size, so dragging off the button does not leave it shrunk.
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Returning the superclass result keeps normal click handling, so the OnClickListener
        // above still fires.
        return super.onTouchEvent(event);
    }
}
