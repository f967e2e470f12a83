/*
 * Stores the app's favourite cameras, user configuration, downloaded XML details and visited urls
 * in one SQLite file opened through the nested SQLiteOpenHelper. A caller constructs it with a
 * Context and must call open() before any query, insert, update or delete, since these all use the
 * writable connection that open() sets and close() releases. Favourites, configuration and XML
 * details are written as upserts: first an update matched by a key column, then an insert if no
 * row matched, with 999 returned when an existing row was updated. Queries hand back Cursors that
 * the caller reads and closes.
 */
package com.solretra.android.mlivecams;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elrelix.android.social.utils.DebugLog;

/**
 * This Class takes care of the Database Operations:
 * favourite cameras, user configuration and xml details.
 */
public class ArijaORadio_Database {

	private static final String DATABASE_NAME = "SolreTraORadioDB";
	/**
	 * Raising this number, for example from 4 to 5, makes SQLiteOpenHelper call onUpgrade on
	 * devices that hold a file at the older version.
	 */
	private static final int DATABASE_VERSION = 4;

	private static final String DATABASE_TABLE_URL_VISITED = "Cams_Stored";
	private static final String DATABASE_TABLE_URL_FAVOURITES = "Camera_Favourited";

	private static final String DATABASE_TABLE_CONFIGURATION = "User_Config_Details";

	private static final String DATABASE_TABLE_XML_DETAILS = "user_xml";

	//DB Column For XML Details
	public static final String KEY_XML_NAME = "xml_name";
	public static final String KEY_XML_LMD_DATE = "xml_date";
	public static final String KEY_XML_ETAG = "xml_etag";

	/**
	 * Both stay null until open(); only getAll_Xml_Details checks for a null connection, so the
	 * other data methods need open() to have run first.
	 */
	private DatabaseHelper myDbHelper = null;
	private SQLiteDatabase mysql_DB = null;
	private final Context my_Context;

	private Cursor mUrlCursor = null;
	/**
	 * Holds the one-row result of the date lookup in enter_User_Config_Details, which closes it
	 * right after reading.
	 */
	private Cursor dateCursor = null;

	/**
	 * Every column is NOT NULL, so an insert with any null value fails and SQLiteDatabase.insert
	 * returns -1. IF NOT EXISTS lets onUpgrade run onCreate again on a file that holds the table.
	 */
	private static final String DATABASE_TABLE_ADDED =
		"CREATE TABLE IF NOT EXISTS "+DATABASE_TABLE_URL_FAVOURITES+" ( Camera_id text not null,"+ "Camera_status text not null,"
		+"Camera_name text not null," +
		"Camera_vendor text not null," +
		"Camera_model text not null," +
		"Camera_url text not null," +
		"Camera_jpegimageurl text not null," +
		"Camera_username text not null," +
		"Camera_password text not null," +
		"Camera_channelnumber text not null," +
		"Camera_camcodec text not null," +
		"Camera_flipimage text not null," +
		"Camera_usessl text not null," +
		"Camera_sound text not null," +
		"Camera_vibration text not null," +
		"Camera_countryname text not null," +
		"Camera_statename text not null," +
		"Camera_location  text not null," +
		"Camera_extra1 text not null," +
		"Camera_extra2 text not null," +
		"Camera_extra3 text not null" +
		" );";
		
		private static final String DATABASE_TABLE_CONFIG =
		"create table IF NOT EXISTS "+DATABASE_TABLE_CONFIGURATION+" ( Usr_EmailId text not null," +
		"Usr_Password text not null, " +
		"Usr_Country text not null, " +
		"Usr_Age text not null, " +
		"Date_Reg text not null );";

		/** The stored date and etag of each downloaded XML file (addXml_Details, getAll_Xml_Details). */
		private static final String DATABASE_TABLE_XML =
		"create table IF NOT EXISTS "+DATABASE_TABLE_XML_DETAILS+" ( "+KEY_XML_NAME+" text not null, "+KEY_XML_LMD_DATE+" text not null, "+KEY_XML_ETAG+" text not null );";

		/** The visited cameras, deleted by url (delete_VisitedChannel, delete_Total_VisitedChannel). */
		private static final String DATABASE_TABLE_VISITED =
		"create table IF NOT EXISTS "+DATABASE_TABLE_URL_VISITED+" ( Camera_url text not null );";


	/**
	 * Column names of the favourites table; get_AllChannelsFavourited requests them in this order,
	 * so Camera_id is cursor index 0 and Camera_extra3 is index 20.
	 */
	private final String KEY_CAM_ID="Camera_id";
	private final String KEY_CAM_STATUS="Camera_status";
	private final String KEY_CAM_NAME="Camera_name";
	private final String KEY_CAM_VENDOR="Camera_vendor";
	private final String KEY_CAM_MODEL="Camera_model";
	private final String KEY_CAM_URL="Camera_url";
	private final String KEY_CAM_JPEGIMAGE_URL="Camera_jpegimageurl";
	private final String KEY_CAM_USERNAME="Camera_username";
	private final String KEY_CAM_PASSWORD="Camera_password";
	private final String KEY_CAM_CHANNEL_NUMBER="Camera_channelnumber";
	private final String KEY_CAM_CODEC="Camera_camcodec";
	private final String KEY_CAM_FLIP_IMAGE="Camera_flipimage";
	private final String KEY_CAM_USESSL="Camera_usessl";
	private final String KEY_CAM_SOUND="Camera_sound";
	private final String KEY_CAM_VIBRATION="Camera_vibration";
	private final String KEY_CAM_COUNTRY_NAME="Camera_countryname";
	private final String KEY_CAM_STATE_NAME="Camera_statename";
	private final String KEY_CAM_LOCATION="Camera_location";
	private final String KEY_CAM_EXTRA1="Camera_extra1";
	private final String KEY_CAM_EXTRA2="Camera_extra2";
	private final String KEY_CAM_EXTRA3="Camera_extra3";
	
	//Usr_EmailId,Usr_Password,Usr_Country,Usr_Age,Date_Reg
	
	private final String KEY_USR_EMAIL = "Usr_EmailId";
	private final String KEY_USR_PASSWD = "Usr_Password";
	private final String KEY_USR_COUNTRY = "Usr_Country";
	private final String KEY_USR_AGE = "Usr_Age";
	private final String KEY_USR_REG_DATE = "Date_Reg";
	

	/**
	 * Opens or creates the file named by DATABASE_NAME; SQLiteOpenHelper calls onCreate for a new
	 * file and onUpgrade when the stored version is lower than DATABASE_VERSION.
	 */
	@SuppressWarnings("unused")
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each statement uses IF NOT EXISTS, so running this on a file that already has some
			// tables creates only the missing ones.
			db.execSQL(DATABASE_TABLE_ADDED);
			db.execSQL(DATABASE_TABLE_CONFIG);
			db.execSQL(DATABASE_TABLE_XML);
			db.execSQL(DATABASE_TABLE_VISITED);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			DebugLog.i("SolreTraOradioDBAdapter", "Upgrading database from version " + 
    					  oldVersion + " to "
					      + newVersion + ", which will destroy all old data");
               // Nothing is dropped, so existing tables and their rows survive an upgrade and only
               // tables new to this version are added; a column added to an existing table's
               // statement does not reach files created earlier.
               onCreate(db);
		}
	}    

	public ArijaORadio_Database(Context arg_ctx) {
		this.my_Context = arg_ctx;
	}
	
	/**
	 * Closes any earlier helper and connection before opening a new one, so calling open() twice
	 * leaves one connection. A database that cannot be opened throws its SQLException to the caller.
	 */
	public ArijaORadio_Database open() {
		DebugLog.i("ArijaORadio_Database", "==============OPEN DATABASE WRITABLE===========");
		try
		{
			if(myDbHelper != null){
				if(mysql_DB!=null && mysql_DB.isOpen()){
					DebugLog.i("HERE ArijaORadio_Database", "==============CLOSE PREVIOUS DATABASE WRITABLE===========");
					mysql_DB.close();
					mysql_DB = null;
				}
				myDbHelper.close();
				myDbHelper = null;
			}	
			
			myDbHelper = new DatabaseHelper(my_Context);
			mysql_DB = myDbHelper.getWritableDatabase();	
		}catch(SQLException E){ throw E; }
		return this;
	}

	/**
	 * Closes the connection and helper but leaves both fields set; any exception while closing is
	 * swallowed, so the final log line always runs, and a later open() builds a fresh helper.
	 */
	public void close() { 
		try		{
			if(mUrlCursor != null){ 
				mUrlCursor.deactivate(); 
				mUrlCursor.close(); 
			}
			DebugLog.i("Closing", "mDbHelper");
			if(myDbHelper != null) {
				mysql_DB.close();
				myDbHelper.close();
			}
		}catch(Exception E){}
		
		DebugLog.i("ArijaORadio_Database", "============== CLOSED DB ===========");
	}
	
	
	public long add_ChannelToVisitedDB(String channel_Inf, String Url_str, String arg_Genre,String media_Type)
	{
		return 0L;
	}
	
	public boolean updateNote(long rowId, String title, String body)
	{
		return true;
	}
	

	/**
	 * If rows with this url exist, only their url, status and name are rewritten and 999 is
	 * returned; otherwise a full row is inserted with the three extra columns empty and its row id
	 * returned. An empty url, a failed insert (any null argument, as every column is NOT NULL) or
	 * any exception gives -1.
	 */
	public long add_ChannelToFavourite(String camid, String camstatus,
									   String camname, String camcountry, String camstat,
									   String camlocation, String camvendor, String cammodel,
									   String camUrl, String camjpegurl, String camusername,
									   String campassword, String camchannelnumber,
									   String camcodec, String camflipimage, String camusessl,
									   String camsound, String camvibration) {

		Log.i("################################", "Adding the Channel Data");
		ContentValues args_new = new ContentValues();
		ContentValues initialValues_new = new ContentValues();
		
		initialValues_new.put(KEY_CAM_ID, camid);
		initialValues_new.put(KEY_CAM_STATUS, camstatus);
		initialValues_new.put(KEY_CAM_NAME, camname);
		initialValues_new.put(KEY_CAM_VENDOR, camvendor);
		initialValues_new.put(KEY_CAM_MODEL, cammodel);
		initialValues_new.put(KEY_CAM_URL, camUrl);
		initialValues_new.put(KEY_CAM_JPEGIMAGE_URL, camjpegurl);
		initialValues_new.put(KEY_CAM_USERNAME, camusername);
		initialValues_new.put(KEY_CAM_PASSWORD, campassword);
		initialValues_new.put(KEY_CAM_CHANNEL_NUMBER, camchannelnumber);
		initialValues_new.put(KEY_CAM_CODEC, camcodec);
		initialValues_new.put(KEY_CAM_FLIP_IMAGE, camflipimage);
		initialValues_new.put(KEY_CAM_USESSL, camusessl);
		initialValues_new.put(KEY_CAM_SOUND, camsound);
		initialValues_new.put(KEY_CAM_VIBRATION, camvibration);
		initialValues_new.put(KEY_CAM_COUNTRY_NAME, camcountry);
		initialValues_new.put(KEY_CAM_STATE_NAME, camstat);
		initialValues_new.put(KEY_CAM_LOCATION, camlocation);
		initialValues_new.put(KEY_CAM_EXTRA1, "");
		initialValues_new.put(KEY_CAM_EXTRA2, "");
		initialValues_new.put(KEY_CAM_EXTRA3, "");
		
		args_new.put(KEY_CAM_URL, camUrl);
		args_new.put(KEY_CAM_STATUS, camstatus);
		args_new.put(KEY_CAM_NAME, camname);
		
		
		// This check sits outside the try, so a null url throws NullPointerException to the caller
		// instead of returning -1.
		if(camUrl.equals("")) return -1;
		
		try{
		
		// update the existing entry for this url, otherwise insert a new one
		if(mysql_DB.update(DATABASE_TABLE_URL_FAVOURITES, args_new,KEY_CAM_URL+"=?", new String[] {camUrl})>0){
			// Example: favouriting an already stored url under a new name changes only name and
			// status, keeping its vendor, credentials and other columns.
			return 999L;
		}
		else {
			return mysql_DB.insert(DATABASE_TABLE_URL_FAVOURITES, null, initialValues_new);
		
		}	
		
		
	}	catch(Exception e)
	{
		e.printStackTrace();
	}
	return -1;
		
	}
	

	/**
	 * Returns every favourite row, unsorted, with all 21 columns; the caller must close the
	 * cursor.
	 */
	public Cursor get_AllChannelsFavourited() {
		return mysql_DB.query(DATABASE_TABLE_URL_FAVOURITES, new String[] {

                KEY_CAM_ID,
                KEY_CAM_STATUS,
                KEY_CAM_NAME,
                KEY_CAM_VENDOR,
                KEY_CAM_MODEL,
                KEY_CAM_URL,
                KEY_CAM_JPEGIMAGE_URL,
                KEY_CAM_USERNAME,
                KEY_CAM_PASSWORD,
                KEY_CAM_CHANNEL_NUMBER,
                KEY_CAM_CODEC,
                KEY_CAM_FLIP_IMAGE,
                KEY_CAM_USESSL,
                KEY_CAM_SOUND,
                KEY_CAM_VIBRATION,
                KEY_CAM_COUNTRY_NAME,
                KEY_CAM_STATE_NAME,
                KEY_CAM_LOCATION,
                KEY_CAM_EXTRA1,
                KEY_CAM_EXTRA2,
                KEY_CAM_EXTRA3
                 }, null, null, null, null,null);
	}

	public Cursor get_User_Config_Details()
	{
		// The table can hold several rows, since enter_User_Config_Details inserts whenever no
		// REG_FAIL row matches.
		return mysql_DB.query(DATABASE_TABLE_CONFIGURATION, new String[] {KEY_USR_EMAIL,KEY_USR_PASSWD,KEY_USR_COUNTRY,KEY_USR_AGE,KEY_USR_REG_DATE}, null, null, null, null,null);
	}
	
	/**
	 * The update has no where clause, so the country is set on every configuration row and the
	 * result is how many rows changed, 0 for an empty table. A null or blank argument returns -1
	 * without writing; other values are trimmed first, so "  IN " is stored as "IN".
	 */
	public long update_UserConfig_Details(String argCountry)
	{
		String country = argCountry != null ? argCountry.trim() : "";
		
		if (country == null || country.equals(""))
			return -1;
		else 
		{
			ContentValues newValues = new ContentValues();
			newValues.put(KEY_USR_COUNTRY, country);
			
			return mysql_DB.update(DATABASE_TABLE_CONFIGURATION, newValues,null, null);
		}		

	}
	
	
	/**
	 * Stamps the row with SQLite's datetime('now'), UTC text in the form YYYY-MM-DD HH:MM:SS, then
	 * either rewrites rows whose email is REG_FAIL and returns 999, or inserts a new row and
	 * returns its id. A null argument or any exception gives -1.
	 */
	public long enter_User_Config_Details(String Usr_emailID,String Usr_pwd,String Usr_country,String Usr_age) {
		try{
		ContentValues initialValues = new ContentValues();
		String[] array = {"now"};
		
		dateCursor = mysql_DB.rawQuery("select datetime(?)",array);
		dateCursor.moveToFirst();		
		String date_time = dateCursor.getString(0);
		dateCursor.close();
		       
				
		initialValues.put(KEY_USR_EMAIL, Usr_emailID);
		initialValues.put(KEY_USR_PASSWD, Usr_pwd);
		initialValues.put(KEY_USR_COUNTRY, Usr_country);
		initialValues.put(KEY_USR_AGE, Usr_age);
		initialValues.put(KEY_USR_REG_DATE, date_time);
		
		// a failed registration row is overwritten instead of adding a new one
		if(mysql_DB.update(DATABASE_TABLE_CONFIGURATION, initialValues,KEY_USR_EMAIL+"=\"REG_FAIL\"", null)>0)
		{
			DebugLog.i("User Config Details Update::", "Config details updated...");
			return 999L;
		}
		else
			return mysql_DB.insert(DATABASE_TABLE_CONFIGURATION, null, initialValues);
		}
		catch(Exception e)
		{
			return -1;
		}
		
	}
	
	/**
	 * Returns true when at least one row with exactly this url was deleted; a null argument
	 * becomes the text "null" through String.valueOf, so it normally matches nothing.
	 */
	public boolean delete_FavouriteChannel(String Url_str) {
		DebugLog.i("Delete called favourited","value__"+Url_str);
		
		return mysql_DB.delete(DATABASE_TABLE_URL_FAVOURITES,KEY_CAM_URL+"=?", new String[] {String.valueOf(Url_str)}) > 0;
	}
	
	public boolean delete_VisitedChannel(String Url_str) {
		DebugLog.i("Delete called visited","value__"+Url_str);
		
		return mysql_DB.delete(DATABASE_TABLE_URL_VISITED,KEY_CAM_URL+"=?", new String[] {String.valueOf(Url_str)}) > 0;
	}
	
	/**
	 * Returns false when the table was already empty, since the result only says whether any row
	 * was deleted.
	 */
	public boolean delete_Totla_FavouriteChannel() {
		DebugLog.i("Delete total","to delete all channels");
		return mysql_DB.delete(DATABASE_TABLE_URL_FAVOURITES,null, null) > 0;
	}
	
	public boolean delete_Total_VisitedChannel() {
		DebugLog.i("Delete total","to delete all channels");
		return mysql_DB.delete(DATABASE_TABLE_URL_VISITED,null, null) > 0;
	}
	
	
	/*==========================Xml Information ===============================*/
	
	public Cursor getAll_Xml_Details(){
		// Stays null when open() has not run or the query throws, so callers must check for null
		// as well as close the cursor.
		Cursor mXmlCursor = null;
		try {
			if(mysql_DB != null){
				mXmlCursor = mysql_DB.query(DATABASE_TABLE_XML_DETAILS, 
						new String[] {KEY_XML_NAME, KEY_XML_LMD_DATE,KEY_XML_ETAG}, 
							null, null, null, null, null);
			}
		} 
		catch (Exception e) {}
		
		return mXmlCursor;
	}
	
	/**
	 * Keyed by the trimmed name, with a null date or etag stored as empty text; any exception
	 * returns -1.
	 */
	public long addXml_Details(String xmlName, String xmlLmdDate, String xmlEtag){
		
		try {
			
							
			ContentValues args_new = new ContentValues();
			ContentValues initialValues_new = new ContentValues();
			xmlLmdDate = xmlLmdDate == null ? "" : xmlLmdDate;
			xmlEtag = xmlEtag == null ? "" : xmlEtag;
			xmlName = xmlName != null ? xmlName.trim() : "";
				
			// A null or blank name writes nothing and returns 999, the same value an update
			// returns.
			if(xmlName.equals("")) return 999L;
			
			 initialValues_new.put(KEY_XML_NAME, xmlName);
			 initialValues_new.put(KEY_XML_LMD_DATE,	xmlLmdDate);
			 initialValues_new.put(KEY_XML_ETAG,	xmlEtag);
			
			
			args_new.put(KEY_XML_LMD_DATE,	xmlLmdDate);	
			args_new.put(KEY_XML_ETAG,	xmlEtag);	
			 	
			 
			// Example: the first call for "cams.xml" matches no row and inserts, returning the new
			// row id; a later call finds it, rewrites only date and etag, and returns 999.
			if(mysql_DB.update(DATABASE_TABLE_XML_DETAILS, args_new,KEY_XML_NAME+"=?", new String[] {xmlName}) >0){
				DebugLog.i("Xml Details updation ::> ",xmlName);
				return 999L;
			}					
			else{
				DebugLog.i("Xml Details Insertion ::> ",xmlName);
				return mysql_DB.insert(DATABASE_TABLE_XML_DETAILS, null, initialValues_new);
			}
			
		}
		catch(Exception e) {return -1;}
	}
	
}
