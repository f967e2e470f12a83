/*
 * Stores camera records as parallel string vectors, one vector per attribute, so that index i
 * across the vectors describes one camera. getChObj hands out one of two lazily created instances,
 * chosen by MyMediaEngine.SearchFlag, which keeps search results apart from list results.
 * allocateMemory must run before addChanneldata, because adding skips any vector that is still
 * null, and getChannelData reads one position back into a Hashtable. clearAllChannels empties the
 * vectors but keeps them, while deAllocateMemory drops them, so isNullObj reports true until
 * allocateMemory runs again.
 */
package com.solretra.android.mlivecams;

import com.elrelix.android.social.utils.DebugLog;

import java.util.Hashtable;
import java.util.Vector;

public class ChannelEngine {

	/**
	 * Instance returned while SearchFlag is true. It is created on the first such call and never
	 * reset by this class.
	 */
	private static ChannelEngine searchEngine = null;
	/**
	 * Instance returned while SearchFlag is false. It is independent of searchEngine, so clearing
	 * one leaves the other's data intact.
	 */
	private static ChannelEngine listEngine = null;
	
	
	/**
	 * These vectors stay aligned by index only when every addChanneldata call passes non-null
	 * values for all arguments. A null argument skips just that vector, which shifts its later
	 * entries one position behind the others.
	 */
	private  Vector<String> Cam_Id = null;
	private  Vector<String> Cam_Status = null;
	private  Vector<String> Cam_Name = null;
	private  Vector<String> Cam_Country = null;
	private  Vector<String> Cam_State = null;
	private  Vector<String> Cam_Location = null;
	private  Vector<String> Cam_Vendor = null;
	private  Vector<String> Cam_Model = null;
	private  Vector<String> Cam_Url = null;
	private  Vector<String> Cam_Jpegurl = null;
	private  Vector<String> Cam_Username = null;
	private  Vector<String> Cam_Password = null;
	private  Vector<String> Cam_ChannelNumber = null;
	private  Vector<String> Cam_Camcodec = null;
	private  Vector<String> Cam_Flipimage = null;
	private  Vector<String> Cam_Usessl = null;
	private  Vector<String> Cam_sound = null;
	private  Vector<String> Cam_Vibration = null;
	
	
	
	/**
	 * Neither clearAllChannels nor deAllocateMemory touches these three vectors.
	 */
	public Vector<String> us_StatesList = null;
	public Vector<String> User_Buntyes = null;
	public Vector<String> Geners_List = null;
	
	/**
	 * deAllocateMemory sets these vectors to null, but clearAllChannels leaves them as they are.
	 * This class never writes values into them.
	 */
	public Vector<String> Channel_Name_C = null;
	public Vector<String> Channel_Genre_C = null;
	public Vector<String> Channel_Brate_C = null;
	public Vector<String> Channel_Id_C = null;
	public Vector<String> Channel_MType_C = null;
	public Vector<String> Channel_CT_C = null;
	public Vector<String> Channel_LC_C = null;
	public Vector<String> Channel_URL_C = null;
	public Vector<String> Channel_state_C = null;
	public Vector<String> Country_States = null;
	
	/**
	 * clearAllChannels sets these tables to null, but deAllocateMemory leaves them as they are.
	 * This class never fills them.
	 */
	public String[][] Channel_Name_Array = null;
	public String[][] Channel_Genre_Array = null;
	public String[][] Channel_Brate_Array = null;
	public String[][] Channel_Id_Array = null;
	public String[][] Channel_MType_Array = null;
	public String[][] Channel_CT_Array = null;
	public String[][] Channel_LC_Array = null;
	public String[][] Channel_URL_Array = null;
	public String[][] Channel_Info_Array = null;
	public String[][] Channel_state_Array = null;
	
	
	
	/**
	 * Being private, the constructor lets only getChObj create instances, so at most two exist.
	 * All vectors start as null.
	 */
	private ChannelEngine(){
		
		
	}
	/**
	 * The instance is picked by the flag's value at each call. For example, a call with the flag
	 * true creates searchEngine, a later call with it false creates listEngine, and setting the
	 * flag back to true returns the same searchEngine with its data.
	 */
	public static ChannelEngine getChObj(){
		ChannelEngine engine = null;
		if(MyMediaEngine.SearchFlag == true){
			if(searchEngine == null){
				searchEngine = new ChannelEngine();
				engine = searchEngine;
			} else {
				engine = searchEngine;
			}
		} else {
			if(listEngine == null){
				listEngine = new ChannelEngine();
				engine = listEngine;
			} else {
				engine = listEngine;
			}
		}
		return engine;
	}
	/**
	 * Creates only the vectors that are still null, so a second call keeps existing vectors and
	 * their entries instead of discarding them.
	 */
	public void allocateMemory(){
		
		if (Cam_Id == null) Cam_Id = new Vector<String>();
		if (Cam_Status == null) Cam_Status = new Vector<String>();
		if (Cam_Name == null) Cam_Name = new Vector<String>();
		if (Cam_Country == null) Cam_Country = new Vector<String>();
		if (Cam_State == null) Cam_State = new Vector<String>();
		if (Cam_Location == null) Cam_Location = new Vector<String>();
		if (Cam_Vendor == null) Cam_Vendor = new Vector<String>();
		if (Cam_Model == null) Cam_Model = new Vector<String>();
		if (Cam_Url == null) Cam_Url = new Vector<String>();
		if (Cam_Jpegurl == null) Cam_Jpegurl = new Vector<String>();
		if (Cam_Username == null) Cam_Username = new Vector<String>();
		if (Cam_Password == null) Cam_Password = new Vector<String>();
		if (Cam_ChannelNumber == null) Cam_ChannelNumber = new Vector<String>();
		if (Cam_Camcodec == null) Cam_Camcodec = new Vector<String>();
		if (Cam_Flipimage == null) Cam_Flipimage = new Vector<String>();
		if (Cam_Usessl == null) Cam_Usessl = new Vector<String>();
		if (Cam_sound == null) Cam_sound = new Vector<String>();
		if (Cam_Vibration == null) Cam_Vibration = new Vector<String>();
	}
	/**
	 * Appends each argument to its matching vector. Nothing is added when a vector has not been
	 * allocated or when the argument is null, and any exception is swallowed, so the caller gets
	 * no signal that a record was partly or wholly dropped.
	 */
	public void addChanneldata(String camid, String camstatus, String camname,
	                           String camcountry, String camstate, String camlocation,
	                           String camvendor, String cammodel, String camUrl,
	                           String camjpegurl, String camusername, String campassword,
	                           String camchannelnumber, String camcodec, String camflipimage,
	                           String camusessl, String camsound, String camvibration)
	{
		try{
			if(Cam_Id != null && camid != null) Cam_Id.add(camid);
			if(Cam_Status != null &&  camstatus != null) Cam_Status.add(camstatus);
			if(Cam_Name != null &&  camname != null) Cam_Name.add(camname);
			if(Cam_Country != null &&  camcountry != null) Cam_Country.add(camcountry);
			if(Cam_State != null && camstate != null) Cam_State.add(camstate);
			if(Cam_Location != null &&  camlocation != null) Cam_Location.add(camlocation);
			if(Cam_Vendor != null &&  camvendor != null) Cam_Vendor.add(camvendor);
			if(Cam_Model != null &&  cammodel != null) Cam_Model.add(cammodel);
			if(Cam_Url != null &&  camUrl != null) Cam_Url.add(camUrl);
			if(Cam_Jpegurl != null &&  camjpegurl != null) Cam_Jpegurl.add(camjpegurl);
			if(Cam_Username != null &&  camusername != null) Cam_Username.add(camusername);
			if(Cam_Password != null && campassword != null) Cam_Password.add(campassword);
			if(Cam_ChannelNumber != null &&  camchannelnumber != null) Cam_ChannelNumber.add(camchannelnumber);
			if(Cam_Camcodec != null &&  camcodec != null) Cam_Camcodec.add(camcodec);
			if(Cam_Flipimage != null && camflipimage != null) Cam_Flipimage.add(camflipimage);
			if(Cam_Usessl != null &&  camusessl != null) Cam_Usessl.add(camusessl);
			if(Cam_sound != null &&  camsound != null) Cam_sound.add(camsound);
			if(Cam_Vibration != null && camvibration != null) Cam_Vibration.add(camvibration);
		} catch(Exception e){}
	}
	/**
	 * Returns one camera as a table keyed by lowercase names, except "camUrl", which keeps its
	 * capital U.
	 */
	public Hashtable<String, String> getChannelData(int pos){
		Hashtable<String, String> hTable = null;
		// If pos is outside the range of any allocated vector, elementAt throws, and the catch
		// below turns the whole result into null. For example, with three cameras stored, pos 3
		// returns null rather than a partial table. If every vector is null, the result is an
		// empty table, not null.
		try{
			hTable = new Hashtable<String, String>();
			if(Cam_Id != null) hTable.put("camid", Cam_Id.elementAt(pos));
			if(Cam_Status != null) hTable.put("camstatus", Cam_Status.elementAt(pos));
			if(Cam_Name != null) hTable.put("camname", Cam_Name.elementAt(pos));
			if(Cam_Country != null) hTable.put("camcountry", Cam_Country.elementAt(pos));
			if(Cam_State != null) hTable.put("camstate", Cam_State.elementAt(pos));
			if(Cam_Location != null) hTable.put("camlocation", Cam_Location.elementAt(pos));
			if(Cam_Vendor != null) hTable.put("camvendor", Cam_Vendor.elementAt(pos));
			if(Cam_Model != null) hTable.put("cammodel", Cam_Model.elementAt(pos));
			if(Cam_Url != null) hTable.put("camUrl", Cam_Url.elementAt(pos));
			if(Cam_Jpegurl != null) hTable.put("camjpegurl", Cam_Jpegurl.elementAt(pos));
			if(Cam_Username != null) hTable.put("camusername", Cam_Username.elementAt(pos));
			if(Cam_Password != null) hTable.put("campassword", Cam_Password.elementAt(pos));
			if(Cam_ChannelNumber != null) hTable.put("camchannelnumber", Cam_ChannelNumber.elementAt(pos));
			if(Cam_Camcodec != null) hTable.put("camcodec", Cam_Camcodec.elementAt(pos));
			if(Cam_Flipimage != null) hTable.put("camflipimage", Cam_Flipimage.elementAt(pos));
			if(Cam_Usessl != null) hTable.put("camusessl", Cam_Usessl.elementAt(pos));
			if(Cam_sound != null) hTable.put("camsound", Cam_sound.elementAt(pos));
			if(Cam_Vibration != null) hTable.put("camvibration", Cam_Vibration.elementAt(pos));
		} catch(Exception e){ hTable = null;}
		return hTable;
	}
	/**
	 * The count comes from Cam_Url alone and is 0 before allocation or after deAllocateMemory. If
	 * some add calls passed a null URL, this count differs from the length of the other vectors.
	 */
	public int getChannelSize(){
		int res = 0;
		if(Cam_Url != null) res = Cam_Url.size();
		return res;
	}
	/**
	 * Cam_Url serves as the marker of allocation state. It is true before allocateMemory and after
	 * deAllocateMemory, and false after clearAllChannels, which keeps the vector.
	 */
	public boolean isNullObj(){
		boolean res = false;
		if(Cam_Url == null) res = true;
		return res;
	}
	
	/**
	 * Empties every vector but keeps the objects, so addChanneldata works right away without
	 * another allocateMemory call. getChannelSize then returns 0 while isNullObj stays false.
	 */
	public void clearAllChannels(){
		try{
			DebugLog.i("Delete", "clearAllChannels () Clear the vectors");
			if (Cam_Id != null) Cam_Id.removeAllElements();
			if (Cam_Status != null) Cam_Status.removeAllElements();
			if (Cam_Name != null) Cam_Name.removeAllElements();
			if (Cam_Country != null) Cam_Country.removeAllElements();
			if (Cam_State != null) Cam_State.removeAllElements();
			if (Cam_Location != null) Cam_Location.removeAllElements();
			if (Cam_Vendor != null) Cam_Vendor.removeAllElements();
			if (Cam_Model != null) Cam_Model.removeAllElements();
			if (Cam_Url != null) Cam_Url.removeAllElements();
			if (Cam_Jpegurl != null) Cam_Jpegurl.removeAllElements();
			if (Cam_Username != null) Cam_Username.removeAllElements();
			if (Cam_Password != null) Cam_Password.removeAllElements();
			if (Cam_ChannelNumber != null) Cam_ChannelNumber.removeAllElements();
			if (Cam_Camcodec != null) Cam_Camcodec.removeAllElements();
			if (Cam_Flipimage != null) Cam_Flipimage.removeAllElements();
			if (Cam_Usessl != null) Cam_Usessl.removeAllElements();
			if (Cam_sound != null) Cam_sound.removeAllElements();
			if (Cam_Vibration != null) Cam_Vibration.removeAllElements();
			
			// Only the array tables are reset here. The public Channel_*_C vectors keep whatever
			// they referenced.
			Channel_Name_Array = null;
			Channel_Genre_Array = null;
			Channel_Brate_Array = null;
			Channel_Id_Array = null;
			Channel_MType_Array = null;
			Channel_CT_Array = null;
			Channel_LC_Array = null;
			Channel_URL_Array = null;
			Channel_Info_Array = null;
			Channel_state_Array = null;	
			
			//Call GC
			System.gc();
		} catch(Exception e){}
	}
	
	/**
	 * Empties each vector and then sets it to null. Afterwards addChanneldata silently does
	 * nothing, getChannelSize returns 0 and isNullObj returns true until allocateMemory is called
	 * again.
	 */
	public void deAllocateMemory(){
		try{
			DebugLog.i("Delete", "deAllocateMemory () delete the vectors");
			if (Cam_Id != null) {
				Cam_Id.removeAllElements();
				Cam_Id = null;
			}
			if (Cam_Status != null) {
				Cam_Status.removeAllElements();
				Cam_Status = null;
			}
			if (Cam_Name != null) {
				Cam_Name.removeAllElements();
				Cam_Name = null;
			}
			if (Cam_Country != null) {
				Cam_Country.removeAllElements();
				Cam_Country = null;
			}
			if (Cam_State != null) {
				Cam_State.removeAllElements();
				Cam_State = null;
			}
			if (Cam_Location != null) {
				Cam_Location.removeAllElements();
				Cam_Location = null;
			}
			if (Cam_Vendor != null) {
				Cam_Vendor.removeAllElements();
				Cam_Vendor = null;
			}
			if (Cam_Model != null) {
				Cam_Model.removeAllElements();
				Cam_Model = null;
			}
			if (Cam_Url != null) {
				Cam_Url.removeAllElements();
				Cam_Url = null;
			}
			if (Cam_Jpegurl != null) {
				Cam_Jpegurl.removeAllElements();
				Cam_Jpegurl = null;
			}
			if (Cam_Username != null) {
				Cam_Username.removeAllElements();
				Cam_Username = null;
			}
			if (Cam_Password != null) {
				Cam_Password.removeAllElements();
				Cam_Password = null;
			}
			if (Cam_ChannelNumber != null) {
				Cam_ChannelNumber.removeAllElements();
				Cam_ChannelNumber = null;
			}
			if (Cam_Camcodec != null) {
				Cam_Camcodec.removeAllElements();
				Cam_Camcodec = null;
			}
			if (Cam_Flipimage != null) {
				Cam_Flipimage.removeAllElements();
				Cam_Flipimage = null;
			}
			if (Cam_Usessl != null) {
				Cam_Usessl.removeAllElements();
				Cam_Usessl = null;
			}
			if (Cam_sound != null) {
				Cam_sound.removeAllElements();
				Cam_sound = null;
			}
			if (Cam_Vibration != null) {
				Cam_Vibration.removeAllElements();
				Cam_Vibration = null;
			}
			
			// The Channel_*_C vectors are nulled here, while the Channel_*_Array tables are left
			// in place. Callers that need both reset must also call clearAllChannels.
			Channel_Name_C = null;
			Channel_Genre_C = null;
			Channel_Brate_C = null;
			Channel_Id_C = null;
			Channel_MType_C = null;
			Channel_CT_C = null;
			Channel_LC_C = null;
			Channel_URL_C = null;
			Channel_state_C = null;
			Country_States = null;
			// System.gc only asks the runtime to collect garbage. The vectors released above are
			// reclaimed whenever the collector decides, whether or not it honours this request.
			System.gc();
		} catch(Exception e){}
	}
}
