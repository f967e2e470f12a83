/*
 * Shows a full-screen list of social account rows under a banner ad, and handles Facebook login
 * and logout from the second row. onCreate restores the saved Facebook session, registers auth and
 * logout listeners with SessionEvents, and fills the parallel accounts and img vectors that
 * PreferencesAdapter reads by row position. Tapping the Facebook row either starts authorization
 * through LoginDialogListener, which then fetches "me" through SampleRequestListener to store the
 * user name, or opens a confirmation dialog whose Yes button runs an async logout. The listeners
 * update the static MyDataEngine fields login_success and Facebook_UserName and rebuild the
 * adapter, so the row label follows the session state.
 */
package com.elrelix.android.social.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrelix.android.social.DataBase.AccountDbAdapter;
import com.elrelix.android.social.fb.BaseRequestListener;
import com.elrelix.android.social.fb.SessionEvents;
import com.elrelix.android.social.fb.SessionStore;
import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.android.social.utils.MyDataEngine;
import com.elrelix.dataengine.MyDebug;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.MyMediaEngine;
import com.solretra.android.mlivecams.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Preferences extends ListActivity {
	/**
	 * Replaced with a new adapter instance, rather than notified, whenever the shown account state
	 * changes.
	 */
	PreferencesAdapter objList = null;
	/**
	 * accounts and img are parallel lists: getView reads both with the same position, so img needs
	 * at least as many entries as accounts.
	 */
	Vector<String> accounts = null;
	Vector<Integer> img = null;
	AccountDbAdapter mDbHelper;
	TextView AccName = null;
	int click_position = -1;

	// Facebook SetUp...
	private AsyncFacebookRunner mAsyncRunner;
	private Facebook mFacebook;
	/**
	 * Created on the UI thread in onCreate, so runnables posted to it from background callbacks
	 * run on the UI thread.
	 */
	private Handler mHandler;
	/**
	 * Assigned only in onCreateDialog, so it stays null until the progress dialog is first shown.
	 */
	ProgressDialog workProgress_UP;

	final String TAG = "Preferences";

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; the two values must differ.
	 */
	final int LogOut = 1111;
	final int DIALOG_WORK_PROG = 1999;
	/**
	 * The same permission set goes to MyDataEngine.setfb_init and to authorize, so both work with
	 * one scope.
	 */
	private static final String[] PERMISSIONS = new String[] {
		"publish_stream", "read_stream", "offline_access" };
	
	// AdMob
	private AdView adView;
	private AdRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.basetemplate_pref);
		// If any step here throws, the error is only logged and the ad setup below still runs,
		// which can leave the header or the lists unset.
		try {

			mDbHelper = new AccountDbAdapter(this);

			// Facebook SetUp...
			mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			mAsyncRunner = new AsyncFacebookRunner(mFacebook);
			// Restoring the stored session before any listener is registered lets isSessionValid
			// report a saved login on the first tap.
			SessionStore.restore(mFacebook, this);
			MyDataEngine.setfb_init(mFacebook, PERMISSIONS);
			mHandler = new Handler();
			// SampleAuthListener and SessionListener are both registered, so one auth success both
			// sets login_success and saves the session.
			SessionEvents.addAuthListener(new SampleAuthListener());
			SessionEvents.addLogoutListener(new SampleLogoutListener());
			SessionListener sessionListener = new SessionListener();
			SessionEvents.addAuthListener(sessionListener);
			SessionEvents.addLogoutListener(sessionListener);

			// These must exist before setAccounts, which does nothing while accounts is null.
			accounts = new Vector<String>();
			img = new Vector<Integer>();

			header = (TextView) findViewById(R.id.Pref_Title);
			header.setText("Preferences");

			setAccounts();
		} catch (Exception e) {
			DebugLog.e(e);
		}
		// AdMob
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER,
				MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		// In test mode the emulator is registered as a test device for the ad request.
		if (MyMediaEngine.adTest) {
			request.addTestDevice(AdRequest.TEST_EMULATOR);
		}
		adView.loadAd(request);
		adLayout.addView(adView);
	}

	/**
	 * The order of the adds fixes the row positions that onListItemClick and getView rely on: row
	 * 0 is Twitter and row 1 is Facebook.
	 */
	private void setAccounts() {
		try {
			if (accounts != null) {
				accounts.add("Twitter");
				accounts.add("Facebook");
				img.add(R.drawable.twitter_small);
				img.add(R.drawable.facebook_small);
				img.add(R.drawable.last_fm);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A new adapter on every resume makes names changed in Login_Details show when the
			// user returns.
			objList = new PreferencesAdapter(this);
			setListAdapter(objList);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart here pairs with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	TextView header = null;

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent log_intent = null;
		try {
			// Rows 0 and 2 open Login_Details and pass the row index as ACCPOS.
			if (position == 0) {
				log_intent = new Intent(Preferences.this, Login_Details.class);
				log_intent.putExtra("ACCPOS", position);
				startActivity(log_intent);

			} else if (position == 1) {
				click_position = position;
				// An empty Facebook user name is read as logged out and starts the login path; any
				// other name goes straight to the logout confirmation.
				if (MyDataEngine.Facebook_UserName.equalsIgnoreCase(""))
					MFaceBookLauncher();
				else
					showDialog(LogOut);
			} else if (position == 2) {
				log_intent = new Intent(Preferences.this, Login_Details.class);
				log_intent.putExtra("ACCPOS", position);
				startActivity(log_intent);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}

	}

	// FaceBook..

	private void MFaceBookLauncher() {
		try {
			// A session that is still valid goes to the logout dialog, even if the stored user
			// name is empty.
			if (mFacebook.isSessionValid()) {
				DebugLog.i(TAG, "MFaceBookLauncher session is valid:");
				showDialog(LogOut);
			} else {
				DebugLog.i(TAG, "MFaceBookLauncher session is not valid:");
				mFacebook.authorize(Preferences.this, PERMISSIONS, -1,
						new LoginDialogListener());
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/*
	 * Callback for the logout operation.
	 */
	private class LogoutRequestListener extends BaseRequestListener {
		/**
		 * Both onComplete overloads do the same thing: they post onLogoutFinish to mHandler so the
		 * listeners that touch views run on the UI thread.
		 */
		public void onComplete(String response) {
			try {
				// callback should be run in the original thread, not the
				// background
				// thread
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						SessionEvents.onLogoutFinish();
					}
				});
			} catch (Exception e) {
				DebugLog.e(e);
			}

		}

		@Override
		public void onComplete(String response, Object state) {
			try {
				// callback should be run in the original thread, not the
				// background
				// thread
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						SessionEvents.onLogoutFinish();
					}
				});
			} catch (Exception e) {
				DebugLog.e(e);
			}
		}

		/**
		 * Logout errors are left empty; the progress dialog is cancelable, so the user can still
		 * dismiss it.
		 */
		@Override
		public void onFacebookError(FacebookError e, Object state) {

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {

		}

		@Override
		public void onIOException(IOException e, Object state) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A new instance refills both lists in onCreate.
		accounts.removeAllElements();
		
		img.removeAllElements();
	}

	class PreferencesAdapter extends BaseAdapter {
		LayoutInflater mInflater = null;

		PreferencesAdapter(Context argCntx) {
			mInflater = LayoutInflater.from(argCntx);
		}

		@Override
		public int getCount() {
			// With no accounts, one row is still reported; getView then fails on accounts.get(0),
			// logs the error and returns the inflated row with no text.
			if (accounts != null && accounts.size() > 0)
				return accounts.size();
			else
				return 1;
		}

		@Override
		public Object getItem(int position) {
			// The position itself serves as the item and as the id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				// The view-holder pattern inflates a row once and caches its child views in the
				// tag, so recycled rows skip the findViewById lookups.
				if (convertView == null) {

					convertView = mInflater.inflate(R.layout.preferences, null);
					holder = new ViewHolder();

					holder.account_Type = (TextView) convertView
							.findViewById(R.id.TXT_ACCTYPE);
					holder.share = (ImageView) convertView
							.findViewById(R.id.IMV_ACCTYPE);
					holder.account_Name = (TextView) convertView
							.findViewById(R.id.TXT_ACCNAME);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Holds the name view of whichever row was bound last.
				AccName = holder.account_Name;
				holder.account_Type.setText(accounts.get(position));
				holder.share.setImageResource(img.get(position));

				// Names appear in parentheses, for example "(name)". Row 0 shows one only when the
				// Twitter name is non-empty, while row 1 depends on login_success rather than on
				// the name.
				if (position == 0) {
					if (!MyDataEngine.Twitter_UserName.equalsIgnoreCase("")) {
						holder.account_Name.setText("("
								+ MyDataEngine.Twitter_UserName + ")");
					}
				} else if (MyDataEngine.login_success && position == 1) {
					holder.account_Name.setText("("
							+ MyDataEngine.Facebook_UserName + ")");
				} else if (position == 2) {
					if (!MyDataEngine.LastFM_UserName.equalsIgnoreCase(""))
						holder.account_Name.setText("("
								+ MyDataEngine.LastFM_UserName + ")");
				}

			} catch (Exception e) {
				DebugLog.e(e);
			}

			return convertView;
		}

		class ViewHolder {
			TextView account_Type;
			ImageView share;
			TextView account_Name;
		}
	}

	/**
	 * showDialog calls onCreateDialog only the first time for an id, so later calls reuse the same
	 * workProgress_UP instance.
	 */
	private void progress_Show() {
		try {
			showDialog(DIALOG_WORK_PROG);
		} catch (Exception e) {
			MyDebug.e(e);
		}
	}

	private void progress_Stop() {
		try {
			// The null check covers a logout finish that arrives before the progress dialog was
			// ever created.
			if (workProgress_UP != null)
				workProgress_UP.dismiss();
		} catch (Exception e) {
			MyDebug.e(e);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case DIALOG_WORK_PROG:

			// The dialog is indeterminate because the async logout reports no progress, only
			// completion.
			workProgress_UP = new ProgressDialog(this);
			workProgress_UP.setMessage("Logging Out...");

			workProgress_UP.setIndeterminate(true);
			workProgress_UP.setCancelable(true);
			dialog = workProgress_UP;

			break;

		case LogOut:
			// This dialog is also created once and cached by the Activity for later
			// showDialog(LogOut) calls.
			dialog = new AlertDialog.Builder(Preferences.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.logout_fb)
					.setMessage(R.string.Logout_Msg)
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										// The order is: show progress, notify logout-begin
										// listeners, start the async logout, then clear the name
										// at once so the row reads as logged out on the next tap.
										progress_Show();
										SessionEvents.onLogoutBegin();
										AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(
												mFacebook);
										asyncRunner.logout(Preferences.this,
												new LogoutRequestListener());
										MyDataEngine.Facebook_UserName = "";
									} catch (Exception e) {
										DebugLog.e(e);
									}
								}
							}).create();

			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	public class SampleAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {

			try {
				DebugLog.i(TAG, "SampleAuthListener called::onAuthSucceed()");
				// getView shows the Facebook name on row 1 only after this flag is true.
				MyDataEngine.login_success = true;

			} catch (Exception e) {
				DebugLog.e(e);
			}
		}

		@Override
		public void onAuthFail(String error) {
			DebugLog.i(TAG, "SampleAuthListener called::onAuthFail()");
		}

	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {

		@Override
		public void onLogoutBegin() {

		}

		@Override
		public void onLogoutFinish() {
			// Runs on the UI thread through the mHandler post. It dismisses progress, clears the
			// login flag and rebuilds the list so row 1 drops the name.
			progress_Stop();
			MyDataEngine.login_success = false;
			objList = new PreferencesAdapter(Preferences.this);
			setListAdapter(objList);
		}

	}

	/*
	 * Reads the user's name from the "me" request and refreshes the list.
	 */
	public class SampleRequestListener extends BaseRequestListener {

		/**
		 * Runs on the runner's background thread, so the name is stored first and the list is then
		 * rebuilt through runOnUiThread.
		 */
		public void onComplete(final String response, final Object state) {
			try {
				Log.d("Facebook-Example", "Response: " + response);

				JSONObject jsonObj = Util.parseJson(response);
				// If "name" is missing, getString throws a JSONException, which is logged; the
				// list is then not refreshed.
				final String name = jsonObj.getString("name");

				MyDataEngine.Facebook_UserName = name;

				Preferences.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						objList = new PreferencesAdapter(Preferences.this);
						setListAdapter(objList);
					}
				});
			} catch (JSONException e) {

				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {

		}

		@Override
		public void onIOException(IOException e, Object state) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}
	}

	/*
	 * Saves the session on login and clears it on logout.
	 */
	private class SessionListener implements SessionEvents.AuthListener,
			SessionEvents.LogoutListener {

		@Override
		public void onAuthSucceed() {

			try {
				DebugLog.i(TAG, "SessionListener called::onAuthSucceed()");
				// Persisting the session lets the restore in onCreate bring it back in a later
				// launch.
				SessionStore.save(mFacebook, Preferences.this);
			} catch (Exception e) {
				DebugLog.e(e);
			}
		}

		@Override
		public void onAuthFail(String error) {
			DebugLog.i(TAG, "SessionListener called::onAuthFail()");

		}

		@Override
		public void onLogoutBegin() {
			DebugLog.i(TAG, "SessionListener called::onLogoutBegin()");

		}

		@Override
		public void onLogoutFinish() {
			DebugLog.i(TAG, "SessionListener called::onLogoutFinish()");
			// Clearing the stored session keeps the next onCreate restore from bringing back the
			// logged-out session.
			SessionStore.clear(Preferences.this);
		}
	}

	private final class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * onLoginSuccess fires the auth listeners, which set login_success and save the session,
		 * before "me" is requested for the user name.
		 */
		public void onComplete(Bundle values) {
			try {
				DebugLog.i(TAG, "LoginDialogListener called::onComplete()");
				SessionEvents.onLoginSuccess();
				mAsyncRunner.request("me", new SampleRequestListener());
			} catch (Exception e) {
				DebugLog.e(e);
			}

		}

		/**
		 * The error, dialog-error and cancel paths all report through SessionEvents.onLoginError
		 * with a message.
		 */
		public void onFacebookError(FacebookError error) {
			DebugLog.i(TAG, "LoginDialogListener called::onFacebookError()");
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			DebugLog.i(TAG, "LoginDialogListener called::onError()");
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			DebugLog.i(TAG, "LoginDialogListener called::onCancel()");
			SessionEvents.onLoginError("Action Canceled");
		}
	}

}
