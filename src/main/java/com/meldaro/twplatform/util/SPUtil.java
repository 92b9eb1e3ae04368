/*
 * Stores and reads simple string, long and boolean values through EfunDatabase. The file twpf.db
 * is used unless one of the string overloads is given another file name. Each method only forwards
 * its arguments, so a read must use the same file name and key as the write it expects to see.
 */
package com.meldaro.twplatform.util;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;

public class SPUtil {

	/** 文件名称 */
	private static final String FILENAME = "twpf.db";

	public static void saveSting(Context context, String infoName, String data) {
		EfunDatabase.saveSimpleInfo(context, FILENAME, infoName, data);
	}

	public static void saveSting(Context context, String filename, String infoName, String data) {
		EfunDatabase.saveSimpleInfo(context, filename, infoName, data);
	}

	public static String getSting(Context context, String infoName) {
		return EfunDatabase.getSimpleString(context, FILENAME, infoName);
	}

	public static String getSting(Context context, String filename, String infoName) {
		return EfunDatabase.getSimpleString(context, filename, infoName);
	}

	public static void savaLong(Context context, String infoName, long data) {
		EfunDatabase.saveSimpleInfo(context, FILENAME, infoName, data);
	}

	public static long getLong(Context context, String infoName) {
		return EfunDatabase.getSimpleLong(context, FILENAME, infoName);
	}

	public static void saveBoolean(Context context, String infoName,
			boolean data) {
		EfunDatabase.saveSimpleInfo(context, FILENAME, infoName, data);
	}

	public static boolean getBoolean(Context context, String infoName) {
		// false is passed as the default for this read.
		return EfunDatabase.getSimpleBoolean(context, FILENAME, infoName, false);

	}

}
