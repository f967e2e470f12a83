/*
 * Plays one shared audio stream on Android's MediaPlayer while a background reader thread opens
 * its own connection to the same URL, counts the audio bytes and records each song title with the
 * byte offset at which it starts. startArijaStreamingPlayer stops the previous session first, then
 * starts the reader and an asynchronously preparing player. onPrepared sets m_prepared, and until
 * then the pause, seek and position calls do nothing or return 0. The shared
 * MyMediaEngine.player_state_obj is updated at each step, and the listener hears prepare,
 * completion, error and buffering events. Byte positions and milliseconds are converted through
 * the bit rate in MyMediaEngine.default_Bitrate.
 */
package com.elrelix.streamPlayer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.elrelix.aorPlayerAPI.AorPlayerAPI;
import com.elrelix.dataengine.MyDebug;
import com.elrelix.dataengine.MyMediaEngine;

/**
 * Plays the working stream url with Android's MediaPlayer. Beside it a reader takes the same stream
 * with its metadata (ICY): it counts the audio bytes and keeps each song title by the audio byte from
 * which it is played.
 */
public class arijastreamPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private static final String TAG = "arijastreamPlayer";
	/**
	 * Connect and read timeout of the metadata reader in ms, so a blocked read gives up after 5 s.
	 */
	private static final int TIMEOUT = 5000;
	private static arijastreamPlayer m_OnlyPlayer = null;
	private MediaPlayer m_mediaPlayer = null;
	private boolean m_prepared = false;
	/**
	 * m_startPos is the seek target applied in onPrepared; m_preSeekTime is used by the next start
	 * only and then reset to 0.
	 */
	private int m_startPos = 0, m_preSeekTime = 0;
	/**
	 * Volatile because the reader thread writes it and getStreamSize reads it without the lock.
	 */
	private volatile int m_streamSize = 0;
	private MetadataReader m_reader = null;
	private AorPlayerAPI.StreamingplayerListener m_playerListener = null;

	private arijastreamPlayer() {}

	public static synchronized arijastreamPlayer GetArijaStreamPlayer() {
		if (m_OnlyPlayer == null) {
			m_OnlyPlayer = new arijastreamPlayer();
		}
		return m_OnlyPlayer;
	}

	/** Starts playing the url; when it is prepared it goes to startPos (ms), or to the pre-seek time. */
	public synchronized void startArijaStreamingPlayer(String url, int startPos) {
		// Releases the previous player and reader so that two sessions never run at once; this
		// also resets m_prepared and m_streamSize.
		stopArijaStreamingPlayer();
		MyMediaEngine.obj_myMetadata.clear_Metadata();
		MyMediaEngine.player_state_obj = MyMediaEngine.Player_State.PREPARING;
		// A positive startPos wins, otherwise the pending pre-seek time is used: startPos 0 after
		// setPreSeekTime(30000) seeks to 30 s, and a later start without it begins at 0.
		m_startPos = startPos > 0 ? startPos : m_preSeekTime;
		m_preSeekTime = 0;
		m_reader = new MetadataReader(url);
		m_reader.start();
		m_mediaPlayer = new MediaPlayer();
		m_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		m_mediaPlayer.setOnPreparedListener(this);
		m_mediaPlayer.setOnCompletionListener(this);
		m_mediaPlayer.setOnErrorListener(this);
		m_mediaPlayer.setOnBufferingUpdateListener(this);
		try {
			m_mediaPlayer.setDataSource(url);
			m_mediaPlayer.prepareAsync();
		} catch (Exception e) {
			MyDebug.e(e);
			// A bad URL or player state takes the same path as a player error, so the state
			// becomes STOPPED and the listener gets MEDIA_ERROR_UNKNOWN.
			onError(m_mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public synchronized void stopArijaStreamingPlayer() {
		if (m_reader != null) {
			m_reader.close();
			m_reader = null;
		}
		if (m_mediaPlayer != null) {
			// MediaPlayer.stop is only called after preparation; release is called in any state.
			if (m_prepared) {
				m_mediaPlayer.stop();
			}
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
		m_prepared = false;
		m_streamSize = 0;
		MyMediaEngine.player_state_obj = MyMediaEngine.Player_State.STOPPED;
	}

	public synchronized boolean pausePlayer() {
		if (m_prepared && m_mediaPlayer.isPlaying()) {
			m_mediaPlayer.pause();
			MyMediaEngine.player_state_obj = MyMediaEngine.Player_State.PAUSED;
			return true;
		}
		return false;
	}

	public synchronized boolean Start_pausedPlayer() {
		if (m_prepared && MyMediaEngine.player_state_obj == MyMediaEngine.Player_State.PAUSED) {
			m_mediaPlayer.start();
			MyMediaEngine.player_state_obj = MyMediaEngine.Player_State.PLAYING;
			return true;
		}
		return false;
	}

	/** The length the server gave for the stream in bytes, -1 for a live stream, 0 when not playing. */
	public int getStreamSize() {
		return m_streamSize;
	}

	/** The bytes played so far, from the position and the bit rate. */
	public int get_playerBufferPlayed() {
		// Milliseconds times kilobits per second over 8 gives bytes: 10000 ms at 128 kbps is
		// 10000*128/8 = 160000 bytes. The long cast keeps the product from overflowing int, and an
		// unknown bit rate gives 0.
		return (int) ((long) get_PlayerCurrentPosition() * get_Kbps() / 8);
	}

	public synchronized int get_PlayerCurrentPosition() {
		return m_prepared ? m_mediaPlayer.getCurrentPosition() : 0;
	}

	public synchronized int get_PlayerDuration() {
		return m_prepared ? m_mediaPlayer.getDuration() : 0;
	}

	public synchronized void seekPlayer(int ms) {
		if (m_prepared) {
			m_mediaPlayer.seekTo(ms);
		}
	}

	/** The position (ms) to go to when the next stream is prepared. */
	public void setPreSeekTime(int ms) {
		m_preSeekTime = ms;
	}

	/** Goes to that byte of the stream; false when not prepared or the bit rate is unknown. */
	public synchronized boolean seekMp3Player(int bytes) {
		int kbps = get_Kbps();
		if (!m_prepared || bytes < 0 || kbps <= 0) {
			return false;
		}
		// The inverse of get_playerBufferPlayed: 160000 bytes at 128 kbps is 160000*8/128 = 10000
		// ms.
		m_mediaPlayer.seekTo((int) ((long) bytes * 8 / kbps));
		return true;
	}

	public void set_Player_Listenerobj(AorPlayerAPI.StreamingplayerListener obj_playerListener) {
		m_playerListener = obj_playerListener;
	}

	public void removePlayerListeners() {
		m_playerListener = null;
	}

	/**
	 * Anything that does not parse as a whole number gives 0, which makes byte seeking return
	 * false.
	 */
	private int get_Kbps() {
		try {
			return Integer.parseInt(MyMediaEngine.default_Bitrate.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		synchronized (this) {
			// Drops the callback of a player that a newer start has already replaced.
			if (mp != m_mediaPlayer) {
				return;
			}
			m_prepared = true;
			if (m_startPos > 0) {
				mp.seekTo(m_startPos);
			}
			mp.start();
			MyMediaEngine.player_state_obj = MyMediaEngine.Player_State.PLAYING;
		}
		// The listener is copied to a local and called outside the lock, so removePlayerListeners
		// cannot null it between the check and the call.
		AorPlayerAPI.StreamingplayerListener listener = m_playerListener;
		if (listener != null) {
			listener.playerPreparedListener();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		MyMediaEngine.player_state_obj = MyMediaEngine.Player_State.STOPPED;
		AorPlayerAPI.StreamingplayerListener listener = m_playerListener;
		if (listener != null) {
			listener.playerCompletedListener();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		MyDebug.i(TAG, "player error " + what + ", " + extra);
		MyMediaEngine.player_state_obj = MyMediaEngine.Player_State.STOPPED;
		AorPlayerAPI.StreamingplayerListener listener = m_playerListener;
		if (listener != null) {
			listener.playerErrorListener(what, extra);
		}
		// Returning true tells MediaPlayer the error is handled, so onCompletion does not follow
		// it.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		MyMediaEngine.player_BufferPercent = percent;
		AorPlayerAPI.StreamingplayerListener listener = m_playerListener;
		if (listener != null) {
			listener.playerBufferUpdate(percent);
		}
	}

	/** "StreamTitle='Artist - Song';StreamUrl='';" gives "Artist - Song"; no title gives null. */
	static String get_StreamTitle(String metadata) {
		int start = metadata.indexOf("StreamTitle='");
		if (start < 0) {
			return null;
		}
		start += "StreamTitle='".length();
		int end = metadata.indexOf("';", start);
		// Without a closing "';" the title runs to the end of the text.
		return metadata.substring(start, end < 0 ? metadata.length() : end);
	}

	/**
	 * Reads the stream asking for its metadata: after every icy-metaint audio bytes comes a length byte
	 * (times 16) and that many bytes of metadata, empty while the title is unchanged.
	 */
	private class MetadataReader extends Thread {

		private final String m_url;
		private volatile boolean m_closed = false;
		private volatile HttpURLConnection m_conn = null;

		MetadataReader(String url) {
			super("MetadataReader");
			setDaemon(true);
			m_url = url;
		}

		void close() {
			// The flag is set before disconnecting so that the loop and the error handler treat
			// the end as a deliberate close; disconnecting also ends a read that is blocked.
			m_closed = true;
			HttpURLConnection conn = m_conn;
			if (conn != null) {
				conn.disconnect();
			}
		}

		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(m_url).openConnection();
				m_conn = conn;
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				// Asks an ICY server to interleave metadata; without it icy-metaint is absent and
				// metaint stays 0.
				conn.setRequestProperty("Icy-MetaData", "1");
				InputStream in = new BufferedInputStream(conn.getInputStream());
				// -1 when the server sends no length, as for a live stream.
				m_streamSize = conn.getContentLength();
				int metaint = 0;
				try {
					metaint = Integer.parseInt(conn.getHeaderField("icy-metaint").trim());
				} catch (Exception e) {
					MyDebug.i(TAG, "no metadata in " + m_url);
				}
				byte[] buf = new byte[4096];
				int audio = 0, inBlock = 0;
				while (!m_closed) {
					// With metadata, a read never crosses the block boundary, so the length byte
					// comes right after metaint audio bytes: with metaint 16000 the reads are at
					// most 4096, 4096, 4096 and 3712.
					int n = in.read(buf, 0, metaint > 0 ? Math.min(buf.length, metaint - inBlock) : buf.length);
					if (n < 0 || m_closed) {
						break;
					}
					audio += n;
					inBlock += n;
					// audio counts audio bytes only, never the length byte or the metadata.
					MyMediaEngine.m_bandwidth = audio;
					if (metaint > 0 && inBlock == metaint) {
						inBlock = 0;
						// read returns -1 at the end of the stream, giving -16, which Math.max
						// turns into an empty buffer; a length byte of 2 means 32 metadata bytes.
						int length = in.read() * 16;
						byte[] meta = new byte[Math.max(length, 0)];
						int got = 0;
						// Stops when the block is full or the stream ends; got holds the bytes
						// actually received.
						while (got < meta.length && (n = in.read(meta, got, meta.length - got)) > 0) {
							got += n;
						}
						String title = get_StreamTitle(new String(meta, 0, got, "UTF-8"));
						if (title != null && !m_closed) {
							// The title is stored against the audio count at the block boundary,
							// the byte from which it is heard.
							MyMediaEngine.obj_myMetadata.set_Metadata(audio, title);
						}
					}
				}
			} catch (IOException e) {
				if (!m_closed) {
					MyDebug.e(e);
				}
			} finally {
				if (m_conn != null) {
					m_conn.disconnect();
				}
			}
		}
	}
}
