package com.elrelix.probeEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.elrelix.dataengine.MyDebug;
import com.elrelix.dataengine.MyMediaEngine;

/**
 * Finds the working stream url of a listed channel or of a file link: a playlist (.pls or .m3u) is
 * resolved to its stream, and the stream's content type and bit rate are read from its answer.
 */
public class Process_Get_Working_URL {

	private static final int TIMEOUT = 5000;
	private static final int MAX_PLAYLISTS = 3;
	private static Process_Get_Working_URL m_OnlyProcessor = null;
	private String url_ToCheck = "";

	private Process_Get_Working_URL() {}

	public static synchronized Process_Get_Working_URL GetProcessor_url() {
		if (m_OnlyProcessor == null) {
			m_OnlyProcessor = new Process_Get_Working_URL();
		}
		return m_OnlyProcessor;
	}

	/** Takes the channel to check: a position in the enabled urls ("STREAM") or the file link ("FILE"). */
	public void set_Url_Value(int channel_val, String type) {
		if ("FILE".equals(type)) {
			url_ToCheck = MyMediaEngine.ChannelpodcastLink;
		} else {
			url_ToCheck = MyMediaEngine.obj_common_SdkEnabledUrls.get_sdkUrlEnabled(channel_val);
		}
	}

	/**
	 * Asks the url (through its playlists) for the stream. Returns the stream's url, or "" when it does
	 * not answer, and then parse_Error tells when a playlist holds no stream.
	 */
	public String get_Url_Woking() {
		MyMediaEngine.url_state_obj = MyMediaEngine.Url_State.NOTWORKING;
		String url = url_ToCheck;
		try {
			for (int i = 0; i <= MAX_PLAYLISTS && url != null && !url.trim().equals(""); i++) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestProperty("Icy-MetaData", "1");
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						MyDebug.i("Process_Get_Working_URL", url + " answers " + conn.getResponseCode());
						return "";
					}
					String type = conn.getContentType() == null ? "" : conn.getContentType().toLowerCase();
					String path = conn.getURL().getPath().toLowerCase();
					boolean pls = type.contains("scpls") || path.endsWith(".pls");
					if (pls || type.contains("mpegurl") || path.endsWith(".m3u")) {
						url = get_PlaylistEntry(conn, pls);
						if (url == null) {
							MyMediaEngine.parse_Error = "The playlist " + conn.getURL() + " holds no stream.";
						}
						continue;
					}
					MyMediaEngine.url_ContentType = type;
					MyMediaEngine.url_BitRate = get_BitRate(conn.getHeaderField("icy-br"));
					if (MyMediaEngine.url_BitRate > 0) {
						MyMediaEngine.default_Bitrate = String.valueOf(MyMediaEngine.url_BitRate);
					}
					return url.trim();
				} finally {
					conn.disconnect();
				}
			}
		} catch (IOException e) {
			MyDebug.e(e);
		}
		return "";
	}

	/** The first stream of a playlist: a "FileN=" line of a .pls, a line that is no comment of a .m3u. */
	private String get_PlaylistEntry(HttpURLConnection conn, boolean pls) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (pls && line.toLowerCase().startsWith("file") && line.indexOf('=') > 0) {
					return line.substring(line.indexOf('=') + 1).trim();
				}
				if (!pls && !line.equals("") && !line.startsWith("#")) {
					return line;
				}
			}
			return null;
		} finally {
			in.close();
		}
	}

	/** "128" or "128,128" (some servers repeat it) gives 128; none gives 0. */
	private int get_BitRate(String icy_br) {
		try {
			return icy_br == null ? 0 : Integer.parseInt(icy_br.split(",")[0].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
