package com.elrelix.aorPlayerAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.os.Looper;

import com.elrelix.dataengine.MyMediaEngine;
import com.elrelix.dataengine.SdkEnabledUrls;

import stub.RadioServer;

/**
 * The stream api against the radio stand-in. play() is README's example of a caller; run alone
 * (mvn -q test -Dtest=AorPlayerAPITest#callOrder) it prints the listener calls and the current song.
 */
@RunWith(RobolectricTestRunner.class)
public class AorPlayerAPITest {

	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		stub.Settings.apply();
		// The host's part: Robolectric's MediaPlayer takes any stream as a day of audio, prepared in 100 ms.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(24 * 3600000, 100);
			}
		});
	}

	private void call(String text) {
		calls.add(text);
		System.out.println("AorPlayerAPI: " + text);
	}

	/** The caller of README: asks for the url and starts the player once the url is found working. */
	private AorPlayerAPI play(String url, String type) {
		final AorPlayerAPI api = api();
		api.setStreamURL(url, type, "", 0);
		api.setUrlStatusListener(new AorPlayerAPI.StreamUrlStatusListener() {
			public void streamUrlOkListener() {
				call("streamUrlOkListener " + api.getWorkUrl());
				api.startStreamingPlayer(new AorPlayerAPI.PlayerStatusListener() {
					public void PlayerOkListener() { call("PlayerOkListener"); }
					public void PlayerStatusErrorListener(String error) { call("PlayerStatusErrorListener " + error); }
				}, 0);
			}
			public void streamUrlErrorListener(String error) { call("streamUrlErrorListener " + error); }
		});
		return api;
	}

	private AorPlayerAPI api() {
		AorPlayerAPI.requestArijaAorAPI(RuntimeEnvironment.getApplication());
		final AorPlayerAPI api = AorPlayerAPI.GetStreamingApi(new AorPlayerAPI.StreamingApiLicenceListener() {
			public void StreamApiLicenceOk() { call("StreamApiLicenceOk"); }
			public void StreamApiLicenceError(String error) { call("StreamApiLicenceError " + error); }
		}, false);
		api.setStreaming_Player_Listener(new AorPlayerAPI.StreamingplayerListener() {
			public void playerPreparedListener() { call("playerPreparedListener"); }
			public void playerCompletedListener() { call("playerCompletedListener"); }
			public void playerErrorListener(int what, int extra) { call("playerErrorListener " + what); }
			public void playerBufferUpdate(int percent) { call("playerBufferUpdate " + percent); }
		});
		return api;
	}

	/** Waits for the api's thread (and the stand-in) to make that call; the clock stays still. */
	private void waitFor(String call) throws InterruptedException {
		for (int i = 0; i < 200 && !calls.contains(call); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(calls.toString(), calls.contains(call));
	}

	/** Starts the listed station and lets its player prepare and its reader take `seconds` of audio. */
	private AorPlayerAPI playStation(String url, int seconds) throws InterruptedException {
		AorPlayerAPI api = play(url, "STREAM");
		waitFor("PlayerOkListener");
		idleFor(100);
		for (int i = 0; i < 200 && api.get_Downloadedbuffer() < seconds * RadioServer.BYTES_PER_SECOND; i++) {
			Thread.sleep(50);
		}
		return api;
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void callOrder() throws Exception {
		AorPlayerAPI api = playStation(SdkEnabledUrls.station_Pls, 9);
		String stream = SdkEnabledUrls.station_Pls.replace("station.pls", "stream");
		assertEquals(stream, api.getWorkUrl());
		assertEquals(RadioServer.KBPS, api.get_StreamBitrate());
		assertEquals("audio/mpeg", api.get_StreamMediaType());

		idleFor(7000);
		assertEquals(7000, api.get_PlayercurrenPosition());
		String song = api.get_currentSongName();
		call("current song at 7 s: " + song);
		assertEquals("Stand-in Radio - Song 3", song);

		assertTrue(api.PausePlayer());
		idleFor(2000);
		assertEquals(7000, api.get_PlayercurrenPosition());
		assertTrue(api.Start_PausedPlayer());
		idleFor(1000);
		assertEquals(8000, api.get_PlayercurrenPosition());

		api.stopStreamingPlayer();
		api.RemoveListeners();
		assertEquals(0, api.get_PlayercurrenPosition());
		assertEquals("", api.get_currentSongName());
		assertEquals(Arrays.asList("StreamApiLicenceOk", "streamUrlOkListener " + stream, "PlayerOkListener",
				"playerPreparedListener", "current song at 7 s: " + song), calls);
	}

	@Test
	public void songIsTheTitleSentBeforeThePlayedByte() throws Exception {
		AorPlayerAPI api = playStation(SdkEnabledUrls.station_M3u, 4);
		// 32 kbps: the player's ms times 4 is the audio byte; a title comes after every 4000 bytes.
		assertEquals("", api.get_currentSongName());
		// 19 hours in: position times bit rate is past an int, yet the byte names a title already sent
		api.seekPlayerToPos(19 * 3600000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(api.get_currentSongName().startsWith("Stand-in Radio - Song"));
		api.seekPlayerToPos(2999);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RadioServer.title(2), api.get_currentSongName());
		api.seekPlayerToPos(3000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RadioServer.title(3), api.get_currentSongName());
		assertFalse(RadioServer.title(2).equals(RadioServer.title(3)));
		api.stopStreamingPlayer();
	}

	@Test
	public void unlistedUrlIsNotFoundEvenAfterAListedOne() throws Exception {
		api().setStreamURL(SdkEnabledUrls.station_M3u, "STREAM", "", 0);
		play(SdkEnabledUrls.station_M3u.replace("station", "other"), "STREAM");
		waitFor("streamUrlErrorListener " + MyMediaEngine.url_error_Notfound);
		assertFalse(calls.toString(), calls.contains("PlayerOkListener"));
	}

	@Test
	public void fileLinkThatDoesNotAnswerIsNotWorking() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		play("http://127.0.0.1:" + closed.getLocalPort() + "/show.mp3", "FILE");
		waitFor("streamUrlErrorListener " + MyMediaEngine.url_error_NotWorking);
		assertFalse(calls.toString(), calls.contains("PlayerOkListener"));
	}
}
