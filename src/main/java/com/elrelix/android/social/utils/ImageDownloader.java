package com.elrelix.android.social.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a picture over HTTP and decodes it.
 */
public class ImageDownloader {

	/** The picture at url, or null when it can't be fetched or decoded. */
	public Bitmap GetBitmap(String url) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			DebugLog.e(e);
			return null;
		}
	}
}
