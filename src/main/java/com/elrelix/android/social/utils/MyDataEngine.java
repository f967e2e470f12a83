package com.elrelix.android.social.utils;

import com.facebook.android.Facebook;

/**
 * The social session of the application: the accounts in use and the Facebook session.
 */
public class MyDataEngine {

	public static String Twitter_UserName = "";
	public static String Twitter_Password = "";
	public static String LastFM_UserName = "";
	public static String LastFM_Password = "";
	public static String Facebook_UserName = "";

	public static boolean autoScrobbleEnabled = false;
	public static boolean login_success = false;
	public static boolean databaseopened = false;

	private static Facebook fb_m;
	private static String[] fb_permissions;

	public static void setfb_init(Facebook fb, String[] permissions) {
		fb_m = fb;
		fb_permissions = permissions;
	}

	public static Facebook getfb_m() {
		return fb_m;
	}
}
