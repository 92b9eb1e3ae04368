/*
 * Holds the request paths and fixed values sent with platform requests; PLATFORM_GROUP prefixes
 * "pf" to PLATFORM, giving "pftn".
 */
package com.meldaro.twplatform.manager;

public class Constants {
    public final static String MEMBERINFO = "v2/member_getMemberInfo.shtml";
    public static final String PACKAGE_VERSION = "3.4.6";
    public static final String PLATFORM = "tn";
    public static final String PLATFORM_GROUP = "pf"+PLATFORM;
    public static final String GAME_OPENFLOATBUTTON = "game_openFloatButton.shtml";
}
