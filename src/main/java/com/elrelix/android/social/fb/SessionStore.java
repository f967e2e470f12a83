package com.elrelix.android.social.fb;
import android.content.Context;
import com.facebook.android.Facebook;
// SKELETON: compiles only; the owning area writes it for real.
public class SessionStore {
	public static boolean save(Facebook f, Context c) { return false; }
	public static boolean restore(Facebook f, Context c) { return false; }
	public static void clear(Context c) { }
}
