/*
 * Loads a camera list from an XML document, read from a local file path or fetched with an HTTP
 * GET, into the shared ChannelEngine singleton. Each parse first clears the engine, then copies
 * the attributes of every ipcamera element and of its mandatorysettings, publishsettings,
 * loginsettings, advancedsettings and motionsettings descendants into one channel entry. When
 * UniversalDisplay.flagforimport is set, each camera is also written to the favourites database
 * through MyMediaEngine, which needs setcontext to have run first if that database is not yet
 * open. All state lives in static fields.
 */
package com.solretra.android.mlivecams;

import android.content.Context;

import com.elrelix.android.social.utils.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CameraParser {
	
	/**
	 * Refetched through ChannelEngine.getChObj by the constructor and by each parse, so every
	 * instance shares one engine.
	 */
	static ChannelEngine chEngne=null;
	static Context context;

	static void setcontext(Context scontext){
		
		context=scontext;
	}

public static Vector<String >User_Buntyes=null;
	
	/**
	 * An ordinary static method that only delegates to parse_Buntyes; taking a String rather than
	 * String[], it is not a Java program entry point.
	 */
	public static void main(String Location)  {
		DebugLog.i("Coming to the Parsing ", "::::::::::::::::::::::::::::::::::");
		
		parse_Buntyes(Location);	
	}
	public CameraParser(){
		
		chEngne=null;
		if(chEngne==null) chEngne=ChannelEngine.getChObj();  
	}
		
	/**
	 * Every failure to open, download or parse is caught and printed, leaving the engine with no
	 * channels and nothing written to the database.
	 */
	public static void parse_Buntyes(String Location)  {
	
		InputStream obj_is_bunty=null;
		Document obj_doc_bunty=null;
		
		chEngne=null;
		if(chEngne==null) chEngne=ChannelEngine.getChObj();  
		
		if(chEngne.isNullObj()==true)
			chEngne.allocateMemory();
		
		// Clearing happens before any input is read, so a missing file or failed download still
		// empties the current list.
		chEngne.clearAllChannels();
		DebugLog.i("Coming to the Parsing ", "::::::::::::::::::::::::::::::::::come on cheer up"+Location);
		  try{  
			  // anything that is not an http(s) url is read as a local file
			  if ((Location.contains("http://") != true) && (Location.contains("https://") != true) ){
				  File file = new File(Location);
				  // Existence only affects logging; a missing file makes the FileInputStream
				  // constructor throw FileNotFoundException, handled by the outer catch.
				  if (file.exists())
					  DebugLog.i("::::::::::::::::::::::::::::::::::::::", "File is There"+Location);
				  DebugLog.i("::::::::::::::::::::::::::::::::::::::", "the Location to Parse is"+Location);
				  
				  
				  
				DebugLog.i("Coming to the Parsing ", "::::its a file from SDCARD:::::::::::::::::::::::::::::");
				FileInputStream fis = new FileInputStream(file); 
				DocumentBuilderFactory.newInstance().newDocumentBuilder(); 
				obj_is_bunty= fis; 
			}
			else{
				DebugLog.i("::::::::::::::::::::::::::::::::::::::", "the Location to Parse is"+Location);
				URL url = new URL(Location);
				HttpURLConnection conn_bunty = (HttpURLConnection)url.openConnection();
				conn_bunty.setRequestMethod("GET"); 
				conn_bunty.connect(); 
				obj_is_bunty= conn_bunty.getInputStream();
			}
			
			DocumentBuilderFactory obj_doc_fac_bunty=DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed document where the parser supports it
			try {
				obj_doc_fac_bunty.setFeature("http://xml.org/sax/features/external-general-entities", false);
				obj_doc_fac_bunty.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e_feature) {
			}
			DocumentBuilder doc_builder_bunty=obj_doc_fac_bunty.newDocumentBuilder();			
			
			if (obj_is_bunty == null)
				DebugLog.i("BountyParse", "Inputstream is On Both Connections null!!!");	
			else  {
				DebugLog.i("BountyParse", " -> inputstream is not null!!!");
				obj_doc_bunty=doc_builder_bunty.parse(obj_is_bunty);
			}
		
		}
		catch(Exception e_p_b)
		{
			e_p_b.printStackTrace();
		}
		
		if(obj_doc_bunty!=null)
		{
			
			Element Buntys=obj_doc_bunty.getDocumentElement();
					
				// Matches ipcamera elements at any depth below the root, in document order; the
				// root element itself is not included.
				NodeList obj_nod_list=Buntys.getElementsByTagName("ipcamera");
				
				if((obj_nod_list!=null)&&(obj_nod_list.getLength()>0))
				{
					
					String cameraname="";
					String vendor="";
					String model="";
					String url="";
					String jpegimageurl="";
					String username="";
					String password="";
					String channelnumber="";
					String camcodec="";
					String flipimage="";
					String usessl="";
					String sound="";
					String vibration="";
					
					
					
					// The loop index becomes the channel id passed to the engine, so the third
					// ipcamera gets the id "2".
					for (int i = 0 ; i < obj_nod_list.getLength(); i++){ 
					
					// A settings block missing from this camera leaves its values empty, not the previous camera's.
					cameraname=vendor=model=url=jpegimageurl=username=password=channelnumber=camcodec=flipimage=usessl=sound=vibration="";
						// getAttribute returns an empty string for an absent attribute, so a
						// missing status, country, state or location arrives as "".
						String status = ((Element)obj_nod_list.item(i)).getAttribute("status");
						String country = ((Element)obj_nod_list.item(i)).getAttribute("country");
						String state = ((Element)obj_nod_list.item(i)).getAttribute("state");
						String location = ((Element)obj_nod_list.item(i)).getAttribute("location");
					
						DebugLog.i("TAG", "status----->\t"+status+"\t"+country+"\t"+state+"\t"+location);
					
					Element E1 = (Element)obj_nod_list.item(i);
					NodeList N1 = E1.getElementsByTagName("mandatorysettings");
					// If a camera holds several elements of this name, each pass overwrites the
					// values and the last one wins; the other settings loops behave the same way.
					for (int k = 0; k < N1.getLength(); k++) { 
					
						cameraname= ((Element)N1.item(k)).getAttribute("name");
						vendor= ((Element)N1.item(k)).getAttribute("vendor");
						model= ((Element)N1.item(k)).getAttribute("model");
						
						DebugLog.i("TAG", "!!!!!!!!!!!!!!!!!!!!!!1\t"+cameraname+"\t"+vendor+"\t"+model);
					
					
					} 
					
					Element pubsettings = (Element)obj_nod_list.item(i);
					NodeList N2 = pubsettings.getElementsByTagName("publishsettings");
					for (int k = 0; k < N2.getLength(); k++) { 
					
					url = ((Element)N2.item(k)).getAttribute("url");
					jpegimageurl = ((Element)N2.item(k)).getAttribute("jpegimageurl");
					
					DebugLog.i("TAG", "!!!!!!!!!!!!!!!!!!!!!!1\t"+url+"\t");
					} 
					
					Element loginsettings = (Element)obj_nod_list.item(i);
					NodeList N3 = loginsettings.getElementsByTagName("loginsettings");
					for (int k = 0; k < N3.getLength(); k++) { 
					
					username = ((Element)N3.item(k)).getAttribute("username");
					password = ((Element)N3.item(k)).getAttribute("password");
					
					

					} 
					
					Element advancedsettings = (Element)obj_nod_list.item(i);
					NodeList N4 = advancedsettings.getElementsByTagName("advancedsettings");
					for (int k = 0; k < N4.getLength(); k++) { 
					
					channelnumber = ((Element)N4.item(k)).getAttribute("channelnumber");
					camcodec = ((Element)N4.item(k)).getAttribute("camcodec");
					flipimage = ((Element)N4.item(k)).getAttribute("flipimage");
					usessl = ((Element)N4.item(k)).getAttribute("usessl");
					
					DebugLog.i("TAG", "!!!!!!!!!!!!!!!!!!!!!!1\t"+channelnumber+"\t"+camcodec+"\t"+flipimage+"\t"+usessl);
					} 
					 
					
					Element motionsettings = (Element)obj_nod_list.item(i);
					NodeList N5 = motionsettings.getElementsByTagName("motionsettings");
					for (int k = 0; k < N5.getLength(); k++) { 
					
					sound = ((Element)N5.item(k)).getAttribute("sound");
					vibration = ((Element)N5.item(k)).getAttribute("vibration");

					} 
					
					
					
					// Importing adds every parsed camera to favourites with an empty id, status
					// NOTCHECKED, its user name and password (in the columns the favourites list reads
					// them from) and empty strings for the other fields; a camera whose url is
					// already stored has its name and status updated instead.
					if(UniversalDisplay.flagforimport==true)
					{
					// Opens the shared database on the first imported camera, using the static
					// context.
					if (MyMediaEngine.obj_DB_ArijaRadio == null) {
						MyMediaEngine.open_CompleteDB(context);
					}
					// If opening still left it null, the camera is not stored as a favourite but
					// is still added to the engine below.
					if (MyMediaEngine.obj_DB_ArijaRadio != null) {
						String Channel_Type_UA="";
					DebugLog.i("GOING", "TO FAVOURITE THE CHANNEL"+cameraname+"\t"+country+"\t"+url);	
						MyMediaEngine.obj_DB_ArijaRadio
								.add_ChannelToFavourite("","NOTCHECKED",cameraname,country,state,"","",Channel_Type_UA,url,username,
										password,Channel_Type_UA,Channel_Type_UA,Channel_Type_UA,Channel_Type_UA,Channel_Type_UA,Channel_Type_UA,Channel_Type_UA);
						
						
						DebugLog.i("::::::::::::::::::::::::::::>>>", "Added the Channel to Favourites");
						
					}
					}
					
					
					// Runs for every camera whether or not it was imported, using only this
					// camera's values.
					chEngne.addChanneldata(""+i, status,cameraname,country,state,location,vendor,model, url,jpegimageurl,username,password,channelnumber,camcodec,flipimage,usessl,sound,vibration);
					
					}
			}
		
	}

}
}
