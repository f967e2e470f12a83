package com.elrelix.android.social.lastfm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import com.elrelix.android.social.utils.DebugLog;

/**
 * The application's Last.fm client (the Audioscrobbler submissions protocol 1.2.1): the handshake
 * with the user's name and password opens a session, in which songs are announced (now playing)
 * and scrobbled. Blocking calls: run them off the UI thread.
 */
public class lastfmclient {

	/** The Last.fm handshake address (stubs/settings.properties points it at the stand-in). */
	static String HANDSHAKE_URL = "http://post.audioscrobbler.com/";

	private static final String TAG = "lastfmclient";
	private static lastfmclient instance = null;

	private String user = "";
	private String password = "";
	private String sessionId = null;
	private String nowPlayingUrl = null;
	private String submissionUrl = null;

	public static synchronized lastfmclient getInstance() {
		if (instance == null) {
			instance = new lastfmclient();
		}
		return instance;
	}

	public synchronized void setUserCredits(String user, String password) {
		this.user = user;
		this.password = password;
		sessionId = null;
	}

	/** The handshake: on success the session is open. */
	public synchronized void doAuthentication() {
		sessionId = null;
		try {
			long now = System.currentTimeMillis() / 1000;
			List<String> answer = send(HANDSHAKE_URL + "?hs=true&p=1.2.1&c=tst&v=1.0&u=" + encode(user) + "&t=" + now
					+ "&a=" + md5(md5(password) + now), null);
			if (answer.size() >= 4 && answer.get(0).equals("OK")) {
				sessionId = answer.get(1);
				nowPlayingUrl = answer.get(2);
				submissionUrl = answer.get(3);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	public synchronized boolean IUserAuthenticated() {
		return sessionId != null;
	}

	/** Scrobbles a song the user heard (track, or the song's name when no track is given). */
	public synchronized void ScrobbleReqByUser(String song, String artist, String track, int durationSec)
			throws IOException {
		long started = System.currentTimeMillis() / 1000 - durationSec;
		submit(false, "a[0]=" + encode(artist) + "&t[0]=" + encode(title(song, track)) + "&i[0]=" + started
				+ "&o[0]=P&r[0]=&l[0]=" + durationSec + "&b[0]=&n[0]=&m[0]=");
	}

	public synchronized void startedPlaying(String song, String artist, String track) {
		try {
			submit(true, "a=" + encode(artist) + "&t=" + encode(title(song, track)) + "&b=&l=&n=&m=");
		} catch (IOException e) {
			DebugLog.e(e);
		}
	}

	public synchronized void stoppedPlaying(String song, String artist, String track, int durationSec) {
		try {
			ScrobbleReqByUser(song, artist, track, durationSec);
		} catch (IOException e) {
			DebugLog.e(e);
		}
	}

	/** Sends one request of the session (logging in first if needed); fails unless Last.fm answers OK. */
	private void submit(boolean nowPlaying, String form) throws IOException {
		if (sessionId == null) {
			doAuthentication();
		}
		if (sessionId == null) {
			throw new IOException("Last.fm log-in failed for " + user);
		}
		List<String> answer = send(nowPlaying ? nowPlayingUrl : submissionUrl,
				"s=" + encode(sessionId) + "&" + form);
		if (answer.isEmpty() || !answer.get(0).equals("OK")) {
			throw new IOException("Last.fm answered " + answer);
		}
		DebugLog.i(TAG, "sent " + form);
	}

	/** A GET (form null) or a POST of the form; the answer's lines. */
	private static List<String> send(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			List<String> lines = new ArrayList<String>();
			for (String line; (line = in.readLine()) != null;) {
				lines.add(line.trim());
			}
			in.close();
			return lines;
		} finally {
			connection.disconnect();
		}
	}

	private static String title(String song, String track) {
		return track == null || track.length() == 0 ? song : track;
	}

	private static String encode(String text) throws IOException {
		return URLEncoder.encode(text == null ? "" : text, "UTF-8");
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
