/*
 * Callers pass the time of the last successful fetch. The button derives the remaining cool-down
 * from it, disables itself and counts down once per second, then re-enables with the fetch label.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.talnora.tc.util.ResourceUtil;

/**
 * 获取验证码按钮：获取成功后60秒内不可再点，按钮上显示剩余秒数
 */
public class VerificationCodeButton extends Button {
    private static final long COOL_DOWN = 60 * 1000;
    private CountDownTimer mTimer;

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setText(ResourceUtil.getString(context, "e_twui4_verify_fetch"));
    }

    /**
     * @param time 上次获取验证码成功的时间(毫秒)
     */
    public void setClickedTime(long time) {
        // Drops any running countdown so that two timers never write the label at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Example: a fetch 15000 ms ago leaves 45000 ms; a fetch 60000 ms ago or earlier gives
        // zero or less and resets at once.
        long left = time + COOL_DOWN - System.currentTimeMillis();
        if (left <= 0) {
            reset();
            return;
        }
        setEnabled(false);
        mTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left, rounded down by integer division.
                setText(String.valueOf(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    private void reset() {
        setEnabled(true);
        setText(ResourceUtil.getString(getContext(), "e_twui4_verify_fetch"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a view that has left the window.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
