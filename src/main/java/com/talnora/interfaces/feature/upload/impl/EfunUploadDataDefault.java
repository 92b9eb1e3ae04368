/*
 * Sends two score records for one role to a ranking endpoint as a single GET request. The base URL
 * is the preferred one, or the spare one if that is empty. The records are built by hand as a JSON
 * array: the first has scoreType 0 with the role level as score, and the second has scoreType 2
 * with the role fighting value. The array is URL-encoded into the data parameter, and the request
 * runs on a new thread whose response is only logged. Any exception while building the URL is
 * logged and swallowed, so the caller gets no result either way.
 */
package com.talnora.interfaces.feature.upload.impl;

import android.app.Activity;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.upload.IEfunUploadData;
import com.talnora.sdk.entrance.entity.EfunFBUploadDataEntity;

import java.net.URLEncoder;

@SuppressWarnings("ConstantConditions")
public class EfunUploadDataDefault extends EfunBaseProduct implements IEfunUploadData {

    @Override
    public void uploadFBData(Activity activity, EfunFBUploadDataEntity efunFBUploadDataEntity) {
        String gameCode = EfunResConfiguration.getGameCode(activity);
        String fbPreferredUrl = EfunResConfiguration.getFBPreferredUrl(activity);
        // A null or empty preferred URL falls back to the spare URL; if that is also null or
        // empty, the method returns quietly and sends nothing.
        if (fbPreferredUrl == null || "".equals(fbPreferredUrl)) {
            fbPreferredUrl = EfunResConfiguration.getFBSpareUrl(activity);
            if (fbPreferredUrl == null || "".equals(fbPreferredUrl)) {
                return;
            }
        }
        String url = fbPreferredUrl.endsWith("/") ? fbPreferredUrl + "rank_updateFraction.shtml?1=1" : fbPreferredUrl + "/rank_updateFraction.shtml?1=1";
        StringBuffer urlString = new StringBuffer(url);
        urlString.append("&language=" + EfunResConfiguration.getSDKLanguage(activity));


        try {
            // Only roleName and serverName are URL-encoded inside the JSON; other values go in as
            // their plain text. The whole array is encoded again at the end, so those two values
            // reach the URL encoded twice.
            StringBuffer data = new StringBuffer();
            data.append("[");
            data.append("{\"gameCode\":\"");
            data.append(gameCode);


            data.append("\"");


            // An empty or null role name leaves the roleName key out entirely rather than sending
            // it as an empty string; a null entity throws here and is caught below.
            if (efunFBUploadDataEntity.getRoleName() != null && !"".equals(efunFBUploadDataEntity.getRoleName())) {
                data.append(",\"roleName\":\"");
                data.append(URLEncoder.encode(efunFBUploadDataEntity.getRoleName(), "utf-8"));
                data.append("\"");
            }


            data.append(",\"roleid\":\"");
            data.append(efunFBUploadDataEntity.getRoleId());
            data.append("\"");


            data.append(",\"scoreType\":\"");
            // This first record pairs scoreType "0" with the role level; the second record below
            // repeats the same fields with "2" and the fighting value.
            data.append("0");
            data.append("\"");


            data.append(",\"score\":\"");
            data.append(efunFBUploadDataEntity.getRoleLevel());
            data.append("\"");


            data.append(",\"serverCode\":\"");
            data.append(efunFBUploadDataEntity.getServerCode());
            data.append("\"");


            if (efunFBUploadDataEntity.getServerName() != null && !"".equals(efunFBUploadDataEntity.getServerName())) {
                data.append(",\"serverName\":\"");
                data.append(URLEncoder.encode(efunFBUploadDataEntity.getServerName(), "utf-8"));
                data.append("\"");
            }


            data.append(",\"userid\":\"");
            data.append(efunFBUploadDataEntity.getUserId());
            data.append("\"");


            data.append("}");


            // The comma separates the two objects in the array.
            data.append(",");


            data.append("{\"gameCode\":\"");
            data.append(gameCode);

            data.append("\"");


            if (efunFBUploadDataEntity.getRoleName() != null && !"".equals(efunFBUploadDataEntity.getRoleName())) {
                data.append(",\"roleName\":\"");
                data.append(URLEncoder.encode(efunFBUploadDataEntity.getRoleName(), "utf-8"));
                data.append("\"");
            }


            data.append(",\"roleid\":\"");
            data.append(efunFBUploadDataEntity.getRoleId());
            data.append("\"");


            data.append(",\"scoreType\":\"");
            data.append("2");
            data.append("\"");


            data.append(",\"score\":\"");
            data.append(efunFBUploadDataEntity.getRoleFighting());
            data.append("\"");


            data.append(",\"serverCode\":\"");
            data.append(efunFBUploadDataEntity.getServerCode());
            data.append("\"");

            if (efunFBUploadDataEntity.getServerName() != null && !"".equals(efunFBUploadDataEntity.getServerName())) {
                data.append(",\"serverName\":\"");
                data.append(URLEncoder.encode(efunFBUploadDataEntity.getServerName(), "utf-8"));
                data.append("\"");
            }

            data.append(",\"userid\":\"");
            data.append(efunFBUploadDataEntity.getUserId());
            data.append("\"");


            data.append("}");


            data.append("]");

            String dataJson = data.toString();
            // The finished text, such as [{"gameCode":"g",...},{...}], is encoded again as a whole
            // so its quotes, braces and commas survive as a single query value.
            urlString.append("&data=" + URLEncoder.encode(dataJson, "utf-8"));

            EfunLogUtil.logI("efun", "fb数据上报链接:" + urlString.toString());
            // Android rejects network calls on the main thread, so the GET runs on its own thread;
            // this method returns before the request completes.
            new Thread(new MyRunnable(urlString.toString())).start();

        } catch (Exception e) {
            // getMessage() can be null, in which case only the stack trace carries the detail.
            EfunLogUtil.logE("efun", e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Carries one finished URL into the background thread; being static, it keeps no reference to
     * the outer instance or to the activity.
     */
    static private class MyRunnable implements Runnable {

        String url = "";
        MyRunnable(String url) {
            this.url = url;
        }
        //控制台返回值
        @Override
        public void run() {
            // The response is only logged and is not passed back to any caller.
            String jsonObject = HttpRequest.get(url);
            EfunLogUtil.logI("efun", "fb数据上报返回值:" + jsonObject);
        }
    }
}
