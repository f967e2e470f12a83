/*
 * Streams MJPEG frames from an IP camera URL and hands each decoded JPEG to the registered
 * ImageReceiver listeners. The caller sets the URL, credentials, mode and flags, then calls
 * DoProcess, which blocks. DoProcess sends a raw HTTP GET over a socket and checks the multipart
 * response header with ParseMJPEGHdr. It then loops: ParseJPEGHdr reads each part header from a
 * small read window and PrepareJPEG gathers the frame, saves it, posts it or hands it to the
 * listeners. Whenever the socket data cannot be parsed, frames come instead from a
 * MjpegInputStream opened on the same URL with the credentials.
 */
package com.solretra.android.mlivecams.Engine;

import android.content.Context;
import android.util.Log;

import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.android.social.utils.MyDataEngine;
import com.harrison.lee.twitpic4j.TwitPic;
import com.harrison.lee.twitpic4j.TwitPicResponse;
import com.harrison.lee.twitpic4j.exception.TwitPicException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public class MJpegClient {

	InputStream m_is;
	OutputStream m_os;

	eMode m_mode;
	String TAG = "MJpegClient";
	boolean debug = false;
	boolean bstop = false;

	/**
	 * Fallback source. It is opened in DoProcess with the URL and credentials, and read from
	 * whenever a header on the socket cannot be parsed.
	 */
	MjpegInputStream secondStream = null;
	public Socket m_socket = null;
	/**
	 * Once set, this stays true until a second-stream read throws. While it is true, the loop
	 * stops refilling m_Data from the socket and PrepareJPEG skips its copy step.
	 */
	boolean frameFromSecondStream = false;

	String m_DirSaveLoc = "/sdcard/LiveCamApp1/";
	/**
	 * Read window over the socket. Bytes from m_curpos up to m_curlen are read but not yet parsed.
	 * It holds at most 1024 bytes at the start, and fewer than 512 after each refill, so the 20 KB
	 * array never overflows.
	 */
	byte[] m_Data = null;
	final int M_DATALEN = 20 * 1024;
	int m_curpos = 0;
	int m_curlen = 0;

	/**
	 * Reused for every frame, and grown by ensureJpegCapacity. A second-stream frame replaces the
	 * reference outright, so listeners must not keep the array past their callback.
	 */
	byte[] m_CurJpegData;
	int m_curJpegLen;
	int m_curReadJpegLen;
	String m_curJpegMimeType;
	boolean CAPTURE_IMAGE=false;
	boolean Share_twitter=false;
	boolean Addurl_check=false;
	
	Context m_context;

	String m_IPCamUrl;
	String m_UserName = "";
	String m_Password = "";
	String m_boundaryStr;
	
	eMjpegClntState m_state = eMjpegClntState.UNINIT;

	/*
	 * STATS
	 */

	int m_StatsJpegCnt = 0;
	int m_StatsBytesRead = 0;
	int m_StartTime = 0;
	int m_StatsReconnCnt = 0;
	String Imagename;
	
	/*
	 * LISTENER
	 */
	Vector<ImageReceiver> m_listeners = new Vector<ImageReceiver>();

	/**
	 * Only checked at the top of each pass of DoProcess' frame loop, so a read that is blocked
	 * finishes before the stop takes effect.
	 */
	public void stop() {
		bstop = true;
	}

	public void setImageReceiverlistener(ImageReceiver alistenerObj) {
		m_listeners.add(alistenerObj);
	}

	/**
	 * Only the second stream uses the credentials. The GET request sent on the socket has no
	 * authorization header.
	 */
	public void setUsername(String user) {
		m_UserName = user;
	}

	public void setPassword(String password) {
		m_Password = password;
	}

	public void SetMJPEGStreamIPCamUrl(String argurl) {
		m_IPCamUrl = argurl;
	}
	/**
	 * Set by PrepareJPEG after a non-empty frame is written. Only an IOException during a later
	 * save clears it again.
	 */
	boolean imagesaved=false;
	boolean posttotwitterdone=false; 
	public boolean getFlagForSaveImage()
	{
		return imagesaved;	
	}
	public boolean getFlagForPostingToTwitter()
	{
		return posttotwitterdone;
	}
	/**
	 * One-shot request. PrepareJPEG clears CAPTURE_IMAGE after one save attempt, whether it
	 * succeeds or not.
	 */
	public void setFlagForSaveImage(boolean flag)
	{
		CAPTURE_IMAGE=flag;
		
	}
	/**
	 * The flag stays set, so every frame is uploaded again until a response has status OK.
	 */
	public void setFlagForTwitpic(boolean flag)
	{
		Share_twitter=flag;
	}
	public void setnameForImage(String flag)
	{
		Imagename=flag;
	}
	/**
	 * URL-check mode. The first sign of MJPEG or JPEG content makes DoProcess end with 22 instead
	 * of streaming.
	 */
	public void setFlagForAddUrlCheck(boolean flag)
	{
		Addurl_check=flag;
	}
	
	/**
	 * With a null DirLoc, the default folder is kept. The second step creates every missing parent
	 * of the folder, but never tmpfile.bin itself.
	 */
	public void SetSaveMode(String DirLoc) {
		m_mode = eMode.savemode;
		if (null != DirLoc) {
			m_DirSaveLoc = DirLoc;
		} else {
			// TO-DO get the file path to store...images & log things...
			
			File f = new File(m_DirSaveLoc);
			
			if (f.isDirectory()) {
				// mkdir does nothing.
				
			} else {
				f.mkdir();
			}
		}

		File f = new File(m_DirSaveLoc + "/tmpfile.bin");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
		}

	}

	public void SetViewMode(Context argContext) {
		m_mode = eMode.viewmode;
		m_context = argContext;
	}

	/**
	 * Runs the whole session and returns only when it ends. Results: -100 for an unusable URL,
	 * -110 when the socket fails or a frame is cut short, -120 or -130 for header failures, 22
	 * when URL-check mode found images, and 1 after stop().
	 */
	public int DoProcess() {
		
		DebugLog.i(TAG, "DoProcess of called\n\n");
		
		int port = 0;
		String host = "";
		String path = "";

		URI aUri = null;
		try {

			aUri = URI.create(m_IPCamUrl);
			
			DebugLog.i(
					"LivecamApp1",
					"===============================================================>"
							+ m_IPCamUrl + "[" + m_UserName + "][" + "****"
							+ "]");
			
			// Opened before the URL is checked. If the URL turns out to be unusable,
			// closeConnections still closes it.
			secondStream = MjpegInputStream.read(m_IPCamUrl, m_UserName, m_Password);

			
			port = aUri.getPort();
			host = aUri.getHost();
			// The query is always appended after "?". For a URL with no query, the string "null"
			// follows the "?".
			path = aUri.getRawPath() + "?" + aUri.getQuery();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DebugLog.i(TAG, "DoProcess of called\n\n");
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			DebugLog.i(TAG + "1", "Port:" + port);
			DebugLog.i(TAG + "1", "host:" + host);
			DebugLog.i(TAG + "1", "path:" + path);
			DebugLog.i(TAG + "1", "query:" + aUri.getQuery());
			DebugLog.i(TAG + "1", "fragment:" + aUri.getFragment());
		} catch (Exception e) {

		}

		if (port == -1) // Default HTTP port of 80
		{
			if (m_IPCamUrl.startsWith("http://")
					|| m_IPCamUrl.startsWith("HTTP://")) {
				port = 80;
			}
		}
		if ((null == host) || (path == null)) {
			DebugLog.i(TAG, "host or tag is null");
			return closeConnections(-100);
		}

		if ((port == -1) || (host.length() == 0) || (path.length() == 0)) {
			return closeConnections(-100);
		}
		/*
		 * Open a connection to the IP camera
		 */
		try {
			m_socket = new Socket(host, port);
			DebugLog.i(TAG,
					"Socket connection done...................................................");
		} catch (SocketException se) {
			se.printStackTrace();
			return closeConnections(-110);
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
			return closeConnections(-110);
		} catch (IOException e1) {
			e1.printStackTrace();
			return closeConnections(-110);
		}

		try {
			m_is = m_socket.getInputStream();
			if (null != m_is) {
				DebugLog.i(
						TAG,
						"input stream is not null...................................................");

			}
			m_os = m_socket.getOutputStream();
		} catch (Exception except) {
			except.printStackTrace();
			return closeConnections(-110);
		}

		// The request is written by hand over the raw socket, so the response comes back
		// unprocessed, status line and chunk bytes included.
		String command = "GET " + path + " " + "HTTP/1.1" + "\r\n";
		command += "Host: " + host + "\r\n";
		command += "Connection: keep-alive\r\n";
		command += "Accept: application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*//*;q=0.5\r\n";
		command += "User-Agent: AndroiClient/1.0\r\n";
		command += "\r\n\r\n";

		if (debug) {
			DebugLog.i(TAG, "CommadStr->" + command);
		}
		
		try {
			m_os.write(command.getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Allocated on the first call and kept afterwards. m_curpos and m_curlen are not reset
		// here.
		if (null == m_Data) {
			m_Data = new byte[M_DATALEN];
		}

		// Returns 22 (URL check hit), -120 (bad status line or Content-Type) or 0. A 0 does not
		// mean the multipart header was found.
		int hdrres = ParseMJPEGHdr();
		if (22 == hdrres) {
			return closeConnections(22);
		}
		if (-120 == hdrres) {
			// TODO.. send an error
			DebugLog.i(TAG, "parse MJPEG hdr error");
			try {
				m_CurJpegData = secondStream.readMjpegFrame();
				m_curJpegLen = m_CurJpegData.length;
				
				this.frameFromSecondStream = true;
				DebugLog.i(TAG,"JPEG PARSE ERROR");
				if (Addurl_check) {
					// URL check through the authenticated connection: one JPEG frame is the answer
					return closeConnections(m_curJpegLen > 10 ? 22 : -120);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				this.frameFromSecondStream = false;
				return closeConnections(-120);
			}
			
		}

		if (null == m_CurJpegData) {
			m_CurJpegData = new byte[32 * 1024];
		}
		int res = 1;
		// Each pass handles one frame. A header failure gives -130 and a short read gives -110,
		// and either one ends the loop.
		while ((res == 1) && (false == bstop)) {
			if (false == frameFromSecondStream) {
				FillDataIntom_Data();
			}
			res = ParseJPEGHdr();
			if (res == 1) {
				res = PrepareJPEG();
			}else if(res==22){
				return closeConnections(22);
			}
		}
		return closeConnections(res);

	}

	/** Closes the camera socket and the second stream, where open, and hands on DoProcess' result. */
	private int closeConnections(int result) {
		try {
			if (null != m_socket) {
				m_socket.close();
			}
			if (null != secondStream) {
				secondStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Parses one part header, for example "\r\n--myboundary\r\nContent-Type:
	 * image/jpeg\r\nContent-Length: 5000\r\n\r\n". That header gives count 3 (boundary line, JPEG
	 * type, length) and sets m_curJpegLen to 5000.
	 */
	private int ParseJPEGHdr() {
		StringBuffer header = new StringBuffer(1024);
		DebugLog.i(TAG+"1","PARSE JPEG HDR ..START");

		int status = getStrTillkrnkrn(header);
		int count=0;
		if (4 == status) {
			String mjpeghdr = header.toString();
			DebugLog.i(
					TAG,
					"\n=====================================start======================================\n"
							+ mjpeghdr
							+ "\n=====================end======================================================\n");
			String[] entries = mjpeghdr.split("\r\n");
			if (entries.length > 0) {
				
				try
				{
				for(int i=0;i<entries.length;i++)
				{
				// If ParseMJPEGHdr stored no boundary, m_boundaryStr is null and contains throws.
				// The empty catch swallows that, count stays 0, and -130 follows.
				if(entries[i].contains(m_boundaryStr)){
					DebugLog.i(TAG, "val: " + entries[0]);
					DebugLog.i(TAG, "m_boundaryStr FOUND; ..proceeding  furthur,...." );
					count++;
				}
				}
				}
				catch(Exception e)
				{
					
				}
				
				if(count==0){
					DebugLog.i(TAG, "m_boundaryStr NOT FOUND;" );
					DebugLog.i(TAG, "val: [" + entries[0]+"] and req: [" + m_boundaryStr+"]" );
					return -130;
				}
			}
			try {
				for (int i = 0; i < entries.length; i++) {
					DebugLog.i(TAG, entries[i]);
					String curentry = entries[i];
					curentry = curentry.toLowerCase();
					DebugLog.i(TAG, "-----["+curentry+"]\n");
					if (curentry.contains("content-type")) {
						int st = entries[i].indexOf(":");
						String val = entries[i].substring(st + 1);
						val = val.trim();
						DebugLog.i(TAG, "value::" + val);
						m_curJpegMimeType = val;
						
						// A type other than JPEG still becomes m_curJpegMimeType, which is passed
						// to the listeners, but it adds nothing to count.
						if (("image/jpeg".compareToIgnoreCase(val)==0) || ("image/jpg".compareToIgnoreCase(val)==0)) {
							if(Addurl_check==true)
							{
							   Addurl_check=false;
							   return 22;
							}
							else
							{
							count++;
							}
							DebugLog.i(TAG, "JPEG hdr found");
						}
					}

					if (curentry.contains("content-length")) {
						count++;
						int st = entries[i].indexOf(":");
						String val = entries[i].substring(st + 1);
						int len = Integer.parseInt(val.trim());
						if (len < 0) {
							DebugLog.i(TAG, "invalid content-length: [" + val.trim() + "]");
							return -130;
						}
						m_curJpegLen = len;
						DebugLog.i(TAG, "[" + val.trim() + "]");

					}
					
				}
			} catch (Exception e) {
				DebugLog.i(TAG, "exception got..");
				e.printStackTrace();
				return -130;
			}
			
			// Any header without exactly three matches is not used. That frame comes from the
			// second stream instead.
			if(count != 3){
				try {
					
					m_CurJpegData = secondStream.readMjpegFrame();
					m_curJpegLen = m_CurJpegData.length;
					
					this.frameFromSecondStream = true;
				} catch (Exception e) {
					
					e.printStackTrace();
					this.frameFromSecondStream = false;
				}
			}else{
				DebugLog.i(TAG,"JPEG PARSE SUCCESS");
			}
		}else{
			 // The window ran out before a blank line, so the partial header already read is
			 // dropped and the second stream supplies the frame.
			 try {
					
					m_CurJpegData = secondStream.readMjpegFrame();
					m_curJpegLen = m_CurJpegData.length;

					this.frameFromSecondStream = true;
				} catch (Exception e) {
					
					e.printStackTrace();
					this.frameFromSecondStream = false;
				}
			}

		if (frameFromSecondStream && m_curJpegLen <= 10) {
			// readMjpegFrame's 10-byte placeholder: the second stream has ended or cannot be read
			return -130;
		}
		DebugLog.i(TAG,"PARSE JPEG HDR ..END");
		return 1;
	}

	/**
	 * Reads the HTTP response header from the first 1024 socket bytes. It keeps the boundary
	 * string from the Content-Type line for ParseJPEGHdr.
	 */
	private int ParseMJPEGHdr() {
		DebugLog.i(TAG,
				"ParseMJPEGHdr..............................................ParseMJPEGHdr.....");

		/*
		 * TO-DO use Map to store content values of the header TO-DO make this
		 * ParseMJPEGHdr return a value like PARSE_OK..... or PARSE_ERROR
		 * 
		 * PARSE ERROR means proper MJPEG hdr is not found.
		 */

		int x = ReadFullyBytes(m_Data, m_curlen, 1024);
		// ReadFullyBytes blocks until all 1024 bytes arrive or the stream ends. A response shorter
		// than that may still parse, because x counts only the bytes that were read.
		m_curlen += x;

		StringBuffer header = new StringBuffer(1024);

		int status = getStrTillkrnkrn(header);

		if (4 == status) {
			String[] entries = header.toString().split("\r\n");
			if (entries.length > 0) {
				// Requires HTTP/1.0 or 1.1 together with both "200" and "OK". For example,
				// "HTTP/1.1 401 Unauthorized" gives -120.
				if (!entries[0].contains("HTTP/1.0") && !entries[0].contains("HTTP/1.1") 
						|| !entries[0].contains("200")||!entries[0].contains("OK")) {
					DebugLog.i(TAG, "val: " + entries[0]);
					return -120;
				} else {
					DebugLog.i(TAG, "val: " + entries[0]);
					DebugLog.i(TAG, "proceeding  furthur,....");
				}
			}

			for (int i = 0; i < entries.length; i++) {
				DebugLog.i(TAG, entries[i]);
				if (entries[i].contains("Content-Type")
						|| entries[i].contains("content-Type")) {
					try {
						DebugLog.i(TAG, "{" + entries[i] + "}");
						// With "Content-Type: multipart/x-mixed-replace; boundary=--myboundary",
						// val is the text between ':' and ';', and the boundary becomes
						// "--myboundary". A line with no ';' throws, which gives -120.
						int st = entries[i].indexOf(":");
						int end = entries[i].indexOf(";");
						String val = entries[i].substring(st + 1, end);
						DebugLog.i(TAG, "{" + val + "}");
						if ("multipart/x-mixed-replace".compareToIgnoreCase(val
								.trim()) == 0) {
							if (Addurl_check == true) {
								Addurl_check = false;
								return 22;
							} else {
							DebugLog.i(TAG, "MJPEG hdr found");
							}
						}

						st = entries[i].indexOf("boundary=");
						val = entries[i].substring(st + 9);
						m_boundaryStr = val.trim();

						DebugLog.i(TAG, "[" + val + "]");
					} catch (Exception e) {
						DebugLog.i(TAG, "exception got..");
						e.printStackTrace();
						return -120;
					}

				}
			}

		} else {
			 // No blank line was found in the first 1024 bytes. The frame is taken from the second
			 // stream, and DoProcess continues with a result of 0.
			 try {
					
					m_CurJpegData = secondStream.readMjpegFrame();
					m_curJpegLen = m_CurJpegData.length;

					this.frameFromSecondStream = true;
				} catch (Exception e) {
					
					this.frameFromSecondStream = false;
				}
		}
		return 0;
	}

	/**
	 * Loops until reqlen bytes have arrived, the stream ends, or an IOException occurs. It returns
	 * the bytes actually read, which can be fewer. barg must have room for stpos + reqlen.
	 */
	private int ReadFullyBytes(byte[] barg, int stpos, int reqlen) {

		int tread = 0;
		int lread = 0;
		
		while (tread < reqlen) {
			try {
				lread = m_is.read(barg, stpos + tread, (reqlen - tread));
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			if (lread < 0) {
				break;
			}
			tread += lread;
		}

		return tread;

	}

	/**
	 * States: 1 means after CR, 2 means after a line end, 3 means CR after a line end, 4 means a
	 * blank line was found. Every byte, terminators included, is appended and consumed from the
	 * window. A return of 4 means a whole header was read.
	 */
	private int getStrTillkrnkrn(StringBuffer header) {

		int status = 0;

		// State machine looking for an empty line (CRLF CRLF or LF LF)
		while ((status != 4) && (m_curpos < m_curlen)) {
			// Bytes become chars one to one, so only ASCII header text reads correctly.
			char ch = (char) m_Data[m_curpos];
			m_curpos++;
			header.append(ch);
			switch (status) {
			case 0:
				if (ch == '\r')
					status = 1;
				if (ch == '\n')
					status = 2;
				break;
			case 1:
				if (ch == '\n')
					status = 2;
				else
					status = 0;
				break;
			case 2:
				if (ch == '\r')
					status = 3;
				else if (ch == '\n')
					status = 4;
				else
					status = 0;
				break;
			case 3:
				if (ch == '\n')
					status = 4;
				else
					status = 0;
				break;
			default:
				break;
			}
		}

		return status;
	}

	/**
	 * Completes the frame, then runs the save, the upload and the listener callbacks. Any
	 * exception is logged and 1 is still returned, so a failing listener does not end the stream.
	 */
	private int PrepareJPEG() {

		try {
			if (false == frameFromSecondStream) {

				m_StatsJpegCnt++;

				m_curReadJpegLen = 0;
				int scopy = 0;
				// Example: Content-Length 5000 with 200 bytes left in the window. 200 bytes are
				// copied here, and the loop below reads the other 4800 straight from the socket.
				if ((m_curlen - m_curpos) > m_curJpegLen) {
					scopy = m_curJpegLen;
				} else {
					scopy = (m_curlen - m_curpos);
				}
				ensureJpegCapacity(m_curReadJpegLen + scopy);
				System.arraycopy(m_Data, m_curpos, m_CurJpegData,
						m_curReadJpegLen, scopy);
				m_curReadJpegLen += scopy;
				m_curpos += scopy;
				// Reads at most M_DATALEN per call. A read of zero bytes means the stream ended or
				// failed before the frame was complete.
				while (m_curReadJpegLen < m_curJpegLen) {
					// TODO Make this thru some time out logic
					int chunk = Math.min(m_curJpegLen - m_curReadJpegLen, M_DATALEN);
					ensureJpegCapacity(m_curReadJpegLen + chunk);
					scopy = ReadFullyBytes(m_CurJpegData, m_curReadJpegLen,
							chunk);
					if (scopy <= 0) {
						// the camera closed the connection or the read failed
						return -110;
					}
					m_curReadJpegLen += scopy;

				}
			}

			/*
			 * CALL CALL BACK/LISTENER handleImage()
			 */

			    Date D1=new Date();
			if (CAPTURE_IMAGE) {
				
				// The name uses the deprecated Date getters (month counts from 0, year is years
				// since 1900) and has only minute resolution. Two captures within the same minute
				// share a name, and the later one replaces the earlier.
				String sfname = Imagename+"_"+D1.getDate()+"_"+D1.getMonth()+"_"+D1.getYear()+"_"+D1.getHours()+"_"+D1.getMinutes()+".jpeg";
				File ss = new File(m_DirSaveLoc);
				 ss.mkdirs();
				if(ss.isDirectory())
				{
					Log.i("&&&&&&&&&&&&&&&&&&&&&&&&&&&", "pppppppppppppppppppppppppppppppppppppp");
				}
				else
				{
					Log.i("&&&&&&&&&&&&&&&&&&&&&&&&&&&", "ppqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
				}
				File f = new File(m_DirSaveLoc, sfname);

				OutputStream osl = null;
				try {

					f.createNewFile();
					osl = new FileOutputStream(f);

					osl.write(m_CurJpegData, 0, m_curJpegLen);
					if (m_CurJpegData.length != 0 && m_curJpegLen != 0) {
						imagesaved = true;
					}
					
					osl.close();
				} catch (IOException e) {
					imagesaved = false;
					CAPTURE_IMAGE = false;

					e.printStackTrace();
				} catch (Exception e) {
					CAPTURE_IMAGE = false;
					
					e.printStackTrace();
				}
				CAPTURE_IMAGE = false;
			}
			
			if (Share_twitter)
			{
				DebugLog.i("***************************", ":::"+"\t"+MyDataEngine.Twitter_UserName+"::::"+"\t"+"****");
				TwitPic tpRequest = new TwitPic(MyDataEngine.Twitter_UserName, MyDataEngine.Twitter_Password);
				TwitPicResponse tpResponse = null;
				try {
					tpResponse = tpRequest.uploadAndPost(m_CurJpegData, "Hello World!!!");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (TwitPicException e)
				{
					e.printStackTrace();
				}
				
				if (tpResponse != null)
				{
					tpResponse.dumpVars();
					if (tpResponse.getStatus().equalsIgnoreCase("OK"))
					{
						posttotwitterdone = true;
						Share_twitter = false;
						
					}
				}
				
			}

			// Callbacks run on the DoProcess thread, in the order the listeners were added, and
			// all of them get the same shared array.
			if (m_listeners.size() > 0) {
				for (ImageReceiver alistenerObj : m_listeners) {
					alistenerObj.handleImage(m_CurJpegData, 0, m_curJpegLen,
							m_curJpegMimeType, m_IPCamUrl);
				}
			}

		} catch (Exception e) {

			DebugLog.i("###############################::::::::::::", "Ip camera url is "+m_IPCamUrl);
			e.printStackTrace();
		}
		
		return 1;
	}

	/**
	 * Grows the buffer by doubling, capped at the frame length but never below needed. Example: a
	 * 32768-byte buffer, needed 41984 and a 50000-byte frame give min(65536, 50000) = 50000. Using
	 * long keeps the doubling from overflowing.
	 */
	private void ensureJpegCapacity(int needed) {
		if (m_CurJpegData.length < needed) {
			long doubled = (long) m_CurJpegData.length * 2;
			int newLen = (int) Math.max(needed, Math.min(doubled, (long) m_curJpegLen));
			m_CurJpegData = Arrays.copyOf(m_CurJpegData, newLen);
		}
	}

	private void FillDataIntom_Data() {

		// A refill happens only when fewer than 256 unread bytes remain. The unread tail moves to
		// index 0 and the read appends after it. The read blocks until it gets 256 bytes or the
		// stream ends.
		if (((m_curlen - m_curpos)) < 256) {
			DebugLog.i(TAG, "Refill the data..");
			if (m_curlen == m_curpos) {
				DebugLog.i(TAG, "positions are reset to ZERO");
				m_curpos = 0;

				m_curlen = 0;
			} else {
				// the unread bytes move to the start, and the new ones follow them
				System.arraycopy(m_Data, m_curpos, m_Data, 0, m_curlen - m_curpos);
				m_curlen -= m_curpos;
				m_curpos = 0;
			}
			m_curlen += ReadFullyBytes(m_Data, m_curlen, 256);
			DebugLog.i(TAG, "Refill tthe data..of len:" + m_curlen);

		}
	}

	enum eMode {
		savemode, viewmode
	}

	enum eMjpegClntState {
		UNINIT, INIT, MJPEG_PARSE_DONE, Ith_JPEG_HDR_PARSE_DONE, Ith_JPEG_PARSE_DONE
	}
}
