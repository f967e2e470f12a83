package com.solretra.android.mlivecams;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

	static ArijaORadio_Database db() {
		if (MyMediaEngine.obj_DB_ArijaRadio == null) {
			MyMediaEngine.open_CompleteDB(org.robolectric.RuntimeEnvironment.getApplication());
		}
		return MyMediaEngine.obj_DB_ArijaRadio;
	}
}
