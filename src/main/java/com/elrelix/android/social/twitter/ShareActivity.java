/*
 * Fills the edit box from the extras. On Share, it logs in and posts the box's text on a new
 * thread, then shows a toast with the result on the UI thread. The screen closes only when the
 * tweet went out, so a failed send can be retried. Cancel just closes the screen.
 */
package com.elrelix.android.social.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.utils.MyDataEngine;
import com.solretra.android.mlivecams.R;

/**
 * Tweets the shared text (extra SHARECONTENT) for the stored Twitter account (USERNAME): it logs
 * in through TwitterServiceImpl with the account held in MyDataEngine, then posts the status.
 */
public class ShareActivity extends Activity {

	EditText content = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareact);

		Bundle extras = getIntent().getExtras();
		content = (EditText) findViewById(R.id.sh_content);
		if (extras != null) {
			((TextView) findViewById(R.id.sh_head)).setText(extras.getString("ACCTYPE"));
			((TextView) findViewById(R.id.sh_user)).setText(extras.getString("USERNAME"));
			content.setText(extras.getString("SHARECONTENT"));
		}

		((Button) findViewById(R.id.sh_share)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is read here on the UI thread, because the network calls below block
				// and so run on their own thread.
				final String status = content.getText().toString();
				new Thread(new Runnable() {
					public void run() {
						TwitterServiceImpl twitter = new TwitterServiceImpl();
						// The && skips updateStatus when the log-in gives no token. The account
						// comes from MyDataEngine at send time, not from the USERNAME extra shown
						// on screen.
						final boolean sent = twitter.setUserCredits(MyDataEngine.Twitter_UserName,
								MyDataEngine.Twitter_Password) && twitter.updateStatus(status);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(ShareActivity.this, sent ? "Tweet sent" : "The tweet was not sent",
										Toast.LENGTH_LONG).show();
								if (sent) {
									finish();
								}
							}
						});
					}
				}).start();
			}
		});
		((Button) findViewById(R.id.sh_cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
