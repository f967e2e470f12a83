/*
 * Shows an about screen: a list whose rows are the strings in DataEngine.more, with a banner ad
 * below. A tap is mapped by position: 0 opens More_Apps, 1 opens a share chooser, 2 shows
 * DataEngine.msg in an OK dialog, 3 opens ReportError, and any other position does nothing.
 * MainAdapter takes the row count and row text from the same array.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class AboutUs extends Activity {
	ListView list;
	Typeface type_face;
	MainAdapter adapter_obj;

	private AdRequest request;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.abt_us);

		list = (ListView) findViewById(R.id.about_list);
		adapter_obj = new MainAdapter(AboutUs.this);
		list.setAdapter(adapter_obj);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// Branches go by index alone, so reordering DataEngine.more changes which label
				// leads to which action.
				if (position == 0) {
					Intent more_app = new Intent(AboutUs.this, com.solretra.android.mlivecams.More_Apps.class);
					startActivity(more_app);
				}

				else if (position == 1) {
					share_fun();
				}

				else if (position == 2) {
					String tit = "mLiveCams";
					createDialog_Positive(AboutUs.this, tit, DataEngine.msg);
				}

				else if (position == 3) {
					Intent intent = new Intent(AboutUs.this, ReportError.class);
					startActivity(intent);
				}
			}

		});



		LinearLayout layout = (LinearLayout) findViewById(R.id.adview);
		adView = new AdView(this, AdSize.BANNER, MyMediaEngine.My_Banner_Id); // Define the size of ad
		request = new AdRequest();
		// Here the emulator is added as a test device with no flag check.
		this.request.addTestDevice(AdRequest.TEST_EMULATOR);
		layout.addView(adView); // Add the view to the parent layout
		adView.loadAd(request); // Fill in the ad placement request.
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this screen's start and stop to the analytics tracker, paired across onStart and
		// onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the banner created in onCreate.
		if (adView != null)
			adView.destroy();
	}

	public void share_fun() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("**********"));
		// Both calls use the EXTRA_TEXT key, so this value replaces the one before it and the
		// shared text is DataEngine.link.
		share.putExtra(Intent.EXTRA_TEXT, DataEngine.link);
		share.putExtra(Intent.EXTRA_SUBJECT, "mLiveCams");
		startActivity(Intent.createChooser(share, "Share Using"));
	}

	/**
	 * create() builds a dialog that is dropped; show() builds a second one, shows it and returns
	 * it. The null listener means OK only closes the dialog.
	 */
	public AlertDialog createDialog_Positive(Context context, String title, String msg) {
		AlertDialog.Builder alert_design = new AlertDialog.Builder(context);
		alert_design.setTitle(title);
		alert_design.setMessage(msg);
		alert_design.setIcon(R.drawable.andricon);
		alert_design.setPositiveButton("OK", null);
		alert_design.create();
		return alert_design.show();
	}

	class MainAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public MainAdapter(Context mtx) {
			inflater = LayoutInflater.from(mtx);
		}

		@Override
		public int getCount() {
			// Row count follows the array length; getItem and getItemId both return the position,
			// not the text.
			return DataEngine.more.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A holder is made only for a newly inflated row and stored with setTag, so recycled
			// rows skip findViewById.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.abt_adapter, null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.abt_txt);
				holder.txt.setTypeface(type_face);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Text is set on every call, because a recycled view still shows the text of its
			// previous row.
			holder.txt.setText(DataEngine.more[position]);

			return convertView;
		}

		class ViewHolder {

			ImageView img;
			TextView txt;
		}

	}

}
