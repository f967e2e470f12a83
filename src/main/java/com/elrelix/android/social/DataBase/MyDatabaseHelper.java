/*
 * Wraps the account and credit databases with encryption. The constructor creates a crypto helper,
 * generates a master key and a DES download key, and opens both adapters. Registering encrypts the
 * user name and password with the current master key and stores them together with that key.
 * Validating reads the first stored row, decrypts it with the key saved in that row, and compares
 * the result to the values given. Fetched and decrypted values are kept in shared instance fields
 * between calls, so removals depend on an earlier fetch; closeDb releases both databases.
 */
package com.elrelix.android.social.DataBase;

import android.content.Context;
import android.database.Cursor;

import com.elrelix.android.social.password.endecode.CryptoHelper;
import com.elrelix.android.social.utils.DebugLog;

public class MyDatabaseHelper {
	private CryptoHelper mCrypHlpr;
	private static final String TAG = "MyDatabaseHelper";
	AccountDbAdapter mDbHelper;
	Context ctx;

	CreditDbAdapter mCreditDbAdapter;

	String mMatserKey;
	String DownMasterkey;

	String mDbUsername;
	String mDbPassword;
	String mDbMasterkey;

	String mDbLastfmUser;
	String mDbLastfmPwd;
	String mDecUsername;
	String mDecPassword;
	String mEncUsername, mEncPassword;

	public MyDatabaseHelper(Context ctx) {
		setContext(ctx);

		initAccountDb();

	}

	private void setContext(Context ctx) {
		this.ctx = ctx;
	}

	private void initAccountDb() {
		try {
			mCrypHlpr = new CryptoHelper(1);

			// A new master key is made for each instance. Because registration stores the key with
			// its row, later decoding uses the stored key, not this one.
			mMatserKey = CryptoHelper.generateMasterKey();
			// DownMasterkey starts as a freshly generated key. getDownMatserKeyDetails replaces it
			// with the first stored key, and remove_DownMasterkey deletes rows holding whatever
			// value it has at that moment.
			DownMasterkey = mCrypHlpr.generateMasterKey_DES();

			mDbHelper = new AccountDbAdapter(ctx);
			mDbHelper.open();
			mCreditDbAdapter = new CreditDbAdapter(ctx);
			mCreditDbAdapter.open();
		} catch (Exception e) {
			DebugLog.e(e);
			if (mDbHelper != null)
				mDbHelper.close();
			if (mCreditDbAdapter != null)
				mCreditDbAdapter.close();
		}
	}

	/**
	 * Results go to mEncUsername and mEncPassword. If encryption throws, the fields keep their
	 * previous values, and registerUser then stores those.
	 */
	private void doEncoding(String username, String password) {
		DebugLog.i("doEncoding", "MasterKey[hidden]");

		mCrypHlpr.setPassword(mMatserKey);

		try {

			mEncUsername = mCrypHlpr.encrypt(username);

			mEncPassword = mCrypHlpr.encrypt(password);

			DebugLog.i("After encoding", "username[" + mEncUsername + "]");
			DebugLog.i("After encoding", "password[" + mEncPassword + "]");
		} catch (Exception e) {
			DebugLog.e(e);
			DebugLog.i(TAG, "Exception:" + e.getMessage());
		}

	}

	/**
	 * The key comes from the stored row, so rows written by other instances can still be read. On
	 * an exception, mDecUsername and mDecPassword keep their previous values.
	 */
	private void doDecoding(String dbUsername, String dbPassword,
			String dbMasterKey) {

		DebugLog.i("Decoding", "MasterKey[hidden]");
		mCrypHlpr.setPassword(dbMasterKey);

		try {

			mDecUsername = mCrypHlpr.decrypt(dbUsername);
			mDecPassword = mCrypHlpr.decrypt(dbPassword);

			DebugLog.i("After decoding", "username[" + mDecUsername + "]");
			DebugLog.i("After decoding", "password[hidden]");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private long insertAccount(String username, String password, String masterkey) {
		return mDbHelper.createAccount(username, password, masterkey);
	}
	
	private long insertLastfmAccount(String username, String password, String masterkey, int scrob) {
		return mDbHelper.createLastfmAccount(username, password, masterkey, scrob);
	}

	private long insertDownloadMatserkey(int index, String masterkey) {
		return mDbHelper.createdownMasterkey(index, masterkey);
	}

	/**
	 * Only the first row of the accounts table is read. Its column indexes 0 to 2 follow the
	 * projection order in fetchAllAccounts: username, password, master key.
	 */
	public void getAccountDetails() {

		Cursor c = null;

		try {
			c = mDbHelper.fetchAllAccounts();
			DebugLog.i("TAG", "Cursor column count:" + c.getColumnCount());
			DebugLog.i("TAG", "no of rows:" + c.getCount());

			c.moveToFirst();
			if (c != null) {
				mDbUsername = c.getString(0);
				DebugLog.i("", "dbUsername[" + mDbUsername + "]");

				mDbPassword = c.getString(1);
				DebugLog.i("", "dbPassword[" + mDbPassword + "]");

				mDbMasterkey = c.getString(2);
				DebugLog.i("", "dbMasterkey[hidden]");
			}
		} finally {

			if (c != null)
				c.close();

		}

	}

	public void getDownMatserKeyDetails() {

		Cursor c = null;

		try {
			c = mDbHelper.fetchAlldownMasterkeys();
			DebugLog.i("TAG", "Cursor column count:" + c.getColumnCount());
			DebugLog.i("TAG", "no of rows:" + c.getCount());

			c.moveToFirst();
			if (c != null) {

				// Column 0 is the position; column 1 is the key.
				DownMasterkey = c.getString(1);
				DebugLog.i("", "dbMasterkey[hidden]");
			}
		} finally {

			if (c != null)
				c.close();

		}

	}
	
	/**
	 * Only the first row of the Last.fm table is read. It writes the same mDbMasterkey field as
	 * getAccountDetails, so whichever fetch ran last decides the key that is held.
	 */
	public void getLastfmAccountDetails() {

		Cursor c = null;

		try {
			c = mDbHelper.fetchAllLastfmAccounts();
			DebugLog.i("TAG", "Cursor column count:" + c.getColumnCount());
			DebugLog.i("TAG", "no of rows:" + c.getCount());

			c.moveToFirst();
			if (c != null) {
				mDbLastfmUser = c.getString(0);
				DebugLog.i("Lastfm", "dbUsername[" + mDbUsername + "]");

				mDbLastfmPwd = c.getString(1);
				DebugLog.i("Lastfm", "dbPassword[" + mDbPassword + "]");

				mDbMasterkey = c.getString(2);
				DebugLog.i("Lastfm", "dbMasterkey[hidden]");
			}
		} finally {

			if (c != null)
				c.close();

		}

	}

	/**
	 * Reloads and decrypts the stored account on every call, then compares both values exactly.
	 * Any exception leaves the result false.
	 */
	public boolean isValidUser(String enUserName, String encPassword) {
		boolean isValid = false;

		try {

			setUsernameAndPassword();

			DebugLog.i(TAG, "username:" + enUserName);
			DebugLog.i(TAG, "decusername:" + mDecUsername);

			DebugLog.i(TAG, "password:[hidden]");
			DebugLog.i(TAG, "mDecPassword:[hidden]");

			isValid = enUserName.equals(mDecUsername)
					&& encPassword.equals(mDecPassword);

		} catch (Exception e) {
			DebugLog.e(e);
		}

		return isValid;
	}
	
	/**
	 * Uses the same mDecUsername and mDecPassword fields as isValidUser, now filled from the first
	 * Last.fm row.
	 */
	public boolean isValidLastfmUser(String enUserName, String encPassword) {
		boolean isValid = false;

		try {

			setLastfmUsernameAndPassword();

			DebugLog.i(TAG, "username:" + enUserName);
			DebugLog.i(TAG, "decusername:" + mDecUsername);

			DebugLog.i(TAG, "password:[hidden]");
			DebugLog.i(TAG, "mDecPassword:[hidden]");

			isValid = enUserName.equals(mDecUsername)
					&& encPassword.equals(mDecPassword);

		} catch (Exception e) {
			DebugLog.e(e);
		}

		return isValid;
	}

	public void setUsernameAndPassword() {
		getAccountDetails();
		doDecoding(mDbUsername, mDbPassword, mDbMasterkey);
	}
	
	public void setLastfmUsernameAndPassword() {
		getLastfmAccountDetails();
		doDecoding(mDbLastfmUser, mDbLastfmPwd, mDbMasterkey);
	}

	/**
	 * The row id returned by the insert is not passed back to the caller.
	 */
	public void registerUser(String username, String password) {

		doEncoding(username, password);
		insertAccount(mEncUsername, mEncPassword, mMatserKey);
	}
	
	public void registerLastfmUser(String username, String password, int scrob) {

		doEncoding(username, password);
		insertLastfmAccount(mEncUsername, mEncPassword, mMatserKey, scrob);
	}

	/**
	 * The key is stored as given, with no encryption, under the given position.
	 */
	public void store_DownMasterKey(int index, String mkey) {
		insertDownloadMatserkey(index, mkey);
	}

	/**
	 * mDbUsername is set only by getAccountDetails, either directly or through
	 * setUsernameAndPassword or isValidUser. Before that it is null.
	 */
	public boolean removeUser() {
		return mDbHelper.deleteAccount(mDbUsername);
	}
	
	/**
	 * mDbLastfmUser is set only by getLastfmAccountDetails; any exception yields false.
	 */
	public boolean removeLastfmUser() {
		boolean result = false;
		try{
			result = mDbHelper.deleteLastfmAccount(mDbLastfmUser);
		}catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}
	
	public boolean updateLastfmUser(String user, int scrob) {
		boolean result = false;
		try{
			// The row is keyed by the stored (encrypted) user name, not by the plain one given.
			getLastfmAccountDetails();
			result = mDbHelper.updateLastfmAccount(mDbLastfmUser, scrob);
		}catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}

	/**
	 * Deletes every download-key row whose key equals DownMasterkey, not one position.
	 */
	public boolean remove_DownMasterkey() {
		boolean result = false;
		try {
			result = mDbHelper.deletedownMasterkey(DownMasterkey);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}

	/**
	 * The null checks cover adapters that were never created because initAccountDb failed early.
	 */
	public void closeDb() {

		DebugLog.i(TAG, "********************* closeDb**************");

		
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		if (mCreditDbAdapter != null) {
			mCreditDbAdapter.close();
		}
		

	}
}
