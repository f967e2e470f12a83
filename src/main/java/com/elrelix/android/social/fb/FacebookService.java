package com.elrelix.android.social.fb;

import android.content.Context;

import com.elrelix.android.social.utils.MyDataEngine;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * The application's one Facebook session and its request runner, for the screens that share to
 * Facebook. MyDataEngine.setfb_init (called by Preferences, or here) sets them, so that every
 * screen logs in, posts and logs out on the same session.
 */
public class FacebookService {

	static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
	public static String[] PERMISSIONS = new String[] { "publish_stream", "read_stream", "offline_access" };

	private static FacebookService instance = null;

	/** Makes the session, restored from SessionStore, when no screen has made it yet. */
	public static synchronized FacebookService getInstance(Context context) {
		if (MyDataEngine.getfb_m() == null) {
			Facebook facebook = new Facebook(APP_ID);
			SessionStore.restore(facebook, context);
			MyDataEngine.setfb_init(facebook, PERMISSIONS);
		}
		if (instance == null) {
			instance = new FacebookService();
		}
		return instance;
	}
}
