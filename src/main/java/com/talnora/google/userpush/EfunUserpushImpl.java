/*
 * Ties the device's push token to a user account on login and unties it on logout, sending each as
 * a device action through EfunFirebaseHttp. loginIn caches the user id locally so that loginOut,
 * which ignores its bean argument, can read the id back for the removal request. Both return
 * without any request while no push token exists. getUserMessage builds an entity carrying the
 * user id, token, short time-zone name and language.
 */
package com.talnora.google.userpush;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.google.EfunFirebaseMessagingService;
import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunHttpOperationEnum;
import com.talnora.google.base.EfunSharespaceValueEnum;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.google.utils.EfunReferenceObjectException;

import java.util.TimeZone;

public class EfunUserpushImpl extends EfunFirebaseTemplate {
	
	/**
	 * Cache name and key shared by the write in loginIn and the read in loginOut.
	 */
	private final String DB_NAME="Efun_firebase_user";
	private final String EFUN_USERID="Efun_firebase_userId";
	
	@Override
	public void loginIn(Context context, EfunFirebaseBean _userInfo) {
		// Any other bean type throws EfunReferenceObjectException instead of being ignored.
		if (_userInfo instanceof EfunUserpushEntity) {
			EfunUserpushEntity userInfo = (EfunUserpushEntity) _userInfo;
			// 是否有用户id
			if (TextUtils.isEmpty(userInfo.getUserId())) {
				return;
			}
			// 是否有token信息
			String token = EfunFirebaseMessagingService.getToken_2(context);
			if(TextUtils.isEmpty(token)) {
				return ;
			}
			// 发起登录 并保存数据到本地
			saveLocalCache(context,DB_NAME,EFUN_USERID,userInfo.getUserId());
			FirebaseHttpEntity http_entity_jion = new FirebaseHttpEntity.Builder(context, userInfo.getUserId())
					.setOperationType(EfunHttpOperationEnum.DEVICE_JION).setToken(token)
					.setTimestamp(userInfo.getTimestamp()).setLanguage(getLocalLanguage(context)).build();
			EfunFirebaseHttp.reportDeviceAction(context, true, http_entity_jion);

		}else {
			throw new EfunReferenceObjectException(EfunUserpushEntity.class, _userInfo);
		}

	}

	@Override
	public void loginOut(Context context, EfunFirebaseBean userInfo) {
		String userId = getLocalCacheByKey(context,DB_NAME,EFUN_USERID);
		// A null result or the default marker means no login was cached, so no removal request is
		// sent.
		if(userId==null||EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(userId)) {
			return ;
		}
		// 是否有token信息
		String token = EfunFirebaseMessagingService.getToken_2(context);
		if(TextUtils.isEmpty(token)) {
			return ;
		}
		FirebaseHttpEntity http_entity_remove = new FirebaseHttpEntity.Builder(context, userId)
				.setOperationType(EfunHttpOperationEnum.DEVICE_REMOVE).setToken(token)
				.setLanguage(getLocalLanguage(context)).build();
		EfunFirebaseHttp.reportDeviceAction(context, false, http_entity_remove);
	}
	
	public EfunUserpushEntity getUserMessage(Context context, String userId) {
		String token = EfunFirebaseMessagingService.getToken_2(context);
		EfunUserpushEntity userpushEntity = null;
		// The default value "" means no token; a null token still builds an entity.
		if (EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(token)) {
			return userpushEntity;
		}
		TimeZone aDefault = TimeZone.getDefault();
		// 获取时区的简称
		String gmtTime = aDefault.getDisplayName(false, TimeZone.SHORT);
		userpushEntity = new EfunUserpushEntity.Builder().setUserId(userId).setToken(token).setGmtTime(gmtTime)
				.setLanguage(getLocalLanguage(context)).build();
		return userpushEntity;
	}

	/**
	 * Left empty, so a language change is only sent along with the next join or remove request.
	 */
	@Override
	public void changeLanguage(Context context, EfunFirebaseBean userInfo) {
		
	}
	
}
