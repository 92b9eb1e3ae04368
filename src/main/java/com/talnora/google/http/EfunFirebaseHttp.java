/*
 * Sends Firebase-related reports and queries to the game server as GET requests with
 * digitalSignature enabled. There are seven of them: the retrieveTopicMessgae fetch, guild info,
 * guild open or close state, device token add or remove, language update, notice switch and topic
 * add. Each public method reads its values from a FirebaseHttpEntity, adds the current time and
 * the configured game code, and hands the request to EfunHttpRequest with a preferred and a spare
 * base URL resolved by the two private helpers. Every response goes through the same handler. It
 * parses the JSON into EfunBaseBean, treats code 1000 or 0000 as success and passes the raw JSON
 * to the entity's callback; every other case only writes a debug log.
 */
package com.talnora.google.http;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.google.base.EfunBaseBean;
import com.talnora.google.base.EfunFirebaseCallback;
import com.google.gson.Gson;

public class EfunFirebaseHttp {
    
    /**
     * 初始化接口
     * @param context
     * @param entity
     */
    public static void initLogin(final Context context, final FirebaseHttpEntity entity){

        // A new builder is made on every call, and the timestamp is read when the parameters are
        // added, so repeated calls send fresh time values.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
        // Both bases are resolved again on each call, so a changed dynamic URL applies to the next
        // request. The relative path already begins with firebase/, which is why the helpers strip
        // that suffix from the resource fallback.
        builder.url(getPreferredUrl(context),getSpareUrl(context),"firebase/retrieveTopicMessgae.shtml")
                .param("userId",entity.getUserId())
                .param("timestamp",String.valueOf(System.currentTimeMillis()))
                .param("gameCode",EfunResConfiguration.getGameCode(context))
                .param("language",entity.getLanguage())
                .digitalSignature(true)
                .requestType(EfunHttpRequest.RequestType.get)
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The bean is used only for its code and message. The caller's callback
                        // receives the original JSON string, not this bean.
                        EfunBaseBean baseBean = new Gson().fromJson(result,EfunBaseBean.class);
                        String code = baseBean.getCode();
                        String message = baseBean.getMessage();
                        // Both 1000 and 0000 count as success. Because the constant is on the
                        // left, a missing code (null) falls into the failure branch instead of
                        // throwing.
                        if("1000".equals(code) || "0000".equals(code)){
                            //成功
                            EfunFirebaseCallback callback = entity.getCallback();
                            // A null callback is allowed and simply drops the result. Only
                            // success(String) is called here, and its base version in
                            // EfunFirebaseCallback is empty, so a subclass must override it to see
                            // the data.
                            if(callback != null){
                                callback.success(result);
                            }
                        }else{
                            //失败
                            onFailed(message);
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        // Rejected responses arrive here carrying the server message. Neither
                        // requestError nor any other callback method is notified; the only effect
                        // is a debug log.
                        EfunLogUtil.logD(result);
                    }

                    // Cancellation is ignored, so the entity's callback hears nothing when a
                    // request is cancelled.
                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();
    }
    
    /**
     * 初始化公会信息
     * @param context
     * @param entity
     */
    public static void initGuild(final Context context, final FirebaseHttpEntity entity){
        // Response handling matches initLogin. This request adds roleId and serverCode to the
        // userId, time, game code and language fields.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
        // reportGuildState uses the same userGuild path. This call differs in that it sends
        // language and has no action or guildId parameter.
        builder.url(getPreferredUrl(context),getSpareUrl(context),"firebase/userGuild.shtml")
                .param("userId",entity.getUserId())
                .param("timestamp",String.valueOf(System.currentTimeMillis()))
                .param("gameCode",EfunResConfiguration.getGameCode(context))
                .param("language",entity.getLanguage())
                .param("roleId",entity.getRoleId())
                .param("serverCode",entity.getServerCode())
                .digitalSignature(true)
                .requestType(EfunHttpRequest.RequestType.get)
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EfunBaseBean baseBean = new Gson().fromJson(result,EfunBaseBean.class);
                        String code = baseBean.getCode();
                        String message = baseBean.getMessage();
                        if("1000".equals(code) || "0000".equals(code)){
                            //成功
                            EfunFirebaseCallback callback = entity.getCallback();
                            if(callback != null){
                                // The JSON is passed on unparsed apart from the code check, so the
                                // subclass reads any guild fields itself.
                                callback.success(result);
                            }
                        }else{
                            //失败
                            onFailed(message);
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        EfunLogUtil.logD(result);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();
    }
    
    /**
     * 上传公会状态
     * @param context
     * @param entity
     */
    public static void reportGuildState(final Context context, final FirebaseHttpEntity entity){

        // Reports one role's guild state. Unlike the other calls, it sends no language parameter.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
        // The action comes from the entity's guild state: true sends open and false sends close.
        // It shares the userGuild path with initGuild and is told apart from it by the action and
        // guildId parameters.
        builder.url(getPreferredUrl(context),getSpareUrl(context),"firebase/userGuild.shtml")
                .param("userId",entity.getUserId())
                .param("gameCode",EfunResConfiguration.getGameCode(context))
                .param("roleId",entity.getRoleId())
                .param("serverCode",entity.getServerCode())
                .param("guildId",entity.getGuildId())
                .param("action",entity.getGuildState()?"open":"close")
                .param("timestamp",String.valueOf(System.currentTimeMillis()))
                .digitalSignature(true)
                .requestType(EfunHttpRequest.RequestType.get)
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EfunBaseBean baseBean = new Gson().fromJson(result,EfunBaseBean.class);
                        String code = baseBean.getCode();
                        String message = baseBean.getMessage();
                        if("1000".equals(code) || "0000".equals(code)){
                            //成功
                            EfunFirebaseCallback callback = entity.getCallback();
                            if(callback != null){
                                callback.success(result);
                            }
                        }else{
                            //失败
                            onFailed(message);
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        EfunLogUtil.logD(result);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();
    }
    
    /**
     * 上报Token
     * @param context
     * @param isAdd  是否是上传
     * @param entity
     */
    public static void reportDeviceAction(final Context context, final boolean isAdd, final FirebaseHttpEntity entity){
        // Adds or removes the device token: isAdd true sends action add, false sends remove, and
        // the token from the entity is sent either way.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
        // Device details come from EfunLocalUtil. deviceName is filled with the same getDeviceType
        // value as deviceType, and systemVersion with the OS version.
        builder.url(getPreferredUrl(context),getSpareUrl(context),"firebase/userIdToken.shtml")
                .param("userId",entity.getUserId())
                .param("timestamp",String.valueOf(System.currentTimeMillis()))
                .param("gameCode",EfunResConfiguration.getGameCode(context))
                .param("language",entity.getLanguage())
                .param("action",isAdd?"add":"remove")
                .param("deviceToken",entity.getToken())
                .param("deviceType", EfunLocalUtil.getDeviceType())
                .param("systemVersion", EfunLocalUtil.getOsVersion())
                .param("deviceName", EfunLocalUtil.getDeviceType())
                .digitalSignature(true)
                .requestType(EfunHttpRequest.RequestType.get)
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EfunBaseBean baseBean = new Gson().fromJson(result,EfunBaseBean.class);
                        String code = baseBean.getCode();
                        String message = baseBean.getMessage();
                        if("1000".equals(code) || "0000".equals(code)){
                            //成功
                            EfunFirebaseCallback callback = entity.getCallback();
                            if(callback != null){
                                // Only an accepted code reaches the caller, so a rejected add or
                                // remove shows up nowhere but the debug log.
                                callback.success(result);
                            }
                        }else{
                            //失败
                            onFailed(message);
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        EfunLogUtil.logD(result);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();
    }
    
    /**
     * 更新语言
     * @param context
     * @param entity
     */
    public static void lanuageChanged(final Context context, final FirebaseHttpEntity entity){
        
        // Sends the entity's current language to the updateLanguage path. The value is passed on
        // as given, with no check or change here.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
        builder.url(getPreferredUrl(context),getSpareUrl(context),"firebase/updateLanguage.shtml")
                .param("userId",entity.getUserId())
                .param("timestamp",String.valueOf(System.currentTimeMillis()))
                .param("gameCode",EfunResConfiguration.getGameCode(context))
                .param("language",entity.getLanguage())
                .digitalSignature(true)
                .requestType(EfunHttpRequest.RequestType.get)
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EfunBaseBean baseBean = new Gson().fromJson(result,EfunBaseBean.class);
                        String code = baseBean.getCode();
                        String message = baseBean.getMessage();
                        if("1000".equals(code) || "0000".equals(code)){
                            //成功
                            EfunFirebaseCallback callback = entity.getCallback();
                            if(callback != null){
                                // As in the other handlers, the callback receives the whole
                                // response text once the code is 1000 or 0000.
                                callback.success(result);
                            }
                        }else{
                            //失败
                            onFailed(message);
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        EfunLogUtil.logD(result);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();
    }
    
    
    /**
     * 上报群消息
     * @param context
     * @param entity
     */
    public static void reportGroupSwitch(final Context context, final FirebaseHttpEntity entity){
        // Shares the topiceSwitch path with addTopic. Here topiceType is fixed to notice and in
        // addTopic to topice, and the topiceState parameter is sent only by this call.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
        // topiceState is String.valueOf of getNoticeState(), so a boolean state goes out as the
        // text true or false.
        builder.url(getPreferredUrl(context),getSpareUrl(context),"firebase/topiceSwitch.shtml")
                .param("userId",entity.getUserId())
                .param("topiceType","notice")
                .param("gameCode",EfunResConfiguration.getGameCode(context))
                .param("language",entity.getLanguage())
                .param("topiceName",entity.getTopicName())
                .param("topiceState",String.valueOf(entity.getNoticeState()))
                .param("timestamp",String.valueOf(System.currentTimeMillis()))
                .digitalSignature(true)
                .requestType(EfunHttpRequest.RequestType.get)
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EfunBaseBean baseBean = new Gson().fromJson(result,EfunBaseBean.class);
                        String code = baseBean.getCode();
                        String message = baseBean.getMessage();
                        if("1000".equals(code) || "0000".equals(code)){
                            //成功
                            EfunFirebaseCallback callback = entity.getCallback();
                            if(callback != null){
                                callback.success(result);
                            }
                        }else{
                            //失败
                            onFailed(message);
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        EfunLogUtil.logD(result);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();
    }
    
    /**
     * 添加主题
     * @param context
     * @param entity
     */
    public static void addTopic(final Context context, final FirebaseHttpEntity entity){
        // Sends topiceType topice with the topic name and language but no state value, on the same
        // path as reportGroupSwitch.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();
        builder.url(getPreferredUrl(context),getSpareUrl(context),"firebase/topiceSwitch.shtml")
                .param("userId",entity.getUserId())
                .param("topiceType","topice")
                .param("gameCode",EfunResConfiguration.getGameCode(context))
                .param("topiceName",entity.getTopicName())
                .param("language",entity.getLanguage())
                .param("timestamp",String.valueOf(System.currentTimeMillis()))
                .digitalSignature(true)
                .requestType(EfunHttpRequest.RequestType.get)
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EfunBaseBean baseBean = new Gson().fromJson(result,EfunBaseBean.class);
                        String code = baseBean.getCode();
                        String message = baseBean.getMessage();
                        if("1000".equals(code) || "0000".equals(code)){
                            //成功
                            EfunFirebaseCallback callback = entity.getCallback();
                            if(callback != null){
                                callback.success(result);
                            }
                        }else{
                            //失败
                            onFailed(message);
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        EfunLogUtil.logD(result);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();
    }
    
    
    /**
     * The dynamic value stored under efunDistributePreferredUrl wins. If it is null or empty, the
     * efunFirebaseUrl string resource is used instead.
     */
    private static String getPreferredUrl(Context context){
        String url = EfunDynamicUrl.getDynamicUrl(context,"efunDistributePreferredUrl");
        if(TextUtils.isEmpty(url)){
            url = EfunResourceUtil.findStringByName(context,"efunFirebaseUrl");
            
            // The fallback is cut back when it ends in firebase, because every request path here
            // starts with firebase/. For example, a resource ending in /firebase becomes the same
            // text ending in /, and a resource that does not end that way is used unchanged.
            if(url.endsWith("firebase")){
                int index = url.lastIndexOf("firebase");
                // endsWith has already shown the suffix is present, so lastIndexOf finds that
                // final occurrence and substring keeps everything before it.
                if(index >= 0){
                    url = url.substring(0,index);
                }
            }
        }
        // Only the resource fallback is trimmed; a dynamic URL is returned exactly as stored.
        return url;
    }

    /**
     * Same resolution as getPreferredUrl but keyed on efunDistributeSpareUrl. When neither dynamic
     * value is set, both bases come from the same resource and are identical.
     */
    private static String getSpareUrl(Context context){
        String url = EfunDynamicUrl.getDynamicUrl(context,"efunDistributeSpareUrl");
        if(TextUtils.isEmpty(url)){
            url = EfunResourceUtil.findStringByName(context,"efunFirebaseUrl");

            if(url.endsWith("firebase")){
                int index = url.lastIndexOf("firebase");
                if(index >= 0){
                    url = url.substring(0,index);
                }
            }
        }
        return url;
    }
}
