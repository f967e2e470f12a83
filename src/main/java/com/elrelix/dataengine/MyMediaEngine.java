package com.elrelix.dataengine;

import java.util.Map;
import java.util.TreeMap;

/**
 * The stream api's shared state: the channel to check, the working url's details, the player's state
 * and the song titles read from the stream's metadata.
 */
public class MyMediaEngine {

	public enum Url_State {
		SHOUTCAST, PODCAST, AACP, NOTWORKING, NO_URL
	}

	public enum Player_State {
		PREPARING, BUFFERING, PLAYING, PAUSED, STOPPED
	}

	public static SdkEnabledUrls obj_common_SdkEnabledUrls = null;
	public static String Licence_Error = "The stream api licence is not valid.";

	/* The channel set by setStreamURL: its position in the enabled urls (-1 none, -999 a file link). */
	public static int ChannelToProcess_val = -1;
	public static String ChannelToProcess_Type = "";
	public static String ChannelpodcastLink = "", Channelplayfrom = "";
	public static int channeloffset = 0;
	public static String Channel_Stream_Type = "";

	public static Url_State url_state_obj = Url_State.NO_URL;
	public static boolean flow_Process_Ok = false;
	public static String parse_Error = "";
	public static String url_error_NotWorking = "The stream url is not working.";
	public static String url_error_Notfound = "The url is not an enabled stream url.";
	public static String playerFlowError = "Check the url with setUrlStatusListener and start the player in streamUrlOkListener.";
	public static String playerFormatError = "The stream's format can not be played.";

	/* The working url's details, read from its answer. */
	public static int url_BitRate = 0;
	public static String default_Bitrate = "64";
	public static String url_ContentType = "";

	public static boolean StreamPlayer_Started = false;
	public static Player_State player_state_obj = Player_State.STOPPED;
	public static int player_CurrentPos = 0;
	public static volatile int m_bandwidth = 0;
	public static int player_BufferPercent = 0;
	public static String current_Song = "";
	public static MyMetadata obj_myMetadata = new MyMetadata();

	/**
	 * The song titles of the playing stream by the audio byte from which each is played.
	 */
	public static class MyMetadata {

		private final TreeMap<Integer, String> m_titles = new TreeMap<Integer, String>();

		public synchronized void set_Metadata(int byteOffset, String title) {
			m_titles.put(byteOffset, title);
		}

		/** The title played at that audio byte, "" before the first title. */
		public synchronized String get_Metadata(int byteOffset) {
			Map.Entry<Integer, String> title = m_titles.floorEntry(byteOffset);
			return title == null ? "" : title.getValue();
		}

		public synchronized void clear_Metadata() {
			m_titles.clear();
		}
	}
}
