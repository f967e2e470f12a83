package com.elrelix.android.social.fb;
import android.content.Context;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
// SKELETON: compiles only; the owning area writes it for real.
public class FacebookService {
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
	public static String[] PERMISSIONS;
	public static FacebookService getInstance(Context context) { return null; }
}
