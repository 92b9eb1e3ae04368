/*
 * Abstract hook whose dispatch receives the FCM data map when EfunFirebaseMessagingService finds a
 * registered subclass.
 */
package com.talnora.google;

import android.content.Context;

import java.util.Map;

/**
 * 自定义消息解析类，由{@link com.talnora.google.utils.EfunMessageDispatcherHelper#setMessageDispather}登记，
 * 通过反射创建（需要public无参构造），收到远程消息时代替默认通知
 */
public abstract class MessageDispatcher {

    public abstract void dispatch(Context context, Map<String, String> data);
}
