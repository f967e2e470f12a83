/*
 * Checks that an account written by one MyDatabaseHelper is read back by another one, with neither
 * stored value holding the plain name or password, yet isValidUser still matching. It also checks
 * that removing the download master key leaves the account row in place.
 */
package com.elrelix.android.social.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseHelperTest {

	@Test
	public void storedAccountIsEncryptedReadBackAndRemoved() {
		MyDatabaseHelper writer = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
		writer.registerUser("alice", "s3cret");
		writer.closeDb();

		// A second helper makes the values come from the database and not from the writer's
		// fields.
		MyDatabaseHelper reader = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
		reader.getAccountDetails();
		assertFalse(reader.mDbUsername.contains("alice"));
		assertFalse(reader.mDbPassword.contains("s3cret"));
		assertTrue(reader.isValidUser("alice", "s3cret"));
		assertFalse(reader.isValidUser("alice", "other"));

		assertTrue(reader.removeUser());
		assertFalse(reader.isValidUser("alice", "s3cret"));
		reader.closeDb();
	}

	@Test
	public void downloadMasterKeyIsRemovedFromItsOwnTable() {
		MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
		db.registerUser("alice", "s3cret");
		db.store_DownMasterKey(1, "0123456789abcdef");
		db.getDownMatserKeyDetails();
		assertTrue(db.remove_DownMasterkey());
		Cursor keys = db.mDbHelper.fetchAlldownMasterkeys();
		assertEquals(0, keys.getCount());
		keys.close();
		assertTrue(db.isValidUser("alice", "s3cret"));
		db.closeDb();
	}
}
