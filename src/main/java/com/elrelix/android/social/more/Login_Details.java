/*
 * Lets the user log in to or out of a Twitter or Last.fm account, picked by the "ACCPOS" extra (0
 * for Twitter, 2 for Last.fm). On creation the fields are filled from the credentials held in
 * MyDataEngine's static fields, or, when those are empty, from the saved row that AccountDbAdapter
 * returns, decrypted with CryptoHelper. The Login button's label doubles as the state. LOGIN
 * starts a background credential check, and a runnable posted back to the UI thread then stores
 * the account through MyDatabaseHelper and switches the label to LOGOUT. LOGOUT deletes the stored
 * account and clears the fields and the matching MyDataEngine values.
 */
package com.elrelix.android.social.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrelix.android.social.DataBase.AccountDbAdapter;
import com.elrelix.android.social.DataBase.MyDatabaseHelper;
import com.elrelix.android.social.lastfm.lastfmclient;
import com.elrelix.android.social.password.endecode.CryptoHelper;
import com.elrelix.android.social.twitter.TwitterServiceImpl;
import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.android.social.utils.MyDataEngine;
import com.elrelix.dataengine.MyDebug;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.R;

/**
 * This Activity is used to enter the Twitter or Last.fm user name and password.
 */
public class Login_Details extends Activity {

	static boolean operationtimeout = false;
	/**
	 * Static, so the value outlives this activity instance. It is read from column 3 of the saved
	 * Last.fm row and passed to registerLastfmUser and updateLastfmUser.
	 */
	static int m_autoScrob = 0; // 0 = Not to scrobble 1 = Scrobble

	TextView ACCTYPE = null;

	AutoCompleteTextView User = null;
	AutoCompleteTextView Pwd = null;

	Button Login = null;
	/**
	 * The click handler compares the button's current label with BUTTONLOGIN, ignoring case, to
	 * choose between logging in and logging out, so these strings must match the labels set
	 * elsewhere in the class.
	 */
	private static final String BUTTONLOGIN = "LOGIN";
	private static final String BUTTONLOGOUT = "LOGOUT";

	ToggleButton btn_auto = null;
	LinearLayout LL_AutoScrobb = null;
	/**
	 * Stays -1 when the intent has no extras. Only 0 and 2 have branches, so any other value
	 * leaves the screen without a title and makes the Login button do nothing beyond the
	 * empty-field check.
	 */
	int acctype = -1;
	/**
	 * Created by openDatabase whenever MyDataEngine.databaseopened is false, and closed again
	 * after each write or delete.
	 */
	static MyDatabaseHelper mMyDbHelper = null;
	String TAG = "Login_Details";
	/**
	 * Trimmed field values. The background check threads read these fields, so they must be set
	 * before a thread is started.
	 */
	String UserName = "";
	String Password = "";
	/**
	 * Written by a background thread and read later by insertuser or insertLastfmuser, which the
	 * same thread posts to the UI handler after the write.
	 */
	boolean isValidUser = false;
	boolean isValidLastfmUser = false;

	ProgressDialog workProgress_UP;
	private AccountDbAdapter mDbHelper;
	private CryptoHelper crypHlpr;

	/**
	 * Static clients, replaced each time onCreate runs.
	 */
	static TwitterServiceImpl twitterimpl = null;
	static lastfmclient lastfmimpl = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.login_details);
		ACCTYPE = (TextView) findViewById(R.id.login_title);

		User = (AutoCompleteTextView) findViewById(R.id.TXT_USERNAME);
		Pwd = (AutoCompleteTextView) findViewById(R.id.TXT_PASSWORD);

		Login = (Button) findViewById(R.id.BUTTON_LOG);
		btn_auto = (ToggleButton) findViewById(R.id.BTN_Toggle);

		LL_AutoScrobb = (LinearLayout) findViewById(R.id.LL_autoScrob);

		// setPassword must be called with the row's stored key before each decrypt. See
		// getTwitterData and getLastfmData.
		crypHlpr = new CryptoHelper(1);

		twitterimpl = new TwitterServiceImpl();
		lastfmimpl = lastfmclient.getInstance();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			acctype = extras.getInt("ACCPOS");

		}

		try {
			if (acctype == 0) {
				ACCTYPE.setVisibility(View.VISIBLE);
				ACCTYPE.setText(R.string.TwitterHead);
				LL_AutoScrobb.setVisibility(View.GONE);

				// In-memory credentials win over the database. The saved row is read only when the
				// stored name is null or empty.
				if (MyDataEngine.Twitter_UserName != null
						&& !MyDataEngine.Twitter_UserName.equalsIgnoreCase("")) {
					User.setText(MyDataEngine.Twitter_UserName);
					Pwd.setText(MyDataEngine.Twitter_Password);

					UserName = MyDataEngine.Twitter_UserName;
					Password = MyDataEngine.Twitter_Password;

					Login.setText(BUTTONLOGOUT);

				} else {
					// Besides filling the fields, this also starts a background credential check
					// with status false, which sets isValidUser but stores nothing and shows no
					// dialog.
					getTwitterData();
				}

			} else if (acctype == 2) {
				ACCTYPE.setVisibility(View.VISIBLE);
				ACCTYPE.setText(R.string.LastfmHead);

				if (MyDataEngine.LastFM_UserName != null
						&& !MyDataEngine.LastFM_UserName.equalsIgnoreCase("")) {
					User.setText(MyDataEngine.LastFM_UserName);
					Pwd.setText(MyDataEngine.LastFM_Password);

					UserName = MyDataEngine.LastFM_UserName;
					Password = MyDataEngine.LastFM_Password;
					btn_auto.setChecked(MyDataEngine.autoScrobbleEnabled);
					m_autoScrob = 1;
					Login.setText(BUTTONLOGOUT);

				} else {
					getLastfmData();

				}
			}

		} catch (Exception e) {
			DebugLog.e(e);
		}

		/* Login button listener. */
		Login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Trimming makes whitespace-only input count as empty. For example, "  "
					// becomes "" and brings up the EMPTYTEXT dialog.
					UserName = User.getText().toString().trim();
					Password = Pwd.getText().toString().trim();

					// This check runs before the label is read, so logging out also needs both
					// fields to be non-empty.
					if (!UserName.equalsIgnoreCase("")
							&& !Password.equalsIgnoreCase("")) {

						if (acctype == 0) {
							// On LOGIN the progress dialog is shown and the check runs with status
							// true, so a valid result gets stored. Any other label takes the
							// logout path.
							if (Login.getText().toString()
									.equalsIgnoreCase(BUTTONLOGIN)) {
								progress_Show();
								twitterXAuthAuthentication(true);
							} else {

								removeTwitterData();
							}
						} else if (acctype == 2) {
							if (Login.getText().toString()
									.equalsIgnoreCase(BUTTONLOGIN)) {
								progress_Show();
								lastFmAuthentication(true);

							} else {
								removeLastfmData();
							}
						}
					} else {
						showDialog(EMPTYTEXT);
					}

				} catch (Exception e) {
					DebugLog.e(e);
				}
			}
		});
	
		// Changing the toggle writes the auto-scrobble flag to the database at once, not only at
		// the next login.
		btn_auto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					if (!MyDataEngine.databaseopened) {
						openDatabase();
					}

					if (btn_auto.isChecked()) {
						MyDataEngine.autoScrobbleEnabled = true;
						m_autoScrob = 1;
						// The flag is stored on the saved Last.fm account row (found by its stored
						// name), not against the text in the User field.
						mMyDbHelper.updateLastfmUser(
								MyDataEngine.LastFM_UserName, m_autoScrob);
					} else {
						MyDataEngine.autoScrobbleEnabled = false;
						m_autoScrob = 0;
						mMyDbHelper.updateLastfmUser(
								MyDataEngine.LastFM_UserName, m_autoScrob);
					}

				} catch (Exception e) {
					DebugLog.e(e);
					mMyDbHelper.closeDb();
				} finally {
					mMyDbHelper.closeDb();

				}
			}
		});

	}

	/*
	 * Loads the saved Twitter account from the db, decrypts it and fills in
	 * the fields.
	 */

	private void getTwitterData() {
		Cursor c = null;
		try {
			mDbHelper = new AccountDbAdapter(Login_Details.this);
			mDbHelper.open();
			c = mDbHelper.fetchAllAccounts();
			DebugLog.i("LOgin_Details", "Cursor column count:"
					+ c.getColumnCount());
			DebugLog.i("LOgin_Details", "no of rows:" + c.getCount());

			c.moveToFirst();
			if (c != null && c.getCount() > 0) {

				// Column 2 holds the row's key and must be set before decrypting column 0 (the
				// name) and column 1 (the password). Only the first row of the cursor is used.
				crypHlpr.setPassword(c.getString(2));

				MyDataEngine.Twitter_UserName = crypHlpr.decrypt(c
						.getString(0));
				UserName = MyDataEngine.Twitter_UserName;
				DebugLog.i("", "dbUsername[" + MyDataEngine.Twitter_UserName
						+ "]");

				User.setText(MyDataEngine.Twitter_UserName);

				MyDataEngine.Twitter_Password = crypHlpr.decrypt(c
						.getString(1));
				Pwd.setText(MyDataEngine.Twitter_Password);
				Password = MyDataEngine.Twitter_Password;
				DebugLog.i("", "dbPassword[****]");

				Login.setText(BUTTONLOGOUT);

				// status false makes the check only set isValidUser. insertuser is not posted, so
				// nothing is written and the progress dialog is not touched.
				twitterXAuthAuthentication(false);
			}
		} catch (Exception e) {
			DebugLog.e(e);
			c.close();
			mDbHelper.close();

		} finally {
			if (c != null) {
				c.close();
				mDbHelper.close();

			}
		}
	}

	/*
	 * Loads the saved Last.fm account from the db, decrypts it and fills in
	 * the fields and the auto scrobble state.
	 */

	private void getLastfmData() {
		Cursor c = null;
		try {

			mDbHelper = new AccountDbAdapter(Login_Details.this);
			mDbHelper.open();
			c = mDbHelper.fetchAllLastfmAccounts();
			
			DebugLog.i("LOgin_Details", "Cursor column count:"
					+ c.getColumnCount());
			DebugLog.i("LOgin_Details", "no of rows:" + c.getCount());

			c.moveToFirst();
			if (c != null && c.getCount() > 0) {
				// Same column layout as the Twitter row: key in column 2, encrypted name in column
				// 0, encrypted password in column 1.
				crypHlpr.setPassword(c.getString(2));

				MyDataEngine.LastFM_UserName = crypHlpr.decrypt(c
						.getString(0));

				DebugLog.i("LASTFM", "dbUsername[" + MyDataEngine.LastFM_UserName
						+ "]");
				User.setText(MyDataEngine.LastFM_UserName);

				
				MyDataEngine.LastFM_Password = crypHlpr.decrypt(c
						.getString(1));

				Pwd.setText(MyDataEngine.LastFM_Password);
				
				DebugLog.i("LASTFM", "dbPassword[****]");
			
				Login.setText(BUTTONLOGOUT);
				
			    // Column 3 holds the auto-scrobble flag. 0 turns it off and any other value turns
			    // it on; for example, 1 leaves the toggle checked.
			    m_autoScrob = c.getInt(3);
				if (m_autoScrob == 0) {
					MyDataEngine.autoScrobbleEnabled = false;
					btn_auto.setChecked(MyDataEngine.autoScrobbleEnabled);
				} else {
					MyDataEngine.autoScrobbleEnabled = true;
					btn_auto.setChecked(MyDataEngine.autoScrobbleEnabled);
				}
				
				// The loaded credentials are only handed to the Last.fm client here. Unlike the
				// Twitter loader, no doAuthentication call is made.
				if (lastfmimpl != null) {
					lastfmimpl.setUserCredits(MyDataEngine.LastFM_UserName,
							MyDataEngine.LastFM_Password);
					DebugLog.i("Login_Details:::",
							"onResume():::setting the credentials:****************:"
									+ UserName);

				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
			c.close();
			mDbHelper.close();
		} finally {
			if (c != null) {
				c.close();
				mDbHelper.close();
				
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/** {@inheritDoc} */
	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts here and is paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/** {@inheritDoc} */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isValidUser = false;

	}

	/** {@inheritDoc} */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/*
	 * Handler used to post UI operations from the background threads.
	 */
	Handler myUihandler = new Handler();

	/**
	 * Helps to call the twitter API implementation after that we are going to
	 * write the details to db.
	 */
	private void twitterXAuthAuthentication(final boolean status) {
		// Runs on a new thread so the credential check does not block the UI thread.
		Runnable xauth = new Runnable() {
			public void run() {
				try {
					if (twitterimpl != null) {
						// App credentials are set before the user credentials. The result of
						// setUserCredits becomes the validity flag.
						twitterimpl.setAppCredits("YOUR_CONSUMER_KEY",
								"YOUR_CONSUMER_SECRET");

						isValidUser = twitterimpl.setUserCredits(
								UserName, Password);

						if (status) {

							// Posted through the handler because insertuser changes views and
							// shows dialogs, which has to happen on the UI thread.
							myUihandler.post(insertuser);
						}
					}
				} catch (Exception e) {
					DebugLog.e(e);
					// The check failed: insertuser dismisses the progress and shows the error.
					isValidUser = false;
					if (status) {
						myUihandler.post(insertuser);
					}
				}
			}
		};
		// Each call starts a fresh thread. Nothing stops it if the activity closes first.
		new Thread(xauth).start();
	}

	/**
	 * Helps to call the Last.fm API implementation after that we are going to
	 * write the details to db.
	 */
	private void lastFmAuthentication(final boolean status) {
		Runnable lastfm_r = new Runnable() {
			public void run() {

				// When the client is null, isValidLastfmUser keeps its earlier value and that
				// value decides what insertLastfmuser does.
				if (lastfmimpl != null) {

					lastfmimpl.setUserCredits(UserName, Password);

					lastfmimpl.doAuthentication();

					// Read after doAuthentication returns, so it reflects this attempt.
					isValidLastfmUser = lastfmimpl.IUserAuthenticated();

				}

				if (status) {
					myUihandler.post(insertLastfmuser);
				}
			}
		};
		new Thread(lastfm_r).start();
	}

	/*
	 * The runnable is used to perform the UI operations and write the user
	 * details to db if it is a valid user.
	 */
	Runnable insertuser = new Runnable() {
		// Runs on the UI thread. The progress dialog is dismissed on both the failure branch and
		// the success branch.
		public void run() {
			try {
				if (!isValidUser) {
					progress_Stop();
					showDialog(INVALIDUSER);
				} else {

					DebugLog.i(TAG, "database opened:"
							+ MyDataEngine.databaseopened);

					if (!MyDataEngine.databaseopened) {
						openDatabase();
					}
					// Stores the checked credentials, then copies them into MyDataEngine so that a
					// later onCreate shows them without reading the database.
					mMyDbHelper.registerUser(UserName, Password);

					MyDataEngine.Twitter_UserName = UserName;
					MyDataEngine.Twitter_Password = Password;
					DebugLog.i(TAG, "Username:::"
							+ UserName);
					progress_Stop();
					Login.setText(BUTTONLOGOUT);
				}
			} catch (Exception e) {
				DebugLog.e(e);
				mMyDbHelper.closeDb();
			} finally {
				if (mMyDbHelper != null) {
					mMyDbHelper.closeDb();

				}
			}
		}
	};

	Runnable insertLastfmuser = new Runnable() {
		public void run() {
			try {

				// An invalid result stops the progress dialog and shows the Last.fm error dialog,
				// leaving the label on LOGIN so the user can try again.
				if (!isValidLastfmUser) {
					progress_Stop();
					showDialog(INVALIDLASTFMUSER);
				} else {

					DebugLog.i(TAG, "database opened:"
							+ MyDataEngine.databaseopened);

					if (!MyDataEngine.databaseopened) {
						openDatabase();
					}
					// The current m_autoScrob is passed along, so a toggle state chosen before
					// logging in is saved with the account.
					mMyDbHelper.registerLastfmUser(UserName, Password,
							m_autoScrob);

					MyDataEngine.LastFM_UserName = UserName;
					MyDataEngine.LastFM_Password = Password;
					DebugLog.i(TAG, "Username:::"
							+ UserName);
					progress_Stop();
					Login.setText(BUTTONLOGOUT);
				}
			} catch (Exception e) {
				DebugLog.e(e);
				mMyDbHelper.closeDb();
			} finally {
				if (mMyDbHelper != null) {
					mMyDbHelper.closeDb();

				}
			}
		}
	};

	/** Invalid user dailog message. */
	final int INVALIDUSER = 1111;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog. Each must be distinct.
	 */
	final int INVALIDLASTFMUSER = 4444;

	final int TIMEOUT = 2222;

	/** Empty text. */
	final int EMPTYTEXT = 555;

	final int DIALOG_WORK_PROG = 1999;

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int dialogID) {
		// The Activity calls this once per id and reuses the dialog it returns after that. An id
		// without a case returns null.
		Dialog retVal = null;

		switch (dialogID) {

		// Invalid user dialog.
		case INVALIDUSER:

			retVal = new AlertDialog.Builder(Login_Details.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.Alert_Msg)
					.setMessage(R.string.Authentication_Error)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		// Invalid lastfm user dialog.
		case INVALIDLASTFMUSER:

			retVal = new AlertDialog.Builder(Login_Details.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.Alert_Msg)
					.setMessage(R.string.LastfmAuthentication)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		// Timeout dialog.
		case TIMEOUT:

			retVal = new AlertDialog.Builder(Login_Details.this)
					.setTitle(R.string.Alert_Time)
					.setMessage(R.string.Timeout_Msg)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

			break;

		// Empty text.
		case EMPTYTEXT:

			retVal = new AlertDialog.Builder(Login_Details.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.Alert_Msg)
					.setMessage(R.string.emptyvalues)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

			break;

		case DIALOG_WORK_PROG:
			// Kept in a field so progress_Stop can dismiss it. Because managed dialogs are built
			// once, later logins show this same instance again.
			workProgress_UP = new ProgressDialog(this);
			workProgress_UP.setMessage("Loading....");
			workProgress_UP.setIndeterminate(true);
			// The user can cancel the dialog, but the background check keeps running and still
			// posts its result.
			workProgress_UP.setCancelable(true);

			retVal = workProgress_UP;

			break;

		}
		return retVal;
	}

	/*
	 * Creates a new db helper.
	 */
	private void openDatabase() {
		DebugLog.i("LOgin_Details", "In openDatabase()+++++++++++++++++");
		// This only creates a new helper; it does not change MyDataEngine.databaseopened.
		mMyDbHelper = new MyDatabaseHelper(Login_Details.this);
	}

	/*
	 * This method will show the progress pointer and shows the UI task is in
	 * progress
	 */
	private void progress_Show() {
		try {
			showDialog(DIALOG_WORK_PROG);
		} catch (Exception e) {
			MyDebug.e(e);
		}
	}

	/*
	 * Stop the progress pointer. Used to stop the progress pointer after
	 * successful completion of UI task,
	 */
	private void progress_Stop() {
		try {
			// workProgress_UP is null if the progress dialog was never shown, which is the case
			// when only the status-false check has run.
			if (workProgress_UP != null)
				workProgress_UP.dismiss();

		} catch (Exception e) {
			MyDebug.e(e);
		}
	}

	/*
	 * Removes twitter data
	 */
	private void removeTwitterData() {
		try {

			if (!MyDataEngine.databaseopened) {
				openDatabase();
			}

			// check whether there exists an entry previously
			mMyDbHelper.getAccountDetails();
			// The UI and MyDataEngine are cleared only when removeUser returns true. Otherwise the
			// fields and the LOGOUT label stay as they are.
			if (mMyDbHelper.removeUser()) {
				Login.setText(BUTTONLOGIN);

				MyDataEngine.Twitter_UserName = "";
				MyDataEngine.Twitter_Password = "";
				User.setText("");
				Pwd.setText("");

				isValidUser = false;
			}

		} catch (Exception e) {
			DebugLog.e(e);
			DebugLog.e(e);
			mMyDbHelper.closeDb();

		} finally {
			if (mMyDbHelper != null) {
				mMyDbHelper.closeDb();

			}
		}
	}

	/*
	 * Removes lastfm data
	 */
	private void removeLastfmData() {
		try {

			if (!MyDataEngine.databaseopened) {
				openDatabase();
			}

			// check whether there exists an entry previously
			mMyDbHelper.getLastfmAccountDetails();
			if (mMyDbHelper.removeLastfmUser()) {
				Login.setText(BUTTONLOGIN);

				MyDataEngine.LastFM_UserName = "";
				MyDataEngine.LastFM_Password = "";
				// Logging out also turns auto-scrobbling off, both in memory and on the toggle, so
				// a later login starts with the flag at 0.
				MyDataEngine.autoScrobbleEnabled = false;
				isValidLastfmUser = false;

				m_autoScrob = 0;
				btn_auto.setChecked(MyDataEngine.autoScrobbleEnabled);
				User.setText("");
				Pwd.setText("");

			}

		} catch (Exception e) {
			DebugLog.e(e);
			DebugLog.e(e);
			mMyDbHelper.closeDb();

		} finally {
			if (mMyDbHelper != null) {
				mMyDbHelper.closeDb();

			}
		}
	}

}
