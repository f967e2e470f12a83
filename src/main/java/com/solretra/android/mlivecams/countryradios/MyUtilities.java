package com.solretra.android.mlivecams.countryradios;

// SKELETON: compiles only; the owning area writes it for real.
public class MyUtilities {
	static boolean checkMyFileExists(String path) { return false; }
	static void DownloadMyXmlFile(String url, String path) throws Exception { }
}
