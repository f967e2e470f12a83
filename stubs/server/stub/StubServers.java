// Starts the stand-in servers of stubs/ (outside servers and devices that can't be had here) on this
// machine, once per process, each on a free port, for the start and the tests.
package stub;

import java.util.HashMap;
import java.util.Map;

public final class StubServers {

	/** The port of each stand-in by its name; settings write an address as http://127.0.0.1:{name}/... */
	public static final Map<String, Integer> PORTS = new HashMap<String, Integer>();

	public static synchronized void startAll() throws Exception {
		if (!PORTS.isEmpty()) {
			return;
		}
		PORTS.put("camera", CameraServer.start());
		PORTS.put("ssdp", LanDevices.start());
		PORTS.put("radio", RadioServer.start());
		PORTS.put("feedback", FeedbackServer.start());
		PORTS.put("products", ProductSearchServer.start());
		PORTS.put("social", SocialServer.start());
		PORTS.put("lists", CameraListServer.start());
	}

	/** Puts each stand-in's port in place of its {name}. */
	public static String resolve(String text) {
		for (Map.Entry<String, Integer> port : PORTS.entrySet()) {
			text = text.replace("{" + port.getKey() + "}", String.valueOf(port.getValue()));
		}
		return text;
	}
}
