// Stand-in for the camera as LAN discovery sees it: announces the camera stand-in's protected camera over
// mDNS (jmdns, an _axis-video._tcp service) and answers SSDP's M-SEARCH (239.255.255.250:1900) as one device.
package stub;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public final class LanDevices {

	public static final String TYPE = "_axis-video._tcp.local.";
	public static final String NAME = "Camera stand-in";
	public static final String SSDP_HOST = "239.255.255.250";
	public static final int SSDP_PORT = 1900;

	static JmDNS jmdns;

	/** Announces the camera stand-in (started before, as "camera") and answers searches; returns the SSDP port. */
	public static int start() throws Exception {
		final int camera = StubServers.PORTS.get("camera");
		Map<String, String> txt = new HashMap<String, String>();
		txt.put("macaddress", "02000000" + String.format("%04X", camera));
		// The protected camera: the service's URL is http://<address>:<port>/private
		txt.put("path", CameraServer.PRIVATE);
		// The same choice of interface as the app's JmDNS.create(), so that the two hear each other.
		jmdns = JmDNS.create();
		jmdns.registerService(ServiceInfo.create(TYPE, NAME, camera, 0, 0, txt));
		final MulticastSocket ssdp = new MulticastSocket(SSDP_PORT);
		ssdp.joinGroup(InetAddress.getByName(SSDP_HOST));
		Thread answer = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						DatagramPacket search = new DatagramPacket(new byte[2048], 2048);
						ssdp.receive(search);
						if (new String(search.getData(), 0, search.getLength(), "UTF-8").startsWith("M-SEARCH")) {
							DatagramSocket out = new DatagramSocket();
							out.connect(search.getSocketAddress());
							String host = out.getLocalAddress().getHostAddress();
							host = host.contains(":") ? "[" + host + "]" : host;
							String reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
									+ "LOCATION: http://" + host + ":" + camera + "/\r\n"
									+ "SERVER: Linux/4.0 UPnP/1.0 camera-stand-in/1.0\r\nST: upnp:rootdevice\r\n"
									+ "USN: uuid:camera-stand-in-" + camera + "::upnp:rootdevice\r\n\r\n";
							byte[] data = reply.getBytes("UTF-8");
							out.send(new DatagramPacket(data, data.length));
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, "ssdp-stand-in");
		answer.setDaemon(true);
		answer.start();
		return SSDP_PORT;
	}
}
