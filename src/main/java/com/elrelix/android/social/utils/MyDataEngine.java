package com.elrelix.android.social.utils;

import com.elrelix.android.social.fb.FacebookService;
import com.facebook.android.AsyncFacebookRunner;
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
		// FacebookService serves the same session to the screens that share to Facebook.
		FacebookService.mFacebook = fb;
		FacebookService.mAsyncRunner = new AsyncFacebookRunner(fb);
		FacebookService.PERMISSIONS = permissions;
	}

	public static Facebook getfb_m() {
		return fb_m;
	}
}
