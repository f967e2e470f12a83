/*
 * Shows camera search results in a list and manages a favourites store alongside it. Each onResume
 * starts LoadCamerasInListView, which fills the shared ChannelEngine from MyMediaEngine.SearchUrl
 * when the engine is empty and builds ShowChVect as a list of engine indices. Back on the UI
 * thread, the task either finishes the screen when there are no results or installs
 * MyEfficientAdapter, whose rows read their text from the engine; tapping a row's heart icon
 * writes that camera to the favourites database. The options menu and a chain of dialogs reload
 * favourites into the parallel F_Channel_* vectors, delete them, replace them with eight generated
 * cameras, import them from an XML file through CameraParser, or export them as XML. Progress
 * dialogs and list refreshes are posted through Handlers bound to the main thread, and onDestroy
 * clears the engine so that the next screen parses again.
 */
package com.solretra.android.mlivecams;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class SearchResults extends ListActivity implements AdapterView.OnItemLongClickListener {

	public static final String Location = "http://develop.livecams.example/Products/CountryRadios/LIVECAMS/searchapis/livecamssearch.php?Keyword=demo";

	static int POSITION;
	String Working_Url;
	static boolean flag = true;
	private Cursor myChannelCursor_Favourite;
	private Menu mMenu_Add_Delete_favourites;
	public static Vector<String> GOd_Channel_Name_C = null,
			GOd_Channel_Genre_C = null;
	ProgressDialog workProgress_UP;
	ProgressDialog workProgress_UP_F;

	String work_Progress = "Please wait while Loading ...";

	final int DIALOG_WORK_PROG = 1291;
	final int DIALOG_WORK_PROG_F = 1999;
	ProgressBar myPro = null;

	private Handler myUihandler = new Handler();

	final Handler my_UI_Handler_Channels = new Handler();
	String get_Url_Str = "", get_Url_Info = "", get_Url_Genre = "",
			working_Url_ch = "";
	private String Radio_Name = "";

	/**
	 * Replaced rather than updated whenever results reload, because each adapter captures
	 * ShowChVect when it is built.
	 */
	MyEfficientAdapter myListAdapter = null;
	/**
	 * The camera store read by the loading task, the adapter and the dialogs. It is set in
	 * onCreate and cleared in onDestroy.
	 */
	ChannelEngine chEngne = null;

	/**
	 * Parallel favourite vectors: index p in each describes the same favourite, in reverse cursor
	 * order. They stay null until get_FavouriteChannels_Show first runs, and each run of it
	 * replaces all five.
	 */
	public Vector<String> F_Channel_URL = null,
			F_Channel_Name = null, F_Channel_Genre = null,
			F_Channel_CT = null, F_Channel_MType = null;
	private AdView adView;
	private AdRequest request;

	/**
	 * Engine indices of the rows to show, in list order. ChNameKeyword holds the camname of each
	 * index at the same position.
	 */
	Vector<Integer> ShowChVect = null;
	Vector<String> ChNameKeyword = null;
	private Runnable dispChannel = new Runnable() {
		@Override
		public void run() {

			setChannellistDisplay();
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so every Runnable posted here
	 * runs on the UI thread, in posting order.
	 */
	final Handler my_Favourite_UI_Handler = new Handler();
	final Runnable Show_Favourite_List_channel_View = new Runnable() {

		@Override
		public void run() {
			fill_set_Favourite_channel_ListItems();
		}
	};
	/**
	 * This and Show_Progress_Bar both open the same DIALOG_WORK_PROG dialog, and the two cancel
	 * Runnables both call progress_Stop, so the _F and plain variants behave alike.
	 */
	final Runnable Show_Progress_Bar_F = new Runnable() {

		@Override
		public void run() {
			progress_Show();
		}
	};
	final Runnable Cancel_Progress_Bar_F = new Runnable() {

		@Override
		public void run() {
			progress_Stop();
		}
	};

	final Runnable Show_Progress_Bar = new Runnable() {

		@Override
		public void run() {
			progress_Show();
		}
	};
	final Runnable Cancel_Progress_Bar = new Runnable() {

		@Override
		public void run() {
			progress_Stop();
		}
	};

	/**
	 * Ids passed to showDialog. onCreateDialog switches on them, so each must stay distinct.
	 */
	final int DIALOG_LONG_CLICK = 111;
	final int DIALOG_MORE = 1221;

	final int DIALOG_FOR_RANDOM_CAMS = 1111;
	final int DIALOG_TEXT_ENTRY = 32;
	final int DIALOG_EXPORT_ENTRY = 23;
	final int DIALOG_IMPORT = 3232;

	/**
	 * Item order matters: the long-click dialog treats index 0 as Delete and index 1 as Cancel.
	 */
	private String[] options = new String[] { "Delete", "Cancel" };
	/**
	 * Index 0 leads to the import confirmation and index 1 to the export path dialog.
	 */
	private String[] moreoptions = new String[] { "Import cameras",
			"Export cameras" };

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.adview);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		// The emulator is registered as a test device only when MyMediaEngine.adTest is set.
		if (MyMediaEngine.adTest) {
			request.addTestDevice(AdRequest.TEST_EMULATOR);
		}
		adView.loadAd(request);
		adLayout.addView(adView);

		chEngne = ChannelEngine.getChObj();
		Button liveview = (Button) findViewById(R.id.Button_LIVEVIEW);
		liveview.setText("Click on Heart to Favourite\n Go and select cameras to view");
		// The button shows only when SearchFlag is already set as this screen is created. onPause
		// clears the flag later.
		if (!MyMediaEngine.SearchFlag) {
			liveview.setVisibility(View.GONE);
		}
		liveview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchResults.this,
						com.solretra.android.mlivecams.UniversalDisplay.class);
				// The flag is set before leaving so the next screen sees a search in progress.
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing UniversalDisplay
				// in the task instead of stacking a new one.
				MyMediaEngine.SearchFlag = true;
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// An AsyncTask instance can run only once, so each resume starts a new one, and the list
		// is rebuilt every time the screen comes back.
		new LoadCamerasInListView().execute(true);

	}

	public class LoadCamerasInListView extends AsyncTask<Boolean, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {

			try {
				// progress bar stop
				my_Favourite_UI_Handler.post(Cancel_Progress_Bar);

				// ShowChVect is still null only when the first run failed before creating it. In
				// that case neither branch runs and no adapter is set.
				if (ShowChVect != null && ShowChVect.size() == 0) {
					Toast.makeText(SearchResults.this,
							"NO Results Found,please try another search parameters",
							Toast.LENGTH_SHORT).show();
					// After the toast the screen ends, so an empty search returns to the previous
					// activity.
					finish();
				} else if (ShowChVect != null && ShowChVect.size() != 0) {
					// A new adapter is needed here because the adapter reads ShowChVect only when
					// it is constructed.
					myListAdapter = new MyEfficientAdapter(SearchResults.this);
					setListAdapter(myListAdapter);
				}

				// These lines run after either branch, including just before finish takes effect.
				getListView().setSelector(R.drawable.list_item_selector);
				getListView().setTextFilterEnabled(true);

			} catch (Exception e) {
				DebugLog.e(e);
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. Because the dialog is posted, it opens
			// only after this callback returns.
			my_Favourite_UI_Handler.post(Show_Progress_Bar_F);
		}

		@Override
		protected Void doInBackground(Boolean... urls) {
			try
			{
				// Parsing happens only when the engine is empty, as it is after onDestroy cleared
				// it. A later resume of the same screen reuses the loaded cameras. Both SearchFlag
				// branches parse the same MyMediaEngine.SearchUrl.
				if (chEngne.getChannelSize() == 0) {
					if (MyMediaEngine.SearchFlag) {
						CameraParser.main(MyMediaEngine.SearchUrl);
					}
					else {
						CameraParser.main(MyMediaEngine.SearchUrl);

					}
				}
				showChannelsList();
				// The indices run 0 to size-1 in order, so a list position maps to the same engine
				// index. For example, with 3 channels the vector is [0, 1, 2].
				ShowChVect = new Vector<Integer>();
				ChNameKeyword = new Vector<String>();
				for (int i = 0; i < chEngne.getChannelSize(); i++) {
					ShowChVect.add(Integer.valueOf(i));

					Hashtable<String, String> chData = null;
					if (chEngne != null) {
						chData = chEngne.getChannelData(i);
					}
					String s = "";
					if (chData != null) {
						s = chData.get("camname");
					}
					ChNameKeyword.add(s);
				}
				setProgressBarVisibility(true);
				boolean postTweet = urls[0];
				DebugLog.i("RadioPlayerUI", "postTweet::");

			}
			catch (Exception e) {
				// Any failure is logged and the method still returns, so onPostExecute runs and
				// dismisses the progress dialog.
				DebugLog.e(e);
			}
			return null;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking is started here and stopped in onStop, so the two calls stay paired
		// across visibility changes.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void showChannelsList() {
	}

	private void gettingElements_Display() {
		// Builds the same vectors on a separate thread. doInBackground builds them itself and does
		// not call this, so no two threads fill them at once.
		Runnable par_show = new Runnable() {

			@Override
			public void run() {
				ShowChVect = new Vector<Integer>();
				ChNameKeyword = new Vector<String>();
				for (int i = 0; i < chEngne.getChannelSize(); i++) {
					ShowChVect.add(Integer.valueOf(i));

					Hashtable<String, String> chData = null;
					if (chEngne != null) {
						chData = chEngne.getChannelData(i);
					}
					String s = "";
					if (chData != null) {
						s = chData.get("camname");
					}
					ChNameKeyword.add(s);

				}
			}
		};
		new Thread(par_show).start();
	}

	private void setChannellistDisplay() {

		// A fresh adapter picks up the current ShowChVect, since an adapter captures that vector
		// when it is built.
		setListAdapter(new MyEfficientAdapter(SearchResults.this));
		getListView().setSelector(R.drawable.list_item_selector);

	}

	void removeElements() {

		// Only F_Channel_Name is tested, which relies on get_FavouriteChannels_Show creating all
		// five vectors together. MType is set to null rather than emptied.
		if (F_Channel_Name != null) {

			F_Channel_URL.removeAllElements();
			F_Channel_Name.removeAllElements();
			F_Channel_Genre.removeAllElements();
			F_Channel_CT.removeAllElements();
			F_Channel_MType = null;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		// Clearing the engine makes the next LoadCamerasInListView run parse its source again.
		MyMediaEngine.SearchFlag = false;
		chEngne.clearAllChannels();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause runs on every move away from this screen, including right after the liveview
		// button sets SearchFlag, so the flag is false again once this screen leaves the
		// foreground.
		if (MyMediaEngine.SearchFlag) {
			MyMediaEngine.SearchFlag = false;
		}
	}

	/**
	 * Reads the Name, Mtype, Genre and Url entries of engine row arg_pos, opening the database
	 * first if needed. With the database open and a non-empty url, it logs that url.
	 * DIALOG_FOR_RANDOM_CAMS calls it for rows 0 to 7.
	 */
	private void add_Channel_ToFav(int arg_pos) {
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(SearchResults.this);
		}
		DebugLog.i("$$$$$$$$$$$$$$$", "#########" + MyMediaEngine.obj_DB_ArijaRadio);
		Hashtable<String, String> chData = null;
		if (chEngne != null) {
			chData = chEngne.getChannelData(arg_pos);
		}
		String chName = "";
		if (chData != null) {
			chName = chData.get("Name");
		}
		String mtype = "";
		if (chData != null) {
			mtype = chData.get("Mtype");
		}
		String genre = "";
		if (chData != null) {
			genre = chData.get("Genre");
		}
		String url = "";
		if (chData != null) {
			url = chData.get("Url");
		}
		try {
			if (MyMediaEngine.obj_DB_ArijaRadio != null && !url.equals("")) {
				DebugLog.i("Adding to FAV list", "[" + url + "]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning false leaves the long click unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		return false;
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView Channel_Text;
		TextView MType_Text;
		TextView BRate_Text;

		TextView GENER_Text;
		TextView CT_Text;
		ImageView FAV_ICON;

	}

	private class MyEfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		// The rows this adapter is made with. A reload builds a new ShowChVect while this adapter
		// may still be shown, and a new adapter then shows it, so this count never changes unseen.
		private Vector<Integer> rows = ShowChVect;

		public MyEfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of search results.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// A null rows vector, as when no search has loaded yet, gives an empty list.
			if (rows != null)
				return rows.size();
			else
				return 0;
		}

		/**
		 * Returns the index itself.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			// The position itself is returned; getView fetches the row's data from the engine
			// through rows.
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder;
				boolean gen_View = false;
				// A recycled view without a ViewHolder tag is inflated again rather than reused.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
					if (holder == null) {
						gen_View = true;
					}
				}
				if (convertView == null || (convertView != null && gen_View)) {

					// Creates a ViewHolder and store references to the child
					// views we want to bind data to.
					convertView = mInflater.inflate(R.layout.list_item_channel, null);

					holder = new ViewHolder();
					holder.Channel_Text = (TextView) convertView
							.findViewById(R.id.Channel);
					holder.MType_Text = (TextView) convertView
							.findViewById(R.id.MediaType);

					holder.BRate_Text = (TextView) convertView
							.findViewById(R.id.Brate_textView);
					holder.CT_Text = (TextView) convertView
							.findViewById(R.id.CT_TextView);
					holder.GENER_Text = (TextView) convertView
							.findViewById(R.id.Gener_Text);
					holder.FAV_ICON = (ImageView) convertView
							.findViewById(R.id.listsImageView01);

					// Each shadow uses radius 2, an offset of 4 right and 4 down, and the
					// na_cooler color. It is set once per inflated row, and recycled rows keep it.
					holder.Channel_Text.setShadowLayer(2, 4, 4, convertView.getResources().getColor(R.color.na_cooler));
					holder.MType_Text.setShadowLayer(2, 4, 4, convertView.getResources().getColor(R.color.na_cooler));
					holder.BRate_Text.setShadowLayer(2, 4, 4, convertView.getResources().getColor(R.color.na_cooler));
					holder.CT_Text.setShadowLayer(2, 4, 4, convertView.getResources().getColor(R.color.na_cooler));
					holder.GENER_Text.setShadowLayer(2, 4, 4, convertView.getResources().getColor(R.color.na_cooler));
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Getting values from the channel engine and updating views
				int pos = rows.elementAt(position);
				Hashtable<String, String> chData = null;
				if (chEngne != null) {
					chData = chEngne.getChannelData(pos);
				}
				// camname shows in Channel_Text, camUrl in CT_Text, camstatus in BRate_Text, camid
				// in MType_Text and camcountry in GENER_Text. Each value stays empty when the
				// engine or row is missing, and a missing key gives null.
				String chName = "";
				if (chData != null) {
					chName = chData.get("camname");
				}
				String ct = "";
				if (chData != null) {
					ct = chData.get("camUrl");
				}
				String br = "";
				if (chData != null) {
					br = chData.get("camstatus");
				}
				String mtype = "";
				if (chData != null) {
					mtype = chData.get("camid");
				}
				String s = "";
				if (chData != null) {
					s = chData.get("camcountry");
				}
				DebugLog.i("Hai this is for testing", "chName=" + chName
						+ "\tct=" + ct + "\tbr=" + br + "\tmtype=" + mtype
						+ "\tgener" + s);
				// Final copies let the click listener keep this row's values. The listener is
				// replaced on every bind, so a recycled icon favourites the row it now shows.
				final String s1 = chName;
				final String s2 = ct;
				final String s3 = br;
				final String s4 = mtype;
				final String genre = s;
				holder.FAV_ICON.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DebugLog.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<","on  click done Favs");
						if (MyMediaEngine.obj_DB_ArijaRadio == null) {
							MyMediaEngine.open_CompleteDB(SearchResults.this);
						}
						DebugLog.i("{}{}{{}{}}{}",
								"^^^^^^^^^^^^^^^^^^^^^^^^^^^^<<<<<<<???????????\t0");
						if (MyMediaEngine.obj_DB_ArijaRadio != null) {
							DebugLog.i("{}{}{{}{}}{}",
									"^^^^^^^^^^^^^^^^^^^^^^^^^^^^<<<<<<<???????????\t1");
							DebugLog.i("Hai this is for testing", "chName="
									+ s1 + "\tct=" + s2 + "\tbr=" + s3
									+ "\tmtype=" + s4 + "\tgener" + genre);
							// The argument order is camid, the fixed status NOTCHECKED, camname,
							// camcountry, then camUrl in two slots, with the remaining slots
							// empty.
							MyMediaEngine.obj_DB_ArijaRadio
									.add_ChannelToFavourite(s4,
											"NOTCHECKED", s1, genre, "", "",
											s2, "", s2, "", "", "", "", "",
											"", "", "", "");
							Toast.makeText(
									SearchResults.this,
									"..: Channel :" + s1 + " Favourited :..",
									Toast.LENGTH_SHORT).show();

						}
					}
				});

				holder.Channel_Text.setText(chName);
				holder.CT_Text.setText(ct);
				holder.MType_Text.setText(mtype);

				// Status is written only when it is non-blank, so a recycled row keeps the status
				// text it last showed.
				if (br != null && !br.trim().equals("")) {
					holder.BRate_Text.setText(br);
				}
				holder.GENER_Text.setText(s);

			} catch (Exception e) {
				// On failure the view is still returned, possibly only partly bound.
				e.printStackTrace();
			}

			return convertView;
		}

		private void AddtheItemtoFavs() {

		}
	}

	private void getChannelsAndDisplay(final String locationparam) {

	}

	public void fill_set_Favourite_channel_ListItems() {
		// The adapter built here lists ShowChVect rows, not the F_ favourite vectors.
		setListAdapter(new MyEfficientAdapter(SearchResults.this));
	}

	private void progress_Show() {
		// showDialog builds the dialog once through onCreateDialog and then reuses it.
		// progress_Stop dismisses that same ProgressDialog through workProgress_UP.
		showDialog(DIALOG_WORK_PROG);
	}

	private void progress_Stop() {
		// Dismissal is skipped when the dialog was never created, and any exception from dismiss
		// is ignored.
		try {
			if (workProgress_UP != null) {
				workProgress_UP.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * showDialog calls this once per id and caches the result for the life of the activity. Setup
	 * done here, such as the prefilled path, therefore applies only when a dialog is first built.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		DebugLog.i("onCreateDialog", "Dialog Create called...!");
		switch (id) {
		case DIALOG_MORE:
			dialog = new AlertDialog.Builder(this)
					.setTitle("More")
					.setItems(moreoptions,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The chain runs More, then DIALOG_IMPORT's confirmation, then
									// DIALOG_TEXT_ENTRY. Export skips the confirmation and opens
									// its path dialog directly.
									if (which == 0) {
										// Import
										showDialog(DIALOG_IMPORT);
									}
									else if (which == 1) {
										showDialog(DIALOG_EXPORT_ENTRY);
									}
								}
							}).create();
			break;
		case DIALOG_FOR_RANDOM_CAMS:
			dialog = new AlertDialog.Builder(this)
					.setTitle("Assign Random Cameras")
					.setMessage(
							"Would you Like to Assign random public cameras?"
									+ "all previously assigned cameras will be deleted")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Replaces all favourites. The database favourites are
									// deleted, the engine is reset and refilled with eight rows
									// whose first fields are 1 to 8, each row is passed to
									// add_Channel_ToFav, and the favourites are reloaded. The loop
									// bound of 8 matches the eight rows added.
									MyMediaEngine.obj_DB_ArijaRadio
											.delete_Totla_FavouriteChannel();
									chEngne.allocateMemory();
									chEngne.clearAllChannels();
									chEngne.addChanneldata("1", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									chEngne.addChanneldata("2", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									chEngne.addChanneldata("3", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									chEngne.addChanneldata("4", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									chEngne.addChanneldata("5", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									chEngne.addChanneldata("6", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									chEngne.addChanneldata("7", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									chEngne.addChanneldata("8", "checked",
											"203.0.113.13", "80", "C", "D",
											"E", "F", "G", "H", "", "", "", "",
											"", "", "", "");
									for (int i = 0; i < 8; i++) {
										add_Channel_ToFav(i);
									}
									get_FavouriteChannels_Show();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).create();
			break;

		case DIALOG_LONG_CLICK:

			dialog = new AlertDialog.Builder(this)
					.setItems(options,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 1) {
										// user canceled
									}
									else if (which == 0) {
										DebugLog.i("", "which[" + which + "]");
										// code for the "Delete" button. Check where we are
										if (listpos_Selected_add >= 0) {
											delete_Favourite_Channel(listpos_Selected_add);
										}
									}
									else if (which == 3) {
										DebugLog.i("", "which[" + which + "]");
										// delete all favourites
										delete_Favourite_Channel(-12121);
									}
								}
							})
					.create();

			break;

		case DIALOG_EXPORT_ENTRY:
			LayoutInflater factory = LayoutInflater.from(this);
			// The export and import dialogs inflate the same text-entry layout. Each prefilled
			// path appears only when the dialog is first created, because the dialog is cached.
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText e2 = ((EditText) textEntryView
					.findViewById(R.id.username_edit));
			e2.setText("/sdcard/LiveCamApp1/arijacam.xml");
			dialog = new AlertDialog.Builder(SearchResults.this)
					.setTitle("Export Cameras")
					.setView(textEntryView)
					.setPositiveButton("Export",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									try {
										// An IOException from writing is printed, and the dialog
										// still closes.
										DotheExport(e2.getText().toString());
									}
									catch (IOException e) {
										e.printStackTrace();
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).create();
			break;

		case DIALOG_TEXT_ENTRY:
			LayoutInflater factor1 = LayoutInflater.from(this);
			final View textEntryView1 = factor1.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText e1 = ((EditText) textEntryView1
					.findViewById(R.id.username_edit));
			e1.setText("/sdcard/LiveCamApp1/arijacam.xml");
			dialog = new AlertDialog.Builder(SearchResults.this)
					.setTitle("Import Cameras")
					.setView(textEntryView1)
					.setPositiveButton("Import",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Dotheimort(e1.getText().toString());
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).create();
			break;

		case DIALOG_WORK_PROG_F:
			// Built like DIALOG_WORK_PROG but under its own id and field. progress_Show and
			// progress_Stop use only the DIALOG_WORK_PROG one.
			workProgress_UP_F = new ProgressDialog(this);
			workProgress_UP_F.setMessage(work_Progress);
			workProgress_UP_F.setIndeterminate(true);
			workProgress_UP_F.setCancelable(false);
			dialog = workProgress_UP_F;
			break;
		case DIALOG_WORK_PROG:
			workProgress_UP = new ProgressDialog(this);
			workProgress_UP.setMessage(work_Progress);
			workProgress_UP.setIndeterminate(true);
			// The dialog is not cancelable, so only progress_Stop closes it.
			workProgress_UP.setCancelable(false);
			dialog = workProgress_UP;
			break;
		case DIALOG_IMPORT:
			dialog = new AlertDialog.Builder(this)
					.setTitle("Import cameras")
					.setMessage(
							"would you like to import cameras? All previously assigned cameras will be deleted ")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									showDialog(DIALOG_TEXT_ENTRY);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).create();
			break;

		default:
			break;
		}
		return dialog;
	}

	public void Dotheimort(String Location) {
		DebugLog.i("::::::::::::::::::::::::::::::", "Location is{" + Location + "}");

		File fileinsdcard = new File(Location);
		// File.length returns 0 for a missing file, so this test is true exactly when the file
		// does not exist. An existing empty file goes to the import branch.
		if (!(fileinsdcard.exists()) && fileinsdcard.length() == 0) {
			DebugLog.i("File is Not found::::::::::::::::::::", "::::::::::::::::::::::::::::");
			Toast.makeText(SearchResults.this,
					"File is not found pls give correct path", Toast.LENGTH_LONG).show();
		}
		else {
			DebugLog.i("File Dorinkindoch        ........", "::::::Dorikindi");
			if (MyMediaEngine.obj_DB_ArijaRadio == null) {
				MyMediaEngine.open_CompleteDB(SearchResults.this);
			}
			MyMediaEngine.obj_DB_ArijaRadio.delete_Totla_FavouriteChannel();
			// CameraParser.main takes the chosen file path here, the same call that doInBackground
			// makes with the search URL.
			CameraParser.main(Location);
			get_FavouriteChannels_Show();

		}
	}

	public void DotheExport(String Location) throws IOException {
		// Opening this screen does not load the favourites, so they are read here.
		get_FavouriteChannels_Show();
		// mkdir makes only the last directory level. The path typed in the dialog may point
		// elsewhere, and its parent directory must already exist for createNewFile to succeed.
		File f = new File("/sdcard/LiveCamApp1");
		if (!f.exists()) {
			f.mkdir();
		}
		DebugLog.i("::::::::::::::::::::::::::::::", "Location is{" + Location + "}");

		File fileinsdcard = new File(Location);
		// A missing target file is created first. The target is then deleted and recreated empty,
		// and the XML is written to it.
		if (fileinsdcard.exists() || fileinsdcard.createNewFile()) {
			fileinsdcard.delete();
			fileinsdcard.createNewFile();

			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
			sb.append("\n");
			sb.append("<ipcameras>");
			sb.append("\n");
			// F_Channel_Name and F_Channel_Genre are of equal length; they are filled in lockstep
			// by get_FavouriteChannels_Show and the Add_Camera menu item.
			for (int p = 0; p < F_Channel_Name.size(); p++) {
				sb.append("<ipcamera status=\"checked\">");
				sb.append("\n");
				sb.append("<mandatorysettings name=\""
						+ escapeXml(F_Channel_Name.elementAt(p))
						+ "\" vendor=\"A1\" model=\"B1\"/>");
				sb.append("\n");
				sb.append("<publishsettings url=\""
						+ escapeXml(F_Channel_Genre.elementAt(p))
						+ "\" jpegimageurl=\"1111111@#@!\" />");
				sb.append("\n");
				sb.append("<loginsettings username=\"zasa\" password=\"leesare\"/>");
				sb.append("\n");
				sb.append("<advancedsettings channelnumber=\"xz\" camcodec=\"11111\" flipimage=\"true\" usessl=\"true\"/>");
				sb.append("\n");
				sb.append("<motionsettings sound=\"no\" vibration=\"no\"/>");
				sb.append("\n");
				sb.append("</ipcamera>");
			}
			sb.append("</ipcameras>");
			DebugLog.i(":::::::::::::::", "::::::::::" + sb.toString());
			// getBytes uses the platform default charset, which on Android is UTF-8, matching the
			// declared encoding. The finally block closes the stream even when write fails.
			FileOutputStream fos = new FileOutputStream(fileinsdcard);
			try {
				fos.write(sb.toString().getBytes());
			} finally {
				fos.close();
			}
		}
		else
			fileinsdcard.createNewFile();
	}

	// Escapes a value for use inside an XML attribute
	static String escapeXml(String value) {
		// A null value comes back as null, which the string concatenation in DotheExport writes as
		// the text null.
		if (value == null) {
			return null;
		}
		// "&" is replaced first so the entities added afterwards are not escaped again; for
		// example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * <pre>
	 * Method :: delete_Favourite_Channel
	 * 
	 * Method description::: It deletes the favourite channel at the given position,
	 * or all favourites when the position is -12121
	 * </pre>
	 */
	public void delete_Favourite_Channel(int arg_pos) {
		// Bounds are checked on F_Channel_URL while the name is read from F_Channel_Name, which
		// relies on the two being filled together. Positions index the reverse cursor order used
		// there.
		if (F_Channel_URL != null && F_Channel_URL.size() > arg_pos && arg_pos >= 0) {
			// The entry to delete is matched by the favourite's name string, and an empty name
			// deletes nothing.
			String Channel_urlToDel = F_Channel_Name.elementAt(arg_pos);
			if (MyMediaEngine.obj_DB_ArijaRadio != null && !Channel_urlToDel.equals("")) {
				DebugLog.i("GoingTODelete",
						"[" + F_Channel_Name.elementAt(arg_pos) + "]");
				MyMediaEngine.obj_DB_ArijaRadio
						.delete_FavouriteChannel(Channel_urlToDel);
				get_FavouriteChannels_Show();
			}
		}
		// -12121 fails the >= 0 test above, so it reaches only this delete-all branch.
		if (arg_pos == -12121 && MyMediaEngine.obj_DB_ArijaRadio != null) {
			MyMediaEngine.obj_DB_ArijaRadio.delete_Totla_FavouriteChannel();
			get_FavouriteChannels_Show();
		}
	}

	private void get_FavouriteChannels_Show() {
		// When this runs on the main thread, the three posts run after the method returns, in
		// order: show progress, dismiss it, then rebuild the list adapter.
		my_Favourite_UI_Handler.post(Show_Progress_Bar_F);
		DebugLog.i("$$$$$$$$$$$$$$$", "#########" + MyMediaEngine.obj_DB_ArijaRadio);
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(SearchResults.this);
		}
		DebugLog.i("$$$$$$$$$$$$$$$", "#########" + MyMediaEngine.obj_DB_ArijaRadio);
		if (MyMediaEngine.obj_DB_ArijaRadio != null) {
			myChannelCursor_Favourite = MyMediaEngine.obj_DB_ArijaRadio
					.get_AllChannelsFavourited();
		}

		// The database check short-circuits before the cursor is used, since the cursor is
		// assigned only when the database is open.
		if (MyMediaEngine.obj_DB_ArijaRadio != null
				&& !myChannelCursor_Favourite.isClosed()) {

			// The five vectors are replaced on each call, so rows added through Add_Camera are
			// dropped on the next reload.
			F_Channel_URL = new Vector<String>();
			F_Channel_Name = new Vector<String>();
			F_Channel_Genre = new Vector<String>();
			F_Channel_CT = new Vector<String>();
			F_Channel_MType = new Vector<String>();
			// startManagingCursor ties the cursor to the activity lifecycle, so Android
			// deactivates and closes it along with the activity.
			startManagingCursor(myChannelCursor_Favourite);
			DebugLog.i("########################################",
					"=============>>>"
							+ myChannelCursor_Favourite.getCount());

			if (myChannelCursor_Favourite.getCount() > 0) {
				DebugLog.i("########################################",
						"=============>>>"
								+ myChannelCursor_Favourite.getCount());
				// Walks from last to first, so the vectors hold rows in reverse cursor order, with
				// columns 0, 2, 5, 3 and 4 (id, name, url, vendor, model) mapped to URL, Name, Genre,
				// CT and MType; the export writes Name as the name and Genre as the url.
				if (myChannelCursor_Favourite.moveToLast()) {
					do {
						F_Channel_URL.add(myChannelCursor_Favourite
								.getString(0));
						F_Channel_Name.add(myChannelCursor_Favourite
								.getString(2));
						F_Channel_Genre.add(myChannelCursor_Favourite
								.getString(5));
						F_Channel_CT.add(myChannelCursor_Favourite.getString(3));
						F_Channel_MType.add(myChannelCursor_Favourite
								.getString(4));
					}
					while (myChannelCursor_Favourite.moveToPrevious());
				}
			}
		}
		else {
			DebugLog.i("In get_VisitedChannels", "obj_DB_Favourite == null");
		}
		my_Favourite_UI_Handler.post(Cancel_Progress_Bar_F);
		my_Favourite_UI_Handler.post(Show_Favourite_List_channel_View);
	}

	private void display_channelNotWorkMsg_Ch() {
	}

	/**
	 * Starts at -1, meaning no row. The Delete item in DIALOG_LONG_CLICK acts only on values of
	 * zero or more.
	 */
	int listpos_Selected_add = -1;
	final Runnable channel_notwork_Ch = new Runnable() {
		public void run() {
			display_channelNotWorkMsg_Ch();
		}
	};
	final Runnable start_Player_Channels = new Runnable() {
		public void run() {
			// The three URL fields are read when the Runnable runs, not when it was created.
			launchPlayer(working_Url_ch, get_Url_Genre, get_Url_Info);
		}
	};
	final String WEB_STR = "WEB_STR";

	private void launchPlayer(String working_Url_Ch2, String get_Url_Genre2,
			String get_Url_Info2) {
	}

	private void start_UniversalPlayer(int arg_pos) {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		start_UniversalPlayer(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu myMenu) {
		// Keeps the Menu so that getMMenu_PlayList can return it later.
		setMMenu_PlayList(myMenu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.all_menuitems, myMenu);
		 
		return false;
	}

	private void setMMenu_PlayList(Menu arg_mMenu_PlayList) {

		this.mMenu_Add_Delete_favourites = arg_mMenu_PlayList;
	}

	public Menu getMMenu_PlayList() {
		return this.mMenu_Add_Delete_favourites;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Fixed at -12121, so the Delete item always passes the -1 check and asks
		// delete_Favourite_Channel to delete every favourite.
		int pos_Selected_todel = -12121;
		switch (item.getItemId()) {
		case R.id.Add_Camera:
			// The F_ vectors are created by get_FavouriteChannels_Show, which runs first when this
			// screen has not loaded them yet.
			if (F_Channel_URL == null) {
				get_FavouriteChannels_Show();
			}
			// The placeholder row goes into all five vectors so their indices stay aligned for
			// export and delete.
			F_Channel_URL.add(" ");
			F_Channel_Name.add("New Camera");
			F_Channel_Genre.add(" ");
			F_Channel_CT.add(" ");
			F_Channel_MType.add(" ");
			// The list refresh is posted, so it happens after this handler returns.
			my_Favourite_UI_Handler.post(Show_Favourite_List_channel_View);
			break;
		case R.id.Delete_Favourite_Channel:
		{
			DebugLog.i("Delete Favourite", "---Delete channel from favourite---[" + pos_Selected_todel + "]");
			if (-1 != pos_Selected_todel) {
				delete_Favourite_Channel(pos_Selected_todel);
			}
		}
			break;
		case R.id.Random_Cameras:
			showDialog(DIALOG_FOR_RANDOM_CAMS);
			break;
		case R.id.more:
			showDialog(DIALOG_MORE);
			break;
		}
		return true;

	}
}
