/*
 * Callback giving the list position of an account item to delete.
 */
package com.talnora.tc.callback;

/**
 * 点击删除帐号列表中的item
 */
public interface OnAccountDeleteListener {
    void onItemDelete(int position);
}
