package com.elrelix.android.social.utils;

import com.solretra.android.mlivecams.Engine.MJpegClient;

/**
 * Tells whether a camera URL answers as an MJPEG stream, through MJpegClient's URL-check mode (its
 * DoProcess returns 22 once the stream's header has been read).
 */
public class CameraServiceUrlExtractor {

	private static final String TAG = "CameraServiceUrlExtractor";

	public boolean isMjpeg(String url, String user, String password) {
		MJpegClient client = new MJpegClient();
		client.setFlagForAddUrlCheck(true);
		client.setUsername(user);
		client.setPassword(password);
		client.SetMJPEGStreamIPCamUrl(url);
		int result = client.DoProcess();
		DebugLog.i(TAG, url + " checked: " + result);
		return result == 22;
	}
}
