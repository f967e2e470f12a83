/*
 * Checks the help screens under Robolectric: the four tabs of Help_Tabs_View, the texts of Help,
 * Controls and FAQ, and what each About Us list item starts. page() builds a screen and returns
 * the text of its helpTextView01, which every help page here uses.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static CharSequence page(Class<? extends Activity> screen) {
		return ((TextView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.helpTextView01)).getText();
	}

	@Test
	public void tabsOpenHelpControlsFaqAndAboutUs() {
		TabHost host = Robolectric.buildActivity(Help_Tabs_View.class).setup().get().getTabHost();
		String[] labels = { "Help", "Controls", "FAQ", "About Us" };
		Class<?>[] pages = { Help.class, Controls.class, Faq.class, AboutUs.class };
		// Index i pairs each tab's label with the Activity class its Intent must name.
		for (int i = 0; i < 4; i++) {
			host.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			// Robolectric does not start a TabActivity's tab Activities: start the tab's own Intent.
			Intent intent = shadowOf(spec).getContentAsIntent();
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			// pages holds Class<?>, so asSubclass gives buildActivity the Activity type it needs;
			// setup() only has to run without throwing.
			Robolectric.buildActivity(pages[i].asSubclass(Activity.class), intent).setup();
		}
	}

	@Test
	public void helpAndControlsShowTheirTexts() {
		CharSequence help = page(Help.class);
		assertTrue(help.toString().startsWith("mLiveCams shows the live pictures"));
		assertTrue(page(Controls.class).toString().contains("Show Live Views"));
	}

	@Test
	public void faqShowsItsTextWithTheLink() {
		Activity faq = Robolectric.buildActivity(Faq.class).setup().get();
		TextView text = (TextView) faq.findViewById(R.id.helpTextView01);
		assertTrue(text.getText().toString().startsWith("1. How to add my IP camera?"));
		// Collects every URLSpan in the whole text; exactly one link must be there.
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("http://mlivecams.example/faq", links[0].getURL());
		// Without LinkMovementMethod the span is drawn but cannot be tapped.
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void aboutUsItemsOpenMoreAppsShareAboutAndReportError() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		ListView list = (ListView) about.findViewById(R.id.about_list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("More Applications", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

		// Item 0 starts More_Apps, and its WebView must load the store search address.
		shadowOf(list).performItemClick(0);
		Intent more = shadowOf(about).getNextStartedActivity();
		assertEquals(More_Apps.class.getName(), more.getComponent().getClassName());
		More_Apps store = Robolectric.buildActivity(More_Apps.class, more).setup().get();
		assertEquals("https://play.google.com/store/search?q=aor.solretra&c=apps",
				shadowOf(store.browse).getLastLoadedUrl());

		shadowOf(list).performItemClick(1);
		// Item 1 wraps an ACTION_SEND Intent inside a chooser, so the inner Intent is taken from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(DataEngine.link, send.getStringExtra(Intent.EXTRA_TEXT));

		// Item 2 only shows a dialog whose message is DataEngine.msg.
		shadowOf(list).performItemClick(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(DataEngine.msg, shadowOf(dialog).getMessage().toString());

		shadowOf(list).performItemClick(3);
		// The main looper is idled first so that whatever item 3 posted has run before the started
		// Activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ReportError.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
