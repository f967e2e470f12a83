/*
 * Tests CameraParser.main, which reads a camera XML list from a file path or an http URL into the
 * ChannelEngine singleton. Each camera, including one nested in a group element, becomes a
 * Hashtable of its attributes under cam* keys, with its index as camid. Missing attributes come
 * back as empty strings, and a second parse replaces the earlier entries instead of adding to
 * them.
 */
package com.solretra.android.mlivecams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class CameraParserTest {

	/**
	 * Two cameras: one with every settings element and an &amp; in its URL, and one inside a group
	 * element with only a name and a URL.
	 */
	static final String XML = "<?xml version='1.0' encoding='utf-8'?><ipcameras>"
			+ "<ipcamera status=\"checked\" country=\"India\" state=\"AP\" location=\"Hyderabad\">"
			+ "<mandatorysettings name=\"Gate\" vendor=\"Axis\" model=\"M1011\"/>"
			+ "<publishsettings url=\"http://cam:8080/axis-cgi/mjpg/video.cgi?camera=1&amp;resolution=320x240\" jpegimageurl=\"j\"/>"
			+ "<loginsettings username=\"admin\" password=\"secret\"/>"
			+ "<advancedsettings channelnumber=\"1\" camcodec=\"mjpeg\" flipimage=\"false\" usessl=\"false\"/>"
			+ "<motionsettings sound=\"no\" vibration=\"no\"/></ipcamera>"
			+ "<group><ipcamera status=\"\"><mandatorysettings name=\"Yard\"/><publishsettings url=\"http://cam/2\"/>"
			+ "</ipcamera></group></ipcameras>";

	/** A camera file, then the same list from a URL, fills the channel engine, replacing what it held. */
	@Test
	public void parsesAFileOrAUrlIntoTheChannelEngine() throws Exception {
		File file = File.createTempFile("cameras", ".xml");
		FileWriter w = new FileWriter(file);
		w.write(XML);
		w.close();
		// The file is deleted right after main returns, so main must have read it completely.
		CameraParser.main(file.getPath());
		file.delete();
		ChannelEngine engine = ChannelEngine.getChObj();
		assertEquals(2, engine.getChannelSize());
		Hashtable<String, String> gate = engine.getChannelData(0);
		// camid is the index as text, and the &amp; entity comes out as a plain &.
		assertEquals("0|checked|Gate|India|AP|Hyderabad|Axis|M1011|http://cam:8080/axis-cgi/mjpg/video.cgi?camera=1&resolution=320x240|j|admin|secret",
				String.join("|", gate.get("camid"), gate.get("camstatus"), gate.get("camname"), gate.get("camcountry"),
						gate.get("camstate"), gate.get("camlocation"), gate.get("camvendor"), gate.get("cammodel"),
						gate.get("camUrl"), gate.get("camjpegurl"), gate.get("camusername"), gate.get("campassword")));
		Hashtable<String, String> yard = engine.getChannelData(1);
		assertEquals("Yard|||", String.join("|", yard.get("camname"), yard.get("camvendor"), yard.get("camusername"), yard.get("campassword")));
		// An index past the end gives null rather than an exception.
		assertNull(engine.getChannelData(2));

		// A JDK HttpServer on a free local port serves the same XML with the name changed, so the
		// second parse can be told from the first.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] body = XML.replace("Gate", "Gate 2").getBytes("UTF-8");
				// The length sent is the byte count of the UTF-8 body.
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		CameraParser.main("http://127.0.0.1:" + server.getAddress().getPort() + "/cameras.xml");
		server.stop(0);
		// Still two channels: the parse of the URL replaced the file's entries.
		assertEquals(2, engine.getChannelSize());
		assertEquals("Gate 2", engine.getChannelData(0).get("camname"));
	}
}
