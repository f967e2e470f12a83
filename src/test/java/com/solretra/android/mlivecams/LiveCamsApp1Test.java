/*
 * Runs live view end to end: three cameras are saved, two of them CHECKED, one of which needs the
 * saved user and password. Pressing live view on UniversalDisplay and confirming its dialog starts
 * LiveCamsApp1, which is then built from that Intent. The test reads frames from the ImageViews,
 * checks each picture's size and colour, takes a snapshot, and finally watches
 * CameraServer.STREAMS drop back after the screen is destroyed.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import stub.CameraServer;
import stub.StubServers;

@RunWith(RobolectricTestRunner.class)
public class LiveCamsApp1Test {

	/**
	 * Returns null while the ImageView has no drawable yet, that is, before its first frame.
	 */
	private static Bitmap picture(LiveCamsApp1 live, int id) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) live.findViewById(id)).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	/** Waits until each picture has a frame newer than the one given. */
	private static Bitmap[] nextFrames(LiveCamsApp1 live, Bitmap... old) throws Exception {
		// Works on a clone so the caller's array stays the baseline; a frame counts as new when it
		// is a different Bitmap object. It polls up to 300 times at 20 ms, about 6 seconds, idling
		// the main looper so posted frames reach the views; starting from null, null it waits for
		// the first frame of each view.
		Bitmap[] now = old.clone();
		for (int i = 0; i < 300 && (now[0] == old[0] || now[1] == old[1]); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			now[0] = picture(live, R.id.ImageView01);
			now[1] = picture(live, R.id.ImageView02);
		}
		assertTrue("frames arrive", now[0] != old[0] && now[1] != old[1]);
		return now;
	}

	/** Two ticked cameras, one asking for the saved user and password, show their own live pictures. */
	@Test
	public void showsTheTickedCamerasLiveAndKeepsASnapshot() throws Exception {
		stub.Settings.apply();
		String camera = "http://127.0.0.1:" + StubServers.PORTS.get("camera");
		MyMediaEngine.open_CompleteDB(RuntimeEnvironment.getApplication());
		// This url writes its query separator as "&amp;", unlike Yard/2's plain "&"; Gate's
		// picture still comes back 320 wide.
		UniversalDisplayTest.save(MyMediaEngine.obj_DB_ArijaRadio, "CHECKED", "Gate", camera
				+ "/axis-cgi/mjpg/video.cgi?camera=1&amp;resolution=320x240", "", "");
		// Hall is NOTCHECKED, so only two pictures show and the third image's parent stays GONE.
		UniversalDisplayTest.save(MyMediaEngine.obj_DB_ArijaRadio, "NOTCHECKED", "Hall", camera + "/mjpg/video.mjpg", "", "");
		UniversalDisplayTest.save(MyMediaEngine.obj_DB_ArijaRadio, "CHECKED", "Yard/2", camera + CameraServer.PRIVATE
				+ "/axis-cgi/mjpg/video.cgi?camera=3&resolution=176x144", CameraServer.USER, CameraServer.PASSWORD);
		UniversalDisplay ud = UniversalDisplayTest.open();
		ud.findViewById(R.id.Button_LIVEVIEW).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(ud).getNextStartedActivity();
		// The stream count is taken before the live screen opens, so the check after destroy
		// compares against this baseline.
		int streams = CameraServer.STREAMS.get();
		ActivityController<LiveCamsApp1> controller = Robolectric.buildActivity(LiveCamsApp1.class, started).setup();
		LiveCamsApp1 live = controller.get();
		// Yard/2 takes the first slot and Gate the second.
		assertEquals("Yard/2", ((TextView) live.findViewById(R.id.TV_first)).getText().toString());
		assertEquals("Gate", ((TextView) live.findViewById(R.id.TV_second)).getText().toString());
		assertEquals(View.GONE, ((View) live.findViewById(R.id.ImageView03).getParent()).getVisibility());

		Bitmap[] frames = nextFrames(live, null, null);
		// The widths follow each url's resolution: camera 3 asks for 176x144 and camera 1 for
		// 320x240.
		assertEquals(176, frames[0].getWidth());
		assertEquals(320, frames[1].getWidth());
		Bitmap[] later = nextFrames(live, frames);
		for (Bitmap[] f : new Bitmap[][] { frames, later }) {
			// each picture in its own camera's colour: camera 3 blue, camera 1 red
			assertTrue(Color.blue(f[0].getPixel(5, 5)) > Color.red(f[0].getPixel(5, 5)) + 50);
			assertTrue(Color.red(f[1].getPixel(5, 5)) > Color.blue(f[1].getPixel(5, 5)) + 50);
		}

		// on a fresh machine the folder is made only by the snapshot itself
		File[] before = listSnapshots();
		// Tapping the first picture saves Yard/2's frame, and the slash in the name becomes "_" in
		// the file name.
		live.findViewById(R.id.ImageView01).performClick();
		File snapshot = null;
		// Only a non-empty file that was absent before the tap counts; polling stops after about 2
		// seconds.
		for (int i = 0; i < 100 && snapshot == null; i++) {
			Thread.sleep(20);
			for (File f : listSnapshots()) {
				if (f.getName().startsWith("Yard_2_") && f.length() > 0 && !java.util.Arrays.asList(before).contains(f)) {
					snapshot = f;
				}
			}
		}
		// The file is deleted so the next run's listing starts clean.
		assertTrue("a snapshot is kept", snapshot != null && snapshot.delete());

		controller.pause().stop().destroy();
		// The streams close on other threads, so the counter is polled for up to about 2 seconds.
		for (int i = 0; i < 100 && CameraServer.STREAMS.get() > streams; i++) {
			Thread.sleep(20);
		}
		assertTrue("leaving stops the streams", CameraServer.STREAMS.get() <= streams);
	}

	private static File[] listSnapshots() {
		// listFiles() returns null when the folder does not exist, which happens before any
		// snapshot.
		File[] files = new File("/sdcard/LiveCamApp1").listFiles();
		return files == null ? new File[0] : files;
	}
}
