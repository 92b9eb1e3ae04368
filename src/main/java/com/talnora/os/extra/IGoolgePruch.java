/*
 * Contract the game supplies for plug-in purchases: one call checks the plug-in and buys productId
 * for the given user and role, reporting through callBack.
 */
package com.talnora.os.extra;

import android.app.Activity;

import com.talnora.googlepay.plug.callback.GooglePurchPlugCallBack;

/**
 * 储值插件：检查插件并用它储值。由游戏通过 EfunPayEntity 传入实现，SDK 内没有实现。
 */
public interface IGoolgePruch {

    void checkPlugAndPurch(Activity activity, String plugInfo, String gameCode, String productId, String userId,
                           String roleId, String serverCode, String roleLevel, String roleName, String remark,
                           GooglePurchPlugCallBack callBack);
}
