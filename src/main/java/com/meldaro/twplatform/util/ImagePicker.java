/*
 * Lets the platform activity pick an image from the device gallery and delivers it to a caller as
 * a name plus a hex string of its JPEG bytes. A singleton holds the activity set by init. csPick
 * and userIconPick each store their callback and start a pick with request code 2020 or 2021. The
 * activity must forward its onActivityResult here for the result to be handled. Each result is
 * downscaled; code 2020 then goes straight to its callback, while 2021 first passes through a
 * CropDialog and a second, smaller downscale.
 */
package com.meldaro.twplatform.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.talnora.core.tools.EfunStringUtil;
import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.crop.CropCallback;
import com.meldaro.twplatform.crop.CropDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImagePicker {
    private static final String LOG_TAG = "ImagePicker";

    private static ImagePicker picker;

    private PlatformActivity mPlatformActivity;

    private ImagePicker() {
    }

    /**
     * Created lazily on the first call; later calls return the same instance, with the same stored
     * activity and callbacks.
     */
    public static ImagePicker getInstance() {
        if (picker == null) {
            picker = new ImagePicker();
        }
        return picker;
    }

    public void init(PlatformActivity activity, Bundle savedInstanceState) {
        mPlatformActivity = activity;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Anything other than code 2020 or 2021 with RESULT_OK, or a null data Intent, is ignored, so
     * a cancelled pick never reaches a callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 2020 || requestCode == 2021) && resultCode == Activity.RESULT_OK) {
            if (null != data) { // 从本地相册选取图片
                Uri uri = data.getData();
                LogUtil.i("test", "uri : " + uri);

                try {
                    // getBitmap reads the full-size image through the content resolver and may
                    // throw IOException, which the catch below prints.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mPlatformActivity.getContentResolver(), uri);

                    if (bitmap == null) {
                        return;
                    }

                    LogUtil.i(LOG_TAG, "压缩前，大小：" + bitmap.getByteCount() / 1024 + "K" + " ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Shrinks both sides by 10% per pass until width + height is at most 2000, and
                    // the compound assignment truncates to int each time. For 1600x1200 the passes
                    // give 1440x1080, 1296x972, 1166x874 and 1049x786, which stops at a sum of
                    // 1835.
                    while ((width + height) > 2000) {
                        width *= 0.9;
                        height *= 0.9;
                    }
                    // Rescales only when both sides shrank, so an image already within the limit
                    // keeps its decoded size.
                    if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }

                    Log.i(LOG_TAG, "压缩后，大小：" + bitmap.getByteCount() / 1024 + "K" + " ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());

                    if (requestCode == 2020 && csCallback != null) {
                        // The name is an MD5 hash of the bitmap's toString text, not of its
                        // pixels.
                        String name = EfunStringUtil.toMd5(bitmap.toString(), false);
                        LogUtil.d(LOG_TAG, "name:" + name);

                        String hexData = byte2hex(bitmap2Bytes(bitmap));
                        csCallback.onSuccess(name, hexData);

                    } else if (requestCode == 2021 && userIconCallback != null){
                        CropDialog dialog = new CropDialog(mPlatformActivity, bitmap, new CropCallback() {
                            @Override
                            public void success(Bitmap bitmap) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // Same 10% loop with a limit of 600 on width + height for the
                                // cropped image; a 500x500 crop ends at 294x294.
                                while ((width + height) > 600) {
                                    width *= 0.9;
                                    height *= 0.9;
                                }
                                if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                }

                                String name = EfunStringUtil.toMd5(bitmap.toString(), false);
                                Log.d(LOG_TAG, "name:" + name);

                                String hexData = byte2hex(bitmap2Bytes(bitmap));
                                userIconCallback.onSuccess(name, hexData);
                            }
                        });

                        dialog.show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first, so {0x0A, (byte)0xFF} gives
     * "0aff" and an empty array gives an empty string. Masking with 0xFF before the shift keeps a
     * negative byte from producing a negative index.
     */
    public static String byte2hex(byte[] buffer) {
        char[] HEX_CHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            sb.append(HEX_CHAR[(buffer[i] & 0xFF) >> 4]);
            sb.append(HEX_CHAR[buffer[i] & 0x0F]);
        }
        return sb.toString();
    }

    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bytes are a JPEG at quality 80, and byte2hex then encodes them.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    private Callback csCallback;

    /**
     * The callback is stored even before init has been called; in that case no pick starts.
     */
    public void csPick(Callback callback) {
        csCallback = callback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, 2020);

        }
    }

    private Callback userIconCallback;

    public void userIconPick(Callback callback) {
        userIconCallback = callback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, 2021);

        }
    }

    public void onRequestPermissionsResult(PlatformActivity activity,
                                           int requestCode, String[] permissions, int[] grantResults) {
    }

    public interface Callback {
        void onSuccess(String name, String hexData);
    }
}
