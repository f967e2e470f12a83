/*
 * Full-screen tab container that hosts four activities as tabs: Help, Controls, FAQ and About Us,
 * in that order. Analytics tracking starts in onStart and stops in onStop.
 */
package com.solretra.android.mlivecams;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrelix.android.social.utils.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;

public class Help_Tabs_View extends TabActivity
{
	/**
	 * Static switch read in onCreate. The tab host is fetched only while it is false.
	 */
	public static boolean Tabs_bottom = false;
	public static boolean Live_type_list = true;
	TabHost mytab_host;
	private final boolean dispFavandVisTab = true;
	ImageView butImage_tab_play = null;
	LinearLayout butImage_0 = null;
	LinearLayout butImage_1 = null;
	LinearLayout butImage_2 = null;
	LinearLayout butImage_3 = null;
	LinearLayout mytabImages[] = new LinearLayout[4];
	static int curentTabIndex = 0;
	TextView Tv_Tabheader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// show full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The addTab calls below need mytab_host set, which happens only on this branch.
		if (!Tabs_bottom)
		{
			mytab_host = getTabHost();

		}

		// Tabs appear in insertion order, and the first one added is the one shown on open.
		mytab_host.addTab(mytab_host.newTabSpec("Help").setIndicator("Help").setContent(
				new Intent(this, Help.class)));
		mytab_host.addTab(mytab_host.newTabSpec("Controls").setIndicator("Controls").setContent(
				new Intent(this, Controls.class)));
		mytab_host.addTab(mytab_host.newTabSpec("FAQ").setIndicator("FAQ").setContent(
				new Intent(this, Faq.class)));

		mytab_host.addTab(mytab_host.newTabSpec("About Us").setIndicator("About Us").setContent(
				new Intent(this, AboutUs.class)));

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DebugLog.i("tab", "onResume()");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Requests a garbage collection; the VM may ignore it.
		System.gc();
		DebugLog.i("tab", "onDestroy()");
	}

}
