/*
 * Tests ArijaORadio_Database on Robolectric's SQLite. Adding a favourite returns a positive row
 * id, 999 when a row with the same URL is updated, and -1 for an empty URL; deletion goes by URL
 * and reports whether a row went. Opening a file with an older version keeps the favourites, an
 * unusable path throws SQLException on every attempt, and XML details are keyed by their trimmed
 * name.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

@RunWith(RobolectricTestRunner.class)
public class ArijaORadio_DatabaseTest {

	private static long add(ArijaORadio_Database db, String status, String name, String url) {
		// Every value is fixed except status, name and URL; the URL is what decides between insert
		// and update.
		return db.add_ChannelToFavourite("", status, name, "India", "", "", "Axis", "", url, "user", "pwd", "",
				"", "", "", "", "", "");
	}

	@Test
	public void favouritesAreAddedUpdatedByUrlListedAndDeleted() {
		ArijaORadio_Database db = new ArijaORadio_Database(RuntimeEnvironment.getApplication()).open();
		assertTrue(add(db, "NOTCHECKED", "Gate", "http://cam/1") > 0);
		// A second add with the same URL updates the row, returns 999 and leaves one row holding
		// the new status and name.
		assertEquals(999, add(db, "CHECKED", "Front gate", "http://cam/1"));
		// An empty URL is refused with -1 and stores nothing.
		assertEquals(-1, add(db, "CHECKED", "No url", ""));

		Cursor c = db.get_AllChannelsFavourited();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("CHECKED", c.getString(1));
		assertEquals("Front gate", c.getString(2));
		assertEquals("Axis", c.getString(3));
		assertEquals("http://cam/1", c.getString(5));
		assertEquals("user", c.getString(6));
		assertEquals("pwd", c.getString(7));
		c.close();

		// false for a URL with no row, true once the row is deleted.
		assertFalse(db.delete_FavouriteChannel("http://cam/2"));
		assertTrue(db.delete_FavouriteChannel("http://cam/1"));
		c = db.get_AllChannelsFavourited();
		assertEquals(0, c.getCount());
		c.close();
		// With no visited channels stored, the total delete returns false.
		assertFalse(db.delete_Total_VisitedChannel());
		db.close();
	}

	@Test
	public void anOlderDatabaseIsUpgradedKeepingItsFavourites() {
		ArijaORadio_Database db = new ArijaORadio_Database(RuntimeEnvironment.getApplication()).open();
		add(db, "CHECKED", "Gate", "http://cam/1");
		db.close();
		SQLiteDatabase file = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("SolreTraORadioDB").getPath(), null, 0);
		// Setting the file's version to 2 sends the next open through its upgrade path, which must
		// keep the favourite.
		file.setVersion(2);
		file.close();
		db = new ArijaORadio_Database(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.get_AllChannelsFavourited();
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}

	@Test
	public void aDatabaseThatCannotBeOpenedSaysSoEachTime() {
		File path = RuntimeEnvironment.getApplication().getDatabasePath("SolreTraORadioDB");
		// A directory at the database file's path makes open fail; the loop checks that the second
		// attempt throws as well.
		assertTrue(path.mkdirs());
		ArijaORadio_Database db = new ArijaORadio_Database(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 2; i++) {
			try {
				db.open();
				fail();
			} catch (SQLException expected) {
			}
		}
	}

	@Test
	public void xmlDetailsAreStoredAndUpdatedByName() {
		ArijaORadio_Database db = new ArijaORadio_Database(RuntimeEnvironment.getApplication()).open();
		// The name is trimmed on the way in, so the second add with the bare name updates the same
		// row and returns 999; its null third value is read back as an empty string.
		assertTrue(db.addXml_Details(" India_cameras.xml ", "Mon, 01 Jan 2024", "e1") > 0);
		assertEquals(999, db.addXml_Details("India_cameras.xml", "Tue, 02 Jan 2024", null));
		Cursor c = db.getAll_Xml_Details();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("India_cameras.xml|Tue, 02 Jan 2024|", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		c.close();
		db.close();
	}
}
