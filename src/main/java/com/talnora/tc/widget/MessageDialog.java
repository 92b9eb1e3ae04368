/*
 * Builds a titleless, white, rounded dialog entirely in code: a vertical layout with a message
 * area on top and a row of two equal-width buttons below. The constructor builds everything, so
 * the setters work right after construction. Both buttons start hidden, and each appears only once
 * its setter gives it text and a listener.
 */
package com.talnora.tc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.tc.R;

/**
 * 通用的提示框：一段提示(文字或自定义View)，左右两个按钮。
 * 按钮只做设置的监听里的事情，关闭与否由监听决定。
 */
public class MessageDialog extends Dialog {
    private FrameLayout mMessageLayout;
    private TextView mMessage;
    private Button mLeftButton;
    private Button mRightButton;

    public MessageDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        // This must run before setContentView below, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(radius);
        // Replaces the default window background so the white fill and corner radius show at the
        // dialog edges.
        getWindow().setBackgroundDrawable(bg);

        int padding = (int) getContext().getResources().getDimension(R.dimen.e_twui4_bind_dialog_padding);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        // The container lets setMessageView swap the default text for any view while keeping the
        // same margin and position.
        mMessageLayout = new FrameLayout(getContext());
        mMessage = new TextView(getContext());
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextColor(Color.parseColor("#4c4c4c"));
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mMessageLayout.addView(mMessage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same padding value separates the message from the button row.
        messageLp.bottomMargin = padding;
        root.addView(mMessageLayout, messageLp);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mLeftButton = createButton(Color.parseColor("#9e9e9e"));
        mRightButton = createButton(Color.parseColor("#ffbf13"));
        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Each button takes half the padding as an inner margin, so the gap between them equals
        // one padding. With one button gone, the visible one fills the row but keeps its half
        // margin.
        leftLp.rightMargin = padding / 2;
        LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        rightLp.leftMargin = padding / 2;
        buttons.addView(mLeftButton, leftLp);
        buttons.addView(mRightButton, rightLp);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_dialog_width);
        // Width comes from a dimension resource; height follows the content.
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each call makes its own background drawable, so the two buttons keep separate colors.
     */
    private Button createButton(int color) {
        Button button = new Button(getContext());
        // Keeps the button text exactly as passed instead of upper-casing it.
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(getContext().getResources().getDimension(R.dimen.e_twui4_radius_m));
        button.setBackground(bg);
        // 未设置的按钮不显示
        button.setVisibility(View.GONE);
        return button;
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /**
     * 用自定义的View代替文字提示
     */
    public void setMessageView(View view) {
        // After this the original TextView is out of the layout, so later setMessage calls change
        // text that is not shown.
        mMessageLayout.removeAllViews();
        mMessageLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Can be called again to replace the text and listener; the button stays visible.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        mLeftButton.setText(text);
        mLeftButton.setOnClickListener(listener);
        mLeftButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(View.VISIBLE);
    }
}
