/*
 * Shows a banner ad above a two-row menu, "Add Camera" and "Search Camera", and opens another
 * screen for the chosen row. A tap goes through onListItemClick to Process_Live_Item_Click, which
 * matches the row text and starts an Intent. A long press stores the row in listpos_Selected_ and
 * shows a one-item dialog whose "View" choice feeds the same method. Every launch checks
 * isActAlive, which onCreate and onResume set true and onSaveInstanceState sets false. Each
 * Runnable field calls one method of this activity.
 */
package com.solretra.android.mlivecams;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elrelix.android.social.utils.DebugLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Vector;

public class ADDSEARCH_Live_Sources extends ListActivity implements AdapterView.OnItemLongClickListener {

	/**
	 * Dialog ID that start_UnicastActivity passes to showDialog when response holds an empty or
	 * "no" answer.
	 */
	private static final int DIALOG_NO_UNICAST = 2000;

	Resources mRes;
	LayoutInflater mInflater;

	/**
	 * Dialog ID for the indeterminate progress dialog; onCreateDialog keeps the dialog in
	 * workProgress_Live so progress_Stop_Live can dismiss it.
	 */
	final int DIALOG_WORK_PROG_LIVE = 34333;

	ProgressDialog workProgress_Live;

	/**
	 * Gates every launch method, so no screen is started between onSaveInstanceState and the next
	 * onResume.
	 */
	private boolean isActAlive = false;

	/**
	 * Both are written together by get_All_Channels_of_Selected.
	 */
	String parse_url = "", Live_Source = "";


	String response = "";



	/**
	 * Backs the list adapter; onResume fills it only while it is empty.
	 */
	private Vector<String> My_Live_Items = new Vector<String>();

	final Runnable buntyesPage = new Runnable() {
		public void run() {
			startBuntyPageView();
		}
	};

	final Runnable Start_Channel_Activity_MostPopular = new Runnable() {
		public void run() {
			Fill_show_channels();
		}
	};

	final Runnable Error_View_Live = new Runnable() {
		public void run() {
			Error_Message();
		}
	};

	final Runnable Show_Progress_Bar_Live = new Runnable() {
		public void run() {
			progress_Show_Live();
		}
	};
	final Runnable Cancel_Progress_Bar_Live = new Runnable() {
		public void run() {
			progress_Stop_Live();
		}
	};

	final int DIALOG_LONG_CLICK = 111;
	/**
	 * The long-click dialog acts only on index 0 of this array.
	 */
	private String options[] = { "View" };

	/**
	 * Set by onItemLongClick before the long-click dialog opens; -1 until a row has been
	 * long-pressed.
	 */
	int listpos_Selected_ = -1;

	private AdRequest request;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActAlive = true;

		setContentView(R.layout.googleadview);

		isActAlive = true;

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id); // Define the size of ad
		request = new AdRequest();
		// The emulator is added as a test device only when MyMediaEngine.adTest is true.
		if (MyMediaEngine.adTest)
			this.request.addTestDevice(AdRequest.TEST_EMULATOR); // Emulator
		adView.loadAd(request); // Fill in the ad placement request.
		adLayout.addView(adView); // Add the view to the parent layout
	}


	@Override
	protected void onResume() {
		super.onResume();

		getUserCountry();

		// Get and update the "mRes" variable to the current one
		mRes = getResources();
		isActAlive = true;

		try {

			// The size check keeps a later resume from adding the rows again, so returning from
			// SearchCamera still leaves 2 rows, not 4.
			if (My_Live_Items == null)
				My_Live_Items = new Vector<String>();
			if (My_Live_Items != null && My_Live_Items.size() == 0) {
				My_Live_Items.add("Add Camera");
				My_Live_Items.add("Search Camera");

			} else
				DebugLog.i("Already Added", "No need to Add twice");

		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayAdapter<String> mySimpleArrayAdapter = null;
		// A new adapter is bound on every resume over the same vector.
		mySimpleArrayAdapter = new ArrayAdapter<String>(this, R.layout.group_item, My_Live_Items);

		setListAdapter(mySimpleArrayAdapter);

		getListView().setTextFilterEnabled(true);
		getListView().setSelector(R.drawable.list_item_selector);
		// Long presses go to onItemLongClick below.
		getListView().setOnItemLongClickListener(this);

	}

	private void getUserCountry() {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// The text comes from the list view's adapter at this position, so it is the row actually
		// shown.
		String item_Clicked = getListView().getItemAtPosition(position).toString();

		DebugLog.i("ClickedOn", "--" + item_Clicked);

		// Trimmed before matching, so surrounding spaces do not stop "Add Camera" from matching.
		Process_Live_Item_Click(item_Clicked.trim());

	}

	private void Process_Live_Item_Click(String arg_Clicked) {

		try {

			// Null or blank text returns early and nothing is launched.
			if (arg_Clicked == null || arg_Clicked.trim().equals(""))
				return;

			if (arg_Clicked.equals(""))
				start_CountryChannelDisplay();

			// "Add Camera" opens Add_User_Channel, "Search Camera" opens SearchCamera; any other
			// text opens nothing.
			if (arg_Clicked.equals("Add Camera"))
				start_Shoutcast_Live();

			else if (arg_Clicked.equals("Search Camera"))
				start_CountryChannelDisplay();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startBuntyPageView() {
	}

	/**
	 * Each launch method adds SINGLE_TOP and CLEAR_TOP, so if the target is already in the task,
	 * the activities above it are closed and that instance gets the Intent instead of a new copy.
	 */
	private void start_Shoutcast_Live() {
		if (isActAlive) {
			Intent intent_SearchChannel = new Intent(ADDSEARCH_Live_Sources.this, Add_User_Channel.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_SearchChannel);
		}
	}

	void start_ImageDisplay() {
		if (isActAlive) {
			Intent intent_SearchChannel = new Intent(ADDSEARCH_Live_Sources.this, Add_User_Channel.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_SearchChannel);
		}
	}

	void start_CountryChannelDisplay() {
		if (isActAlive) {
			Intent intent_SearchChannel = new Intent(ADDSEARCH_Live_Sources.this, SearchCamera.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_SearchChannel);
		}
	}

	void start_AddDisplay() {
		if (isActAlive) {
			Intent intent_SearchChannel = new Intent(ADDSEARCH_Live_Sources.this, Add_User_Channel.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_SearchChannel);
		}
	}

	void start_SocialDisplay() {
		if (isActAlive) {
			Intent intent_SearchChannel = new Intent(ADDSEARCH_Live_Sources.this, com.elrelix.android.social.Tab.SocialNetworkingTab.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_SearchChannel);
		}
	}

	void start_HelpDisplay() {
		if (isActAlive) {
			Intent intent_SearchChannel = new Intent(ADDSEARCH_Live_Sources.this, Help_Tabs_View.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_SearchChannel);

		}
	}

	void start_AppSettingsActivity() {
	}

	void start_SearchActivity() {

		if (isActAlive) {
			Intent intent_SearchChannel = new Intent(ADDSEARCH_Live_Sources.this, LiveCamsApp1.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_SearchChannel);
		}

	}

	void start_UnicastActivity() {

		if (isActAlive) {
			// The comparison ignores case, so "NO" also shows the DIALOG_NO_UNICAST dialog instead
			// of opening LiveCamsApp1.
			if (response.equalsIgnoreCase("") || response.equalsIgnoreCase("no"))
				showDialog(DIALOG_NO_UNICAST);

			else {
				Intent intent_unicast = new Intent(ADDSEARCH_Live_Sources.this, LiveCamsApp1.class);
				intent_unicast.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent_unicast.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_unicast);
			}
		}
	}

	public void Fill_show_channels() {
	}

	/**
	 * parse_url always takes arg_gener; only the Live_Source tag depends on the flags, and
	 * is_usrPopulated is checked first, so (url, true, true) gives "userPopulated".
	 */
	public void get_All_Channels_of_Selected(String arg_gener, boolean isPopularChannel, boolean is_usrPopulated) {

		if (is_usrPopulated) {

			parse_url = arg_gener;
			Live_Source = "userPopulated";

		} else if (isPopularChannel) {
			parse_url = arg_gener;
			Live_Source = "mostpopular";

		} else {

			parse_url = arg_gener;
			Live_Source = "AAC_AACP";
		}

		Fill_show_channels();
	}

	public void Error_Message() {
	}

	private void progress_Show_Live() {
		// showDialog builds the dialog through onCreateDialog on first use of this ID and shows
		// the same instance afterwards.
		showDialog(DIALOG_WORK_PROG_LIVE);
	}

	private void progress_Stop_Live() {
		try {
			// The null check covers a stop before any show; an exception from dismiss is only
			// printed.
			if (workProgress_Live != null)
				workProgress_Live.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogID) {

		DebugLog.i("onCreateDialog", "Dialog Create called...!");
		switch (dialogID) {

		case DIALOG_WORK_PROG_LIVE:
			workProgress_Live = new ProgressDialog(this);
			workProgress_Live.setMessage("progressing");
			workProgress_Live.setIndeterminate(true);
			// Cancelable, so the back key can close it without progress_Stop_Live.
			workProgress_Live.setCancelable(true);
			return workProgress_Live;

		case DIALOG_LONG_CLICK:
			// The dialog is built once and reused; the listener reads listpos_Selected_ when
			// clicked, so it acts on the latest long-pressed row.
			AlertDialog alertDialog1 = new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					try {

						// Index 0 is the only option, "View". The size check keeps a stored
						// position beyond the list from being read. The row is read from the list,
						// as a tap does, since a text filter may show fewer rows than My_Live_Items.
						if (which == 0 && My_Live_Items != null && My_Live_Items.size() > listpos_Selected_)
							Process_Live_Item_Click(getListView().getItemAtPosition(listpos_Selected_).toString());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).create();
			return alertDialog1;

		}
		// Any other ID gets no dialog.
		return null;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Stored before showDialog so the dialog's click handler sees this row.
		listpos_Selected_ = position;
		showDialog(DIALOG_LONG_CLICK);
		// The long click is consumed, so the row's click does not follow the dialog.
		return true;
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop to report this screen's visible time to the analytics
		// tracker.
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
		// Releases the banner created in onCreate.
		if (adView != null)
			adView.destroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// onResume sets it back to true.
		isActAlive = false;
	}

}
