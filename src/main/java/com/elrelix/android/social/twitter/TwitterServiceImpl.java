package com.elrelix.android.social.twitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.elrelix.android.social.utils.DebugLog;

/**
 * The application's Twitter client: the xAuth log-in exchanges the user's name and password for an
 * access token, with which a status (tweet) is posted. Blocking calls: run them off the UI thread.
 */
public class TwitterServiceImpl {

	/** The Twitter service (stubs/settings.properties points it at the stand-in). */
	static String TWITTER_API = "https://api.twitter.com/";

	private static final String TAG = "TwitterServiceImpl";
	private String consumerKey = "";
	private String accessToken = null;

	public void setAppCredits(String key, String secret) {
		consumerKey = key;
	}

	/** Logs in; true when Twitter gave an access token for this account. */
	public boolean setUserCredits(String user, String password) {
		accessToken = null;
		try {
			String answer = post("oauth/access_token", "x_auth_username=" + encode(user)
					+ "&x_auth_password=" + encode(password) + "&x_auth_mode=client_auth");
			for (String pair : answer.trim().split("&")) {
				if (pair.startsWith("oauth_token=")) {
					accessToken = pair.substring("oauth_token=".length());
				}
			}
		} catch (IOException e) {
			DebugLog.e(e);
		}
		return accessToken != null;
	}

	/** Posts a tweet for the logged-in account; true when Twitter took it. */
	public boolean updateStatus(String status) {
		try {
			DebugLog.i(TAG, "tweeted: " + post("1.1/statuses/update.json", "status=" + encode(status)));
			return true;
		} catch (IOException e) {
			DebugLog.e(e);
			return false;
		}
	}

	private String post(String path, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(TWITTER_API + path).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Authorization", "OAuth oauth_consumer_key=\"" + encode(consumerKey) + "\""
					+ (accessToken == null ? "" : ", oauth_token=\"" + encode(accessToken) + "\""));
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Twitter answered " + code + " to " + path);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(String text) throws IOException {
		return URLEncoder.encode(text == null ? "" : text, "UTF-8");
	}
}
