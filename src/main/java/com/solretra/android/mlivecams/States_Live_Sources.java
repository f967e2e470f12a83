/*
 * Shows the state names of one country, passed in the launching intent's "COUNTRY" extra, as a
 * long-pressable list. onCreate derives the states XML address from Location1 and the country,
 * then starts LoadCamerasofCountryInListView. That task downloads the states and cameras XML into
 * app-private files when they are not already stored. Each onResume starts a thread that fetches
 * the states XML over HTTP and collects the text of each state element. It then installs the names
 * into the ListView on the UI thread. A long press records the row and opens a one-entry dialog
 * whose choice is passed to Process_Live_Item_Click.
 */
package com.solretra.android.mlivecams;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.dataengine.MyDebug;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.countryradios.CheckFileUpdate;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class States_Live_Sources extends ListActivity implements
		AdapterView.OnItemLongClickListener {

	private static final int DIALOG_NO_UNICAST = 2000;
	LayoutInflater mInflater;
	Resources mRes;
	ProgressDialog workProgress_Live;
	final int DIALOG_WORK_PROG_LIVE = 34333;
	private boolean isActAlive = false;
	String parse_url = "";
	String Live_Source = "";

	Context ownerContext = null;
	CheckFileUpdate obj_chkFileUpdate =null;	
	Vector<String> Countries_list = null;

	String Location = "";
	String response = "";
	String CountryName = "";
	String CamCountry = "";

	/**
	 * Base address prefix; the country name is appended twice, as folder and as file-name stem, to
	 * build each XML address.
	 */
	public static String Location1 = "http://develop.livecams.example/Products/CountryRadios/LIVECAMS/finalxmls/";
	/**
	 * Holds the body of the most recent download made by getRadioStationsResponse, and is set to
	 * "" when a download starts.
	 */
	public static String radioStationsContent = "";

	/**
	 * Backs the list adapter; it is replaced from the background thread in onResume and read by
	 * the long-click dialog listener.
	 */
	private Vector<String> My_Live_Items = new Vector<String>();

	String radioStatiosOriginalContent = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ownerContext = this;
		isActAlive = true;
		final Bundle b = this.getIntent().getExtras();

		if (b != null) {
			CountryName = b.getString("COUNTRY");
		}

		// Without extras CountryName stays "", so Location stays empty and no caching task starts;
		// e.g. "India" gives Location1 + "India/India_states.xml".
		if (!CountryName.equals("")) {
			Location = new StringBuilder(Location1).append(CountryName)
					.append("/").append(CountryName).append("_states.xml")
					.toString();
			DebugLog.i("State Live Sources the Location is",
					"---------------------------->" + Location);
			new LoadCamerasofCountryInListView()
					.execute(new Boolean[] { true });
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	/**
	 * Downloads Location and parses it, returning the state list only when it has at least one
	 * entry; an empty list and any failure both give null.
	 */
	public Vector<String> parseCountriesAvailable() {
		obj_chkFileUpdate = new CheckFileUpdate();

		InputStream is = null;

		String url_bounty = Location;

		try {

			URL url = new URL(url_bounty);
			HttpURLConnection conn_bunty = (HttpURLConnection) url
					.openConnection();
			conn_bunty.setRequestMethod("GET");
			conn_bunty.connect();

			is = conn_bunty.getInputStream();

		} catch (IOException e) {
			// On a connection failure `is` stays null, which makes getAll_Countries return null,
			// so this method returns null too.
			e.printStackTrace();
		}

		if (getAll_Countries(is) != null) {
			if (Countries_list.size() > 0) {
				return Countries_list;
			}
		}
		return null;
	}

	/**
	 * Parses the XML into the shared Countries_list field and returns it, or null when the stream
	 * is null or the parse throws.
	 */
	Vector<String> getAll_Countries(InputStream argIs) {

		Document obj_doc;
		DocumentBuilderFactory doc_build_fact;
		DocumentBuilder doc_builder;
		NodeList obj_nod_list;

		try {
			MyDebug.i("cntry_xmlprse", " -> Getting DOM parser properties Countries parser");
			doc_build_fact = DocumentBuilderFactory.newInstance();
			// Entity references are left unexpanded rather than replaced by their content while
			// parsing.
			doc_build_fact.setExpandEntityReferences(false);
			doc_builder = doc_build_fact.newDocumentBuilder();

			if (argIs == null) {
				MyDebug.i("cntry_xmlprse", "Inputstream is null!!!");
				return null;
			}
			MyDebug.i("cntry_xmlprse", " -> inputstream is not null!!!");
			obj_doc = doc_builder.parse(argIs);

		} catch (Exception ioe) {
			MyDebug.e(ioe);
			return null;
		}

		// getElementsByTagName searches all descendants in document order, so only the first
		// "states" element is used even if the file has several.
		obj_nod_list = obj_doc.getDocumentElement().getElementsByTagName(
				"states");

		// With no "states" element, Countries_list is not reassigned and the method returns
		// whatever an earlier call left there, null on the first call.
		if (obj_nod_list != null) {
			if (obj_nod_list.getLength() > 0) {
				Node obj_node = obj_nod_list.item(0);
				try {
					Node el = null;
					NodeList nl1;
					nl1 = ((Element) obj_node).getElementsByTagName("state");
					// A fresh Vector per parse, so names from an earlier call are not mixed in;
					// e.g. <states><state>Goa</state><state>Kerala</state></states> yields [Goa,
					// Kerala].
					Countries_list = new Vector<String>();

					for (int j = 0; j < nl1.getLength(); j++) {
						if (nl1 != null) {
							if (nl1.getLength() > 0) {
								el = nl1.item(j);
								// An empty state element has no first child, so the
								// NullPointerException is caught below and the whole result
								// becomes null.
								Countries_list.add(el.getFirstChild()
										.getNodeValue());
							}
						}
					}
				} catch (Exception e) {
					MyDebug.e(e);
					return null;
				}
			}
		}

		return Countries_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUserCountry();
		mRes = getResources();
		isActAlive = true;

		// The states come over the network, so they are fetched on a thread of their own and
		// listed on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				parseCountriesAvailable();

				try {

					if (My_Live_Items == null)
						My_Live_Items = new Vector<String>();

					// Items are fetched only while the list is empty, so later resumes keep the
					// names already shown instead of loading them again.
					if ((My_Live_Items != null) && (My_Live_Items.size() == 0)) {
						My_Live_Items = parseCountriesAvailable();
					} else {
						DebugLog.i("Already Added", "No need to Add twice");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The list may be missing when the states could not be loaded
				if (My_Live_Items == null)
					My_Live_Items = new Vector<String>();

				// The adapter and list view must be changed on the UI thread, so the finished list
				// is posted back there.
				runOnUiThread(new Runnable() {
					public void run() {
						setListAdapter(new ArrayAdapter<String>(States_Live_Sources.this,
								R.layout.group_item, My_Live_Items));

						// Typing while the list has focus filters the rows by their text.
						getListView().setTextFilterEnabled(true);
						getListView().setSelector(R.drawable.list_item_selector);
						getListView().setOnItemLongClickListener(States_Live_Sources.this);
					}
				});
			}
		}).start();

	}

	private void getUserCountry() {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row text is trimmed before it is handled, so surrounding whitespace from the XML
		// does not reach Process_Live_Item_Click.
		String item_Clicked = getListView().getItemAtPosition(position)
				.toString();
		DebugLog.i("ClickedOn", "--" + item_Clicked);
		Process_Live_Item_Click(item_Clicked.trim());
	}

	/**
	 * Wraps Error_Message in a Runnable so it can be posted to run later.
	 */
	final Runnable Error_View_Live = new Runnable() {

		public void run() {
			Error_Message();

		}

	};

	private void Process_Live_Item_Click(String arg_Clicked) {
		if (arg_Clicked == null) {
			try {
				if (arg_Clicked.equals("")) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void Error_Message() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * These two Runnables wrap showing and dismissing the progress dialog so either can be posted
	 * to the UI thread.
	 */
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

	private void progress_Show_Live() {
		showDialog(DIALOG_WORK_PROG_LIVE);
	}

	private void progress_Stop_Live() {
		try {
			// workProgress_Live is only assigned once onCreateDialog has built the progress
			// dialog; before that there is nothing to dismiss.
			if (workProgress_Live != null) {
				workProgress_Live.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showDialog builds each id's dialog once through this method and then reuses it for later
	 * calls with the same id.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogID) {
		DebugLog.i("onCreateDialog", "Dialog Create called...!");
		Dialog dialog;

		switch (dialogID) {

		case DIALOG_LONG_CLICK:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				// The dialog is reused, so listpos_Selected_ is read at click time; this way each
				// press acts on the most recently long-pressed row.
				public void onClick(DialogInterface dialog, int which) {

					try {
						// Index 0 is "View", the only entry in options.
						if (which == 0) {

							// The bounds check guards against a position that no longer fits after
							// My_Live_Items was replaced.
							if ((My_Live_Items != null)
									&& My_Live_Items.size() > listpos_Selected_) {
								Process_Live_Item_Click(My_Live_Items.elementAt(
										listpos_Selected_).toString());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			builder.setItems(options, listener);
			dialog = builder.create();
			return dialog;

		case DIALOG_WORK_PROG_LIVE:
			// The same object is kept in workProgress_Live so progress_Stop_Live can dismiss it
			// later.
			dialog = workProgress_Live = new ProgressDialog(this);
			workProgress_Live.setMessage("progressing");
			workProgress_Live.setIndeterminate(true);
			workProgress_Live.setCancelable(true);
			return dialog;

		}
		return null;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		listpos_Selected_ = position;
		showDialog(DIALOG_LONG_CLICK);
		// Returning false reports the long press as not consumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// isActAlive is reset to true in onResume.
		isActAlive = false;

	}

	final int DIALOG_LONG_CLICK = 111;
	private String[] options = { "View" };
	/**
	 * Stays -1 until the first long press.
	 */
	int listpos_Selected_ = -1;

	public class LoadCamerasofCountryInListView extends
			AsyncTask<Boolean, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {

		}

		/**
		 * Runs on the UI thread before doInBackground, so CamCountry is ready when the background
		 * work reads it; e.g. "India" gives Location1 + "India/India_cameras.xml".
		 */
		@Override
		protected void onPreExecute() {

			CamCountry = new StringBuilder(Location1).append(CountryName)
					.append("/").append(CountryName)
					.append("_cameras.xml").toString();

			DebugLog.i("State Live Sources", "Country Cameras xml Location is"
					+ CamCountry);

		}

		/**
		 * Performs a blocking GET and stores the body in both radioStationsContent and
		 * radioStatiosOriginalContent; it returns false on any exception.
		 */
		public boolean getRadioStationsResponse(String url) {
			DebugLog.i("getRadioStationsResponse",
					"::::::::::::::::::::::::>>>>>>>>>" + url);
			boolean isSucceeded = false;
			// Cleared first so that after a failed request the content reads as "" rather than the
			// previous body.
			radioStationsContent = "";
			try {
				HttpClient httpclient = new DefaultHttpClient();

				HttpGet httpget = new HttpGet(url);
				DebugLog.i("TAG", "executing request " + httpget.getURI());
				// BasicResponseHandler throws for statuses of 300 and above, so such replies count
				// as failures here.
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(httpget,
						responseHandler);
				DebugLog.i("TAG",
						"----------------------------------------");
				radioStationsContent = responseBody;
				radioStatiosOriginalContent = responseBody;
				isSucceeded = true;
			} catch (Exception e) {

				DebugLog.i("TAG",
						"Exception got at getting the response from server ->"
								+ e);
				DebugLog.i("TAG",
						"Exception got at getting the response from server ->"
								+ e);
				DebugLog.i("TAG",
						"Exception got at getting the response from server ->"
								+ e);
				DebugLog.i("TAG",
						"Exception got at getting the response from server ->"
								+ e);
				DebugLog.i("TAG",
						"Exception got at getting the response from server ->"
								+ e);
				DebugLog.i("TAG",
						"Exception got at getting the response from server ->"
								+ e);
			}
			return isSucceeded;
		}

		@Override
		protected Void doInBackground(Boolean... urls) {

			try {

				
				// Bare names, so openFileInput and openFileOutput resolve them in the app's
				// private file storage.
				String fileName = new StringBuilder(CountryName)
						.append("_cameras.xml").toString();
				
				String fileName1 = new StringBuilder(CountryName)
						.append("_states.xml").toString();

				FileInputStream fis = null ;
				FileInputStream fis1 = null ;

				try {
					// Both opens share one try: if the cameras file is missing, the states file is
					// never opened and both are set to null. Both files are therefore fetched
					// again unless both were already present.
					fis = openFileInput(fileName);
					
					fis1 = openFileInput(fileName1);
				} catch (FileNotFoundException ee) {
					fis = null;
					fis1 = null;
					ee.printStackTrace();
				}

				// Logs only the file name, the part after the last slash of CamCountry.
				DebugLog.i("TAG",
						">>>>>>>>>>>Opening "
								+ CamCountry.substring(CamCountry
										.lastIndexOf("/") + 1));

				
				// need to check if the file is available if available then dont
				// download
				// if not then download
			
					if (fis1 == null) {

						// replaceAll swaps every "cameras" in the address, e.g.
						// ".../India/India_cameras.xml" becomes ".../India/India_states.xml".
						if (getRadioStationsResponse(CamCountry.replaceAll(
								"cameras", "states"))) {
							DebugLog.i("TAG",
										">>>>>>>>>>>Opening " + CountryName
												+ "_states.xml");

							FileOutputStream fos1 = openFileOutput(fileName1,
									MODE_PRIVATE);
							DebugLog.i("TAG",
										"BEGIN NEW CONTENT ->\n");
								DebugLog.i("TAG",
										"END NEW CONTENT ->\n");
								// Encoded as ISO-8859-1, so any character outside that set is
								// written as a '?' byte.
								fos1.write(radioStationsContent.getBytes("ISO8859_1")); 
								
								fos1.close();
								DebugLog.i("TAG",
										"<>>>>>>>>>>>>FileWriting is done succefully!!!\n");
						}

					} else {
						DebugLog.i("TAG", CountryName
								+ "_states.xml<>>>>>>>>>>>>File Already there!!!\n");
					}

					if (fis == null) {

						// Only reached after the states step, because getRadioStationsResponse
						// overwrites radioStationsContent on each call.
						if (getRadioStationsResponse(CamCountry)) {
							DebugLog.i("TAG",
									">>>>>>>>>>>Opening " + CountryName
											+ "_cameras.xml");

							FileOutputStream fos = openFileOutput(fileName,
									MODE_PRIVATE);

								DebugLog.i("TAG", "BEGIN NEW CONTENT ->\n");
								DebugLog.i("TAG", "END NEW CONTENT ->\n");
								
								fos.write(radioStationsContent.getBytes("ISO8859_1"));
								fos.close();
								DebugLog.i("TAG", "<>>>>>>>>>>>>FileWriting is done succefully!!!\n");
							
						}

					} else {
						DebugLog.i("TAG", CountryName
										+ "_cameras.xml<>>>>>>>>>>>>File Already there!!!\n");
					}

				

					}

			catch (Exception e) {
				// Any failure while downloading or writing is logged here, and the task simply
				// ends.
				DebugLog.e(e);
			}

			return null;
		}

	}

}
