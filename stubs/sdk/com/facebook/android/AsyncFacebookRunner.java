// Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (a sign-in service, not rebuilt):
// answers "me", keeps posted photos and messages in memory, and logs out, on a worker thread as the SDK did.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;
import android.os.Bundle;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	/** The name that "me" answers with. */
	public static String userName = "mLiveCams User";

	private static final Map<String, Bundle> POSTS = new HashMap<String, Bundle>();

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			public void run() {
				listener.onComplete(answer(graphPath, parameters, httpMethod), state);
			}
		}.start();
	}

	public void logout(Context context, final RequestListener listener) {
		facebook.setAccessToken(null);
		new Thread() {
			public void run() {
				listener.onComplete("true", null);
			}
		}.start();
	}

	private String answer(String graphPath, Bundle parameters, String httpMethod) {
		try {
			if (!facebook.isSessionValid()) {
				return error("An active access token must be used.");
			}
			if ("POST".equals(httpMethod)) {
				if (parameters.getByteArray("picture") == null && parameters.getString("message") == null) {
					return error("Nothing to post.");
				}
				String id = facebook.appId + "_" + (POSTS.size() + 1);
				POSTS.put(id, parameters);
				return new JSONObject().put("id", id).toString();
			}
			if ("me".equals(graphPath)) {
				return new JSONObject().put("id", "1").put("name", userName).toString();
			}
			Bundle post = POSTS.get(graphPath);
			if (post == null) {
				return error("Unknown path " + graphPath);
			}
			return new JSONObject().put("id", graphPath).put("message", post.getString("message")).toString();
		} catch (Exception e) {
			return "{\"error\":{\"message\":\"" + e.getMessage() + "\"}}";
		}
	}

	private static String error(String message) throws Exception {
		return new JSONObject().put("error", new JSONObject().put("message", message)).toString();
	}
}
