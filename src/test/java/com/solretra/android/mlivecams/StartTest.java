/*
 * Tests the app's start-up under Robolectric. The Spalsh screen is built and waited on until it
 * starts God_Live_Sources; then the menu's list rows are read, tapped or long-pressed. Each Intent
 * the app fires is read back through next() from the application's record of started Activities.
 * Two pieces of static state are shared with the code under test. God_Live_Sources.SCANFORLAN is
 * set and reset in a finally block. The process-wide SecurityManager is swapped in only around the
 * exit tap, so System.exit is counted instead of ending the JVM.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.elrelix.android.social.Tab.SocialNetworkingTab;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** The splash hands over to the main menu, whose rows open the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Returns and removes the oldest Intent still recorded as started anywhere in the application,
	 * or null once none is left, so a test reads Intents in the order they were fired.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Builds the row view through the adapter instead of taking a laid-out child, so rows out of
	 * sight can be tapped too; the position doubles as the id.
	 */
	private static void tap(God_Live_Sources menu, int row) {
		ListView list = menu.getListView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Idling runs whatever the click handler posted before the caller checks next().
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashHandsOverToTheMainMenuWithItsEightRows() throws Exception {
		Spalsh splash = Robolectric.buildActivity(Spalsh.class).setup().get();
		Intent started = null;
		// The hand-over is awaited in real time: poll every 100 ms, at most 80 rounds (about 8 s),
		// stopping at the first started Intent.
		for (int i = 0; i < 80 && started == null; i++) {
			Thread.sleep(100);
			started = next();
		}
		assertNotNull(started);
		assertEquals(God_Live_Sources.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The menu is built from the very Intent the splash started, so any extras it carries
		// reach it.
		God_Live_Sources menu = Robolectric.buildActivity(God_Live_Sources.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = menu.getListView();
		assertEquals(8, list.getCount());
		// Only row 0 is read as a laid-out child; row 7, the last of the eight, is made through
		// the adapter since it may not be laid out.
		assertEquals("LIVE VIEW", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText());
		assertEquals("UPGRADE", ((TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.text)).getText());
	}

	@Test
	public void splashLeftDuringItsWaitOpensNothing() throws Exception {
		ActivityController<Spalsh> splash = Robolectric.buildActivity(Spalsh.class).setup();
		// With time at 500 and a 1000 ms sleep afterwards, the null from next() is checked after
		// the shortened wait would have run out.
		splash.get().time = 500;
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		Thread.sleep(1000);
		assertEquals(null, next());
	}

	@Test
	public void lanRowShowsProcessingWhileAScanIsAsked() {
		God_Live_Sources menu = Robolectric.buildActivity(God_Live_Sources.class).setup().get();
		ListView list = menu.getListView();
		// SCANFORLAN is static, so it is reset in finally; otherwise later tests building
		// God_Live_Sources would see a scan still asked for.
		God_Live_Sources.SCANFORLAN = true;
		try {
			TextView status = (TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.text1);
			assertEquals("Processing", status.getText().toString());
			assertEquals(View.VISIBLE, status.getVisibility());
		} finally {
			God_Live_Sources.SCANFORLAN = false;
		}
	}

	@Test
	public void eachRowOpensItsScreen() {
		God_Live_Sources menu = Robolectric.buildActivity(God_Live_Sources.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Indexes are row positions; row 4 is null and skipped, and row 7 is checked after the
		// loop because it leaves the app through an ACTION_VIEW Intent.
		Class<?>[] screens = { UniversalDisplay.class, Radio_Tabs_View.class, ImageViewFlipper.class,
				SocialNetworkingTab.class, null, Help_Tabs_View.class };
		for (int row = 0; row < screens.length; row++) {
			if (screens[row] != null) {
				tap(menu, row);
				assertEquals(screens[row].getName(), next().getComponent().getClassName());
			}
		}
		tap(menu, 7);
		Intent market = next();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market: URI names the app's own package.
		assertEquals("market://details?id=com.solretra.android.mlivecams", market.getDataString());
	}

	@Test
	public void longPressOffersViewWhichOpensTheRow() {
		God_Live_Sources menu = Robolectric.buildActivity(God_Live_Sources.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = menu.getListView();
		// The listener must return true, consuming the long press, and the dialog it shows must
		// start nothing until its first item, View, is chosen.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(5), 5, 5));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("View", dialog.getListView().getAdapter().getItem(0));
		assertEquals(null, next());
		shadowOf(dialog).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing View on row 5 starts Help_Tabs_View, the screen that a tap on row 5 opens.
		assertEquals(Help_Tabs_View.class.getName(), next().getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("removal")
	public void exitEndsTheApp() {
		God_Live_Sources menu = Robolectric.buildActivity(God_Live_Sources.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A one-element array, so the anonymous SecurityManager can count into it.
		final int[] exits = { 0 };
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other check lets the rest of the test run with the manager installed.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exits[0]++;
				// Throwing keeps System.exit from ending the JVM that runs the tests.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(menu, 6);
		} finally {
			// Removed in finally even if the tap fails, so later tests run with no manager
			// installed.
			System.setSecurityManager(null);
		}
		// Row 6 must call System.exit exactly once and leave the menu finishing.
		assertEquals(1, exits[0]);
		assertTrue(menu.isFinishing());
	}
}
