package com.elrelix.android.social.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrelix.android.social.utils.DebugLog;

/**
 * Wraps the ACC_DATA database, which holds the accounts, register, downmaster and lastfm tables.
 * Call open() before any other method, because every method uses mDb directly. Call close() when
 * done.
 */
public class AccountDbAdapter {

	public static final String KEY_USERNAME = "username";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_MASTERKEY = "masterkey";
	public static final String KEY_DMASTERPOSITION = "dmasterkeyposition";
	public static final String KEY_DOWNMASTERKEY = "dmasterkey";

	public static final String KEY_DOWNLOAD_KEY = "download_masterkey";
	public static final String KEY_REGISTER = "registration";

	public static final String KEY_FB_ACCESSTOKEN = "access_token";
	public static final String KEY_FB_ACCESSEXPIRES = "expires_in";
	public static final String KEY_AUTOSCROBB = "autoscrobb";

	private static final String TAG = "AccountDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	private static final String DATABASE_NAME = "ACC_DATA";
	private static final String DATABASE_TABLE = "accounts";
	private static final String DATABASE_TABLE_REGISTER = "register";
	private static final String DATABASE_TABLE_DOWN_MASTER = "downmaster";
	private static final String DATABASE_TABLE_LASTFM = "lastfm";
	private static final String DATABASE_TABLE_FB = "facebook";

	/**
	 * When this differs from the version stored in an existing file, getWritableDatabase runs
	 * onUpgrade on the next open().
	 */
	private static final int DATABASE_VERSION = 8;

	// Database creation sql statement

	private static final String DATABASE_CREATE_DOWN_MASTER = "create table "
			+ DATABASE_TABLE_DOWN_MASTER + " (" + KEY_DMASTERPOSITION
			+ " integer, " + KEY_DOWNMASTERKEY + " text);";

	/**
	 * The single column is the primary key, so each value can appear only once. A second insert of
	 * "yes" returns -1 while a "yes" row exists.
	 */
	private static final String DATABASE_CREATE_REGISTER = "create table "
			+ DATABASE_TABLE_REGISTER + " (" + KEY_REGISTER
			+ " text primary key);";

	/**
	 * Username is the primary key, so createAccount with a username that is already stored returns
	 * -1 instead of replacing the row.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE + " (" + KEY_USERNAME
			+ " text primary key, " + KEY_PASSWORD + " text not null,"
			+ KEY_MASTERKEY + " text);";
	
	/**
	 * Same layout as the accounts table, plus an integer auto-scrobble flag.
	 */
	private static final String TBL_LASTFM_CREATE = "create table "
			+ DATABASE_TABLE_LASTFM + " (" + KEY_USERNAME
			+ " text primary key, " + KEY_PASSWORD + " text not null, "
			+ KEY_MASTERKEY + " text, "
			+ KEY_AUTOSCROBB + " int);";
	
	private static final String TBL_FB_CREATE = "create table "
			+ DATABASE_TABLE_FB + " (" + KEY_USERNAME
			+ " text primary key,"
			+ KEY_FB_ACCESSTOKEN + " text not null, "
			+ KEY_FB_ACCESSEXPIRES + " long not null);";

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the ACC_DATA file does not exist yet.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			DebugLog.i(TAG, "onCreate()");
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_CREATE_REGISTER);
			db.execSQL(DATABASE_CREATE_DOWN_MASTER);
			db.execSQL(TBL_LASTFM_CREATE);
		}

		/**
		 * Every table that onCreate makes is dropped before it runs again, so the create statements
		 * never meet an existing table; every stored row is lost on any version change.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			DebugLog.i(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS accounts");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_REGISTER);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DOWN_MASTER);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_LASTFM);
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
	public AccountDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the accounts database, creating it if needed. Failures are logged
	 * and the helper is closed.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 */
	public AccountDbAdapter open() throws SQLException {

		// getWritableDatabase creates the file through onCreate, or upgrades it through onUpgrade,
		// before returning.
		try {
			DebugLog.i(TAG, "*************************open()****************");
			mDbHelper = new DatabaseHelper(mCtx);
			mDb = mDbHelper.getWritableDatabase();

		} catch (Exception e) {
			DebugLog.e(e);
			// mDb stays null when getWritableDatabase threw.
			if (mDb != null)
				mDb.close();
			mDbHelper.close();
		}
		return this;
	}

	/**
	 * Closes both the database and the helper. The adapter needs open() again before further use.
	 */
	public void close() {
		DebugLog.i(TAG, "inclose()");
		if (mDb != null)
			mDb.close();
		mDbHelper.close();
	}

	/**
	 * Create a new account using the Username, Password and master key
	 * provided.
	 * 
	 * @param username
	 *            the Username of the Account
	 * @param password
	 *            the Password associated with the Account
	 * @param masterkey
	 *            the master key associated with the Account
	 * @return rowId or -1 if failed
	 */
	public long createAccount(String username, String password, String masterkey) {

		// Values are stored exactly as given. MyDatabaseHelper passes the encrypted username and
		// password here.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USERNAME, username);
		initialValues.put(KEY_PASSWORD, password);
		initialValues.put(KEY_MASTERKEY, masterkey);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Delete the account with the given username
	 * 
	 * @param username
	 *            username of account to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteAccount(String username) {
		DebugLog.i(TAG, "username:" + username);
		// String.valueOf turns a null username into the text "null", so a null argument only
		// matches a row whose username is that literal text.
		int deletedRows = mDb.delete(DATABASE_TABLE, KEY_USERNAME + "=?",
				new String[] { String.valueOf(username) });
		DebugLog.i(TAG, "rows deleted:" + deletedRows);
		boolean deleted = deletedRows > 0;
		DebugLog.i(TAG, "deleted:::::::::::::::::::::::::::::::" + deleted);
		return deleted;
	}

	/**
	 * Return a Cursor over the list of all accounts in the database
	 * 
	 * @return Cursor over all Accounts
	 */
	public Cursor fetchAllAccounts() {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_USERNAME,
				KEY_PASSWORD, KEY_MASTERKEY }, null, null, null, null, null);
	}

	/**
	 * Return a Cursor positioned at the account that matches the given
	 * username
	 * 
	 * @param username
	 *            username of account to retrieve
	 * @return Cursor positioned to matching account, if found
	 */
	public Cursor fetchAccount(String username) throws SQLException {

		// The caller owns the cursor and must close it. On an empty result, moveToFirst returns
		// false and there is no row to read, so check getCount() before reading columns.
		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE, new String[] { KEY_USERNAME,
				KEY_PASSWORD, KEY_MASTERKEY }, KEY_USERNAME + "=?",
				new String[] { String.valueOf(username) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Update the password and master key of the account with the given
	 * username
	 * 
	 * @return true if the account was successfully updated, false otherwise
	 */
	public boolean updateAccount(String username, String password,
			String masterkey) {

		ContentValues args = new ContentValues();

		args.put(KEY_PASSWORD, password);
		args.put(KEY_MASTERKEY, masterkey);

		// The username itself is never changed here; only the password and master key are
		// rewritten.
		return mDb.update(DATABASE_TABLE, args, KEY_USERNAME + "=?",
				new String[] { String.valueOf(username) }) > 0;
	}

	/**
	 * Insert a registration row with the value "yes".
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createRegisterCredit() {

		// Logs under the CreditDbAdapter tag, so these lines appear mixed with that adapter's
		// output.
		DebugLog.i("CreditDbAdapter", "createRegisterCredit");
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
		// Changing "yes" to "no" makes room for a new "yes" row. After createRegisterCredit runs
		// again, both rows exist and fetchRegisterCredit returns whichever the query yields first.
		String where = KEY_REGISTER + "='yes'";
		return mDb.update(DATABASE_TABLE_REGISTER, args, where, null) > 0;
	}

	/**
	 * Removes only the "yes" row; a "no" row stays in the table.
	 */
	public boolean deleteRegisterCredit() {
		return mDb.delete(DATABASE_TABLE_REGISTER, KEY_REGISTER + "='yes'",
				null) > 0;

	}
	
	/**
	 * Store a download master key at the given position.
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createdownMasterkey(int position, String masterkey) {

		// Position is not unique, so two calls with the same position store two rows.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DOWNMASTERKEY, masterkey);
		initialValues.put(KEY_DMASTERPOSITION, position);
		return mDb.insert(DATABASE_TABLE_DOWN_MASTER, null, initialValues);
	}

	/**
	 * Delete the download master key at the given position
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deletedownMasterkey(int position) {
		DebugLog.i("AccountDbAdapter", "username:" + position);
		int deletedRows = mDb.delete(DATABASE_TABLE_DOWN_MASTER,
				KEY_DMASTERPOSITION + "='" + position + "'", null);
		DebugLog.i("AccountDbAdapter", "rows deleted:" + deletedRows);
		boolean deleted = deletedRows > 0;
		DebugLog.i("AccountDbAdapter", "deleted:::::::::::::::::::::::::::::::"
				+ deleted);
		return deleted;
	}

	/**
	 * Delete the download master key rows that hold the given key
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deletedownMasterkey(String masterkey) {
		return mDb.delete(DATABASE_TABLE_DOWN_MASTER, KEY_DOWNMASTERKEY + "=?",
				new String[] { String.valueOf(masterkey) }) > 0;
	}

	/**
	 * Return a Cursor over all download master keys in the database
	 */
	public Cursor fetchAlldownMasterkeys() {

		// Column 0 is the position and column 1 is the key. The caller must close the cursor.
		return mDb.query(DATABASE_TABLE_DOWN_MASTER, new String[] {
				KEY_DMASTERPOSITION, KEY_DOWNMASTERKEY }, null, null, null,
				null, null);
	}

	/**
	 * Return a Cursor positioned at the download master key stored at the
	 * given position
	 */
	public Cursor fetchdownMasterkey(int index) throws SQLException {

		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE_DOWN_MASTER, new String[] {
				KEY_DMASTERPOSITION, KEY_DOWNMASTERKEY },
				KEY_DMASTERPOSITION + "='" + index + "'", null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Replace the download master key stored at the given position
	 * 
	 * @return true if a row was updated, false otherwise
	 */
	public boolean updatedownMasterkey(int index, String masterkey) {

		ContentValues args = new ContentValues();

		args.put(KEY_DOWNMASTERKEY, masterkey);

		// Every row stored at this position is updated. The result is true if at least one row
		// changed.
		return mDb.update(DATABASE_TABLE_DOWN_MASTER, args,
				KEY_DMASTERPOSITION + "='" + index + "'", null) > 0;
	}
	
	
	/**
	 * Create a new lastfm account using the Username and Password provided.
	 * 
	 * @param username
	 *            the Username of the Account
	 * @param password
	 *            the Password associated with the Account
	 * @return rowId or -1 if failed
	 */
	public long createLastfmAccount(String username, String password, String masterkey, int scrob) {

		// The username primary key gives the same duplicate rule as createAccount: an existing
		// username returns -1.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USERNAME, username);
		initialValues.put(KEY_PASSWORD, password);
		initialValues.put(KEY_MASTERKEY, masterkey);
		initialValues.put(KEY_AUTOSCROBB, scrob);

		return mDb.insert(DATABASE_TABLE_LASTFM, null, initialValues);
	}

	/**
	 * Delete the lastfm account with the given username
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteLastfmAccount(String username) {
		DebugLog.i("AccountDbAdapter", "username:" + username);
		int deletedRows = mDb.delete(DATABASE_TABLE_LASTFM, KEY_USERNAME + "=?",
				new String[] { String.valueOf(username) });
		DebugLog.i("AccountDbAdapter", "rows deleted:" + deletedRows);
		boolean deleted = deletedRows > 0;
		DebugLog.i("AccountDbAdapter", "deleted:::::::::::::::::::::::::::::::"
				+ deleted);
		return deleted;
	}
	
	/**
	 * Return a Cursor positioned at the lastfm account that matches the given
	 * username
	 */
	public Cursor fetchLastfmAccount(String username) throws SQLException {

		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE_LASTFM, new String[] { KEY_USERNAME,
				KEY_PASSWORD, KEY_MASTERKEY, KEY_AUTOSCROBB }, KEY_USERNAME + "=?",
				new String[] { String.valueOf(username) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Return a Cursor over the list of all lastfm accounts in the database
	 * 
	 * @return Cursor over all lastfm Accounts
	 */
	public Cursor fetchAllLastfmAccounts() {

		// The column order is username, password, masterkey, autoscrobb. MyDatabaseHelper reads
		// them by index, so keep this order.
		return mDb.query(DATABASE_TABLE_LASTFM, new String[] { KEY_USERNAME,
				KEY_PASSWORD, KEY_MASTERKEY,KEY_AUTOSCROBB }, null, null, null, null, null);
	}
	
	
	/**
	 * Update the auto-scrobble setting of the lastfm account with the given
	 * username
	 * 
	 * @return true if the account was successfully updated, false otherwise
	 */
	public boolean updateLastfmAccount(String username, int scrob) {

		ContentValues args = new ContentValues();

		args.put(KEY_AUTOSCROBB, scrob);

		// Only the auto-scrobble value changes. The username must match the stored text exactly.
		return mDb.update(DATABASE_TABLE_LASTFM, args, KEY_USERNAME + "=?",
				new String[] { String.valueOf(username) }) > 0;
	}

}
