/*
 * Covers adding and finding cameras: the Add/Search tab, SearchCamera handing off to
 * SearchResults, and the Stadiums list, including favouriting, reloading and exporting. search()
 * fills the form and presses Search, and results() then builds SearchResults on its own, with no
 * extras, so it relies on the shared state the search left, such as MyMediaEngine.SearchUrl. The
 * @Before reset inherited from ManageTestBase clears that state, and reloadKeepsTheShownCount()
 * checks how a list behaves while its rows reload on another thread.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Add/Search tab, searching cameras on the search server, and the stadium list. */
@RunWith(RobolectricTestRunner.class)
public class SearchCamerasTest extends ManageTestBase {

	/**
	 * Each call consumes the next started Intent, so calls must match the starts in order; it
	 * throws when nothing was started.
	 */
	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void addSearchTabOpensAddCameraAndSearchCamera() {
		ADDSEARCH_Live_Sources tab = Robolectric.buildActivity(ADDSEARCH_Live_Sources.class).setup().get();
		// Position 0 opens Add_User_Channel and position 1 opens SearchCamera.
		tab.getListView().performItemClick(null, 0, 0);
		assertEquals(Add_User_Channel.class.getName(), started(tab));
		tab.getListView().performItemClick(null, 1, 1);
		assertEquals(SearchCamera.class.getName(), started(tab));

		// a long press is consumed: only its dialog's View opens the row
		assertTrue(tab.onItemLongClick(tab.getListView(), null, 1, 1));
		// Returning true consumed the long press, and no Activity has started yet.
		assertEquals(null, shadowOf(tab).getNextStartedActivity());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(SearchCamera.class.getName(), started(tab));
	}

	private static final String URL2 = "http://127.0.0.1:8081/axis-cgi/mjpg/video.cgi?camera=2&resolution=320x240";

	/** Favourites a camera, exports to a file that is not there yet and imports the file's first camera. */
	private static String exported(Export export) throws Exception {
		db().add_ChannelToFavourite("", "NOTCHECKED", "Wembley Stadium", "", "", "", "", "", URL2, "", "", "",
				"", "", "", "", "", "");
		return exportedAndReadBack(export);
	}

	/**
	 * Another list grows the shared engine and the screen resumes: while it reloads, the list's adapter
	 * keeps the count the list was told, until the reloaded rows are shown.
	 */
	private static void reloadKeepsTheShownCount(ActivityController<? extends ListActivity> controller,
			Callable<Vector<Integer>> rows) throws Exception {
		final ListView list = controller.get().getListView();
		final int shown = list.getCount();
		// A row is added to the shared engine, so the reload yields exactly one row more than the
		// list shows.
		ChannelEngine.getChObj().addChanneldata("9", "online", "Extra", "", "", "", "", "", "http://cam/9", "", "",
				"", "", "", "", "", "", "");
		controller.pause().resume();
		// The rows vector is null or short while reloading, so this waits up to 5 seconds for
		// shown + 1 rows without idling the main looper, so the list itself is not refreshed yet.
		for (int i = 0; i < 250 && (rows.call() == null || rows.call().size() != shown + 1); i++) {
			Thread.sleep(20);
		}
		// The vector already holds the new row, yet the adapter must still report the count the
		// ListView last saw.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// Idling lets the posted update run, and only then does the list show the extra row.
		waitFor(() -> list.getCount() == shown + 1);
	}

	/** Types the keyword, picks the country and presses Search; returns the screen. */
	private static SearchCamera search(String keyword, int country) {
		SearchCamera screen = Robolectric.buildActivity(SearchCamera.class).setup().get();
		((EditText) screen.findViewById(R.id.SearchText)).setText(keyword);
		((Spinner) screen.findViewById(R.id.spinnersearch)).setSelection(country);
		// The looper is idled so the spinner's selection has reached the screen before Search is
		// pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		screen.findViewById(R.id.go_search).performClick();
		return screen;
	}

	private static SearchResults results() throws Exception {
		final SearchResults screen = Robolectric.buildActivity(SearchResults.class).setup().get();
		// A search can end either with a list or with the screen finishing when nothing was found,
		// so both end the wait.
		waitFor(() -> screen.getListAdapter() != null || screen.isFinishing());
		return screen;
	}

	@Test
	public void searchListsMatchesFavouritesOneAndOpensLiveViews() throws Exception {
		SearchCamera screen = search("  Stadium ", 0);
		assertEquals(SearchResults.class.getName(), started(screen));
		// The keyword's surrounding spaces and capital are gone in the query, and country index 0
		// becomes Country=All.
		assertTrue(MyMediaEngine.SearchUrl, MyMediaEngine.SearchUrl.contains("Keyword=stadium&Country=All"));

		SearchResults found = results();
		ListView list = found.getListView();
		assertEquals(2, list.getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("Wembley Stadium", ((TextView) row.findViewById(R.id.Channel)).getText().toString());
		// The icon on the Wembley row favourites it, and the stored url (column 5) must be camera
		// 2's.
		row.findViewById(R.id.listsImageView01).performClick();
		assertEquals("..: Channel :Wembley Stadium Favourited :..", ShadowToast.getTextOfLatestToast());
		Cursor c = db().get_AllChannelsFavourited();
		assertTrue(c.moveToFirst());
		assertTrue(c.getString(5).contains("camera=2&resolution=320x240"));
		c.close();

		// Live view from the results opens UniversalDisplay.
		found.findViewById(R.id.Button_LIVEVIEW).performClick();
		assertEquals(UniversalDisplay.class.getName(), started(found));
	}

	@Test
	public void searchResultsKeepTheirRowsOnAReloadAndExportTheFavourites() throws Exception {
		search("stadium", 0);
		// A controller is kept so the screen can be paused and resumed during the reload check.
		ActivityController<SearchResults> controller = Robolectric.buildActivity(SearchResults.class).setup();
		final SearchResults found = controller.get();
		waitFor(() -> found.getListAdapter() != null);
		reloadKeepsTheShownCount(controller, () -> found.ShowChVect);
		assertEquals("Wembley Stadium " + URL2, exported(found::DotheExport));
	}

	@Test
	public void searchFiltersByCountryAndTellsWhenNothingMatches() throws Exception {
		SearchCamera empty = search("  ", 2);
		assertEquals(null, shadowOf(empty).getNextStartedActivity());
		assertEquals("Give Proper values", ShadowToast.getTextOfLatestToast());

		search("stadium", 2);
		// Country index 2 adds Country=India, and only Eden Gardens Stadium comes back.
		assertTrue(MyMediaEngine.SearchUrl.contains("Country=India"));
		ListView list = results().getListView();
		assertEquals(1, list.getCount());
		assertEquals("Eden Gardens Stadium", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.Channel)).getText().toString());

		// The shared state is cleared again so the next search starts without the India results.
		resetSharedState();
		search("stadium", 1);
		SearchResults none = results();
		// Country index 1 finds nothing, so the results screen finishes and shows a toast.
		assertTrue(none.isFinishing());
		assertEquals("NO Results Found,please try another search parameters", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stadiumsListsTheStadiumCamerasAndFavouritesOne() throws Exception {
		// Stadiums loads its list without any search having run first.
		final Stadiums screen = Robolectric.buildActivity(Stadiums.class).setup().get();
		waitFor(() -> screen.getListAdapter() != null);
		ListView list = screen.getListView();
		assertEquals(2, list.getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("Wembley Stadium", ((TextView) row.findViewById(R.id.Channel)).getText().toString());
		row.findViewById(R.id.listsImageView01).performClick();
		assertEquals("..: Channel :Wembley Stadium Favourited :..", ShadowToast.getTextOfLatestToast());
		Cursor c = db().get_AllChannelsFavourited();
		assertTrue(c.moveToFirst());
		// A stadium favourited from this list is stored NOTCHECKED in column 1.
		assertEquals("NOTCHECKED", c.getString(1));
		c.close();
	}

	@Test
	public void stadiumsKeepItsRowsOnAReloadAndExportsTheFavourites() throws Exception {
		Stadiums.F_Channel_URL = null; // no Stadiums screen has loaded the favourites yet
		ActivityController<Stadiums> controller = Robolectric.buildActivity(Stadiums.class).setup();
		final Stadiums screen = controller.get();
		waitFor(() -> screen.getListAdapter() != null);
		reloadKeepsTheShownCount(controller, () -> screen.ShowChVect);

		// The Add_Camera menu item appends "New Camera" to the static name list shared by Stadiums
		// screens.
		shadowOf(screen).clickMenuItem(R.id.Add_Camera);
		assertEquals("New Camera", Stadiums.F_Channel_Name.lastElement());
		assertEquals("Wembley Stadium " + URL2, exported(screen::DotheExport));
	}
}
