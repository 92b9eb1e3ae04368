/*
 * Wraps EfunLogUtil so every message carries a tag, TAG by default, and null or empty messages are
 * dropped before logging; w and e both go through logE. logJson pretty-prints JSON text before
 * logging it line by line.
 */
package com.meldaro.twplatform.util;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * log工具
 */
public class LogUtil {

	public static final String TAG = "TwPlatform";
	/** 换行 */
	public static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		EfunLogUtil.logD(tag, msg);
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		EfunLogUtil.logI(tag, msg);
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		EfunLogUtil.logE(tag, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		EfunLogUtil.logE(tag, msg);
	}

	public static void logJson(String msg) {
		logJson(TAG, msg);
	}

	public static void logJson(String tag, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}

		try {
			// Only text starting with { or [ is parsed, and toString(4) indents each nested level
			// by four spaces. On a JSONException the message is logged unchanged.
			if (msg.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(msg);
				msg = jsonObject.toString(4);// 返回格式化的json字符串，其中的数字4是缩进字符数
			} else if (msg.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(msg);
				msg = jsonArray.toString(4);
			}
		} catch (JSONException e) {
		}

		// Each line becomes its own debug entry with a box-drawing prefix.
		String[] lines = msg.split(LINE_SEPARATOR);
		for (String line : lines) {
			EfunLogUtil.logD(tag, "║ " + line);
		}
	}

}
