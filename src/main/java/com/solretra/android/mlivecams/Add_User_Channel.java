/*
 * Collects a camera's name, country, URL and credentials, requires the first three to be filled,
 * then probes the URL on a worker thread while a non-cancelable progress dialog is shown. The
 * camera is stored in the favourites database only when the probe answers URL_IS_MJPEG; otherwise
 * an alert says the URL does not work. The credentials are also copied into MyMediaEngine static
 * fields before the probe starts.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.Engine.MJpegClient;

/**
 * Adds a camera by hand: name, country, URL, user name and password. The URL is first checked as an
 * MJPEG stream (MJpegClient in its URL-check mode), then the camera is saved as a favourite with
 * the user name in the camjpegurl slot and the password in the camusername slot, as the other
 * writers do.
 */
public class Add_User_Channel extends Activity {

	/**
	 * Id passed to showDialog; onCreateDialog builds the progress dialog for it.
	 */
	private static final int DIALOG_WORK_PROG = 4545;
	/** DoProcess answers this when the URL gives an MJPEG stream or a JPEG picture. */
	private static final int URL_IS_MJPEG = 22;

	EditText name_Edit, country_Edit, url_Edit, username_Edit, password_Edit;
	Button add_Button;
	ProgressDialog workProgress;
	Handler myUiHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_channel);
		setTitle(R.string.title_addchannel);
		name_Edit = (EditText) findViewById(R.id.ADD_CAM_NAME);
		country_Edit = (EditText) findViewById(R.id.ADD_CAM_COUNTRY);
		url_Edit = (EditText) findViewById(R.id.add_channel_url_Text);
		username_Edit = (EditText) findViewById(R.id.USERNAMEEditText01);
		password_Edit = (EditText) findViewById(R.id.PASSWORDEditText02);
		add_Button = (Button) findViewById(R.id.add_channel_Button);
		add_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addChannel();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Checks name, country and URL in that order and shows the message for the first empty one;
	 * user name and password may stay empty.
	 */
	private void addChannel() {
		final String name = name_Edit.getText().toString().trim();
		final String country = country_Edit.getText().toString().trim();
		final String url = url_Edit.getText().toString().trim();
		if (name.equals("")) {
			showMessage(R.string.addchnl_enturl_title, R.string.addch_entername);
			return;
		}
		if (country.equals("")) {
			showMessage(R.string.addchnl_enturl_title, R.string.addch_entercountry);
			return;
		}
		if (url.equals("")) {
			showMessage(R.string.addchnl_enturl_title, R.string.addchnl_enterurl);
			return;
		}
		MyMediaEngine.addcam_username = username_Edit.getText().toString().trim();
		MyMediaEngine.addcam_password = password_Edit.getText().toString().trim();
		final String username = MyMediaEngine.addcam_username;
		final String password = MyMediaEngine.addcam_password;
		// The first showDialog calls onCreateDialog, which sets workProgress; later calls reuse
		// that dialog.
		showDialog(DIALOG_WORK_PROG);
		new Thread(new Runnable() {
			public void run() {
				// Stays -1 if the client throws, which counts as a failed check.
				int res = -1;
				try {
					MJpegClient client = new MJpegClient();
					client.SetViewMode(Add_User_Channel.this);
					client.setUsername(username);
					client.setPassword(password);
					client.SetMJPEGStreamIPCamUrl(url);
					client.setFlagForAddUrlCheck(true);
					res = client.DoProcess();
					client.stop();
				} catch (Exception e) {
					DebugLog.e(e);
				}
				DebugLog.i("Add_User_Channel", "URL check [" + url + "] gave " + res);
				final boolean works = res == URL_IS_MJPEG;
				// Dialogs and toasts are touched on the UI thread, so the result is posted through
				// the handler created with the activity.
				myUiHandler.post(new Runnable() {
					public void run() {
						if (workProgress != null)
							workProgress.dismiss();
						if (works)
							saveChannel(name, country, url, username, password);
						else
							showMessage(R.string.addchnl_urlnotwork, R.string.addchnl_urlnotworking);
					}
				});
			}
		}).start();
	}

	private void saveChannel(String name, String country, String url, String username, String password) {
		// Opens the database on demand when it is not yet open.
		if (MyMediaEngine.obj_DB_ArijaRadio == null)
			MyMediaEngine.open_CompleteDB(this);
		long result = MyMediaEngine.obj_DB_ArijaRadio.add_ChannelToFavourite("", "NOTCHECKED", name, country, "", "",
				"", "", url, username, password, "", "", "", "", "", "", "");
		// -1 from the insert means it failed; the screen stays open so the user can try again.
		if (result == -1) {
			Toast.makeText(this, "..: Channel :" + name + " Not Favourited :..", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "..: Channel :" + name + " Favourited :..", Toast.LENGTH_SHORT).show();
		// The screen closes only after a successful save.
		finish();
	}

	private void showMessage(int title, int message) {
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_WORK_PROG) {
			workProgress = new ProgressDialog(this);
			workProgress.setMessage(getText(R.string.work_conn_server));
			workProgress.setIndeterminate(true);
			workProgress.setCancelable(false);
			return workProgress;
		}
		// Any other id has no dialog here.
		return null;
	}
}
