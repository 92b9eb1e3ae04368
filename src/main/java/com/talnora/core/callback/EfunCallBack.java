package com.talnora.core.callback;

/**
 * SDK 回调的标记接口
 */
public interface EfunCallBack {
}
