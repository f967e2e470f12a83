// Stand-in for an internet radio station (SHOUTcast/Icecast-like): serves a playlist (.pls and .m3u)
// and a live MP3-like stream it makes itself, with ICY headers and, when asked for, a metadata block
// after every METAINT audio bytes; the song title changes every SONG_BLOCKS blocks.
package stub;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class RadioServer {

	/** The stream's bit rate (kbps), and so its bytes per second. */
	public static final int KBPS = 32, BYTES_PER_SECOND = KBPS * 1000 / 8;
	/** Audio bytes between two metadata blocks (one second), and blocks per song. */
	public static final int METAINT = BYTES_PER_SECOND, SONG_BLOCKS = 3;
	/** Audio sent at once on connecting (as stations do to fill a player's buffer), in seconds. */
	private static final int BURST_SECONDS = 10;

	/** The title played in that block of audio (counted from 0). */
	public static String title(int block) {
		return "Stand-in Radio - Song " + (block / SONG_BLOCKS + 1);
	}

	public static int start() throws IOException {
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("RadioServer") {
			public void run() {
				while (true) {
					try {
						final Socket client = server.accept();
						Thread one = new Thread("RadioServer client") {
							public void run() {
								serve(client);
							}
						};
						one.setDaemon(true);
						one.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	private static void serve(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
			String[] request = String.valueOf(in.readLine()).split(" ");
			String host = "", line;
			boolean metadata = false;
			while ((line = in.readLine()) != null && !line.isEmpty()) {
				String name = line.substring(0, Math.max(line.indexOf(':'), 0)).trim();
				String value = line.substring(line.indexOf(':') + 1).trim();
				if (name.equalsIgnoreCase("Host")) {
					host = value;
				} else if (name.equalsIgnoreCase("Icy-MetaData")) {
					metadata = value.equals("1");
				}
			}
			OutputStream out = client.getOutputStream();
			String path = request.length > 1 ? request[1] : "";
			String stream = "http://" + host + "/stream";
			if (path.equals("/station.pls")) {
				answer(out, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + stream
						+ "\nTitle1=Stand-in Radio\nLength1=-1\nVersion=2\n");
			} else if (path.equals("/station.m3u")) {
				answer(out, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1,Stand-in Radio\n" + stream + "\n");
			} else if (path.equals("/stream")) {
				stream(out, metadata);
			} else {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
			}
		} catch (IOException | InterruptedException e) {
			// the listener went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private static void answer(OutputStream out, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length + "\r\n\r\n")
				.getBytes("ISO-8859-1"));
		out.write(bytes);
		out.flush();
	}

	/** Sends audio until the listener goes: the burst at once, then a tenth of a second every 100 ms. */
	private static void stream(OutputStream socket, boolean metadata) throws IOException, InterruptedException {
		OutputStream out = new BufferedOutputStream(socket);
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-name: Stand-in Radio\r\nicy-br: " + KBPS
				+ (metadata ? "\r\nicy-metaint: " + METAINT : "") + "\r\n\r\n").getBytes("ISO-8859-1"));
		byte[] frame = mp3Frame();
		long sent = 0;
		String lastTitle = null;
		while (true) {
			int size = sent < BURST_SECONDS * BYTES_PER_SECOND ? METAINT : BYTES_PER_SECOND / 10;
			for (int i = 0; i < size; i++, sent++) {
				out.write(frame[(int) (sent % frame.length)]);
				if (metadata && (sent + 1) % METAINT == 0) {
					String title = title((int) ((sent + 1) / METAINT));
					out.write(metadataBlock(title.equals(lastTitle) ? "" : "StreamTitle='" + title + "';"));
					lastTitle = title;
				}
			}
			out.flush();
			if (sent > BURST_SECONDS * BYTES_PER_SECOND) {
				Thread.sleep(100);
			}
		}
	}

	/** One silent MPEG-1 Layer III frame (mono, 44.1 kHz, KBPS): the header, then zeros. */
	private static byte[] mp3Frame() {
		byte[] frame = new byte[144 * KBPS * 1000 / 44100];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x10; // bit rate index 1 (32 kbps), 44.1 kHz, no padding
		frame[3] = (byte) 0xC0; // mono
		return frame;
	}

	/** A length byte (in 16-byte units) and the text padded with zeros; "" gives the empty block. */
	private static byte[] metadataBlock(String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		byte[] block = new byte[1 + (bytes.length + 15) / 16 * 16];
		block[0] = (byte) ((bytes.length + 15) / 16);
		System.arraycopy(bytes, 0, block, 1, bytes.length);
		return block;
	}
}
