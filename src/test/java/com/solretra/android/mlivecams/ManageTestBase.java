package com.solretra.android.mlivecams;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import org.junit.Before;

/** Starts the stand-ins and clears the app's shared state between tests of the manage screens. */
public abstract class ManageTestBase {

	@Before
	public void resetSharedState() throws Exception {
		stub.Settings.apply();
		MyMediaEngine.obj_DB_ArijaRadio = null;
		for (boolean search : new boolean[] { true, false }) {
			MyMediaEngine.SearchFlag = search;
			ChannelEngine.getChObj().Channel_Name_Array = null;
			ChannelEngine.getChObj().clearAllChannels();
		}
	}

	/** Runs the main looper until the app's own threads have made the condition true. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	interface Export {
		void to(String path) throws Exception;
	}

	/** Exports to a file that is not there yet, imports it and gives the first camera's name and url. */
	static String exportedAndReadBack(Export export) throws Exception {
		new File("/sdcard").mkdirs(); // as on a device, whose shared storage is always there
		File file = new File("/sdcard/LiveCamApp1/test_export_" + System.nanoTime() + ".xml");
		try {
			export.to(file.getPath());
			CameraParser.main(file.getPath());
		} finally {
			file.delete();
		}
		Hashtable<String, String> camera = ChannelEngine.getChObj().getChannelData(0);
		return camera.get("camname") + " " + camera.get("camUrl");
	}

	static ArijaORadio_Database db() {
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(org.robolectric.RuntimeEnvironment.getApplication());
		}
		return MyMediaEngine.obj_DB_ArijaRadio;
	}
}
