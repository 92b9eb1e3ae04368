/*
 * Turns the server's login-switch config into two ordered, comma-joined lists of login types, one
 * for character buttons and one for icon buttons, and persists them through SPUtil. The getters
 * read these lists back as arrays for the home screen. handleLoginSwitch has to run before the
 * getters can return server lists; until either key holds a value, both getters return built-in
 * defaults. Baha entries are left out of the stored lists and the default icon list while
 * BahaUtil.isBahaVisibility is false.
 */
package com.talnora.tc.modules.home;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.tc.network.been.LoginSwitchEntity;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;

import java.util.Map;
import java.util.TreeMap;

public class HomeViewManager {

    /**
     * These type ids are sent as loginType to the server and stored as button list items; the
     * presenter compares against them.
     */
    public static final String TYPE_MAC = "mac";
    public static final String TYPE_EFUN = "efun";
    public static final String TYPE_FACEBOOK = "fb";
    public static final String TYPE_REGISTER = "efun_register";
    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_BAHA = "baha";


    /**
     * Each config entry's type is matched against these values to choose the list it joins;
     * entries matching neither are dropped.
     */
    public static final String STYLE_TYPE_CHARACTER = "character";
    public static final String STYLE_TYPE_ICON = "icon";

    private static final String SP_KEY_TYPE_CHARACTER = "db_key_type_character";
    private static final String SP_KEY_TYPE_ICON = "db_key_type_icon";


    public static void handleLoginSwitch(Context context, LoginSwitchEntity entity) {
        // Each TreeMap is keyed by the parsed order, so iteration runs in ascending order. A
        // repeated order keeps the last entry, and a non-numeric order throws
        // NumberFormatException out of this method.
        TreeMap<Integer, String> mapCharacter = new TreeMap<>();
        TreeMap<Integer, String> mapIcon = new TreeMap<>();
        if (null != entity && null != entity.getLogintype() && entity.getLogintype().size() > 0) {
            for (LoginSwitchEntity.LogintypeBean logintypeBean : entity.getLogintype()) {
                if (null == logintypeBean) {
                    continue;
                }
                if (TYPE_BAHA.equals(logintypeBean.getLogintype()) && !BahaUtil.isBahaVisibility(context)) {
                    continue;
                }
                if (STYLE_TYPE_CHARACTER.equals(logintypeBean.getType())) {
                    // Example: character entries {order "2", fb} and {order "1", google} iterate
                    // as 1, 2 and produce "google,fb".
                    mapCharacter.put(Integer.parseInt(logintypeBean.getOrder()), logintypeBean.getLogintype());
                } else if (STYLE_TYPE_ICON.equals(logintypeBean.getType())) {
                    mapIcon.put(Integer.parseInt(logintypeBean.getOrder()), logintypeBean.getLogintype());
                }
            }
        }
        StringBuilder sbCharacter = new StringBuilder();
        for (Map.Entry<Integer, String> entryCharacter : mapCharacter.entrySet()) {
            // Empty login types are skipped, so the joined string never has empty segments.
            if (TextUtils.isEmpty(entryCharacter.getValue())) {
                continue;
            }
            sbCharacter.append(entryCharacter.getValue()).append(",");
        }
        // Removes the trailing comma. Any non-empty builder holds at least one type plus a comma,
        // so "fb," becomes "fb".
        if (!TextUtils.isEmpty(sbCharacter) && sbCharacter.length() > 1) {
            sbCharacter.deleteCharAt(sbCharacter.length() - 1);
        }
        LogUtil.i("HomeViewManager characterBuilder : " + sbCharacter.toString());

        StringBuilder sbIcon = new StringBuilder();
        for (Map.Entry<Integer, String> entryIcon : mapIcon.entrySet()) {
            if (TextUtils.isEmpty(entryIcon.getValue())) {
                continue;
            }
            sbIcon.append(entryIcon.getValue()).append(",");
        }
        if (!TextUtils.isEmpty(sbIcon) && sbIcon.length() > 1) {
            sbIcon.deleteCharAt(sbIcon.length() - 1);
        }
        LogUtil.i("HomeViewManager iconBuilder : " + sbIcon.toString());


        // Both keys are written only when at least one list is non-empty, so a null or fully
        // filtered config leaves the earlier lists in place. Writing both keys lets an empty list
        // replace an older stored one.
        if (!TextUtils.isEmpty(sbCharacter.toString()) || !TextUtils.isEmpty(sbIcon.toString())) {
            SPUtil.save(context, SP_KEY_TYPE_CHARACTER, sbCharacter.toString());
            SPUtil.save(context, SP_KEY_TYPE_ICON, sbIcon.toString());
        }
    }


    public static String[] getCharacterButtons(Context context) {
        // Defaults apply only when both keys are empty, so if only the icon list is stored, this
        // method returns null.
        if (initButtonsByDefault(context)) {
            return new String[]{TYPE_EFUN, TYPE_FACEBOOK, TYPE_GOOGLE};
        }
        String strCharacters = SPUtil.get(context, SP_KEY_TYPE_CHARACTER);
        if (TextUtils.isEmpty(strCharacters)) {
            LogUtil.w("HomeViewManager : Character Button list is empty");
            return null;
        } else {
            return strCharacters.split(",");
        }
    }

    public static String[] getIconButtons(Context context) {
        // The same rule applies here: with only the character list stored, the icon lookup below
        // returns null.
        if (initButtonsByDefault(context)) {
            if (BahaUtil.isBahaVisibility(context)) {
                return new String[]{TYPE_MAC, TYPE_REGISTER, TYPE_BAHA};
            } else {
                return new String[]{TYPE_MAC, TYPE_REGISTER};
            }
        }
        String strIcon = SPUtil.get(context, SP_KEY_TYPE_ICON);
        if (TextUtils.isEmpty(strIcon)) {
            LogUtil.w("HomeViewManager : icon Button list is empty");
            return null;
        } else {
            return strIcon.split(",");
        }
    }

    /**
     * Returns true only when neither stored key holds a value.
     */
    private static boolean initButtonsByDefault(Context context) {
        String strCharacters = SPUtil.get(context, SP_KEY_TYPE_CHARACTER);
        String strIcon = SPUtil.get(context, SP_KEY_TYPE_ICON);
        return TextUtils.isEmpty(strCharacters) && TextUtils.isEmpty(strIcon);
    }
}
