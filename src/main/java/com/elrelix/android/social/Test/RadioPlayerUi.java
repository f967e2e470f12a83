/*
 * Lets a user type a song name, stream link, artist and track into four text fields and share them
 * to Twitter, Facebook, Last.fm or email. onCreate builds a full-screen layout with a banner ad,
 * binds the fields and gets the Twitter and Last.fm clients. onResume loads a stored Last.fm
 * account when MyDataEngine holds no Last.fm user name, then wires the two image buttons. The
 * share button copies the fields into static song fields and opens one of two menus; each choice
 * goes through shareThePlayingChDetails, which either starts a share activity with a known user
 * name or falls back to stored credentials, a login prompt or a Facebook authorization. Scrobbles
 * run on an AsyncTask that reports through numbered dialogs built in onCreateDialog, while
 * Facebook results come back through the inner listener classes.
 */
package com.elrelix.android.social.Test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrelix.android.social.DataBase.AccountDbAdapter;
import com.elrelix.android.social.DataBase.MyDbAdapter;
import com.elrelix.android.social.fb.BaseDialogListener;
import com.elrelix.android.social.fb.BaseRequestListener;
import com.elrelix.android.social.fb.FacebookService;
import com.elrelix.android.social.fb.SendTweet;
import com.elrelix.android.social.fb.SessionEvents;
import com.elrelix.android.social.fb.ShareFbActivity;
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
import com.solretra.android.mlivecams.MyMediaEngine;
import com.solretra.android.mlivecams.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class RadioPlayerUi extends Activity {
	static final String TAG = "RadioPlayerUi";
	/**
	 * Passed as the title of both share menus; it holds null.
	 */
	private static final String StreamPlaying = null;
	FacebookService fbserviceobj= null;
	/**
	 * Static clients outlive any one instance, so a client obtained by an earlier instance stays
	 * visible to later ones.
	 */
	static TwitterServiceImpl twitterimpl=null;
	static LastfmAuthenticator  lastfmobj = null;
	static lastfmclient obj_lastfm =null;
	SendTweet sendTweet;
	 String cur_SongPlaying="cur_song_playing_dynamic_val";
	/**
	 * Static song fields are overwritten from the text fields on each share tap and are read by
	 * the share, email and scrobble paths, including the background task.
	 */
	static String SongPlaying="";
	static String SongArtist="";
	static String SongTrack="";
	static String SongName="";
	String currentArtistname="currentArtistname";
	String currenttracktname="currenttracktname";
	/**
	 * Fixed length sent with every scrobble and stop notice; it is not measured from any playback.
	 */
	int songDurationInSec=60;  //approximates
	/**
	 * Cleared in onSaveInstanceState and onDestroy.
	 */
	static boolean isActivityAlive=false;
	String ShowName="";
	ImageView IMV_Sharing=null;
	ImageView fbImgshare =null;
	
	/**
	 * Created during construction on the main thread, so anything posted to it runs on the UI
	 * thread.
	 */
	Handler myUiHand =new Handler();
	
	EditText song_txt=null;		
	EditText url_txt=null;	
	EditText artist_txt=null;	
	EditText track_txt=null;	
	
    static boolean mEnableSharing =true;
	
	
		static String fav_date ="";
	
	private AdView adView;
	private AdRequest request;
	private CryptoHelper crypHlpr;
	private AccountDbAdapter mDbHelper;
	
	/**
	 * Internal target codes for shareThePlayingChDetails, not menu positions; the menu click
	 * handlers map each position to one of these.
	 */
	private final int share_twitter=1122;
	private final int share_facebook=2211;
	private final int share_lastfm=3333;
	private final int share_email=1212;
	final String TwitterUrl ="http://twitter.com/home?status=";
	final String LastfmUrl ="http://www.last.fm/home?status=";
	
	String shareCntent_fb="";
	String shareCntent="";
	/**
	 * Placeholder only; the URL field replaces it on every share tap.
	 */
	String channelToPlay ="Channel  URL LINK";
	String myAppName ="Android Social";
	 /**
	  * Posting this through a Handler shows the seek-wait toast on that Handler's thread.
	  */
	 private Runnable Wait = new Runnable() {
	        public void run() {
	           showWaitMessage();
	        }
	    };

	String cur ="0:00:00";
	String tot ="0:00:00";
	/**
	 * Reset to true in the scrobble task's onPreExecute and set to false if its background work
	 * throws; onPostExecute reads it to choose the success or failure dialog. One flag serves
	 * every task this instance starts.
	 */
	boolean success=true;
	/**
	 * Dialog IDs for showDialog and onCreateDialog. All twelve are distinct, which matters because
	 * the platform builds and caches one dialog per ID.
	 */
	final int DIALOG_SHARING =111;
	final int DIALOG_FAVORITES =222;
	final int DIALOG_YES_NO =333; 
	 private String[] fav_Options = {
	 			"Favorite this Song","Cancel"                                        
	 };
	 /**
	  * Order matters: the DIALOG_SHARING click handler maps positions 0 to 2 onto Twitter,
	  * Facebook and email, and position 3 (Cancel) matches no branch.
	  */
	 private String[] options = {
	 			"Twitter",
	 			"Facebook",
	 			"Email Track Info",
	 			"Cancel"                                        
	 };
	 /**
	  * Same order as options plus Last.fm at position 2, which moves email to 3 and Cancel to 4.
	  */
	 private String[] options_2 = {
	 			"Twitter",
	 			"Facebook",
	 			"Last.fm (auto-scrobble on)",
	 			"Email Track Info",
	 			"Cancel"                                        
	 };
	 final int DIALOG_WORK_PROG =1999;
	 final int TWITTERLOGIN =888;
	 final int FACEBOOKLOGIN =444;
	 final int LASTFMLOGIN =555;
	 final int LASTFMSCROBBLE =9999;
	 final int LASTFMSUCCESS =6666;
	 final int DIALOG_SHARING_2 =7777;
	 final int LASTFMFAILURE =22222;
	 final int About = 3473;
	 /**
	  * Kept in a field so progress_Stop can dismiss the dialog that onCreateDialog built.
	  */
	 ProgressDialog workProgress_UP;
	 
	 private MyDbAdapter myDB;
		    
	    //facebook
	    private Facebook mFacebook;
	    /**
	     * Filled lazily from FacebookService in SampleDialogListener.
	     */
	    private AsyncFacebookRunner mAsyncRunner;
	 
	
	@Override   
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("RadioPlayerUi","OnCreate called\n");

		// Window features must be requested before setContentView, otherwise the platform throws,
		// so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.radiouisimple_player);
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER,MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		// Test-device mode is switched on only when MyMediaEngine.adTest is set; otherwise the
		// emulator gets normal ads.
		if(MyMediaEngine.adTest) {
			request.addTestDevice(AdRequest.TEST_EMULATOR); // Emulator
		}
		adView.loadAd(request);
		adLayout.addView(adView);
		
		DebugLog.i("*** onCreate()   ***", "onCreate() of RadioPlayer called");	
		
		 	song_txt	=(EditText)findViewById(R.id.EditText01);	
	    	
	    	url_txt		=(EditText)findViewById(R.id.EditText02);	
	    	artist_txt	=(EditText)findViewById(R.id.EditText03);	
	    	track_txt	=(EditText)findViewById(R.id.EditText04);
	    	
		// If either call throws, the error is only logged. obj_lastfm then keeps whatever a
		// previous instance left in it, which is why every later use null-checks it.
		try {
			twitterimpl = new TwitterServiceImpl();
			obj_lastfm = lastfmclient.getInstance(); 
		} catch (Exception e) {
			DebugLog.e(e);
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_item, menu);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    
	    case R.id.about:
	    	showDialog(About);
	    	break;
		
	    default:
	        break;
	    }
	    return true;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("RadioPlayerUi","onResume called\n");
		
		// Views are looked up and listeners set on every resume, so each resume replaces the
		// previous listeners.
		IMV_Sharing = (ImageView)findViewById(R.id.IMV_sharing);
		fbImgshare = (ImageView)findViewById(R.id.IMV_sharing2);
		
		// The account database is read only while no Last.fm user name is known. After one
		// successful load, later resumes skip it.
		if(MyDataEngine.LastFM_UserName.equalsIgnoreCase(""))
			getLastfmData();
		
		fbImgshare.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				douploadImagetoFb();
			}
		});
		
		IMV_Sharing.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				// The four fields are trimmed and copied into the static song fields at tap time.
				// The menu choice that follows works from these copies.
				SongName=song_txt.getText().toString().trim();
				channelToPlay=url_txt.getText().toString().trim();
				SongArtist	=artist_txt.getText().toString().trim();
				SongTrack 	=track_txt.getText().toString().trim();
				
				DebugLog.i("RadioPlayerUi", "Song::"+SongName+"::Artist::"+SongArtist+"::Track::"+SongTrack);
					 
				// autoScrobbleEnabled comes from column 3 of the stored Last.fm account (see
				// getLastfmData). It picks the menu that also offers Last.fm.
				if(MyDataEngine.autoScrobbleEnabled) {
					showDialog(DIALOG_SHARING_2);
				}
			  else
					showDialog(DIALOG_SHARING);
			}
		});

	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees each visible period.
		EasyTracker.getInstance(this).activityStart(this);
		
	}

	  @Override
	    public void onStop() {
	        super.onStop();
	        EasyTracker.getInstance(this).activityStop(this);
	    }
	
	
	@Override
	protected void onPause() {
		super.onPause();
		}
	
	private void shareThePlayingChDetails(int Type) {
		    
	    shareCntent= "\u266B "+ SongName + " - Listen: "+channelToPlay+" #nowplaying";
	    shareCntent_fb= SongName + " - Listen: "+channelToPlay;
	    String shareCntent_lf= "Listening to"+SongName+ 
	    	    "on "+myAppName +
	    	    "Android player and Listen now:"+
	    	    channelToPlay;
	    
    switch(Type) {
			
    case share_email: // email
    	EmailTracking();
    	break;
    	
		
		case share_lastfm: // Lastfm
			
				// With a known user name the task runs with false, so it does not re-authenticate.
				// Otherwise the login prompt's Ok opens the account screen at position 2.
				if(!MyDataEngine.LastFM_UserName.equalsIgnoreCase("")) {
					MyDebug.i("RadioPlayerUI", "shareThePlayingChDetails::Post Scrobble");
					shareCntent_lf.replace('+', ' ');
						new lastfmscrobble().execute(false);
						MyDebug.i("Sharing", "via lastfm");
				} else {
					//Go to LasfmLogin Page
					showDialog(LASTFMLOGIN);
				}
			break;
			
		case share_facebook://Facebook
			
				try {
					// With a Facebook user name already known, the share screen opens at once with
					// the current access token. Otherwise getAccessTokenAvailable goes through a
					// session check or login first. Any exception is only logged, so the menu
					// simply closes.
					mFacebook = MyDataEngine.getfb_m();
					if(!MyDataEngine.Facebook_UserName.equalsIgnoreCase("")) {
						DebugLog.i("FaceBook", "Facebook username is Avalable ");
						gotoSharefb("Facebook",shareCntent_fb, MyDataEngine.Facebook_UserName, true,mFacebook.getAccessToken());
						MyDebug.i("Sharing", "via facebook");
					} else {
						getAccessTokenAvailable(shareCntent_fb);
					}
				
				} catch (Exception e) {
					DebugLog.e(e);
				}
			break;
			
		case share_twitter://Tweeting
			try {
				
			// status is true on this path, where the user name was already in MyDataEngine.
			// getTwitterData passes false after loading it from the database. Both replace '+'
			// with a space first.
			if(!MyDataEngine.Twitter_UserName.equalsIgnoreCase("")) {
				MyDebug.i("RadioPlayerUI", "shareThePlayingChDetails::Post Tweet");
				sendTweet= new SendTweet();
				shareCntent=shareCntent.replace('+', ' ');
				gotoShare("Twitter",shareCntent, MyDataEngine.Twitter_UserName, true);
					MyDebug.i("Sharing", "via twitter");
			} else {
				// Load stored Twitter account, or ask for login
				getTwitterData(shareCntent);
			}
			
			} catch (Exception e) {
				DebugLog.e(e);
			}
			break;
			
		default:
			MyDebug.i("Sharing", "Default nothing to do ...");
			break;
	    }
	}
	/**
	 * Reads the first stored Twitter account. Column 2 is the key for CryptoHelper, and columns 0
	 * and 1 hold the encrypted user name and password. Decrypted values go into MyDataEngine, so
	 * the next Twitter share takes the direct path in shareThePlayingChDetails. With no rows, the
	 * login prompt is shown.
	 */
	private void getTwitterData(String sharecnt) {
		mDbHelper = new AccountDbAdapter(this);
		mDbHelper.open();
		Cursor c = null;
		try {
			crypHlpr = new CryptoHelper(1);
			c = mDbHelper.fetchAllAccounts();
			DebugLog.i("TAG", "Cursor column count:"+c.getColumnCount());
			DebugLog.i("TAG", "no of rows:"+c.getCount());
			
			c.moveToFirst();
			if((c != null) && (c.getCount() >0)) {
				crypHlpr.setPassword(c.getString(2)); 
				MyDataEngine.Twitter_UserName=crypHlpr.decrypt(c.getString(0));
				DebugLog.i("", "dbUsername["+ c.getString(0)+"]");
					MyDataEngine.Twitter_Password=crypHlpr.decrypt(c.getString(1));
				DebugLog.i("", "dbPassword["+ c.getString(1)+"]");
				gotoShare("Twitter",sharecnt.replace('+', ' '), MyDataEngine.Twitter_UserName, false);
			} else 
				showDialog(TWITTERLOGIN);
		} catch(Exception  e) {
			DebugLog.e(e);
		} finally {
			if(c!= null)
				c.close();
			mDbHelper.close();
		}
	}
	/**
	 * Launches the Twitter share screen. The extras carry the account type, the text, the user
	 * name and whether the name was already known.
	 */
	private void gotoShare(String type, String msg, String user, boolean status) {
		try {
			  Intent intent_share = new Intent(RadioPlayerUi.this, ShareActivity.class);
			  intent_share.putExtra("ACCTYPE" ,type);
			  intent_share.putExtra("SHARECONTENT" ,msg);
			  intent_share.putExtra("USERNAME" ,user);
			  intent_share.putExtra("STATUS" ,status);
			  startActivity(intent_share);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}
	
	/**
	 * Facebook variant of gotoShare that also passes the access token. Every call site passes
	 * status true.
	 */
	private void gotoSharefb(String type, String msg, String user, boolean status, String token) {
		try {
			  Intent intent_share = new Intent(RadioPlayerUi.this, ShareFbActivity.class);
			  intent_share.putExtra("ACCTYPE" ,type);
			  intent_share.putExtra("SHARECONTENT" ,msg);
			  intent_share.putExtra("USERNAME" ,user);
			  intent_share.putExtra("STATUS" ,status);
			  intent_share.putExtra("Token",token);
			  startActivity(intent_share);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}
	
	/**
	 * Twitter and Last.fm share the Login_Details screen: Twitter passes 0 for ACCPOS and Last.fm
	 * passes 2. Facebook login opens Preferences instead.
	 */
	private void gotoTwitterLogin() {
		 Intent login_intent = new Intent(RadioPlayerUi.this, Login_Details.class);
		  login_intent.putExtra("ACCPOS" ,0);
		  startActivity(login_intent);
	}
	
	private void gotoFaceBookLogin() {
		 Intent login_intent = new Intent(RadioPlayerUi.this, Preferences.class);
		  startActivity(login_intent);
	}
 
	private void gotoLastfmLogin() {
		Intent login_intent = new Intent(RadioPlayerUi.this, Login_Details.class);
		  login_intent.putExtra("ACCPOS" ,2);
		  startActivity(login_intent);
	 	    	
	}
	/**
	 * Same layout as the Twitter account read, plus an integer column 3: 0 turns auto-scrobble off
	 * and any other value turns it on.
	 */
	private void getLastfmData() {
		mDbHelper = new AccountDbAdapter(this);
		mDbHelper.open();
		Cursor c = null;
		try {
			crypHlpr = new CryptoHelper(1);
			c = mDbHelper.fetchAllLastfmAccounts();
			DebugLog.i("TAG", "Cursor column count:"+c.getColumnCount());
			DebugLog.i("TAG", "no of rows:"+c.getCount());
			
			c.moveToFirst();
			if((c != null) && (c.getCount() >0)) {
			crypHlpr.setPassword(c.getString(2)); 
			MyDataEngine.LastFM_UserName=crypHlpr.decrypt(c.getString(0));
				DebugLog.i("", "dbUsername["+ c.getString(0)+"]");
			MyDataEngine.LastFM_Password=crypHlpr.decrypt(c.getString(1));
				DebugLog.i("", "dbPassword["+ c.getString(1)+"]");
				// Any nonzero value, such as 1 or 2, enables auto-scrobble.
				if(c.getInt(3)==0)
					MyDataEngine.autoScrobbleEnabled=false;
				else
					MyDataEngine.autoScrobbleEnabled=true;
				
				// Credentials are handed to the Last.fm client and authenticated right away on a
				// thread of its own (a network call), so a later scrobble started with false skips
				// logging in again.
				if(obj_lastfm!= null) {
					obj_lastfm.setUserCredits(MyDataEngine.LastFM_UserName, MyDataEngine.LastFM_Password);
					new Thread(new Runnable() {
						public void run() {
							obj_lastfm.doAuthentication();
						}
					}).start();
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		} finally {
			if (c != null) {
				c.close();
				mDbHelper.close();
			}
		}
	
	}
	private void dialogSuccess() {
		//Sent Successfully
		showDialog(LASTFMSUCCESS);
	}
	private void dialogShowCalled() {
    	showDialog(LASTFMSCROBBLE);

	}
	/**
	 * Formats the current time as two-digit month, day and year, then an unpadded 12-hour time
	 * with an AM/PM marker, such as 9:05PM for the time part.
	 */
	private String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mmaa");
		Date date = new Date();
		return dateFormat.format(date);
	}
	private void EmailTracking() {
		try{
		
		// This local shareCntent hides the field of the same name, so email text never changes
		// what Twitter sends.
		String shareCntent="Hi.  I heard a great show on Android Social  that I thought you might like:\n"+
		SongName+ "in Android Social Lib and \n\n"+
		"You can listen to it here:\n" +
		channelToPlay+ "\n\n\n\n\n"+
		"Sent from my Android Phone";
		
		
		final Intent share_via_mail = new Intent(Intent.ACTION_SEND);
		share_via_mail.setType("plain/text");
		
		share_via_mail.putExtra(
		android.content.Intent.EXTRA_SUBJECT,
		"A Great Show on Android Social-Android Player."
		);
		
		share_via_mail.putExtra(
		android.content.Intent.EXTRA_TEXT,
		shareCntent
		);
		
		// The chooser lets the user pick any app that accepts ACTION_SEND with this type; the
		// string is the chooser's title.
		startActivity(Intent.createChooser
		(
		share_via_mail,
		"Please login to mail on the device"
		)
		);
		} catch(Exception e) {
			DebugLog.e(e);
		}
		}
	
	 /**
	  * Sends one scrobble off the UI thread. The single Boolean argument says whether to set
	  * credentials and log in first.
	  */
	 public class lastfmscrobble extends AsyncTask<Boolean, Void, Void> {
		
      		@Override
        	protected void onPreExecute() {
      			// Runs on the UI thread before doInBackground, so the shared flag is reset before
      			// any work starts.
      			success=true;
       		}
        	
        	@Override
        	protected Void doInBackground(Boolean... authenticate) {

				try {
					// The only call site passes false, which relies on the login already started
					// by getLastfmData.
					if(authenticate[0] && obj_lastfm!= null) {
				obj_lastfm.setUserCredits(MyDataEngine.LastFM_UserName, MyDataEngine.LastFM_Password);
				obj_lastfm.doAuthentication();
					}
				DebugLog.i("RadioPlayerUI", "postTweet::");
					if(obj_lastfm!= null)
						obj_lastfm.ScrobbleReqByUser(SongName, SongArtist, SongTrack, songDurationInSec);
				} catch (Exception e) {
					DebugLog.e(e);
					success=false;
				}
		    return null;
            }
  
            @Override
            protected void onPostExecute(Void result) {
              
            	try {
            		if(success) {
    					//Sent Successfully
    					dialogSuccess();
    					
    				}
    				else {
    					showDialog(LASTFMFAILURE);
    				}
            	} catch (Exception e) {
					DebugLog.e(e);
				}
			
        }

       }

	/**
	 * Makes sure the FacebookService singleton exists for this activity before MFaceBookLauncher
	 * reads its static Facebook object.
	 */
	private void getAccessTokenAvailable(String sharcnt) {
		try {
			if(fbserviceobj== null)
				fbserviceobj = FacebookService.getInstance(RadioPlayerUi.this);
			MFaceBookLauncher(sharcnt);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}
	
	/**
	 * With a valid session, the share screen opens at once. Otherwise authorization starts, and
	 * success continues in LoginDialogListener, then SampleRequestListener, which finally calls
	 * gotoSharefb.
	 */
	public void MFaceBookLauncher(String sharcnt) {
		try {        
			if(FacebookService.mFacebook.isSessionValid()) {
				DebugLog.i("RadioPlayerUi", "MFaceBookLauncher session is valid:");
				
				  mFacebook = MyDataEngine.getfb_m();
				  gotoSharefb("Facebook",shareCntent_fb, MyDataEngine.Facebook_UserName, true,mFacebook.getAccessToken());
			} else {
		          DebugLog.i("RadioPlayerUi", "MFaceBookLauncher session is not valid:");
				  // An activity code of -1 makes the Facebook SDK log in through its own dialog,
				  // so the result comes back to LoginDialogListener rather than through
				  // onActivityResult.
				  FacebookService.mFacebook.authorize(RadioPlayerUi.this, FacebookService.PERMISSIONS,-1, new LoginDialogListener());
				  
			}
		} catch(Exception e) {
			DebugLog.e(e);
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isActivityAlive=false;
    }    
    @Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}
	    
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	// Frees the ad view's resources; the null check covers an onCreate that stopped before
	    	// the ad view was built.
	    	if(adView != null) {
				adView.destroy();
			}
	    	try {
	    		isActivityAlive=false;
	    	} catch (Exception e) {
	    		DebugLog.e(e);
	    	}
	    }
		
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    super.onKeyDown(keyCode, event);
		    return false;
		}
	    
	    /**
	     * Tells the Last.fm client playback stopped, using the same static song fields and fixed
	     * 60-second length as a scrobble.
	     */
	    private void stopPlayer() {
	    	DebugLog.i("RadioPlayerUi::", "==============Stop Player Called=================");	
	    	
				if(obj_lastfm!= null)
					obj_lastfm.stoppedPlaying(SongName, SongArtist, SongTrack, songDurationInSec);
	    	
	    }
	    private void showWaitMessage() {
	    	try {
	    		Toast.makeText(RadioPlayerUi.this, "Please wait seek operation in progress", Toast.LENGTH_SHORT).show();
	    	} catch (Exception e) {
	    		DebugLog.e(e);
	    	}
	    	
	    }
	    /**
	     * Counterpart of stopPlayer for the start of playback; it sends no duration.
	     */
	    private void DoStartPlaying_AutoScrobble() {
	    	if(obj_lastfm!= null)
				obj_lastfm.startedPlaying(SongName, SongArtist, SongTrack);
	    }
	    
	 /**
	  * Splits text into two display lines. Text of 35 characters or fewer stays whole in the first
	  * slot with "" in the second. A null input leaves length 0 and yields "null" and "".
	  */
	 private String[] SplitMyString(String argStr) {
	    	String[] Resp={"",""};
	    	int spPos =0;
	    	int len =0;
	    	try{
	    	if(argStr!= null)
	    		len = argStr.length();
	    	// For 36 to 70 characters, the cut is the first space at or after index 30, capped at
	    	// 35, or 35 when there is none. With a space at 32 in 40 characters, the first part is
	    	// characters 0 to 31 and the trimmed rest is the second; a space at 38 is past the
	    	// cap, so the cut falls at 35.
	    	if((len> 35) && (len <= 70)){
	    		spPos = argStr.indexOf(" ",30);
	    		if(spPos <=0)
	    			spPos=35;
	    		if(spPos > 35)
	    			spPos =35;
	    		Resp[0]=""+argStr.substring(0, spPos).trim();
	    		Resp[1]=""+argStr.substring(spPos, len).trim();
	    		
	    		
	    		return Resp;
	    	} else if(len > 70) {
	    		
	    		// Over 70 characters, the cut is chosen the same way, but the second part stops at
	    		// index 70 and gets "..". With 90 characters and a cut at 33, it holds characters
	    		// 33 to 69 trimmed, plus "..".
	    		spPos = argStr.indexOf(" ",30);
	    		if(spPos <=0)
	    			spPos=35;
	    		if(spPos > 35)
	    			spPos =35;
	    		Resp[0]=""+argStr.substring(0, spPos).trim();
	    		Resp[1]=argStr.substring(spPos, 70).trim() + ".." ;
	    		return Resp;
	    		
	    	}
	    	
	    	} catch (Exception e){
	    		DebugLog.e(e);
	    	}
	    	Resp[0]=""+argStr;
	    	return Resp;
	    }
	
	 private void progress_Show() {
			try {
				showDialog(DIALOG_WORK_PROG);
			} catch (Exception e) {
				MyDebug.e(e);
			}
		}
		
		/**
		 * dismiss keeps the cached dialog, so the next progress_Show reuses the same instance.
		 */
		private void progress_Stop() {
			try {
				if(workProgress_UP != null)
					workProgress_UP.dismiss();
			} catch (Exception e) {
				MyDebug.e(e);
			}
		}
		
		
	 @Override
		protected Dialog onCreateDialog(int dialogID) {
			MyDebug.i("onCreateDialog", "Dialog Create called...!");
			switch (dialogID) {
			case DIALOG_SHARING:
				AlertDialog dialog = new AlertDialog.Builder(RadioPlayerUi.this)
				.setTitle(StreamPlaying)
				.setItems(options, new DialogInterface.OnClickListener(){
				@Override
						public void onClick(final DialogInterface dialog, final int which) {
						// Tapping a list item also dismisses the dialog, so Cancel needs no branch
						// of its own.
						if (	which==0) 
							shareThePlayingChDetails(share_twitter);
						else if (which==1) 
							shareThePlayingChDetails(share_facebook);
						else if (which==2) 			 		
							shareThePlayingChDetails(share_email);
					
				}
			}).create(); 
			return dialog;
			
			// Cancel only dismisses the prompt; Ok opens the Last.fm account screen.
			case LASTFMLOGIN:
            	AlertDialog lastfmlogin = new AlertDialog.Builder(RadioPlayerUi.this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.lastfm_login)
                .setMessage(R.string.lastfm_loginmes)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) { 

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //Go to Lastfm
                        gotoLastfmLogin();

                    }
                })
                .create();
            return lastfmlogin;
           
			// Shown through dialogShowCalled.
			case LASTFMSCROBBLE:
				AlertDialog lastfmscroberror = new AlertDialog.Builder(RadioPlayerUi.this)
		        .setTitle(R.string.lastfmscrob_error_tit)
		        .setMessage(R.string.lastfmscrob_error_mes)
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {

             }
         })
         .create();
			return lastfmscroberror;
			
         case LASTFMSUCCESS:
        	 AlertDialog lastfmshow = new AlertDialog.Builder(RadioPlayerUi.this)
		        .setTitle("Success!")
		        .setMessage("Scrobble Sent.")
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

       	                  }
        })
        .create();
		return lastfmshow;
        // Chosen by the scrobble task when its background work threw.
        case LASTFMFAILURE:
       	 AlertDialog lastfmshowfail = new AlertDialog.Builder(RadioPlayerUi.this)
       	          .setTitle(R.string.lastfmscrobfailtit)
       	          .setMessage(R.string.lastfmscrobfailmes)
		           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

          }
     })
     .create();
		return lastfmshowfail;
            // Reached from getTwitterData when no Twitter account is stored.
            case TWITTERLOGIN:
            	AlertDialog twitterlogin = new AlertDialog.Builder(RadioPlayerUi.this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.twitter_logintit)
                .setMessage(R.string.twitter_loginmes)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) { 

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //Go to Twitter
                        gotoTwitterLogin();

                    }
                })
                .create();
            return twitterlogin;
            
            // Ok opens the Preferences screen.
            case FACEBOOKLOGIN:
            	AlertDialog facebooklogin = new AlertDialog.Builder(RadioPlayerUi.this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.facebook_logintit)
                .setMessage(R.string.facebook_loginMes)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) { 

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //Go to Facebook
                        gotoFaceBookLogin();

                    }
                })
                .create();
            return facebooklogin;
            
	        case About:
            	AlertDialog About = new AlertDialog.Builder(RadioPlayerUi.this)
            	.setTitle("About Licese")
                .setMessage(R.string.AboutLicense)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        		return About;
        	case DIALOG_WORK_PROG:
				// Cancelable, so the user can close it with the back key.
				workProgress_UP= new ProgressDialog(RadioPlayerUi.this);
				workProgress_UP.setMessage("Sending Tweet...");
				workProgress_UP.setIndeterminate(true);
				workProgress_UP.setCancelable(true);
			        return workProgress_UP;
			case DIALOG_SHARING_2:
				AlertDialog dialog_lastfm = new AlertDialog.Builder(RadioPlayerUi.this)
				.setTitle(StreamPlaying)
				.setItems(options_2, new DialogInterface.OnClickListener(){
				@Override
						public void onClick(final DialogInterface dialog, final int which) {
					
					// Indices follow the order of options_2. Index 2 scrobbles the song (with no
					// Last.fm account it offers the login).
					if (	which==0) 
						shareThePlayingChDetails(share_twitter);//Twitter
					else if (which==1) 			 		
						shareThePlayingChDetails(share_facebook);// Facebook
				    else if (which==2) 			 		
						shareThePlayingChDetails(share_lastfm);
					else if (which==3) 			 		
						shareThePlayingChDetails(share_email);// Email share
					
						
				}
			}).create(); 
			return dialog_lastfm;
				 default:
			        break;
			    
		
			}
			return null;
		}
		
		
		
		// facebook
		
		 public void douploadImagetoFb() {
		    	Bundle params = new Bundle();
		    	
		    	  params.putString("method", "photos.upload");

		    	       String photoToPost="/sdcard/1631027_f520.jpg";
		      			
							FileInputStream fis = null;
							try 
		                {

								File f = new File(photoToPost);

								fis = new FileInputStream(f);
								// The buffer is sized to the whole file, and read may return fewer
								// bytes than asked, so the loop repeats until len reaches 0.
								byte[] imgData = new byte[(int) f.length()];
								int len = (int) f.length();
								int off = 0;
								int lr = 0;
								while (len > 0)
								{
									lr = fis.read(imgData, off, len);
									off += lr;
									len -= lr;
								} 
								params.putByteArray("picture", imgData);
	                	 } catch (Exception e) {
	                		 e.printStackTrace();
	                	 } finally {
	                		 try {
	                			 if (fis != null)
	                				 fis.close();
	                		 } catch (IOException e) {
	                			 e.printStackTrace();
	                		 }
	                	 }

			                FacebookService.mAsyncRunner.request(null, params, "POST",new SampleUploadListener(), null);
		    
			}
		 
		 /**
		  * Receives the result of the authorize call in MFaceBookLauncher. Success asks for the
		  * "me" profile so SampleRequestListener can learn the user name; any error or cancel is
		  * passed to SessionEvents as a login error with a message.
		  */
		 private final class LoginDialogListener implements Facebook.DialogListener {
			 @Override
			 public void onComplete(Bundle values) {
				 try {
					 SessionEvents.onLoginSuccess();
					 FacebookService.mAsyncRunner.request("me", new SampleRequestListener());
				 } catch (Exception e) {
					 DebugLog.e(e);
				 }
			 }

			 @Override
			 public void onFacebookError(FacebookError error) {
				 SessionEvents.onLoginError(error.getMessage());
			 }

			 @Override
			 public void onError(DialogError error) {
				 SessionEvents.onLoginError(error.getMessage());
			 }

			 @Override
			 public void onCancel() {
				 SessionEvents.onLoginError("Action Canceled");
			 }
		 }
		 
			/**
			 * Each callback only logs its outcome; nothing reaches the user.
			 */
			class SampleUploadListener implements AsyncFacebookRunner.RequestListener {

				String Tag ="SampleUploadListener";
				@Override
				public void onComplete(String response, Object state) {
					Log.i("RadioPlayerUi", "onComplete" + response);

			}
				@Override
				public void onFacebookError(FacebookError e, Object state) {
					Log.i("RadioPlayerUi", "onFacebookError" + e.toString());
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e,
						Object state) {
					Log.i("RadioPlayerUi", "onFileNotFoundException" + e.toString());
				}

				@Override
				public void onIOException(IOException e, Object state) {
					Log.i("RadioPlayerUi", "onIOException" + e.toString());
				}

				@Override
				public void onMalformedURLException(MalformedURLException e,
						Object state) {
					Log.i("RadioPlayerUi", "onMalformedURLException" + e.toString());	
				}
				
			}
			
			
		/**
		 * The text it builds is stored in its own shareCntent_fb, which hides the activity's field
		 * of that name, so a share never sees it. It also sets login_success in MyDataEngine.
		 */
		public class SampleAuthListener implements SessionEvents.AuthListener {
			String shareCntent_fb="";

			public void onAuthSucceed() {
            	 
					try {
					  if(!song_txt.getText().toString().trim().equalsIgnoreCase("")){
						  shareCntent_fb=  "\u266B " +SongName + " - Listen: "+channelToPlay;
						}else{
							 shareCntent_fb= "\u266B "+ SongName + " - Listen: "+channelToPlay;
						}
					
	            	DebugLog.i("RadioPlayerUi", "SampleAuthListener called::onAuthSucceed()");
					MyDataEngine.login_success=true;

					} catch (Exception e) {
						DebugLog.e(e);
					}


		        }
		    	   
		        public void onAuthFail(String error) {
	            	DebugLog.i("RadioPlayerUi", "SampleAuthListener called::onAuthFail()");
		        }
		    }
		/**
		 * Reads the name from the "me" response into MyDataEngine, so later Facebook shares take
		 * the direct path. It then launches the share with the activity's shareCntent_fb, set in
		 * shareThePlayingChDetails. A JSON or Facebook error is logged and no share screen opens,
		 * and the other failures are ignored.
		 */
		public class SampleRequestListener extends BaseRequestListener {

		    public void onComplete(final String response, final Object state) {
		
				try {
					Log.d("Facebook-Example", "Response: " + response);
					MyDataEngine.Facebook_UserName = Util.parseJson(response).getString("name");
			        gotoSharefb("Facebook",shareCntent_fb, MyDataEngine.Facebook_UserName, true,FacebookService.mFacebook.getAccessToken());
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
		    public void onFileNotFoundException(FileNotFoundException e, Object state) {
		    }

		    @Override
		    public void onIOException(IOException e, Object state) {
		    }

		    @Override
		    public void onMalformedURLException(MalformedURLException e, Object state) {
		    }
		}
		    /**
		     * When a post_id is present, fetches that post through the runner, taking it from
		     * FacebookService the first time.
		     */
		    public class SampleDialogListener extends BaseDialogListener {
		    
		        public void onComplete(Bundle values) {
				
					try {
			            final String postId = values.getString("post_id");
			            if (postId != null) {
			                Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
			                if(mAsyncRunner == null)
			                	mAsyncRunner = FacebookService.mAsyncRunner;
			                mAsyncRunner.request(postId, new WallPostRequestListener());
			                
			            } else {
			                Log.d("Facebook-Example", "No wall post made");
			            }
					} catch (Exception e) {
						DebugLog.e(e);
					}
				
		        }
		    }
		    /**
		     * Prepares a URL-encoded fallback text, then replaces it with the post's "message"
		     * field when the response has one.
		     */
		    public class WallPostRequestListener extends BaseRequestListener {

		        public void onComplete(final String response, final Object state) {
		            Log.d("Facebook-Example", "Got response: " + response);
		            String shareCntent_fb = Uri.encode(channelToPlay)+"&t="+ Uri.encode("Listening to "+channelToPlay+"] in Android AOR player");
		            try {
		                shareCntent_fb = Util.parseJson(response).getString("message");
		            } catch (JSONException e) {
		                Log.w("Facebook-Example", "JSON Error in response");
		            } catch (FacebookError e) {
		                Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		            }
		            final String text = "Your Wall Post: " + shareCntent_fb;
		            RadioPlayerUi.this.runOnUiThread(new Runnable() {
		                public void run() {
		                }
		            });
		        }

		        @Override
		        public void onFacebookError(FacebookError e, Object state) {
		        }

		        @Override
		        public void onFileNotFoundException(FileNotFoundException e, Object state) {
		        }

		        @Override
		        public void onIOException(IOException e, Object state) {
		        }

		        @Override
		        public void onMalformedURLException(MalformedURLException e, Object state) {
		        }
		    }
}
