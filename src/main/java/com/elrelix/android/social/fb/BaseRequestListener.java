/*
 * Each failure callback of a Facebook request only writes the exception to the log through
 * DebugLog, so a subclass such as ShareFbActivity's WallPostListener needs to implement just
 * onComplete.
 */
package com.elrelix.android.social.fb;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import com.elrelix.android.social.utils.DebugLog;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

/**
 * A Facebook request listener that logs the failures; the subclasses handle the answer.
 */
public abstract class BaseRequestListener implements RequestListener {

	/**
	 * All four failure callbacks ignore the request's state object, and none of them tells the
	 * user or retries.
	 */
	public void onFacebookError(FacebookError e, Object state) {
		DebugLog.e(e);
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		DebugLog.e(e);
	}

	public void onIOException(IOException e, Object state) {
		DebugLog.e(e);
	}

	public void onMalformedURLException(MalformedURLException e, Object state) {
		DebugLog.e(e);
	}
}
