/*
 * Fills an editable box from the extras and, when Share is pressed, posts the box's current text
 * as a wall message through an AsyncFacebookRunner. The answer comes back to WallPostListener,
 * which shows a toast and closes the screen only when a post id was read. Cancel just closes the
 * screen.
 */
package com.elrelix.android.social.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.Util;
import com.solretra.android.mlivecams.R;

/**
 * Posts the shared text (extra SHARECONTENT) to the Facebook wall of the logged-in user (USERNAME),
 * with the session's access token (Token).
 */
public class ShareFbActivity extends Activity {

	final String TAG = "ShareFbActivity";
	EditText content = null;
	String token = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareact);

		Bundle extras = getIntent().getExtras();
		content = (EditText) findViewById(R.id.sh_content);
		// Without extras the box stays empty and token stays null.
		if (extras != null) {
			((TextView) findViewById(R.id.sh_head)).setText(extras.getString("ACCTYPE"));
			((TextView) findViewById(R.id.sh_user)).setText(extras.getString("USERNAME"));
			content.setText(extras.getString("SHARECONTENT"));
			token = extras.getString("Token");
		}

		((Button) findViewById(R.id.sh_share)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each press builds a new session from the token extra rather than using
				// FacebookService's shared session, so only the token the caller passed in decides
				// which account posts.
				Facebook facebook = new Facebook(FacebookService.APP_ID);
				facebook.setAccessToken(token);
				Bundle params = new Bundle();
				params.putString("message", content.getText().toString());
				new AsyncFacebookRunner(facebook).request("me/feed", params, "POST",
						new WallPostListener(), null);
			}
		});
		((Button) findViewById(R.id.sh_cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Reads the post's id (or Facebook's error) and tells the user, on the UI thread. */
	class WallPostListener extends BaseRequestListener {
		/**
		 * Runs off the UI thread, so the toast and finish go through runOnUiThread; result and
		 * posted are copied into finals for the inner Runnable.
		 */
		public void onComplete(String response, Object state) {
			String result;
			boolean posted = false;
			try {
				DebugLog.i(TAG, "posted " + Util.parseJson(response).getString("id"));
				result = "Posted to your Facebook wall";
				posted = true;
			} catch (Exception e) {
				result = "Facebook: " + e.getMessage();
			}
			final String text = result;
			final boolean done = posted;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ShareFbActivity.this, text, Toast.LENGTH_LONG).show();
					if (done) {
						finish();
					}
				}
			});
		}
	}
}
