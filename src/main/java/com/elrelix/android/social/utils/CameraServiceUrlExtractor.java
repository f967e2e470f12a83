package com.elrelix.android.social.utils;

// SKELETON: compiles only; the owning area writes it for real.
public class CameraServiceUrlExtractor {
	public boolean isMjpeg(String url, String user, String password) { return false; }
}
