/*
 * Tests the camera list screen, UniversalDisplay, against the favourites table of
 * ArijaORadio_Database. Rows are saved straight into the table, and the screen is rebuilt with
 * open() so it reads them again. Results are checked both in the list's views and by reading rows
 * back with status(). Before each test, stub.Settings.apply() runs and
 * MyMediaEngine.open_CompleteDB opens the database, whose object is then taken from MyMediaEngine.
 * Checkboxes are pressed before they are clicked, as under a finger. Dialogs are answered through
 * Robolectric's shadows, with the main looper idled after each click.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solretra.android.dns.DataStore;

@RunWith(RobolectricTestRunner.class)
public class UniversalDisplayTest {

	private ArijaORadio_Database db;

	@Before
	public void setUp() throws Exception {
		stub.Settings.apply();
		MyMediaEngine.open_CompleteDB(RuntimeEnvironment.getApplication());
		db = MyMediaEngine.obj_DB_ArijaRadio;
	}

	static void save(ArijaORadio_Database db, String status, String name, String url, String user, String pwd) {
		// Only status, name, url, user and password vary; every other argument is empty or the
		// fixed value Axis.
		db.add_ChannelToFavourite("", status, name, "", "", "", "Axis", "", url, user, pwd, "", "", "", "", "", "", "");
	}

	static UniversalDisplay open() {
		// Each call builds a new Activity, which reads the table afresh; idling lets work posted
		// during setup run.
		UniversalDisplay ud = Robolectric.buildActivity(UniversalDisplay.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return ud;
	}

	static View row(UniversalDisplay ud, int pos) {
		ListView list = ud.getListView();
		// The adapter makes a fresh row, so positions beyond the laid-out rows work too.
		return list.getAdapter().getView(pos, null, list);
	}

	/**
	 * Returns status,name,user,password for the last row whose column 5 equals url, or null when
	 * none does. For example, a ticked Gate with no login reads CHECKED,Gate,,. Columns are read
	 * by position.
	 */
	private String status(String url) {
		Cursor c = db.get_AllChannelsFavourited();
		String status = null;
		while (c.moveToNext()) {
			if (c.getString(5).equals(url)) {
				status = c.getString(1) + "," + c.getString(2) + "," + c.getString(6) + "," + c.getString(7);
			}
		}
		c.close();
		return status;
	}

	/**
	 * Presses a button on the newest dialog, then idles so the click's posted work has run.
	 */
	private static void clickDialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void chooseItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The built-in cameras, then the saved ones numbered and cut at 32; a tick is kept in the table. */
	@Test
	public void listsCamerasAndKeepsTicks() {
		UniversalDisplay ud = open();
		// With no saved cameras the three built-in ones are listed, Bresica Italy first.
		assertEquals(3, ud.getListView().getAdapter().getCount());
		assertEquals("Bresica Italy", ((TextView) row(ud, 0).findViewById(R.id.TextView02)).getText().toString());

		save(db, "NOTCHECKED", "Gate", "http://cam/1", "", "");
		save(db, "NOTCHECKED", "A camera with a very long name, 40 chars", "http://cam/2", "", "");
		ud = open();
		// Once a camera is saved, only the saved ones are listed: here the long name is row 0 and
		// Gate row 1.
		assertEquals(2, ud.getListView().getAdapter().getCount());
		View first = row(ud, 0);
		assertEquals("1", ((TextView) first.findViewById(R.id.TextView01)).getText().toString());
		// The name is cut after 32 characters and three dots are added: "A camera with a very long
		// name, " is exactly 32.
		assertEquals("A camera with a very long name, ...", ((TextView) first.findViewById(R.id.TextView02)).getText().toString());
		CheckBox tick = (CheckBox) row(ud, 1).findViewById(R.id.CheckBox01);
		// Pressing before the click mirrors a finger tap; the tick is written to the table at
		// once, as status() then shows.
		tick.setPressed(true);
		tick.performClick();
		assertEquals("CHECKED,Gate,,", status("http://cam/1"));

		ud = open();
		// A rebuilt screen reads ticks back from the table, so only Gate's box is checked.
		assertTrue(((CheckBox) row(ud, 1).findViewById(R.id.CheckBox01)).isChecked());
		assertFalse(((CheckBox) row(ud, 0).findViewById(R.id.CheckBox01)).isChecked());
		tick = (CheckBox) row(ud, 1).findViewById(R.id.CheckBox01);
		tick.setPressed(true);
		tick.performClick();
		assertEquals("NOTCHECKED,Gate,,", status("http://cam/1"));
	}

	/** Add Camera, Scan, export then import (same cameras, with their passwords), delete one, delete all. */
	@Test
	public void menuAddsScansExportsImportsAndDeletes() {
		// The url holds & and =, the password an &, and the next name double quotes, so export and
		// import must carry characters special in XML unchanged.
		save(db, "CHECKED", "Gate", "http://cam/1?camera=1&resolution=320x240", "admin", "s&cret");
		save(db, "NOTCHECKED", "Yard \"east\"", "http://cam/2", "", "");
		UniversalDisplay ud = open();
		shadowOf(ud).clickMenuItem(R.id.Add_Camera);
		assertEquals(Add_User_Channel.class.getName(), shadowOf(ud).getNextStartedActivity().getComponent().getClassName());
		// dns_state is cleared before Scan; Scan opens God_Live_Sources with SCANFORLAN set, which
		// is reset here because it is static.
		DataStore.dns_state = "";
		shadowOf(ud).clickMenuItem(R.id.Scan_Channel);
		assertEquals(God_Live_Sources.class.getName(), shadowOf(ud).getNextStartedActivity().getComponent().getClassName());
		assertTrue(God_Live_Sources.SCANFORLAN);
		God_Live_Sources.SCANFORLAN = false;

		new File("/sdcard").mkdirs(); // as on a device, whose shared storage is always there
		// The export path is unique per run and deleted in finally whichever step fails.
		File file = new File("/sdcard/LiveCamApp1/test_export_" + System.nanoTime() + ".xml");
		try {
			shadowOf(ud).clickMenuItem(R.id.more);
			// Item 1 of the more menu exports: a dialog asks for the path in username_edit, and
			// its positive button writes the file and toasts the path.
			chooseItem(1);
			((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.username_edit)).setText(file.getPath());
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals("Exported to " + file.getPath(), ShadowToast.getTextOfLatestToast());

			// The table is emptied and given one other row, so the import can be seen to replace
			// rather than merge: Old must be gone afterwards.
			db.delete_Totla_FavouriteChannel();
			save(db, "NOTCHECKED", "Old", "http://cam/old", "", "");
			shadowOf(ud).clickMenuItem(R.id.more);
			// Item 0 imports: a first confirmation, then the same path dialog as export.
			chooseItem(0);
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.username_edit)).setText(file.getPath());
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		} finally {
			file.delete();
		}
		// Imported rows come back NOTCHECKED although Gate was exported CHECKED, with its user and
		// password intact.
		assertEquals("NOTCHECKED,Gate,admin,s&cret", status("http://cam/1?camera=1&resolution=320x240"));
		assertEquals("NOTCHECKED,Yard \"east\",,", status("http://cam/2"));
		assertNull(status("http://cam/old"));
		// flagforimport is static and must be false once the import is over.
		assertFalse("the import ends", UniversalDisplay.flagforimport);

		ud = open();
		ListView list = ud.getListView();
		assertEquals("Yard \"east\"", ((TextView) row(ud, 1).findViewById(R.id.TextView02)).getText().toString());
		// A long press on row 1 offers a list whose first item deletes that camera from both the
		// table and the open list.
		list.getOnItemLongClickListener().onItemLongClick(list, row(ud, 1), 1, 1);
		chooseItem(0);
		assertNull(status("http://cam/2"));
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(ud).clickMenuItem(R.id.Delete_Favourite_Channel);
		// The negative button of this confirmation deletes every saved camera.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		Cursor c = db.get_AllChannelsFavourited();
		assertEquals(0, c.getCount());
		c.close();
	}

	/** The live view takes 1 to 8 ticked cameras. */
	@Test
	public void liveViewNeedsOneToEightTickedCameras() {
		UniversalDisplay ud = open();
		ud.findViewById(R.id.Button_LIVEVIEW).performClick();
		// The first dialog's positive button goes on to the count check; with nothing ticked a
		// toast refuses.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("selecte atleast one Camera to View", ShadowToast.getTextOfLatestToast());
		// Nine ticked cameras are one over the limit of eight and must be refused with a toast and
		// no start; deleting the ninth by its url leaves eight, which starts LiveCamsApp1 with
		// MAXCNT at 8.
		for (int i = 1; i <= 9; i++) {
			save(db, "CHECKED", "Cam " + i, "http://cam/" + i, "", "");
		}
		ud = open();
		ud.findViewById(R.id.Button_LIVEVIEW).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("YOU are selected more than 8,please deselect some cameras", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ud).getNextStartedActivity());
		db.delete_FavouriteChannel("http://cam/9");
		ud = open();
		ud.findViewById(R.id.Button_LIVEVIEW).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(LiveCamsApp1.class.getName(), shadowOf(ud).getNextStartedActivity().getComponent().getClassName());
		assertEquals(8, LiveCamsApp1.MAXCNT);
	}

	/** Unticking keeps each ticked camera with its own user and password. */
	@Test
	public void tickedCamerasKeepTheirOwnPasswords() {
		save(db, "NOTCHECKED", "C", "http://cam/c", "", "");
		save(db, "NOTCHECKED", "B", "http://cam/b", "admin", "secret");
		save(db, "NOTCHECKED", "A", "http://cam/a", "", "");
		UniversalDisplay ud = open();
		// The rows show as A, B, C; ticking rows 0, 1 and 2 and then unticking 2 leaves A and B
		// ticked.
		for (int pos : new int[] { 0, 1, 2, 2 }) {
			CheckBox tick = (CheckBox) row(ud, pos).findViewById(R.id.CheckBox01);
			tick.setPressed(true);
			tick.performClick();
		}
		// The three lists stay aligned by index: C is dropped from all three, and B keeps admin
		// and secret at index 1 while A has empty strings.
		assertEquals("[http://cam/a, http://cam/b][, admin][, secret]", "" + UniversalDisplay.getUrlsForLiveView()
				+ UniversalDisplay.getUserNamesLiveView() + UniversalDisplay.getPassWordsLiveView());
	}
}
