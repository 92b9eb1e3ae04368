package com.talnora.interfaces.feature.appcomment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.sdk.entrance.entity.EfunAppCommentEntity;

/**
 * 评论弹窗：邀请玩家到商店评分。“去评分”打开本应用的商店页面；
 * 弹窗无论以何种方式关闭，都只回调一次 OnCommentViewListener.onClose()。
 */
public class EfunAppComment {

    private static final String TAG = "EfunAppComment";

    public EfunAppComment() {
    }

    public void showCommentView(final Activity activity, final EfunAppCommentEntity entity) {
        EfunLogUtil.logI(TAG, "showCommentView roleId:" + entity.getRoleId() + ", serverCode:" + entity.getServerCode()
                + ", roleLevel:" + entity.getRoleLevel() + ", " + entity.getCustomizedKey() + ":" + entity.getCustomizedValue());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(EfunResourceUtil.findStringByName(activity, "efun_comment_title"));
        builder.setMessage(EfunResourceUtil.findStringByName(activity, "efun_comment_message"));
        builder.setPositiveButton(EfunResourceUtil.findStringByName(activity, "efun_comment_rate"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openStore(activity);
            }
        });
        builder.setNegativeButton(EfunResourceUtil.findStringByName(activity, "efun_comment_later"), null);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Dismiss covers both buttons, back and an outside tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private boolean closed = false;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (closed) {
                    return;
                }
                closed = true;
                if (entity.getOnCommentViewListener() != null) {
                    entity.getOnCommentViewListener().onClose();
                }
            }
        });
        dialog.show();
    }

    private void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // 没有商店应用时用浏览器打开
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
