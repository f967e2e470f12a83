package com.solretra.android.dns;

import com.elrelix.android.social.utils.DebugLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SSDP (UPnP) discovery: sendDiscover sends an M-SEARCH to the SSDP multicast group, and each call of
 * ReceiveDiscover waits for one answer and keeps it as an entry of JmdnsMediator's last group ("SSDP"),
 * with the answer's headers as keys (USN, LOCATION, SERVER, NTS, ...).
 */
public class SSDP {

	private static final String TAG = "SSDP";
	static String SSDP_HOST = "239.255.255.250";
	static int SSDP_PORT = 1900;
	static DatagramSocket socket;
	static List<Map<String, String>> devices = new ArrayList<Map<String, String>>();

	/** Forgets the last answers and asks every device on the LAN to answer. */
	static void sendDiscover() throws IOException {
		synchronized (SSDP.class) {
			JmdnsMediator.sersub[JmdnsMediator.ServTypes.length - 1] = null;
			devices.clear();
			publish();
			if (socket == null) {
				socket = new DatagramSocket();
			}
		}
		String search = "M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_HOST + ":" + SSDP_PORT
				+ "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: ssdp:all\r\n\r\n";
		byte[] data = search.getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SSDP_HOST), SSDP_PORT));
		DebugLog.i(TAG, "M-SEARCH sent");
	}

	/** Waits for one answer to the search and adds (or renews) its device. */
	static void ReceiveDiscover() {
		try {
			if (socket == null) {
				// sendDiscover could not open its socket: nothing can answer
				Thread.sleep(1000);
				return;
			}
			DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
			socket.receive(packet);
			String[] lines = new String(packet.getData(), 0, packet.getLength(), "UTF-8").split("\r?\n");
			if (!lines[0].matches("HTTP/1\\.[01] 200.*") && !lines[0].startsWith("NOTIFY")) {
				return;
			}
			Map<String, String> device = new HashMap<String, String>();
			for (String line : lines) {
				int colon = line.indexOf(':');
				if (colon > 0 && !line.startsWith("HTTP/")) {
					device.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
				}
			}
			if (device.get("USN") == null) {
				return;
			}
			// An answer to a search comes from a device that is up.
			if (device.get("NTS") == null) {
				device.put("NTS", "ssdp:alive");
			}
			// CreditCheckActivity reads every entry's "Name" and "Url": the USN and the address of LOCATION.
			device.put("Name", device.get("USN"));
			try {
				URL location = new URL(device.get("LOCATION"));
				device.put("Url", location.getProtocol() + "://" + location.getAuthority());
			} catch (Exception e) {
				DebugLog.i(TAG, "no LOCATION URL: " + device.get("LOCATION"));
			}
			synchronized (SSDP.class) {
				for (int i = 0; i < devices.size(); i++) {
					if (devices.get(i).get("USN").equals(device.get("USN"))) {
						devices.remove(i);
					}
				}
				devices.add(device);
				publish();
			}
			DebugLog.i(TAG, "device " + device);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/** Puts the devices at the SSDP group's index of ServTypeVecthelp, then their names in sersub. */
	@SuppressWarnings("unchecked")
	private static void publish() {
		int group = JmdnsMediator.ServTypes.length - 1;
		if (JmdnsMediator.ServTypeVecthelp == null) {
			JmdnsMediator.ServTypeVecthelp = new ArrayList<Map<String, String>[]>();
		}
		while (JmdnsMediator.ServTypeVecthelp.size() < group) {
			JmdnsMediator.ServTypeVecthelp.add(new Map[0]);
		}
		Map<String, String>[] found = devices.toArray(new Map[devices.size()]);
		if (JmdnsMediator.ServTypeVecthelp.size() > group) {
			JmdnsMediator.ServTypeVecthelp.set(group, found);
		} else {
			JmdnsMediator.ServTypeVecthelp.add(found);
		}
		String[] names = new String[found.length];
		for (int i = 0; i < found.length; i++) {
			names[i] = found[i].get("USN");
		}
		JmdnsMediator.sersub[group] = names;
	}
}
