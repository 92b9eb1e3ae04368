package com.talnora.googlepay.plug.callback;

/**
 * 储值插件回调
 */
public interface GooglePurchPlugCallBack {

    /** 使用游戏包内储值 */
    void nativePurch();

    /**
     * 插件储值完毕
     *
     * @param efunOrderId   efun订单号
     * @param purchaseState 100000 表示储值成功
     */
    void finishedPurch(String efunOrderId, int purchaseState);

    /** 插件下载中 */
    void downloading();

    /** 插件安装中 */
    void installing();
}
