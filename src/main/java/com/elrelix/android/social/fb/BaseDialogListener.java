package com.elrelix.android.social.fb;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

// SKELETON: compiles only; the owning area writes it for real.
public abstract class BaseDialogListener implements DialogListener {
	public void onFacebookError(FacebookError e) { }
	public void onError(DialogError e) { }
	public void onCancel() { }
}
