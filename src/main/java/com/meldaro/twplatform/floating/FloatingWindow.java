/*
 * Builds and shows a floating panel over an activity: a round logo image plus a white pill-shaped
 * row of icon buttons, one per bean, added straight to the activity's WindowManager as a sub-panel
 * window. One static instance is tracked; show() builds a new one, and hide() or a click with a
 * listener set removes it and clears that reference. The side comes from the x position, and item
 * order, margins and logo anchor are mirrored for the right side. Clicks report the tapped bean to
 * the listener, or a synthetic bean of type logo for the logo. On displays with a cutout, onDraw
 * moves the window by an offset from DisplayCutoutHelper.
 */
package com.meldaro.twplatform.floating;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.manager.bean.FloatingButtons;
import com.meldaro.twplatform.util.GlideUtil;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;
import com.meldaro.twplatform.util.ScreenUtil;

import java.util.ArrayList;

public class FloatingWindow extends RelativeLayout {
    private static final String LOG_TAG = "FloatingWindow";
    private int mWindowHeight;
    private int mWindowWidth;
    private Activity mActivity;
    private WindowManager mWindowManager;
    private ArrayList<FloatingButtons.ButtonsBean> mItemBeans;
    private FloatingWindowClickListener mListener;

    /**
     * The window currently shown, or null once removeView has run; hide() and getFloatingWindow()
     * read it.
     */
    private static FloatingWindow mFloatingWindow;

    public static void show(Activity activity, int positionX, int positionY, ArrayList<FloatingButtons.ButtonsBean> items,
                            FloatingWindowClickListener onWindowClick) {

        // The constructor itself adds the view to the window manager, so building an instance
        // shows it, and the new instance replaces the static reference.
        mFloatingWindow = new FloatingWindow(activity, positionX, positionY, items, onWindowClick);
    }


    public static void hide() {
        if (mFloatingWindow != null) {
            mFloatingWindow.removeView();
        }
    }

    private FloatingWindow(Activity activity, int positionX, int positionY,
                          ArrayList<FloatingButtons.ButtonsBean> items,
                          FloatingWindowClickListener onWindowClick) {
        super(activity);
        this.mActivity = activity;
        this.mItemBeans = items;
        this.mListener = onWindowClick;
        this.mWindowManager = activity.getWindowManager();

        initView(positionX, positionY);
    }

    private void initView(int positionX, int positionY) {
        LogUtil.d(LOG_TAG, "positionX : " + positionX + " , positionY : " + positionY);
        this.setBackgroundColor(Color.TRANSPARENT);
        // Every size below is a fraction of this height h, the floating diameter.
        mWindowHeight = ScreenUtil.getFloatingDiameter(mActivity);
        // Width equals the exact sum of the row's contents: each item is 0.7h wide and the margins
        // below add 0.8h + 0.2h per item, so width is h*(0.8 + 0.9n); e.g. h=100 with 3 items
        // gives 350, with 1 item 170, and with none 80.
        mWindowWidth = (int) (mWindowHeight * (0.8 + mItemBeans.size() * 0.9));
        LogUtil.d(LOG_TAG, "mWindowHeight : " + mWindowHeight + " , mWindowWidth : " + mWindowWidth);
        // The right side is chosen only when x is nonzero and larger than the panel width; e.g.
        // with width 350, x=300 opens the panel to the right of x.
        boolean isRight = positionX != 0 && positionX - mWindowWidth > 0;
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mItemBeans.size(); i++) {
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams((int) (mWindowHeight * 0.7),
                    (int) (mWindowHeight * 0.7));
            // The wide 0.65h margin always sits on the logo side, where the logo overlaps the row,
            // and 0.35h sits at the far end; gaps between items are 0.1h on each side.
            if (mItemBeans.size() == 1) {
                if (isRight) {
                    itemLayoutParams.setMargins((int) (mWindowHeight * 0.35), 0, (int) (mWindowHeight * 0.65), 0);
                } else {
                    itemLayoutParams.setMargins((int) (mWindowHeight * 0.65), 0, (int) (mWindowHeight * 0.35), 0);
                }
            } else {
                if (i == 0) {
                    if (isRight) {
                        itemLayoutParams.setMargins((int) (mWindowHeight * 0.35), 0, (int) (mWindowHeight * 0.1), 0);
                    } else {
                        itemLayoutParams.setMargins((int) (mWindowHeight * 0.65), 0, (int) (mWindowHeight * 0.1), 0);
                    }
                } else if (i == mItemBeans.size() - 1) {
                    if (isRight) {
                        itemLayoutParams.setMargins((int) (mWindowHeight * 0.1), 0, (int) (mWindowHeight * 0.65), 0);
                    } else {
                        itemLayoutParams.setMargins((int) (mWindowHeight * 0.1), 0, (int) (mWindowHeight * 0.35), 0);
                    }
                } else {
                    itemLayoutParams.setMargins((int) (mWindowHeight * 0.1), 0, (int) (mWindowHeight * 0.1), 0);
                }
            }

            // On the right side the beans are taken in reverse, so in both layouts the first bean
            // sits next to the logo.
            final FloatingButtons.ButtonsBean bean = mItemBeans.get(isRight ? mItemBeans.size() - 1 - i : i);
            final ImageView view = new ImageView(mActivity);
            GlideUtil.loadDrawableByName(mActivity, getItemIconByType(bean.getType(), isRight), view);
            // A gift icon is wrapped in a RelativeLayout so a 5dp red dot can sit at its top-right
            // corner; the tag lets updateModuleRedDotStatus find that dot later.
            if ("gift".equals(bean.getType())) {
                RelativeLayout layout1 = new RelativeLayout(mActivity);
                ImageView redDot = new ImageView(mActivity);
                redDot.setBackgroundResource(R.drawable.m_twpf_float_red_dot);
                RelativeLayout.LayoutParams redDotLayoutParams = new RelativeLayout.LayoutParams(
                        ScreenUtil.dp2px(mActivity, 5.0f), ScreenUtil.dp2px(mActivity, 5.0f));
                redDotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                redDotLayoutParams.setMargins(0, ScreenUtil.dp2px(mActivity, 2.0f), ScreenUtil.dp2px(mActivity, 5.0f), 0);
                // The starting visibility comes from the stored needRedDot flag.
                redDot.setVisibility(SPUtil.getBoolean(mActivity, "needRedDot") ? VISIBLE : GONE);
                redDot.setTag("giftRedDot");
                layout1.addView(redDot, redDotLayoutParams);
                layout1.addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener a click does nothing and the window stays; with one,
                        // the window is removed before the callback runs.
                        if (mListener != null) {
                            redDot.setVisibility(GONE);
                            removeView();
                            mListener.onClick(v, bean);
                        }
                    }
                });
                layout.addView(layout1, itemLayoutParams);
            } else {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            removeView();
                            mListener.onClick(v, bean);
                        }
                    }
                });
                layout.addView(view, itemLayoutParams);
            }
        }
        // Row background is white, with corners of 0.45h and a transparent stroke of 0.1h.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(0.45f * mWindowHeight);
        drawable.setStroke((int) (0.1f * mWindowHeight), Color.TRANSPARENT);

        layout.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWindowWidth, mWindowHeight);
        // On the right the row keeps a 0.3h gap on its right and the window origin moves left so
        // the panel extends leftward from about x; e.g. x=1000, width 350, h=100 gives 720.
        if (isRight) {
            params.rightMargin = (int) (0.3 * mWindowHeight);
            positionX = (int) (positionX - mWindowWidth + mWindowHeight * 0.7);
        } else {
            params.leftMargin = (int) (0.3 * mWindowHeight);
        }
        addView(layout, params);
        ImageView view = new ImageView(mActivity);

        // The logo is a square of side h pinned to the same side as the 0.3h gap, so it overlaps
        // the row's near end.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mWindowHeight, mWindowHeight);
        if (isRight) {
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        addView(view, params1);
        GlideUtil.loadDrawableByName(mActivity, "m_twpf_float_logo", view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    removeView();

                    // The logo has no bean of its own, so a new one named and typed logo is sent
                    // to the listener.
                    FloatingButtons.ButtonsBean bean = new FloatingButtons.ButtonsBean();
                    bean.setName("logo");
                    bean.setType("logo");
                    mListener.onClick(v, bean);
                }
            }
        });

        // Added only after every child exists, using x as shifted above for the right side.
        mWindowManager.addView(this, getWindowParams(positionX, positionY));
    }

    /**
     * Empties the layout, removes the window at once and clears the static reference, so a later
     * hide() does nothing and getFloatingWindow() returns null.
     */
    private void removeView() {
        removeAllViews();
        mWindowManager.removeViewImmediate(this);
        mFloatingWindow = null;
    }

    /**
     * LEFT|TOP gravity makes x and y offsets from the top-left corner, and the extra h/3 of width
     * leaves room for the row's 0.3h side margin. The sub-panel type ties the window to the
     * activity's window; not-focusable and not-touch-modal let keys and touches outside it reach
     * the activity, and no-limits lets it reach past the screen edge.
     */
    private WindowManager.LayoutParams getWindowParams(int positionX, int positionY) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = positionX;
        params.y = positionY;
        params.width = mWindowWidth + mWindowHeight / 3;
        params.height = mWindowHeight;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return params;
    }


    /**
     * Maps a button type to a drawable name for Glide; only fhide depends on the side, and any
     * other unknown type falls back to the logo drawable.
     */
    private String getItemIconByType(String type, boolean isRightScreen) {
        switch (type) {
            case "person":
                return "m_twpf_float_item_person";
            case "video":
                return "m_twpf_float_item_video";
            case "newsandactivity":
                return "m_twpf_float_item_summary";
            case "cs":
                return "m_twpf_float_item_cs";
            case "activity":
                return "m_twpf_float_item_activity";
            case "gift":
                return "m_twpf_float_item_gift";
            case "fb":
                return "m_twpf_float_item_fb";
            case "fhide":
                if (isRightScreen) {
                    return "m_twpf_float_item_hide_r";
                } else {
                    return "m_twpf_float_item_hide_l";
                }
        }
        return "m_twpf_float_logo";
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.i(LOG_TAG, "onDraw ! ");

        // Measures the window's rect on screen and, when the helper returns at least two values,
        // moves the window to the rect's origin plus that offset; e.g. origin (0, 40) with offset
        // (80, 0) moves it to (80, 40).
        if (DisplayCutoutHelper.isCutout()) {
            Rect rect = new Rect();
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            rect.left = location[0];
            rect.right = rect.left + this.getWidth();
            rect.top = location[1];
            rect.bottom = rect.top + this.getHeight();
            LogUtil.i(LOG_TAG, "rect : " + rect);


            int[] displacement = DisplayCutoutHelper.outCutoutRect(mActivity, rect);
            LogUtil.i(LOG_TAG, "displacement == null ? : " + (displacement == null));
            if (displacement != null && displacement.length >= 2) {
                LogUtil.i(LOG_TAG, "displacement , x : " + displacement[0] + " , y : " + displacement[1]);
                int windowX = rect.left + displacement[0];
                int windowY = rect.top + displacement[1];

                mWindowManager.updateViewLayout(this, getWindowParams(windowX, windowY));
            }
        }
    }


    /**
     * Gets the tapped view and its bean, after the window has already been removed.
     */
    interface FloatingWindowClickListener {
        void onClick(View view, FloatingButtons.ButtonsBean bean);
    }

    /**
     * Only the gift type has a dot; it is looked up from the root view by the tag set when the
     * gift item was built, and nothing happens if no such view is found.
     */
    public void updateModuleRedDotStatus(String moduleType, boolean needShowRedDot) {
        if ("gift".equals(moduleType)) {
            View view = getRootView().findViewWithTag("giftRedDot");
            if (view != null) {
                view.setVisibility(needShowRedDot ? VISIBLE : GONE);
            }
        }
    }

    public static FloatingWindow getFloatingWindow() {
        return mFloatingWindow;
    }
}
