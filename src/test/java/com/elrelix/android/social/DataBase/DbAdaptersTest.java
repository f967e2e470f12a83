/*
 * Exercises the database adapters under Robolectric's application context: MyDbAdapter's song,
 * download, author and keyboard tables, AccountDbAdapter opening a file whose stored version
 * differs from its own, and CreditDbAdapter's two yes/no flags. The tests expect 999 from a create
 * whose key is already stored and -1 from a create that cannot be written.
 */
package com.elrelix.android.social.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdaptersTest {

	/**
	 * Returns null for an empty cursor instead of throwing, and closes in finally because every
	 * caller passes a fresh cursor inline and keeps no reference to close it.
	 */
	private static String first(Cursor c, int column) {
		try {
			return c.moveToFirst() ? c.getString(column) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void myDbAdapterWritesReadsUpdatesAndDeletesItsTables() {
		MyDbAdapter db = new MyDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertTrue(db.createData("Song", "2024-01-01", "http://radio/1", "Band") > 0);
		// Same name with a new date and url answers 999 instead of a row id, and the next line
		// expects the newer url in the stored row, so a duplicate updates the row rather than
		// adding one.
		assertEquals(999, db.createData("Song", "2024-02-02", "http://radio/2", "Band"));
		assertEquals("http://radio/2", first(db.getData(), 2));
		assertEquals(-1, db.createData("Song", "2024-03-03", null, "Band"));
		assertEquals(1, db.deleteData("Song"));
		assertEquals(0, db.getData().getCount());

		long id = db.Download_createData("Show", "d", "http://radio/show.mp3", "/sdcard/show.mp3", 10, 1, 100, 0, "pl", "img");
		assertEquals(999, db.Download_createData("Show", "d", "http://radio/show.mp3", "/sdcard/show.mp3", 20, 1, 100, 0, "pl", "img"));
		// Updates the row found by id; the fetch by url then reads the written 100 and 2 back from
		// columns 2 and 3.
		assertTrue(db.Download_Upadte((int) id, "http://radio/show.mp3", 100, 2, 100, 5));
		Cursor c = db.Download_FetchNote("http://radio/show.mp3");
		c.moveToFirst();
		assertEquals(100, c.getLong(2));
		assertEquals(2, c.getInt(3));
		c.close();
		assertEquals(1, db.Download_deleteData((int) id));

		assertTrue(db.createAuthorData("Ann") > 0);
		assertEquals(999, db.createAuthorData("Ann"));
		assertEquals("Ann", first(db.getAuthorData(), 0));
		assertTrue(db.createKeyboardData(3) > 0);
		assertTrue(db.updateKeyboardData(3));
		assertEquals("3", first(db.getKeyboardData(), 0));
		db.close();

		// An adapter whose open() was never called answers -1 on create instead of throwing.
		MyDbAdapter notOpened = new MyDbAdapter(RuntimeEnvironment.getApplication());
		assertEquals(-1, notOpened.createAuthorData("Bob"));
		assertEquals(-1, notOpened.createKeyboardData(4));
	}

	/** Sets the version stored in the ACC_DATA file, as an older or newer app would have left it. */
	private static void storedVersion(int version) {
		// Writes the version straight into the ACC_DATA file so that the next
		// AccountDbAdapter.open() meets a file from another version.
		SQLiteDatabase file = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("ACC_DATA"), null);
		file.setVersion(version);
		file.close();
	}

	@Test
	public void accountDbAdapterOpensAFileOfAnotherVersion() {
		AccountDbAdapter db = new AccountDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertTrue(db.createAccount("user", "password", "key") > 0);
		db.close();
		storedVersion(7);
		db = new AccountDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertTrue(db.createLastfmAccount("user", "password", "key", 1) > 0);
		db.close();

		// a newer file is not opened (Android does not downgrade), yet open and close return
		storedVersion(9);
		db = new AccountDbAdapter(RuntimeEnvironment.getApplication()).open();
		db.close();
	}

	@Test
	public void creditDbAdapterKeepsCreditAndRegisterFlags() {
		CreditDbAdapter db = new CreditDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertTrue(db.createCredit() > 0);
		assertEquals("yes", first(db.fetchCredit(), 0));
		assertTrue(db.updateCredit());
		assertEquals("no", first(db.fetchCredit(), 0));

		assertTrue(db.createRegisterCredit() > 0);
		assertEquals("yes", first(db.fetchRegisterCredit(), 0));
		// Delete answers true only while a row exists, so the second delete returns false and the
		// flag must be created again before it can be updated.
		assertTrue(db.deleteRegisterCredit());
		assertFalse(db.deleteRegisterCredit());
		assertTrue(db.createRegisterCredit() > 0);
		assertTrue(db.updateRegisterCredit());
		assertEquals("no", first(db.fetchRegisterCredit(), 0));
		db.close();
	}
}
