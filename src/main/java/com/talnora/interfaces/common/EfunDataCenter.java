/*
 * Keeps the signed-in user's login, token and role data in one process-wide singleton, and every
 * read and write locks on the same UserInfo object. Readers get a clone taken under that lock, not
 * the live object. Login and token setters also persist through EfunResConfiguration, and login
 * additionally writes a synthetic server reply into the "Efun.db" store. clearAll swaps in a fresh
 * singleton, which resets only the in-memory state.
 */
package com.talnora.interfaces.common;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;

/**
 * 数据中心
 *
 */

public class EfunDataCenter {

    private static final String LOGIN_REPONSE_KEY = "LOGIN_REPONSE_KEY";
    private static final String EFUN_LOGIN_SERVER_RETURN_DATA = "EFUN_LOGIN_SERVER_RETURN_DATA";

    /**
     * Created lazily by getInstance and replaced by clearAll, so a caller that cached an old
     * reference keeps the old data.
     */
    private static EfunDataCenter instance;

    private EfunDataCenter(){ }

    public static EfunDataCenter getInstance(){
        if (instance == null){
            synchronized (EfunDataCenter.class){
                if (instance == null){
                    instance = new EfunDataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Also serves as the lock for every accessor, so a login update and a clone can never
     * interleave.
     */
    private final UserInfo mUserInfo = new UserInfo();


    /**
     * The clone is taken while the lock is held, so it never mixes fields from two concurrent
     * updates.
     */
    public UserInfo getUserInfo(){
        synchronized (mUserInfo){
            return mUserInfo.clone();
        }
    }

    /**
     * Updates memory, the stored user id and two database keys inside one lock, so a concurrent
     * getUserInfo never sees a half-applied login.
     */
    public void setLoginInfo(String userId, String userName,
                             String timestamp, String sign){
        synchronized (mUserInfo){
            mUserInfo.setLoginInfo(userId, userName, timestamp, sign);
            EfunResConfiguration.storeEfunUserId(EfunResConfiguration.getApplicationContext(), userId);
            StringBuilder loginResponse = new StringBuilder();
            // Null arguments become empty strings, so userId "42", sign null and timestamp "7"
            // give {"code":"1000","message":"success","userid":"42","sign":"","timestamp":"7"}.
            loginResponse.append("{").append("\"code\":\"1000\",").append("\"message\":\"success\",").append("\"userid\":\"").append(userId == null ? "" : userId).append("\",")
                    .append("\"sign\":\"").append(sign == null ? "" : sign).append("\",").append("\"timestamp\":\"").append(timestamp == null ? "" : timestamp).append("\"}");
            Context appContext = EfunResConfiguration.getApplicationContext();
            // The same reply text is written under both keys, so readers of either key see
            // identical data.
            EfunDatabase.saveSimpleInfo(appContext, "Efun.db", LOGIN_REPONSE_KEY, loginResponse.toString());
            EfunDatabase.saveSimpleInfo(appContext, "Efun.db", EFUN_LOGIN_SERVER_RETURN_DATA, loginResponse.toString());
        }
    }

    public void setLoginType(String loginType){
        synchronized (mUserInfo){
            mUserInfo.setLoginType(loginType);
        }
    }

    /**
     * The token is kept in memory and also persisted, so it outlives the clearAll reset.
     */
    public void setAccessToken(String accessToken){
        synchronized (mUserInfo){
            mUserInfo.setAccessToken(accessToken);
            EfunResConfiguration.storeAccessToken(EfunResConfiguration.getApplicationContext(), accessToken);
        }
    }

    public void cacheRoleInfo(String roleId, String roleName, String roleLevel,
                              String geo, String serverName){
        synchronized (mUserInfo) {
            mUserInfo.setRoleInfo(roleId, roleName, roleLevel, geo, serverName);
        }
    }

    public void clearRoleInfo(){
        synchronized (mUserInfo) {
            mUserInfo.clearRoleInfo();
        }
    }

    /**
     * Stored user id, token and database entries are not removed; only later getInstance callers
     * see the empty state.
     */
    public void clearAll(){
        synchronized (EfunDataCenter.class){
            instance = new EfunDataCenter();
        }
    }

}
