package com.solretra.android.mlivecams;

/**
 * The Controls tab: the help page showing how the camera screens are worked.
 */
public class Controls extends Help {

	@Override
	int page() {
		return R.string.controls;
	}
}
