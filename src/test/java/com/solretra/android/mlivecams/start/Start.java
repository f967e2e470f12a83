package com.solretra.android.mlivecams.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app from its launcher Activity with Robolectric as its host, and follows the
 * user's commands from a script file (the first argument) or from standard input. See README.md.
 */
public class Start {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		if (args.length > 0 && args[0].length() > 0) {
			System.setProperty(Device.SCRIPT, args[0]);
		}
		Result result = new JUnitCore().run(Request.method(Device.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println("The host stopped: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
