/*
 * Looks up user-facing message text by a small integer index. The MessageEnum constants index two
 * parallel arrays, one of string resource names and one of English fallback texts. The getter
 * returns the resource string when it exists and is non-empty, and the fallback otherwise.
 */
package com.talnora.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

public class LocalMessageUtil {
	/**
	 * Constants 0 to 11 index both arrays by position, so a new message needs an entry at the same
	 * index in both.
	 */
	public static class MessageEnum {
		public static final int LoadMessage = 0;
		public static final int WaitFor = 1;
		public static final int NotCancel = 2;
		public static final int CreateOrderError = 3;
		public static final int Error = 4;
		public static final int NetWorkTimeout = 5;
		public static final int PayInitError = 6;
		public static final int CloseViewBugAgain = 7;
		public static final int NetworkNotAvaiable = 8;
		public static final int ErrorTryAgain = 9;
		public static final int PaymentServerError = 10;
		public static final int AlertOk = 11;

		public static final String[] resName = { "google_load_text",
				"google_wait_text", "google_notcancel_text",
				"google_ordererror_text", "google_error_text",
				"google_timeout_text", "google_payinit_text",
				"google_closeviewbugagain_text",
				"google_networknotavaiable_text",
				"google_errortryagain_text", "google_paymenterror_text",
				"google_alertok_text" };

		public static final String[] defValue = { "Loading...",
				"Please wait...", "Do not cancel...",
				"create orderId error", "error",
				"Network timeout",
				"initialize Google play server error!",
				"Please close the page and then buy again",
				"Network is not avaiable", "error,try again",
				"Google pay service set up error\uff0cplease try again", "OK" };

	}

	/**
	 * Example: WaitFor (1) looks up "google_wait_text" and falls back to "Please wait...". An
	 * index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getMessageByEnum(Context context, int messageEnum) {

		if (context == null) {
			return MessageEnum.defValue[messageEnum];
		} else {
			try {
				String ms=EfunResourceUtil.findStringByName(
						context,MessageEnum.resName[messageEnum]);
				// A missing or empty resource string falls back to the default text.
				if(ms==null||ms.length()<=0){
					return MessageEnum.defValue[messageEnum];
				}
				return ms;
			} catch (Exception e) {
				e.printStackTrace();
				return MessageEnum.defValue[messageEnum];
			}
		}
	}
}
