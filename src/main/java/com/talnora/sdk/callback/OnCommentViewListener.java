/*
 * Single method onClose, called when the comment pop-up is dismissed.
 */
package com.talnora.sdk.callback;

/**
 * 评论弹窗关闭回调
 */
public interface OnCommentViewListener {

    void onClose();
}
