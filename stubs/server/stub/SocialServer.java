// Stand-in for the Twitter and Last.fm sign-in services (not rebuilt): accepts only the accounts of
// stubs/data/social/accounts.properties, takes tweets and scrobbles, and logs and answers what it got.
package stub;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class SocialServer {

	public static final Properties ACCOUNTS = new Properties();
	/** What it took, "user: text" each, in the order it came. */
	public static final List<String> TWEETS = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> SCROBBLES = Collections.synchronizedList(new ArrayList<String>());

	private static final Map<String, String> SESSIONS = Collections.synchronizedMap(new HashMap<String, String>());

	public static int start() throws IOException {
		InputStream in = new FileInputStream("stubs/data/social/accounts.properties");
		try {
			ACCOUNTS.load(in);
		} finally {
			in.close();
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/lastfm/";
		server.createContext("/twitter/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange);
				String path = exchange.getRequestURI().getPath();
				// The name and password are taken from the form with no check of an OAuth consumer
				// signature, unlike Twitter's xAuth, which only answered a request signed by an
				// approved consumer.
				if (path.endsWith("/oauth/access_token")) {
					String user = form.get("x_auth_username");
					if (!accepts("twitter", user, form.get("x_auth_password"))) {
						answer(exchange, 401, "Invalid user name or password");
						return;
					}
					String token = UUID.randomUUID().toString();
					SESSIONS.put(token, user);
					answer(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
							+ "&screen_name=" + user);
				} else if (path.endsWith("/statuses/update.json")) {
					String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
					int at = auth.indexOf("oauth_token=\"");
					// Only oauth_token is read from the Authorization header; the signature, nonce
					// and timestamp are ignored, unlike Twitter, which verified the OAuth
					// signature of each call.
					String user = at < 0 ? null : SESSIONS.get(auth.substring(at + 13, auth.indexOf('"', at + 13)));
					String status = form.get("status");
					if (user == null || status == null || status.length() == 0) {
						answer(exchange, 401, "Could not authenticate you, or no status");
						return;
					}
					TWEETS.add(user + ": " + status);
					answer(exchange, 200, "{\"id\":" + TWEETS.size() + ",\"user\":{\"screen_name\":\"" + user + "\"}}");
				} else {
					answer(exchange, 404, "Not found");
				}
			}
		});
		server.createContext("/lastfm/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange);
				String path = exchange.getRequestURI().getPath();
				if ("true".equals(form.get("hs"))) {
					String user = form.get("u");
					String password = ACCOUNTS.getProperty("lastfm.password");
					// The t timestamp only enters the hash and its age is not checked, unlike the
					// Last.fm 1.2 handshake, which answered BADTIME for a timestamp too far from
					// its clock.
					if (!accepts("lastfm", user, password)
							|| !md5(md5(password) + form.get("t")).equals(form.get("a"))) {
						answer(exchange, 200, "BADAUTH\n");
						return;
					}
					String session = UUID.randomUUID().toString().replace("-", "");
					SESSIONS.put(session, user);
					answer(exchange, 200, "OK\n" + session + "\n" + base + "nowplaying\n" + base + "submission\n");
					return;
				}
				String user = SESSIONS.get(String.valueOf(form.get("s")));
				boolean submission = path.endsWith("/submission");
				// A submission's first track, a[0] and t[0], is the only one read, while the
				// Last.fm protocol accepted a batch of up to fifty tracks in one submission.
				String artist = form.get(submission ? "a[0]" : "a");
				String track = form.get(submission ? "t[0]" : "t");
				if (user == null) {
					answer(exchange, 200, "BADSESSION\n");
				} else if (artist == null || artist.length() == 0 || track == null || track.length() == 0) {
					answer(exchange, 200, "FAILED Artist and track are needed\n");
				} else {
					if (submission) {
						SCROBBLES.add(user + ": " + artist + " - " + track);
					}
					System.out.println("[social stand-in] " + (submission ? "scrobble" : "now playing") + " by " + user
							+ ": " + artist + " - " + track);
					answer(exchange, 200, "OK\n");
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	static boolean accepts(String service, String user, String password) {
		boolean ok = user != null && user.equals(ACCOUNTS.getProperty(service + ".user")) && password != null
				&& password.equals(ACCOUNTS.getProperty(service + ".password"));
		System.out.println("[social stand-in] " + service + " log-in of " + user + (ok ? " accepted" : " refused"));
		return ok;
	}

	/** The query's and the urlencoded body's fields. */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
