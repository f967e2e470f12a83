/*
 * Shows search results for the artist passed in the ARTIST intent extra. onCreate builds
 * ItemSearch parameters, signs them with SignedRequestsHelper into the static liveStreamSource URL
 * and starts a worker thread. That thread fetches and parses the results with the shared
 * AmazonParser, then posts to myStrUihandler to show and dismiss a progress dialog and to set the
 * list adapter. A second thread downloads each row's small image into StreamImages by position
 * and, after each row, posts an adapter refresh. An empty result opens the Display activity and
 * finishes this one; tapping a row opens its detail page link with an ACTION_VIEW intent.
 */
package com.elrelix.android.social.amazon;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.android.social.utils.ImageDownloader;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class LiveSearches extends ListActivity
{
	/**
	 * Bitmaps by list row position, written by the image thread and read by getView.
	 */
	HashMap <Integer, Bitmap> StreamImages = null;
	ImageDownloader objImgDown=null;
	Handler myStrUihandler =new Handler();
	myStreamListView objStrLA=null;
	/**
	 * Set true in onCreate and onResume, false in onDestroy; getStreamImages also starts a
	 * download when it is false.
	 */
	boolean isActivityAlive=false;
	/**
	 * Inside this class the simple name LiveSearches refers to this field; LiveSearches.this still
	 * names the activity.
	 */
	Vector <Amazon> LiveSearches = null;
	/**
	 * Signed request URL built in onCreate and read by the loader thread.
	 */
	static public String liveStreamSource = null;
	AmazonParser obj_searchparser =null;  
	private ProgressDialog workProgress_UP;
	Amazon stream = null;
	
	SignedRequestsHelper srh=new SignedRequestsHelper();
	Map<String,String> params = new HashMap<String,String>();
	String titles="",Artist="";
	String TAG="LiveSearches";
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{		
			
		
		/*Get the title and artist from the bundle*/
		Bundle extras= getIntent().getExtras();
		// Without extras, titles and Artist stay "", so the Keywords parameter below is an empty
		// string.
		if (extras != null) 
		{
		titles =extras.getString("TITLE");
		DebugLog.i("The title values is::::::::::",""+ titles);
		Artist =extras.getString("ARTIST");
		DebugLog.i("The Artist values is::::::::::",""+ Artist);
		}
	
		
        super.onCreate(savedInstanceState);
        DebugLog.i(TAG, "onCreate()");
        isActivityAlive=true;       
        objImgDown=new ImageDownloader();
        
        /*Create the genearate query for amazon sign service*/
        params.put("Service","AWSECommerceService");
        params.put("Version","2009-03-31");
        params.put("Operation","ItemSearch");
        params.put("SearchIndex","MusicTracks");
        params.put("ResponseGroup","ItemAttributes,EditorialReview,Images,Reviews"); 
        params.put("MerchanId", "YOUR_ASSOCIATE_TAG");
        params.put("Keywords",Artist);

        /*api to return the signed string*/
         liveStreamSource = srh.sign(params);
         DebugLog.i(TAG,"the url to parse after signing::::::::::" + liveStreamSource);


        // The adapter exists before any data; getCount reports 0 until the loader thread assigns
        // LiveSearches.
        objStrLA=new myStreamListView(this);
      
        
        /*Load the search results in the background*/
        getTheStreams();
        
     
        
    }
    
	/**
	 * Null or empty links are ignored; the link is trimmed before parsing. Any exception from
	 * starting the activity is logged, not thrown.
	 */
	private void startWebPageofLink(String argLink)
    {
    	try
    	{
    	
	        if(argLink != null&& !argLink.equals(""))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(argLink.trim()));				
				startActivity(intent);				
			}
	        
    	   
        }
    	catch (Exception e)
		{
    		DebugLog.e(e);
		}
	
    }
    @Override
	protected void onResume() 
	{
		super.onResume();
		DebugLog.i(TAG, "onResume()");
		isActivityAlive=true;
		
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
    /*Get the feeds from remote server*/
    private void getTheStreams()
	{
		Runnable ls = new Runnable ()
		{
			public void run()
			{
				try
				{
				
				// This runs on the worker thread; the dialog is shown by posting to the handler
				// because it has to be created on the UI thread.
				if(obj_searchparser == null)
				{
					obj_searchparser = AmazonParser.getSearchParser();
				}
				
				myStrUihandler.post(Show_Progress_Bar);
				
				
				if(obj_searchparser !=null)
				{
					DebugLog.i("","=====================================in the loop parse streams");
					obj_searchparser.parseUrl(liveStreamSource);
					// Takes the parser's own vector rather than a copy, so this field and the
					// shared parser point to the same object.
					LiveSearches = obj_searchparser.m_searchResults;				
					// After finishing, this method carries on: it still starts the image download
					// and posts the UI updates.
					if(LiveSearches.isEmpty())
					{
						Intent intent = new Intent(LiveSearches.this, Display.class);
						startActivity(intent);
						LiveSearches.this.finish();
					}
					DebugLog.i(TAG,"======================**********==============="+LiveSearches.size());
					getStreamImages();
				}
				
				// Both posts go to the same handler, so the dialog is dismissed before the adapter
				// is set.
				myStrUihandler.post(Cancel_Progress_Bar);
				myStrUihandler.post(ShowLiveSearches);
				
				}
				catch (Exception e)
				{
				    // On failure the dialog is still dismissed and the adapter set, showing
				    // whatever rows already loaded, possibly none.
				    e.printStackTrace();	
				    myStrUihandler.post(Cancel_Progress_Bar);
				    myStrUihandler.post(ShowLiveSearches);
				}
			}
		};
		
		Thread trd =new Thread(ls);
		trd.start();
	
	}

 	Runnable ShowLiveSearches = new Runnable()
 		{
		public void run()
			{
				DisplaySearchesNow();
			}
		};
 	private void DisplaySearchesNow()
	{
		setListAdapter(objStrLA);
	}
    
    /*Updates the received images to the list view*/
    final Runnable UpdateStreamImgs= new Runnable()
	{
		public void run()
		{
			UpdateNewsImages();
		}
	};
   /**
    * notifyDataSetChanged makes the list call getView again for visible rows, so newly stored
    * bitmaps appear.
    */
   public void UpdateNewsImages() 
	{
	if(objStrLA!=null)
	{
		objStrLA.notifyDataSetChanged();
	}
	
	}
   /*Progress dialog runnables*/
	final Runnable Show_Progress_Bar=new Runnable()
	{
		public void run()
		{
			progress_Show();
		}
	};
	
	final Runnable Cancel_Progress_Bar=new Runnable()
	{
		public void run()
		{
			progress_Stop();
		}
	};
    
	
	
   /*Download the images of the search results*/
	private void getStreamImages() 
	{
		
		// A download starts when no images are stored yet or when the activity is marked not
		// alive; on the first call StreamImages is null, so it always runs.
		if(StreamImages==null || StreamImages.size() <=0 || !isActivityAlive)
		{
		Runnable nid=new Runnable()
		{
			public void run()
			{
			Bitmap image=null;
			if(StreamImages==null)
			{
				StreamImages =new HashMap<Integer, Bitmap>();
			}	
			// Keys are list positions, so getView can look images up by row index. A row without a
			// link stores image, which still holds the previous row's bitmap, or null for row
			// 0.
			for(int p=0;LiveSearches !=null && LiveSearches.size() > p;p++)
			{
				Amazon strm = LiveSearches.get(p);
				String ImgUrl=strm.imagelink;
				DebugLog.i(TAG,"=DownloadimagePOSITION IN THREAD ->" + p);
				if(ImgUrl != null && !ImgUrl.equals("")&& objImgDown !=null)
				{
				
				
				image=objImgDown.GetBitmap(ImgUrl);
				if(StreamImages!=null)
				{
					StreamImages.put(p,image);
				}
				}
				else
				{
					if(StreamImages!=null)
					{
						StreamImages.put(p,image);
					}
					
					
				}
				
							
				// A refresh is posted after every row, so images show up one row at a time as they
				// arrive.
				myStrUihandler.post(UpdateStreamImgs);
				
				
			}
			
		}
	};
	Thread dd =new Thread(nid);
	dd.start();
	}
	}
	@Override
    protected void onDestroy()
    {
		super.onDestroy();
		isActivityAlive=false;
		if(LiveSearches != null)
		{
			// Empties the vector shared with AmazonParser, not just this activity's reference.
			LiveSearches.removeAllElements();
		}
		DebugLog.i("LiveStreams", "onDestroy()");
		
    }

/**
 * Adapter over the outer activity's LiveSearches and StreamImages; a row's position is its index
 * in both.
 */
class myStreamListView extends BaseAdapter
{
	 private LayoutInflater mInflater;
	 Bitmap StreamImage=null;
     Amazon stream = null;
	    myStreamListView(Context argCntx)
	    {
				this.mInflater = LayoutInflater.from(argCntx);
	    }

		public int getCount()
		{
			if(LiveSearches!=null && LiveSearches.size() > 0)
			{	
			    return LiveSearches.size();
			}
			
			return 0;
		}

		public Object getItem(int position)
		{
			// The row position doubles as the item and its id; rows are looked up by index in
			// LiveSearches.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			    VieHolder myHolder;
			
			    // Views are inflated once and their child views cached in a VieHolder tag, so
			    // recycled rows skip findViewById.
			    if(convertView == null)
				{
					convertView = mInflater.inflate(R.layout.live_search,null);
					myHolder=new VieHolder();
					myHolder.chTv  = (TextView)convertView.findViewById(R.id.text);
					myHolder.chtv2 = (TextView)convertView.findViewById(R.id.text2);
					myHolder.chTv1 = (TextView)convertView.findViewById(R.id.text1);
					myHolder.chtv3 = (TextView)convertView.findViewById(R.id.TextView01);
					myHolder.icon  = (ImageView)convertView.findViewById(R.id.icon);
					convertView.setTag(myHolder);	
				}
				else
				{
					myHolder = (VieHolder)convertView.getTag();	
				}
				if(LiveSearches!=null && LiveSearches.size() > position)
				{
					 stream = LiveSearches.get(position);
                   if(stream !=null)
					{
                   String Title = stream.title;
                   String desc  = stream.content;
                   // Only the literal opening tags <p> and <i> are removed. After that, for
                   // example, a 250-character description shows its first 100 characters followed
                   // by "......".
                   desc = desc.replaceAll("<p>", "");
                   desc = desc.replaceAll("<i>", "");
                   if(desc.length() > 100)
                   {
                   desc = (desc.substring(0,100)) + "......";
                   }
                   String cost  = "";
                   String Rating = "";
                   // The cost and rating labels are filled only when the record has a value,
                   // otherwise the row shows an empty string.
                   if(stream.price != "")
                   {
                   cost = "Cost : " + stream.price;
                   }
                   if(stream.rating != "")
                   {
                   Rating="Rating : " + stream.rating;
                   }
                   
                   
					myHolder.chTv.setText(Title);
					myHolder.chtv2.setText(cost);
					myHolder.chtv2.setTextColor(Color.MAGENTA);
					myHolder.chTv1.setText(desc);
					myHolder.chtv3.setText(Rating);
					myHolder.chtv3.setTextColor(0xFF00F0FF);
                   // Images are stored for positions 0, 1, 2 and so on in order, so a map size
                   // greater than position means this row's entry exists; with three rows stored
                   // (size 3), row 2 qualifies.
                   if(StreamImages!=null && StreamImages.size() > position)
					{
					StreamImage=StreamImages.get(position);
                    if(StreamImage!=null)
					{
					myHolder.icon.setImageBitmap(StreamImage);
					}
					  }
					}
				}
			return convertView;
		}

	/**
	 * Caches the four text views and the icon of one inflated row layout.
	 */
	class VieHolder
	{
		ImageView icon;
		TextView chtv2;
		TextView chTv1;
		TextView chtv3;
		TextView chTv;
	}
	}

/**
 * Opens the tapped row's detail page link in a browser through startWebPageofLink.
 */
@Override
protected void onListItemClick(ListView l, View v, int position, long id) 
{
	super.onListItemClick(l, v, position, id);
	if(LiveSearches != null && LiveSearches.size() > position)
	{
		stream = LiveSearches.get(position);
		if(stream != null )
		{
			String detailurl=stream.detailpageurl;
			DebugLog.i(TAG,":::::::::::::::::::::::::" + detailurl);
			startWebPageofLink(detailurl);
		}
	}
}
/**
 * Dialog id shared by progress_Show (showDialog) and onCreateDialog.
 */
private final int DIALOG_WORK_PROG=19293;

/*Show dialog when ever the phone waits for the network*/
private void progress_Show()
	{
		showDialog(DIALOG_WORK_PROG);
	}
  /**
   * Dismisses the dialog created in onCreateDialog; a dialog that was never created is skipped,
   * and exceptions are logged.
   */
  private void progress_Stop()
	{
		try
		{
		if(workProgress_UP !=null)
		{
			workProgress_UP.dismiss();
		}
		}
		catch (Exception e)
		{
			DebugLog.e(e);
		}
	}
/**
 * The activity calls this only the first time an id is shown and reuses the result afterwards;
 * keeping the dialog in workProgress_UP lets progress_Stop dismiss it. Other ids yield null.
 */
protected Dialog onCreateDialog(int id) 
{
	 Dialog dialog=null;
	 DebugLog.i("onCreateDialog", "Dialog Create called...!");
	 
	 switch(id)
	 {
	 case DIALOG_WORK_PROG:
	 {
		 workProgress_UP =new ProgressDialog(LiveSearches.this);
		 workProgress_UP.setMessage("Loading ...");
		 workProgress_UP.setIndeterminate(true);
		 workProgress_UP.setCancelable(true);
		 dialog=workProgress_UP;
	 
	 }
	}
	 return dialog;
  }
}
