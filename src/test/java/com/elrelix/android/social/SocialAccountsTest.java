/*
 * Tests the social account screens: SocialNetworkingTab's two tabs, the Preferences list that
 * opens the Twitter login and logs in and out of Facebook, Login_Details for Twitter (ACCPOS 0)
 * and Last.fm (ACCPOS 2), and Verify's profile links. Each test applies Settings and clears the
 * static MyDataEngine fields with restart(), while the database and the Facebook session survive
 * within a test, so a later screen must rebuild its state from storage. The helpers are static so
 * that RadioPlayerShareTest can reuse them.
 */
package com.elrelix.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrelix.android.social.DataBase.AccountDbAdapter;
import com.elrelix.android.social.Tab.SocialNetworkingTab;
import com.elrelix.android.social.Tab.Verify;
import com.elrelix.android.social.fb.FacebookService;
import com.elrelix.android.social.more.Login_Details;
import com.elrelix.android.social.more.Preferences;
import com.elrelix.android.social.utils.MyDataEngine;
import com.facebook.android.AsyncFacebookRunner;
import com.solretra.android.mlivecams.R;

import stub.Settings;
import stub.SocialServer;

/** The social tabs, the Facebook log-in and the Twitter and Last.fm accounts. */
@RunWith(RobolectricTestRunner.class)
public class SocialAccountsTest {

	@Before
	public void startFresh() throws Exception {
		Settings.apply();
		restart();
	}

	/** What a new start of the app holds in memory: nothing (the database stays). */
	static void restart() {
		MyDataEngine.Twitter_UserName = "";
		MyDataEngine.Twitter_Password = "";
		MyDataEngine.LastFM_UserName = "";
		MyDataEngine.LastFM_Password = "";
		MyDataEngine.Facebook_UserName = "";
		MyDataEngine.login_success = false;
		MyDataEngine.autoScrobbleEnabled = false;
		MyDataEngine.setfb_init(null, null);
	}

	static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so
		// that posted callbacks run; the last call is asserted with the label, which names what
		// timed out.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, done.call());
	}

	static String rowName(ListView list, int row) {
		// Inflates the row anew through the adapter's getView, so the text reflects the current
		// data and not a recycled view.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.TXT_ACCNAME)).getText().toString();
	}

	static String latestMessage() {
		// Reads the most recent dialog shown anywhere, so an older dialog's text still counts
		// until a new one appears.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void socialTabsHoldPreferencesAndVerify() {
		TabHost host = Robolectric.buildActivity(SocialNetworkingTab.class).setup().get().getTabHost();
		assertEquals("Preferences", host.getCurrentTabTag());
		assertEquals(Preferences.class.getName(), shadowOf(shadowOf(host).getSpecByTag("Preferences"))
				.getContentAsIntent().getComponent().getClassName());
		assertEquals(Verify.class.getName(), shadowOf(shadowOf(host).getSpecByTag("Verify"))
				.getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void preferencesOpenTwitterAndLogInAndOutOfFacebook() throws Exception {
		final Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		final ListView list = prefs.getListView();
		// Two rows: row 0 opens Login_Details for position 0, and row 1 is the Facebook account.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent login = shadowOf(prefs).getNextStartedActivity();
		assertEquals(Login_Details.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("ACCPOS", -1));

		shadowOf(list).performItemClick(1);
		// The Facebook login completes asynchronously, after which row 1 shows the fetched user
		// name in parentheses.
		waitFor("name from me", () -> rowName(list, 1).equals("(" + AsyncFacebookRunner.userName + ")"));
		// the session outlives the screen: a new one finds it in SessionStore
		restart();
		Robolectric.buildActivity(Preferences.class).setup();
		assertTrue(FacebookService.mFacebook.isSessionValid());

		final Preferences again = Robolectric.buildActivity(Preferences.class).setup().get();
		shadowOf(again.getListView()).performItemClick(1);
		// Clicking row 1 while a session is valid asks for a logout instead of starting a login.
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prefs.getString(R.string.Logout_Msg), shadowOf(logout).getMessage());
		logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both the flag and the session must clear; after that the row's label is empty and a
		// fresh Preferences still finds no session.
		waitFor("logged out", () -> !MyDataEngine.login_success && !FacebookService.mFacebook.isSessionValid());
		assertEquals("", rowName(again.getListView(), 1));
		restart();
		Robolectric.buildActivity(Preferences.class).setup();
		assertFalse(FacebookService.mFacebook.isSessionValid());
	}

	Login_Details openLogin(int accpos) {
		return Robolectric.buildActivity(Login_Details.class, new Intent().putExtra("ACCPOS", accpos)).setup().get();
	}

	static void type(Activity screen, String user, String password) {
		((TextView) screen.findViewById(R.id.TXT_USERNAME)).setText(user);
		((TextView) screen.findViewById(R.id.TXT_PASSWORD)).setText(password);
		screen.findViewById(R.id.BUTTON_LOG).performClick();
	}

	/**
	 * Counts the rows through a fresh adapter: fetchAllLastfmAccounts for "lastfm" and
	 * fetchAllAccounts for any other name.
	 */
	static int rows(String table) {
		AccountDbAdapter db = new AccountDbAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor c = table.equals("lastfm") ? db.fetchAllLastfmAccounts() : db.fetchAllAccounts();
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void twitterLoginStoresTheAccountEncryptedAndLogoutRemovesIt() throws Exception {
		String user = SocialServer.ACCOUNTS.getProperty("twitter.user");
		String password = SocialServer.ACCOUNTS.getProperty("twitter.password");
		final Login_Details login = openLogin(0);
		final Button button = (Button) login.findViewById(R.id.BUTTON_LOG);
		assertEquals("LOGIN", button.getText().toString());

		type(login, user, "");
		// An empty password is refused at once with the emptyvalues message, without any wait.
		assertEquals(login.getString(R.string.emptyvalues), latestMessage());

		type(login, user, "wrong-password");
		// A wrong password ends in the Authentication_Error dialog and must leave no stored
		// account and the button still reading LOGIN.
		waitFor("refused", () -> latestMessage().equals(login.getString(R.string.Authentication_Error)));
		assertEquals(0, rows("accounts"));
		assertEquals("LOGIN", button.getText().toString());

		type(login, user, password);
		waitFor("logged in", () -> button.getText().toString().equals("LOGOUT"));
		AccountDbAdapter db = new AccountDbAdapter(login).open();
		Cursor c = db.fetchAllAccounts();
		assertTrue(c.moveToFirst());
		// Neither stored column 0 nor column 1 may contain the plain user name or password.
		assertFalse(c.getString(0).contains(user) || c.getString(1).contains(password));
		c.close();
		db.close();

		restart();
		Login_Details later = openLogin(0);
		// After restart, opening the login screen refills the user field, Twitter_UserName and the
		// LOGOUT label from the database alone.
		assertEquals(user, ((TextView) later.findViewById(R.id.TXT_USERNAME)).getText().toString());
		assertEquals(user, MyDataEngine.Twitter_UserName);
		Button logout = (Button) later.findViewById(R.id.BUTTON_LOG);
		assertEquals("LOGOUT", logout.getText().toString());
		// Logout takes effect at once: the label, the row count and the name change without
		// waiting.
		logout.performClick();
		assertEquals("LOGIN", logout.getText().toString());
		assertEquals(0, rows("accounts"));
		assertEquals("", MyDataEngine.Twitter_UserName);
	}

	@Test
	public void lastfmLoginKeepsTheAutoScrobbleSetting() throws Exception {
		final Login_Details login = openLogin(2);
		final Button button = (Button) login.findViewById(R.id.BUTTON_LOG);
		type(login, SocialServer.ACCOUNTS.getProperty("lastfm.user"), SocialServer.ACCOUNTS.getProperty("lastfm.password"));
		waitFor("logged in", () -> button.getText().toString().equals("LOGOUT"));
		assertEquals(1, rows("lastfm"));
		// The toggle sets autoScrobbleEnabled, and after restart the screen restores both the
		// toggle and the flag from the stored Last.fm row.
		login.findViewById(R.id.BTN_Toggle).performClick();
		assertTrue(MyDataEngine.autoScrobbleEnabled);

		restart();
		Login_Details later = openLogin(2);
		assertTrue(((ToggleButton) later.findViewById(R.id.BTN_Toggle)).isChecked());
		assertTrue(MyDataEngine.autoScrobbleEnabled);
		assertEquals("LOGOUT", ((Button) later.findViewById(R.id.BUTTON_LOG)).getText().toString());
	}

	@Test
	public void verifyOpensTheAccountPagesOrSaysNoneIsKnown() {
		Verify verify = Robolectric.buildActivity(Verify.class).setup().get();
		shadowOf(verify.getListView()).performItemClick(0);
		// With no names known, item 0 only shows a toast and starts nothing.
		assertEquals("No Account information is there.", ShadowToast.getTextOfLatestToast());

		// Setting the static names is enough for Verify: item 0 then opens the Twitter profile
		// named by Twitter_UserName, and item 1 opens the Facebook home page.
		MyDataEngine.Twitter_UserName = "jane";
		MyDataEngine.Facebook_UserName = "Jane Doe";
		shadowOf(verify.getListView()).performItemClick(0);
		Intent page = shadowOf(verify).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://twitter.com/jane", page.getDataString());
		shadowOf(verify.getListView()).performItemClick(1);
		assertEquals("http://facebook.com/", shadowOf(verify).getNextStartedActivity().getDataString());
	}
}
