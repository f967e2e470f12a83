package com.solretra.android.mlivecams;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.android.social.utils.DebugLog;
import com.solretra.android.mlivecams.Engine.ImageReceiver;
import com.solretra.android.mlivecams.Engine.MJpegClient;

import java.util.Vector;

/**
 * Live view of the cameras ticked in UniversalDisplay (the first MAXCNT of them, 1 to 8): each camera's
 * name over its MJPEG picture, one MJpegClient a camera on its own thread. A tap on a picture keeps a
 * snapshot of it in /sdcard/LiveCamApp1/. Leaving the screen stops the streams.
 */
public class LiveCamsApp1 extends Activity {

	static int MAXCNT;

	static final int[] IMAGE_IDS = { R.id.ImageView01, R.id.ImageView02, R.id.ImageView03, R.id.ImageView04,
			R.id.ImageView05, R.id.ImageView06, R.id.ImageView07, R.id.ImageView08 };
	static final int[] NAME_IDS = { R.id.TV_first, R.id.TV_second, R.id.TV_third, R.id.TV_four, R.id.TV_five,
			R.id.TV_six, R.id.TV_seven, R.id.TV_eight };

	String TAG = "LiveCamsApp1";
	private final Handler myUihandler = new Handler();
	private final Vector<MJpegClient> clients = new Vector<MJpegClient>();
	private Vector<String> urls = new Vector<String>();
	private Vector<String> names = new Vector<String>();
	private Vector<String> userNames = new Vector<String>();
	private Vector<String> passwords = new Vector<String>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eight_main);
		if (UniversalDisplay.getUrlsForLiveView() != null) {
			// copies, as the favourites list changes its vectors when it is shown again
			urls.addAll(UniversalDisplay.getUrlsForLiveView());
			names.addAll(UniversalDisplay.getNamesForLiveView());
			userNames.addAll(UniversalDisplay.getUserNamesLiveView());
			passwords.addAll(UniversalDisplay.getPassWordsLiveView());
		}
		urls.setSize(Math.min(Math.min(MAXCNT, IMAGE_IDS.length), urls.size()));
		for (int i = 0; i < IMAGE_IDS.length; i++) {
			View cell = (View) findViewById(IMAGE_IDS[i]).getParent();
			if (i < urls.size()) {
				((TextView) findViewById(NAME_IDS[i])).setText(names.elementAt(i));
				final int pos = i;
				findViewById(IMAGE_IDS[i]).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						keepSnapshot(pos);
					}
				});
			} else {
				cell.setVisibility(View.GONE);
				if (i % 2 == 0) {
					// the row holds cells i and i + 1, both unused
					((View) cell.getParent()).setVisibility(View.GONE);
				}
			}
		}
	}

	protected void onResume() {
		super.onResume();
		for (int i = 0; i < urls.size(); i++) {
			final MJpegClient client = new MJpegClient();
			client.SetMJPEGStreamIPCamUrl(urls.elementAt(i).replace("&amp;", "&"));
			client.setUsername(userNames.elementAt(i));
			client.setPassword(passwords.elementAt(i));
			client.SetViewMode(this);
			client.setImageReceiverlistener(new PictureReceiver((ImageView) findViewById(IMAGE_IDS[i])));
			clients.add(client);
			new Thread(new Runnable() {
				public void run() {
					DebugLog.i(TAG, "stream ended: " + client.DoProcess());
				}
			}).start();
		}
	}

	protected void onPause() {
		super.onPause();
		for (MJpegClient client : clients) {
			client.stop();
		}
		clients.clear();
	}

	/** The next frame of camera pos is written to /sdcard/LiveCamApp1/, named after the camera. */
	void keepSnapshot(int pos) {
		if (pos < clients.size()) {
			MJpegClient client = clients.elementAt(pos);
			client.setnameForImage(names.elementAt(pos).replaceAll("[^A-Za-z0-9]+", "_"));
			client.SetSaveMode(null);
			client.setFlagForSaveImage(true);
			Toast.makeText(this, "Snapshot of " + names.elementAt(pos) + " kept in /sdcard/LiveCamApp1/",
					Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows each frame of one camera; it is called on that camera's thread. */
	private class PictureReceiver implements ImageReceiver {
		private final ImageView picture;

		PictureReceiver(ImageView picture) {
			this.picture = picture;
		}

		public void handleImage(byte[] imgData, int startPos, int Len, String mimeType, String CamUrl) {
			// a frame of 10 bytes or fewer holds no picture
			if (Len <= 10) {
				return;
			}
			final Bitmap frame = BitmapFactory.decodeByteArray(imgData, startPos, Len);
			if (frame != null) {
				myUihandler.post(new Runnable() {
					public void run() {
						picture.setImageBitmap(frame);
					}
				});
			}
		}
	}
}
