/*
 * Converts a JSON array of friend objects into EfunSocialUserInfo items tagged with login type
 * "fb". Each item gets the id, name and gender, plus the picture URL and size when present.
 */
package com.talnora.interfaces.feature.invite.util;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 社交数据转换
 */
public class EfunSocialHelper {

    private static final String TAG = "EfunSocialHelper";

    /**
     * Converts Facebook friend items ({id, name, gender, picture:{data:{url, width, height}}}) to
     * EfunSocialUserInfo. Returns null when the list is null or an item is malformed.
     */
    public static ArrayList<EfunSocialUserInfo> parseFriendList(Context context, JSONArray friends) {
        // Null input gives null rather than an empty list, so callers must tell "no data" from "no
        // friends"; an empty array yields an empty list.
        if (friends == null) {
            return null;
        }
        ArrayList<EfunSocialUserInfo> list = new ArrayList<>();
        try {
            for (int i = 0; i < friends.length(); i++) {
                JSONObject friend = friends.getJSONObject(i);
                EfunSocialUserInfo info = new EfunSocialUserInfo();
                info.setLoginType("fb");
                // Only the id is required. A missing id or a non-object element throws
                // JSONException, which discards the whole list, not just that item.
                info.setThirdId(friend.getString("id"));
                info.setDisplayUserName(friend.optString("name"));
                info.setGender(friend.optString("gender"));
                JSONObject picture = friend.optJSONObject("picture");
                // A missing picture or data object leaves the icon fields unset instead of
                // failing; missing width or height become 0 through optInt.
                JSONObject data = picture == null ? null : picture.optJSONObject("data");
                if (data != null) {
                    info.setIconUrl(data.optString("url"));
                    info.setIconWidth(data.optInt("width"));
                    info.setIconHeight(data.optInt("height"));
                }
                list.add(info);
            }
        } catch (JSONException e) {
            EfunLogUtil.logE(TAG, "parseFriendList error", e);
            return null;
        }
        return list;
    }
}
