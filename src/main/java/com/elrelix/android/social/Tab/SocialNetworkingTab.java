package com.elrelix.android.social.Tab;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TabHost;

import com.elrelix.android.social.more.Preferences;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * The social sharing screen: a tab with the accounts (Preferences, where they log in) and a tab
 * that shows them on their sites (Verify).
 */
public class SocialNetworkingTab extends TabActivity {

	TabHost mytab_host;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mytab_host = getTabHost();
		mytab_host.addTab(mytab_host.newTabSpec("Preferences").setIndicator("Preferences").setContent(
				new Intent(this, Preferences.class)));
		mytab_host.addTab(mytab_host.newTabSpec("Verify").setIndicator("Verify").setContent(
				new Intent(this, Verify.class)));
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
