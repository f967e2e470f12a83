/*
 * Shows the user's favourite cameras as a numbered list, with a banner ad above it and a button
 * that opens UniversalDisplay. Each time the activity resumes, get_FavouriteChannels_Show reopens
 * the database and copies the favourites cursor into public static parallel vectors, newest row
 * first. It then posts, in order, a progress dialog, its dismissal and a runnable that numbers the
 * rows and installs MyEfficientAdapter, which reads those vectors directly. A long press offers
 * Delete or Delete All, which remove rows by URL and reload. The import and export helpers read
 * and write an XML camera file. Tapping a row's icon passes its position and URL to Add_listitem
 * through the static flag and POSITION.
 */
package com.solretra.android.mlivecams;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class CountriesDisplay extends ListActivity implements AdapterView.OnItemLongClickListener{

	/**
	 * Checkbox state of the row whose icon was last tapped; StartNextActivity sends it as the
	 * CHECK extra, and the row checkbox listener also updates it.
	 */
	static boolean flag = true;
	/**
	 * Index of the row whose icon was last tapped; StartNextActivity reads the URL at this index.
	 */
	static int POSITION =0;
	/**
	 * These vectors are parallel: index i in each one describes the same favourite row.
	 * get_FavouriteChannels_Show replaces them on every reload. Both F_Channel_URL and
	 * F_Channel_Genre are filled from cursor column 5.
	 */
	public static Vector<String> F_Channel_URL=null;
	public static Vector<String> F_Channel_Name=null;
	public static Vector<String> F_Channel_Genre=null;
	public static Vector<String> F_Channel_CT=null;
	public static Vector<String> F_Channel_MType = null;
	public static Vector<String> F_UserName = null;
	public static Vector<String> F_Password = null;
	/**
	 * Display numbers for the rows, 1-based and as long as F_Channel_Name; for three favourites
	 * this is {1, 2, 3}.
	 */
	public static int channelNumbers[];
	public static Vector<String> GOd_Channel_Name_C=null;
	public static Vector<String> GOd_Channel_Genre_C=null;
	public static final String Location = "http://develop.livecams.example/Products/CountryRadios/LIVECAMS/searchapis/livecamssearch.php?Keyword=demo";
	String Working_Url;
	String work_Progress="Please wait while Loading ...";

	/**
	 * IDs passed to showDialog and matched in onCreateDialog; they must differ from the dialog IDs
	 * declared further down.
	 */
	final int DIALOG_WORK_PROG=1291;
	final int DIALOG_WORK_PROG_F=1999;

	/**
	 * Set only when onCreateDialog builds DIALOG_WORK_PROG; progress_Stop dismisses this instance.
	 */
	ProgressDialog workProgress_UP;
	ProgressDialog workProgress_UP_F;

	ProgressBar myPro=null;

	private Handler myUihandler = new Handler();
	final Handler my_UI_Handler_Channels = new Handler();
	private Cursor myChannelCursor_Favourite;

	String get_Url_Str="";
	String get_Url_Info="";
	String get_Url_Genre="";
	String working_Url_ch="";
	private String Radio_Name="";
	ChannelEngine chEngne =null;

	private AdView adView;	
	private AdRequest request;


	Button liveview;

	private Runnable dispChannel = new Runnable() {
		public void run() {
			setChannellistDisplay();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adview layout must contain Button_LIVEVIEW and LL_AdView, because both lookups below
		// are used without a null check.
		setContentView(R.layout.adview);

		liveview=(Button)findViewById(R.id.Button_LIVEVIEW);
		liveview.setText("Click here to Go \n and select cameras to view");

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LL_AdView);

		// The banner is created in code and added to LL_AdView; the emulator is registered as a
		// test device only when MyMediaEngine.adTest is set.
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		if(MyMediaEngine.adTest){
			request.addTestDevice(AdRequest.TEST_EMULATOR); 
		}
		adView.loadAd(request);
		adLayout.addView(adView);


		liveview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CountriesDisplay.this,UniversalDisplay.class);
				startActivity(i);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		get_FavouriteChannels_Show();
		getListView().setSelector(R.drawable.list_item_selector);
		getListView().setOnItemLongClickListener(this);
	}
	private void setChannellistDisplay(){

		setListAdapter(new MyEfficientAdapter(this));

		getListView().setSelector(R.drawable.list_item_selector);

	}

	/**
	 * A non-null F_Channel_Name is taken to mean that all the vectors exist, since they are
	 * created together. F_Channel_MType is set to null rather than emptied, and stays null until
	 * the next reload.
	 */
	void removeElements(){

		if(F_Channel_Name!=null){

			F_Channel_URL.removeAllElements();
			F_Channel_Name.removeAllElements();
			F_Channel_Genre.removeAllElements();
			F_Channel_CT.removeAllElements();
			F_UserName.removeAllElements();
			F_Password.removeAllElements();
			F_Channel_MType=null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the banner together with the activity, which releases the ad view.
		if(adView!=null)
			adView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics session start and stop are paired with onStart and onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Reads the channel at arg_pos from chEngne, if it is set, using the keys Name, Mtype, Genre
	 * and Url; any value that cannot be read stays an empty string. When the database is open and
	 * the URL is non-empty, the only action taken is a log line.
	 */
	private void add_Channel_ToFav(int arg_pos)
	{
		if(MyMediaEngine.obj_DB_ArijaRadio == null)
			MyMediaEngine.open_CompleteDB(this);
		DebugLog.i("$$$$$$$$$$$$$$$", "#########"+MyMediaEngine.obj_DB_ArijaRadio);
		Hashtable<String, String>   chData=null;

		if(chEngne!=null)
			chData = chEngne.getChannelData(arg_pos);

		String Fav_Name="";
		if(chData!=null)
			Fav_Name=chData.get("Name");

		String Fav_Genre="";
		if(chData!=null)
			Fav_Genre=chData.get("Mtype");

		String Fav_CT="";
		if(chData!=null)
			Fav_Genre=chData.get("Genre");

		String Fav_URL="";
		if(chData!=null)
			Fav_URL=chData.get("Url");

		try {
			if(MyMediaEngine.obj_DB_ArijaRadio!=null && Fav_URL.equals("")==false){
				DebugLog.i("Adding to FAV list", "["+Fav_URL+"]");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The database reference is cleared and then reopened, so every call works on a freshly opened
	 * database. This runs on the main thread, so the three posted runnables run only after the
	 * method returns: first the progress dialog is shown, then it is dismissed, then the list is
	 * rebuilt.
	 */
	private void get_FavouriteChannels_Show()
	{
		my_Favourite_UI_Handler.post(Show_Progress_Bar_F);

		MyMediaEngine.obj_DB_ArijaRadio=null;
		DebugLog.i("$$$$$$$$$$$$$$$", "#########"+MyMediaEngine.obj_DB_ArijaRadio);
		if(MyMediaEngine.obj_DB_ArijaRadio==null)
			MyMediaEngine.open_CompleteDB(this);
		DebugLog.i("$$$$$$$$$$$$$$$", "#########"+MyMediaEngine.obj_DB_ArijaRadio);
		if(MyMediaEngine.obj_DB_ArijaRadio!=null)
			myChannelCursor_Favourite= MyMediaEngine.obj_DB_ArijaRadio.get_AllChannelsFavourited();
		// An empty cursor only adds a toast; the vectors are still recreated empty below, so the
		// list is cleared rather than left stale.
		if(myChannelCursor_Favourite.getCount()==0){
			DebugLog.i("::::::::::::::::::::::::::::::::::;","Toast testing ooooooachhhhh");
			Toast.makeText(this, "No Favourites To Show", Toast.LENGTH_LONG).show();
		}
		if(MyMediaEngine.obj_DB_ArijaRadio!=null && 
				myChannelCursor_Favourite.isClosed()==false){

			// The vectors are replaced with new objects instead of being cleared, so any earlier
			// reference to the old vectors keeps the old contents.
			F_Channel_URL= new Vector<String>();
			F_Channel_Name= new Vector<String>();
			F_Channel_Genre= new Vector<String>();
			F_Channel_CT=new Vector<String>();
			F_Channel_MType= new Vector<String>();
			F_UserName = new Vector<String>();
			F_Password=new Vector<String>();


			// Ties the cursor to the activity lifecycle, so the activity deactivates and closes it
			// as it stops and finishes.
			startManagingCursor(myChannelCursor_Favourite);

			DebugLog.i("########################################","=============>>>"+myChannelCursor_Favourite.getCount());

			if(myChannelCursor_Favourite.getCount()>0){
				DebugLog.i("########################################","=============>>>"+myChannelCursor_Favourite.getCount());
				// Walking from the last row to the first reverses the order: cursor rows A, B, C
				// become vectors [C, B, A]. Columns map as 2 name, 3 CT, 4 MType, 5 URL and genre,
				// 6 user name, 7 password.
				if(myChannelCursor_Favourite.moveToLast()){
					// newest entries first
					do {
						F_Channel_URL.add(myChannelCursor_Favourite.getString(5));
						F_Channel_Name.add(myChannelCursor_Favourite.getString(2));
						F_Channel_Genre.add(myChannelCursor_Favourite.getString(5));
						F_Channel_CT.add(myChannelCursor_Favourite.getString(3));
						F_Channel_MType.add(myChannelCursor_Favourite.getString(4));
						F_UserName.add(myChannelCursor_Favourite.getString(6));
						F_Password.add(myChannelCursor_Favourite.getString(7));
					} while (myChannelCursor_Favourite.moveToPrevious());

				}
			}

		}
		else {
			DebugLog.i("In get_VisitedChannels", "obj_DB_Favourite == null");

		}

		my_Favourite_UI_Handler.post(Cancel_Progress_Bar_F);

		my_Favourite_UI_Handler.post(Show_Favourite_List_channel_View);
	}
	final Handler my_Favourite_UI_Handler = new Handler();
	/**
	 * Needs F_Channel_Name to be non-null, which a previous load guarantees. The numbering is
	 * built before the adapter is set because getView reads channelNumbers by position.
	 */
	final Runnable Show_Favourite_List_channel_View = new Runnable()
	{
		public void run()
		{
			channelNumbers=new int[F_Channel_Name.size()];
			for(int p=0;p<F_Channel_Name.size();p++)
			{
				channelNumbers[p]=(p+1);
			}
			fill_set_Favourite_channel_ListItems();
		}
	};


	public void fill_set_Favourite_channel_ListItems()
	{
		// A new adapter makes the list call getCount and getView again against whatever the static
		// vectors currently hold.
		setListAdapter(new MyEfficientAdapter(this));
	}
	/**
	 * Both the _F and the plain runnables open the same DIALOG_WORK_PROG dialog;
	 * DIALOG_WORK_PROG_F is not shown by any of them.
	 */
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


	/**
	 * With managed dialogs, onCreateDialog builds the dialog only on the first showDialog for an
	 * ID; later calls show the same instance again, which is why progress_Stop dismisses it
	 * instead of removing it.
	 */
	private void progress_Show(){
		showDialog(DIALOG_WORK_PROG);
	}
	private void progress_Stop(){
		// Any exception from dismiss is swallowed, so a failed dismissal does not stop the list
		// from being rebuilt by the next posted runnable.
		try{
			if(workProgress_UP!=null)
				workProgress_UP.dismiss();
		}catch (Exception e) {
		}

	}
	private void getChannelsAndDisplay(String arg_Country){

	}

	final int DIALOG_LONG_CLICK=111;
	final int DIALOG_MORE=1221;
	final int DIALOG_FOR_RANDOM_CAMS=1111;
	final int DIALOG_TEXT_ENTRY=32;
	final int DIALOG_EXPORT_ENTRY = 23;
	final int DIALOG_IMPORT =3232;

	@Override
	protected Dialog onCreateDialog(int dialogID) {
		Dialog dialog = null;

		DebugLog.i("onCreateDialog","Dialog Create called...!");
		switch (dialogID) 
		{
		case DIALOG_LONG_CLICK :                
		{

			// The item index follows the options array: 0 Delete removes the long-pressed row, 1
			// Delete All passes the -12121 marker, and 2 Cancel matches no branch, so the list
			// simply closes.
			dialog = new AlertDialog.Builder(this)
			.setItems(options
					,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(which==1){
						// listpos_Selected_add is -1 until a long press sets it, and this check
						// skips the action in that case.
						if(listpos_Selected_add>=0){
							delete_Favourite_Channel(-12121);

						}


					}else if(which==0){
						DebugLog.i("", "which["+which+"]");
						if(listpos_Selected_add>=0){
							delete_Favourite_Channel(listpos_Selected_add);
						}
					}else if(which==1){
						DebugLog.i("", "which["+which+"]");
						delete_Favourite_Channel(-12121);
					}
				}
			})

			.create();
			break;
		}

		case DIALOG_MORE:
		{	
			dialog = new AlertDialog.Builder(this)
			.setTitle("More")
			.setItems(moreoptions
					,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(which==0){
						showDialog(DIALOG_IMPORT);
					}else if(which==1){
						showDialog(DIALOG_EXPORT_ENTRY);
					}
				}
			})

			.create();
			break;
		}
		case DIALOG_WORK_PROG:
		{
			workProgress_UP = new ProgressDialog(this); 
			workProgress_UP.setMessage(work_Progress);
			workProgress_UP.setIndeterminate(true); 
			// Not cancelable, so the user cannot close the loading dialog; only progress_Stop
			// removes it.
			workProgress_UP.setCancelable(false);	
			dialog = workProgress_UP;
			break;
		}
		case DIALOG_WORK_PROG_F:
		{
			workProgress_UP_F = new ProgressDialog(this); 
			workProgress_UP_F.setMessage(work_Progress);
			workProgress_UP_F.setIndeterminate(true); 
			workProgress_UP_F.setCancelable(false);
			dialog = workProgress_UP_F;
			break;
		}
		case DIALOG_IMPORT:
		{		

			// Yes moves on to the path-entry dialog. No has an empty handler, and the builder
			// closes the dialog by default.
			dialog = new AlertDialog.Builder(this)
			.setTitle("Import cameras")
			.setMessage("would you like to import cameras? All previously assigned cameras will be deleted ")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					showDialog(DIALOG_TEXT_ENTRY);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			})
			.create();

			break;
		}



		}


		return dialog;
	}


	/**
	 * The import replaces the list: it deletes every favourite, hands the path to
	 * CameraParser.main, and then reloads the list from the database. It goes ahead when the file
	 * exists or has a non-zero length; otherwise it only shows a toast.
	 */
	public void Dotheimort(String Location){
		DebugLog.i("::::::::::::::::::::::::::::::","Location is{"+Location+"}");
		File fileinsdcard=new File(Location);
		if(fileinsdcard.exists()==true || fileinsdcard.length()!=0){
			DebugLog.i("File Dorinkindoch        ........","::::::Dorikindi");
			if(MyMediaEngine.obj_DB_ArijaRadio==null)
				MyMediaEngine.open_CompleteDB(this);
			MyMediaEngine.obj_DB_ArijaRadio.delete_Totla_FavouriteChannel();
			CameraParser.main(Location);
			get_FavouriteChannels_Show();
		}
		else{
			DebugLog.i("File is Not found::::::::::::::::::::","::::::::::::::::::::::::::::");
			Toast.makeText(this, "File is not found pls give correct path", Toast.LENGTH_LONG).show();
		}


	}

	/**
	 * The target file is deleted and recreated, so each export starts from an empty file. A failed
	 * createNewFile or write throws IOException to the caller, and the stream is closed in the
	 * finally block either way. The XML is built in memory from the static vectors, so it reflects
	 * the last reload.
	 */
	public void DotheExport(String Location) throws IOException{
		File f = new File("/sdcard/LiveCamApp1");
		if (!f.exists()) {
			f.mkdir();
		}
		DebugLog.i("::::::::::::::::::::::::::::::","Location is{"+Location+"}");
		File fileinsdcard=new File(Location);
		if(fileinsdcard.exists()==true){
			fileinsdcard.delete();
			fileinsdcard.createNewFile();
		}else {
			fileinsdcard.createNewFile();
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>"+"\n");
		sb.append("<ipcameras>"+"\n");
		// One ipcamera element per favourite; only the name and url come from the favourites,
		// escaped for a double-quoted attribute, and every other attribute, including the login,
		// is written as a fixed value.
		for(int p=0;p<F_Channel_Name.size();p++){
			sb.append("<ipcamera status="+"\""+ "checked"+"\""+">"+"\n");
			sb.append("<mandatorysettings name="+"\""+SearchResults.escapeXml(F_Channel_Name.elementAt(p))+"\"" +" vendor="+"\""+"A1"+"\""+" model="+"\""+"B1"+"\""+"/>"+"\n");
			sb.append("<publishsettings url="+"\"" +SearchResults.escapeXml(F_Channel_Genre.elementAt(p))+"\"" +" jpegimageurl="+"\"" +"1111111@#@!"+"\"" + " />"+"\n");
			sb.append("<loginsettings username="+"\"" +"sampleuser"+"\"" +" password="+"\""+"samplepass"+"\"" + "/>"+"\n");
			sb.append("<advancedsettings channelnumber="+"\"" +"xz"+"\""+" camcodec="+"\""+"11111"+"\""+" flipimage="+"\""+"true"+"\""+" usessl="+"\""+"true"+"\"" +"/>"+"\n");
			sb.append("<motionsettings sound="+"\""+"no"+"\""+" vibration="+"\""+"no"+"\""+"/>"+"\n");
			sb.append("</ipcamera>");
		}
		// For two favourites the output is the header, an ipcameras element and two ipcamera
		// elements, with no newline between each closing ipcamera tag and the next element.
		sb.append("</ipcameras>");

		DebugLog.i(":::::::::::::::","::::::::::"+sb.toString());
		FileOutputStream fos = new FileOutputStream(fileinsdcard);
		try {
			fos.write(sb.toString().getBytes());
		} finally {
			fos.close();
		}

	}


	/**
	 * A delete goes ahead only when 0 <= arg_pos < size; with three rows, position 3 or -1 does
	 * nothing here. The row is removed from the database by its URL, a row with an empty URL is
	 * skipped, and the list is then reloaded.
	 */
	public void delete_Favourite_Channel(int arg_pos)
	{
		if(F_Channel_URL!=null
				&& F_Channel_URL.size()>arg_pos
				&& arg_pos>=0
		){
			String Channel_urlToDel=F_Channel_URL.elementAt(arg_pos);

			if(MyMediaEngine.obj_DB_ArijaRadio!=null
					&& Channel_urlToDel.equals("")==false)
			{
				DebugLog.i("GoingTODelete", "["+F_Channel_Name.elementAt(arg_pos)+"]");

				MyMediaEngine.obj_DB_ArijaRadio.delete_FavouriteChannel(Channel_urlToDel);

				get_FavouriteChannels_Show();
			}
		}
		// -12121 stands for "delete all favourites"
		if(arg_pos==-12121) {
			if(MyMediaEngine.obj_DB_ArijaRadio!=null){
				MyMediaEngine.obj_DB_ArijaRadio.delete_Totla_FavouriteChannel();
				get_FavouriteChannels_Show();
			}
		}

	}
	private void display_channelNotWorkMsg_Ch(){

	}
	final Runnable channel_notwork_Ch = new Runnable() {
		public void run() {
			display_channelNotWorkMsg_Ch();
		}
	};

	final Runnable start_Player_Channels = new Runnable() {
		public void run() {
			launchPlayer(working_Url_ch,	
					get_Url_Genre,
					get_Url_Info);
		}
	};

	final String WEB_STR="WEB_STR";

	private void launchPlayer(String arg_url,String arg_genre,String arg_info){

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		start_UniversalPlayer(position);

	}

	private void start_UniversalPlayer(int arg_pos){

	}

	int listpos_Selected_add=-1;

	/**
	 * Records the pressed row for the delete dialog. Returning false leaves the long press
	 * unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long id) {

		DebugLog.i("onLongClick()", "View here...position["+position+"] id["+id+"]");
		listpos_Selected_add=position;
		showDialog(DIALOG_LONG_CLICK);
		return false;
	}
	/**
	 * The order matters because the long-click dialog handler acts on item indices 0 and 1.
	 */
	private String[] options= {"Delete","Delete All","Cancel"};

	private String[] moreoptions= {"Import cameras","Export cameras"};




	/**
	 * Adapter over the static vectors. Every call reads the current F_Channel_Name, and getItem
	 * returns only the position.
	 */
	private class MyEfficientAdapter extends BaseAdapter  {

		private LayoutInflater mInflater;
		public MyEfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return F_Channel_Name.size();
		}
		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Rows are inflated once and then reused through the ViewHolder stored in the view's tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder1;

			// When convertView is not null, we can reuse it directly, there is no need
			// to reinflate it. 
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_channel_img12,null);

				// Creates a ViewHolder and stores references to the child views
				// we want to bind data to.
				holder1 = new ViewHolder();
				holder1.Channel_Text = (TextView) convertView.findViewById(R.id.TextView01);
				holder1.ChIconImv = (ImageView) convertView.findViewById(R.id.listImageView01);
				holder1.MType_Text = (TextView) convertView.findViewById(R.id.TextView02);
				holder1.ch1=(CheckBox)convertView.findViewById(R.id.CheckBox01);
				convertView.setTag(holder1);


			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder1 = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			DebugLog.i("TeluguChannels", "channel size:"+F_Channel_Name.size() );
			final ViewHolder holder=holder1;
			if(F_Channel_Name.size()>=position)
			{

				// Names longer than 32 characters are cut to their first 31 characters plus "
				// ...": a 40-character name is shown as 31 characters followed by " ...".
				if(F_Channel_Name.elementAt(position).length()>32){
					try{
						DebugLog.i("TeluguCHANNELS","Channel text:"+F_Channel_Name.elementAt(position));
						holder.MType_Text.setText(F_Channel_Name.elementAt(position).substring(0,31)+" ..." );
						holder.Channel_Text.setText(channelNumbers[position]+"");
					}catch(Exception e){}

				}
				else{
					try{

						DebugLog.i("@@@@@@@@@@@@@@@@@@@@@@@", "############################"+F_Channel_Genre.elementAt(position) +"  "+F_Channel_CT.elementAt(position));
						DebugLog.i("TeluguCHANNELS","Channel text:"+F_Channel_Name.elementAt(position));
						holder.MType_Text.setText(F_Channel_Name.elementAt(position) );
						holder.Channel_Text.setText(channelNumbers[position]+"" );
					}catch(Exception e){}
				}

				// Tapping the icon records the hidden checkbox's state and the row position, then
				// opens Add_listitem for that row.
				holder.ChIconImv.setBackgroundResource(R.drawable.ic_menu_edit);
				holder.ChIconImv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						flag=holder.ch1.isChecked();
						POSITION=position;
						StartNextActivity();
					}
				});

				// The checkbox is hidden and forced to checked, so flag normally reads true when
				// the icon is tapped.
				holder.ch1.setVisibility(View.INVISIBLE);
				holder.ch1.setChecked(true);
				holder.ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onCheckedChanged(CompoundButton ch1, boolean istrue) {

						// Checked gives a white name background and an icon that cannot take
						// focus; unchecked gives red and a focusable icon. Either way the shared
						// flag is updated.
						if(istrue){
							DebugLog.i("+++++++++++++++++++++++++++","______"+istrue);
							flag=true;
							holder.MType_Text.setBackgroundColor(Color.WHITE);
							holder.ChIconImv.setFocusable(false);
						}
						else{
							DebugLog.i("+++++++++++++++++++++++++++","______"+istrue);
							flag=false;
							holder.MType_Text.setBackgroundColor(Color.RED);
							holder.ChIconImv.setFocusable(true);
						}


					}
				});
				holder.ChIconImv.setBackgroundResource(R.drawable.ic_menu_edit);
				holder.ChIconImv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						flag=holder.ch1.isChecked();
						POSITION=position;
						StartNextActivity();
					}
				});


			}
			else
				DebugLog.i("Elements","Size is 000000");

			return convertView;
		}

		/**
		 * Sends CHECK, POSITION and URL as extras. The URL is read at POSITION from F_Channel_URL,
		 * which must still match the list that was tapped.
		 */
		private  void StartNextActivity() {

			Intent i=new Intent(CountriesDisplay.this,Add_listitem.class);
			DebugLog.i("###############","#############"+flag);
			i.putExtra("CHECK", flag);
			DebugLog.i("###############","#############"+POSITION);
			i.putExtra("POSITION", POSITION);
			i.putExtra("URL", F_Channel_URL.elementAt(POSITION));

			startActivity(i);

		}

		/**
		 * Holds the child views of one row; getView assigns only Channel_Text, ch1, ChIconImv and
		 * MType_Text.
		 */
		class ViewHolder {

			TextView Channel_Text;
			CheckBox ch1;
			ImageView ChIconImv;
			ImageView ChIconImv2;
			TextView MType_Text;
			TextView BRate_Text;
			LinearLayout LL_chImage;
			LinearLayout LL_chDetal;
		}
	}

}
