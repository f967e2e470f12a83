/*
 * Drives the Favourites tab (CountriesDisplay) and the single-camera editor (Add_listitem) under
 * Robolectric, seeding favourites straight into the database returned by db(). Each test builds
 * its own screens after the shared @Before reset, so rows from one test never reach the next.
 * favourite() writes a row, row() reads it back by its url, and name() renders one list row to
 * read its title. The tests cover newest-first listing, the edit intent, deleting through the
 * long-press dialog, the XML export round trip, and how each editor dialog rewrites the stored
 * row.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Favourites tab, deleting there, and editing one camera in Add_listitem. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends ManageTestBase {

	static final String URL1 = "http://127.0.0.1:8081/axis-cgi/mjpg/video.cgi?camera=1&resolution=320x240";
	static final String URL2 = "http://127.0.0.1:8081/axis-cgi/mjpg/video.cgi?camera=2&resolution=320x240";

	/**
	 * Every column but the name, url and credentials gets a fixed value; the same url goes into
	 * two argument slots, and row() later finds it in cursor column 5.
	 */
	private static void favourite(String name, String url, String user, String password) {
		db().add_ChannelToFavourite("Axis", "NOTCHECKED", name, "England", "", "", url, "", url, user, password,
				"", "", "", "", "", "", "");
	}

	/**
	 * Scans every favourite and returns name, columns 6 and 7 (the user and password that
	 * favourite() stored) and the total row count; the last match wins, and null comes back when
	 * no url matches. Because the count covers the whole table, "1" shows that an edit updated the
	 * row instead of adding one.
	 */
	private static String[] row(String url) {
		Cursor c = db().get_AllChannelsFavourited();
		String[] found = null;
		while (c.moveToNext()) {
			if (c.getString(5).equals(url)) {
				found = new String[] { c.getString(2), c.getString(6), c.getString(7), "" + c.getCount() };
			}
		}
		c.close();
		return found;
	}

	/**
	 * Asks the adapter for a fresh view, passing a null convertView, so the text comes from the
	 * current data rather than from a recycled row.
	 */
	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.TextView02)).getText().toString();
	}

	@Test
	public void favouritesTabListsNewestFirstOpensTheEditorAndDeletes() {
		favourite("Tower Bridge", URL1, "", "");
		favourite("Wembley Stadium", URL2, "", "");
		CountriesDisplay tab = Robolectric.buildActivity(CountriesDisplay.class).setup().get();
		ListView list = tab.getListView();
		assertEquals(2, list.getCount());
		// Wembley Stadium was added second but sits at position 0, so the tab lists the newest
		// favourite first.
		assertEquals("Wembley Stadium", name(list, 0));

		// The edit icon on row 1 (Tower Bridge) must start Add_listitem with that position and
		// that row's url.
		list.getAdapter().getView(1, null, list).findViewById(R.id.listImageView01).performClick();
		Intent edit = shadowOf(tab).getNextStartedActivity();
		assertEquals(Add_listitem.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("POSITION", -1));
		assertEquals(URL1, edit.getStringExtra("URL"));

		// After dialog item 0, only Tower Bridge is left, so item 0 removed the pressed row; item
		// 1 then empties the list.
		tab.onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The list refresh is posted to the main looper, so the looper is idled before the count
		// is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertEquals("Tower Bridge", name(list, 0));
		tab.onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void exportWritesXmlThatTheImportReadsBack() throws Exception {
		// The ampersand in the name has to survive being written as XML and parsed back.
		favourite("Bridge & Tower", URL1, "", "");
		CountriesDisplay tab = Robolectric.buildActivity(CountriesDisplay.class).setup().get();
		assertEquals("Bridge & Tower " + URL1, exportedAndReadBack(tab::DotheExport));
	}

	/**
	 * Every editor row opens a dialog whose text field is R.id.username_edit; confirming it and
	 * idling applies the change before the caller reads the database.
	 */
	private static void edit(Add_listitem screen, int row, String text) {
		screen.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void editingHostPortUserAndPasswordKeepsTheOtherFields() {
		favourite("Tower Bridge", URL1, "admin", "secret");
		ActivityController<CountriesDisplay> tab = Robolectric.buildActivity(CountriesDisplay.class).setup();
		// Opens the editor for position 0 with URL1, the same extras the tab's edit icon sends.
		Add_listitem screen = Robolectric.buildActivity(Add_listitem.class, new Intent().putExtra("CHECK", true)
				.putExtra("POSITION", 0).putExtra("URL", URL1)).setup().get();
		assertEquals("Tower Bridge", ((TextView) screen.findViewById(R.id.TV_CHANNEL_EDIT)).getText().toString());
		assertEquals("admin", ((TextView) screen.findViewById(R.id.USERNAME01)).getText().toString());

		edit(screen, R.id.LinearLayout06, "localhost");
		String url = "http://localhost:8081/axis-cgi/mjpg/video.cgi?camera=1&resolution=320x240";
		assertEquals("[Tower Bridge, admin, secret, 1]", java.util.Arrays.toString(row(url)));

		// The port is rewritten on the url that already carries the new host, giving
		// localhost:8082.
		edit(screen, R.id.LinearLayout07, "8082");
		url = "http://localhost:8082/axis-cgi/mjpg/video.cgi?camera=1&resolution=320x240";
		assertEquals("[Tower Bridge, admin, secret, 1]", java.util.Arrays.toString(row(url)));

		edit(screen, R.id.LinearLayout10, "viewer");
		edit(screen, R.id.LinearLayout11, "pass2");
		edit(screen, R.id.LinearLayout03, "Bridge");
		assertEquals("[Bridge, viewer, pass2, 1]", java.util.Arrays.toString(row(url)));
		assertEquals("pass2", ((TextView) screen.findViewById(R.id.PASSWORD01)).getText().toString());

		// Item 1 of this row's list dialog is picked before the tab is checked again.
		screen.findViewById(R.id.LinearLayout04).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		// Pausing and resuming the tab makes it reload, so the renamed camera shows without
		// rebuilding the activity.
		tab.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Bridge", name(tab.get().getListView(), 0));
	}

	@Test
	public void editingThePortOfAnAddressWithoutAQueryKeepsItWithoutOne() {
		favourite("Yard", "http://127.0.0.1:8081/mjpg/video.mjpg", "", "");
		Robolectric.buildActivity(CountriesDisplay.class).setup();
		Add_listitem screen = Robolectric.buildActivity(Add_listitem.class, new Intent().putExtra("POSITION", 0)
				.putExtra("URL", "http://127.0.0.1:8081/mjpg/video.mjpg")).setup().get();
		edit(screen, R.id.LinearLayout07, "8082");
		// The port changes while the path stays and no query is added; the empty credentials come
		// back as empty strings.
		assertEquals("[Yard, , , 1]", java.util.Arrays.toString(row("http://127.0.0.1:8082/mjpg/video.mjpg")));
	}
}
