/*
 * Looks for cameras on the local network. For each mDNS service type except the last one it lists
 * the services, builds one property map per service and records the service names.
 * DataStore.processFlag is set only once every type has been listed without an IOException. The
 * JmDNS instance is closed whatever happens. Then SSDP.sendDiscover is called and a thread starts
 * that calls SSDP.ReceiveDiscover in an endless loop.
 */
package com.solretra.android.dns;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.elrelix.android.social.utils.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class JmdnsMediator {

	private static final String TAG = "JmdnsMediator";
	static JmDNS jmdns;
	/**
	 * The loop stops at length-1, so the final "SSDP" entry is never queried through mDNS.
	 */
	static String[] ServTypes = {"_amba-cam","_axis-video","_lsys-camera","_cctv","_psia","_indigo-dvr","SSDP"};
	public static WifiManager.MulticastLock lock;
	
	/**
	 * Rows line up with ServTypes by index; the row for the last type stays null.
	 */
	static String[][] sersub= new String[ServTypes.length][];
	List<Map<String,String>> ServiceInformation;
	List<String> serviceList;
	static List<String> ServTypeVect=new ArrayList<String>();
	static List<List<String>> ServSubVect=new ArrayList<List<String>>();
	 List< List<Map<String, String>> > MainVect=new ArrayList<List<Map<String, String>>>();
	/**
	 * Replaced on each loadData call, with one array per queried type in ServTypes order.
	 */
	public static List<Map<String, String>[]> ServTypeVecthelp;


	public void loadData() {
		try{

			jmdns = JmDNS.create();
			ServTypeVecthelp=new ArrayList< Map<String,String>[] >();
			for (int j = 0; j < ServTypes.length-1; j++) {
				{
					// For example, the second type queries "_axis-video._tcp.local.".
					ServiceInfo[] infos = jmdns.list(ServTypes[j]+"._tcp.local.");
					Log.i("SErVICES WITH TYPE '"," "+ServTypes[j] +"' length====!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + infos.length);
					
					// A slot stays null if building that service's map throws.
					Map<String,String> []myMap=new Map[infos.length];
					
					sersub[j]= new String[infos.length];
					for (int i = 0; i < infos.length; i++) {
						Log.i(TAG, "in Infos and length=="+infos.length+"i  value"+i +"J value =="+j+"  Value  =="+infos[i].getName());
						try
						{
							Map<String,String> ServInfo=new HashMap<String, String>();
							// The fixed keys go in first; a TXT property with the same name
							// overwrites them.
							ServInfo.put("Url", infos[i].getURL());
							ServInfo.put("Port", ""+infos[i].getPort());
							ServInfo.put("Name", infos[i].getName());
							ServInfo.put("Server", infos[i].getServer());

							Enumeration<String> e = infos[i].getPropertyNames();
							
							while (e.hasMoreElements()) 
							{
								String name = e.nextElement();  
								ServInfo.put(name, infos[i].getPropertyString(name));
								DebugLog.i("TAG",name+"========="+infos[i].getPropertyString(name));
							}  
							myMap[i]=ServInfo;

							sersub[j][i]= infos[i].getName();

						}catch (Exception exc) {
							exc.printStackTrace();
						}

					}
					DebugLog.i("TAG","==================================================================");
					if(ServTypeVecthelp!=null){
						ServTypeVecthelp.add(myMap);
					}
				}
			}
			// Skipped if JmDNS.create or any list call throws IOException.
			DataStore.processFlag=true;   			
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (JmdnsMediator.jmdns != null) {
					try {
						JmdnsMediator.jmdns.close();
					} catch (IOException e3) {}
				}
		}	
		
		
		// SSDP discovery runs even when the mDNS step failed.
		try {
			SSDP.sendDiscover();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		Runnable ssdpReceiver=new Runnable() {
			
			@Override
			public void run() {
				// This loop never exits, so every loadData call leaves one more receiver thread
				// running.
				while(true){
				Log.i("hai","{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{");
				SSDP.ReceiveDiscover();
				}
				
			}
		};
		new Thread(ssdpReceiver).start();

	}	
}
