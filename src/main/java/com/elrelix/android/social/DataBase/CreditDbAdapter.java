package com.elrelix.android.social.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrelix.android.social.utils.DebugLog;

/**
 * Wraps the separate creditdb file. Its register table is independent of the register table of the
 * same name in ACC_DATA.
 */
public class CreditDbAdapter {

	public static final String KEY_CREDITS = "credits";

	public static final String KEY_REGISTER = "registration";
	
	private static final String TAG = "CreditDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "creditdb";
	private static final String DATABASE_TABLE = "notable";

	private static final String DATABASE_TABLE_REGISTER = "register";

	/**
	 * Raising this drops and recreates both tables, so all credit and registration rows reset.
	 */
	private static final int DATABASE_VERSION = 6;

	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
			+ " (" + KEY_CREDITS + " text primary key);";
	
	private static final String DATABASE_CREATE_REGISTER = "create table "
			+ DATABASE_TABLE_REGISTER + " (" + KEY_REGISTER
			+ " text primary key);";
	
	private final Context mCtx;

	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			DebugLog.i("DatabaseHelper", "DatabaseHelper()");
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			DebugLog.i(TAG, "onCreate()");

			db.execSQL(DATABASE_CREATE_REGISTER);
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * Both tables are dropped before onCreate, so the create statements never meet an existing
		 * table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			DebugLog.i(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS register");
			db.execSQL("DROP TABLE IF EXISTS notable");
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public CreditDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the credit database, creating it if needed. Failures are logged and
	 * the helper is closed.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 */
	public CreditDbAdapter open() throws SQLException {

		try {
			DebugLog.i(TAG, "==================open()=======================");
			mDbHelper = new DatabaseHelper(mCtx);
			mDb = mDbHelper.getWritableDatabase();
			DebugLog.i(TAG, "mDb:" + mDb);
		} catch (Exception e) {
			DebugLog.e(e);
			mDbHelper.close();
			// mDb stays null when getWritableDatabase threw.
			if (mDb != null)
				mDb.close();
		}
		return this;
	}

	public void close() {

		DebugLog.i(TAG, "in close()");
		if (mDb != null)
			mDb.close();
		mDbHelper.close();
	}

	/**
	 * Credits is the primary key, so a second call while a "yes" row exists returns -1.
	 */
	public long createCredit() {

		DebugLog.i(TAG, "createCredit");
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CREDITS, "yes");
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Return a Cursor positioned at the first credit row
	 */
	public Cursor fetchCredit() throws SQLException {

		// The caller must close the cursor and check that it has a row before reading column 0.
		Cursor mCursor = null;

		mCursor =

		mDb.query(DATABASE_TABLE, new String[] { KEY_CREDITS }, null, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Change the credit value from "yes" to "no".
	 * 
	 * @return true if a row was updated, false otherwise
	 */
	public boolean updateCredit() {

		ContentValues args = new ContentValues();

		args.put(KEY_CREDITS, "no");

		// Only rows holding exactly "yes" change. After this, createCredit can insert a new "yes"
		// row next to the "no" row.
		String where = KEY_CREDITS + "='yes'";
		return mDb.update(DATABASE_TABLE, args, where, null) > 0;
	}
	
	/**
	 * Insert a registration row with the value "yes".
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createRegisterCredit() {

		DebugLog.i(TAG, "createRegisterCredit");
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_REGISTER, "yes");
		return mDb.insert(DATABASE_TABLE_REGISTER, null, initialValues);
	}

	/**
	 * Return a Cursor positioned at the first registration row
	 */
	public Cursor fetchRegisterCredit() throws SQLException {

		DebugLog.i(TAG, "fetchRegisterCredit()");
		Cursor mCursor = mDb.query(DATABASE_TABLE_REGISTER,
				new String[] { KEY_REGISTER }, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Change the registration value from "yes" to "no".
	 * 
	 * @return true if a row was updated, false otherwise
	 */
	public boolean updateRegisterCredit() {

		ContentValues args = new ContentValues();
		args.put(KEY_REGISTER, "no");
		String where = KEY_REGISTER + "='yes'";
		return mDb.update(DATABASE_TABLE_REGISTER, args, where, null) > 0;
	}

	/**
	 * Removes only the "yes" row; a "no" row remains.
	 */
	public boolean deleteRegisterCredit() {
		return mDb
				.delete(DATABASE_TABLE_REGISTER, KEY_REGISTER + "='yes'", null) > 0;

	}
}
