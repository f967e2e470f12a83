package com.solretra.android.dns;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solretra.android.mlivecams.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the details of the service chosen in MainActivity (DataStore.MapToDisplay): one "key: value"
 * line for each of its keys (Name, Url, Port, Server and the TXT keys, or the SSDP headers).
 */
public class DetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dnsdetails);
		StringBuilder details = new StringBuilder();
		if (DataStore.MapToDisplay != null) {
			for (Map.Entry<String, String> entry : new TreeMap<String, String>(DataStore.MapToDisplay).entrySet()) {
				details.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
			}
		}
		((TextView) findViewById(R.id.details_TextView)).setText(details);
	}
}
