/*
 * Shows a full-screen text page chosen by page() and loads a banner ad into the layout's ad
 * container. Subclasses such as Controls override only page() to show another text. Analytics
 * tracking follows onStart and onStop, and the ad view is destroyed with the activity.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.android.social.utils.DebugLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * The Help tab: the help text on the same page as Faq, with a banner ad above it.
 */
public class Help extends Activity {

	private AdView adView;

	/** The text this page shows. */
	int page() {
		return R.string.help;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.helpview);
		TextView tv1 = (TextView) findViewById(R.id.helpTextView01);
		tv1.setText(page());
		tv1.setTextSize(15);

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
		AdRequest request = new AdRequest();
		// In test mode the emulator is registered as a test device for the ad request.
		if (MyMediaEngine.adTest) {
			request.addTestDevice(AdRequest.TEST_EMULATOR);
		}
		adView.loadAd(request);
		adLayout.addView(adView);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adView is always created in onCreate, so it exists here.
		adView.destroy();
		DebugLog.i("tab", "onDestroy()");
	}
}
