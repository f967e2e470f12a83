/*
 * Main menu list activity: it shows eight fixed rows, with labels and icons taken from parallel
 * static arrays, under a banner ad. Each tapped row is routed by position to another screen, to a
 * process exit, or to the market page. The LAN-scan row (position 4) doubles as a status display
 * through the shared textToshow view. processLoading sets DataStore.dns_state to "Processing",
 * takes a Wi-Fi multicast lock, runs JmdnsMediator.loadData on a worker thread and then sets
 * "Available", posting updateUi to recolor that view. Long presses open a one-item dialog that
 * replays the normal click for the remembered row.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.Tab.SocialNetworkingTab;
import com.elrelix.android.social.utils.DebugLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.dns.DataStore;
import com.solretra.android.dns.JmdnsMediator;
import com.solretra.android.dns.MainActivity;

import java.io.File;
import java.util.Vector;

public class God_Live_Sources extends ListActivity implements AdapterView.OnItemLongClickListener
{
	static ProgressDialog mDialog2 = null;
	/**
	 * Public static flag. When it is set before onResume, onResume runs start_AddDisplay once and
	 * clears it. While it is set, the adapter also paints row 4 as a yellow "Processing".
	 */
	public static boolean SCANFORLAN = false;
	/**
	 * Row labels, indexed by list position. The order must match the dispatch in
	 * Process_Live_Item_Click and the images array, and getCount returns this array's length (8).
	 */
	private static final String[] names =
	{ "LIVE VIEW", "MANAGE CAMERAS",
			"MANAGE STORED IMAGES", "SOCIAL SHARING",
			"Scan For LAN Cameras", "HELP", "EXIT", "UPGRADE" };

	/**
	 * Icons parallel to names. The array must be at least as long as names, because getView
	 * indexes both with the same position.
	 */
	private static final int[] images =
	{ R.drawable.ic_menu_compass, R.drawable.ic_menu_agenda,
			R.drawable.ic_menu_gallery, R.drawable.ic_menu_share,
			R.drawable.ic_btn_search, R.drawable.ic_menu_help, R.drawable.ic_menu_stop,
			R.drawable.ic_menu_upgrade };
	LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Id for the indeterminate progress dialog that onCreateDialog builds and progress_Show_Live
	 * requests.
	 */
	final int DIALOG_WORK_PROG_LIVE = 34333;
	ProgressDialog workProgress_Live;
	/**
	 * Set true in onCreate and onResume and false in onSaveInstanceState. The start_* methods
	 * launch nothing while it is false, so taps arriving after the state is saved are ignored.
	 */
	private boolean isActAlive = false;
	String parse_url = "";
	String Live_Source = "";
	Handler myUiHandler = null;
	String response = "";
	/**
	 * Filled once in onResume with the same labels as names. It is only read by the long-click
	 * dialog to bound the remembered position.
	 */
	private Vector<String> My_Live_Items = new Vector<String>();
	/**
	 * Created in onCreate if absent. mkdir makes only the last path level, so this fails if the
	 * parent does not exist.
	 */
	private String directory_sdcard = "/sdcard/LiveCamApp1/";
	private AdRequest request;
	private AdView adView;

	final Runnable buntyesPage = new Runnable()
	{
		public void run()
		{
			startBuntyPageView();
		}
	};

	String TAG = "God_Live_Sources";
	Runnable show_dialogue = new Runnable()
	{

		@Override
		public void run()
		{
			showDialog2();
		}

	};
	Runnable remove_dialogue = new Runnable()
	{

		@Override
		public void run()
		{
			dismissDialog2();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.googleadview);
		this.isActAlive = true;
		jmdnsMediator = new JmdnsMediator();
		myUiHandler = new Handler();

		File m_dir = new File(directory_sdcard);

		// The outcome of the directory creation is only logged; startup continues either way.
		if (!m_dir.exists())
		{
			if (m_dir.mkdir())
			{
				Log.i("**********", "========================");
			}
			else
			{
				Log.i("**********", "&&&&&&&&&&&&&&&&&&&&&&&&&&&");
			}
		}

		// google ads banner
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);

		// Create the adView
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);

		// Lookup and Initiate a Request
		request = new AdRequest();
		// Request test ads on the emulator when test mode is on
		if (MyMediaEngine.adTest)
		{
			request.addTestDevice(AdRequest.TEST_EMULATOR);
		}

		// Start loading the ad in the background
		adView.loadAd(request);
		adLayout.addView(adView);
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
		getUserCountry();

		mRes = getResources();

		this.isActAlive = true;
		try
		{
			if (My_Live_Items == null)
			{
				My_Live_Items = new Vector<String>();

			}
			if (My_Live_Items != null)
			{
				// The size check stops repeated onResume calls from appending the eight labels
				// again.
				if (My_Live_Items.size() == 0)
				{
					My_Live_Items.add("LIVE VIEW");
					My_Live_Items.add("MANAGE CAMERAS");
					My_Live_Items.add("MANAGE STORED IMAGES");
					My_Live_Items.add("SOCIAL SHARING");
					My_Live_Items.add("Scan For LAN Cameras");
					My_Live_Items.add("HELP");
					My_Live_Items.add("EXIT");
					My_Live_Items.add("UPGRADE");

				}
				else
				{
					DebugLog.i("Already Added", "No need to Add twice");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// A fresh adapter on every resume makes row 4 bind again, which re-points textToshow at
		// the current row view.
		setListAdapter(new EfficientAdapter(this));

		getListView().setTextFilterEnabled(true);
		getListView().setSelector(R.drawable.list_item_selector);
		getListView().setOnItemLongClickListener(this);
		// A pending scan request set elsewhere is served once here, then the flag is cleared so
		// later resumes do not rescan.
		if (SCANFORLAN)
		{
			start_AddDisplay();
			SCANFORLAN = false;
		}
	}

	private void getUserCountry()
	{
		// do nothing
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
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// getItem returns the boxed position, so this logs the index as text, e.g. "4" for the LAN
		// row.
		String item_Clicked = getListView().getItemAtPosition(position).toString();
		DebugLog.i("ClickedOn", "--" + item_Clicked + "");

		// Re-points the shared status view to the tapped row's secondary text before dispatching,
		// so later updateUi and start_AddDisplay calls write into this row.
		textToshow = ((ViewHolder) v.getTag()).text1;
		Log.i("Devon", "=================================Devon geting===================" + textToshow);
		Process_Live_Item_Click(position);

	}

	private void goto_Market_Updates()
	{
		DebugLog.i("Clicked On Market", "--Go to market......");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.solretra.android.mlivecams")));

	}

	private void Process_Live_Item_Click(int arg_Clicked)
	{
		try
		{
			// Positions follow the names order: 0 live view, 1 manage cameras, 2 stored images, 3
			// social, 4 LAN scan, 5 help, 6 exit, 7 market. Any other position does nothing.
			if (arg_Clicked == 0)
			{
				start_Shoutcast_Live();

			}
			else if (arg_Clicked == 6)
			{
				// Finishes the activity and kills its own process, so static state such as
				// SCANFORLAN and the DataStore fields starts fresh on the next launch.
				this.finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);
			}
			else if (arg_Clicked == 1)
			{
				start_CountryChannelDisplay();
			}
			else if (arg_Clicked == 2)
			{
				start_ImageDisplay();
			}
			else if (arg_Clicked == 4)
			{
				start_AddDisplay();
			}
			else if (arg_Clicked == 3)
			{
				start_SocialDisplay();
			}
			else if (arg_Clicked == 5)
			{
				start_HelpDisplay();
			}
			else if (arg_Clicked == 7)
			{
				goto_Market_Updates();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void startBuntyPageView()
	{

	}

	private void start_Shoutcast_Live()
	{
		if (this.isActAlive)
		{
			Intent intent_SearchChannel = new Intent(this, UniversalDisplay.class);
			// SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target in the task and
			// drops the activities above it instead of stacking a new copy.
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent_SearchChannel);
		}

	}

	void start_ImageDisplay()
	{
		if (this.isActAlive)
		{
			Intent intent_SearchChannel = new Intent(this, ImageViewFlipper.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent_SearchChannel);
		}

	}

	void start_CountryChannelDisplay()
	{
		if (this.isActAlive)
		{
			// No flags are set here, so every tap pushes a new Radio_Tabs_View instance.
			Intent intent_SearchChannel = new Intent(this, Radio_Tabs_View.class);
			this.startActivity(intent_SearchChannel);
		}

	}

	void start_AddDisplay()
	{
		if (this.isActAlive)
		{
			// Trace: on the first call app_Count is 0, so discovery starts with no dialog. Once a
			// scan has finished, app_Count is 1. A state of "Available" opens MainActivity and
			// resets the state to "". From "", a later call shows the History/Refresh dialog.
			// "Processing" does neither.
			if (!(DataStore.dns_state.equals("Processing") || DataStore.dns_state.equals("Available"))
					&& DataStore.app_Count != 0)
			{
				myUiHandler.post(show_dialogue);
			}

			if (DataStore.app_Count == 0)
			{
				processLoading();
			}
			if (DataStore.dns_state.equals("Available"))
			{
				// Clearing the state makes the next call show the dialog rather than reopen the
				// results.
				DataStore.dns_state = "";
				textToshow.setVisibility(View.GONE);
				Intent intent_SearchChannel_Sngby = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent_SearchChannel_Sngby);
			}

		}

	}

	private void setUp()
	{
		// Load the Android Wifi components & acquire the multicast lock
		Log.i("Start DNS", "in setUp Method");
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifi != null)
		{
			Log.i(TAG, "Wifi object was got" + wifi);

		}
		// The lock is stored in a static field of JmdnsMediator, where discovery code can reach
		// it.
		JmdnsMediator.lock = wifi.createMulticastLock("demovendor");
		// With reference counting, each acquire made by repeated setUp calls needs its own release
		// before the lock is actually freed.
		JmdnsMediator.lock.setReferenceCounted(true);
		JmdnsMediator.lock.acquire();

		if (JmdnsMediator.lock != null)
		{
			Log.i(TAG, "Lock Acquired by me");

		}
	}

	JmdnsMediator jmdnsMediator;

	/**
	 * Static target for status text. The adapter sets it for row 4 and onListItemClick sets it for
	 * the tapped row, and updateUi and start_AddDisplay write to it.
	 */
	static TextView textToshow;

	public void showDialog2()
	{
		try
		{
			// Managed dialog: onCreateDialog builds it on first use and the same instance is shown
			// again afterwards. If showing throws, the discovered-services screen is opened
			// directly instead.
			showDialog(SHOW_LOAD);

		}
		catch (Exception e)
		{
			Intent i = new Intent(this, MainActivity.class);

			startActivity(i);

		}

	}

	public static void dismissDialog2()
	{
		if (mDialog2 != null)
		{
			mDialog2.dismiss();
		}

	}

	public void processLoading()
	{

		// A "Processing" state means a scan is already running, so repeated calls, e.g. from
		// Refresh, start nothing new.
		if (!DataStore.dns_state.equals("Processing"))
		{
			DataStore.dns_state = "Processing";
			// Posted before the worker starts, so the row turns yellow "Processing" right away.
			myUiHandler.post(updateUi);
			setUp();

			Runnable myRun = new Runnable()
			{

				@Override
				public void run()
				{
					// loadData runs on the worker thread. UI changes go back through myUiHandler,
					// and app_Count becomes 1 so later start_AddDisplay calls skip the automatic
					// load.
					jmdnsMediator.loadData();
					DataStore.dns_state = "Available";
					Log.i("Going to CALL updATEUI", "gOING TO CALL UPDATE");
					myUiHandler.post(updateUi);
					DataStore.app_Count = 1;

				}
			};
			new Thread(myRun).start();

		}

	}

	/**
	 * Maps the shared state to the status view: "Available" gives green text and "Processing"
	 * gives yellow. Any other value, such as "", leaves the view as it was.
	 */
	Runnable updateUi = new Runnable()
	{

		@Override
		public void run()
		{

			Log.i("&&&&&&&&&&&&&&&&&&&&&&&&", "DataStore.dns_state value is" + DataStore.dns_state);
			if (DataStore.dns_state.equals("Available"))
			{
				textToshow.setText("Available");
				textToshow.setVisibility(View.VISIBLE);
				Log.i("UpdateUI", "Available called");
				textToshow.setTextColor(Color.GREEN);
			}

			else if (DataStore.dns_state.equals("Processing"))
			{

				textToshow.setVisibility(View.VISIBLE);
				textToshow.setTextColor(Color.YELLOW);
				textToshow.setText("Processing");
			}

		}

	};

	void start_SocialDisplay()
	{
		if (this.isActAlive)
		{
			Intent intent_SocialNetwork = new Intent(this, SocialNetworkingTab.class);
			intent_SocialNetwork.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SocialNetwork.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent_SocialNetwork);
		}

	}

	void start_HelpDisplay()
	{
		if (this.isActAlive)
		{
			Intent intent_SearchChannel = new Intent(this, Help_Tabs_View.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent_SearchChannel);
		}

	}

	void start_AppSettingsActivity()
	{

	}

	void start_SearchActivity()
	{
		if (this.isActAlive)
		{
			Intent intent_SearchChannel = new Intent(this, LiveCamsApp1.class);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_SearchChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent_SearchChannel);
		}

	}

	void start_UnicastActivity()
	{
		if (this.isActAlive)
		{
			// An empty or "no" response, compared case-insensitively, requests DIALOG_NO_UNICAST
			// instead of opening LiveCamsApp1.
			if ((this.response.equalsIgnoreCase("")) || (this.response.equalsIgnoreCase("no")))
			{
				showDialog(DIALOG_NO_UNICAST);
			}
			else
			{
				Intent intent_unicast = new Intent(this, LiveCamsApp1.class);
				intent_unicast.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent_unicast.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent_unicast);
			}
		}
	}

	final Runnable Start_Channel_Activity_MostPopular = new Runnable()
	{
		public void run()
		{
			Fill_show_channels();
		}
	};

	public void Fill_show_channels()
	{

	}

	public void get_All_Channels_of_Selected(String arg_gener, boolean isPopularChannel, boolean is_usrPopulated)
	{
		// The user-populated flag wins over the popular flag. For example, with both true the
		// source becomes "userPopulated"; with both false it becomes "AAC_AACP".
		if (is_usrPopulated)
		{
			this.parse_url = arg_gener;
			this.Live_Source = "userPopulated";

		}
		else if (isPopularChannel)
		{
			this.parse_url = arg_gener;
			this.Live_Source = "mostpopular";

		}
		else
		{
			this.parse_url = arg_gener;
			this.Live_Source = "AAC_AACP";

		}
		this.Fill_show_channels();
	}

	final Runnable Error_View_Live = new Runnable()
	{
		public void run()
		{
			Error_Message();
		}
	};

	public void Error_Message()
	{

	}

	final Runnable Show_Progress_Bar_Live = new Runnable()
	{
		public void run()
		{
			progress_Show_Live();
		}
	};

	final Runnable Cancel_Progress_Bar_Live = new Runnable()
	{
		public void run()
		{
			progress_Stop_Live();
		}
	};

	private void progress_Show_Live()
	{
		showDialog(DIALOG_WORK_PROG_LIVE);
	}

	private void progress_Stop_Live()
	{
		try
		{
			// The progress dialog exists only after DIALOG_WORK_PROG_LIVE has been built once,
			// hence the null check.
			if (workProgress_Live != null)
			{
				workProgress_Live.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private static final int DIALOG_NO_UNICAST = 2000;
	/**
	 * Dialog ids are matched in onCreateDialog; SHOW_LOAD is the Service Discovery dialog.
	 */
	private static final int SHOW_LOAD = 0;
	final int DIALOG_LONG_CLICK = 111;
	/**
	 * Choices in the long-press dialog. Index 0, "View", replays the row click.
	 */
	private String[] options =
	{ "View" };
	/**
	 * Holds -1 until the first long press stores a row position.
	 */
	int listpos_Selected_ = -1;

	protected Dialog onCreateDialog(int id)
	{
		DebugLog.i("onCreateDialog", "Dialog Create called...!");
		// Called by the managed-dialog mechanism once per id; ids without a case return null.
		switch (id)
		{
		case SHOW_LOAD:
			return new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(
					"Service Discovery").setMessage("If you want to luanch last availabe services click on History")
					.setNegativeButton("History", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// History opens MainActivity only when JmdnsMediator.ServTypeVecthelp
							// holds entries; otherwise it shows a toast instead.
							if ((JmdnsMediator.ServTypeVecthelp == null))
							{

							}
							else if (JmdnsMediator.ServTypeVecthelp.size() <= 0)
							{

							}
							else
							{
								Intent in = new Intent(getApplicationContext(), MainActivity.class);
								startActivity(in);

							}

							if (((JmdnsMediator.ServTypeVecthelp == null)) || (JmdnsMediator.ServTypeVecthelp.size() <= 0))
							{
								Toast.makeText(God_Live_Sources.this, "Thre is no history to diaplay",
										Toast.LENGTH_LONG).show();
							}

						}
					}).setPositiveButton("Refresh", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

					// Refresh restarts discovery through processLoading, which ignores the request
					// while a scan is in progress.
					processLoading();

				}
			}).create();
		case DIALOG_LONG_CLICK:
			return new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					try
					{
						if (which == 0)
						{
							// Bounds the remembered position by the item list, e.g. position 7
							// passes with 8 items, before replaying the click.
							if ((My_Live_Items != null) && (My_Live_Items.size() > listpos_Selected_))
							{
								Process_Live_Item_Click(listpos_Selected_);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

			}).create();

		case DIALOG_WORK_PROG_LIVE:
			workProgress_Live = new ProgressDialog(this);
			workProgress_Live.setMessage("progressing");
			workProgress_Live.setIndeterminate(true);
			workProgress_Live.setCancelable(true);
			return workProgress_Live;

		}
		return null;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{

		// Stored for the long-click dialog, which is created once and reads this field when an
		// option is chosen.
		listpos_Selected_ = position;
		showDialog(DIALOG_LONG_CLICK);

		// The long press is consumed, so the row's click does not follow the dialog.
		return true;
	}

	Resources mRes;

	/**
	 * Cached row children: the label, the status text and the icon.
	 */
	static class ViewHolder
	{
		TextView text;
		TextView text1;
		ImageView icon;
	}

	/**
	 * Static nested adapter. It reads only the outer class's static arrays and the static
	 * SCANFORLAN and textToshow fields.
	 */
	private static class EfficientAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Bitmap mIcon2;

		public EfficientAdapter(Context context)
		{
			// Cache the LayoutInflate to avoid asking for a new one each
			// time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of
		 * menu entries in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount()
		{
			return names.length;
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data. If we were using a more
		 * complex data structure, we would return whatever object
		 * represents one row in the list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position)
		{
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly,
			// there is no need
			// to reinflate it. We only inflate a new View when the
			// convertView
			// supplied by ListView is null.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
				// Creates a ViewHolder and store references to the
				// children views we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);

				convertView.setTag(holder);
			}
			else
			{
				// Get the ViewHolder back to get fast access to the
				// TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Row 4 carries the scan status: it is made visible, turned yellow "Processing" while
			// SCANFORLAN is set, and published as textToshow.
			if (position == 4)
			{
				holder.text1.setVisibility(View.VISIBLE);
				if (SCANFORLAN)
				{
					holder.text1.setText("Processing");
					holder.text1.setTextColor(Color.YELLOW);
				}

				textToshow = holder.text1;
			}

			// The status view shows only while it reads Available or Processing.
			if (!holder.text1.getText().equals("Available") && !holder.text1.getText().equals("Processing"))
			{
				// Because rows are recycled, a reused view keeps its earlier status text; only the
				// two status words keep it shown.
				holder.text1.setVisibility(View.GONE);
			}
			// Bind the data efficiently with the holder.

			holder.text.setText(names[position]);
			// Position indexes images in parallel with names.
			holder.icon.setImageResource(images[position]);

			return convertView;
		}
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
		if (adView != null)
		{
			// Releases the banner ad created in onCreate.
			adView.destroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Blocks the start_* launches after the state is saved until onResume sets the flag again.
		this.isActAlive = false;
	}

}
