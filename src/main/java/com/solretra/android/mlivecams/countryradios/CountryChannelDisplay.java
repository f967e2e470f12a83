/*
 * Shows a country's radio channels grouped by state in an expandable list, loading them off the
 * main thread when the shared channel store is empty. onCreate reads the COUNTRY extra, takes the
 * ChannelEngine instance and starts a worker that fills its state list and channel arrays, posting
 * the progress dialog and then the list build through the UI handler. The adapter reads
 * ChannelEngine's parallel two-dimensional arrays by [group][child], with group labels from
 * Country_States. A long press opens an About / Send Report menu, and each row's icon adds that
 * channel to the favourites database. onDestroy clears Channel_Name_Array, so the next launch
 * loads again.
 */
package com.solretra.android.mlivecams.countryradios;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.dataengine.MyDebug;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.ChannelEngine;
import com.solretra.android.mlivecams.MyMediaEngine;
import com.solretra.android.mlivecams.R;
import com.solretra.android.mlivecams.UniversalDisplay;

public class CountryChannelDisplay extends ExpandableListActivity implements AdapterView.OnItemLongClickListener{

	/**
	 * Loader for the state and channel data; built in onCreate and rebuilt by the worker if it is
	 * null.
	 */
	private GetCountryChannels obj_CC = null;

	/**
	 * Created on the main thread with the activity, so runnables posted here from worker threads
	 * run where views and dialogs may be touched.
	 */
	private Handler myUihandler = new Handler();
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; each must be distinct.
	 */
	private final int DIALOG_LONG_CLICK = 12412;
	private final int DIALOG_WORK_PROG = 19293;
	private final int DIALOG_ABOUT_APP_MESSAGE = 21323;
	/**
	 * Set only when onCreateDialog builds DIALOG_WORK_PROG; progress_Stop skips the dismiss while
	 * it is still null.
	 */
	private ProgressDialog  workProgress_UP;
	
	
	private String get_Url_Str = "";   
	private String get_Url_Info = "";
	private String get_Url_Genre = "";
	private String working_Url_ch = "";   
	private String Radio_Name = ""; 
	private String ChannelInfoUrl =""; 
	
	/**
	 * Checked by setChannellistDisplay so a list-build posted by the worker after onDestroy sets
	 * no adapter.
	 */
	private boolean isActivityAlive=false;
	ChannelEngine chEngne=null;
	
	LinearLayout header_ChDisp=null;
	

	public static final int PLAYER = Menu.FIRST;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		try {
			Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) { MyDebug.e(e); }
		Bundle myextras = getIntent().getExtras(); 
		if(myextras != null) {
			Radio_Name = myextras.getString("COUNTRY");
		}
		
		isActivityAlive = true;
		// Every adapter callback and the loader's skip check read the arrays held on this
		// ChannelEngine object.
		if(chEngne==null)
			chEngne = ChannelEngine.getChObj();
		
		obj_CC = new GetCountryChannels(this);
		
		// Started only after obj_CC and chEngne are set, because the worker thread uses both.
		getChannelsAndDisplay(Radio_Name.trim());
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, PLAYER, 0, "Live Views").
			setIcon(R.drawable.ic_menu_compass);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only PLAYER starts UniversalDisplay, but true is returned for any item.
		switch (item.getItemId()) {
		case PLAYER:
		{
			Intent i = new Intent(CountryChannelDisplay.this,UniversalDisplay.class);
			startActivity(i);
		}
		}
		return true;
	} 
	
	@Override
	protected void onResume() {
		
		super.onResume();
		isActivityAlive = true;
		
	}

	
	@Override
	public void onStart() {
		
		super.onStart();
		// Paired with activityStop in onStop so EasyTracker sees each visible period of this
		// screen.
		EasyTracker.getInstance(this).activityStart(this);
		
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	private void showSdcardIssueAlert(CharSequence message) {

		new AlertDialog.Builder(this).setTitle("getResources().getText(R.string.sdcardAlert)")
		.setMessage(message)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				CountryChannelDisplay.this.finish();
			}
		})
		.setCancelable(true).show();
	}
	

	/**
	 * The worker queues show-progress first, loads in between, then queues cancel-progress and the
	 * list build; all three go through the same handler, so they run in that order on the main
	 * thread.
	 */
	private void getChannelsAndDisplay(final String arg_Country) {

		Runnable myChP = new Runnable() {
			@Override
			public void run() {
				
				myUihandler.post(Show_Progress_Bar);
				
				if(obj_CC==null) 
					obj_CC = new GetCountryChannels(CountryChannelDisplay.this);
				
				// When Channel_Name_Array already holds rows, no load is made and the existing
				// arrays are displayed.
				if( obj_CC != null && (chEngne.Channel_Name_Array == null || chEngne.Channel_Name_Array.length==0)) {
					// States are loaded before channels; the adapter takes its groups from
					// Country_States and its children from the channel arrays.
					obj_CC.GetStatesOfCountry(arg_Country);
					obj_CC.GetChannelsOfCountry(arg_Country);
				}
				
				myUihandler.post(Cancel_Progress_Bar);
				myUihandler.post(dispChannel);
			}
		};
		new Thread(myChP).start();
	}
	
	private Runnable dispChannel = new Runnable() {
		public void run() {
			setChannellistDisplay();
		}
	};
	
	/**
	 * Runs on the main thread. With no channel rows it shows the network error toast but still
	 * sets an adapter, which then lists only what Country_States holds.
	 */
	private void setChannellistDisplay() {

		if(isActivityAlive==true) {
			
			try{ 
				if(chEngne.Channel_Name_Array==null || chEngne.Channel_Name_Array.length==0) 
					Toast.makeText(this, getText(R.string.err_network), Toast.LENGTH_SHORT).show();
			}catch(Exception e) { MyDebug.e(e); }

			// A new adapter on each call; it copies nothing and reads chEngne live on every
			// callback.
			MyExpandableListAdapter myChexpAdptr = new MyExpandableListAdapter(this);
			setListAdapter(myChexpAdptr);
			
			getExpandableListView().setSelector(R.drawable.list_item_selector);
			getExpandableListView().setOnItemLongClickListener(this);
		}
	}
	
	/**
	 * Only logs the positions; returning true marks the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {

		MyDebug.i("onChildClick", "groupPosition["+groupPosition+"] childPosition"
				+"["+childPosition+"]");
		
		return true;
	}

	/**
	 * Runs on a worker thread: posts the progress dialog, then copies the chosen channel's URL,
	 * name, genre and info link into fields; if the URL array check fails it posts the cancel
	 * instead.
	 */
	private void start_UniversalPlayer(final int arg_grp_pos, final int arg_chld_pos) {
		
		Runnable player_ch = new Runnable() {
			
			@Override
			public void run() {
				try {
					MyDebug.i("Clicked On", " ["+arg_grp_pos+"]"+" child ["+arg_chld_pos+"]");
					
					MyDebug.i("Clicked On", " ["+chEngne.Channel_Name_Array[arg_grp_pos][arg_chld_pos]+"]");
					
					
					myUihandler.post(Show_Progress_Bar);
					
					if(chEngne.Channel_URL_Array!=null &&
							chEngne.Channel_URL_Array.length>=arg_grp_pos && 
							chEngne.Channel_URL_Array[arg_grp_pos].length>=arg_chld_pos) {
						
						get_Url_Str = chEngne.Channel_URL_Array[arg_grp_pos][arg_chld_pos];
						get_Url_Info = chEngne.Channel_Name_Array[arg_grp_pos][arg_chld_pos];
						get_Url_Genre = chEngne.Channel_Genre_Array[arg_grp_pos][arg_chld_pos];
						ChannelInfoUrl = chEngne.Channel_Info_Array[arg_grp_pos][arg_chld_pos];
						
						if(get_Url_Str != null) {
							get_Url_Str.equals("");
						}
						
						if(working_Url_ch!=null) {
							working_Url_ch.trim().equals("");
						}
					}
					else { 
						myUihandler.post(Cancel_Progress_Bar);
					}
				} catch(Exception e) { MyDebug.e(e); }
			}
		};
		new Thread(player_ch).start();
		
	}
	
	
	private void display_channelNotWorkMsg_Ch() {
		
		try{ 
			Toast.makeText(this, "R.string.err_channel_notwork", Toast.LENGTH_LONG).show();
		}catch(Exception e) { MyDebug.e(e); }
	}
	
	
	
	/**
	 * Wraps the error toast so a worker thread can post it to the main thread.
	 */
	final Runnable channel_notwork_Ch = new Runnable() {
		public void run() {
			display_channelNotWorkMsg_Ch();
		}
	};


	/**
	 * Posted to the handler so connectAndCheck starts from the main thread with whatever
	 * working_Url_ch holds at that moment.
	 */
	final Runnable start_Player_Channels = new Runnable() {
		public void run() {
			connectAndCheck(working_Url_ch);
		}
	};
	
	/**
	 * showDialog creates the dialog through onCreateDialog on first use and reuses that instance
	 * afterwards.
	 */
	private void progress_Show() {
		showDialog(DIALOG_WORK_PROG);
	}
	
	private void progress_Stop() {
		
		// Any exception from dismiss is logged and not rethrown.
		try {
			if(workProgress_UP != null)
				workProgress_UP.dismiss();
		} catch(Exception e) { MyDebug.e(e);}
	}

	
	/**
	 * Show and cancel are Runnables so worker threads can hand them to myUihandler.
	 */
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
	
	
		
	public Runnable strtPl = new Runnable() {
		public void run() {
			launchPlayer();
		}
	};
	
	public void launchPlayer() {
	}
	
	
	private String getNextWorkingChannel(String cur_Url) {
		
		String Return_NextAddress = null; 
		
		String PlayStr = "play.aspx?";
		
		String pthStrng = "Stations/";
				
		String PubPtASXStrng = "";
		
		if(cur_Url!=null && !cur_Url.equals("")
				&& cur_Url.contains(PlayStr) ) {
			
			try{
			String KeyStr = cur_Url.substring(
					(cur_Url.indexOf(PlayStr))+PlayStr.length(),cur_Url.length()); 
			
			String SiteUrl = cur_Url.substring(0,cur_Url.indexOf(PlayStr));
			
			pthStrng = pthStrng+KeyStr;
			
			PubPtASXStrng = PubPtASXStrng+pthStrng+"/PubPoint.asx";
			
			SiteUrl = SiteUrl+PubPtASXStrng;
			
			MyDebug.i("", "SiteUrl["+SiteUrl+"]");
			return SiteUrl;
			} catch (Exception e) { MyDebug.e(e); }
		}
		
		return Return_NextAddress;
	}
	
	
	@Override
	protected void onDestroy() {
		
		// Setting isActivityAlive false stops any queued list-build; nulling Channel_Name_Array
		// makes the next launch's check in getChannelsAndDisplay load afresh.
		super.onDestroy();
		
		isActivityAlive = false;
		chEngne.Channel_Name_Array=null;
		
	}

	/**
	 * Logs the position and id and opens the options dialog; returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		MyDebug.i("Long Click on", "arg2["+arg2+"] arg3["+arg3+"]");
		showDialog(DIALOG_LONG_CLICK);
		return false;
	}
	
	/**
	 * Groups are the entries of Country_States; group g's children are row g of the channel
	 * arrays, so all those arrays must share the same [group][child] shape.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		int init_done=0;
		
		/**
		 * Holds a child row's looked-up views in the row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView Channel_Text;
			TextView MType_Text;
			TextView BRate_Text;
			TextView GENER_Text;
			TextView CT_Text;
			ImageView Fav_icon;
		}
		class GroupHolder {
			TextView Groupname;
		}
		
		LayoutInflater mInflater;
		
		MyExpandableListAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * Inflates list_item_channel only when no recycled view is given; otherwise takes the
		 * cached holder from its tag.
		 */
		public View MyChildgetView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.list_item_channel, null);
				holder = new ViewHolder();
				holder.Channel_Text = (TextView) convertView.findViewById(R.id.Channel);
				holder.MType_Text = (TextView) convertView.findViewById(R.id.MediaType);
				holder.BRate_Text = (TextView) convertView.findViewById(R.id.Brate_textView);
				holder.CT_Text = (TextView) convertView.findViewById(R.id.CT_TextView);
				holder.GENER_Text = (TextView) convertView.findViewById(R.id.Gener_Text);
				holder.Fav_icon = (ImageView) convertView.findViewById(R.id.listsImageView01);
				
				convertView.setTag(holder);
				
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(chEngne.Channel_Name_Array!=null &&
					chEngne.Channel_Name_Array[groupPosition].length>=childPosition) {
				
				MyDebug.i("LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL1", "["+chEngne.Channel_Name_Array[groupPosition][childPosition]+"]");
				MyDebug.i("LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL2", "["+chEngne.Channel_MType_Array[groupPosition][childPosition]+"]");
				MyDebug.i("LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL3", "["+chEngne.Channel_Brate_Array[groupPosition][childPosition]+"]");
				MyDebug.i("LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL4", "["+chEngne.Channel_Genre_Array[groupPosition][childPosition]+"]");
				
				// Any exception while filling the row is printed, and the view is returned as it
				// stands.
				try {
					holder.Channel_Text.setText(chEngne.Channel_Name_Array[groupPosition][childPosition]);
					holder.MType_Text.setText(chEngne.Channel_MType_Array[groupPosition][childPosition]);
					
					if(!(chEngne.Channel_Brate_Array[groupPosition][childPosition].trim().equals("")))
						holder.BRate_Text.setText(chEngne.Channel_Brate_Array[groupPosition][childPosition]+" kbps");
					holder.BRate_Text.setVisibility(View.GONE);
					
					holder.CT_Text.setText(chEngne.Channel_CT_Array[groupPosition][childPosition]);
					holder.GENER_Text.setText(chEngne.Channel_Genre_Array[groupPosition][childPosition]);
				

				// Copied into finals for the icon's listener; a new listener replaces the old one
				// on each bind, so a recycled row favourites the channel it now shows.
				final String chName = chEngne.Channel_Name_Array[groupPosition][childPosition];
				final String ct = chEngne.Channel_URL_Array[groupPosition][childPosition];
				final String br = chEngne.Channel_Genre_Array[groupPosition][childPosition];
				final String mtype = chEngne.Channel_LC_Array[groupPosition][childPosition];
				final String genre = chEngne.Channel_Genre_Array[groupPosition][childPosition];
				
				
				holder.Fav_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						DebugLog.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<",
								"on  click done Favs");
					
						// The favourites database is opened on first use; the add only happens if
						// the static handle is set afterwards.
						if(MyMediaEngine.obj_DB_ArijaRadio==null) 
							MyMediaEngine.open_CompleteDB(CountryChannelDisplay.this);
					
						DebugLog.i("{}{}{{}{}}{}","^^^^^^^^^^^^^^^^^^^^^^^^^^^^<<<<<<<???????????\t0");
						if(MyMediaEngine.obj_DB_ArijaRadio!=null) {
						
							DebugLog.i("{}{}{{}{}}{}","^^^^^^^^^^^^^^^^^^^^^^^^^^^^<<<<<<<???????????\t1");
						
							DebugLog.i("Hai this is for testing", "chName="+chName+"\tct="+ct+"\tbr="+br+
								"\tmtype="+mtype+"\tgener"+genre);
							// Passes the row's LC entry, the fixed status "NOTCHECKED", name,
							// genre and the stream URL in two slots; the other slots are empty
							// strings.
							MyMediaEngine.obj_DB_ArijaRadio.add_ChannelToFavourite(mtype,
								"NOTCHECKED",
								chName, genre, "", "",ct, "", ct, "", "", "", "", "", "", "", "", "");
							Toast.makeText(CountryChannelDisplay.this,"..: Channel :"+chName+" Favourited :.." ,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return convertView;
		}
		
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return chEngne.Channel_Name_Array[groupPosition][childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Gives 0 when the arrays are cleared or the group index is past their end, so the list
		 * still draws after a failed load or after onDestroy.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return ((chEngne.Channel_Name_Array!=null && 
					chEngne.Channel_Name_Array.length>groupPosition)?
					(chEngne.Channel_Name_Array[groupPosition].length):0);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			return MyChildgetView(groupPosition,childPosition,convertView,parent);
		}

		@Override
		public Object getGroup(int groupPosition) {

			// The label shown by getGroupView is this element's toString.
			return chEngne.Country_States.elementAt(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// 0 when Country_States is null, leaving the list empty.
			return ((chEngne.Country_States!=null)
					?chEngne.Country_States.size():0);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions, matching hasStableIds returning true.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			
			GroupHolder grpView;
					
			if(convertView==null){
				grpView = new GroupHolder();
				convertView = mInflater.inflate(R.layout.group_item, null);
				
				grpView.Groupname = (TextView)convertView.findViewById(R.id.TV_groupItem);
				// Shadow radius 2, offset 4 by 4 in na_cooler; set only at inflation because
				// recycled group views keep it.
				grpView.Groupname.setShadowLayer(2, 4, 4, convertView.getResources().getColor(R.color.na_cooler));
				convertView.setTag(grpView);
			}
			else{
				grpView = (GroupHolder) convertView.getTag();
			}


			grpView.Groupname.setText(getGroup(groupPosition).toString());
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
	
	
	/**
	 * Order matches the which index in the long-click dialog: 0 is About, 1 is Send Report.
	 */
	private String[] options = { "About","Send Report" };

	/**
	 * showDialog calls this once per id and reuses the result; an id not handled here returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogID) {

		MyDebug.i("onCreateDialog", "Dialog Create called...!");
		Dialog dialogBox = null;

		switch (dialogID) {
		case DIALOG_LONG_CLICK:
			dialogBox = new AlertDialog.Builder(this)
			.setItems( options, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int which) {
				// About is shown by posting Show_AboutApp; Send Report opens ReportError.
				if(which == 0) { myUihandler.post(Show_AboutApp); }
				if(which == 1) { start_SendErrorReportActivity(); }

				}
			})
			.create();
			break;
			
			case DIALOG_ABOUT_APP_MESSAGE:
				dialogBox = new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.app_name)
				.setMessage(R.string.about)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
					})
					.create();
		      break ;
			case DIALOG_WORK_PROG:
				Resources mRes = getResources();
				workProgress_UP = new ProgressDialog(this);
				workProgress_UP.setMessage(mRes.getText(R.string.work_Progress));
				workProgress_UP.setIndeterminate(true);
				// Not cancelable, so only a posted Cancel_Progress_Bar removes it.
				workProgress_UP.setCancelable(false);
				dialogBox = workProgress_UP;
				break;
		}
		return dialogBox;
	}
	
	
	private void start_SendErrorReportActivity() {
		startActivity(new Intent(this, com.solretra.android.mlivecams.ReportError.class));
	}
	
	final Runnable Show_AboutApp = new Runnable() {
		public void run() {
			display_About_App();
		}
	};
	private void display_About_App() {
		showDialog(DIALOG_ABOUT_APP_MESSAGE);
	}
	
	
		/**
		 * Starts a thread that only logs and posts strtPl, so launchPlayer runs on the main
		 * thread.
		 */
		private void connectAndCheck(final String urlToConnect) {
		Runnable st = new Runnable() {
			public void run() {
				MyDebug.i("","Going to start player now ...");
				myUihandler.post(strtPl);
			}
		};
		new Thread(st).start();
	}

}
