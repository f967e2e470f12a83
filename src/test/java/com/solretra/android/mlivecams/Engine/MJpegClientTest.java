package com.solretra.android.mlivecams.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

	private int check(String url, String user, String password) {
		MJpegClient c = new MJpegClient();
		c.SetMJPEGStreamIPCamUrl(url);
		c.setUsername(user);
		c.setPassword(password);
		c.setFlagForAddUrlCheck(true);
		return c.DoProcess();
	}

	@Test
	public void urlCheckAnswers22OnlyForAnMjpegCameraWithItsCredentials() {
		MJpegClient open = new MJpegClient();
		open.SetMJPEGStreamIPCamUrl(base + "/mjpg/video.mjpg?resolution=176x144");
		open.setFlagForAddUrlCheck(true);
		assertEquals(22, open.DoProcess());
		String secured = base + CameraServer.PRIVATE + "/axis-cgi/mjpg/video.cgi?resolution=320x240";
		assertEquals(22, check(secured, CameraServer.USER, CameraServer.PASSWORD));
		assertFalse(22 == check(secured, CameraServer.USER, "wrong"));
		assertFalse(22 == check(secured, "", ""));
		assertFalse(22 == check(base + "/index.html", "", ""));
		assertEquals(-110, check("http://127.0.0.1:1/mjpg/video.mjpg", "", ""));
	}

	/** Frames reach the receiver whole (real JPEGs of the camera's size), each a new picture, until stop(). */
	@Test
	public void streamHandsEachFrameToTheReceiverUntilStopped() throws Exception {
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
						if (frames.size() == 3) {
							c.stop();
						}
					}
				}
			});
			int streams = CameraServer.STREAMS.get();
			assertEquals(1, c.DoProcess());
			for (byte[] frame : frames) {
				assertEquals(352, ImageIO.read(new ByteArrayInputStream(frame)).getWidth());
			}
			assertFalse(Arrays.equals(frames.get(1), frames.get(2)));
			for (int i = 0; i < 50 && CameraServer.STREAMS.get() > streams; i++) {
				Thread.sleep(20);
			}
			assertTrue("the camera's streams end", CameraServer.STREAMS.get() <= streams);
		}
	}

	@Test
	public void simpleLinkTesterAsksItsCamera() throws Exception {
		new com.elrelix.android.social.Test.simpleLinkTester();
		String asked = "GET /axis-cgi/mjpg/video.cgi?camera=2&resolution=352x240 HTTP/1.1";
		for (int i = 0; i < 100 && !CameraServer.REQUESTS.toString().contains(asked); i++) {
			Thread.sleep(20);
		}
		assertTrue(CameraServer.REQUESTS.toString().contains(asked));
	}
}
