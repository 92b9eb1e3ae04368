/*
 * Shows the chosen bitmap in a dialog with a cancel button and a confirm button, with the layout
 * built in code. Cancel only dismisses the dialog. Confirm dismisses it and hands the callback the
 * centered square of the original bitmap. The preview uses center crop in a square view, so it
 * shows the same centered region that is returned, only scaled.
 */
package com.meldaro.twplatform.crop;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.util.ScreenUtil;

/**
 * 头像裁剪对话框：预览所选图片，确认后交回居中的正方形区域
 */
public class CropDialog extends Dialog {

    private final Bitmap mBitmap;
    private final CropCallback mCallback;

    public CropDialog(PlatformActivity activity, Bitmap bitmap, CropCallback callback) {
        super(activity, R.style.m_twpf_cs_dialog);
        this.mBitmap = bitmap;
        this.mCallback = callback;
        initView(activity);
    }

    private void initView(PlatformActivity activity) {
        // Sizes are given in dp and converted to pixels: 8 dp padding, a 200 dp square preview and
        // 36 dp tall buttons.
        int padding = ScreenUtil.dp2px(activity, 8);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);

        int size = ScreenUtil.dp2px(activity, 200);
        ImageView preview = new ImageView(activity);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preview.setImageBitmap(mBitmap);
        root.addView(preview, new LinearLayout.LayoutParams(size, size));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = newButton(activity, R.string.m_twpf_crop_cancel, R.drawable.m_twpf_rectangle_a6a6a6);
        TextView confirm = newButton(activity, R.string.m_twpf_crop_confirm, R.drawable.m_twpf_rectangle_2eade4);
        // Width 0 with weight 1 gives each button half of the row; the same params object is used
        // for both buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(activity, 36), 1);
        params.setMargins(padding, padding, padding, 0);
        buttons.addView(cancel, params);
        buttons.addView(confirm, params);
        // The button row is as wide as the preview, so the buttons line up under it.
        root.addView(buttons, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the crop; with a null callback, confirm only
                // closes the dialog.
                dismiss();
                if (mCallback != null) {
                    mCallback.success(cropCenterSquare(mBitmap));
                }
            }
        });
    }

    private static TextView newButton(PlatformActivity activity, int text, int background) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundResource(background);
        return button;
    }

    /**
     * 取图片中间的正方形
     */
    static Bitmap cropCenterSquare(Bitmap bitmap) {
        // Example: a 400x300 bitmap gives side 300, x 50 and y 0, keeping columns 50 to 349; odd
        // differences round down, so 401 wide also gives x 50.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        return Bitmap.createBitmap(bitmap, x, y, side, side);
    }
}
