package com.game.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native game (its library is not here). The Java side answers the game
 * through these receive methods; each one prints a line with its name and arguments and
 * keeps that line in {@link #RECEIVED}, which the launcher and the tests read.
 */
public class GameBindingClass {

    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private static void receive(String name, Object... args) {
        String line = name + Arrays.deepToString(args);
        System.out.println("GameBindingClass." + line);
        RECEIVED.add(line);
    }

    public static void clientDeviceInfoReceive(String market, int versionCode, String versionName, String resourcesVersion) {
        receive("clientDeviceInfoReceive", market, versionCode, versionName, resourcesVersion);
    }

    public static void clientUuidReceive(String uuid) {
        receive("clientUuidReceive", uuid);
    }

    public static void clientPushTokenReceive(String token) {
        receive("clientPushTokenReceive", token);
    }

    public static void clientEfunAutoLoginReceive(String uid) {
        receive("clientEfunAutoLoginReceive", uid);
    }

    public static void clientLoginStartReceive(int state) {
        receive("clientLoginStartReceive", state);
    }

    public static void clientCashShopUpdateReceive(String sku, String type, String price, String title,
                                                   String description, long micros, String currency) {
        receive("clientCashShopUpdateReceive", sku, type, price, title, description, micros, currency);
    }

    public static void clientShopBuyReceive(String productId, String extra) {
        receive("clientShopBuyReceive", productId, extra);
    }

    public static void clientShopBuyFailReceive(int code, int subCode, String productId, String message) {
        receive("clientShopBuyFailReceive", code, subCode, productId, message);
    }

    public static void clientSignAutoLoginCheck(int code, String token, boolean success) {
        receive("clientSignAutoLoginCheck", code, token, success);
    }

    public static void clientSignInReceive(int code, String token, boolean success, int type) {
        receive("clientSignInReceive", code, token, success, type);
    }

    public static void clientSignOutReceive() {
        receive("clientSignOutReceive");
    }
}
