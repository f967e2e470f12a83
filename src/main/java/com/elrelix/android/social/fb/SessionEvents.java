package com.elrelix.android.social.fb;

// SKELETON: compiles only; the owning area writes it for real.
public class SessionEvents {
	public interface AuthListener { void onAuthSucceed(); void onAuthFail(String error); }
	public interface LogoutListener { void onLogoutBegin(); void onLogoutFinish(); }
	public static void addAuthListener(AuthListener l) { }
	public static void addLogoutListener(LogoutListener l) { }
	public static void onLoginSuccess() { }
	public static void onLoginError(String error) { }
	public static void onLogoutBegin() { }
	public static void onLogoutFinish() { }
}
