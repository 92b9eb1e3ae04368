/*
 * Receives the square bitmap that CropDialog cuts from the center of the chosen image when the
 * user confirms.
 */
package com.meldaro.twplatform.crop;

import android.graphics.Bitmap;

/**
 * 裁剪完成回调
 */
public interface CropCallback {
    void success(Bitmap bitmap);
}
