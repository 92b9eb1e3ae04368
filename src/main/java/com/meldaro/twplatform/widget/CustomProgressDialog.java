/*
 * A RelativeLayout that shows a loading message next to a frame-by-frame animation. Every
 * constructor funnels into initProgressDialog, which fills in default text and animation
 * resources, inflates the layout, then starts the animation and sets the text. setContent can
 * replace the text later.
 */
package com.meldaro.twplatform.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

public class CustomProgressDialog extends RelativeLayout {

	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private String mLoadingTip;
	private int mResid;
	private Context mContext;
	private String oldLoadingTip;

	private int count = 0;

	public CustomProgressDialog(Context context) {
		super(context);
		initProgressDialog(context, "", 0);
	}

	public CustomProgressDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initProgressDialog(context, "", 0);
	}

	public CustomProgressDialog(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initProgressDialog(context, "", 0);
	}

	public CustomProgressDialog(Context context, String loadingTip, int resid) {
		super(context);
		initProgressDialog(context, loadingTip, resid);
	}

	private void initProgressDialog(Context context, String loadingTip, int resid) {
		// An empty tip, or a resid of 0, falls back to the resources named m_twpf_loading and
		// m_twpf_progress_frame, looked up by name at run time.
		if (TextUtils.isEmpty(loadingTip)) {
			loadingTip = EfunResourceUtil.findStringByName(getContext(), "m_twpf_loading");
		}
		if (resid == 0) {
			resid = EfunResourceUtil.findAnimIdByName(getContext(),
					"m_twpf_progress_frame");
		}
		this.mContext = context;
		this.mLoadingTip = loadingTip;
		this.mResid = resid;
		// initView must run first, because initData uses the two child views that initView looks
		// up.
		initView();
		initData();
	}

	private void initData() {
		// The resource must be an animation drawable; any other kind makes the cast below throw
		// ClassCastException.
		mImageView.setBackgroundResource(mResid);
		this.mAnimation = ((AnimationDrawable)this.mImageView.getBackground());
		// The start is posted to the view's queue, so it runs on the UI thread once the view is
		// attached, where an AnimationDrawable advances its frames.
		this.mImageView.post(new Runnable() {
			@Override
			public void run() {
				CustomProgressDialog.this.mAnimation.start();
			}
		});

		this.mLoadingTv.setText(this.mLoadingTip);
	}

	public void setContent(String content) {
		this.mLoadingTv.setText(content);
	}

	private void initView() {
		View localView = LayoutInflater.from(mContext).inflate(EfunResourceUtil.findLayoutIdByName(mContext, "m_twpf_progress_dialog"), null);
		ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		// The inflated layout fills this view, and the ids loadingTv and loadingIv are resolved by
		// name within it.
		addView(localView, layoutParams);
		mLoadingTv = ((TextView)localView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "loadingTv")));
		mImageView = ((ImageView)localView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "loadingIv")));
	}

}
