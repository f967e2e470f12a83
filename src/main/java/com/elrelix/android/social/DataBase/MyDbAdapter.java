/*
 * Stores the app's local data in one SQLite database with four tables: favorites keyed by title,
 * download progress keyed by play link and row id, author names, and keyboard picker values.
 * Callers must call open() first, which builds the helper and keeps one writable handle in mDb
 * that every query, insert, update and delete uses; close() releases it. The create methods all
 * follow the same upsert pattern: they try an update on the matching key, return the sentinel 999
 * if any row matched, and otherwise insert and return the new row id.
 */
package com.elrelix.android.social.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elrelix.android.social.utils.DebugLog;

public class MyDbAdapter {
    // Database field
    public static final String KEY_ID = "_id";
    /**
     * Column names shared by the favorites and Download_Info tables; callers read cursor columns
     * by these names.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DATE = "date";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_URL = "playlink";
    public static final String KEY_STOREDPATH = "storedloc";
    public static final String KEY_CURRENTREAD = "curread";    
    public static final String KEY_REQUIRED = "required"; 
    public static final String KEY_STATUS="status";
    public static final String KEY_OFFSET="offset";
    public static final String KEY_PLAYLISTURL="playlisturl";
    public static final String KEY_IMAGEID="imageid";
    public static final String KEY_PICKER = "picker";
    
    /**
     * Only column of Author_Info besides _id.
     */
    public static final String AUTHOR = "name";
    private static final String TAG = "MyDbAdapter";
    private static final String DATABASE_TABLE = "favorites";
    /**
     * title is the primary key, so a second plain insert of the same title would fail; createData
     * avoids this by updating first.
     */
    private static final String DATABASE_CREATE =
            "create table favorites(title text primary key,date text,playlink text,artist text);";
    
    private static final String DATABASE_TABLE2= "Download_Info";
    private static final String DATABASE_CREATE2 =
            "create table Download_Info(_id integer primary key autoincrement,title text,date text,playlink text,storedloc text,curread long,status integer,required long, offset integer, playlisturl text, imageid text);";
    
    private static final String DATABASE_TABLE3= "Author_Info";
    private static final String DATABASE_CREATE3 =
            "create table Author_Info(_id integer primary key autoincrement,name text);";
    
    private static final String DATABASE_TABLE4= "keyboard";
    private static final String DATABASE_CREATE4=
            "create table keyboard(_id integer primary key autoincrement,picker int);";
    
    private static final String DATABASE_NAME = "WFMU_Favorites";
    
    /**
     * Raising this makes every existing install run onUpgrade, which drops and recreates all
     * tables, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Kept only so open() can build the helper.
     */
    private final Context mCtx;

    /**
     * Opens the database by name and version; the framework calls onCreate on first open and
     * onUpgrade when the stored version is lower.
     */
    private static class MyDbHelper extends SQLiteOpenHelper {

        public MyDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // All four tables are created together, so a fresh install always has the full schema.
            db.execSQL(DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE2);
            db.execSQL(DATABASE_CREATE3);
            db.execSQL(DATABASE_CREATE4);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Also drops a "login" table that this class never creates, so a leftover table of
            // that name is removed on upgrade.
            db.execSQL("DROP TABLE IF EXISTS login");
            // Drop the existing tables so onCreate can recreate them
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE3);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE4);
            // Recreating after the drops gives the same empty schema as a fresh install.
            onCreate(db);
        }
    }
    Cursor dateCursor = null;
   
    private MyDbHelper myDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Does no database work; open() must run before any query method, or mDb is still null.
     */
    public MyDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Returns this for chaining, or null if building the helper or opening the database throws;
     * the error is only logged, so callers have to check for null.
     */
    public MyDbAdapter open() throws SQLException {
    	try{
        this.myDbHelper = new MyDbHelper(this.mCtx);
        this.mDb = this.myDbHelper.getWritableDatabase();
        return this;
    	}catch(Exception ex){
    		DebugLog.e(ex);
    		return null;
    	}
    }

    /**
     * Closing the helper closes the handle in mDb, so no query method should be called afterwards
     * until open() runs again.
     */
    public void close() {
    	try{
    	if(this.myDbHelper!= null){
    		this.myDbHelper.close();
    	}
    	}catch(Exception ex){
    		DebugLog.e(ex);
    	}
    }

    /**
     * Returns every favorite row with title, date, link and artist in that column order; the
     * caller owns and must close the cursor.
     */
    public Cursor getData(){
	    	DebugLog.i("MyDbAdapter:::::", "In Getting data from DB");
	        return this.mDb.query(DATABASE_TABLE, new String[] {KEY_TITLE, KEY_DATE, KEY_URL, KEY_ARTIST}, null, null, null, null, null);
	}

    /**
     * Upsert by title: an existing title gets its date, link and artist overwritten and 999 is
     * returned; otherwise a new row is inserted. Example: saving title "x" on an empty table
     * returns its new row id, and saving "x" again returns 999. Returns -1 when the insert fails
     * or any exception is caught.
     */
    public long  createData(String title, String date, String url, String artist) {
    	long return_value = -1;
    	try{
    	ContentValues initialValues = new ContentValues();
    	ContentValues args = new ContentValues();
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_DATE, date);
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_ARTIST, artist);
        
        
        args.put(KEY_TITLE, title);
        args.put(KEY_DATE, date);
        args.put(KEY_URL, url);
        args.put(KEY_ARTIST, artist);
        
        // Rejects a row only when both link and title are empty; a null url throws here, is caught
        // below, and makes the method return -1.
        if (url.equalsIgnoreCase("") && title.equalsIgnoreCase(""))            {
                return -1;
        }
        
        if(this.mDb.update(DATABASE_TABLE, args, KEY_TITLE + "=?", new String[] {String.valueOf(title)})>0){
        	
        	DebugLog.i("URL_updation favourite[",title);
        	
        	return_value =999L;
        }
        
        else{
        	DebugLog.i("MyDbAdapter:::", "Row Insertion");
        	return_value = this.mDb.insert(DATABASE_TABLE, null, initialValues);
        	
        }
        
    	}catch(Exception ex){
    		DebugLog.e(ex);
    	}
        return return_value;

    }

    /**
     * The match is on title alone; rowId takes no part in it. True when at least one row was
     * changed.
     */
    public boolean updateData(long rowId, String title, String date, String url, String artist) {
        ContentValues args = new ContentValues();
        args.put(KEY_TITLE, title);
        args.put(KEY_DATE, date);
        args.put(KEY_URL, url);
        args.put(KEY_ARTIST, artist);
        return this.mDb.update(DATABASE_TABLE, args, KEY_TITLE+ "=?", new String[] {String.valueOf(title)}) > 0;
    }

    public int deleteData(String title){
    	
    	DebugLog.i("MyDbAdapter:", "Deleted at:"+ title);
    	
    	// Returns the number of rows removed; 0 if no favorite has that title.
    	return this.mDb.delete(DATABASE_TABLE, KEY_TITLE+ "=?", new String[] {String.valueOf(title)});  
    }
    
    public int deleteAllFavourites(){
    	
    	DebugLog.i("MyDbAdapter:", "Deleted all favorites");	
    	// An empty where clause matches every row, so the whole table is emptied; the count of
    	// removed rows is returned.
    	return this.mDb.delete(DATABASE_TABLE, "", null);  
    }
    
    
    //-----Download table Operation ------------//
    
    public Cursor Download_getData(){
    	DebugLog.i("MyDbAdapter:::::", "In Getting data from DB");
        // The column order here is the order in which callers read cursor fields by index.
        return this.mDb.query(DATABASE_TABLE2, new String[] {KEY_ID,KEY_TITLE, KEY_DATE, KEY_URL,KEY_STOREDPATH,KEY_CURRENTREAD, KEY_STATUS, KEY_REQUIRED, KEY_OFFSET, KEY_PLAYLISTURL, KEY_IMAGEID}, null, null, null, null, null);
    	
    }
    
    public Cursor Download_getDBkey(){
        return this.mDb.query(DATABASE_TABLE2, new String[] {KEY_ID}, null, null, null, null, null);
    	
    }
    
    /**
     * Looks up download state by play link; the distinct flag collapses identical rows. The cursor
     * is empty if the link has never been stored.
     */
    public Cursor Download_FetchNote(String playlink) {
        DebugLog.i("MyDbAdapter:::::", "In Getting data from DB");

        Cursor mCursor =

                this.mDb.query(true,DATABASE_TABLE2, new String[] { KEY_URL,
                        KEY_STOREDPATH, KEY_CURRENTREAD,KEY_STATUS, KEY_REQUIRED, KEY_OFFSET, KEY_PLAYLISTURL, KEY_IMAGEID,}, KEY_URL + "=?", new String[] {String.valueOf(playlink)},
                        null, null, null, null);
        return mCursor;

    }
    
      /**
       * Same upsert pattern as createData, but keyed on the play link: an existing link has all
       * ten columns overwritten and 999 is returned, otherwise the insert's row id is returned.
       * Nothing here catches exceptions, so database errors reach the caller.
       */
      public long  Download_createData(String title, String date, String url, String storedloc,long currentread, int status, long reqbytes,int offset, String playlisturl,String imageid) {
    	
    	ContentValues initialValues = new ContentValues();
    	ContentValues args = new ContentValues();
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_DATE, date);
        initialValues.put(KEY_URL, url);
        initialValues.put(KEY_STOREDPATH, storedloc);
        initialValues.put(KEY_CURRENTREAD, currentread);
        initialValues.put(KEY_STATUS, status);
        initialValues.put(KEY_REQUIRED, reqbytes);
        initialValues.put(KEY_OFFSET, offset);
        initialValues.put(KEY_PLAYLISTURL,playlisturl);
        initialValues.put(KEY_IMAGEID, imageid);
        
        args.put(KEY_TITLE, title);
        args.put(KEY_DATE, date);
        args.put(KEY_URL, url);
        args.put(KEY_STOREDPATH, storedloc);
        args.put(KEY_CURRENTREAD, currentread);
        args.put(KEY_STATUS, status);
        args.put(KEY_REQUIRED, reqbytes);
        args.put(KEY_OFFSET, offset);
        args.put(KEY_PLAYLISTURL,playlisturl);
        args.put(KEY_IMAGEID, imageid);
        
        
        // An empty link returns -1 before any write; a null url throws NullPointerException to the
        // caller.
        if (url.equalsIgnoreCase(""))            {
                return -1;
        }
        
        
        
        
        if(this.mDb.update(DATABASE_TABLE2, args, KEY_URL + "=?", new String[] {url})>0){
        	
        	DebugLog.i("URL_updation favourite[",url);
        	
        	return 999L;
        }
        
        else{
        	DebugLog.i("MyDbAdapter:::", "Row Insertion");
        	return  this.mDb.insert(DATABASE_TABLE2, null, initialValues);
        	
        }

    }

    /**
     * Matches by url and writes the same url back, so only title and date actually change; rowId
     * is not used.
     */
    public boolean Download_updateData(long rowId, String title, String date, String url) {
        ContentValues args = new ContentValues();
        args.put(KEY_TITLE, title);
        args.put(KEY_DATE, date);
        args.put(KEY_URL, url);
        
        return this.mDb.update(DATABASE_TABLE2, args, KEY_URL+ "=?", new String[] {String.valueOf(url)}) > 0;
    }
    
    
    /**
     * Records download progress for the row with this _id. The id is an int, so building the
     * clause by concatenation gives a plain numeric match such as "_id=5".
     */
    public boolean Download_Upadte(int rowId, String url, long currentread,  int status, long reqbytes,int offset) {
        ContentValues args = new ContentValues();
        args.put(KEY_CURRENTREAD, currentread);
        args.put(KEY_STATUS, status);
        args.put(KEY_REQUIRED, reqbytes);
        args.put(KEY_URL, url);
        args.put(KEY_OFFSET, offset);
       
        return this.mDb.update(DATABASE_TABLE2, args, KEY_ID+ "=" + rowId, null) > 0;
    }
    
    
  
    public int Download_deleteData(int rowId){
    	    	    	 
    	DebugLog.i("MyDbAdapter:", "Deleted at:"+rowId);
    	
    	// Returns the number of rows removed, 0 when no row has that id.
    	return this.mDb.delete(DATABASE_TABLE2, KEY_ID+ "=" + rowId, null);  
           }
    
    
    //Author table operation----------//////////////////=======
    
    public Cursor getAuthorData(){
    	DebugLog.i("MyDbAdapter:::::", "In Getting getAuthorData from DB");
        return this.mDb.query(DATABASE_TABLE3, new String[] {AUTHOR}, null, null, null, null, null);
	}
    
   /**
    * Update-then-insert on the name: the update writes the same name back, so it only tests
    * whether the name exists. An existing name returns 999, a new one returns its row id, and any
    * caught exception returns -1.
    */
   public long  createAuthorData(String author) {
    	long return_value = -1;
    	try{
    	ContentValues initialValues = new ContentValues();
    	ContentValues args = new ContentValues();
        initialValues.put(AUTHOR, author);
         
        args.put(AUTHOR, author);
        
        if(this.mDb.update(DATABASE_TABLE3, args, AUTHOR + "=?", new String[] {String.valueOf(author)})>0){
        	
        	DebugLog.i("URL_updation favourite[",author);
        	
        	return_value =999L;
        }
        
        else{
        	DebugLog.i("MyDbAdapter:::", "Row Insertion");
        	return_value = this.mDb.insert(DATABASE_TABLE3, null, initialValues);
        	
        }
        
    	}catch(Exception ex){
    		DebugLog.e(ex);
    	}
        return return_value;

    }
   
   /**
    * Writes the name onto rows that already carry it, so this only reports whether the name is
    * stored.
    */
   public boolean updateAuthorData(String author) {
       ContentValues args = new ContentValues();
       args.put(AUTHOR, author);
       
       return this.mDb.update(DATABASE_TABLE3, args, AUTHOR + "=?", new String[] {String.valueOf(author)}) > 0;
   }

   
   //Keyboard_table operation----//
   public Cursor getKeyboardData(){
	    	DebugLog.i("MyDbAdapter:::::", "In Getting getAuthorData from DB");
	        return this.mDb.query(DATABASE_TABLE4, new String[] {KEY_PICKER}, null, null, null, null, null);
	}
   
   /**
    * Same existence test as createAuthorData, on the int picker value: an existing value returns
    * 999, a new one is inserted and its row id returned.
    */
   public long  createKeyboardData(int picker) {
   	long return_value = -1;
   	try{
   	ContentValues initialValues = new ContentValues();
   	ContentValues args = new ContentValues();
       initialValues.put(KEY_PICKER, picker);
       
       args.put(KEY_PICKER, picker);
       
       if(this.mDb.update(DATABASE_TABLE4, args, KEY_PICKER + "=" + picker, null)>0){
       	
       	DebugLog.i("URL_updation favourite[",""+picker);
       	
       	return_value =999L;
       }
       
       else{
       	DebugLog.i("MyDbAdapter:::", "Row Insertion");
       	return_value = this.mDb.insert(DATABASE_TABLE4, null, initialValues);
       	
       }
       
   	}catch(Exception ex){
   		DebugLog.e(ex);
   	}
       return return_value;

   }

  /**
   * True only if some row already holds this picker value; the stored value does not change.
   */
  public boolean updateKeyboardData(int picker) {
      ContentValues args = new ContentValues();
      args.put(KEY_PICKER, picker);
      
      return this.mDb.update(DATABASE_TABLE4, args, KEY_PICKER + "=" + picker, null) > 0;
  }
   
   
}
