/*
 * Robolectric tests of the country screens against the local servers, using ManageTestBase's
 * database and waitFor. Country_Live_Sources lists the countries and passes the chosen one, with
 * its spaces removed, as the COUNTRY extra. CountryChannelDisplay loads that country's states and
 * cameras in the background, groups the cameras by state, keeps the camera file locally and offers
 * favouriting and error reporting, while States_Live_Sources lists the states. The last test calls
 * the helpers underneath directly: GetCountryChannels filling ChannelEngine, CheckFileUpdate
 * comparing ETags, and Countries_Xml_Parser.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solretra.android.mlivecams.countryradios.CheckFileUpdate;
import com.solretra.android.mlivecams.countryradios.CountryChannelDisplay;
import com.solretra.android.mlivecams.countryradios.Countries_Xml_Parser;
import com.solretra.android.mlivecams.countryradios.GetCountryChannels;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The countries, a country's cameras by state, its states list, the list helpers. */
@RunWith(RobolectricTestRunner.class)
public class CountryCamerasTest extends ManageTestBase {

	@Test
	public void countryTabListsCountriesAndOpensOneByTapAndByView() throws Exception {
		Country_Live_Sources tab = Robolectric.buildActivity(Country_Live_Sources.class).setup().get();
		final ListView list = tab.getListView();
		// Four countries; a tap on position 2 opens the country screen with the spaces taken out,
		// "United Kingdom" becoming "UnitedKingdom".
		assertEquals(4, list.getCount());
		assertEquals("United Kingdom", list.getItemAtPosition(2));
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(CountryChannelDisplay.class.getName(), next.getComponent().getClassName());
		assertEquals("UnitedKingdom", next.getStringExtra("COUNTRY"));

		// A long press only shows a dialog; nothing starts until its first item is picked.
		assertTrue(tab.onItemLongClick(list, null, 3, 3));
		assertEquals(null, shadowOf(tab).getNextStartedActivity());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("USA", shadowOf(tab).getNextStartedActivity().getStringExtra("COUNTRY"));

		// with a text filter the long-pressed row is the one shown there
		list.setFilterText("Un");
		// Filtering runs asynchronously. Once one row is left, position 0 of the long press must
		// map to that filtered row, the United Kingdom, and not to the first country overall.
		waitFor(() -> list.getCount() == 1);
		tab.onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("UnitedKingdom", shadowOf(tab).getNextStartedActivity().getStringExtra("COUNTRY"));
	}

	private static CountryChannelDisplay open(String country) throws Exception {
		final CountryChannelDisplay screen = Robolectric.buildActivity(CountryChannelDisplay.class,
				new Intent().putExtra("COUNTRY", country)).setup().get();
		// The adapter is set only when the background load finishes, so the screen is checked
		// after this wait.
		waitFor(() -> screen.getExpandableListAdapter() != null);
		return screen;
	}

	@Test
	public void countryScreenShowsCamerasByStateAndFavouritesOne() throws Exception {
		CountryChannelDisplay screen = open("UnitedKingdom");
		ExpandableListAdapter adapter = screen.getExpandableListAdapter();
		// The states become groups in file order, with their cameras as children.
		assertEquals(3, adapter.getGroupCount());
		assertEquals("England", adapter.getGroup(0));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("Wembley Stadium", adapter.getChild(0, 1));
		assertEquals("Edinburgh Castle", adapter.getChild(1, 0));
		// The downloaded camera list is kept in the app's files as <country>_cameras.xml.
		assertTrue(screen.getFileStreamPath("UnitedKingdom_cameras.xml").exists());

		// The child view is asked of the adapter directly and its favourite icon clicked; the
		// saved URL points at the local camera server.
		adapter.getChildView(0, 1, false, null, screen.getExpandableListView())
				.findViewById(R.id.listsImageView01).performClick();
		assertEquals("..: Channel :Wembley Stadium Favourited :..", ShadowToast.getTextOfLatestToast());
		Cursor c = db().get_AllChannelsFavourited();
		assertTrue(c.moveToFirst());
		assertEquals("Wembley Stadium", c.getString(2));
		assertEquals("http://127.0.0.1:" + stub.StubServers.PORTS.get("camera")
				+ "/axis-cgi/mjpg/video.cgi?camera=2&resolution=320x240", c.getString(5));
		c.close();

		// Item 1 of the long-press dialog starts ReportError.
		screen.onItemLongClick(screen.getExpandableListView(), null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(ReportError.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraOfAStateMissingFromTheStatesFileIsLeftOut() throws Exception {
		// India's camera list has a camera whose state is not in the states file; it appears in no
		// group, so each of the two states has one child.
		ExpandableListAdapter adapter = open("India").getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Gateway of India", adapter.getChild(0, 0));
		assertEquals("MG Road Junction", adapter.getChild(1, 0));
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals(1, adapter.getChildrenCount(1));
	}

	@Test
	public void countryTheServerLacksGivesTheNetworkMessage() throws Exception {
		// A country the server has no file for gives an empty list and the network error toast.
		CountryChannelDisplay screen = open("Nowhere");
		assertEquals(0, screen.getExpandableListAdapter().getGroupCount());
		assertEquals(screen.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statesScreenListsTheStatesOfItsCountry() throws Exception {
		final States_Live_Sources screen = Robolectric.buildActivity(States_Live_Sources.class,
				new Intent().putExtra("COUNTRY", "India")).setup().get();
		waitFor(() -> screen.getListAdapter() != null);
		ListView list = screen.getListView();
		assertEquals(2, list.getCount());
		assertEquals("Karnataka", list.getItemAtPosition(1));
		// The states screen also fetches the country's camera file in the background.
		waitFor(() -> screen.getFileStreamPath("India_cameras.xml").exists());
		assertEquals("Karnataka", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
	}

	@Test
	public void listHelpersFetchParseAndCheckTheETag() {
		GetCountryChannels get = new GetCountryChannels(RuntimeEnvironment.getApplication());
		get.GetStatesOfCountry("UnitedKingdom");
		get.GetChannelsOfCountry("UnitedKingdom");
		ChannelEngine engine = ChannelEngine.getChObj();
		assertEquals(Arrays.asList("England", "Scotland", "Wales"), engine.Country_States);
		// Both arrays are indexed by state, then camera; state 2 is Wales, and the MType of its
		// first camera holds the city.
		assertEquals("Cardiff Bay", engine.Channel_Name_Array[2][0]);
		assertEquals("Cardiff", engine.Channel_MType_Array[2][0]);

		String url = MyMediaEngine.channelXmlLocation + "India/India_states.xml";
		CheckFileUpdate check = new CheckFileUpdate();
		// With no stored ETag the file counts as updated and the server's ETag becomes available;
		// passing that ETag back reports no update, and so does a file the server lacks.
		assertTrue(check.isFileUpdated("", "", url));
		String etag = check.getNewEtagValue();
		assertNotEquals("", etag);
		assertFalse(new CheckFileUpdate().isFileUpdated("", etag, url));
		assertFalse(new CheckFileUpdate().isFileUpdated("", "", MyMediaEngine.channelXmlLocation + "Nowhere/Nowhere_states.xml"));

		Countries_Xml_Parser parser = new Countries_Xml_Parser();
		parser.set_Owner_Countries_Xml_Parser(RuntimeEnvironment.getApplication());
		// The parsed list gives display names, unlike the COUNTRY extras.
		assertEquals(Arrays.asList("Australia", "India", "United Kingdom", "U.S.A"), parser.parseCountriesAvailable());
	}
}
