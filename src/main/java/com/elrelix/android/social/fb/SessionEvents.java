/*
 * Keeps two static lists of listeners, one for log-in results and one for log-out, and the static
 * on... methods pass each event to every listener in the order it was added.
 */
package com.elrelix.android.social.fb;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Tells the registered listeners when the Facebook log-in succeeds or fails and when the log-out
 * begins and ends.
 */
public class SessionEvents {

	/**
	 * These lists are shared by the whole process; a listener added twice is called twice for each
	 * event.
	 */
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		// Looping over a copy lets a listener add another listener during the callback without a
		// ConcurrentModificationException; a listener added that way hears only later events.
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners)) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners)) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(mLogoutListeners)) {
			listener.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(mLogoutListeners)) {
			listener.onLogoutFinish();
		}
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}
}
