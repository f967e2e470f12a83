// Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt): requests nothing.
package com.google.ads;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public AdRequest addTestDevice(String device) {
		return this;
	}
}
