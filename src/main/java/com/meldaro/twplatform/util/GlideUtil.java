/*
 * Loads images into ImageViews through Glide from a drawable name, a drawable resource id or a
 * URL, and also from a URL cropped into a circle. Each Activity-based loader checks its arguments
 * in order (activity, source, view). On the first missing one it logs a warning through LogUtil
 * and returns without loading. It then starts the Glide request inside a try block, so any
 * exception is printed and swallowed instead of reaching the caller. loadCirclePic does none of
 * these checks.
 */
package com.meldaro.twplatform.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideUtil {


    public static final String TAG = "GlideUtil";

    /**
     * 从drawable加载图片到view
     * */
    public static void loadDrawableByName(Activity activity, String name, ImageView imageView){
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            LogUtil.w(TAG, "resources name is empty ");
            return;
        }

        if (imageView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }

        // getIdentifier looks the name up among this package's drawable resources and returns 0
        // when nothing matches, so a name like "icon" resolves only if a drawable with exactly
        // that name exists.
        int resId = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        if (resId == 0) {
            LogUtil.w(TAG, "no such resource was found ");
            return;
        }
        try {
            // Glide.with(activity) binds the request to the activity's lifecycle, and the load
            // runs asynchronously, so this method returns before the image appears.
            Glide.with(activity)
                    .load(resId)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadDrawableById(Activity activity, int resId, ImageView imageView){
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        // Resource ids are never 0, so 0 is handled like a missing argument.
        if (resId == 0) {
            LogUtil.w(TAG, "resId == 0 ");
            return;
        }

        if (imageView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }

        try {
            Glide.with(activity)
                    .load(resId)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网络图片到view
     * */
    public static void loadUrlToView(Activity activity, String url, ImageView imageView){
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "resources name is empty ");
            return;
        }

        if (imageView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }
        try {
            Glide.with(activity)
                    .load(url)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 带占位图/错误图
     * */
    public static void loadUrlToView(Activity activity, String url,int errResId, ImageView imageView){
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "resources name is empty ");
            return;
        }

        if (imageView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }
        try {
            // One resource serves as both the placeholder shown while the URL loads and the image
            // shown if the load fails.
            Glide.with(activity)
                    .load(url)
                    .placeholder(errResId)
                    .error(errResId)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * asBitmap makes Glide hand a decoded Bitmap to setResource. That method is overridden here to
     * wrap the bitmap in a circular RoundedBitmapDrawable before it is set on the view, instead of
     * setting the bitmap as is.
     */
    public static void loadCirclePic(Context context, String photoUrl, final ImageView imageView) {
        Glide.with(context).load(photoUrl)
                .asBitmap()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable cropDrawable = RoundedBitmapDrawableFactory
                                .create(context.getResources(), resource);
                        cropDrawable.setCircular(true);
                        imageView.setImageDrawable(cropDrawable);
                    }
                });
    }
}
