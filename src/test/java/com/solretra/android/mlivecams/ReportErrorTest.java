/*
 * Exercises ReportError under Robolectric: a report sent and the server's reply shown, the
 * empty-field and failed-send messages, and the no-network dialog. open() builds the screen and
 * idles the looper so its start-up dialogs are already shown. send() fills the spinner and the two
 * fields, presses Send and polls until a dialog other than the progress dialog appears; message()
 * reads that dialog's text.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReportErrorTest {

	@BeforeClass
	public static void servers() throws Exception {
		stub.Settings.apply();
	}

	private static ReportError open() {
		ReportError report = Robolectric.buildActivity(ReportError.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return report;
	}

	/** Fills the form, presses Send and waits for the dialog that ends the sending. */
	private static AlertDialog send(ReportError report, int type, String subject, String message) throws Exception {
		((Spinner) report.findViewById(R.id.spinner1)).setSelection(type);
		((EditText) report.findViewById(R.id.editText1)).setText(subject);
		((EditText) report.findViewById(R.id.editText2)).setText(message);
		// Clearing the dialog record keeps a dialog from an earlier step from being taken for the
		// reply.
		ShadowAlertDialog.reset();
		report.findViewById(R.id.send_btn).performClick();
		// ProgressDialog is itself an AlertDialog, so waiting goes on while it is the latest one,
		// for at most 100 polls of 50 ms.
		for (int i = 0; i < 100 && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void reportIsSentAndTheServersReplyShown() throws Exception {
		ReportError report = open();
		AlertDialog reply = send(report, 1, "Live view", "The picture stops after a minute");
		assertEquals("Thank you. Your report \"Live view\" (Functionality Error) about mLiveCams was received as number ",
				message(reply).replaceAll("\\d+\\.$", ""));
		reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The reply's positive button closes the screen.
		assertTrue(report.isFinishing());
	}

	@Test
	public void anEmptyFieldOrAFailedSendIsTold() throws Exception {
		// The message field is left empty, so the form is refused before anything is sent.
		assertEquals("You Should Enter Every Field Given ", message(send(open(), 0, "Crash", "")));
		String address = ReportError.REPORT_URL;
		// Nothing listens on port 1, so the send fails; finally restores the static address so
		// later tests reach the server again.
		ReportError.REPORT_URL = "http://127.0.0.1:1/Reports_Suggestions.php";
		try {
			assertEquals("Data Not added into Database", message(send(open(), 0, "Crash", "On start")));
		} finally {
			ReportError.REPORT_URL = address;
		}
	}

	@Test
	public void noNetworkIsToldAndWifiAloneIsEnough() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile and no Wi-Fi network, the screen reports it and never sets up its btn
		// field.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		ReportError report = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Network is available", message(dialog));
		assertNull(report.btn);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(report.isFinishing());

		// A connected Wi-Fi network by itself is enough for btn to be set.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertNotNull(open().btn);
	}
}
