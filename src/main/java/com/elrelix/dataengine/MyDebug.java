package com.elrelix.dataengine;

import android.util.Log;

/**
 * The application's log: every message goes to android.util.Log.
 */
public class MyDebug {

	public static String developerID = "";
	public static String packageName = "";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(Exception e) {
		Log.e("Exception", String.valueOf(e.getMessage()), e);
	}
}
