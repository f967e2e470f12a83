/*
 * Shows discovered network services as an expandable list: each group is an element of
 * JmdnsMediator.ServTypes, child counts come from JmdnsMediator.sersub, and each child row is
 * filled from a key/value map in JmdnsMediator.ServTypeVecthelp, so all three are indexed by the
 * same group and child positions. Tapping a row or its image copies that row's map into
 * DataStore.MapToDisplay before starting the next screen. Runnables wrap dialog display, dialog
 * dismissal and list refresh for posting to the UI handler. setUp stores a Wi-Fi multicast lock in
 * JmdnsMediator.lock, and onDestroy releases it.
 */
package com.solretra.android.dns;

import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.android.social.utils.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.R;

public class MainActivity extends ExpandableListActivity implements
		AdapterView.OnItemLongClickListener {

	MyExpandableListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A Handler built with no arguments binds to the looper of the thread that creates it,
		// here the main thread, so runnables posted to it can touch views.
		myUiHandler = new Handler();
		Log.i("Start DNS", "OnCreate");

		// The adapter reads the static JmdnsMediator data on every bind, so the list shows
		// whatever that data holds whenever it is redrawn.
		adapter = new MyExpandableListAdapter();
		setListAdapter(adapter);
		getExpandableListView().setSelector(R.drawable.list_item_selector);
		getExpandableListView().setOnItemLongClickListener(this);
	}

	private static final int SHOW_LOAD = 0;
	Handler myUiHandler = null;

	private static final String TAG = "StartingActivity";

	/**
	 * Android Wi-Fi drops multicast packets unless a multicast lock is held, and DNS-SD and SSDP
	 * discovery both rely on multicast.
	 */
	private void setUp() {

		Log.i("Start DNS", "in setUp Method");

		// get a new multicast lock
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (wifi != null) {
			Log.i(TAG, "Wifi object was got" + wifi);
		}

		// acquire multicast lock
		JmdnsMediator.lock = wifi.createMulticastLock("examplesoft");
		// With reference counting, each acquire needs a matching release before the lock is
		// actually freed.
		JmdnsMediator.lock.setReferenceCounted(true);
		JmdnsMediator.lock.acquire();

		if (JmdnsMediator.lock != null) {
			Log.i(TAG, "Lock Acquired by me");
		}
	}

	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		LayoutInflater mInflater;
		/**
		 * Stays 0 until the inflater has been cached, then becomes 1.
		 */
		int init_done = 0;

		/**
		 * Despite the name, this is an ordinary method rather than a constructor, so
		 * MyChildgetView calls it on first use to cache the inflater.
		 */
		public void EfficientAdapter(Context context) {

			if (init_done == 0) {
				// Cache the LayoutInflate to avoid asking for a new one each
				// time.
				mInflater = LayoutInflater.from(context);
				init_done = 1;
			}

		}

		/**
		 * Recycles convertView when the list supplies one and reads the cached child views from
		 * the ViewHolder stored in its tag.
		 */
		public View MyChildgetView(final int groupPosition,
				final int childPosition, View convertView, ViewGroup parent) {

			if (init_done == 0) {
				EfficientAdapter(MainActivity.this);
			}
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need to re-inflate it.
			// We only inflate a new View when the convertView supplied by
			// ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.jnslist_item_channel,
						null);

				// Creates a ViewHolder and store references to the child
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.Name_Text = (TextView) convertView
						.findViewById(R.id.Channel);
				holder.Port_Text = (TextView) convertView
						.findViewById(R.id.MediaType);

				holder.Server = (TextView) convertView
						.findViewById(R.id.Brate_textView);
				holder.Url = (TextView) convertView.findViewById(R.id.CT_TextView);
				holder.fav_img = (ImageView) convertView
						.findViewById(R.id.listsImageView011);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// A new listener is set on every bind, so the captured positions always match the row
			// currently shown; a recycled view would otherwise open the entry it showed before.
			holder.fav_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent creditIntent = new Intent(MainActivity.this,
							CreditCheckActivity.class);

					DataStore.MapToDisplay = JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition];
					startActivity(creditIntent);

				}
			});

			// The last group holds SSDP entries, the others hold DNS-SD services
			try {

				// Example of the NTS value: "ssdp:alive" loses its first five characters and is
				// shown as "alive".
				if (groupPosition == JmdnsMediator.ServTypes.length - 1) {
					holder.Name_Text.setText(JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition].get("USN"));
					holder.Url.setText(JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition].get("LOCATION"));
					holder.Server.setText(JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition].get("SERVER"));

					holder.Port_Text.setText(JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition].get("NTS")
							.substring(5));

				} else {

					holder.Name_Text.setText(JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition].get("Name"));
					// A port of 80 is shown as "Port:80"; if the key is missing, string
					// concatenation shows "Port:null".
					holder.Port_Text
							.setText("Port:"
									+ JmdnsMediator.ServTypeVecthelp
											.get(groupPosition)[childPosition]
											.get("Port"));

					holder.Url.setText(JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition].get("Url"));
					holder.Server.setText(JmdnsMediator.ServTypeVecthelp
							.get(groupPosition)[childPosition].get("Server"));

				}
				

			} catch (Exception e) {

				// Any failure, such as an absent entry or a null NTS value reaching substring,
				// blanks all four fields so a recycled view shows none of its previous row's text.
				holder.Name_Text.setText("");
				holder.Port_Text
						.setText("");
				holder.Url.setText("");
				holder.Server.setText("");
				
				
			}

			return convertView;

		}

		public Object getChild(int groupPosition, int childPosition) {
			// Returns the element from sersub, not from the map that is bound into the row.
			return JmdnsMediator.sersub[groupPosition][childPosition];
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			// A null array for a group is treated as a group with zero children.
			if (JmdnsMediator.sersub[groupPosition] != null) {
				return JmdnsMediator.sersub[groupPosition].length;
			} else {
				return 0;
			}
		}

		/**
		 * Builds a fresh group header each call, 64 pixels tall with a 36-pixel left indent.
		 */
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 64);

			TextView textView = new TextView(MainActivity.this);
			textView.setLayoutParams(lp);

			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			return textView;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			return MyChildgetView(groupPosition, childPosition, convertView,
					parent);
		}

		public Object getGroup(int groupPosition) {
			return JmdnsMediator.ServTypes[groupPosition];
		}

		public int getGroupCount() {
			return JmdnsMediator.ServTypes.length;

		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * The convertView is ignored, so each group header is newly created.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			DebugLog.i("TAG", "Group position==" + groupPosition);
			TextView textView = getGenericView();
			textView.setText(getGroup(groupPosition).toString());
			return textView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Ids are the positions themselves, which stay stable only while the underlying arrays
		 * keep their order.
		 */
		public boolean hasStableIds() {
			return true;
		}

		class ViewHolder {

			TextView Name_Text;
			TextView Port_Text;

			TextView Server;
			TextView Url;
			ImageView fav_img;

		}
	}

	/**
	 * Returning true marks the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Log.i("onChildClick", "groupPosition[" + groupPosition
				+ "] childPosition[" + childPosition + "]");

		Intent myIntent = new Intent(this, DetailsActivity.class);

		DataStore.MapToDisplay = JmdnsMediator.ServTypeVecthelp
				.get(groupPosition)[childPosition];
		startActivity(myIntent);

		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {

		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Checking isHeld first avoids releasing a reference-counted lock that is not held, which
		// throws.
		if (null != JmdnsMediator.lock && JmdnsMediator.lock.isHeld()) {

			JmdnsMediator.lock.release();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees matching start and stop events
		// for this screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void showDialog2() {
		// The first call with SHOW_LOAD makes the framework call onCreateDialog; later calls reuse
		// the dialog it returned.
		showDialog(SHOW_LOAD);

	}

	/**
	 * Kept static so the static dismissDialog2 can reach the dialog last created by
	 * onCreateDialog.
	 */
	static ProgressDialog mDialog2 = null;

	public static void dismissDialog2() {

		if (mDialog2 != null) {
			mDialog2.dismiss();
		}
	}

	Runnable show_dialogue = new Runnable() {
		public void run() {
			showDialog2();
		}
	};
	Runnable remove_dialogue = new Runnable() {
		public void run() {
			dismissDialog2();
		}
	};
	/**
	 * Redraws the list after the static JmdnsMediator data changes; notifyDataSetChanged has to
	 * run on the UI thread.
	 */
	Runnable MyUiUpdate = new Runnable() {
		public void run() {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog mDialog = null;
		switch (id) {
		case (SHOW_LOAD):
			// The dialog is indeterminate and cancelable, and any id other than SHOW_LOAD returns
			// null.
			mDialog2 = new ProgressDialog(this);
			mDialog2.setMessage("Loading");
			mDialog2.setIndeterminate(true);
			mDialog2.setCancelable(true);
			mDialog = mDialog2;
			break;
		default:
			mDialog = null;
		}
		return mDialog;
	}
}
