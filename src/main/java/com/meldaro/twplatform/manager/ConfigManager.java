/*
 * Fetches two JSON documents, a switch config and a list of area codes, with plain GET requests on
 * a background thread. Each non-empty body is stored through SPUtil. Later getters parse the
 * stored text into static fields and keep it there. Because init only starts the fetches, a getter
 * called right after init may read the copy stored earlier or find nothing. Once a value is parsed
 * into a static field, a later init in the same process does not refresh it.
 */
package com.meldaro.twplatform.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.manager.bean.AreaCode;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.util.GsonUtil;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigManager {
    private static final String LOG_TAG = "ConfigManager";
    private static final String SWITCHCONFIG = "SwitchConfig";
    private static final String AREACODES = "AreaCodes";

    /**
     * Stays null until a stored config parses, so a failed parse is retried on the next call.
     */
    private static SwitchConfig switchConfig;
    /**
     * An empty list means "not loaded", so a call that finds nothing stored leaves it empty and
     * the next call reads storage again.
     */
    private static ArrayList<AreaCode> areaCodes;

    public static void init(final Context context, String gameCode) {
        String configUrl = DomainHelper.getPlatformConfigUrl(context, gameCode);
        LogUtil.d(LOG_TAG, "configUrl: " + configUrl);
        getJsonFromUrl(configUrl, new Callback() {
            @Override
            public void result(String response) {
                // An empty body, which getJsonFromUrl returns on a non-200 status or an exception,
                // does not overwrite the stored copy, so the last good config is kept.
                if (!TextUtils.isEmpty(response)) {
                    SPUtil.saveSting(context, SWITCHCONFIG, response);
                }
            }
        });

        getJsonFromUrl(DomainHelper.getPlatformAreacodesUrl(context), new Callback() {
            @Override
            public void result(String response) {
                if (!TextUtils.isEmpty(response)) {
                    SPUtil.saveSting(context, AREACODES, response);
                }
            }
        });
    }

    /**
     * Returns the same mutable list instance on every call, so changes made by callers persist in
     * the cache.
     */
    public static ArrayList<AreaCode> getAreaCodes(Context context) {
        if (areaCodes == null)
            areaCodes = new ArrayList<>();

        if (!areaCodes.isEmpty()) {
            return areaCodes;
        }

        String areaCodesString = SPUtil.getSting(context, AREACODES);

        if (TextUtils.isEmpty(areaCodesString)) {
            return areaCodes;
        }

        try {
            JSONArray jsonArray = new JSONArray(areaCodesString);

            // Each element is turned back into a string and parsed by Gson. If a later element
            // throws, the ones already added stay. For example, with three elements and a bad
            // third one, two are kept, and since the list is now non-empty, later calls return
            // those two without reading storage again.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AreaCode areaCode = GsonUtil.getGson().fromJson(jsonArray.getString(i), AreaCode.class);
                    areaCodes.add(areaCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return areaCodes;
    }

    public static SwitchConfig getSwitchConfig(Context context) {
        if (switchConfig != null)
            return switchConfig;

        try {
            String switchConfigString = SPUtil.getSting(context, SWITCHCONFIG);

            if (!TextUtils.isEmpty(switchConfigString))
                switchConfig = GsonUtil.getGson().fromJson(switchConfigString, SwitchConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return switchConfig;
    }

    public static List<SwitchConfig.DataBean.MenuInfoBean> getMenuInfoList(Context context) {
        SwitchConfig switchConfig = getSwitchConfig(context);
        // The menu list is returned only when the stored code equals "e1000" and data is present;
        // every other case yields null, which callers must handle.
        if (switchConfig != null && "e1000".equals(switchConfig.getCode())) {
            if (switchConfig.getData() != null) {
                return switchConfig.getData().getMenuInfo();
            }
        }
        return null;
    }

    /**
     * The result handed to the callback is never null: it is an empty string on a non-200 status
     * or any exception.
     */
    private static void getJsonFromUrl(final String url, final Callback callback) {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                StringBuilder response = new StringBuilder();

                HttpURLConnection conn = null;
                try {
                    LogUtil.d(LOG_TAG, "url ===> " + url);
                    URL mUrl = new URL(url);
                    conn = (HttpURLConnection) mUrl.openConnection();

                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;charset=UTF-8");

                    // getResponseCode sends the request, so the settings above must be applied
                    // before this call.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;

                        // readLine drops line breaks, so a multi-line body is joined with no
                        // separators; JSON stays parseable, but line breaks inside string values
                        // are lost.
                        while ((line = in.readLine()) != null)
                            response.append(line);

                        in.close();
                    }
                    else
                    {
                        LogUtil.e("Post failed with error code " + responseCode);
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return response.toString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                LogUtil.d(LOG_TAG, "response ===>");
                LogUtil.logJson(LOG_TAG, s);

                // Runs on the main thread after the background work, so the callback can touch
                // storage without extra posting.
                if (callback != null)
                    callback.result(s);
            }
        }.execute();
    }

    interface Callback {
        void result(String response);
    }
}
