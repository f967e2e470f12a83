/*
 * Shows a full-screen list of social accounts with a banner ad under it; tapping a row opens that
 * service's profile page in a browser when MyDataEngine holds a user name for it, and shows a
 * toast otherwise. The accounts and img vectors are filled in onCreate, read by the inner adapter
 * by position, and emptied in onDestroy. Analytics tracking starts in onStart and stops in onStop.
 */
package com.elrelix.android.social.Tab;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.android.social.utils.MyDataEngine;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.solretra.android.mlivecams.MyMediaEngine;
import com.solretra.android.mlivecams.R;

import java.util.Vector;

public class Verify extends ListActivity {

	/**
	 * Rebuilt on every onResume, so the list always reads the current vectors.
	 */
	PreferencesAdapter objList = null;
	/**
	 * Points at the name view of the row most recently bound in getView.
	 */
	TextView AccName = null;
	int click_position = -1;
	Vector<String> accounts = null;
	Vector<Integer> img = null;
	TextView header = null;
	private AdView adView;

	private com.google.ads.AdRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.basetemplate_verify);

		// Both vectors must exist before setAccounts and before onResume sets the adapter, which
		// reads them by position.
		accounts = new Vector<String>();
		img = new Vector<Integer>();

		header = (TextView) findViewById(R.id.Pref_Title);
		header.setText("Verify");

		try {
			setAccounts();
		} catch (Exception e) {
			DebugLog.e(e);
		}

		LinearLayout mAdFrame = (LinearLayout) findViewById(R.id.LL_AdView);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id);
		request = new AdRequest();
		// The emulator is added as a test device only when the engine's test flag is on.
		if (MyMediaEngine.adTest)
			request.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(request);
		mAdFrame.addView(adView);

	}

	/**
	 * Adds two account labels and three icons; the adapter's row count comes from accounts, so
	 * only the first two icons are shown.
	 */
	private void setAccounts() {
		try {
			if (accounts != null) {
				accounts.add("Twitter Tweets");
				accounts.add("Facebook Sharings");
				img.add(R.drawable.twitter_small);
				img.add(R.drawable.facebook_small);
				img.add(R.drawable.last_fm);

			}
		} catch (Exception e) {
			DebugLog.e(e);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A new adapter on each resume makes the list rebind to the vectors' contents.
			objList = new PreferencesAdapter(Verify.this);
			setListAdapter(objList);
		} catch (Exception e) {
			DebugLog.e(e);
		}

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

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {

			if (position == 0) {
				if (!MyDataEngine.Twitter_UserName.equals("")) {
					String url = "http://twitter.com/"
							+ MyDataEngine.Twitter_UserName;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							.trim())));
				} else {
					Toast.makeText(Verify.this,
							"No Account information is there.",
							Toast.LENGTH_SHORT).show();
				}
			} else if (position == 1) {
				if (!MyDataEngine.Facebook_UserName.equals("")) {
					// The Facebook row opens the site's home page; the stored name is only used to
					// decide between opening it and showing the toast.
					String url = "http://facebook.com/";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							.trim())));
				} else {
					Toast.makeText(Verify.this,
							"No Account information is there.",
							Toast.LENGTH_SHORT).show();
				}
			} else if (position == 2) {
				if (!MyDataEngine.LastFM_UserName.equals("")) {
					String url = "http://last.fm/user/"
							+ MyDataEngine.LastFM_UserName + "/tracks";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							.trim())));
				} else {
					Toast.makeText(Verify.this,
							"No Account information is there.",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	class PreferencesAdapter extends BaseAdapter {
		LayoutInflater mInflater = null;

		PreferencesAdapter(Context argCntx) {
			mInflater = LayoutInflater.from(argCntx);
		}

		@Override
		public int getCount() {
			// Gives the number of account labels, or 1 when the list is empty.
			return (accounts != null && accounts.size() > 0) ? accounts.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			try {
				// Inflates and caches the three child views only for a new row; a recycled row
				// gets its holder back from the tag instead of searching the views again.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.preferences, null);

					holder = new ViewHolder();

					holder.account_Type = (TextView) convertView
							.findViewById(R.id.TXT_ACCTYPE);
					holder.share = (ImageView) convertView
							.findViewById(R.id.IMV_ACCTYPE);
					holder.account_Name = (TextView) convertView
							.findViewById(R.id.TXT_ACCNAME);

					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				AccName = holder.account_Name;
				// Label and icon are taken from the same position, so accounts and img must stay
				// in step.
				holder.account_Type.setText(accounts.get(position));
				holder.share.setImageResource(img.get(position));

			}

			catch (Exception e) {
				DebugLog.e(e);
			}
			return convertView;
		}

		class ViewHolder {
			TextView account_Type;
			TextView account_Name;
			ImageView share;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();

		// Emptied after the ad is destroyed; both vectors are created again on the next onCreate.
		accounts.removeAllElements();
		img.removeAllElements();
	}
}
