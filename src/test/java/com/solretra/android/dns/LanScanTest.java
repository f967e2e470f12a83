/*
 * Robolectric tests that drive the app's LAN service discovery against the local camera server on
 * the StubServers "camera" port. Tapping the scan row of God_Live_Sources makes JmdnsMediator fill
 * the static ServTypeVecthelp groups, MainActivity lists those groups, and CreditCheckActivity
 * turns a found service plus credentials into a favourite in the database that MyMediaEngine
 * opens. The helpers share static state: found and awaitSsdp read the last scan's groups, tap
 * records the live threads in running, and settle joins only the threads started after that. The
 * results stay in static fields, so scanned scans again only when the camera's group-1 entry is
 * missing.
 */
package com.solretra.android.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solretra.android.mlivecams.God_Live_Sources;
import com.solretra.android.mlivecams.MyMediaEngine;
import com.solretra.android.mlivecams.R;
import com.solretra.android.mlivecams.UniversalDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.CameraServer;
import stub.StubServers;

@RunWith(RobolectricTestRunner.class)
public class LanScanTest {

	@Before
	public void setUp() throws Exception {
		stub.Settings.apply();
		// Each test starts with the complete database opened on the Robolectric application, and
		// favourites() reads it back through MyMediaEngine.
		MyMediaEngine.open_CompleteDB(RuntimeEnvironment.getApplication());
	}

	/**
	 * Port of the local camera server, looked up under "camera" and unboxed, so a missing key
	 * would throw NullPointerException.
	 */
	static int camera() {
		return StubServers.PORTS.get("camera");
	}

	/**
	 * Runs every task queued on the main looper, so view layout after a click and work that
	 * background threads posted to the UI thread are done before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stand-in's entry in a group of the last scan, or null. */
	static Map<String, String> found(int group, String key, String part) {
		// Null both before any scan has stored results and when the scan has too few groups, e.g.
		// group 6 asked of a list holding 6 groups (indices 0 to 5).
		if (JmdnsMediator.ServTypeVecthelp == null || JmdnsMediator.ServTypeVecthelp.size() <= group) {
			return null;
		}
		// Matches on a substring of String.valueOf, so an entry without the key is compared as
		// "null" rather than throwing; the first match in array order is returned.
		for (Map<String, String> service : JmdnsMediator.ServTypeVecthelp.get(group)) {
			if (service != null && String.valueOf(service.get(key)).contains(part)) {
				return service;
			}
		}
		return null;
	}

	/** Waits (the app's own threads do the network work) until the stand-in's SSDP answer is in. */
	static void awaitSsdp() throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, then returns without failing; callers assert
		// on found afterwards, so a timeout shows up there as null. Requiring ":<port>/" in
		// LOCATION keeps other devices' answers from counting.
		for (int i = 0; i < 100 && found(6, "LOCATION", ":" + camera() + "/") == null; i++) {
			Thread.sleep(50);
		}
	}

	/** The results of a scan through the app's JmdnsMediator, when no scan has found the stand-in yet. */
	static void scanned() throws InterruptedException {
		// An entry in group 1 with the camera's port means an earlier scan already found it in the
		// static results, so loadData is skipped.
		if (found(1, "Port", "" + camera()) == null) {
			new JmdnsMediator().loadData();
		}
		// The SSDP group may fill later than group 1, so it is awaited even when no new scan ran.
		awaitSsdp();
	}

	static View row(ListView list, int position) {
		idle();
		// Only laid-out rows exist as children, so the adapter position is turned into a child
		// index by subtracting the first visible position, e.g. position 4 with first visible 0 is
		// child 4.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tapScanRow(ListView list) {
		// Row 4 is the scan row; what a tap does depends on DataStore state, as the tests below
		// show: start a scan, open MainActivity, or show a dialog.
		list.performItemClick(row(list, 4), 4, 4);
		idle();
	}

	static String status(ListView list) {
		View status = row(list, 4).findViewById(R.id.text1);
		// A hidden status view reads as "", so "no state shown" can be told apart from a shown
		// text.
		return status.getVisibility() == View.VISIBLE ? ((TextView) status).getText().toString() : "";
	}

	@Test
	public void scanRowFindsTheCameraThenOpensTheResults() throws Exception {
		// app_Count and dns_state are static and shared across tests; zeroing them makes the first
		// tap start a scan instead of offering history.
		DataStore.app_Count = 0;
		DataStore.dns_state = "";
		God_Live_Sources menu = Robolectric.buildActivity(God_Live_Sources.class).setup().get();
		ListView list = menu.getListView();
		tapScanRow(list);
		assertEquals("Processing", status(list));
		// Polls up to 1200 times at 100 ms, two minutes, for the background scan to set dns_state
		// before the row text is checked against it.
		for (int i = 0; i < 1200 && !DataStore.dns_state.equals("Available"); i++) {
			Thread.sleep(100);
		}
		assertEquals("Available", status(list));
		awaitSsdp();
		Map<String, String> axis = found(1, "Port", "" + camera());
		// Drops a trailing " (n)" from the name, e.g. "Cam (2)" becomes "Cam", so the assertion
		// holds whatever number the scan appended.
		assertEquals("Camera stand-in", axis.get("Name").replaceAll(" \\(\\d+\\)$", ""));
		assertTrue(axis.get("Url").endsWith(":" + camera() + "/private"));
		assertNotNull(found(6, "LOCATION", ":" + camera() + "/"));

		// With the state "Available", the next tap opens MainActivity and the one after that shows
		// the "Service Discovery" dialog.
		tapScanRow(list);
		assertEquals(MainActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tapScanRow(list);
		assertEquals("Service Discovery", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** The found service's row of MainActivity: its child index is that of its entry. */
	static View child(ExpandableListView list, int group, Map<String, String> service) {
		// Arrays.asList over the group's array lets indexOf find the entry by equals.
		int child = java.util.Arrays.asList(JmdnsMediator.ServTypeVecthelp.get(group)).indexOf(service);
		// A child has a flat position only once its group is expanded; the flat position then
		// counts headers and expanded children before it, e.g. group 1 child 0 with group 0
		// collapsed is flat 2.
		list.expandGroup(group);
		idle();
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// Selecting scrolls the row into view so that row() finds it among the laid-out children.
		list.setSelection(flat);
		return row(list, flat);
	}

	static String texts(View row) {
		String text = "";
		// The four text views of a result row, each followed by "|", e.g.
		// "name|Port:80|server|url|".
		for (int id : new int[] {R.id.Channel, R.id.MediaType, R.id.Brate_textView, R.id.CT_TextView}) {
			text += ((TextView) row.findViewById(id)).getText() + "|";
		}
		return text;
	}

	@Test
	public void resultsListTheCameraAndOpenItsDetailsAndCredentials() throws Exception {
		scanned();
		Map<String, String> axis = found(1, "Port", "" + camera());
		Map<String, String> upnp = found(6, "LOCATION", ":" + camera() + "/");
		MainActivity results = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = results.getExpandableListView();
		// Seven groups; the tests find the camera's HTTP entry in group 1 and its SSDP device in
		// group 6.
		assertEquals(7, list.getExpandableListAdapter().getGroupCount());

		View row = child(list, 1, axis);
		assertEquals(axis.get("Name") + "|Port:" + camera() + "|" + axis.get("Server") + "|" + axis.get("Url") + "|",
				texts(row));
		// The row's icon opens CreditCheckActivity and hands it the service through the static
		// DataStore.MapToDisplay.
		row.findViewById(R.id.listsImageView011).performClick();
		assertEquals(CreditCheckActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		assertEquals(axis, DataStore.MapToDisplay);

		row = child(list, 6, upnp);
		// An SSDP row shows a uuid name, the "alive" state, a server naming UPnP and the LOCATION
		// URL on the camera's port.
		assertTrue(texts(row).matches("uuid:.*\\|alive\\|.*UPnP.*\\|http://.*:" + camera() + "/\\|"));
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent details = shadowOf(results).getNextStartedActivity();
		assertEquals(upnp, DataStore.MapToDisplay);
		// Robolectric only records the intent MainActivity started, so DetailsActivity is built
		// from that intent here.
		Activity shown = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
		String text = ((TextView) shown.findViewById(R.id.details_TextView)).getText().toString();
		assertTrue(text, text.contains("USN: " + upnp.get("USN") + "\n") && text.contains("NTS: ssdp:alive\n"));

		row = child(list, 1, axis);
		list.performItemClick(row, list.getPositionForView(row), 0);
		details = shadowOf(results).getNextStartedActivity();
		shown = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
		text = ((TextView) shown.findViewById(R.id.details_TextView)).getText().toString();
		// The HTTP entry's details list its port and a macaddress line whose value is not checked.
		assertTrue(text, text.contains("Port: " + camera() + "\n") && text.contains("macaddress: "));
	}

	/** The threads there were before the last tap on OK. */
	static Set<Thread> running;

	/** CreditCheckActivity for the given service, as the row icon opens it, just after OK with the given fields. */
	static CreditCheckActivity tap(Map<String, String> service, String user, String pwd, boolean anonymous) {
		// CreditCheckActivity reads the service from this static, so it is set before the activity
		// is built.
		DataStore.MapToDisplay = service;
		CreditCheckActivity check = Robolectric.buildActivity(CreditCheckActivity.class).setup().get();
		((EditText) check.findViewById(R.id.EditText01)).setText(user);
		((EditText) check.findViewById(R.id.EditText02)).setText(pwd);
		if (anonymous) {
			// check1 is clicked only for anonymous access; otherwise the typed user and password
			// are used.
			check.findViewById(R.id.check1).performClick();
		}
		// Taken right before the click so that threads started earlier are not waited for.
		running = Thread.getAllStackTraces().keySet();
		check.findViewById(R.id.Button01).performClick();
		return check;
	}

	/** Waits for the threads that the tap started, then runs what they handed to the UI thread. */
	static void settle() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Daemon threads and threads that existed before OK are skipped; each other thread
			// gets up to 20 s, so a hung request makes the assertions fail instead of blocking the
			// run.
			if (!running.contains(t) && !t.isDaemon()) {
				t.join(20000);
			}
		}
		// What the joined threads posted to the main looper runs only now.
		idle();
	}

	/** As tap, once the camera has answered. */
	static CreditCheckActivity check(Map<String, String> service, String user, String pwd, boolean anonymous)
			throws InterruptedException {
		CreditCheckActivity check = tap(service, user, pwd, anonymous);
		settle();
		return check;
	}

	static Map<String, String> camera(String name, String path) {
		Map<String, String> service = new HashMap<String, String>();
		service.put("Name", name);
		service.put("Url", "http://127.0.0.1:" + camera() + path);
		return service;
	}

	/** The favourites as UniversalDisplay lists them: "name|url|user|password" a row. */
	static String favourites() {
		// Columns 2, 5, 6 and 7 hold the name, URL, user and password, the same ones the database
		// test reads.
		Cursor c = MyMediaEngine.obj_DB_ArijaRadio.get_AllChannelsFavourited();
		String rows = "";
		while (c.moveToNext()) {
			rows += c.getString(2) + "|" + c.getString(5) + "|" + c.getString(6) + "|" + c.getString(7) + "\n";
		}
		c.close();
		return rows;
	}

	@Test
	public void foundCameraWithItsCredentialsBecomesAFavouriteShownInLiveView() throws Exception {
		scanned();
		Map<String, String> axis = found(1, "Port", "" + camera());
		CreditCheckActivity check = tap(axis, CameraServer.USER, CameraServer.PASSWORD, false);
		// The activity is still open right after OK because the camera is asked on another thread;
		// settle then waits for that thread.
		assertFalse("the camera is asked off the UI thread", check.isFinishing());
		settle();
		assertEquals("..: Channel :" + axis.get("Name") + " Favourited :..", ShadowToast.getTextOfLatestToast());
		assertTrue(check.isFinishing());
		// The saved URL is the found Url plus the Axis MJPEG path at 176x144, stored with the user
		// and password that were typed.
		String url = axis.get("Url") + "/axis-cgi/mjpg/video.cgi?resolution=176x144";
		assertEquals(axis.get("Name") + "|" + url + "|admin|secret\n", favourites());

		UniversalDisplay ud = Robolectric.buildActivity(UniversalDisplay.class).setup().get();
		// Row 0 is taken from the adapter directly, so no layout pass is needed.
		View row = ud.getListView().getAdapter().getView(0, null, ud.getListView());
		assertEquals(axis.get("Name"), ((TextView) row.findViewById(R.id.TextView02)).getText().toString());
	}

	@Test
	public void anonymousAccessAddsAnOpenCameraButNotAProtectedOne() throws Exception {
		// The protected path is refused for anonymous access, and the activity stays open for
		// another try.
		CreditCheckActivity check = check(camera("Protected", CameraServer.PRIVATE), "", "", true);
		assertEquals("This Url Requires Credentials", ShadowToast.getTextOfLatestToast());
		assertFalse(check.isFinishing());
		assertEquals("", favourites());

		// An open camera is accepted anonymously and saved with the generic mjpg path at 176x144
		// and an empty user and password.
		check = check(camera("Open", ""), "", "", true);
		assertTrue(check.isFinishing());
		assertEquals("Open|http://127.0.0.1:" + camera() + "/mjpg/video.mjpg?resolution=176x144||\n", favourites());
	}

	@Test
	public void wrongCredentialsOrAnEmptyFieldAddNothing() throws Exception {
		CreditCheckActivity check = check(camera("Protected", CameraServer.PRIVATE), CameraServer.USER, "wrong", false);
		// A wrong password and an empty password are refused with different toasts, and neither
		// closes the activity.
		assertEquals("Credentails are not valid", ShadowToast.getTextOfLatestToast());
		assertFalse(check.isFinishing());
		check = check(camera("Protected", CameraServer.PRIVATE), CameraServer.USER, "", false);
		assertEquals("Plaese Enter valid Credentials", ShadowToast.getTextOfLatestToast());
		assertFalse(check.isFinishing());
		assertEquals("", favourites());
	}

	/** An SSDP device whose LOCATION is no URL has no "Url": OK then asks nothing and nothing crashes. */
	@Test
	public void aDeviceWithoutAnAddressIsNotAsked() throws Exception {
		final List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A default handler collects crashes from any thread, so a failure on the checking thread
		// shows up in the assertion; the old handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			Map<String, String> device = new HashMap<String, String>();
			// Only Name is set, with no Url.
			device.put("Name", "uuid:device");
			CreditCheckActivity check = check(device, CameraServer.USER, CameraServer.PASSWORD, false);
			assertEquals("[]", crashes.toString());
			assertFalse(check.isFinishing());
			assertEquals("", favourites());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void historyOpensTheLastResultsOrSaysThereAreNone() {
		// A nonzero app_Count makes a tap on the scan row show a dialog whose negative button
		// opens the history.
		DataStore.app_Count = 1;
		DataStore.dns_state = "";
		God_Live_Sources menu = Robolectric.buildActivity(God_Live_Sources.class).setup().get();
		// With empty results the history has nothing to show, so only a toast appears and no
		// activity starts.
		JmdnsMediator.ServTypeVecthelp = new ArrayList<Map<String, String>[]>();
		tapScanRow(menu.getListView());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Thre is no history to diaplay", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());

		// A single group, even an empty one, counts as history, and MainActivity opens.
		JmdnsMediator.ServTypeVecthelp.add(new Map[0]);
		tapScanRow(menu.getListView());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent results = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), results.getComponent().getClassName());
	}
}
