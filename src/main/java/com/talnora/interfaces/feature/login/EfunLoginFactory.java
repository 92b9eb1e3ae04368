/*
 * Picks the market-specific login implementation and creates it by reflection. On the first create
 * call the market code from configuration is turned into a LoginType and cached in the singleton.
 * LoginConfig then maps that type to a class name, and BaseFactory.invoke makes the object. All
 * three create overloads do the same thing and never read their entity argument.
 */
package com.talnora.interfaces.feature.login;

import android.app.Activity;
import android.content.Context;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;

public class EfunLoginFactory extends BaseFactory {


    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static EfunLoginFactory instance;
    /**
     * Cached after the first successful match, so later configuration changes are not read again.
     */
    private LoginType mLoginType;

    public static EfunLoginFactory getInstance(){
        if (instance == null){
            instance = new EfunLoginFactory();
        }
        return instance;
    }

    public IEfunLogin create(Activity activity, EfunLoginEntity entity) {
        initLoginType(activity);
        String className = LoginConfig.getLoginClassName(mLoginType);
        // If invoke returns anything that is not an IEfunLogin, a RuntimeException naming the
        // class is thrown instead of returning null.
        Object clazz = invoke(className);
        if (clazz instanceof IEfunLogin) {
            return (IEfunLogin) clazz;
        }

        throw new RuntimeException("Class not found!!ClassName:" + className);
    }

    private void initLoginType(Context activity) {
        // A market code that matches none of the cases leaves the type null. It is tried again on
        // the next call, and LoginConfig throws for the null type.
        if (mLoginType == null){

            String market = EfunConfigUtil.getMarketCodeConfig(activity);
            switch (market) {
                case "AE":
                    mLoginType = LoginType.AE;
                    break;
                case "HT":
                    mLoginType = LoginType.HT;
                    break;
                case "JP":
                    mLoginType = LoginType.JP;
                    break;
                case "KR":
                    mLoginType = LoginType.KR;
                    break;
                case "GB":
                    mLoginType = LoginType.GB;
                    break;
            }
        }
    }


    public IEfunLogin create(Activity activity, EfunLogoutEntity entity) {
        initLoginType(activity);
        String className = LoginConfig.getLoginClassName(mLoginType);
        Object clazz = invoke(className);
        if (clazz instanceof IEfunLogin) {
            return (IEfunLogin) clazz;
        }

        throw new RuntimeException("Class not found!!ClassName:" + className);
    }


    public IEfunLogin create(Activity activity) {
        initLoginType(activity);
        String className = LoginConfig.getLoginClassName(mLoginType);
        Object clazz = invoke(className);
        if (clazz instanceof IEfunLogin) {
            return (IEfunLogin) clazz;
        }

        throw new RuntimeException("Class not found!!ClassName:" + className);
    }

    public enum  LoginType{
        AE, KR, HT, JP, GB
    }
}
