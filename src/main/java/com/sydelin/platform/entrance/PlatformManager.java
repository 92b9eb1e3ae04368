/*
 * Wraps the twplatform PlatformManager singleton behind this class's own lazily created singleton.
 * startPlatform calls init first, then copies twelve string entries from the params map into a
 * PlatformEntity and starts the platform with it. The lifecycle methods cast their Context to
 * Activity and forward it; onActivityResult and changeAccount do nothing.
 */
package com.sydelin.platform.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydelin.platform.entrance.impl.OnEfunPageCloseCallBack;
import com.meldaro.twplatform.entrance.OnPageCloseCallBack;
import com.meldaro.twplatform.entrance.PlatformEntity;

import java.util.HashMap;

public class PlatformManager {
	private static PlatformManager instance;
	
	private PlatformManager(){
	}
	
	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static PlatformManager getInstance(){
		if(instance!=null){
			return instance;
		}
		instance = new PlatformManager();
		return instance;
	}
	
	/**
	 * params must not be null. Each value is cast to String, so a non-String value throws
	 * ClassCastException, and a missing key sets that field to null.
	 */
	public void startPlatform(Activity activity, HashMap<String, Object> params){
		com.meldaro.twplatform.entrance.PlatformManager.getInstance().init(activity);
        PlatformEntity entity = new PlatformEntity();
		entity.setUid((String) params.get("uid"));
		entity.setEfunLevel((String) params.get("efunLevel"));
		entity.setGameCode((String) params.get("gameCode"));
		entity.setPayFrom((String) params.get("payFrom"));
		entity.setRemark((String) params.get("remark"));
		entity.setRoleId((String) params.get("roleId"));
		entity.setServerCode((String) params.get("serverCode"));
		entity.setSign((String) params.get("sign"));
		entity.setTimestamp((String) params.get("timestamp"));
		entity.setPlatformType((String) params.get("platformType"));
		entity.setLoginType((String) params.get("loginType"));
		entity.setIsNeedSetting((String) params.get("isNeedSetting"));
		com.meldaro.twplatform.entrance.PlatformManager.getInstance().startPlatform(activity, entity);
    }
    
    /**
     * Left empty, so activity results are not passed on to the platform.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent){
    }
    
    /**
     * The context must be an Activity, or the cast throws ClassCastException; the same holds for
     * pauseAndStop and resume.
     */
    public void destory(Context context){
    	com.meldaro.twplatform.entrance.PlatformManager.getInstance().destroyPlatform((Activity)context);
    }
    
    public void pauseAndStop(Context context){
    	com.meldaro.twplatform.entrance.PlatformManager.getInstance().pause((Activity)context);
    }
    
    public void resume(Context context){
    	com.meldaro.twplatform.entrance.PlatformManager.getInstance().resume((Activity)context);
    }
    
    public void startPersionPage(Activity activity, final OnEfunPageCloseCallBack mCallback){
    	// Adapts the caller's callback to the platform's type; when mCallback is null, closing the
    	// page is simply ignored.
    	com.meldaro.twplatform.entrance.PlatformManager.getInstance().startPersonPage(activity, new OnPageCloseCallBack() {
			
			@Override
			public void callBack() {
				if (mCallback != null) {
					mCallback.callBack();
				}
			}
		});
    }
    
    public void changeAccount(Context context){
	    	
    }
}
