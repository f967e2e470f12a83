/*
 * Shows a full-screen help page with a banner ad below it. The FAQ text is built as an HTML string
 * and rendered into a TextView with a clickable link. onCreate does all of this setup; onStart and
 * onStop report the screen to analytics, and onDestroy releases the ad view.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.android.social.utils.DebugLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class Faq extends Activity{
	
	private AdView adView;
	private AdRequest request;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide status bar
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.helpview);
        
        TextView tv1=(TextView) this.findViewById(R.id.helpTextView01);
        // LinkMovementMethod makes the anchor added below open when tapped; without it the link
        // would show but not respond.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        String UrlToLoad = "http://mlivecams.example/faq";
        String data = "";
        // Html.fromHtml treats the newlines as plain whitespace, so line breaks come only from the
        // br tags.
        data = data
				+"1. How to add my IP camera?\n- Clicked on \"manage Cameras\" that will go to tab activity,the Third tab of mLivecams App</br> \n contains Add camera activity there you add a \n<br/> until context menu will pops up. Choose \"Settings\". In \"Camera Settings\"\n<br/> you have to specify your camera vendor, model, hostname and port number. \n<br/>Press Back button and you will see the live video coming out from the camera.\n<br/>The easiest way to automatically add all your cameras is to use LAN Scanner </br>\navailable in this version.\n<br/>2.where can i get More Help?</br>\n";
        data = data + "<br/><a href=" + UrlToLoad + ">"
        + "Click here" + "</a>";
        
        // The text is wrapped in html and body tags and then converted with Html.fromHtml into
        // styled text for the TextView.
        String PageData = "<html><body>";
        PageData = PageData + data;
        PageData = PageData + "</body></html>";
        tv1.setText(Html.fromHtml(PageData));
        // The float overload takes scaled pixels, so a size of 15 follows the user's font size
        // setting.
        tv1.setTextSize(15);
        
        
    	LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		// In test mode the emulator is registered as a test device so it receives test ads.
		if(MyMediaEngine.adTest)
		{
		    request.addTestDevice(AdRequest.TEST_EMULATOR); 
		}
		adView.loadAd(request);
	    adLayout.addView(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.i("tab", "onResume()");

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
    public void onConfigurationChanged(Configuration newConfig)
	{
            super.onConfigurationChanged(newConfig);
    }    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
			adView.destroy();
		}
        // System.gc is only a hint to the runtime; collection is not guaranteed.
        System.gc();
        DebugLog.i("tab", "onDestroy()");
    }
}
