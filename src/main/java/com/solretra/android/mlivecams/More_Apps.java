/*
 * Shows a Play Store search page in a WebView with zoom controls. A progress dialog and the
 * title-bar spinner cover page loading. Creating the web client starts a short thread that posts
 * back to the UI thread to raise dialog 1000, which onCreateDialog builds. onPageFinished and
 * onResume close that dialog through the m_prgisShowing flag, and onStart and onStop report the
 * screen to EasyTracker.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class More_Apps extends Activity{
	ProgressDialog mDialog;
	Button next_but;
	WebView browse;
	TextView atrac_title;
	String parse_url;
	String title;
	WebSettings browseSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// This must run before setContentView; it enables the title-bar spinner that
		// MyWebViewClient turns on and off with setProgressBarIndeterminateVisibility.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.webview_symptom);
		next_but=(Button)findViewById(R.id.next_but);
 		next_but.setVisibility(View.GONE);
		browse=(WebView)findViewById(R.id.webview_compontent);
    	atrac_title=(TextView)findViewById(R.id.atrac_title);
		browseSettings=browse.getSettings();
		atrac_title.setVisibility(View.GONE);
		browse.setWebViewClient( new MyWebViewClient());
		browseSettings.setBuiltInZoomControls(true);
		atrac_title.setText(title);
		 browse.loadUrl("https://play.google.com/store/search?q=aor.solretra&c=apps");
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Closes any loading dialog still flagged as showing whenever the activity returns to the
		// foreground.
		dismissDialog();
	}
	 
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);  
	}
	 
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);  
	}
	/**
	 * Records that dialog 1000 was requested, so dismissDialog only touches mDialog after
	 * showDialog ran. It is set before showDialog(1000), so it stays true even if that call
	 * throws.
	 */
	boolean m_prgisShowing = false;

	public void showDialog() {
		try {
			m_prgisShowing = true;
			showDialog(1000);
		} catch (Exception e) {

		}

	}

	/**
	 * The flag is reset even when mDialog is still null, so a second call does nothing.
	 */
	public void dismissDialog() {
		try {
			if (m_prgisShowing && mDialog != null) {
				mDialog.dismiss();
			}
			m_prgisShowing = false;
		} catch (Exception e) {
		}
	}

	/**
	 * The framework calls this on the first showDialog(1000) and caches the result for later
	 * calls. It builds a cancelable indeterminate ProgressDialog and keeps it in mDialog for
	 * dismissDialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1000:
			mDialog = new ProgressDialog(this);
			mDialog.setMessage("please wait ....");
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(true);
			dialog = mDialog;
			break;

		default:
			break;
		}
		return dialog;

	}

	private static String trim(String s, int width) {
		if (s.length() > width)
			return s.substring(0, width - 1) + ".";
		else
			return s;
	}

	private static void print(String msg, Object... args) {
	}

	/**
	 * The spinner follows each page start and finish, while the dialog is raised once, when the
	 * client is constructed.
	 */
	private class MyWebViewClient extends WebViewClient {
		final Handler mHandler;
		Runnable threadProgressBar;
		MyWebViewClient() {

			// The Handler binds to the thread that constructs the client, here the UI thread in
			// onCreate, so the background thread's post runs showDialog back on it.
			mHandler = new Handler();
			threadProgressBar = new Runnable() {
				public void run() {
					showDialog();
				}
			};
			Runnable objProgressBar = new Runnable() {
				public void run() {
					mHandler.post(threadProgressBar);
				}
			};
			new Thread(objProgressBar).start();
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			setProgressBarIndeterminateVisibility(false);
			// Clears the WebView cache, disk files included, after every finished page.
			browse.clearCache(true);
			if (m_prgisShowing)
				dismissDialog();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			setProgressBarIndeterminateVisibility(true);
		}
	}
}
