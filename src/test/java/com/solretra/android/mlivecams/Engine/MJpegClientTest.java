/*
 * Tests MJpegClient against the local camera server and against small raw-socket servers built
 * here that send fixed MJPEG answers. In URL-check mode DoProcess returns 22 for a reachable MJPEG
 * stream with valid credentials. In streaming mode it hands each frame to the ImageReceiver,
 * returns 1 after stop(), and returns a negative code when the stream ends or is reset. run calls
 * DoProcess on its own thread with a 10 s limit so that a hang fails the test, and connections
 * counts the sockets the client has not closed yet.
 */
package com.solretra.android.mlivecams.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CameraServer;
import stub.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MJpegClientTest {

	private String base;

	@Before
	public void setUp() throws Exception {
		stub.Settings.apply();
		base = "http://127.0.0.1:" + StubServers.PORTS.get("camera");
	}

	/**
	 * A client in URL-check mode; the returned code is DoProcess's verdict, where 22 means
	 * accepted.
	 */
	private int check(String url, String user, String password) {
		MJpegClient c = new MJpegClient();
		c.SetMJPEGStreamIPCamUrl(url);
		c.setUsername(user);
		c.setPassword(password);
		c.setFlagForAddUrlCheck(true);
		return c.DoProcess();
	}

	/** A camera on this machine: each request gets the answer, then the connection ends (a reset after a pause, if asked). */
	private String camera(final byte[] answer, final boolean reset) throws IOException {
		// Port 0 picks a free port; each accepted connection is served on its own daemon thread,
		// and the accept loop ends once accept throws.
		final ServerSocket server = new ServerSocket(0);
		daemon(() -> {
			while (true) {
				try {
					final Socket s = server.accept();
					connections.incrementAndGet();
					daemon(() -> {
						try {
							InputStream in = s.getInputStream();
							// Reads until four CR or LF bytes in a row, the blank line that ends
							// the request headers; any other byte resets the count, and end of
							// stream also stops the loop.
							for (int c, n = 0; n < 4 && (c = in.read()) >= 0; n = c == '\r' || c == '\n' ? n + 1 : 0) {
							}
							s.getOutputStream().write(answer);
							// For a reset, the pause lets the client read what was sent, then
							// linger 0 makes close send a TCP RST rather than a normal FIN.
							if (reset) {
								Thread.sleep(300);
								s.setSoLinger(true, 0);
							} else {
								// Otherwise the output is half-closed so the client sees end of
								// stream, and the input is drained until the client closes, so the
								// counter drops only when the client lets go.
								s.shutdownOutput();
								while (in.read() >= 0) {
								}
							}
							s.close();
						} catch (Exception e) {
						} finally {
							// Decremented whatever happened, so connections counts only sockets
							// still being served.
							connections.decrementAndGet();
						}
					});
				} catch (IOException e) {
					return;
				}
			}
		});
		return "http://127.0.0.1:" + server.getLocalPort() + "/mjpg/video.mjpg";
	}

	/** The test cameras' connections that the client has not closed yet. */
	private final AtomicInteger connections = new AtomicInteger();

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** A 200-byte "JPEG" (SOI, n, EOI). */
	private static byte[] frame(int n) {
		// Bytes 0-1 are the JPEG start marker FF D8 and bytes 198-199 the end marker FF D9; the
		// fill value n makes each frame distinct.
		byte[] f = new byte[200];
		Arrays.fill(f, (byte) n);
		f[0] = (byte) 0xFF;
		f[1] = (byte) 0xD8;
		f[198] = (byte) 0xFF;
		f[199] = (byte) 0xD9;
		return f;
	}

	/** An MJPEG answer with frames 1..n, and then, if cut, 300 bytes of a 1000-byte frame. */
	private static byte[] answer(int n, boolean cut) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=myboundary\r\n\r\n".getBytes());
		// With cut, one extra part i = n+1 declares Content-Length 1000 but carries only its first
		// 300 bytes, e.g. answer(0, true) is the header plus one truncated part.
		for (int i = 1; i <= n + (cut ? 1 : 0); i++) {
			int length = i > n ? 1000 : 200;
			out.write(("--myboundary\r\nContent-Type: image/jpeg\r\nContent-Length: " + length + "\r\n\r\n").getBytes());
			out.write(i > n ? Arrays.copyOf(frame(i), 300) : frame(i));
			out.write("\r\n".getBytes());
		}
		return out.toByteArray();
	}

	private static List<byte[]> receive(MJpegClient c) {
		final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
		c.setImageReceiverlistener(new ImageReceiver() {
			public void handleImage(byte[] data, int start, int len, String mime, String url) {
				frames.add(Arrays.copyOfRange(data, start, start + len));
			}
		});
		return frames;
	}

	private static final int HUNG = Integer.MIN_VALUE;

	/** DoProcess on a thread of its own; HUNG when it has not ended within 10 s. */
	private static int run(final MJpegClient c) throws InterruptedException {
		// The one-element array lets the lambda write the result; it stays HUNG if DoProcess has
		// not returned within the join, and stop() follows in both cases.
		final int[] result = { HUNG };
		Thread t = new Thread(() -> result[0] = c.DoProcess());
		t.setDaemon(true);
		t.start();
		t.join(10000);
		c.stop();
		return result[0];
	}

	@Test
	public void urlCheckAnswers22OnlyForAnMjpegCameraWithItsCredentials() throws Exception {
		MJpegClient open = new MJpegClient();
		open.SetMJPEGStreamIPCamUrl(base + "/mjpg/video.mjpg?resolution=176x144");
		open.setFlagForAddUrlCheck(true);
		// The open camera path is accepted without credentials.
		assertEquals(22, open.DoProcess());
		String secured = base + CameraServer.PRIVATE + "/axis-cgi/mjpg/video.cgi?resolution=320x240";
		assertEquals(22, check(secured, CameraServer.USER, CameraServer.PASSWORD));
		assertFalse(22 == check(secured, CameraServer.USER, "wrong"));
		assertFalse(22 == check(secured, "", ""));
		assertFalse(22 == check(base + "/index.html", "", ""));
		// A connection to port 1 on the local machine is expected to fail, and the check returns
		// -110.
		assertEquals(-110, check("http://127.0.0.1:1/mjpg/video.mjpg", "", ""));
		// A URL without a scheme gives null.
		assertNull(MjpegInputStream.read("127.0.0.1/mjpg/video.mjpg", "", ""));

		assertEquals(22, check(camera(answer(6, false), false), "", ""));
		// Waits up to 2 s for the server threads to see the client close.
		for (int i = 0; i < 100 && connections.get() > 0; i++) {
			Thread.sleep(20);
		}
		assertEquals("the check closes its connections to the camera", 0, connections.get());
	}

	/** A stream that ends: each frame reaches the receiver whole and in order, then DoProcess ends with an error. */
	@Test
	public void aStreamThatEndsGivesEveryFrameThenAnError() throws Exception {
		MJpegClient c = new MJpegClient();
		c.SetMJPEGStreamIPCamUrl(camera(answer(6, false), false));
		List<byte[]> frames = receive(c);
		int result = run(c);
		// Below zero and not HUNG: DoProcess returned an error rather than blocking.
		assertTrue("DoProcess ends with an error: " + result, result != HUNG && result < 0);
		for (int i = 0; i < 6; i++) {
			assertArrayEquals(frame(i + 1), frames.get(i));
		}
		for (byte[] frame : frames) {
			// Every frame handed over is exactly 200 bytes, so no boundary or header text is
			// included.
			assertEquals(200, frame.length);
		}
	}

	@Test
	public void aConnectionResetInAFrameEndsDoProcessWithAnError() throws Exception {
		MJpegClient c = new MJpegClient();
		c.SetMJPEGStreamIPCamUrl(camera(answer(0, true), true));
		List<byte[]> frames = receive(c);
		int result = run(c);
		assertTrue("DoProcess ends with an error: " + result, result != HUNG && result < 0);
		// The truncated frame is never delivered.
		assertEquals(0, frames.size());
	}

	/** Frames reach the receiver whole (real JPEGs of the camera's size), each a new picture, until stop(). */
	@Test
	public void streamHandsEachFrameToTheReceiverUntilStopped() throws Exception {
		// The same checks for an unprotected Axis path and a protected generic path, both at
		// 352x240.
		for (String path : new String[] { "/axis-cgi/mjpg/video.cgi?camera=3&resolution=352x240",
				CameraServer.PRIVATE + "/mjpg/video.mjpg?resolution=352x240" }) {
			final MJpegClient c = new MJpegClient();
			final List<byte[]> frames = new ArrayList<byte[]>();
			c.SetMJPEGStreamIPCamUrl(base + path);
			c.setUsername(CameraServer.USER);
			c.setPassword(CameraServer.PASSWORD);
			c.setImageReceiverlistener(new ImageReceiver() {
				public void handleImage(byte[] data, int start, int len, String mime, String url) {
					synchronized (frames) {
						frames.add(Arrays.copyOfRange(data, start, start + len));
						// stop() is called from inside the receiver after the third frame;
						// DoProcess then returns 1.
						if (frames.size() == 3) {
							c.stop();
						}
					}
				}
			});
			// STREAMS counts the camera server's open streams; the count is taken first so that
			// the end of this stream after stop() can be checked.
			int streams = CameraServer.STREAMS.get();
			assertEquals(1, c.DoProcess());
			for (byte[] frame : frames) {
				assertEquals(352, ImageIO.read(new ByteArrayInputStream(frame)).getWidth());
			}
			// Consecutive frames differ, so the camera's picture changes from one frame to the
			// next.
			assertFalse(Arrays.equals(frames.get(1), frames.get(2)));
			for (int i = 0; i < 50 && CameraServer.STREAMS.get() > streams; i++) {
				Thread.sleep(20);
			}
			assertTrue("the camera's streams end", CameraServer.STREAMS.get() <= streams);
		}
	}

	@Test
	public void simpleLinkTesterAsksItsCamera() throws Exception {
		// Only the constructor runs here; the test waits up to 2 s for its request to appear in
		// the camera server's REQUESTS log.
		new com.elrelix.android.social.Test.simpleLinkTester();
		String asked = "GET /axis-cgi/mjpg/video.cgi?camera=2&resolution=352x240 HTTP/1.1";
		for (int i = 0; i < 100 && !CameraServer.REQUESTS.toString().contains(asked); i++) {
			Thread.sleep(20);
		}
		assertTrue(CameraServer.REQUESTS.toString().contains(asked));
	}
}
