// Stand-in for the IP cameras (a device): MJPEG over HTTP on a plain ServerSocket, one JPEG made per frame,
// and Axis' param.cgi; every path under PRIVATE asks for Basic authentication with USER and PASSWORD.
package stub;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class CameraServer {

	public static final String USER = "admin";
	public static final String PASSWORD = "secret";
	/** The protected camera: http://127.0.0.1:{camera}/private/... */
	public static final String PRIVATE = "/private";
	public static final String BOUNDARY = "myboundary";
	/** Streams being sent now, and the request lines received (for the tests to see the camera's side). */
	public static final AtomicInteger STREAMS = new AtomicInteger();
	public static final StringBuffer REQUESTS = new StringBuffer();

	public static int start() throws IOException {
		System.setProperty("java.awt.headless", "true");
		final ServerSocket server = new ServerSocket(0);
		daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket client = server.accept();
						daemon(new Runnable() {
							public void run() {
								serve(client);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		return server.getLocalPort();
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r, "camera");
		t.setDaemon(true);
		t.start();
	}

	static void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			String[] lines = readHeader(in).split("\r\n");
			String[] request = lines[0].split(" ");
			REQUESTS.append(lines[0]).append('\n');
			String auth = "";
			for (String line : lines) {
				if (line.toLowerCase().startsWith("authorization:")) {
					auth = line.substring(14).trim();
				}
			}
			String target = request.length > 1 ? request[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			String query = q < 0 ? "" : target.substring(q + 1);
			String basic = "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes("ISO-8859-1"));
			String lower = path.toLowerCase();
			if (path.startsWith(PRIVATE) && !auth.equals(basic)) {
				reply(out, "401 Unauthorized", "text/html", "WWW-Authenticate: Basic realm=\"camera\"\r\n",
						"<HTML><HEAD><TITLE>401 Unauthorized</TITLE></HEAD>\r\n<BODY><H1>401 Unauthorized</H1></BODY></HTML>\r\n");
			} else if (lower.endsWith("/param.cgi")) {
				reply(out, "200 OK", "text/plain", "", "root.Properties.API.HTTP.Version=3\r\n"
						+ "root.Properties.Image.Format=jpeg,mjpeg\r\n"
						+ "root.Properties.Image.Resolution=640x480,320x240,176x144\r\n");
			} else if (lower.contains("mjpg") || lower.contains("jpeg") || lower.contains("jpg")
					|| lower.contains("video") || lower.endsWith(".cgi")) {
				stream(out, query, path.startsWith(PRIVATE));
			} else {
				reply(out, "404 Not Found", "text/html", "", "<HTML><BODY>404 Not Found</BODY></HTML>\r\n");
			}
		} catch (Exception e) {
			// the viewer went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	static String readHeader(InputStream in) throws IOException {
		StringBuilder header = new StringBuilder();
		int c;
		while (!header.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
			header.append((char) c);
		}
		return header.toString();
	}

	static void reply(OutputStream out, String status, String type, String headers, String body) throws IOException {
		byte[] data = body.getBytes("ISO-8859-1");
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\n" + headers + "Content-Length: "
				+ data.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(data);
		out.flush();
	}

	/** Sends frames until the viewer closes the connection. */
	static void stream(OutputStream out, String query, boolean secured) throws Exception {
		int camera = 1;
		int width = 320;
		int height = 240;
		for (String param : query.split("&")) {
			String p = param.replace("amp;", "").toLowerCase();
			if (p.startsWith("camera=")) {
				camera = Integer.parseInt(p.substring(7).trim());
			} else if (p.startsWith("resolution=") && p.indexOf('x') > 11) {
				width = Math.max(160, Math.min(640, Integer.parseInt(p.substring(11, p.indexOf('x')))));
				height = Math.max(120, Math.min(480, Integer.parseInt(p.substring(p.indexOf('x') + 1))));
			}
		}
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY
				+ "\r\n\r\n").getBytes("ISO-8859-1"));
		STREAMS.incrementAndGet();
		try {
			for (int frame = 0;; frame++) {
				byte[] jpeg = frame(colour(camera, secured), width, height, frame);
				out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
						+ "\r\n\r\n").getBytes("ISO-8859-1"));
				out.write(jpeg);
				out.write("\r\n".getBytes("ISO-8859-1"));
				out.flush();
				Thread.sleep(100);
			}
		} finally {
			STREAMS.decrementAndGet();
		}
	}

	/** Each camera's own colour: camera 1 red, 2 green, 3 blue, 4 yellow, 5 cyan, 6 magenta; the protected one's are paler. */
	public static Color colour(int camera, boolean secured) {
		float[] hues = { 0f, 1 / 3f, 2 / 3f, 1 / 6f, 1 / 2f, 5 / 6f };
		return Color.getHSBColor(hues[Math.floorMod(camera - 1, 6)], secured ? 0.4f : 1f, 0.9f);
	}

	/** A picture in the camera's colour with a bar that moves and the frame number as squares. */
	static byte[] frame(Color colour, int width, int height, int frame) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new GradientPaint(0, 0, colour, width, height, colour.darker()));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		g.fillRect(frame * 8 % width, height / 4, width / 10, height / 2);
		int cell = Math.max(2, width / 20);
		for (int bit = 0; bit < 16; bit++) {
			g.setColor((frame >> bit & 1) == 1 ? Color.WHITE : Color.BLACK);
			g.fillRect(bit * cell, height - cell, cell, cell);
		}
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpeg", jpeg);
		return jpeg.toByteArray();
	}
}
