package com.elrelix.android.social.amazon;

import android.app.Activity;
import android.os.Bundle;

import com.solretra.android.mlivecams.R;

/**
 * Shown by LiveSearches in its place when a search finds nothing.
 */
public class Display extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display);
	}
}
