/*
 * Shows the saved IP cameras from the favourites database as a checkable list, lets the user pick
 * which ones to watch, and opens the live view with the picked cameras. Each resume loads the
 * favourites cursor into parallel static vectors: one set holds every camera and the "Dummy" set
 * holds only the checked ones. When the table is empty, three built-in cameras are used instead.
 * The list adapter draws rows from these vectors, and each check-box change writes the new state
 * back to the database and updates the checked vectors. Menu items and dialogs add, delete, scan,
 * import cameras from an XML file and export them to one.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.solretra.android.dns.DataStore;
import com.solretra.android.dns.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements the long-click listener so that long-pressing a row opens the delete dialog through
 * onItemLongClick.
 */
public class UniversalDisplay extends ListActivity implements
		AdapterView.OnItemLongClickListener {
	
	private AdView adView;
    private AdRequest request;
	/**
	 * Row index of the camera icon tapped last; StartNextActivity sends it as the "POSITION"
	 * extra.
	 */
	static int POSITION;
	public static final String Location = "http://develop.example/Products/CountryRadios/LIVECAMS/searchapis/livecamssearch.php?Keyword=demo";
	/**
	 * Set to true only while CameraParser.main runs inside Dotheimort, then set back to false.
	 */
	static boolean flagforimport = false;
	/** The three built-in cameras, shown while no camera is saved. */
	static String Default_Cam_URL1 = "http://203.0.113.10/axis-cgi/mjpg/video.cgi?camera=1&amp;resolution=320x240";
	static String Default_Cam_URL2 = "http://203.0.113.11/axis-cgi/mjpg/video.cgi?camera=1&amp;resolution=320x240";
	static String Default_Cam_URL3 = "http://203.0.113.12/axis-cgi/mjpg/video.cgi?camera=1&resolution=320X240";

	/**
	 * Number of checked cameras. onResume sets it from the checked-name vector, each check-box tap
	 * adds or subtracts one, and Click_view recomputes it before using it.
	 */
	static int count = 0;
	/**
	 * Check state of the row whose icon was tapped last, or true right after a row is checked;
	 * StartNextActivity sends it as the "CHECK" extra.
	 */
	static boolean flag = true;
	/**
	 * One-based display numbers for the rows: index i holds i + 1.
	 * Show_Favourite_List_channel_View rebuilds it.
	 */
	public static int[] channelNumbers;
	/** Favourite list **/
	public static Vector<String> F_Channel_URL = null;
	/**
	 * The Dummy vectors (URL, name, user name, password) hold only the checked cameras. Index k in
	 * each of the four refers to the same camera, so every add or remove must touch all four.
	 */
	public static Vector<String> F_Dummy_Channel_URL = null;
	public static Vector<String> F_Channel_Name = null;
	public static Vector<String> F_Dummy_Channel_Name = null;
	/**
	 * Holds each camera's check state, "CHECKED" or "NOTCHECKED", read from cursor column 1, not a
	 * genre.
	 */
	public static Vector<String> F_Channel_Genre = null;
	public static Vector<String> F_Channel_CT = null;
	public static Vector<String> F_Channel_MType = null;
	public static Vector<String> F_UserName = null;
	public static Vector<String> F_Password = null;
	public static Vector<String> F_Dummy_UserName = null;
	public static Vector<String> F_Dummy_Password = null;

	public static Vector<String> GOd_Channel_Name_C = null;
	public static Vector<String> GOd_Channel_Genre_C = null;

	String Working_Url;
	ProgressDialog workProgress_UP;
	ProgressDialog workProgress_UP_F;
	String work_Progress = "Please wait while Loading ...";
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog. Each dialog needs its own
	 * value.
	 */
	final int DIALOG_WORK_PROG = 1291;
	final int DIALOG_WORK_PROG_F = 1999;
	final int DIALOG_LONG_CLICK = 111;
	final int DIALOG_MORE = 1221;
	final int DIALOG_FOR_RANDOM_CAMS = 1111;
	final int DIALOG_TEXT_ENTRY = 32;
	final int DIALOG_EXPORT_ENTRY = 23;
	final int DIALOG_NO_UNICAST = 3231;
	final int DIALOG_IMPORT = 3232;
	ProgressBar myPro = null;

	/**
	 * These Handlers are created while the activity object is built, so posted runnables run on
	 * that thread once the current callback returns.
	 */
	private Handler myUihandler = new Handler();
	final Handler my_UI_Handler_Channels = new Handler();
	private Cursor myChannelCursor_Favourite;
	String get_Url_Str = "";
	String get_Url_Info = "";
	String get_Url_Genre = "";
	String working_Url_ch = "";
	private String Radio_Name = "";
	ChannelEngine chEngne = null;

	private Menu mMenu_Add_Delete_favourites;
	Button liveview = null;
	Star_Checked_Ids star = null;

	/**
	 * When false, the heart icon in each row is hidden. Both branches of onResume set it to false.
	 */
	boolean FLAG_FOR_FAV_ICON = true;

	private Runnable dispChannel = new Runnable() {
		public void run() {
			setChannellistDisplay();
		}
	};

	/**
	 * Sets up the layout, the live-view button label and the long-click listener, and adds a
	 * banner ad. The emulator is registered as a test device when MyMediaEngine.adTest is set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adview);
		liveview = (Button) findViewById(R.id.Button_LIVEVIEW);
		liveview.setText("Show Live Views");
		getListView().setOnItemLongClickListener(this);
		star = new Star_Checked_Ids();
		// Resets the checked-camera counter for the new activity instance; onResume sets it again.
		count = 0;
		
		// Create the adView
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.LL_AdView);
        adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
        request = new AdRequest();
        if(MyMediaEngine.adTest){
        	request.addTestDevice(AdRequest.TEST_EMULATOR);
        }
        adView.loadAd(request);
        // Add the adView to it
        adLayout.addView(adView);

	}

	/**
	 * Returns the static vector itself, not a copy, so callers see later changes until the vectors
	 * are replaced on the next reload.
	 */
	public static Vector<String> getUrlsForLiveView() {
		return F_Dummy_Channel_URL;
	}

	public static Vector<String> getUserNamesLiveView() {
		return F_Dummy_UserName;
	}

	public static Vector<String> getPassWordsLiveView() {
		return F_Dummy_Password;
	}

	public static Vector<String> getNamesForLiveView() {
		return F_Dummy_Channel_Name;
	}

	/**
	 * Opens the database if needed, fetches the favourites cursor, then either loads stored
	 * cameras or installs the three built-in ones. Finally it wires the live-view button.
	 */
	protected void onResume() {
		super.onResume();
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(this);
		}
		DebugLog.i("$$$$$$$$$$$$$$$", "#########"
				+ MyMediaEngine.obj_DB_ArijaRadio);
		if (MyMediaEngine.obj_DB_ArijaRadio != null) {
			myChannelCursor_Favourite = MyMediaEngine.obj_DB_ArijaRadio
					.get_AllChannelsFavourited();
		}
		// Ties the cursor to the activity lifecycle so the platform deactivates and requeries it
		// along with the activity.
		startManagingCursor(myChannelCursor_Favourite);
		DebugLog.i("########################################",
				"if(0==myChannelCursor_Favourite.getCount())"
						+ myChannelCursor_Favourite.getCount());
		// A non-zero row count means stored cameras exist, so they are loaded from the database.
		if (0 != myChannelCursor_Favourite.getCount()) {
			FLAG_FOR_FAV_ICON = false;
			DebugLog.i("::::::::::::::::::::::::::::::::::;",
					"Toast testing ooooooachhhhh");
			Toast.makeText(this, "No Favourites To Show", Toast.LENGTH_LONG);
			// Rebuilds every vector from the cursor and posts the list refresh; the list redraws
			// after onResume returns.
			get_FavouriteChannels_Show();
			getListView().setSelector(R.drawable.list_item_selector);
			// count becomes the number of checked cameras; for example, 2 checked out of 5 gives
			// 2.
			if (F_Dummy_Channel_Name != null
					&& F_Dummy_Channel_Name.size() != 0)
				count = F_Dummy_Channel_Name.size();
		} else {
			// No favourites stored yet: show the default cameras
			FLAG_FOR_FAV_ICON = false;
			// Fresh vectors for the built-in cameras, three parallel entries each. All three are
			// NOTCHECKED, so the Dummy vectors stay empty.
			F_Channel_URL = new Vector<String>();
			F_Channel_Name = new Vector<String>();
			F_Channel_Genre = new Vector<String>();
			F_Dummy_Channel_Name = new Vector<String>();
			F_Dummy_Channel_URL = new Vector<String>();
			F_Dummy_UserName = new Vector<String>();
			F_Dummy_Password = new Vector<String>();
			F_UserName = new Vector<String>();
			F_Password = new Vector<String>();

			F_Channel_Genre.add("NOTCHECKED");
			F_Channel_Genre.add("NOTCHECKED");
			F_Channel_Genre.add("NOTCHECKED");
			F_Channel_Name.add("Bresica Italy");
			F_Channel_Name.add("Michigan University");
			F_Channel_Name.add("Acapulco Mexico");

			// These URLs keep "&amp;" as literal text. Export rewrites both "&amp;" and "&" to the
			// same escaped form.
			F_Channel_URL
					.add(Default_Cam_URL1);
			F_Channel_URL
					.add(Default_Cam_URL2);
			F_Channel_URL
					.add(Default_Cam_URL3);

			F_Dummy_UserName.add("");
			F_Dummy_UserName.add("");
			F_Dummy_UserName.add("");

			F_Dummy_Password.add("");
			F_Dummy_Password.add("");
			F_Dummy_Password.add("");

			F_UserName.add("");
			F_UserName.add("");
			F_UserName.add("");

			F_Password.add("");
			F_Password.add("");
			F_Password.add("");

			if (F_Dummy_Channel_Name != null
					&& F_Dummy_Channel_Name.size() != 0)
				count = F_Dummy_Channel_Name.size();

			// Posting defers numbering the rows and setting the adapter until the vectors above
			// are fully filled.
			my_Favourite_UI_Handler.post(Show_Favourite_List_channel_View);

			getListView().setSelector(R.drawable.list_item_selector);
		}

		DebugLog.i("::::::::::::::::::::::::::::::::::;", "No favourites found");
		// Button to handle Live view display logic
		liveview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						UniversalDisplay.this);
				builder1.setMessage(
						"Network Charges will apply check your wifi connection... Do you want to proceed?")
						.setCancelable(false)
						.setPositiveButton("yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {

										Click_view();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										dialog.cancel();
									}
								});

				final AlertDialog alert1 = builder1.create();
				alert1.show();
			}
		});

	}

	/**
	 * Logic to handle Live view Option
	 */
	public void Click_view() {
		DebugLog.i("On click of LIVE VIEW Button", ":::::::::" + count);
		// Recomputes count from the checked-name vector so the counter kept by the check boxes
		// does not matter here. For example, 9 checked shows the limit toast, 0 shows the select
		// toast, and 1 to 8 opens the live view.
		count = F_Dummy_Channel_Name.size();
		if (count > 8) {
			Toast.makeText(this,
					"YOU are selected more than 8,please deselect some cameras",
					Toast.LENGTH_LONG).show();
		} else {
			if (count > 0) {
				DebugLog.i("!!!!!!!!!!!!!!!!!!!!!!!!!!",
						">,,,,,,,,,,,,,,,,,," + F_Dummy_Channel_Name.size());
				for (int i = 0; i < F_Dummy_Channel_Name.size(); i++) {
					DebugLog.i(
							"on click event>>>>",
							i + "\t" + F_Dummy_Channel_Name.elementAt(i));
				}
				// MAXCNT is the size of the checked-name vector, as is count.
				LiveCamsApp1.MAXCNT = F_Dummy_Channel_Name.size();
				Intent intent = new Intent(this, LiveCamsApp1.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "selecte atleast one Camera to View",
						Toast.LENGTH_LONG).show();	
			}
		}
	}

	/**
	 * Logic to set Radio list
	 */
	private void setChannellistDisplay() {
		// Sets a new adapter, which reads the current static vectors.
		setListAdapter(new MyEfficientAdapter(this));

		getListView().setSelector(R.drawable.list_item_selector);
	}

	/**
	 * Remove Elements of the favourite lists
	 */
	void removeElements() {
		// Clears the URL, name, genre and CT vectors and drops the media-type vector. It expects
		// those vectors to exist whenever the name vector does.
		if (F_Channel_Name != null) {
			F_Channel_URL.removeAllElements();
			F_Channel_Name.removeAllElements();
			F_Channel_Genre.removeAllElements();
			F_Channel_CT.removeAllElements();
			F_Channel_MType = null;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Releases the banner ad view together with the activity.
		if (adView != null) {
			adView.destroy();
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop so each visible session is
		// counted once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Reads name, media type, genre and URL for the given position from chEngne's channel data.
	 * Each field stays "" when there is no engine or no data. A non-empty URL with an open
	 * database is only logged.
	 */
	private void add_Channel_ToFav(int arg_pos) {
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(this);
		}
		DebugLog.i("$$$$$$$$$$$$$$$", "#########"
				+ MyMediaEngine.obj_DB_ArijaRadio);

		Hashtable<String, String> chData = null;
		if (chEngne != null)
			chData = chEngne.getChannelData(arg_pos);

		String _ChannelName = "";
		if (chData != null)
			_ChannelName = chData.get("Name");

		String _MType = "";
		if (chData != null)
			_MType = chData.get("Mtype");

		String _Genre = "";
		if (chData != null)
			_Genre = chData.get("Genre");

		String _URL = "";
		if (chData != null)
			_URL = chData.get("Url");

		try {
			if (MyMediaEngine.obj_DB_ArijaRadio != null
					&& !_URL.equals("")) {
				DebugLog.i("Adding to FAV list", "[" + _URL + "]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final Runnable Show_Favourite_List_channel_View = new Runnable() {
		public void run() {
			// Numbers the rows 1 to n from the name vector; for example, three cameras give [1, 2,
			// 3]. getView reads this array by row index, so it must match the vector size before
			// the adapter is set.
			channelNumbers = new int[F_Channel_Name.size()];
			DebugLog.i("TAG", ":::" + channelNumbers.length);

			for (int i = 0; i < F_Channel_Name.size(); i++) {
				channelNumbers[i] = i + 1;

			}
			fill_set_Favourite_channel_ListItems();
		}
	};

	private void get_FavouriteChannels_Show() {
		// The progress dialog is only posted here; it appears after this method returns, in the
		// same queue as the cancel and refresh posted at the end.
		my_Favourite_UI_Handler.post(Show_Progress_Bar_F);

		DebugLog.i("$$$$$$$$$$$$$$$", "#########"
				+ MyMediaEngine.obj_DB_ArijaRadio);
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(this);
		}
		DebugLog.i("$$$$$$$$$$$$$$$", "#########"
				+ MyMediaEngine.obj_DB_ArijaRadio);

		if (MyMediaEngine.obj_DB_ArijaRadio != null) {
			myChannelCursor_Favourite = MyMediaEngine.obj_DB_ArijaRadio
					.get_AllChannelsFavourited();
		}
		// The vectors are rebuilt only when the database is open and the cursor is still usable;
		// otherwise the old vectors stay.
		if (MyMediaEngine.obj_DB_ArijaRadio != null
				&& !myChannelCursor_Favourite.isClosed()) {

			// New vector objects are assigned, so any caller still holding the old ones keeps the
			// previous contents.
			F_Channel_URL = new Vector<String>();
			F_Dummy_Channel_URL = new Vector<String>();
			F_Channel_Name = new Vector<String>();
			F_Dummy_Channel_Name = new Vector<String>();
			F_Channel_Genre = new Vector<String>();
			F_Channel_CT = new Vector<String>();
			F_Channel_MType = new Vector<String>();
			F_UserName = new Vector<String>();
			F_Dummy_UserName = new Vector<String>();
			F_Password = new Vector<String>();
			F_Dummy_Password = new Vector<String>();

			startManagingCursor(myChannelCursor_Favourite);
			DebugLog.i("########################################",
					"=============>>>" + myChannelCursor_Favourite.getCount());
			if (myChannelCursor_Favourite.getCount() > 0) {
				DebugLog.i("########################################",
						"=============>>>"
								+ myChannelCursor_Favourite.getCount());
				// Reads from the last cursor row back to the first, so the list shows rows in
				// reverse cursor order. For example, rows A, B, C become C, B, A, numbered 1, 2,
				// 3.
				if (myChannelCursor_Favourite.moveToLast()) {
					do {
						// Columns: 1 check state, 2 name, 3 CT, 4 media type, 5 URL, 6 user name, 7 password
						F_Channel_URL.add(myChannelCursor_Favourite
								.getString(5));
						// A checked row is also added to all four Dummy vectors in the same pass,
						// which keeps them aligned with each other.
						if (myChannelCursor_Favourite.getString(1)
								.equalsIgnoreCase("CHECKED")) {
							F_Dummy_Channel_URL.add(myChannelCursor_Favourite
									.getString(5));
							F_Dummy_Channel_Name.add(myChannelCursor_Favourite
									.getString(2));
							F_Dummy_UserName.add(myChannelCursor_Favourite
									.getString(6));
							F_Dummy_Password.add(myChannelCursor_Favourite
									.getString(7));
							DebugLog.i(
									"########################################",
									"===!!!!!!@@@@@@@@@#########$$$$$$$$$%%%%%%%%%%^^^^^^^^^^==========>>>5["
											+ myChannelCursor_Favourite
													.getString(5)
											+ "]6["
											+ myChannelCursor_Favourite
													.getString(6)
											+ "]7["
											+ myChannelCursor_Favourite
													.getString(7) + "]");
						}
						F_UserName.add(myChannelCursor_Favourite.getString(6));
						F_Password.add(myChannelCursor_Favourite.getString(7));
						F_Channel_Name.add(myChannelCursor_Favourite
								.getString(2));
						// Column 1, the check state, goes into the genre vector that getView uses
						// to set each check box.
						F_Channel_Genre.add(myChannelCursor_Favourite
								.getString(1));
						F_Channel_CT.add(myChannelCursor_Favourite.getString(3));
						F_Channel_MType.add(myChannelCursor_Favourite
								.getString(4));
					} while (myChannelCursor_Favourite.moveToPrevious());
				}
			}

		} else {
			DebugLog.i("In get_VisitedChannels", "obj_DB_Favourite == null");
		}

		// Posted after the show request, so the progress dialog is dismissed right after it
		// appears, and the list refresh follows.
		my_Favourite_UI_Handler.post(Cancel_Progress_Bar_F);

		my_Favourite_UI_Handler.post(Show_Favourite_List_channel_View);

	}

	public void fill_set_Favourite_channel_ListItems() {
		setListAdapter(new MyEfficientAdapter(this));
	}

	final Handler my_Favourite_UI_Handler = new Handler();
	final Runnable Show_Progress_Bar_F = new Runnable() {
		public void run() {
			progress_Show();
		}
	};
	final Runnable Cancel_Progress_Bar_F = new Runnable() {
		public void run() {
			progress_Stop();
		}
	};
	final Runnable Show_Progress_Bar = new Runnable() {
		public void run() {
			progress_Show();
		}
	};
	final Runnable Cancel_Progress_Bar = new Runnable() {
		public void run() {
			progress_Stop();
		}
	};

	private void progress_Show() {
		// showDialog creates the dialog through onCreateDialog the first time and reuses it after
		// that.
		showDialog(DIALOG_WORK_PROG);
	}

	private void progress_Stop() {
		// Does nothing if the dialog was never created; any exception from dismiss is ignored.
		try {
			if (workProgress_UP != null)
				workProgress_UP.dismiss();
		} catch (Exception e) {
		}
	}

	private void getChannelsAndDisplay(String arg_Country) {

	}

	protected Dialog onCreateDialog(final int dialogID) {
		// Progress dialogs are returned through result and all others through alert. An id with no
		// case returns null.
		Dialog result = null;
		DebugLog.i("onCreateDialog", "Dialog Create called...!");
		AlertDialog alert = null;
		switch (dialogID) {

		case DIALOG_LONG_CLICK: {
			// Item indexes follow the options array: 0 is "Delete" and 1 is "Cancel".
			alert = new AlertDialog.Builder(this)
					.setItems(options,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									if (which == 1) {
										// Do nothing ...
									} else if (which == 0) {
										DebugLog.i("", "which[" + which + "]");
										// listpos_Selected_add is -1 until a row is long-pressed,
										// so a negative value deletes nothing.
										if (listpos_Selected_add >= 0) {
											delete_Favourite_Channel(listpos_Selected_add);
										}
									} else if (which == 3) {
										DebugLog.i("", "which[" + which + "]");
										// -12121 deletes all favourites
										delete_Favourite_Channel(-12121);
									}

								}
							}).create();
		}
			break;
		case DIALOG_MORE: {
			// Index 0 leads to the import confirmation and index 1 to the export path prompt,
			// following the moreoptions order.
			alert = new AlertDialog.Builder(this)
					.setTitle("More")
					.setItems(moreoptions,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									 if (which == 0) {
										showDialog(DIALOG_IMPORT);
									} else if (which == 1) {
										showDialog(DIALOG_EXPORT_ENTRY);
									}

								}
							}).create();
		}

			break;
		case DIALOG_TEXT_ENTRY:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText e = ((EditText) textEntryView
					.findViewById(R.id.username_edit));
			// The path field is prefilled with the default file; Import passes whatever text the
			// user leaves there.
			e.setText("/sdcard/LiveCamApp1/cameras.xml");
			alert = new AlertDialog.Builder(this).setTitle("Import Cameras")
					.setView(textEntryView)
					.setPositiveButton("Import", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Dotheimort(e.getText().toString());
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							/* User clicked cancel so do some stuff */
						}
					}).create(); 
			break;

		case DIALOG_NO_UNICAST: {
			// The buttons are swapped on purpose: the positive button, labelled "Cancel", does
			// nothing, and the negative button, labelled "OK", deletes every camera.
			alert = new AlertDialog.Builder(this)
					.setTitle("Are you Sure to Want to Delete")
					.setMessage(
							"Clicked on OK,then your items will be perminantly deleted ")
					.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel request

								}
							})
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// -12121 deletes all favourites
									int pos_Selected_todel = -12121;
									DebugLog.i("Delete Favourite",
											"---Delete channel from favourite---["
													+ pos_Selected_todel + "]");
									// True for the fixed delete-all value, so the counter is reset
									// before the table is wiped.
									if (-1 != pos_Selected_todel) {
										count = 0;
										delete_Favourite_Channel(pos_Selected_todel);
									}
								}
							}).create();

		}
			break;
		case DIALOG_IMPORT: {
			// Choosing "Yes" only opens the path prompt; the delete happens later, inside
			// Dotheimort.
			alert = new AlertDialog.Builder(this)
					.setTitle("Import cameras")
					.setMessage(
							"would you like to import cameras? All previously assigned cameras will be deleted ")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showDialog(DIALOG_TEXT_ENTRY);
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							//User clicked cancel so do some stuff
						}
					}).create();
		}
			break;
		case DIALOG_EXPORT_ENTRY:
			LayoutInflater factory2 = LayoutInflater.from(this);
			final View textEntryView2 = factory2.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText e2 = ((EditText) textEntryView2
					.findViewById(R.id.username_edit));
			e2.setText("/sdcard/LiveCamApp1/cameras.xml");
			alert = new AlertDialog.Builder(this).setTitle("Export Cameras")
					.setView(textEntryView2)
					.setPositiveButton("Export", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								// An IOException is only printed, so a failed export shows no
								// toast.
								DotheExport(e2.getText().toString());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							/* User clicked cancel so do some stuff */
						}
					}).create();
			break;
		case DIALOG_WORK_PROG:
			// Indeterminate and not cancelable, so only progress_Stop closes it.
			workProgress_UP = new ProgressDialog(this);
			workProgress_UP.setMessage(work_Progress);
			workProgress_UP.setIndeterminate(true);
			workProgress_UP.setCancelable(false);
			result = workProgress_UP;
			break;
		case DIALOG_WORK_PROG_F:
			workProgress_UP_F = new ProgressDialog(this);
			workProgress_UP_F.setMessage(work_Progress);
			workProgress_UP_F.setIndeterminate(true);
			workProgress_UP_F.setCancelable(false);
			result = workProgress_UP_F;
			break;
		default:
			break;
		}

		return (result != null) ? result : alert;
	}

	public void Dotheimort(String Location) {

		DebugLog.i("::::::::::::::::::::::::::::::", "Location is{" + Location
				+ "}");
		File fileinsdcard = new File(Location);

		// File.length() returns 0 for a file that does not exist, so a missing path shows the
		// toast.
		if ((!fileinsdcard.exists()) && (fileinsdcard.length() == 0)) {
			DebugLog.i("File is Not found::::::::::::::::::::",
					"::::::::::::::::::::::::::::");
			Toast.makeText(this, "File  not found please give correct path",
					Toast.LENGTH_LONG).show();
		} else {
			DebugLog.i("File Dorinkindoch        ........", "::::::Dorikindi");
			if (MyMediaEngine.obj_DB_ArijaRadio == null) {
				MyMediaEngine.open_CompleteDB(this);
			}
			// All stored cameras are deleted before parsing, so imported cameras replace the list
			// instead of being added to it.
			MyMediaEngine.obj_DB_ArijaRadio.delete_Totla_FavouriteChannel();
			flagforimport = true;
			CameraParser.setcontext(this);
			CameraParser.main(Location);
			flagforimport = false;
			// Reloads the vectors and the list from the database after the import.
			get_FavouriteChannels_Show();
		}
	}

	public void DotheExport(String Location) throws IOException {
		// Always creates the fixed directory, even when the chosen path is somewhere else.
		File f = new File("/sdcard/LiveCamApp1");
		if (!f.exists())
			f.mkdir();

		DebugLog.i("::::::::::::::::::::::::::::::", "Location is{" + Location
				+ "}");
		File fileinsdcard = new File(Location);
		// The target file is created before the camera count is checked, so an empty export still
		// leaves an empty file.
		if (!fileinsdcard.exists()) {
			fileinsdcard.createNewFile();
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n");
		sb.append("<ipcameras>\n");

		// Loops by index over the name vector. The URL, user name and password vectors must be at
		// least as long.
		for (int p = 0; p < F_Channel_Name.size(); p++) {

			// Every camera is written with status "checked", whatever its stored check state.
			sb.append("<ipcamera status=\"checked\">\n");
			// Escape every '&' exactly once, also the ones already written as "&amp;"
			String s = F_Channel_URL.elementAt(p).replace("&amp;", "XXXXXX")
					.replace("&", "XXXXXX").replace("XXXXXX", "&amp;");
			DebugLog.i("::::::::::::::::::::::::::::::", "Location is{" + s
					+ "}");
			// The name goes inside a double-quoted attribute. For example "A & B" becomes "A &amp;
			// B".
			String name = String.valueOf(F_Channel_Name.elementAt(p))
					.replace("&", "&amp;").replace("\"", "&quot;")
					.replace("<", "&lt;");
			sb.append("<mandatorysettings name=\""
					+ name
					+ "\" vendor=\"A1\" model=\"B1\"/>\n");
			// jpegimageurl is a fixed value, not taken from the camera.
			sb.append("<publishsettings url=\"" + s
					+ "\" jpegimageurl=\"1111111@#@!\" />\n");
			// Advanced settings are fixed text. The stored user name and password are written as the name is.
			sb.append("<loginsettings username=\"" + F_UserName.elementAt(p).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
					+ "\" password=\"" + F_Password.elementAt(p).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"/>\n");
			sb.append("<advancedsettings channelnumber=\"xz\" camcodec=\"11111\" flipimage=\"true\" usessl=\"true\"/>\n");
			sb.append("<motionsettings sound=\"no\" vibration=\"no\"/>\n");
			sb.append("</ipcamera>");
		}
		sb.append("</ipcameras>");
		DebugLog.i(":::::::::::::::", "::::::::::" + sb.toString());

		// Writes only when at least one camera exists. For example, 3 cameras produce three
		// ipcamera elements inside ipcameras.
		if (F_Channel_Name.size() != 0) {
			FileOutputStream fos = new FileOutputStream(fileinsdcard);
			try {
				fos.write(sb.toString().getBytes());
			} finally {
				// The stream is closed even if the write throws; the exception still reaches the
				// caller.
				fos.close();
			}
			Toast.makeText(this, "Exported to " + Location, Toast.LENGTH_LONG)
					.show();
		} else
			Toast.makeText(this, "Exporting not Done", Toast.LENGTH_LONG)
					.show();
	}

	public void delete_Favourite_Channel(int arg_pos) {

		// A valid index deletes one camera by its URL. -12121 fails this range check and reaches
		// the delete-all branch below, so both branches never run for the same argument.
		if (F_Channel_URL != null && F_Channel_URL.size() > arg_pos
				&& arg_pos >= 0) {

			// For example, index 1 with three cameras deletes the camera stored under
			// F_Channel_URL[1] and then reloads the list. An empty URL skips the delete.
			String Channel_urlToDel = F_Channel_URL.elementAt(arg_pos);
			if (MyMediaEngine.obj_DB_ArijaRadio != null
					&& !Channel_urlToDel.equals("")) {
				DebugLog.i("GoingTODelete", "["
						+ F_Channel_Name.elementAt(arg_pos) + "]");
				MyMediaEngine.obj_DB_ArijaRadio
						.delete_FavouriteChannel(Channel_urlToDel);
				get_FavouriteChannels_Show();
			}
		}

		// -12121 deletes all favourites
		if (arg_pos == -12121) {
			if (MyMediaEngine.obj_DB_ArijaRadio != null) {
				MyMediaEngine.obj_DB_ArijaRadio.delete_Totla_FavouriteChannel();
				get_FavouriteChannels_Show();
			}
		}

	}

	/** Menu Option methods - START **/
	public boolean onCreateOptionsMenu(Menu myMenu) {
		MenuInflater inflateMenu = getMenuInflater();
		// Builds the options menu from the menu resource; onOptionsItemSelected handles the items.
		inflateMenu.inflate(R.menu.all_menuitems, myMenu);
		return true;
	}

	private void setMMenu_PlayList(Menu arg_mMenu_PlayList) {
		this.mMenu_Add_Delete_favourites = arg_mMenu_PlayList;
	}

	public Menu getMMenu_PlayList() {
		return mMenu_Add_Delete_favourites;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Returns true for every item, including ids not listed here.
		case R.id.Add_Camera:
			//Add Mycamera for My camera list
			Intent i = new Intent(this, Add_User_Channel.class);
			startActivity(i);
			break;
		case R.id.Delete_Favourite_Channel:
			showDialog(DIALOG_NO_UNICAST);
			break;
		case R.id.Scan_Channel:
			// An "Available" state is consumed (cleared) and opens MainActivity. Any other state
			// sets the LAN-scan flag and opens God_Live_Sources.
			if (DataStore.dns_state.equals("Available")) {
				DataStore.dns_state = "";
				startActivity(new Intent(this,
						MainActivity.class));
			} else {
				God_Live_Sources.SCANFORLAN = true;
				startActivity(new Intent(this,
						God_Live_Sources.class));
			}
			break;
		case R.id.Random_Cameras:
			showDialog(DIALOG_FOR_RANDOM_CAMS);
			break;
			
		case R.id.more:
			//Import and Export the camera
			showDialog(DIALOG_MORE);
			break;

		}
		return true;
	}

	/** Menu Option methods - END **/

	private void display_channelNotWorkMsg_Ch() {
	}

	final Runnable channel_notwork_Ch = new Runnable() {
		public void run() {
			display_channelNotWorkMsg_Ch();
		}
	};

	final Runnable start_Player_Channels = new Runnable() {
		public void run() {
			launchPlayer(working_Url_ch, get_Url_Genre, get_Url_Info);
		}
	};

	private void launchPlayer(String arg_url, String arg_genre, String arg_info) {

	}

	/**
	 * Caches a row's child views in the row's tag. getView fills only the channel text, icon,
	 * media-type text and check box.
	 */
	class ViewHolder {
		ImageView ChIconImv;
		TextView BRate_Text;
		TextView Channel_Text;
		TextView MType_Text;
		LinearLayout LL_chImage;
		LinearLayout LL_chDetal;
		ImageView ChIconImv2;
		CheckBox ch1;
	}

	/**
	 * Reads the static vectors on every call, so a refresh comes from a new adapter once the
	 * vectors are replaced.
	 */
	private class MyEfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyEfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The number of items in the list is determined by the number of
		 * channels in the favourite list.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Row count comes from the name vector; the genre, URL, user name and password vectors
			// must be at least as long.
			return F_Channel_Name.size();
		}

		/**
		 * Since the data comes from a list, just returning the index is
		 * sufficent to get at the data.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			/* A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row */
			final ViewHolder holder;
			/* When convertView is not null, we can reuse it directly, there is no need to reinflate it. We only inflate a new View when the weren't created before */
			if (convertView == null) {
				// Inflated with no parent, so the layout's root parameters are not applied from
				// the list.
				convertView = mInflater.inflate(R.layout.list_item_channel_img12, null); 
				holder = new ViewHolder();
				holder.Channel_Text = (TextView) convertView.findViewById(R.id.TextView01);
				holder.ChIconImv = (ImageView) convertView.findViewById(R.id.listImageView01);
				holder.MType_Text = (TextView) convertView.findViewById(R.id.TextView02);
				holder.ch1 = (CheckBox) convertView.findViewById(R.id.CheckBox01);
				// Associate the ViewHolder to the convertView
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DebugLog.i("Favourite Camres", "channel size:" + F_Channel_Name.size());
			if (F_Channel_Name.size() >= position) {
				// Names longer than 32 characters are cut to their first 31 characters plus "
				// ..."; for example, a 40-character name shows 31 characters and the ellipsis.
				if (F_Channel_Name.elementAt(position).length() > 32) {
					DebugLog.i("UniversalDisplay", "Channel text:" 
							+ F_Channel_Name.elementAt(position));
					holder.MType_Text.setText(F_Channel_Name.elementAt(position).substring(0, 31) 
							+ " ...");
					holder.Channel_Text.setText("" + channelNumbers[position]);
				} else {
					DebugLog.i("UniversalDisplay", "Channel text:" 
							+ F_Channel_Name.elementAt(position));
					holder.MType_Text.setText(F_Channel_Name.elementAt(position));
					holder.Channel_Text.setText("" + channelNumbers[position]);
				}
				holder.ChIconImv.setBackgroundResource(R.drawable.fav_red);
				if (!FLAG_FOR_FAV_ICON) {
					holder.ChIconImv.setVisibility(View.INVISIBLE);
				}
				// A tap on the icon records this row's check state and position and then opens
				// Add_listitem.
				holder.ChIconImv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						flag = holder.ch1.isChecked();
						POSITION = position;
						StartNextActivity();

					}
				});
				DebugLog.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<",
						"on  click done Favs");
				if (MyMediaEngine.obj_DB_ArijaRadio == null) {
					MyMediaEngine.open_CompleteDB(UniversalDisplay.this);
				}

				// Sets the box from the stored state before the new listener is attached. The
				// listener acts only on pressed boxes, so this call, even on a recycled row,
				// writes nothing.
				if (F_Channel_Genre.elementAt(position).equalsIgnoreCase(
						"NOTCHECKED")) {
					holder.ch1.setChecked(false);
				} else {
					holder.ch1.setChecked(true);
				}
				holder.ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
						// isPressed separates a user tap from setChecked calls made while rows are
						// bound.
						if (buttonView.isChecked()
								&& buttonView.isPressed()) {

							DebugLog.i("PodcastList_item:::", "Checked position:::"
									+ position);
							DebugLog.i("Podcast_sub_Item:::::",
									"Row inserted");
							star.setChecked_Id(position, position);
							flag = true;
							if (MyMediaEngine.obj_DB_ArijaRadio != null) {
								// Saves the checked state to the database with the row's name and
								// URL; the other arguments are empty.
								MyMediaEngine.obj_DB_ArijaRadio.add_ChannelToFavourite(
										"",
										"CHECKED",
										F_Channel_Name.elementAt(position),
										"",
										"",
										"",
										F_Channel_URL.elementAt(position),
										"",
										F_Channel_URL.elementAt(position),
										"", "", "", "", "",
										"", "", "", "");
							}
							// Updates the in-memory state so the row stays checked when it is
							// redrawn.
							F_Channel_Genre.set(position, "CHECKED");
							count = count + 1;
							// Appends to all four Dummy vectors together so they stay aligned.
							F_Dummy_Channel_Name.add(F_Channel_Name
									.elementAt(position));
							F_Dummy_Channel_URL.add(F_Channel_URL
									.elementAt(position));
							F_Dummy_UserName.add(F_UserName.elementAt(position));
							F_Dummy_Password.add(F_Password
									.elementAt(position));
						} else {
							if (buttonView.isPressed()
									&& !buttonView.isChecked()) {
								DebugLog.i("PodcastList_item:::",
										"UnChecked position:::" + position);
								DebugLog.i("Podcast_sub_Item:::::",
										"Row deleted");
								if (MyMediaEngine.obj_DB_ArijaRadio != null) {
									MyMediaEngine.obj_DB_ArijaRadio.add_ChannelToFavourite(
											"",
											"NOTCHECKED",
											F_Channel_Name
													.elementAt(position),
											"",
											"",
											"",
											F_Channel_URL
													.elementAt(position),
											"",
											F_Channel_URL
													.elementAt(position),
											"", "", "", "", "",
											"", "", "", "");
								}
								F_Channel_Genre.set(position, "NOTCHECKED");
								star.remove_Id(position);
								count = count - 1;
								// Entries are removed at this camera's index, so the four vectors stay aligned.
								int checkedPos = F_Dummy_Channel_URL.indexOf(F_Channel_URL.elementAt(position));
								// indexOf returns the first match or -1. For example, checked URLs
								// [u1, u3]: unchecking the u3 row gives 1, and index 1 is removed
								// from each vector.
								if (checkedPos >= 0) {
								F_Dummy_Channel_Name
										.remove(checkedPos);
								F_Dummy_Channel_URL.remove(checkedPos);
								F_Dummy_UserName
										.remove(checkedPos);
								F_Dummy_Password
										.remove(checkedPos);
								}
							}
						}

					}
				});
			} else
				DebugLog.i("Elements", "Size is 000000");
			return convertView;
		}
	}

	private void StartNextActivity() {
		// Add_listitem receives the check state as "CHECK" and the row index as "POSITION".
		Intent i = new Intent(UniversalDisplay.this, Add_listitem.class);
		DebugLog.i("###############", "#############" + flag);
		i.putExtra("CHECK", flag);
		DebugLog.i("###############", "#############" + POSITION);
		i.putExtra("POSITION", POSITION);
		startActivity(i);
	}

	final String WEB_STR = "WEB_STR";

	/**
	 * Order matters: the long-click handler maps index 0 to delete and index 1 to cancel.
	 */
	private String[] options = new String[] { "Delete", "Cancel" };

	/**
	 * Order matters: the more dialog maps index 0 to import and index 1 to export.
	 */
	private String[] moreoptions = new String[] { "Import cameras", "Export cameras" };

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		start_UniversalPlayer(position);
	}

	private void start_UniversalPlayer(int arg_pos) {

	}

	/**
	 * Row chosen by the last long press; -1 means none yet.
	 */
	int listpos_Selected_add = -1;

	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long id) {

		DebugLog.i("onLongClick()", "View here...position[" + position + "] id["
				+ id + "]");

		// Stores the row before showing the dialog, because the dialog's click handler reads this
		// field.
		listpos_Selected_add = position;
		showDialog(DIALOG_LONG_CLICK);
		// Returns false, so the long press is reported as not consumed.
		return false;
	}

}
