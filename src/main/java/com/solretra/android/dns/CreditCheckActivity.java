/*
 * Takes a camera login, or the anonymous choice on the checkbox, for the camera whose details are
 * in DataStore.MapToDisplay, then probes that camera off the UI thread. With a login it reads the
 * camera's property list to learn the API version and resolution, and builds a stream URL from
 * them with getmjpegurl. Anonymously it tries the version 2 path and then the version 3 path. If
 * urlextract.isMjpeg accepts a URL, it is saved as a favourite and the screen closes. Fields
 * written on the worker thread are read later on the UI thread by addChannelToFav.
 */
package com.solretra.android.dns;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.elrelix.android.social.utils.CameraServiceUrlExtractor;
import com.elrelix.android.social.utils.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.MyMediaEngine;
import com.solretra.android.mlivecams.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.StringTokenizer;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CreditCheckActivity extends Activity {

	protected static final String TAG = "CreditCheckActivity";
	CheckBox check;
	EditText uname;
	EditText password;
	Button ok_Button;
	/**
	 * Both start empty and are refilled from the trimmed text boxes on each click. Disabled boxes
	 * still keep their text, so the anonymous path passes whatever was last typed.
	 */
	String username="";
	String pwd="";
	CameraServiceUrlExtractor urlextract;
	String cam_url;
	/**
	 * Set on the worker thread and read on the UI thread by saveAndFinish.
	 */
	String working_CamUrl;
	boolean isMjpeg=false;
	/**
	 * Stays null until a property line sets it; getmjpegurl then returns an empty string.
	 */
	private String ApiVersion;
	/**
	 * 1 means 176x144 and 2 means 320x240; 0 adds no resolution to the URL.
	 */
	private int ResolutionVal;

	/**
	 * Mirrors the checkbox; true selects the anonymous path in the click handler.
	 */
	boolean checkedState=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditcheck);
		check=(CheckBox) findViewById(R.id.check1);
		uname=(EditText) findViewById(R.id.EditText01);
		password=(EditText) findViewById(R.id.EditText02);
		ok_Button=(Button) findViewById(R.id.Button01);
		urlextract=new CameraServiceUrlExtractor();

		ok_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				username=uname.getText().toString().trim();
				pwd=password.getText().toString().trim();

				// Read on the UI thread before the worker starts, so MapToDisplay must already
				// hold "Url".
				cam_url=DataStore.MapToDisplay.get("Url");

				// The camera is asked on a thread of its own, as a network call may not run on the UI
				// thread; what the user sees is handed back to the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Saves the camera and closes the screen, on the UI thread.
						final Runnable saveAndFinish = new Runnable() {
							public void run() {
								addChannelToFav(working_CamUrl);
								finish();
							}
						};
						if(checkedState==false){

							// Both trimmed values must be non-empty. Otherwise a toast is shown,
							// but the code below still builds a URL from the current ApiVersion
							// and ResolutionVal.
							if(username!=null && username.length()>0 && pwd != null && pwd.length()>0){
								Log.i(TAG,(" Service Url ====")+DataStore.MapToDisplay.get("Url"));
								DefaultHttpClient httpclient = null;
								BufferedReader br = null;
								HttpResponse res=null;
								URL Myurl=null;

								InputStream resstream;

								httpclient= new DefaultHttpClient();

								// The camera's address gets the properties query appended, for
								// example cam_url +
								// "/axis-cgi/view/param.cgi?action=list&group=Properties".
								String versionurl=cam_url+"/axis-cgi/view/param.cgi?action=list&group=Properties";

								try {
									Myurl=new URL(versionurl);
								} catch (MalformedURLException e) {
									e.printStackTrace();
									return;
								}

								Log.i(TAG, "User Name==="+username);
								// URL.getPort() returns -1 when the address names no port, and an
								// AuthScope with port -1 matches any port.
								HttpHost targetHost = new HttpHost(Myurl.getHost(), Myurl.getPort(), "http");
								// The credentials are tied to this host and port, so the client
								// can answer the camera's authentication challenge with them.
								httpclient.getCredentialsProvider().
								setCredentials(new AuthScope(targetHost.getHostName(),targetHost.getPort()),
										new UsernamePasswordCredentials(username, pwd));
								try {
									HttpGet httpget = new HttpGet(URI.create(versionurl));
									res = httpclient.execute(httpget);

									Log.i("MjpegInputStreamVersion", ""+res);
									resstream=res.getEntity().getContent();
									br=new BufferedReader(new InputStreamReader(resstream));									 
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

								String brLine = null;
								try {
									// br stays null when the request failed
									if (br != null) {
										brLine = br.readLine();
									}
									Log.i("MjpegInputStreamVersion", "          000000000000000000000        " + brLine);
									// Only the first line is compared with the 401 page. After the
									// toast, the loop below still runs over that reply.
									if("<HTML><HEAD><TITLE>401 Unauthorized</TITLE></HEAD>".equalsIgnoreCase(brLine)){

										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(CreditCheckActivity.this, "Credentails are not valid", Toast.LENGTH_LONG).show();
											}
										});
									}

									// Reading stops at the end of the stream or at the first empty
									// line.
									while(brLine!=null && brLine.length()>0){

										if(brLine.contains("root.Properties.API.HTTP.Version") 
												|| brLine.contains("root.Properties.Image.Resolution")){

											// For example,
											// "root.Properties.Image.Resolution=640x480,320x240,176x144"
											// splits into the key and the value list. 176x144 is
											// tested first, so this gives ResolutionVal 1.
											StringTokenizer tokenizer=new StringTokenizer(brLine, "=");
											while (tokenizer.hasMoreElements()) {

												String key=tokenizer.nextElement().toString();
												if(key.equals("root.Properties.API.HTTP.Version")){

													ApiVersion=tokenizer.nextElement().toString();
													Log.i("MjpegInputStreamVersion", "Version =========="+ApiVersion);
												}
												if(key.equals("root.Properties.Image.Resolution")){

													String resolutions=tokenizer.nextElement().toString();
													Log.i("MjpegInputStreamVersion", "Resolution =========="+resolutions);

													if(resolutions.contains("176x144")){

														Log.i("MjpegInputStreamVersion", "Resolution1 ==========1");
														ResolutionVal=1;
														// Leaves only the token loop; the outer loop goes on
														// to the next line.
														break;
													}else if(resolutions.contains("320x240")){

														Log.i("MjpegInputStreamVersion", "Resolution1 ==========2");
														ResolutionVal=2;

														break;
													}
												}
											}
										}
										brLine = br.readLine();
									}

								} catch (IOException e) {
									e.printStackTrace();
								}

							}else{

								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(CreditCheckActivity.this, "Plaese Enter valid Credentials", Toast.LENGTH_LONG).show();
									}
								});
							}

							// Reached after a probe, a failed request or the empty-credentials
							// toast. An empty result is not null, so it is still passed to
							// isMjpeg.
							working_CamUrl=getmjpegurl(cam_url,ApiVersion,"Axis",ResolutionVal);
							if (working_CamUrl != null && urlextract != null) {
								isMjpeg = urlextract.isMjpeg(working_CamUrl, username, pwd);
							}

							if (isMjpeg) {

								Log.i(TAG, "Given Url is an Mjpeg Url");
								runOnUiThread(saveAndFinish);

							} else {
								Log.i(TAG, "Given Url is Not NotNotNotNotNotNotNot an Mjpeg Url");
							}

						}else{

							// First anonymous try: cam_url +
							// "/mjpg/video.mjpg?resolution=176x144".
							working_CamUrl=getmjpegurl(cam_url,"2","Axis",1);
							if (working_CamUrl != null && urlextract != null) {
								isMjpeg = urlextract.isMjpeg(working_CamUrl, username, pwd);
							}
							if (isMjpeg) {
								Log.i(TAG, "AnonyMous2  Given Url is an Mjpeg Url");
								runOnUiThread(saveAndFinish);
							} else {

								// Second anonymous try: cam_url +
								// "/axis-cgi/mjpg/video.cgi?resolution=176x144".
								working_CamUrl=getmjpegurl(cam_url,"3","Axis",1);
								if (working_CamUrl != null && urlextract != null) {
									isMjpeg = urlextract.isMjpeg(working_CamUrl, username, pwd);
								}

								if (isMjpeg) {
									Log.i(TAG, "AnonyMous3  Given Url is an Mjpeg Url");
									runOnUiThread(saveAndFinish);

								} else {

									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(CreditCheckActivity.this, "This Url Requires Credentials", Toast.LENGTH_LONG).show();
										}
									});
								}

							}
						}
					}
				}).start();
			}
		});

		// Ticking the box disables both text boxes and switches the click handler to the anonymous
		// path.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkedState=isChecked;
				uname.setEnabled(!isChecked);
				password.setEnabled(!isChecked);
			}
		});
	}

	/**
	 * Runs on the UI thread via saveAndFinish. It opens the database if its handle is null, then
	 * stores the camera name, the URL in two slots and the current username and password. The
	 * result is reported by toast: 999 means an existing favourite was updated, -1 means nothing
	 * was stored, and any other value means it was added.
	 */
	private void addChannelToFav(String working_CamUrl) {
		DebugLog.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<","on  click done Favs");
		if(MyMediaEngine.obj_DB_ArijaRadio==null){
			// NOT OPENED THE DATA BASE

			MyMediaEngine.open_CompleteDB(this);

		}

		// NOW ADD CHANNEL TO FAVOURITES
		long result=0;
		// If opening failed the handle is still null, so nothing is stored and no toast appears.
		if(MyMediaEngine.obj_DB_ArijaRadio!=null){
			
			result=MyMediaEngine.obj_DB_ArijaRadio.add_ChannelToFavourite(
					"AXIS","NOTCHECKED", DataStore.MapToDisplay.get("Name"), "", "", 
					"", "", working_CamUrl, 
					working_CamUrl, username, pwd, "", "", "", "", "", "","");

			if(result==999){
				// Updated Fav existing channel
				Toast.makeText(this, "..: Channel :"+DataStore.MapToDisplay.get("Name")+" Favourite Updated :..", Toast.LENGTH_SHORT).show();

			}else if(result==-1){

				Toast.makeText(this, "..: Channel :"+DataStore.MapToDisplay.get("Name")+"Not Favourited :..", Toast.LENGTH_SHORT).show();
			}else{

				Toast.makeText(this, "..: Channel :"+DataStore.MapToDisplay.get("Name")+" Favourited :..", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees matching start and stop calls.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Builds a stream URL from the base address. A non-integer apiVersion, null included, throws
	 * NumberFormatException and returns an empty string. Versions other than 2 and 3 return
	 * cam_url unchanged. For example, version 3 with resolution 2 gives cam_url +
	 * "/axis-cgi/mjpg/video.cgi?resolution=320x240".
	 */
	private String getmjpegurl(String cam_url,String apiVersion,String vendor,int resolutionVal) {

		int version=0;

		String result="";

		try{
			version=Integer.parseInt(apiVersion);	
		}catch (NumberFormatException e) {
			return result;
		}

		result=cam_url;
		switch (version) {
		case 2:

			result=result+"/mjpg/video.mjpg";

			switch (resolutionVal) {
			case 1:
				result=result+"?resolution=176x144";
				break;
			case 2:
				result=result+"?resolution=320x240";
				break;

			default:
				break;
			}
			Log.i("MjpegInputStreamVersion", "In Case 2  and reult url =="+result);

			break;

		case 3:
			result=result+"/axis-cgi/mjpg/video.cgi";
			switch (resolutionVal) {
			case 1:
				result=result+"?resolution=176x144";
				break;
			case 2:
				result=result+"?resolution=320x240";
				break;

			default:
				break;
			}
			Log.i("MjpegInputStreamVersion", "In Case 1  and reult url =="+result);
			break;
		default:
			break;
		}

		return result;	
	}
}
