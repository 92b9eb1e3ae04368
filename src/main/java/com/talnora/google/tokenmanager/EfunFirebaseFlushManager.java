/*
 * Keeps one process-wide registry of push-token listeners keyed by tag and hands them the current
 * token. A listener registered through addFirebaseTokenCallback gets tokenResult at once if a
 * token already exists, then gets flushToken on every later firebaseReflush call. Every read and
 * write of the map goes through the same lock, so registering, removing and notifying never
 * interleave.
 */
package com.talnora.google.tokenmanager;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.google.EfunFirebaseMessagingService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EfunFirebaseFlushManager {
	
	private static EfunFirebaseFlushManager manager=new EfunFirebaseFlushManager();
	
	/**
	 * Keyed by tag. The first callback stored under a tag stays until removeFirebaseTokenCallback
	 * runs, so replacing a listener needs a remove first.
	 */
	private Map<String, EfunFireTokenCallback> map=new HashMap<>();
	private final Object lock = new Object();
	
	
	public static EfunFirebaseFlushManager getInstance() {
		return manager;
	}
	
	/**
	 * token刷新
	 * @param context
	 */
	public void firebaseReflush(Context context) {
		synchronized (lock) {
			notifyTokenCallbacks(context);
		}
	}
	
	/**
	 * 添加token监听
	 * @param context
	 * @param tag
	 * @param tokenCallback
	 */
	public void addFirebaseTokenCallback(Context context,String tag,EfunFireTokenCallback tokenCallback) {
		synchronized (lock) {
			// A duplicate tag returns here without calling the new callback and without replacing
			// the stored one.
			if(map.containsKey(tag)) {
				return ;
			}
			String pushToken = EfunFirebaseMessagingService.getToken_2(context);
			// With no token yet, the callback is still stored below and first hears of a token
			// through flushToken.
			if(!TextUtils.isEmpty(pushToken)) {
				tokenCallback.tokenResult(context, pushToken);
			}
			map.put(tag, tokenCallback);
		}
	}
	
	/**
	 * 移除token监听
	 * @param tag
	 */
	public void removeFirebaseTokenCallback(String tag) {
		synchronized (lock) {
			map.remove(tag);
		}
	}
	
	/**
	 * token回调
	 * @param context
	 */
	private void notifyTokenCallbacks(Context context) {
		// Runs only under the lock held by firebaseReflush.
		int size = map.size();
		if(size<=0) {
			return ;
		}
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String next = iterator.next();
			EfunFireTokenCallback efunFireTokenCallback = map.get(next);
			if(efunFireTokenCallback!=null) {
				// The token is read again for each listener and passed as is, even when it is
				// empty.
				efunFireTokenCallback.flushToken(context, EfunFirebaseMessagingService.getToken_2(context));
			}
		}
	}
}
