package com.solretra.android.mlivecams.countryradios;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers of the country lists: whether a stored xml exists, and downloading an xml into a
 * local file.
 */
public class MyUtilities {

	static boolean checkMyFileExists(String path) {
		return path != null && new File(path).isFile();
	}

	/**
	 * Fetches url with a GET and writes the body to path. Throws when the server does not answer
	 * 200, and then leaves any earlier file as it was.
	 */
	static void DownloadMyXmlFile(String url, String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + url);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
