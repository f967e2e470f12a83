/*
 * Drives RadioPlayerUi's share dialog with stored Twitter and Last.fm accounts. Each test fills
 * the four song fields, picks a dialog item and follows the started screen or the dialog message
 * until the servers of the stub package record the tweet, post or scrobble. Item 0 opens
 * ShareActivity, 1 opens ShareFbActivity, 2 scrobbles with no new screen, and 3 starts an intent
 * wrapping an ACTION_SEND mail. restart and waitFor come from SocialAccountsTest, so the in-memory
 * account fields start empty.
 */
package com.elrelix.android.social;

import static com.elrelix.android.social.SocialAccountsTest.restart;
import static com.elrelix.android.social.SocialAccountsTest.waitFor;
import static org.junit.Assert.assertEquals;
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
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import com.elrelix.android.social.DataBase.MyDatabaseHelper;
import com.elrelix.android.social.Test.RadioPlayerUi;
import com.elrelix.android.social.fb.ShareFbActivity;
import com.elrelix.android.social.lastfm.lastfmclient;
import com.elrelix.android.social.twitter.ShareActivity;
import com.elrelix.android.social.utils.MyDataEngine;
import com.solretra.android.mlivecams.R;

import stub.Settings;
import stub.SocialServer;

/** RadioPlayerUi shares the song typed in it by Twitter, Facebook, Last.fm and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerShareTest {

	RadioPlayerUi player;

	@Before
	public void openPlayer() throws Exception {
		Settings.apply();
		restart();
		// the accounts as Login_Details stored them, auto-scrobble on
		MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
		// The accounts must be in the database before buildActivity below, because restart() has
		// cleared the in-memory names and the player reads them on start.
		db.registerUser(SocialServer.ACCOUNTS.getProperty("twitter.user"), SocialServer.ACCOUNTS.getProperty("twitter.password"));
		db.registerLastfmUser(SocialServer.ACCOUNTS.getProperty("lastfm.user"), SocialServer.ACCOUNTS.getProperty("lastfm.password"), 1);
		db.closeDb();
		player = Robolectric.buildActivity(RadioPlayerUi.class).setup().get();
		// nanoTime makes each run's song name unique, so the contains check on the recorded tweets
		// cannot match a tweet left by an earlier run.
		String[] song = { "Blue Song " + System.nanoTime(), "http://radio.example/live", "The Band", "Blue Song" };
		int[] fields = { R.id.EditText01, R.id.EditText02, R.id.EditText03, R.id.EditText04 };
		for (int i = 0; i < fields.length; i++) {
			((EditText) player.findViewById(fields[i])).setText(song[i]);
		}
	}

	Intent share(int item) throws Exception {
		player.findViewById(R.id.IMV_sharing).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		final Intent[] next = new Intent[1];
		// Item 2 starts no activity, so the condition is true at once and null is returned. For
		// the other items it polls getNextStartedActivity and keeps the first intent in next[0];
		// the order of the || skips further polls once an intent has been found.
		waitFor("next screen", () -> item == 2 || next[0] != null
				|| (next[0] = shadowOf(player).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Builds the share screen from the captured intent, presses its share button and waits until
	 * the latest toast equals the expected result text.
	 */
	static void post(Intent intent, Class<? extends Activity> screen, final String result) throws Exception {
		Activity share = Robolectric.buildActivity(screen, intent).setup().get();
		share.findViewById(R.id.sh_share).performClick();
		waitFor(result, () -> result.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sharesTheSongByEachWay() throws Exception {
		String song = ((EditText) player.findViewById(R.id.EditText01)).getText().toString();
		Intent tweet = share(0);
		assertEquals(ShareActivity.class.getName(), tweet.getComponent().getClassName());
		post(tweet, ShareActivity.class, "Tweet sent");
		assertTrue(SocialServer.TWEETS.contains(MyDataEngine.Twitter_UserName + ": \u266B " + song
				+ " - Listen: http://radio.example/live #nowplaying"));

		Intent wall = share(1);
		assertEquals(ShareFbActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(song + " - Listen: http://radio.example/live", wall.getStringExtra("SHARECONTENT"));
		post(wall, ShareFbActivity.class, "Posted to your Facebook wall");

		share(2);
		waitFor("scrobbled", () -> "Scrobble Sent.".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertTrue(SocialServer.SCROBBLES.contains(MyDataEngine.LastFM_UserName + ": The Band - Blue Song"));

		// Item 3's started intent is a wrapper whose EXTRA_INTENT holds the mail.
		Intent mail = share(3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(song));

		shadowOf(player).clickMenuItem(R.id.about);
		assertEquals(player.getString(R.string.AboutLicense),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void openingWithTheStoredLastfmAccountDoesNotWaitForLastfm() throws Exception {
		restart();
		// Last.fm takes the call but does not answer (the client waits 15 s for an answer)
		ServerSocket silent = new ServerSocket(0);
		// HANDSHAKE_URL is static, so setting it by reflection points the Last.fm client at the
		// socket that accepts but never answers.
		Field handshake = lastfmclient.class.getDeclaredField("HANDSHAKE_URL");
		handshake.setAccessible(true);
		handshake.set(null, "http://127.0.0.1:" + silent.getLocalPort() + "/");
		try {
			long opened = System.currentTimeMillis();
			Robolectric.buildActivity(RadioPlayerUi.class).setup();
			// Setup must end well under the client's 15 s wait, which shows that the handshake
			// does not hold up opening; the user name is still filled from the stored account.
			assertTrue(System.currentTimeMillis() - opened < 10000);
			assertEquals(SocialServer.ACCOUNTS.getProperty("lastfm.user"), MyDataEngine.LastFM_UserName);
		} finally {
			silent.close();
		}
	}

	@Test
	public void scrobbleWithoutArtistFails() throws Exception {
		((EditText) player.findViewById(R.id.EditText03)).setText("");
		// With the artist field emptied, the scrobble ends in the lastfmscrobfailmes dialog.
		share(2);
		waitFor("failure", () -> player.getString(R.string.lastfmscrobfailmes).equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}
}
