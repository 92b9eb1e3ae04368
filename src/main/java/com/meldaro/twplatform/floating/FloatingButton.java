/*
 * Draws a draggable logo button in its own sub-panel window over the activity, with a small
 * red-dot badge, and keeps it docked at a side of the visible frame. The constructor measures the
 * visible frame and screen, adds the window and docks it with move2Edge, and 300 ms later halfHide
 * tucks it half out of view. The touch listener drags the window through updateFloatingLayout and
 * docks it again on release. A short, still tap goes to the click listener, when one is set, and
 * the window is then removed. Configuration changes and draws on a screen with a cutout re-place
 * the window using the shared layout params, visible frame and measured sizes.
 */
package com.meldaro.twplatform.floating;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.util.GlideUtil;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.ScreenUtil;

public class FloatingButton extends RelativeLayout{

    private static final String LOG_TAG = "FloatingButton";
    
    private Activity mActivity;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Visible display frame of the activity's decor view after the shift correction in
     * updateVisibleFrameRect; its left and right bound docking, dragging and the half-hidden
     * positions checked in onConfigurationChanged.
     */
    private final Rect mVisibleFrame = new Rect();

//    屏幕宽高,状态栏高度
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusHeight;

//    logo图标和边长
    private ImageView mLogo;
    private int mButtonSize;
    private ImageView mRedDot;
    /**
     * True when the button is docked right, so the badge is aligned to the parent's left, the side
     * facing the screen centre; updateRedDotPosition reads it.
     */
    private boolean mRedDotShowLeft =false;

    /**
     * Rotation seen at creation or at the last onDraw change, compared with the current rotation
     * to spot a flip between the two landscape rotations.
     */
    private int mRotation;//记录悬浮球旋转状态
    private boolean isDisplayCutout = false;//是否有刘海

    public FloatingButton(Activity context, int startLeft, int startTop) {
        super(context);
        mActivity = context;
        
        this.initView(startLeft, startTop);
    }

    /**
     * Order matters: sizes and the visible frame must be measured before getWindowParams reads
     * mButtonSize, and the window must be added before move2Edge calls updateViewLayout on it.
     */
    private void initView(int startLeft, int startTop) {
        this.setBackgroundColor(Color.TRANSPARENT);
        mWindowManager = mActivity.getWindowManager();
//        获取显示区域
        this.updateVisibleFrameRect();
//        获取屏幕尺寸
        this.getScreenSize();

        isDisplayCutout = DisplayCutoutHelper.init(mActivity,mVisibleFrame);
        mRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

        mWindowParams = this.getWindowParams(startLeft, startTop);

        mWindowManager.addView(this, mWindowParams);
        
        this.mLogo = new ImageView(mActivity);
        this.addView(mLogo, new RelativeLayout.LayoutParams(mButtonSize, mButtonSize));
        mRedDot = new ImageView(mActivity);
        mRedDot.setBackgroundResource(R.drawable.m_twpf_float_red_dot);
        // Badge starts 8dp square at the parent's top right and hidden; the manager makes it
        // visible from the server's red-dot answer.
        LayoutParams redDotLayoutParams = new LayoutParams(ScreenUtil.dp2px(mActivity, 8), ScreenUtil.dp2px(mActivity, 8));
        redDotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRedDot.setVisibility(GONE);
        this.addView(mRedDot,redDotLayoutParams);
        GlideUtil.loadDrawableByName(mActivity, "m_twpf_float_logo", mLogo);
        mLogo.setOnTouchListener(new FloatingTouchListener());

        move2Edge();

        // Waits 300 ms with no per-tick work, then half-hides the freshly docked button.
        new CountDownTimer(300, 100){

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                halfHide();
            }
        }.start();

    }

    /**
     * 移动至边缘
     */
    private void move2Edge() {
//        横坐标超过屏幕宽度一半，向右移， 否则向左移至屏幕边缘
        if (mWindowParams.x > mScreenWidth / 2) {
            // Example: visible right 1080 and button 100 put x at 980, so the whole button sits
            // inside the frame.
            mWindowParams.x = mVisibleFrame.right - this.mButtonSize;
            mRedDotShowLeft = true;
        } else {
            mWindowParams.x = mVisibleFrame.left;
            mRedDotShowLeft = false;
        }
        // y is clamped between the status bar height and screen height minus the button size, so
        // the docked button is never under the status bar or below the screen.
        if (mWindowParams.y < mStatusHeight) {
            mWindowParams.y = mStatusHeight;
        } else if (mWindowParams.y > mScreenHeight - mButtonSize) {
            mWindowParams.y = mScreenHeight - mButtonSize;
        }
        updateRedDotPosition();
        mWindowManager.updateViewLayout(FloatingButton.this, mWindowParams);

        // Restores the full-size logo, undoing the smaller edge drawable that halfHide sets.
        GlideUtil.loadDrawableByName(mActivity, "m_twpf_float_logo", mLogo);
        mLogo.setLayoutParams(new RelativeLayout.LayoutParams(mButtonSize, mButtonSize));
    }

    /**
     * Shrinks the logo to 70% of the button and shifts the window so half of that smaller logo
     * lies past the nearer edge. Example with button 100, hideSize 70: docked left at x 0 becomes
     * -35; docked right at x 980 becomes 980 + 100 - 35 = 1045, so with frame right 1080 the logo
     * spans 1045 to 1115.
     */
    public void halfHide() {
        int hideSize = (int) (mButtonSize * 0.7);
//        半隐藏动画
        final Animation animation;
        final int positionX;
        final String drawable;
        // The side is chosen by the screen-width midpoint, and the badge moves to the side away
        // from that edge.
        if (mWindowParams.x < mScreenWidth / 2) {
            positionX = mWindowParams.x - hideSize / 2;
            mWindowParams.width = (int) (mWindowParams.width * 0.7);
            //左侧隐藏
            animation = AnimationUtils.loadAnimation(mActivity, EfunResourceUtil.findAnimIdByName(mActivity, "m_twpf_float_hide_left"));
            drawable = "m_twpf_float_hide_left";
            mRedDotShowLeft = false;
        } else {
            positionX = mWindowParams.x + mButtonSize - hideSize / 2;
            //右侧隐藏
            animation = AnimationUtils.loadAnimation(mActivity, EfunResourceUtil.findAnimIdByName(mActivity, "m_twpf_float_hide_right"));
            drawable = "m_twpf_float_hide_right";
            mRedDotShowLeft = true;
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // ImageView.setAlpha(int) takes 0 to 255, so 178 is about 70% opacity.
                mLogo.setAlpha(178);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Drawable, size and position change only after the animation ends, so the
                // animation plays on the full-size logo where it already stands.
                GlideUtil.loadDrawableByName(mActivity, drawable, mLogo);
                mLogo.setLayoutParams(new RelativeLayout.LayoutParams(hideSize, hideSize));
                mWindowParams.x = positionX;
                updateRedDotPosition();
                mWindowManager.updateViewLayout(FloatingButton.this, mWindowParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation's last frame is not kept; the final look comes from the layout change in
        // onAnimationEnd.
        animation.setFillAfter(false);
        mLogo.startAnimation(animation);

    }

    public void hide() {
        try {
            // Removal is immediate; an exception, such as removing a window that is not attached,
            // is caught and printed, so calling hide twice does not throw.
            this.mWindowManager.removeViewImmediate(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void show(int startLeft, int startTop) {
        // Fresh params restore full button width and height at the given position; the button is
        // not docked here.
        this.mWindowParams = this.getWindowParams(startLeft, startTop);
        this.mWindowManager.addView(this, this.mWindowParams);
    }

    private void updateFloatingLayout(int dx, int dy) {
        if (mWindowParams == null) {
            mWindowParams = this.getWindowParams(dx, dy);
        }
        int newX = mWindowParams.x + dx;
        int newY = mWindowParams.y + dy;
//        限制在显示区域内，最多超出半个按钮
        int dxSize = mButtonSize / 2;
        if (newX < mVisibleFrame.left - dxSize) {
            mWindowParams.x = mVisibleFrame.left - dxSize;
        } else if (newX > mVisibleFrame.right - dxSize) {
            mWindowParams.x = mVisibleFrame.right - dxSize;
        } else {
            mWindowParams.x = newX;
        }
        if (newY < mStatusHeight - dxSize) {
            mWindowParams.y = mStatusHeight - dxSize;
        } else if (newY > mScreenHeight - dxSize) {
            mWindowParams.y = mScreenHeight - dxSize;
        } else {
            mWindowParams.y = newY;
        }

//        刷新
        mWindowManager.updateViewLayout(FloatingButton.this, mWindowParams);
    }
    
    private void getScreenSize() {
        mScreenWidth = ScreenUtil.getScreenWidth(mActivity);
        mScreenHeight = ScreenUtil.getScreenHeight(mActivity);
        mStatusHeight = ScreenUtil.getStatusHeight(mActivity);
        // mButtonSize is used as both window width and height everywhere, so the button is always
        // square.
        mButtonSize = ScreenUtil.getFloatingDiameter(mActivity);
    }

    private void updateVisibleFrameRect(){
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleFrame);

        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getLocalVisibleRect(rect);
        // If the visible frame sits further right than the decor view's local visible rect, and
        // the left inset is at least that large, both sides are moved left by the difference.
        // Example: frame 80 to 2400 with local right 2320 gives shift 80, so the frame becomes 0
        // to 2320.
        int shift = mVisibleFrame.right - rect.right;
        LogUtil.d(LOG_TAG,"shift : "+shift);
        if(shift > 0 && mVisibleFrame.left >= shift){
            //纠正显示区域偏移
            mVisibleFrame.right = mVisibleFrame.right - shift;
            mVisibleFrame.left = mVisibleFrame.left - shift;
        }

        LogUtil.i("DisplayCutout","mVisibleFrame:"+mVisibleFrame);
    }

    private WindowManager.LayoutParams getWindowParams(int positionX, int positionY) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = positionX;
        params.y = positionY;
        params.width = mButtonSize;
        params.height = mButtonSize;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Anchored top-left, so x and y are pixel offsets from the window's top-left corner. It is
        // not focusable or touch-modal, so touches elsewhere still reach the activity, and no
        // layout limits lets it sit partly off screen as dragging and halfHide need.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return params;
    }

    private FloatingClickListener mFloatingClickListener;

    public void setmFloatingClickListener(FloatingClickListener mFloatingClickListener) {
        this.mFloatingClickListener = mFloatingClickListener;
    }

    interface FloatingClickListener {
        void onClick(View view, int x, int y);
    }
    
    class FloatingTouchListener implements OnTouchListener {

        /**
         * Per-gesture state: the down point inside the logo, its event time and a count of move
         * events.
         */
        float baseX = 0;
        float baseY = 0;
        long startTime;
        int counter;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are relative to the logo, and the window follows the finger, so the
            // offset from the down point is how far the finger moved since the window was last
            // placed.
            float downX = event.getX();
            float downY = event.getY();
            
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    baseX = downX;
                    baseY = downY;
                    startTime = event.getEventTime();
                    counter = 0;
                    GlideUtil.loadDrawableByName(mActivity, "m_twpf_float_logo", mLogo);
                    mLogo.setLayoutParams(new RelativeLayout.LayoutParams(mButtonSize, mButtonSize));
                    mWindowParams.width = mButtonSize;
                    mWindowManager.updateViewLayout(FloatingButton.this, mWindowParams);
                    break;
                case MotionEvent.ACTION_MOVE:
//                    移动时绑定拖动事件
                    counter++;
                    // counter is reset to 0 on down, so moves 1, 4, 7 and so on update the layout.
                    if (counter % 3 == 1) {//每三次移动事件刷新一次位置
                        FloatingButton.this.updateFloatingLayout((int) (downX - baseX), (int) (downY - baseY));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A last position update, then docking, before the tap check.
                    FloatingButton.this.updateFloatingLayout((int) (downX - baseX), (int) (downY - baseY));
                    FloatingButton.this.move2Edge();
                    // A tap is shorter than 200 ms and moves less than 10 px on both axes; the
                    // reported x and y are the window position after docking.
                    if (Math.abs(event.getEventTime() - startTime) < 200
                            && Math.abs(downX - baseX) < 10
                            && Math.abs(downY - baseY) < 10) {
                        if (mFloatingClickListener != null) {
                            mFloatingClickListener.onClick(mLogo, mWindowParams.x, mWindowParams.y);
                            FloatingButton.this.hide();
                        }
                    }
                    break;
            }
            
            return true;
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(LOG_TAG,"onConfigurationChanged");
        //纵向位置按比例保持不变
        double yPercent = (double)mWindowParams.y / mScreenHeight;
        //记录原有位置 0不靠边 ； -1靠左 ； 1 靠右 ； 2 全屏靠右
        int storePlace = 0;
        // The two edge checks match the x values halfHide leaves, frame edge minus half of 70% of
        // the button. Such positions are restored against the new frame; any other position right
        // of the midpoint docks to the new right edge, and everything else goes to x 0.
        if (mWindowParams.x == mVisibleFrame.left - (int) (mButtonSize * 0.7) / 2) {
            storePlace = -1;
        }else if (mWindowParams.x == mVisibleFrame.right - (int) (mButtonSize * 0.7) / 2) {
            storePlace = 1;
        } else if (mWindowParams.x > mScreenWidth / 2) {
            storePlace = 2;
        }

        updateVisibleFrameRect();
        getScreenSize();

        mWindowParams.x = 0;

        if (storePlace == -1){
            mWindowParams.x = mVisibleFrame.left - (int) (mButtonSize * 0.7) / 2;
        }else if (storePlace == 1){
            mWindowParams.x = mVisibleFrame.right - (int) (mButtonSize * 0.7) / 2;
        }else if (storePlace == 2){
            mWindowParams.x = mVisibleFrame.right - mButtonSize;
        }

        mWindowParams.y = (int) (mScreenHeight * yPercent);
        mWindowManager.updateViewLayout(FloatingButton.this,mWindowParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only acts on a screen with a cutout when both the stored and current rotations are
        // landscape.
        if (!isDisplayCutout) return;

        if (mRotation != Surface.ROTATION_90 && mRotation != Surface.ROTATION_270) return;

        final int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) return;

        // A flip between 90 and 270 moves the cutout to the other side, so the button is
        // re-docked; otherwise it is pushed out of the cutout.
        if (rotation != mRotation){
            mRotation = rotation;
            //靠边处理
            move2Edge();

        }else{
            moveOutCutoutRect();
        }

    }

    /**
     * 当 FloatingButton 与 异形屏幕区域相交时，将位置移出
     */
    private void moveOutCutoutRect(){

        if(!isDisplayCutout || mLogo == null) return;

        final int width = mLogo.getWidth();
        final int height = mLogo.getWidth();
        // Before the first layout the logo has zero size, so nothing is checked.
        if(width <= 0 || height <= 0) return;
        Rect singleRect = new Rect();
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        singleRect.left = xy[0];
        singleRect.right = singleRect.left + width;

        singleRect.top = xy[1];
        singleRect.bottom = singleRect.top + height;

        int[] outDirection = DisplayCutoutHelper.outCutoutRect(mActivity,singleRect);

        if(outDirection == null || outDirection.length < 2) return;

        mWindowParams.x = singleRect.left + outDirection[0];
        mWindowParams.y = singleRect.top + outDirection[1];
        mWindowManager.updateViewLayout(FloatingButton.this,mWindowParams);
    }

    private void updateRedDotPosition(){
        // Badge becomes 10dp square and is aligned to the parent's left or right by
        // mRedDotShowLeft.
        LayoutParams redDotLayoutParams = new LayoutParams(ScreenUtil.dp2px(mActivity, 10), ScreenUtil.dp2px(mActivity, 10));
        redDotLayoutParams.addRule( mRedDotShowLeft ? ALIGN_PARENT_LEFT: ALIGN_PARENT_RIGHT);
        mRedDot.setLayoutParams(redDotLayoutParams);
    }

    public ImageView getRedDot() {
        return mRedDot;
    }
}
