/*
 * Shows a list of cameras held by the shared ChannelEngine and keeps a favourites list in the
 * database that MyMediaEngine opens. Each onResume starts LoadCamerasInListView: on a worker
 * thread it reads the camera source into the engine when the engine is empty and builds
 * ShowChVect, which maps list rows to engine indexes, and on the UI thread it installs a fresh
 * MyEfficientAdapter. Tapping a row's heart icon writes that camera to the favourites table.
 * get_FavouriteChannels_Show reads the table into five static, index-aligned F_Channel_* vectors,
 * which the options menu uses for adding, deleting, random assignment and XML export or import.
 * Each menu action opens a numbered dialog built in onCreateDialog. The progress dialog is shown
 * and closed by runnables posted to a Handler on the UI thread.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Stadiums extends ListActivity implements AdapterView.OnItemLongClickListener {

	static int POSITION;
	static boolean flag = true;
	String Working_Url;

	private String Radio_Name = "";

	MyEfficientAdapter myListAdapter = null;
	// Getting the instance of the ChannelEngine....
	ChannelEngine chEngne = null;

	/**
	 * Row-to-engine-index table built on each load. It is replaced with a new Vector rather than
	 * cleared.
	 */
	Vector<Integer> ShowChVect = null;
	/**
	 * The camname of each row, in the same order as ShowChVect. It is an empty string where the
	 * engine has no data for that index.
	 */
	Vector<String> ChNameKeyword = null;
	/**
	 * Wraps setChannellistDisplay so it can be posted to a Handler and run on the UI thread.
	 */
	private Runnable dispChannel = new Runnable() {
		@Override
		public void run() {
			setChannellistDisplay();
		}
	};

	public Stadiums() {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adview);
		// chEngne must be set here, before onResume starts the load task that reads it in
		// doInBackground.
		chEngne = ChannelEngine.getChObj();
		setContentView(R.layout.adview);

		Button liveview = (Button) findViewById(R.id.Button_LIVEVIEW);
		liveview.setText("Click on Heart to Favourite\n Go and select cameras to view");
		// The button is hidden, but its listener stays attached, so making it visible is enough to
		// enable it.
		liveview.setVisibility(View.GONE);
		liveview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyMediaEngine.SearchFlag = true;
				Intent returnIntent = new Intent(Stadiums.this,
						UniversalDisplay.class);
				// With CLEAR_TOP, an existing UniversalDisplay in the task is brought forward and
				// the activities above it are finished, rather than a second instance being
				// stacked.
				returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(returnIntent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list is rebuilt after other screens
		// change the engine. The true argument arrives in doInBackground as arg0[0].
		new LoadCamerasInListView().execute(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so that analytics sees each visible period of this
		// screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void showChannelsList() {
	}

	/**
	 * This is to get the elements to display to the UI from the Parser to fill
	 * the ListView
	 */
	private void gettingElements_Display() {
		// Builds the same row and name vectors as LoadCamerasInListView.doInBackground, but on a
		// plain new thread, and installs no adapter afterwards.
		Runnable par_show = new Runnable() {

			@Override
			public void run() {
				ShowChVect = new Vector<Integer>();
				ChNameKeyword = new Vector<String>();
				for (int i = 0; i < chEngne.getChannelSize(); i++) {
					ShowChVect.add(i);
					Hashtable<String, String> ht = null;
					if (chEngne != null) {
						ht = chEngne.getChannelData(i);
					}
					String chName = "";
					if (ht != null) {
						chName = ht.get("camname");
					}

					ChNameKeyword.add(chName);
				}
			}
		};
		new Thread(par_show).start();
	}

	private void setChannellistDisplay() {
		// A new adapter takes a reference to whatever ShowChVect holds at this moment.
		setListAdapter(new MyEfficientAdapter(this));
		this.getListView().setSelector(R.drawable.list_item_selector);
	}

	void removeElements() {
		// Empties the shared favourite vectors in place, so every holder of them sees them empty.
		// The media-type vector is dropped instead and is recreated by the next
		// get_FavouriteChannels_Show.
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
		// Resets the flag that the live-view button sets before opening UniversalDisplay.
		MyMediaEngine.SearchFlag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Looks up the channel at the given position and logs its URL for the
	 * favourite list.
	 * 
	 * @param arg_pos
	 */
	private void add_Channel_ToFav(int arg_pos) {
		// Opens the database on first use, so a favourite can be added before any other screen has
		// opened it.
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(this);
		}
		DebugLog.i("$$$$$$$$$$$$$$$", "#########"
				+ MyMediaEngine.obj_DB_ArijaRadio);
		Hashtable<String, String> ht = null;
		if (chEngne != null) {
			ht = chEngne.getChannelData(arg_pos);
		}
		String Channel_Name = "";
		if (ht != null) {
			Channel_Name = ht.get("Name");
		}
		String Channel_MType = "";
		if (ht != null) {
			Channel_MType = ht.get("Mtype");
		}
		String Channel_Genre = "";
		if (ht != null) {
			Channel_Genre = ht.get("Genre");
		}
		String Channel_URL = "";
		if (ht != null) {
			Channel_URL = ht.get("Url");
		}
		// When ht has no "Url" entry, Channel_URL is null and the equals call throws. The catch
		// prints the stack trace and the method returns.
		try {
			if (MyMediaEngine.obj_DB_ArijaRadio != null && Channel_URL.equals("") == false) {
				DebugLog.i("Adding to FAV list", "[" + Channel_URL + "]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function fetches all the channels to Show in the Favourite List
	 */
	private void get_FavouriteChannels_Show() {
		// When this runs on the UI thread, as it does from menu and dialog handlers, all three
		// posts queue behind it. The progress dialog therefore appears and is dismissed only after
		// the reading below has finished.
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
		if (MyMediaEngine.obj_DB_ArijaRadio != null
				&& myChannelCursor_Favourite.isClosed() == false) {
			// New vectors replace the static ones on every call, so an earlier reference to the
			// old vectors keeps the old contents.
			F_Channel_URL = new Vector<String>();
			F_Channel_Name = new Vector<String>();
			F_Channel_Genre = new Vector<String>();
			F_Channel_CT = new Vector<String>();
			F_Channel_MType = new Vector<String>();

			// Lets the activity manage the cursor with its lifecycle, deactivating it on stop and
			// closing it on destroy.
			startManagingCursor(myChannelCursor_Favourite);
			DebugLog.i("########################################",
					"=============>>>" + myChannelCursor_Favourite.getCount());
			if (myChannelCursor_Favourite.getCount() > 0) {
				DebugLog.i("########################################",
						"=============>>>" + myChannelCursor_Favourite.getCount());
				// Walks from the last row to the first, so the vectors hold favourites in reverse
				// cursor order: rows A, B, C become C, B, A. Columns 0, 2, 5, 3 and 4 feed URL,
				// Name, Genre, CT and MType.
				if (myChannelCursor_Favourite.moveToLast()) {
					do {
						F_Channel_URL.add(myChannelCursor_Favourite.getString(0));
						F_Channel_Name.add(myChannelCursor_Favourite.getString(2));
						F_Channel_Genre
								.add(myChannelCursor_Favourite.getString(5));
						F_Channel_CT.add(myChannelCursor_Favourite.getString(3));
						F_Channel_MType
								.add(myChannelCursor_Favourite.getString(4));
					} while (myChannelCursor_Favourite.moveToPrevious());
				}
			}
		} else {
			DebugLog.i("In get_VisitedChannels", "obj_DB_Favourite == null");
		}

		my_Favourite_UI_Handler.post(Cancel_Progress_Bar_F);
		// Posted after the cancel runnable on the same Handler, so the list is rebuilt only after
		// the dialog is dismissed.
		my_Favourite_UI_Handler.post(Show_Favourite_List_channel_View);
	}

	/**
	 * Holds the latest favourites query. Each call replaces it.
	 */
	private Cursor myChannelCursor_Favourite;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread.
	 */
	final Handler my_Favourite_UI_Handler = new Handler();

	final Runnable Show_Favourite_List_channel_View = new Runnable() {
		@Override
		public void run() {
			fill_set_Favourite_channel_ListItems();
		}

	};

	public void fill_set_Favourite_channel_ListItems() {
		// The adapter reads rows from ShowChVect and ChannelEngine, not from the F_Channel_*
		// vectors, so this redraws the row set of the last load.
		setListAdapter(new MyEfficientAdapter(this));
	}

	/**
	 * Both _F runnables drive the same DIALOG_WORK_PROG dialog as Show_Progress_Bar and
	 * Cancel_Progress_Bar, so either pair can close what the other opened.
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

	/**
	 * Read by CameraParser.main in doInBackground when the engine holds no channels. Dotheimort
	 * and DotheExport take a parameter with the same name that hides this field.
	 */
	public static String Location = "http://cams.example/Products/CountryRadios/LIVECAMS/searchapis/livecamssearch.php?Keyword=example";

	String work_Progress = "Please wait while Loading ...";
	/**
	 * Each dialog ID must be distinct, because onCreateDialog picks its branch by this value.
	 */
	final int DIALOG_WORK_PROG = 1291;
	final int DIALOG_WORK_PROG_F = 1999;
	/**
	 * Assigned in onCreateDialog. showDialog creates a dialog only the first time an ID is shown
	 * and reuses it afterwards, so this stays the instance that progress_Stop dismisses.
	 */
	ProgressDialog workProgress_UP = null;
	ProgressDialog workProgress_UP_F = null;
	ProgressBar myPro = null;

	private Handler myUihandler = new Handler();
	final Handler my_UI_Handler_Channels = new Handler();
	private Menu mMenu_Add_Delete_favourites;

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

	private void progress_Show() {
		showDialog(DIALOG_WORK_PROG);
	}

	private void progress_Stop() {
		// Does nothing when the dialog was never created. Any exception from dismiss is ignored.
		try {
			if (workProgress_UP != null)
				workProgress_UP.dismiss();
		} catch (Exception e) {

		}
	}

	private void getChannelsAndDisplay(String arg_Country) {
	}

	final int DIALOG_LONG_CLICK = 111;
	final int DIALOG_MORE = 1221;
	final int DIALOG_FOR_RANDOM_CAMS = 1111;
	final int DIALOG_TEXT_ENTRY = 32;
	final int DIALOG_EXPORT_ENTRY = 23;
	final int DIALOG_IMPORT = 3232;
	/**
	 * Indexes are what the long-click handler switches on: 0 deletes and 1 cancels.
	 */
	private String options[] = { "Delete", "Cancel" };
	/**
	 * Index 0 leads to DIALOG_IMPORT and index 1 to DIALOG_EXPORT_ENTRY.
	 */
	private String moreoptions[] = { "Import cameras", "Export cameras" };

	@Override
	protected Dialog onCreateDialog(int dialogID) {
		Dialog dialog = null;
		DebugLog.i("onCreateDialog", "Dialog Create called...!");

		switch (dialogID) {

		case DIALOG_EXPORT_ENTRY: {

			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText e2 = ((EditText) textEntryView
					.findViewById(R.id.username_edit));
			// The path field is filled with the same default location that DotheExport writes to.
			e2.setText("/sdcard/LiveCamApp1/exportcam.xml");
			dialog = new AlertDialog.Builder(this)
					.setTitle("Export Cameras")
					.setView(textEntryView)
					.setPositiveButton(
							"Export",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									try {
										// An IOException from the export is only printed, and no
										// message reaches the user.
										DotheExport(e2.getText().toString());
									} catch (IOException e) {
										e.printStackTrace();
									}

								}
							})
					.setNegativeButton(
							"Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}

		case DIALOG_TEXT_ENTRY: {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText e1 = ((EditText) textEntryView
					.findViewById(R.id.username_edit));
			e1.setText("/sdcard/LiveCamApp1/exportcam.xml");
			dialog = new AlertDialog.Builder(this)
					.setTitle("Import Cameras")
					.setView(textEntryView)
					.setPositiveButton("Import",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Dotheimort(e1.getText().toString());
								}
							})
					.setNegativeButton(
							"Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}

		case DIALOG_LONG_CLICK: {
			// Item indexes follow options: 0 deletes the favourite at listpos_Selected_add when
			// one is set, and 1 only closes the list.
			return new AlertDialog.Builder(this)
					.setItems(options, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialogInterface,
								int i) {

							switch (i) {

							case 1: {
								break;
							}
							case 0: {
								DebugLog.i("", "which[" + i + "]");
								if (listpos_Selected_add >= 0) {
									delete_Favourite_Channel(listpos_Selected_add);

								}
								break;
							}

							case 3: {
								DebugLog.i("", "which[" + i + "]");
								delete_Favourite_Channel(Delete_All);
								break;
							}
							}
						}
					}).create();
		}
		case DIALOG_FOR_RANDOM_CAMS: {
			return new AlertDialog.Builder(
					Stadiums.this)
					.setTitle("Assign Random Cameras")
					.setMessage(
							"Would you Like to Assign random public cameras?all previously assigned cameras will be deleted")

					.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MyMediaEngine.obj_DB_ArijaRadio
									.delete_Totla_FavouriteChannel();
							// allocateMemory and then clearAllChannels leave the engine empty, so
							// the eight entries below take indexes 0 to 7, which the loop that
							// follows relies on.
							chEngne.allocateMemory();
							chEngne.clearAllChannels();
							chEngne.addChanneldata("1", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							chEngne.addChanneldata("2", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							chEngne.addChanneldata("3", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							chEngne.addChanneldata("4", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							chEngne.addChanneldata("5", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							chEngne.addChanneldata("6", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							chEngne.addChanneldata("7", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							chEngne.addChanneldata("8", "checked",
									"203.0.113.13", "80",
									"C", "D",
									"E", "F",
									"G", "H",
									"", "", "",
									"", "", "",
									"", "");
							// The bound 8 matches the eight addChanneldata calls above. Each index
							// is passed to add_Channel_ToFav.
							for(int i=0;i<8;i++) {
								add_Channel_ToFav(i);
							}
							
									
									// Rereads the favourites table and redraws the list after the
									// reset.
									get_FavouriteChannels_Show();
									
									
								}
							})

					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		}

		// Chains into the other dialogs. Import goes to the DIALOG_IMPORT confirmation, then to
		// DIALOG_TEXT_ENTRY for the path, then to Dotheimort. Export goes to DIALOG_EXPORT_ENTRY
		// and then to DotheExport.
		case DIALOG_MORE: {
			return new AlertDialog.Builder(this)
					.setTitle("More")
					.setItems(moreoptions,
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialogInterface, int i) {

									if (i == 0) {
										showDialog(DIALOG_IMPORT);
									} else if (i == 1) {
										showDialog(DIALOG_EXPORT_ENTRY);
									}

								}
							}).create();
		}
		case DIALOG_WORK_PROG: {
			workProgress_UP = new ProgressDialog(this);
			workProgress_UP.setMessage(work_Progress);
			workProgress_UP.setIndeterminate(true);
			// Not cancelable, so the back key leaves it open and only progress_Stop closes it.
			workProgress_UP.setCancelable(false);
			dialog = workProgress_UP;
			break;
		}
		case DIALOG_IMPORT: {
			return new AlertDialog.Builder(
					Stadiums.this)
					.setTitle("Import cameras")
					.setMessage(
							"would you like to import cameras? All previously assigned cameras will be deleted ")

					.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showDialog(DIALOG_TEXT_ENTRY);
								}
							})

					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

		}
		case DIALOG_WORK_PROG_F: {
			// Same settings as DIALOG_WORK_PROG, kept in its own field.
			workProgress_UP_F = new ProgressDialog(this);
			workProgress_UP_F.setMessage(work_Progress);
			workProgress_UP_F.setIndeterminate(true);
			workProgress_UP_F.setCancelable(false);
			dialog = workProgress_UP_F;
			break;
		}

		}
		return dialog;
	}

	public void Dotheimort(String Location) {
		DebugLog.i("::::::::::::::::::::::::::::::", "Location is{"+Location+"}");
		File fileinsdcard = new File(Location);
		// File.length returns 0 for a path that does not exist, so this branch is taken exactly
		// when the file is missing.
		if (!fileinsdcard.exists() && fileinsdcard.length() == 0) {
			DebugLog.i("File is Not found::::::::::::::::::::","::::::::::::::::::::::::::::");
			Toast.makeText(Stadiums.this,
					"File is not found pls give correct path", Toast.LENGTH_LONG).show();

		} else {
			DebugLog.i("File Dorinkindoch        ........", "::::::Dorikindi");
			if (MyMediaEngine.obj_DB_ArijaRadio == null) {
				MyMediaEngine.open_CompleteDB(this);
			}
			// Every favourite is deleted before the file is handed to CameraParser.main, so a
			// parse that yields nothing leaves the favourites empty.
			MyMediaEngine.obj_DB_ArijaRadio
					.delete_Totla_FavouriteChannel();
			CameraParser.main(Location);
			
			
			get_FavouriteChannels_Show();
		}
	}

	/**
	 * Export the current channels in the list to a file..!
	 * 
	 * @param Location
	 * @throws IOException
	 */
	public void DotheExport(String Location) throws IOException {
		// Opening this screen does not load the favourites, so they are read here.
		get_FavouriteChannels_Show();
		File f = new File("/sdcard/LiveCamApp1"); // create dir to store the
													// xml file.!
		if (!f.exists()) {
			// mkdir creates only the last path level.
			f.mkdir();
		}
		DebugLog.i("::::::::::::::::::::::::::::::", "Location is{"+Location+"}");
		File fileinsdcard = new File(Location);
		// A missing target is created first. The target is then deleted and recreated empty, and
		// the content is written to it.
		if (fileinsdcard.exists() || fileinsdcard.createNewFile()) {
			fileinsdcard.delete();
			fileinsdcard.createNewFile();

			StringBuffer sb = new StringBuffer(); // create streambuffer to
													// write to file.!

			sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<ipcameras>\n");
			// Name and Genre are read at the same index p, which relies on
			// get_FavouriteChannels_Show filling the vectors together. With two favourites, two
			// ipcamera elements are written, and each Genre value becomes the url attribute.
			for (int p = 0; p < F_Channel_Name.size(); p++) {
				sb.append("<ipcamera status=\"");
				sb.append("checked");
				sb.append("\">\n");
				sb.append("<mandatorysettings " + "name=\""
						+ SearchResults.escapeXml(F_Channel_Name.elementAt(p))
						+ "\" vendor=\"A1\" model=\"B1\"/>\n");
				sb.append("<publishsettings " + "url=\""
						+ SearchResults.escapeXml(F_Channel_Genre.elementAt(p))
						+ "\" jpegimageurl=\"1111111@#@!\" />\n");
				
				// These login, advanced and motion values are fixed text, identical for every
				// exported camera.
				sb.append("<loginsettings "
						+ "username=\"demo_user\" password=\"PASSWORD_PLACEHOLDER\"/>\n");
				
				sb.append("<advancedsettings "
						+ "channelnumber=\"xz\" camcodec=\"11111\" flipimage=\"true\" usessl=\"true\"/>\n");

				sb.append("<motionsettings "
						+ "sound=\"no\" vibration=\"no\"/>\n");
				
				sb.append("</ipcamera>");

			}
			sb.append("</ipcameras>");
			DebugLog.i(":::::::::::::::", "::::::::::" + sb.toString());

			FileOutputStream fos = new FileOutputStream(fileinsdcard);

			try {
				// getBytes uses the platform default charset, which is UTF-8 on Android and
				// matches the encoding declared in the header.
				fos.write(sb.toString().getBytes());
			} finally {
				// The stream is closed even when write throws, and the exception then reaches the
				// caller.
				fos.close();
			}

		} else {

			// Reached when the file is absent and could not be created. Nothing is written in this
			// case.
			fileinsdcard.createNewFile();
		}

	}

	final Runnable channel_notwork_Ch = new Runnable() {
		@Override
		public void run() {
			display_channelNotWorkMsg_Ch();
		}
	};

	final Runnable start_Player_Channels = new Runnable() {
		@Override
		public void run() {
			// Reads the three fields when it runs, not when it is posted, so they must be set
			// before posting.
			launchPlayer(working_Url_ch, get_Url_Genre, get_Url_Info);
		}
	};

	private void display_channelNotWorkMsg_Ch() {
	}

	String working_Url_ch = "";

	private void launchPlayer(String arg_url, String arg_genre, String arg_info) {
	}

	String get_Url_Str = "";
	String get_Url_Info = "";
	String get_Url_Genre = "";
	final String WEB_STR = "WEB_STR";

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Passes the row position, which is an index into ShowChVect, to start_UniversalPlayer.
		start_UniversalPlayer(position);
	}

	private void start_UniversalPlayer(int pos) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu myMenu) {

			// Keeps the menu so that getMMenu_PlayList can return it later.
			setMMenu_PlayList(myMenu);
			MenuInflater blowup = getMenuInflater();
			blowup.inflate(R.menu.all_menuitems, myMenu);

		return false;
	}

	private void setMMenu_PlayList(Menu arg_mMenu_PlayList) {
		this.mMenu_Add_Delete_favourites = arg_mMenu_PlayList;
	}

	public Menu getMMenu_PlayList() {
		return mMenu_Add_Delete_favourites;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	
		// Starts as -1, the same value as Remove_None.
		int pos_Selected_todel = -1;
		switch (item.getItemId()) {
		case R.id.Add_Camera:
			// Appends one entry to each of the five vectors to keep them index-aligned. The
			// vectors are created by get_FavouriteChannels_Show, which runs first when this screen
			// has not loaded them yet, and the entry exists only in memory.
			if (F_Channel_URL == null) {
				get_FavouriteChannels_Show();
			}
			F_Channel_URL.add(" ");
			F_Channel_Name.add("New Camera");
			F_Channel_Genre.add(" ");
			F_Channel_CT.add(" ");
			F_Channel_MType.add(" ");
			my_Favourite_UI_Handler.post(Show_Favourite_List_channel_View);
			break;

		case R.id.Delete_Favourite_Channel:
			// The menu always passes Delete_All. Trace: -12121 differs from Remove_None (-1), and
			// in delete_Favourite_Channel it fails the position check because it is negative, then
			// matches the delete-all branch.
			pos_Selected_todel = Delete_All;
			DebugLog.i("Delete Favourite",
					"---Delete channel from favourite---[" + pos_Selected_todel
							+ "]");
			if (Remove_None != pos_Selected_todel)
				delete_Favourite_Channel(pos_Selected_todel);
			break;
		case R.id.Random_Cameras:
			showDialog(DIALOG_FOR_RANDOM_CAMS);     //is used for assigning random cameras to view..!
			break;
		case R.id.more:
			showDialog(DIALOG_MORE);
			break;

		}

		return true;
	}

	/**
	 * Parallel vectors: index i in each of the five describes the same favourite. They are static,
	 * so every instance of this activity shares them.
	 */
	public static Vector<String> F_Channel_URL = null;
	public static Vector<String> F_Channel_Name = null;
	public static Vector<String> F_Channel_Genre = null;
	public static Vector<String> F_Channel_CT = null;
	public static Vector<String> F_Channel_MType = null;

	public static Vector<String> GOd_Channel_Name_C = null;
	public static Vector<String> GOd_Channel_Genre_C = null;

	public void delete_Favourite_Channel(int arg_pos) {
		// Accepts only 0 <= arg_pos < size. Negative sentinels such as Delete_All skip this
		// branch.
		if ((F_Channel_URL != null) && (F_Channel_URL.size() > arg_pos)
				&& (arg_pos >= 0)) {
			// The key passed to delete_FavouriteChannel is the favourite's entry in
			// F_Channel_Name.
			String Channel_urlToDel = F_Channel_Name.elementAt(arg_pos);
			if (MyMediaEngine.obj_DB_ArijaRadio != null
					&& Channel_urlToDel.equals("") == false) {

				DebugLog.i("GoingTODelete", "[" + F_Channel_Name.elementAt(arg_pos) + "]");
				MyMediaEngine.obj_DB_ArijaRadio.delete_FavouriteChannel(Channel_urlToDel);
				get_FavouriteChannels_Show();
			}
		}
		// Clears the whole table and then reloads the empty vectors and the list.
		if (arg_pos == Delete_All && MyMediaEngine.obj_DB_ArijaRadio != null) {
			MyMediaEngine.obj_DB_ArijaRadio.delete_Totla_FavouriteChannel();
			get_FavouriteChannels_Show();
		}
	}

	/**
	 * Builds one row per ShowChVect entry from the engine's data and attaches a favourite action
	 * to each row's icon.
	 */
	private class MyEfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		// The rows this adapter is made with. A reload builds a new ShowChVect while this adapter
		// may still be shown, and a new adapter then shows it, so this count never changes unseen.
		private Vector<Integer> rows = ShowChVect;

		public MyEfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Returns 0 for an adapter made before the first load has built ShowChVect.
			return rows != null ? rows.size():0;
		}

		/**
		 * Returns the boxed position rather than channel data. getItemId also returns the
		 * position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			try {
				ViewHolder holder;
				boolean gen_View = false;
				// A recycled view without a ViewHolder tag is not reused, and a fresh one is
				// inflated.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
					if (holder == null)
						gen_View = true;
				}
				if (convertView == null || gen_View) {
					convertView = mInflater.inflate(
							R.layout.list_item_channel, null);
				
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

					// Shadows use a 2 px radius and a 4 px offset in x and y. They are set only at
					// inflation because recycled views keep them.
					holder.Channel_Text.setShadowLayer(2, 4, 4,
							convertView.getResources().getColor(R.color.na_cooler));
					holder.MType_Text.setShadowLayer(2, 4, 4,
							convertView.getResources().getColor(R.color.na_cooler));
					holder.BRate_Text.setShadowLayer(2, 4, 4,
							convertView.getResources().getColor(R.color.na_cooler));
					holder.CT_Text.setShadowLayer(2, 4, 4, convertView.getResources().getColor(R.color.na_cooler));
					holder.GENER_Text.setShadowLayer(2, 4, 4,
							convertView.getResources().getColor(R.color.na_cooler));
					
					convertView.setTag(holder);
				} else {

					holder = (ViewHolder) convertView.getTag();
				}
				
				// rows (a ShowChVect) maps a list row to a ChannelEngine index. It is filled 0..n-1
				// in order, so row 3 shows channel 3.
				int pos = rows.elementAt(position);
				// When the engine has no data for this index, all five fields stay empty strings.
				Hashtable<String, String> ht = null;
				if (chEngne != null) {
					ht = chEngne.getChannelData(pos);
				}
				String chName = "";
				if (ht != null) {
					chName = ht.get("camname");
				}
				String ct = "";
				if (ht != null) {
					ct = ht.get("camUrl");
				}

				String br = "";
				if (ht != null) {
					br = ht.get("camstatus");
				}
				
				String mtype = "";
				if (ht != null) {
					mtype = ht.get("camid");
				}
				String gener = "";
				if (ht != null) {
					gener = ht.get("camcountry");
				}

				DebugLog.i("Hai this is for testing", "chName="+chName+"\tct="+ct+"\tbr="+br+"\tmtype="+mtype+"\tgener"+gener);
				// The anonymous listener below can only capture final locals, so the values are
				// copied here.
				final String	s1 = chName;
				final String	s2 = ct;
				final String	s3 = br;
				final String	s4 = mtype;
				final String	genre = gener;
				
				// A new listener is set on every bind, replacing the one a recycled view carried,
				// so a tap favourites the row now shown.
				holder.FAV_ICON.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					
						
						DebugLog.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<","on  click done Favs");
						if (MyMediaEngine.obj_DB_ArijaRadio == null) {
							MyMediaEngine.open_CompleteDB(Stadiums.this);
						}
						DebugLog.i("{}{}{{}{}}{}","^^^^^^^^^^^^^^^^^^^^^^^^^^^^<<<<<<<???????????\t0");
						if (MyMediaEngine.obj_DB_ArijaRadio != null) {
							DebugLog.i("{}{}{{}{}}{}","^^^^^^^^^^^^^^^^^^^^^^^^^^^^<<<<<<<???????????\t1");
							DebugLog.i("Hai this is for testing", "chName="+s1+"\tct="+s2+"\tbr="+s3+"\tmtype="+s4+"\tgener"+genre);
										
							// The argument order maps camid, camstatus (the LIVE VIEW tick, unticked
							// at first), camname and camcountry into the first four slots. The camera
							// URL goes into two later slots, and every other slot is an empty string.
							MyMediaEngine.obj_DB_ArijaRadio.add_ChannelToFavourite(s4, "NOTCHECKED", s1,
									genre, "", "", s2, "", s2, "", "", "", "","", "", "", "", "");
							// The toast is shown only when the database is open and the insert
							// call has returned.
							Toast.makeText(Stadiums.this, "..: Channel :" + s1
									+ " Favourited :..", Toast.LENGTH_SHORT).show();
						}
					}
				});

				holder.Channel_Text.setText(chName);
				holder.CT_Text.setText(ct);
				holder.MType_Text.setText(mtype);
				// " kbps" is appended only when camstatus is non-blank: "512" shows as "512 kbps",
				// and a blank value sets no text.
				if(br!=null && !br.trim().equals("")) {
					holder.BRate_Text.setText(br+" kbps");
				}
				holder.GENER_Text.setText(gener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		private void AddtheItemtoFavs() {

		}

		/**
		 * Caches a row's views in the view's tag so that a rebind skips findViewById.
		 */
		class ViewHolder {
			TextView Channel_Text;
			TextView MType_Text;
			TextView CT_Text;
			TextView GENER_Text;
			TextView BRate_Text;
			ImageView FAV_ICON;

		}
	}

	/**
	 * Sentinel meaning "no position". It is compared with the chosen position before a delete.
	 */
	final int Remove_None = -1;
	// Position value that deletes all favourites
	final int Delete_All = -12121;

	/**
	 * Position of the selected list item, -1 when none
	 */
	int listpos_Selected_add = -1;

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false reports the long click as not consumed.
		return false;
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker. The
	 * progress dialog spans the whole load.
	 */
	public class LoadCamerasInListView extends AsyncTask<Boolean, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			try {

			    // Goes through the same Handler as the show posted in onPreExecute, so the
			    // dismissal always runs after the dialog has been shown.
			    my_Favourite_UI_Handler.post(Cancel_Progress_Bar);
					

				// The new adapter takes the ShowChVect built by doInBackground.
				myListAdapter = new MyEfficientAdapter(Stadiums.this);
				setListAdapter(myListAdapter);
				
				getListView().setSelector(R.drawable.list_item_selector);
				getListView().setTextFilterEnabled(true);
				
			} catch (Exception e) {
				DebugLog.e(e);
			}

		}

		@Override
		protected void onPreExecute() {
			my_Favourite_UI_Handler.post(Show_Progress_Bar_F);

		}

		
		@Override
		protected Void doInBackground(Boolean... arg0) {
			try {
				// Reads the camera source only when the engine is empty, so later resumes reuse
				// the loaded channels.
				if(chEngne.getChannelSize()==0) {
					CameraParser.main(Location);
				}
				showChannelsList();
				// Fresh vectors are assigned, which leaves the current adapter's rows intact until
				// the adapter is swapped. For three channels, ShowChVect becomes [0, 1, 2].
				ShowChVect = new Vector<Integer>();
				ChNameKeyword = new Vector<String>();
				for (int i = 0; i < chEngne.getChannelSize(); i++) {
					ShowChVect.add(i);
					Hashtable<String, String> ht = null;
					if (chEngne != null) {
						ht = chEngne.getChannelData(i);
					}
					String chName = "";
					if (ht != null) {
						chName = ht.get("camname");
					}

					ChNameKeyword.add(chName);
				}
				setProgressBarVisibility(true);
				if (arg0[0]) {
					
				}
				DebugLog.i("RadioPlayerUI", "postTweet::");

			} catch (Exception e) {
				// Errors are only logged. onPostExecute still runs and installs an adapter over
				// whatever ShowChVect holds, which shows zero rows when it is null.
				DebugLog.e(e);
			}

			return null;
		}
	}
}
