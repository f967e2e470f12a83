package com.elrelix.android.social.fb;

import com.elrelix.android.social.utils.DebugLog;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * A Facebook dialog listener that logs the failures and the cancel; the subclasses handle the result.
 */
public abstract class BaseDialogListener implements DialogListener {

	public void onFacebookError(FacebookError e) {
		DebugLog.e(e);
	}

	public void onError(DialogError e) {
		DebugLog.e(e);
	}

	public void onCancel() {
		DebugLog.i("BaseDialogListener", "cancelled");
	}
}
