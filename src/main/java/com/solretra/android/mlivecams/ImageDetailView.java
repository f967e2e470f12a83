/*
 * Displays one image file, whose path arrives in the "IMAGELOC" intent extra, and lets the user
 * share it to Twitter through TwitPic, upload it to Facebook, send it by email, set it as
 * wallpaper or delete it. The Share and Delete buttons open managed dialogs through showDialog,
 * and onCreateDialog builds each one from an integer ID. The sharing list then calls
 * shareThePlayingChDetails, which branches per service. Credentials and the Facebook session sit
 * in static fields of MyDataEngine and FacebookService, filled from the account database or after
 * a login, so a later share can skip the login step. Static song fields and a Last.fm client feed
 * scrobble helpers whose results are reported through dialogs.
 */
package com.solretra.android.mlivecams;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrelix.android.social.DataBase.AccountDbAdapter;
import com.elrelix.android.social.DataBase.MyDbAdapter;
import com.elrelix.android.social.fb.BaseRequestListener;
import com.elrelix.android.social.fb.FacebookService;
import com.elrelix.android.social.fb.SendTweet;
import com.elrelix.android.social.fb.SessionEvents;
import com.elrelix.android.social.lastfm.LastfmAuthenticator;
import com.elrelix.android.social.lastfm.lastfmclient;
import com.elrelix.android.social.more.Login_Details;
import com.elrelix.android.social.more.Preferences;
import com.elrelix.android.social.password.endecode.CryptoHelper;
import com.elrelix.android.social.twitter.ShareActivity;
import com.elrelix.android.social.twitter.TwitterServiceImpl;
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
import com.harrison.lee.twitpic4j.TwitPic;
import com.harrison.lee.twitpic4j.TwitPicResponse;
import com.harrison.lee.twitpic4j.exception.TwitPicException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single image chosen elsewhere; it also registers as a dialog cancel listener, but
 * its onCancel body is empty, so cancelling a dialog has no extra effect here.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public  class ImageDetailView extends Activity implements
		DialogInterface.OnCancelListener{

	Button edit = null;
	Button share = null;
	Button delete = null;
	/**
	 * Shows the bitmap decoded from URLOCATION once in onCreate; it is not reloaded on resume.
	 */
	ImageView Channel = null;
	String TAG = "imagedetailview";
	private static final String DATA_FILE = "/sdcard/ImageViewFlipper/imagelist.dat";
	/**
	 * Absolute path of the shown image, and the single input for the upload, email, wallpaper and
	 * delete actions. It stays "" when the activity starts without extras; Bundle.getString sets
	 * it to null when extras exist but lack the key.
	 */
	String URLOCATION = "";
	EditText song_txt = null;
	EditText url_txt = null;
	EditText artist_txt = null;
	EditText track_txt = null;
 
	/**
	 * Static, so the values are shared by every instance of this activity and outlive it; the
	 * Share button resets them to "" before the list opens.
	 */
	static String SongPlaying = "";
	static String SongArtist = "";
	static String SongTrack = "";

	static TwitterServiceImpl twitterimpl = null;
	static LastfmAuthenticator lastfmobj = null;
	static lastfmclient obj_lastfm = null;
	ProgressDialog workProgress_UP;
	private static final String StreamPlaying = null;
	static String SongName = "";
	/**
	 * Cleared in onSaveInstanceState.
	 */
	static boolean isActivityAlive = false;
	static String fav_date = "";
	FacebookService fbserviceobj = null;

	String cur_SongPlaying = "cur_song_playing_dynamic_val";
	String currentArtistname = "currentArtistname";
	String currenttracktname = "currenttracktname";
	/**
	 * Track length in seconds passed to the Last.fm scrobble and stop calls; it stays fixed at 60.
	 */
	int songDurationInSec = 60;
	String ShowName = "";
 
	WallpaperManager wallpaperManager = null;
 
	// Admod Parameters
	private AdView adView;
	private AdRequest request; 

	// **********************************************************************
	// Constants
	// **********************************************************************

	// Twitter Dont Change
	private final int share_twitter = 1122;
	// Facebook
	private final int share_facebook = 2211;
	// LastFM dont change
	private final int share_lastfm = 3333;
	// EMail
	private final int share_email = 1212;

	final String TwitterUrl = "http://twitter.com/home?status=";
	final String LastfmUrl = "http://www.last.fm/home?status=";
	// we are sharing string content
	String shareCntent_fb = "";

	/**
	 * Rebuilt by shareThePlayingChDetails on each share, so edits made here between shares do not
	 * survive.
	 */
	String shareCntent = "";
	String channelToPlay = "Channel  URL LINK";
	String myAppName = "Android Social";
	 
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Replaced from MyDataEngine.getfb_m() before a direct Facebook post, so it reflects whatever
	 * session that engine currently holds.
	 */
	private Facebook mFacebook;
	SendTweet sendTweet;
	private MyDbAdapter myDB;

	private AccountDbAdapter mDbHelper;
	private CryptoHelper crypHlpr;
 
	/**
	 * Calls showWaitMessage when posted to a handler or view.
	 */
	private Runnable Wait = new Runnable() {
		public void run() {
			showWaitMessage();
		}
	};
	
	String cur = "0:00:00";
	String tot = "0:00:00";

	// result of the last Last.fm scrobble request
	boolean success = true;

	/**
	 * Builds the share texts from SongName and channelToPlay, then performs the chosen share; the
	 * Type values come from the item index picked in the sharing dialogs.
	 */
	private void shareThePlayingChDetails(int Type) {

		// After the Share button has cleared both fields, this gives the note symbol followed by "
		// - Listen:  #nowplaying", and shareCntent_fb becomes " - Listen: ".
		shareCntent = "\u266B " + SongName + " - Listen: " + channelToPlay	+ " #nowplaying";
		shareCntent_fb = SongName + " - Listen: " + channelToPlay;

		String s = "Listening to" + SongName + "on " + myAppName
				+ "Android player and Listen now:" + channelToPlay;

		// Only share_twitter, share_facebook and share_email do work; any other value,
		// share_lastfm included, reaches the default and only logs.
		switch (Type) {

		case share_twitter:
			try {

				// A stored user name means the credentials are already loaded. Otherwise
				// getTwitterData first reads and decrypts them from the account table; with no
				// account it offers the login and nothing is uploaded. Both paths upload the image
				// at URLOCATION with a fixed caption, and any exception ends in the outer catch.
				if (!MyDataEngine.Twitter_UserName.equalsIgnoreCase("")) {

					// Must be not empty if not then call Twitter Login screem
					sendTweet = new SendTweet();
					// Plus signs become spaces, for example "a+b" becomes "a b"; char replace
					// swaps every occurrence.
					shareCntent = shareCntent.replace('+', ' ');
					
					DebugLog.i("***************************", ":::\t"
							+ MyDataEngine.Twitter_UserName);
					 
							// TwitPic is given the plain user name and password held in
							// MyDataEngine, not a token.
							TwitPic tpRequest = new TwitPic(
									MyDataEngine.Twitter_UserName,
									MyDataEngine.Twitter_Password);

							// The upload reads the image straight from its path; no copy or
							// scaling is made first.
							File f = new File(URLOCATION);

							TwitPicResponse tpResponse = null;
							// IO and TwitPic errors are printed and leave tpResponse null.
							try {
								tpResponse = tpRequest.uploadAndPost(f,
										"Hello World!!!");
							} catch (IOException e) {
								e.printStackTrace();
							} catch (TwitPicException e) {
								e.printStackTrace();
							}

							// Only a non-null response is dumped.
							if (tpResponse != null) {
								tpResponse.dumpVars();
							}

							// The toast appears only when the returned status equals "OK",
							// ignoring case.
							if (tpResponse.getStatus().equalsIgnoreCase("OK")) 
								Toast.makeText(ImageDetailView.this,"uploading to Twitter is done", Toast.LENGTH_SHORT)
										.show();

				} else {

					// Start Getting Twitter Details ( SELECT * FROM TWITTER )
					getTwitterData(shareCntent);
					// getTwitterData leaves the user name empty when the account table has no row,
					// and it has then shown the TWITTERLOGIN dialog, so the case ends here without
					// uploading.
					if (MyDataEngine.Twitter_UserName.equalsIgnoreCase(""))
						break;
					DebugLog.i(TAG, "Username" + MyDataEngine.Twitter_UserName);
					DebugLog.i("***************************", ":::\t"
							+ MyDataEngine.Twitter_UserName);

							// Same upload as the branch above, now with the credentials just
							// decrypted by getTwitterData.
							TwitPic tpRequest = new TwitPic(
									MyDataEngine.Twitter_UserName,
									MyDataEngine.Twitter_Password);

							File f = new File(URLOCATION);

							TwitPicResponse tpResponse = null;
							try {
								tpResponse = tpRequest.uploadAndPost(f,
										"Hello World!!!");
							} catch (IOException e) {
								e.printStackTrace();
							} catch (TwitPicException e) {
								e.printStackTrace();
							}

							if (tpResponse != null) {
								tpResponse.dumpVars();
							}

							if (tpResponse.getStatus().equalsIgnoreCase("OK")) 
								Toast.makeText(ImageDetailView.this,"uploading to Twitter is done", Toast.LENGTH_SHORT)
										.show();

				}

			} catch (Exception e) {

				// Any other exception in the Twitter branch is printed, and the break below still
				// runs.
				e.printStackTrace();
			}

			break;

		case share_facebook:
			try {

				// The current Facebook object is read fresh each time this branch runs.
				mFacebook = MyDataEngine.getfb_m();

						// A known user name means a session was set up earlier, so the image goes
						// up directly; with no name, getAccessTokenAvailable checks the session
						// and starts a login when needed.
						if (!MyDataEngine.Facebook_UserName.equalsIgnoreCase(""))// Direct
																					// Post
						{
							DebugLog.i("FaceBook",
									"Facebook username is Avalable ");
							// With no Facebook object nothing is uploaded, but the sharing log
							// below is still written.
							if (mFacebook != null) {

								gotoSharefb("Facebook", shareCntent_fb,
										MyDataEngine.Facebook_UserName, true,
										mFacebook.getAccessToken());
							}

							MyDebug.i("Sharing", "via facebook");

						} else 
							getAccessTokenAvailable(shareCntent_fb);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case share_email:

			// Email needs no credentials; the device's mail apps handle sending.
			EmailTracking();

			// EMAIL 1212
			break;

		default:
			// Reached for any Type not matched above.
			MyDebug.i("Sharing", "Default nothing to do ...");

		}
	}

	/**
	 * Loads the first stored Twitter account into MyDataEngine.Twitter_UserName and
	 * Twitter_Password, decrypting both; the caller checks the user name afterwards to see whether
	 * loading worked.
	 */
	private void getTwitterData(String sharecnt) {

		mDbHelper = new AccountDbAdapter(ImageDetailView.this);
		mDbHelper.open();
		Cursor c = null;

		try {
			// A new helper is built on each call, and its key is set from the row before anything
			// is decrypted.
			crypHlpr = new CryptoHelper(1);

			c = mDbHelper.fetchAllAccounts();

			DebugLog.i("TAG", "Cursor column count:" + c.getColumnCount());
			DebugLog.i("TAG", "no of rows:" + c.getCount());
			// Puts the cursor on its first row so the getString calls read it; on an empty result
			// the count check below stops those reads.
			c.moveToFirst();

			// Only the first account row is used. Column 0 holds the encrypted user name, 1 the
			// encrypted password, and 2 the key given to setPassword. With no row, the TWITTERLOGIN
			// dialog offers the login screen.
			if (c != null && c.getCount() > 0) {
				crypHlpr.setPassword(c.getString(2));
				MyDataEngine.Twitter_UserName = crypHlpr.decrypt(c.getString(0));
				Log.i("", "dbUsername[" + c.getString(0) + "]");
				MyDataEngine.Twitter_Password = crypHlpr.decrypt(c.getString(1));
				Log.i("", "dbPassword[" + c.getString(1) + "]");

				// Now get the sharing string

				sharecnt.replace('+', ' ');

			} else
				showDialog(TWITTERLOGIN);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, whether the reads succeed or throw.
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * Opens ShareActivity and passes the service type, message, user name and status flag as the
	 * extras ACCTYPE, SHARECONTENT, USERNAME and STATUS.
	 */
	private void gotoShare(String type, String msg, String user, boolean status) {
		try {
			Intent intent_share = new Intent(ImageDetailView.this,
					ShareActivity.class);
			intent_share.putExtra("ACCTYPE", type);
			intent_share.putExtra("SHARECONTENT", msg);
			intent_share.putExtra("USERNAME", user);
			intent_share.putExtra("STATUS", status);
			startActivity(intent_share);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uploads the image at URLOCATION to Facebook when the path is not empty; any exception is
	 * printed and the call returns quietly.
	 */
	private void gotoSharefb(String type, String msg, String user,
			boolean status, String token) {
		try {
			if (!URLOCATION.equalsIgnoreCase("")) {
				douploadImagetoFb();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Login_Details picks the account to edit from the ACCPOS extra.
	 */
	private void gotoTwitterLogin() {
		// Go to login_details activity

		Intent login_intent = new Intent(ImageDetailView.this, Login_Details.class);
		login_intent.putExtra("ACCPOS", 0);// TWITTER
		startActivity(login_intent);
	}

	/**
	 * Facebook sign-in is reached through the Preferences activity rather than Login_Details.
	 */
	private void gotoFaceBookLogin() {
		// Go to Facebook Sign in
		Intent login_intent = new Intent(ImageDetailView.this, Preferences.class);
		startActivity(login_intent);
	}

	private void gotoLastfmLogin() {
		// Go to login_details activity

		Intent login_intent = new Intent(ImageDetailView.this, Login_Details.class);
		login_intent.putExtra("ACCPOS", 2);// LASTFM

		startActivity(login_intent);
	}

	/**
	 * Loads the first stored Last.fm account into MyDataEngine, decrypting the name and password
	 * the same way getTwitterData does, and reads the auto-scrobble flag from column 3.
	 */
	private void getLastfmData() {
		mDbHelper = new AccountDbAdapter(ImageDetailView.this);
		mDbHelper.open();
		Cursor c = null;

		try {
			crypHlpr = new CryptoHelper(1);

			c = mDbHelper.fetchAllLastfmAccounts();

			DebugLog.i("TAG", "Cursor column count:" + c.getColumnCount());
			DebugLog.i("TAG", "no of rows:" + c.getCount());
			c.moveToFirst();

			if (c != null && c.getCount() > 0) {
				crypHlpr.setPassword(c.getString(2));
				MyDataEngine.LastFM_UserName = crypHlpr.decrypt(c.getString(0));
				Log.i("", "dbUsername[" + c.getString(0) + "]");
				MyDataEngine.LastFM_Password = crypHlpr.decrypt(c.getString(1));
				Log.i("", "dbPassword[" + c.getString(1) + "]");

				// Any non-zero value enables auto-scrobble: 1 gives true, 0 gives false, and -1
				// also gives true.
				if (c.getInt(3) == 0) {
					MyDataEngine.autoScrobbleEnabled = false;
				} else {
					MyDataEngine.autoScrobbleEnabled = true;
				}

				// You can reset the values here if you wamt to the Authenticate
				// Primary object
				if (obj_lastfm != null) {
					obj_lastfm.setUserCredits(MyDataEngine.LastFM_UserName,
							MyDataEngine.LastFM_Password);
					obj_lastfm.doAuthentication();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The adapter is closed together with the cursor inside this null check.
			if (c != null) {
				c.close();
				mDbHelper.close();
			}
		}

	}

	// LAST FM SCROBLLER
	private void dialogSuccess() {
		// Called from lastfmscrobble.onPostExecute, which runs on the UI thread, so the dialog can
		// be shown here.
		showDialog(LASTFMSUCCESS);
	}

	private void dialogShowCalled() {
		// Shows the dialog whose title and message come from the lastfmscrob_error strings.
		showDialog(LASTFMSCROBBLE);		
	}

	@Override
	public void onCancel(DialogInterface dialog) {		

	}

	/**
	 * Choices for a favorites list.
	 */
	private String[] fav_Options = { "Favorite this Song", "Cancel" };

	/**
	 * Formats the current time as two-digit month, day and year, then the hour without a leading
	 * zero, the minutes and an AM/PM marker, using the device's default locale and time zone.
	 */
	private String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mmaa");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Sends the image by email or any app that accepts ACTION_SEND with a JPEG attachment; the
	 * user picks the app from a chooser.
	 */
	private void EmailTracking() {
		try {

			// This local variable hides the field of the same name, so the field keeps its
			// previous value.
			String shareCntent = "Hi.  I heard a great show on Android Social  that I thought you might like:\n"
					+ SongName
					+ "in Android Social Lib and "
					+ "\n\nYou can listen to it here:\n"
					+ channelToPlay
					+ "\n\n\n\n\nSent from my Android Phone";
			String sPhotoFileName = URLOCATION;
			Log.i("Location of Image", ":::::::::::::::::::::"
					+ sPhotoFileName);
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			 emailIntent.setType("image/jpeg");
			 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Image i captured through mLiveCamsApp");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey watch this Snap,"+"its pretty cool i captured it from mLiveCamsApp Android App from my phone..");
			 Log.v(this.getClass().getSimpleName(), "sPhotoUri="+ Uri.parse("file://" + sPhotoFileName));
			 emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.parse("file://" + sPhotoFileName));
			 // createChooser makes the picker appear even when a default app is set, with the
			 // given text as its title.
			 startActivity(Intent.createChooser(emailIntent,"Please login to mail on the device"));
			Intent share_via_mail = new Intent(
					android.content.Intent.ACTION_SEND);

			share_via_mail.setType("plain/text");
			share_via_mail.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"A Great Show on Android Social-Android Player.");

			share_via_mail.putExtra(android.content.Intent.EXTRA_TEXT,
					shareCntent);

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the FacebookService singleton once per activity instance, then hands over to
	 * MFaceBookLauncher; failures are logged through DebugLog.e.
	 */
	private void getAccessTokenAvailable(String sharecnt) {
		try {
			if (fbserviceobj == null) {

				fbserviceobj = FacebookService
						.getInstance(ImageDetailView.this);
			}

			MFaceBookLauncher(sharecnt);

		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * Uploads right away when FacebookService holds a valid session; otherwise it starts a login
	 * whose listener ends in the same upload.
	 */
	public void MFaceBookLauncher(String sharcnt) {
		try {

			if (FacebookService.mFacebook.isSessionValid()) {
				DebugLog.i(TAG, "MFaceBookLauncher session is valid:");

				mFacebook = MyDataEngine.getfb_m();
				gotoSharefb("Facebook", shareCntent_fb,
						MyDataEngine.Facebook_UserName, true,
						mFacebook.getAccessToken());
			} else {
				DebugLog.i(TAG, "MFaceBookLauncher session is not valid:");

				// An activity code of -1 makes this SDK skip single sign-on and log in through its
				// web dialog, so no onActivityResult handling is needed here.
				FacebookService.mFacebook.authorize(ImageDetailView.this,
						FacebookService.PERMISSIONS, -1,
						new LoginDialogListener());
			}

		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * Receives the result of the Facebook login dialog and reports it through SessionEvents.
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * After a successful login the "me" graph object is requested, and SampleRequestListener
		 * finishes the share once the user's name arrives.
		 */
		public void onComplete(Bundle values) {
			try {
				SessionEvents.onLoginSuccess();
				FacebookService.mAsyncRunner.request("me",
						new SampleRequestListener());

			} catch (Exception e) {
				DebugLog.e(e);
			}
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			// Cancelling is reported as a login error with the text "Action Canceled".
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	/**
	 * Handles the answer to the "me" request by storing the user's name and starting the image
	 * upload.
	 */
	public class SampleRequestListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json;
				json = Util.parseJson(response);

				// Storing the name sends later shares straight to the direct-post path in
				// shareThePlayingChDetails.
				MyDataEngine.Facebook_UserName = json.getString("name");
				gotoSharefb("Facebook", shareCntent_fb,
						MyDataEngine.Facebook_UserName, true,
						FacebookService.mFacebook.getAccessToken());

			} catch (JSONException e) {
				// Parse and Facebook errors are logged and no upload happens.
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example",
						"Facebook Error: " + e.getMessage());
			}
		}

		/**
		 * Network and URL failures of the "me" request are ignored, so the share silently stops.
		 */
		public void onIOException(final IOException e, final Object state) {
		}

		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
		}

		public void onMalformedURLException(MalformedURLException e,
				Object state) {
		}

		public void onFacebookError(FacebookError e, final Object state) {
		}
	}

	/**
	 * Reads the whole image into memory, attaches it as the "picture" parameter and sends it to
	 * Facebook.
	 */
	public void douploadImagetoFb() {
		Bundle params = new Bundle();
		params.putString("method", "photos.upload");

		String photoToPost = URLOCATION;
		try {
			File file = new File(photoToPost);

			// Opening the stream throws FileNotFoundException for an absent path, before the array
			// is allocated.
			FileInputStream fis = new FileInputStream(file);
			byte[] imgData = new byte[(int) file.length()];
			int offset = 0;
			int numRead = 0;
			int len = (int) file.length();
			// read may return fewer bytes than asked for, so the loop keeps going until all are
			// in: for a 10-byte file, a first read of 6 leaves offset 6 and len 4, and a second
			// read of 4 ends the loop.
			while (len > 0) {
				numRead = fis.read(imgData, offset, len);
				offset += numRead;
				len -= numRead;
			}

			params.putByteArray("picture", imgData);

		} catch (Exception e) {
			e.printStackTrace();

		}
		// A null graph path with a "method" entry makes the SDK send a REST call named by that
		// entry. The call is asynchronous and reports only to SampleUploadListener, so the toast
		// below appears before the upload finishes. If reading the file failed, the request is
		// still sent without "picture". After a log-in this runs on the SDK's thread, so the toast
		// is posted to the UI thread.
		FacebookService.mAsyncRunner.request(null, params, "POST",
				new SampleUploadListener(), null);
		runOnUiThread(new Runnable() { public void run() {
		Toast.makeText(ImageDetailView.this, "Uploading Done", Toast.LENGTH_LONG)
				.show(); } });

	}

	/**
	 * Gets the result of the photo upload; every outcome is only logged with the activity's TAG.
	 */
	class SampleUploadListener  implements
			AsyncFacebookRunner.RequestListener {
 
		
		String Tag = "SampleUploadListener";
 

		public void onComplete(String response, final Object state) {
			// The raw server reply is logged.
			Log.i(TAG, "onComplete" + response);
		}

		public void onFacebookError(FacebookError e, final Object state) {
			Log.i(TAG, "onFacebookError" + e.toString());
		}

		public void onFileNotFoundException(FileNotFoundException e,
				final Object state) {
			Log.i(TAG, "onFileNotFoundException" + e.toString());
		}

		public void onIOException(IOException e, final Object state) {
			Log.i(TAG, "onIOException" + e.toString());
		}

		public void onMalformedURLException(MalformedURLException e,
				final Object state) {
			Log.i(TAG, "onMalformedURLException" + e.toString());
		}

	}
 
	/**
	 * Sends a Last.fm scrobble for the current song off the UI thread and then shows a success or
	 * failure dialog.
	 */
	public class lastfmscrobble extends AsyncTask<Boolean, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {

			try {

				// Reads the shared flag that doInBackground sets to false on an exception.
				if (success) {
					dialogSuccess();

				} else {
					showDialog(LASTFMFAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The first argument says whether to authenticate again before scrobbling: execute(true)
		 * refreshes the credentials first, execute(false) uses the client's current session.
		 * Calling execute with no arguments throws inside the try and marks the scrobble as
		 * failed.
		 */
		@Override
		protected Void doInBackground(final Boolean... urls) {

			try {

				if (urls[0]) {

					if (obj_lastfm != null) {
						obj_lastfm.setUserCredits(
								MyDataEngine.LastFM_UserName,
								MyDataEngine.LastFM_Password);
						obj_lastfm.doAuthentication();
					}
				}

				Log.i("RadioPlayerUI", "postTweet::");

				// The scrobble uses the static song fields and songDurationInSec.
				if (obj_lastfm != null)
					obj_lastfm.ScrobbleReqByUser(SongName, SongArtist,
							SongTrack, songDurationInSec);

			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}

			return null;
		}

	}

	// LASTFM WORK ENDED

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the activity as no longer alive once the system saves its state.
		isActivityAlive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result of super is discarded and false is returned for every key, so the caller is
		// told the key was not handled, while super's own handling still runs.
		super.onKeyDown(keyCode, event);

		return false;
	}
 
	/**
	 * Tells the Last.fm client that playback of the current song ended, passing the same fields
	 * used for scrobbling.
	 */
	private void stopPlayer() {
		Log.i("RadioPlayerUi::",
				"==============Stop Player Called=================");

		if (obj_lastfm != null)
			obj_lastfm.stoppedPlaying(SongName, SongArtist, SongTrack,
					songDurationInSec);

	}

	/**
	 * Shows a short toast; any exception while showing it is printed.
	 */
	private void showWaitMessage() {
		try {

			Toast.makeText(this, "Please wait seek operation in progress",
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Tells the Last.fm client that the current song started playing.
	 */
	private void DoStartPlaying_AutoScrobble() {

		if (obj_lastfm != null)
			obj_lastfm
					.startedPlaying(SongName, SongArtist, SongTrack);

	}
 
	/**
	 * Splits a long string into two display lines of about 35 characters; shorter strings come
	 * back whole in the first slot with "" in the second.
	 */
	private String[] SplitMyString(String argStr) {
		String[] Resp = { "", "" };

		try {

			int argLen = argStr != null ? argStr.length() : 0;

			// The split point is the first space at or after index 30, capped at 35, and 35 when
			// there is no space. For a 50-character text with a space at 32, the lines are
			// characters 0-31 and 32-49, both trimmed.
			if (argLen > 35 && argLen < 70) {
				int spPos = argStr.indexOf(" ", 30);
				if (spPos <= 0)
					spPos = 35;

				if (spPos > 35)
					spPos = 35;

				Resp[0] = "" + argStr.substring(0, spPos).trim();
				Resp[1] = "" + argStr.substring(spPos, argLen).trim();

				return Resp;

			} else if (argLen > 70) {
				int spPos = argStr.indexOf(" ", 30);
				if (spPos <= 0)
					spPos = 35;

				if (spPos > 35)
					spPos = 35;

				Resp[0] = "" + argStr.substring(0, spPos).trim();
				// Longer texts are cut at index 70 and end with "..": an 80-character text with
				// its first space at 40 splits at 35, and the second line is characters 35-69 plus
				// "..".
				Resp[1] = argStr.substring(spPos, 70).trim() + "..";

				return Resp;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// A null argument ends up as the text "null", because it is joined onto "".
		Resp[0] = "" + argStr;
		return Resp;

	}

	// Share dialog options
	private String[] options = { "Twitter", "Facebook", "Email Track Info",
			"Set As WallPaper", "Cancel" };
	/**
	 * Item order sets the index in the DIALOG_SHARING_2 handler: 0 Twitter, 1 Facebook, 2 Last.fm,
	 * 3 email; Cancel at 4 does nothing.
	 */
	private String[] options_2 = { "Twitter", "Facebook",
			"Last.fm (auto-scrobble on)", "Email Track Info", "Cancel" };

	// ****************************************
	// Const key
	// ****************************************

	final int DIALOG_WORK_PROG = 1999;
	/**
	 * ID of the delete confirmation dialog; each ID here must be distinct, since onCreateDialog
	 * chooses the dialog by switching on it.
	 */
	private static final int DIALOG_NO_UNICAST = 2000;
	final int TWITTERLOGIN = 888;
	final int FACEBOOKLOGIN = 444;
	final int LASTFMLOGIN = 555;
	final int LASTFMSCROBBLE = 9999;
	final int LASTFMSUCCESS = 6666;
	final int DIALOG_SHARING_2 = 7777;
	final int LASTFMFAILURE = 22222;

	final int DIALOG_SHARING = 111;
	final int DIALOG_FAVORITES = 222;
	final int DIALOG_YES_NO = 333;

	int VENDOR_SELECTION = 0;
	/**
	 * ID of the license dialog.
	 */
	final int About = 3473;

	/**
	 * Shows the indeterminate progress dialog; errors from showDialog are logged.
	 */
	private void progress_Show() {
		try {
			showDialog(DIALOG_WORK_PROG);
		} catch (Exception E) {
			MyDebug.e(E);
		}
	}

	/**
	 * Dismisses the progress dialog only if it has been created, since workProgress_UP is set in
	 * onCreateDialog.
	 */
	private void progress_Stop() {
		try {

			if (workProgress_UP != null)
				workProgress_UP.dismiss();

		} catch (Exception E) {
			MyDebug.e(E);
		}
	}

	/**
	 * Builds each managed dialog from its ID; the platform calls this only the first time an ID is
	 * shown and reuses that instance later, and an unknown ID returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogID) {
		Dialog dialog1 = null;

		MyDebug.i("onCreateDialog", "Dialog Create called...!");

		switch (dialogID) {

		case LASTFMSCROBBLE:

			// The OK buttons in these dialogs have empty handlers; the click still closes the
			// dialog.
			dialog1 = new AlertDialog.Builder(this)
					.setTitle(R.string.lastfmscrob_error_tit)
					.setMessage(R.string.lastfmscrob_error_mes)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}

							}).create();
			break;
		case LASTFMSUCCESS:

			dialog1 = new AlertDialog.Builder(this).setTitle("Success!")
					.setMessage("Scrobble Sent.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}

					}).create();
			break;

		case LASTFMFAILURE:

			dialog1 = new AlertDialog.Builder(this)
					.setTitle(R.string.lastfmscrobfailtit)
					.setMessage(R.string.lastfmscrobfailmes)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}

					}).create();
			break;

		case About:

			dialog1 = new AlertDialog.Builder(this).setTitle("About Licese")
					.setMessage(R.string.AboutLicense)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}

					}).create();

			break;
		case FACEBOOKLOGIN:

			// The three login prompts work alike: Cancel only closes, and Ok opens the matching
			// login screen.
			dialog1 = new AlertDialog.Builder(ImageDetailView.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.facebook_logintit)
					.setMessage(R.string.facebook_loginMes)
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									gotoFaceBookLogin();
								}
							}).create();

			break;

		case TWITTERLOGIN:

			dialog1 = new AlertDialog.Builder(ImageDetailView.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.twitter_logintit)
					.setMessage(R.string.twitter_loginmes)
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									gotoTwitterLogin();
								}
							}).create();

			break;

		case LASTFMLOGIN:

			dialog1 = new AlertDialog.Builder(ImageDetailView.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.lastfm_login)
					.setMessage(R.string.lastfm_loginmes)
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									gotoLastfmLogin();
								}
							}).create();

			break;

		case DIALOG_WORK_PROG:
			 
			getResources();
			// Kept in a field so progress_Stop can dismiss it; the user can also cancel it with
			// Back.
			workProgress_UP = new ProgressDialog(this);			
			workProgress_UP.setMessage("" + "Sending Tweet...");
			workProgress_UP.setIndeterminate(true);
			workProgress_UP.setCancelable(true);
			dialog1 = workProgress_UP;
			break;		

		case DIALOG_SHARING:

			// StreamPlaying is a null constant, so this list has no title.
			dialog1 = new AlertDialog.Builder(this)
					.setTitle(StreamPlaying)
					.setItems(options, new DialogInterface.OnClickListener() {
						@TargetApi(5)
						public void onClick(DialogInterface dialog, int which) {

							// Index follows the options array: 0 Twitter, 1 Facebook, 2 email, 3
							// wallpaper; Cancel at index 4 matches nothing and only closes the
							// list.
							if (which == 0) {
								// Twiiter
								shareThePlayingChDetails(share_twitter);

							} else if (which == 1) {
								// Facebook
								shareThePlayingChDetails(share_facebook);
							} else if (which == 2) {
								// mail Share
								shareThePlayingChDetails(share_email);

							} else if (which == 3) {
								try {
									
									// decodeFile returns null for an unreadable or absent file,
									// and the wallpaper is then left unchanged.
									Bitmap b=BitmapFactory.decodeFile(URLOCATION);
									if(b!=null)
									{
										wallpaperManager.setBitmap(b);
									}
									// Option For WallPaper
								} catch (IOException e) {
									e.printStackTrace();
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}

						}
					}).create();

			break;

		case DIALOG_SHARING_2:

			// Same layout as the first list, except index 2 opens the Last.fm login and email
			// moves to index 3.
			dialog1 = new AlertDialog.Builder(this)
					.setTitle(StreamPlaying)
					.setItems(options_2, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							if (which == 0) {
								// Twiiter
								shareThePlayingChDetails(share_twitter);

							} else if (which == 1) {
								// Facebook
								shareThePlayingChDetails(share_facebook);
							} else if (which == 2) {
								// LASTFM
								gotoLastfmLogin();

							} else if (which == 3) {
								shareThePlayingChDetails(share_email);
							}

						}
					}).create();

			break;

		case DIALOG_NO_UNICAST:

			// The labels are swapped against the button roles: the positive button reads "Cancel"
			// and does nothing, the negative button reads "OK" and deletes.
			dialog1 = new AlertDialog.Builder(this)
					.setTitle("Are you Sure to Want to Delete")
					.setMessage(
							"Clicked on OK,then your item will be perminantly deleted from SDCARD")
					.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}

							})
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									File f = new File(URLOCATION);
									// The activity closes only after a successful delete; an
									// absent file or a failed delete leaves it open with no
									// message.
									if (f.exists()) {
										boolean deleted = f.delete();
										if (deleted) {
											Log.i("Delete on click",
													"the file is delete"
															+ URLOCATION);
											try {
												// Waits one second after deleting and then closes
												// the activity.
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											finish();
										}
									}

								}
							}).create();

			break;
		}
		return dialog1;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.imagedetailview);
		// Obtained once here for the wallpaper option in the sharing list.
		wallpaperManager = WallpaperManager.getInstance(ImageDetailView.this);   
		 
		Bundle b = getIntent().getExtras();
		
		if (b != null) {
			URLOCATION = b.getString("IMAGELOC");
			Log.i(":::::::::::::::::::::::", "the String is" + URLOCATION);
		}
		
		edit = (Button) findViewById(R.id.Button_EDIT);
		share = (Button) findViewById(R.id.Button_SHARE);
		delete = (Button) findViewById(R.id.Button_DELETE);
		Channel = (ImageView) findViewById(R.id.DETAIL_Image);
		
		try {
			// A null bitmap from an unreadable path leaves the view empty, and any exception is
			// swallowed so the activity still opens.
			Channel.setImageBitmap(BitmapFactory.decodeFile(URLOCATION));
		} catch (Exception e) {
			
		}
		edit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Edit only shows a message.
				Toast.makeText(ImageDetailView.this, "EDIT will be in the next versions",
						Toast.LENGTH_LONG).show();
				
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing the static fields first makes the share texts contain only their fixed
				// words.
				SongName = "";
				channelToPlay = "";
				SongArtist = "";
				SongTrack = "";
				
				showDialog(DIALOG_SHARING);

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(DIALOG_NO_UNICAST);

			}
		});

		// The banner is created in code and added to the LL_AdView container; its unit ID comes
		// from MyMediaEngine.
		LinearLayout layout = (LinearLayout) findViewById(R.id.LL_AdView);

		// Create the adView
		adView = new AdView(this, AdSize.BANNER,
				MyMediaEngine.My_Banner_Id);

		// Initiate a generic request to load it with an ad
		request = new AdRequest();

		// In test mode the emulator is registered as a test device, so it gets test ads.
		if (MyMediaEngine.adTest) {
			request.addTestDevice(AdRequest.TEST_EMULATOR); // Emulator
		}

		adView.loadAd(request);

		layout.addView(adView);

	}

	@Override
	protected void onPause() {

		super.onPause();
		Log.i("add_list activity", "close database");

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Destroying the banner releases the resources of its web view when the activity goes
		// away.
		if (adView != null) {
			adView.destroy();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start here and stop in onStop, so each visible period of the activity counts
		// as one tracked session.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
