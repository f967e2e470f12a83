/*
 * Static helpers shared across activities: a network check, an OK dialog that closes its activity,
 * and static strings for the about text, the share link and the menu and report labels.
 * createDialog_Positive stores its context in the static ctx, and the shared ok listener later
 * finishes that context.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DataEngine {

	static Context ctx;
	public static String type;
	public static String msg = "Author::\nDev Team\n\nUrl::\nhttp://mlivecams.example\n\nVersion  :: V1.0.4(Beta)";
	public static String link = "Application Link: https://play.google.com/store/apps/details?id=com.solretra.android.mlivecams";
	public static String add_url;
	public static String[] more = { "More Applications", "Share",
			"About Application", "Report Error" };
	public static String report[] = { "Select Request Type", "Application Crash",
		"Functionality Error", "Other Request" };

	public static String subject = null, message = null;
	
		
	/**
	 * Returns true when either Wi-Fi or mobile data reports as available, which is not the same as
	 * connected; for example, no Wi-Fi info and an available mobile network give true.
	 */
	public static boolean checkNetwork(Context mctx) {
		ConnectivityManager connMgr = (ConnectivityManager) mctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean flag = false;

		if ((wifi == null || !wifi.isAvailable()) && (mobile == null || !mobile.isAvailable())) {
			flag = false;

		} else {
			flag = true;
		}
		return flag;

	}

	/**
	 * Casts the stored ctx to Activity, so createDialog_Positive must be given an Activity; the
	 * context from the most recent call is the one finished.
	 */
	static DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			((Activity) ctx).finish();
		}
	};

	public static AlertDialog createDialog_Positive(Context mctx, String title,
			String msg) {
		ctx = mctx;
		AlertDialog.Builder alert_design = new AlertDialog.Builder(mctx);
		alert_design.setTitle(title);
		alert_design.setMessage(msg);
		alert_design.setIcon(R.drawable.andricon);
		alert_design.setPositiveButton("OK", ok);
		alert_design.create();
		// show() builds and displays the dialog and returns it to the caller.
		return alert_design.show();

	}

}
