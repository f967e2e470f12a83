/*
 * Checks LiveSearches, which looks up an artist's items and lists them with pictures, against the
 * servers set up by stub.Settings. It covers a search with several results, one with none that
 * hands over to Display, and a signed request from SignedRequestsHelper parsed by AmazonParser.
 */
package com.elrelix.android.social.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solretra.android.mlivecams.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveSearchesTest {

	@BeforeClass
	public static void servers() throws Exception {
		stub.Settings.apply();
	}

	/** Starts a search for the artist and waits until its rows (and their pictures) or Display are shown. */
	private static LiveSearches search(String artist) throws Exception {
		Intent intent = new Intent().putExtra("TITLE", "Any").putExtra("ARTIST", artist);
		LiveSearches screen = Robolectric.buildActivity(LiveSearches.class, intent).setup().get();
		// Loops until the adapter exists and every row has its picture in StreamImages, or until
		// the screen finishes on no result, for at most 100 rounds of 50 ms; idling the main
		// looper lets the background results be posted.
		for (int i = 0; i < 100 && !screen.isFinishing() && (screen.getListAdapter() == null
				|| screen.StreamImages == null || screen.StreamImages.size() < screen.getListAdapter().getCount()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowTheArtistsItemsAndOpenTheirPages() throws Exception {
		LiveSearches first = search("Maria Campos");
		assertEquals(1, first.getListAdapter().getCount());
		LiveSearches screen = search("night owls");
		ListView list = screen.getListView();
		assertEquals(3, list.getAdapter().getCount());
		// Row 2 is the third result: its description is cut and ends in six dots, and its picture
		// is 75 pixels wide.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Owl Song (Live)", text(row, R.id.text));
		assertEquals("Cost : $0.99", text(row, R.id.text2));
		assertEquals("Rating : 3.5", text(row, R.id.TextView01));
		assertTrue(text(row, R.id.text1).startsWith("Recorded live on the last night"));
		assertTrue(text(row, R.id.text1).endsWith("......"));
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable();
		assertEquals(75, icon.getBitmap().getWidth());

		shadowOf(list).performItemClick(2);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The page url is the server's host and port plus /dp/ and the item's id.
		assertTrue(page.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/dp/B00NO00003"));
	}

	@Test
	public void noResultOpensDisplay() throws Exception {
		LiveSearches screen = search("Nobody Sings This");
		// With no result, the screen finishes itself and starts Display with the message it shows.
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Display.class.getName(), next.getComponent().getClassName());
		Display display = Robolectric.buildActivity(Display.class, next).setup().get();
		View shown = ((ViewGroup) display.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("No results found.", ((TextView) shown).getText().toString());
	}

	@Test
	public void aBadSignatureIsRefused() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Operation", "ItemSearch");
		params.put("Keywords", "Blue Harbour");
		// Signs once. The first parse must return results, while the same url with only the
		// keywords swapped must return none, because the signature no longer matches the
		// parameters.
		String signed = new SignedRequestsHelper().sign(params);
		AmazonParser parser = AmazonParser.getSearchParser();
		parser.parseUrl(signed);
		assertEquals("Harbour Lights", parser.m_searchResults.get(0).title);
		parser.parseUrl(signed.replace("Blue%20Harbour", "Night%20Owls"));
		assertTrue(parser.m_searchResults.isEmpty());
	}
}
