/*
 * Robolectric tests for adding a camera by hand in Add_User_Channel: fill sets the five fields and
 * presses add, and message waits for the answering alert dialog. A missing country is refused at
 * once. The URL is probed as an MJPEG stream in the background, behind a progress dialog, before
 * the favourite is saved with its country, user and password in the database from ManageTestBase's
 * db().
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.widget.EditText;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a camera by hand, its URL checked as an MJPEG stream before it is saved. */
@RunWith(RobolectricTestRunner.class)
public class AddUserChannelTest extends ManageTestBase {

	private static Add_User_Channel fill(String name, String country, String url, String user, String password) {
		// Clears the dialogs of earlier screens so message() only sees this screen's dialog.
		ShadowAlertDialog.reset();
		Add_User_Channel screen = Robolectric.buildActivity(Add_User_Channel.class).setup().get();
		((EditText) screen.findViewById(R.id.ADD_CAM_NAME)).setText(name);
		((EditText) screen.findViewById(R.id.ADD_CAM_COUNTRY)).setText(country);
		((EditText) screen.findViewById(R.id.add_channel_url_Text)).setText(url);
		((EditText) screen.findViewById(R.id.USERNAMEEditText01)).setText(user);
		((EditText) screen.findViewById(R.id.PASSWORDEditText02)).setText(password);
		screen.findViewById(R.id.add_channel_Button).performClick();
		return screen;
	}

	/** The message of the dialog that the screen shows at last (not its progress dialog). */
	private static String message() throws Exception {
		// While the URL is being checked, the latest dialog is a ProgressDialog; waiting past it
		// gets the answer dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void emptyFieldAndUrlThatIsNoStreamAreRefused() throws Exception {
		Add_User_Channel screen = fill("Gate", "", "http://127.0.0.1/", "", "");
		assertEquals(screen.getString(R.string.addch_entercountry), message());

		int closed;
		// Binding port 0 and closing the socket again yields a port that was free and now has no
		// listener, so the URL cannot connect.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		screen = fill("Gate", "India", "http://127.0.0.1:" + closed + "/video.mjpg", "", "");
		assertEquals(screen.getString(R.string.addchnl_urlnotworking), message());
		assertFalse(screen.isFinishing());
		// Neither refusal saved anything.
		assertEquals(0, db().get_AllChannelsFavourited().getCount());
	}

	@Test
	public void streamingUrlIsSavedWithItsUserAndPassword() throws Exception {
		// A protected Axis path on the local camera server, checked with the user and password
		// typed below.
		String url = "http://127.0.0.1:" + stub.StubServers.PORTS.get("camera")
				+ "/private/axis-cgi/mjpg/video.cgi?camera=3&resolution=320x240";
		final Add_User_Channel screen = fill("Gate", "India", url, "admin", "secret");
		waitFor(() -> screen.isFinishing());
		assertEquals("..: Channel :Gate Favourited :..", ShadowToast.getTextOfLatestToast());
		Cursor c = db().get_AllChannelsFavourited();
		assertTrue(c.moveToFirst());
		// Columns 2, 15, 5, 6 and 7 hold the name, country, URL, user and password.
		assertEquals("Gate|India|" + url + "|admin|secret", c.getString(2) + "|" + c.getString(15) + "|"
				+ c.getString(5) + "|" + c.getString(6) + "|" + c.getString(7));
		c.close();
	}
}
