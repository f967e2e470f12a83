/*
 * Lets the user type a camera name and pick a country, then builds a search URL for the camera
 * search service. The URL reaches the SearchResults screen through the static
 * MyMediaEngine.SearchUrl and SearchFlag fields. The spinner listener keeps the chosen country in
 * the country field, which the button click reads. A banner ad is loaded into the layout at start
 * and destroyed with the activity, and analytics tracking follows onStart and onStop.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class SearchCamera extends Activity
{
	EditText camname = null;
	EditText camcountry = null;
	ChannelEngine chobj;
	Button gosearch = null;
	private AdView adView;
	private AdRequest request;
	String country;
	/**
	 * Base address without the ".php" suffix, which the click handler appends.
	 */
	static String Location = "http://develop.example/Products/CountryRadios/LIVECAMS/searchapis/livecamssearch";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search_layout);
		/* ******************* ADD ADMOB ********************* */
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		// When the adTest flag is set, the emulator is registered as a test device.
		if (MyMediaEngine.adTest)
		{
			request.addTestDevice(AdRequest.TEST_EMULATOR);
		}
		adView.loadAd(request);
		adLayout.addView(adView);
		/* *************************************************** */
		camname = (EditText) findViewById(R.id.SearchText);
		camcountry = (EditText) findViewById(R.id.search_EditText01);
		// The country text field is hidden; the country comes from the spinner instead.
		camcountry.setVisibility(View.GONE);
		gosearch = (Button) findViewById(R.id.go_search);
		Spinner spinner = (Spinner) findViewById(R.id.spinnersearch);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this,  R.array.planets_array,
				android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
		gosearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Example: " Beach Cam " becomes "beach cam" and is sent as Keyword=beach%20cam,
				// while State is always left empty.
				String CamName = camname.getText().toString().toLowerCase().trim();
				camcountry.getText().toString().toLowerCase().trim();

				DebugLog.i("Search Camera", "the url is \t" + country
						+ "\t====>" + CamName);
				String url = Location
						+ ".php?Keyword=" + Uri.encode(CamName)
						+ "&Country=" + Uri.encode(country) + "&State=";
				// The URL and flag are stored before the empty-name check, so they are set even
				// when no results screen opens.
				MyMediaEngine.SearchUrl = url;
				MyMediaEngine.SearchFlag = true;
				DebugLog.i("Search Camera", "the url is \t"
						+ MyMediaEngine.SearchUrl);
				// Only a non-blank name opens SearchResults, which is handed the URL stored above.
				if (!CamName.equals(""))
				{

					Intent i = new Intent(SearchCamera.this,
							SearchResults.class);
					startActivity(i);
				} else
				{
					Toast.makeText(SearchCamera.this, "Give Proper values", Toast.LENGTH_LONG)
							.show();

				}

			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DebugLog.i("tab", "onResume()");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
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
		// Releases the banner's resources along with the activity.
		if (adView != null)
			adView.destroy();
		System.gc();
		DebugLog.i("tab", "onDestroy()");
	}

	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id)
		{

			Toast.makeText(SearchCamera.this,
					"The planet is " + parent.getItemAtPosition(pos).toString(),
					Toast.LENGTH_LONG);
			// The item text from the planets_array resource becomes the Country value sent in the
			// next search.
			country = parent.getItemAtPosition(pos).toString();

		}

		public void onNothingSelected(AdapterView parent)
		{
			// Do nothing.
		}

	}

}
