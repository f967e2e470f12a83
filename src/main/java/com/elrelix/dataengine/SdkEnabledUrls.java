package com.elrelix.dataengine;

/**
 * The station urls the stream api may play (setStreamURL "STREAM"). A blank entry is disabled.
 */
public class SdkEnabledUrls {

	public static String station_Pls = "http://radio.example:8000/station.pls";
	public static String station_M3u = "http://radio.example:8000/station.m3u";

	private static SdkEnabledUrls m_OnlyUrls = null;

	private SdkEnabledUrls() {}

	public static synchronized SdkEnabledUrls getUrlsDataObj() {
		if (m_OnlyUrls == null) {
			m_OnlyUrls = new SdkEnabledUrls();
		}
		return m_OnlyUrls;
	}

	private String[] get_Urls() {
		return new String[] { station_Pls, station_M3u };
	}

	/** The url's position in the list, -1 when it is not listed. */
	public int get_UrlPosition(String url) {
		String[] urls = get_Urls();
		for (int i = 0; url != null && i < urls.length; i++) {
			if (url.trim().equalsIgnoreCase(urls[i])) {
				return i;
			}
		}
		return -1;
	}

	/** The enabled url at that position, "" when there is none. */
	public String get_sdkUrlEnabled(int pos) {
		String[] urls = get_Urls();
		if (pos < 0 || pos >= urls.length || urls[pos] == null) {
			return "";
		}
		return urls[pos];
	}
}
