/*
 * Shows country names read from the bundled XML raw resource as a filterable list under a banner
 * ad, and opens CountryChannelDisplay for the chosen country. onResume calls
 * parseCountriesAvailable, which opens the resource and passes the stream to getAll_Countries; the
 * returned Vector becomes My_Live_Items and backs the ArrayAdapter. A tap goes through
 * onListItemClick. A long press goes through onItemLongClick, which stores the row in
 * listpos_Selected_ and shows a one-item View dialog. Both routes end in Process_Live_Item_Click,
 * which sends the name with spaces and dots removed as the COUNTRY extra.
 */
package com.solretra.android.mlivecams;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.dataengine.MyDebug;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.countryradios.CheckFileUpdate;
import com.solretra.android.mlivecams.countryradios.CountryChannelDisplay;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Country_Live_Sources extends ListActivity implements
		AdapterView.OnItemLongClickListener {

	private static final int DIALOG_NO_UNICAST = 2000;

	public static final int PLAYER = 1;

	private AdView adView;
	private AdRequest request;
	/**
	 * Set by onCreateDialog when the progress dialog is built, and kept so progress_Stop_Live can
	 * dismiss it.
	 */
	ProgressDialog workProgress_Live;
	final int DIALOG_WORK_PROG_LIVE = 34333;

	/**
	 * Set true in onCreate and onResume and false in onSaveInstanceState.
	 */
	private boolean isActAlive = false;

	LayoutInflater mInflater;

	Resources mRes;

	String parse_url = "";
	String Live_Source = "";

	Context ownerContext = null;

	CheckFileUpdate obj_chkFileUpdate = null;

	/**
	 * Filled by getAll_Countries as it parses; the local of the same name in
	 * parseCountriesAvailable shadows this field.
	 */
	Vector<String> Countries_list = null;

	
	String response = "";

	/**
	 * Backs the list adapter; onResume fills it only while it is empty, so later resumes keep the
	 * first parsed list.
	 */
	private Vector<String> My_Live_Items = new Vector<String>();

	/**
	 * Runnable wrappers around Error_Message, progress_Show_Live and progress_Stop_Live, so those
	 * calls can be handed over as tasks.
	 */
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
	private String[] options = { "View" };

	/**
	 * Row position from the last long press, read by the View dialog's listener when its item is
	 * chosen; it is -1 until a long press happens.
	 */
	int listpos_Selected_ = -1;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ownerContext = this;
		isActAlive = true;
	    setContentView(R.layout.googleadview);

		isActAlive = true;

		// Banner ad
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		// In test mode the emulator is registered as a test device so it receives test ads.
		if (MyMediaEngine.adTest) {
			request.addTestDevice(AdRequest.TEST_EMULATOR);
		}
		adView.loadAd(request);
		adLayout.addView(adView);

	}

	@Override
	protected void onPause() {
		super.onPause();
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




	/**
	 * Returns null, not an empty Vector, when parsing fails or finds no country, so callers must
	 * handle null; a null ownerContext leaves the stream null, which getAll_Countries also turns
	 * into null.
	 */
	public Vector<String> parseCountriesAvailable() {

		obj_chkFileUpdate = new CheckFileUpdate();
		InputStream inputStream_Countries = null;
		if (ownerContext != null) {
			inputStream_Countries = ownerContext.getResources()
					.openRawResource(R.raw.countries);
		}
		Vector<String> Countries_list = getAll_Countries(inputStream_Countries);

		if (Countries_list != null && Countries_list.size() > 0) {
			return Countries_list;
		}

		return null;

	}

	/**
	 * Parses the stream as DOM XML and collects the text of each country element inside the first
	 * countrys element; for example <countrys><country>United
	 * States</country><country>U.K.</country></countrys> gives [United States, U.K.], while a null
	 * stream or a parse error returns null.
	 */
	Vector<String> getAll_Countries(InputStream inputStream) {

		Vector<String> Countries_Available = null;

		/** handles to DOM parser */
		DocumentBuilderFactory doc_build_fact;
		DocumentBuilder doc_builder;
		Document document;

		NodeList obj_nod_list;

		System.out
				.println("hi we're at parsing of the resource filel....................._++++");

		try {

			MyDebug.i("cntry_xmlprse", " -> Getting DOM parser properties Countries parser");

			doc_build_fact = DocumentBuilderFactory.newInstance();
			doc_builder = doc_build_fact.newDocumentBuilder();
			if (inputStream == null) {
				System.out
						.println("inputstream is null nullnull null null!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>...");

				MyDebug.i("cntry_xmlprse", "Inputstream is null!!!");

				return Countries_Available;
			}

			MyDebug.i("cntry_xmlprse", " -> inputstream is not null!!!");
			System.out
					.println("inputstream is not null!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>...");
			document = doc_builder.parse(inputStream);

		} catch (Exception ioe) {
			MyDebug.e(ioe);
			return Countries_Available;
		}

		// With no countrys element the loop is skipped, and the method returns whatever the
		// Countries_list field already holds, which is null on the first run.
		obj_nod_list = document.getElementsByTagName("countrys");
		System.out
				.println("hi the object here is 000000000000000000000000000000"
						+ obj_nod_list.getLength());
		if (obj_nod_list != null && obj_nod_list.getLength() > 0) {

			Element oel;
			Node el = obj_nod_list.item(0);
			try {
				oel = (Element) el;
				NodeList nl1 = oel.getElementsByTagName("country");
				Countries_list = new Vector<String>();
				for (int j = 0; j < nl1.getLength(); j++) {
					if (nl1 != null && nl1.getLength() > 0) {
						Node ele = nl1.item(j);
						// The first child is the element's text node; an empty country element has
						// none, so this throws, and the catch returns null while leaving the field
						// partly filled.
						Countries_list.add(ele.getFirstChild().getNodeValue());
						System.out
								.println("hi the countyr list  here "
										+ Countries_list.size());
					}
				}

			} catch (Exception e) {
				MyDebug.e(e);
				System.out.println("hi the exception is getting here "+e.getMessage());
				return Countries_Available;
			}
		}

		Countries_Available = Countries_list;

		return Countries_Available;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUserCountry();
		mRes = getResources();

		isActAlive = true;

		// The result is not kept here, but getAll_Countries still sets the Countries_list field.
		parseCountriesAvailable();

		try {
			if (My_Live_Items == null) {
				My_Live_Items = new Vector<String>();
			}
			// Parsing only into an empty list keeps later resumes from re-reading the resource; a
			// null result makes My_Live_Items null, and the check above resets it to empty on the
			// next resume so parsing is tried again.
			if (My_Live_Items != null && My_Live_Items.size() == 0) {
				 My_Live_Items = parseCountriesAvailable();
			} else {
				DebugLog.i("Already Added", "No need to Add twice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Block for Channel names Update
		ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
				Country_Live_Sources.this, R.layout.group_item, My_Live_Items);
		if (aAdapter != null) {
			setListAdapter(aAdapter);
			System.out.println("the adapter is not  null............................");
		}

		// Typing filters the rows, so positions follow the filtered view, and clicks read items
		// from the list view rather than from My_Live_Items.
		getListView().setTextFilterEnabled(true);

		getListView().setSelector(R.drawable.list_item_selector);
		getListView().setOnItemLongClickListener(this);

	}

	private void getUserCountry() {
		
		
		
	}

	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		String item_Clicked = getListView().getItemAtPosition(position)
				.toString();

		DebugLog.i("ClickedOn", "--" + item_Clicked);

		// Example: the row U.K. becomes UK and United States becomes UnitedStates before the trim.
		String item_Clicked1 = item_Clicked.replace(" ", "");
		String item_Clicked2 = item_Clicked1.replace(".", "");
		DebugLog.i("ClickedOn", "--" + item_Clicked1 + "\t::::" + item_Clicked2);

		Process_Live_Item_Click(item_Clicked2.trim());

	}

	private void Process_Live_Item_Click(String arg_Clicked) {

		try {
			// On the tap path, a row made only of spaces and dots, such as " . ", arrives empty
			// and opens nothing.
			if (arg_Clicked != null && !arg_Clicked.equals("")) {

				Intent i = new Intent(Country_Live_Sources.this,
						CountryChannelDisplay.class);
				// Spaces and dots are removed here as well, because the long-press path passes the
				// raw row text.
				i.putExtra("COUNTRY", arg_Clicked.replace(" ", "").replace(".", ""));
				startActivity(i);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void Error_Message() {
	}

	// Methods to take care of Dialog
	private void progress_Show_Live()
	{
		showDialog(DIALOG_WORK_PROG_LIVE);

	}

	/**
	 * Dismisses the progress dialog built by onCreateDialog; before that dialog exists the field
	 * is null and nothing happens.
	 */
	private void progress_Stop_Live() {
		try {
			if (workProgress_Live != null) {
				workProgress_Live.dismiss();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * showDialog builds each ID once and then reuses the dialog, so the long-press listener reads
	 * listpos_Selected_ when its item is chosen instead of capturing the position; an unknown ID
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogID) {

		DebugLog.i("onCreateDialog", "Dialog Create called...!");

		Dialog dialog = null;

		switch (dialogID) {
		case DIALOG_LONG_CLICK: {
			dialog = new AlertDialog.Builder(this)
					.setItems(options, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The size check stops a stale position from indexing past the
								// list. The row is read from the list, as a tap does, since a text
								// filter may show fewer rows than My_Live_Items.
								// Process_Live_Item_Click removes spaces and dots as a tap does.
								if (which == 0
										&& My_Live_Items != null
										&& (My_Live_Items.size() > listpos_Selected_)) {
									Process_Live_Item_Click((getListView()
											.getItemAtPosition(listpos_Selected_))
											.toString());
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}).create();
		}
			break;
		case DIALOG_WORK_PROG_LIVE:

			// The dialog is indeterminate and can be cancelled with Back; it is stored in
			// workProgress_Live so progress_Stop_Live can dismiss it.
			workProgress_Live = new ProgressDialog(this);
			workProgress_Live.setMessage("progressing");
			workProgress_Live.setIndeterminate(true);
			workProgress_Live.setCancelable(true);
			dialog = workProgress_Live;
			break;
		}

		return dialog;

	}

	

	public boolean onItemLongClick(AdapterView<?> parent, View arg1,
			int position, long arg3) {

		listpos_Selected_ = position;
		showDialog(DIALOG_LONG_CLICK);

		// The long press is consumed, so the row's click does not follow the dialog.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if (adView != null) {
			// Destroying the ad view in onDestroy releases its resources along with the activity.
			adView.destroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the activity as not alive once its state is being saved; onResume sets the flag
		// true again.
		isActAlive = false;
	}

}
