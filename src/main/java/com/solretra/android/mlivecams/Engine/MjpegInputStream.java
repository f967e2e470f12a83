package com.solretra.android.mlivecams.Engine;

import com.elrelix.android.social.utils.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Splits an MJPEG stream into JPEG frames. Each frame is found by scanning ahead and rewinding
 * with mark/reset; the header scan and the scan for the end marker after it each read at most
 * FRAME_MAX_LENGTH bytes, so all scanning for one frame stays within twice that.
 */
public class MjpegInputStream extends DataInputStream {
	private final byte[] SOI_MARKER = { (byte) 0xFF, (byte) 0xD8 };
	private final byte[] EOF_MARKER = { (byte) 0xFF, (byte) 0xD9 }; // End of
																	// image
																	// 'FF D9'
	private final String CONTENT_LENGTH = "Content-Length";
	private final static int HEADER_MAX_LENGTH = 100;
	private final static int FRAME_MAX_LENGTH = 80000 + HEADER_MAX_LENGTH;
	public static DefaultHttpClient httpclient;
	private int mContentLength = -1;

	public MjpegInputStream(InputStream is) {
		// The buffer holds one scan of FRAME_MAX_LENGTH bytes and grows up to the mark limit, so
		// reset still works after both scans.
		super(new BufferedInputStream(is, FRAME_MAX_LENGTH));
	}

	public static MjpegInputStream read(String surl, String User, String password) {
		DebugLog.i("MjpegInputStream", "============================================================>>>read(String url)" + surl);
		URL ur = null;
		try {
			ur = new URL(surl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}
		HttpHost targetHost = new HttpHost(ur.getHost(), ur.getPort(), "http");
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Credentials are set only for a non-empty user name and apply only to this host and port.
		if (!User.equals("")) {
			httpclient.getCredentialsProvider().setCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()), new UsernamePasswordCredentials(User.trim(), password.trim()));
		}
		try {
			HttpResponse res = httpclient.execute(new HttpGet(URI.create(surl)));
			return new MjpegInputStream(res.getEntity().getContent());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null means the request failed, so callers must check for it.
		return null;
	}

	// Reads until the given byte sequence has been consumed and returns the
	// number of bytes read, or -1 if it is not found within FRAME_MAX_LENGTH
	// or the stream ends (or fails) first
	private int getEndOfSequence(DataInputStream in, byte[] sequence) {
		int seqIndex = 0;
		byte c;
		for (int i = 0; i < FRAME_MAX_LENGTH; i++) {
			try {
				c = (byte) in.readUnsignedByte();
				if (c == sequence[seqIndex]) {
					seqIndex++;
					if (seqIndex == sequence.length)
						return i + 1;// number of bytes read
				} else
					seqIndex = 0;
			} catch (IOException e) {
				return -1;
			}
		}
		return -1;// sequence not found
	}

	/**
	 * Returns the number of bytes before the given sequence starts, or -1 if
	 * it is not found.
	 */
	private int getStartOfSequence(DataInputStream in, byte[] sequence) {
		int i = -1;
		try {
			int end = getEndOfSequence(in, sequence);
			if (end >= 0) {
				// Drops the marker length from the count, e.g. 52 - 2 = 50 header bytes.
				i = end - sequence.length;
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return i;
	}

	private int parseContentLength(byte[] headerBytes) {
		Properties props;
		try {
			ByteArrayInputStream headerIn = new ByteArrayInputStream(headerBytes);
			props = new Properties();
			// Properties accepts ':' as a separator, so a "Content-Length: 1234" line loads as key
			// and value. Keys are case-sensitive.
			props.load(headerIn);
			if (props.getProperty(CONTENT_LENGTH) != null) {
				return Integer.parseInt(props.getProperty(CONTENT_LENGTH));
			} else {
				// The stream now sits at the SOI marker, so this counts the bytes from SOI through
				// the FF D9 end marker inclusive.
				return getEndOfSequence(this, EOF_MARKER);// if there is no
															// Content_length,
															// check end of JPEG
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return 0;
	}

	public byte[] readMjpegFrame() {
		byte[] frameData;
		try {
			// Marks the start of the part header so both the header scan and the length scan can
			// be rewound.
			mark(2 * FRAME_MAX_LENGTH);
			DebugLog.i("*******************", "**************readMjpegFrame***");
			int headerLen = getStartOfSequence(this, SOI_MARKER);
			DebugLog.i("*******************", "**************headerLen***" + headerLen);
			reset();
			// A headerLen of -1 gives an invalid array size. The outer catch then returns the
			// placeholder frame.
			byte[] header = new byte[headerLen];
			readFully(header);
			try {
				mContentLength = parseContentLength(header);
			} catch (NumberFormatException e) {
				mContentLength = getEndOfSequence(this, EOF_MARKER);// if Content_length
															// is wrong
			}
			if (mContentLength > FRAME_MAX_LENGTH) {
				mContentLength = getEndOfSequence(this, EOF_MARKER);// if Content_length
															// is too large
			}
			// Rewinds to the header start. Skipping headerLen then lands on the SOI marker.
			reset();
			DebugLog.i("*******************", "**************mContentLength***" + mContentLength);
			// -1 means no end marker was found within the limit, so a fixed 2048 bytes is read
			// instead.
			if (mContentLength < 0)
				mContentLength = 2048;
			frameData = new byte[mContentLength];
			skipBytes(headerLen);
			readFully(frameData);// frameData has image data only
		} catch (Exception ee) {
			ee.printStackTrace();
			// Any failure yields a 10-byte array, never null.
			frameData = new byte[10];
		}
		return frameData;
	}
}
