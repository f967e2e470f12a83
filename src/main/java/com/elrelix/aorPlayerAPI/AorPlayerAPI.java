package com.elrelix.aorPlayerAPI;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elrelix.dataengine.MyDebug;
import com.elrelix.dataengine.MyMediaEngine;
import com.elrelix.dataengine.SdkEnabledUrls;
import com.elrelix.probeEngine.Process_Get_Working_URL;
import com.elrelix.streamPlayer.arijastreamPlayer;

public final class AorPlayerAPI {

	private static Process_Get_Working_URL obj_processor_url = null;
	private static arijastreamPlayer obj_arijaStreamPlayer = null;
	private static SdkEnabledUrls obj_enabledurl = null;
	private static AorPlayerAPI m_OnlyGuy = null;
	private static boolean api_license_res = false;
	private static boolean Clientlistening = false;
	private String workUrl = "";
	String TAG = "AorPlayerAPI";
	
	private AorPlayerAPI() {}

	public String getWorkUrl() {
		return workUrl;
	}

	public static final AorPlayerAPI GetStreamingApi(StreamingApiLicenceListener arg_My_License, boolean Mode_fxUrl) {
		MyMediaEngine.obj_common_SdkEnabledUrls = SdkEnabledUrls.getUrlsDataObj();
		api_license_res = true;
		Clientlistening = true;
		if (api_license_res) { 
			if (m_OnlyGuy == null) {
				m_OnlyGuy = new AorPlayerAPI();
				obj_processor_url = Process_Get_Working_URL.GetProcessor_url();
				obj_arijaStreamPlayer = arijastreamPlayer.GetArijaStreamPlayer();
				obj_enabledurl = SdkEnabledUrls.getUrlsDataObj();
			}
				if (Clientlistening) {
					// Every call, the first included, tells its listener that the licence is valid.
					arg_My_License.StreamApiLicenceOk();
				}

		} else {
			m_OnlyGuy = null;
			if (Clientlistening) {
				arg_My_License.StreamApiLicenceError(MyMediaEngine.Licence_Error);

			}
		}
		// From here on listener callbacks are delivered until RemoveListeners clears the flag.
		Clientlistening = true;
		return m_OnlyGuy;
	}

	
	
	/*
	 * Remove the Stream Api Listeners.
	 * 
	 * @return none.
	 */
	public final void RemoveListeners() {
		MyDebug.i("RemoveListeners", "Remove player listeners.......");
		removeStreamplayerListener();
		// Callbacks stay suppressed until setStreamURL or GetStreamingApi sets the flag again.
		Clientlistening = false;
	}

	

	

	/*
	 * Read the developer id from the app's manifest meta-data and store it
	 * together with the package name.
	 */
	public static void requestArijaAorAPI(Context arg_context_sdk_using) {
		try {
			PackageManager obj_packagemanger = arg_context_sdk_using.getPackageManager();
			ApplicationInfo obj_ApplicationInfo = obj_packagemanger.getApplicationInfo(arg_context_sdk_using.getPackageName(),
					PackageManager.GET_META_DATA);
			if (obj_ApplicationInfo != null) {
				// A missing meta-data bundle throws and is only logged. A missing key stores null.
				MyDebug.developerID = obj_ApplicationInfo.metaData.getString("ARIJA_STREAM_API_DEVELOPER_ID");
				MyDebug.packageName = arg_context_sdk_using.getPackageName();
			}
		} catch (Exception e) {
			// On any failure developerID and packageName keep their previous values.
			MyDebug.e(e);
		}

	}
	
	private int getUrlPos(String url_arg) {
		
		int pos = obj_enabledurl.get_UrlPosition(url_arg);
		// Any negative position means the url is not in the enabled list.
		if(0 > pos) pos = -1;
		return pos;
	}

	

	/*
	 * Call this method for setting the Url to the Sdk.Also Give The
	 * Url you need to play.
	 * 
	 * @Params Url, type ("STREAM" or "FILE"), play source and offset.
	 * 
	 * @return none.
	 */
	public void setStreamURL(String url_toPlay,String Type,String playfrom,int offset) {

		MyDebug.i(TAG, "--------------------setStreamURL()--------------------");
		
		Clientlistening = true;
		
		reset_MyMediaEngine();
		int pos = getUrlPos(url_toPlay);
		// A STREAM url is accepted only if it is in the enabled list and its enabled entry is not
		// blank; otherwise no channel is left set, and the status check reports url_error_Notfound.
		if (pos >= 0 && Type != null && Type.equals("STREAM")) {
			
			String urlEnabled = obj_enabledurl.get_sdkUrlEnabled(pos);
			if (null != urlEnabled ) {
				if(!urlEnabled.trim().equals("")) {
					
					// The stop resets ChannelToProcess_val to -1, Channelplayfrom to "" and
					// channeloffset to 0, so the new channel must be stored after it, never
					// before.
					stopStreamingPlayer(); //Reset Player..
					MyMediaEngine.ChannelToProcess_val = pos;
					MyMediaEngine.ChannelToProcess_Type = "STREAM";
				}
				else {
					MyDebug.i("URL", "--------------------EMPTY--------------------");
				}
			
			} else {
				MyDebug.i("URL", "--------------------NULL--------------------");
			}

		} else if(Type != null && Type.equals("FILE")){
			MyDebug.i("URL", " Given Url is PODCAST Url");
			stopStreamingPlayer();//Reset Player..
			MyMediaEngine.ChannelToProcess_Type = "FILE";
			MyMediaEngine.ChannelToProcess_val = -999;
			MyMediaEngine.ChannelpodcastLink = url_toPlay;
			// Play source and offset are stored only for "DPA"; otherwise the values left by the
			// stop remain.
			if(playfrom!=null&&playfrom.equals("DPA")){
				MyMediaEngine.Channelplayfrom =playfrom;
				MyMediaEngine.channeloffset = offset;
			}
			
		} else {
			MyDebug.i("URL", " Given Url is not valid check it once..");
			
		}

	}

	/*
	 * Starting the ArijaStream Player .
	 * 
	 * @Params Status listener and start position.
	 * 
	 * @Return none .Player Callbacks go to PlayerStatusListener.
	 * 
	 * Note: Once After WorkingUrl Avilable. call StartPlayer.
	 */
	public void startStreamingPlayer(final PlayerStatusListener arijaPlayerListener,int StartPos) {

		// Stopping also resets the channel value to -1, so a later status check needs a new
		// setStreamURL.
		if (MyMediaEngine.StreamPlayer_Started) stopStreamingPlayer(); // for start playing next Channel .

		if ((MyMediaEngine.url_state_obj == MyMediaEngine.Url_State.SHOUTCAST || MyMediaEngine.url_state_obj == MyMediaEngine.Url_State.PODCAST) && ( MyMediaEngine.url_state_obj != MyMediaEngine.Url_State.AACP) && ( MyMediaEngine.url_state_obj != MyMediaEngine.Url_State.NOTWORKING) && ( MyMediaEngine.url_state_obj != MyMediaEngine.Url_State.NO_URL)) {

			if (obj_arijaStreamPlayer != null) {
				MyDebug.i("GOING TO PLAY", "==================================================");
				if(MyMediaEngine.ChannelToProcess_Type.equals("FILE")) MyMediaEngine.Channel_Stream_Type = "PODCAST"; 
				obj_arijaStreamPlayer.startArijaStreamingPlayer(workUrl,StartPos); 
	
				MyMediaEngine.StreamPlayer_Started = true;
				// If no player object exists, neither callback is made.
				if (Clientlistening) {
					arijaPlayerListener.PlayerOkListener();
					

				}

			} 
		} else {
			MyDebug.i("ERROR", "ArijaStreamPlayer Error You Must Start The Player in streamUrlOkListener()");
			String PlayerError = "";
			if(!MyMediaEngine.flow_Process_Ok) {
				PlayerError = MyMediaEngine.playerFlowError;
			}else {
				// In this branch the state is neither SHOUTCAST nor PODCAST, so once the flow has
				// run the format error is reported.
				if(MyMediaEngine.url_state_obj != MyMediaEngine.Url_State.SHOUTCAST) PlayerError = MyMediaEngine.playerFormatError;
				
			}
			if (Clientlistening) {
				arijaPlayerListener.PlayerStatusErrorListener(PlayerError);

			}

		}
	}

	/*
	 * Stop The ArijaStream Player.
	 * 
	 * @Params None..
	 * 
	 * @Return none..
	 */
	public void stopStreamingPlayer() {
		if (obj_arijaStreamPlayer != null) {

			reset_MyMediaEngine();

			obj_arijaStreamPlayer.stopArijaStreamingPlayer();
			MyMediaEngine.StreamPlayer_Started = false;

			// Some Methods Reset..
			MyMediaEngine.current_Song = "";
			// After a stop get_Downloadedbuffer reports 0.
			MyMediaEngine.m_bandwidth = 0;
			MyMediaEngine.player_BufferPercent = 0;
			MyMediaEngine.Channelplayfrom ="";//RESET
			MyMediaEngine.channeloffset = 0;	//RESET
		}

	}
	
	public boolean PausePlayer(){
		boolean result = false;
		if(obj_arijaStreamPlayer!=null){
			result = obj_arijaStreamPlayer.pausePlayer();
		}
		return result;
	}
	public boolean Start_PausedPlayer(){
		boolean result = false;
		if(obj_arijaStreamPlayer!=null){
			result = obj_arijaStreamPlayer.Start_pausedPlayer();
		}
		return result;
	}

	/*
	 * private method for reset the MyMediaEngine .
	 */
	private void reset_MyMediaEngine() {

		MyMediaEngine.ChannelToProcess_val = -1;

	}

	/*
	 * Get Stream Bit rate.
	 * 
	 * @param None.
	 * 
	 * @return BitRate.
	 */
	public int get_StreamBitrate() {
		return MyMediaEngine.url_BitRate;
	}
	
	public int get_StreamTotalSize(){
		return obj_arijaStreamPlayer.getStreamSize();
	}

	/*
	 * Get Total Downloaded Bytes From the Stream.
	 * 
	 * @Params None.
	 * 
	 * @Return Int(In Bytes).
	 */
	public int get_Downloadedbuffer() {
		return MyMediaEngine.m_bandwidth;
	}

	/*
	 * Get Played buffer Size.
	 * 
	 * @Params None.
	 * 
	 * @Returns Int(In bytes)
	 */
	public int get_PlayedBuffer() {

		int buf_Played = 0;

		if (obj_arijaStreamPlayer != null) {
			buf_Played = obj_arijaStreamPlayer.get_playerBufferPlayed();
		}
		return buf_Played;
	}

	/*
	 * Get Player Current Played Position.
	 * 
	 * @Params None.
	 * 
	 * @Return Int position(In Milli Second's).
	 */
	public int get_PlayercurrenPosition() {
		// -1 means no player exists.
		int position = -1;

		if (obj_arijaStreamPlayer != null) {

			position = obj_arijaStreamPlayer.get_PlayerCurrentPosition();
		}
		return position;
	}

	/*
	 * Get Medi Player Duration.
	 * 
	 * @Params None.
	 * 
	 * @Return Player Duration(In MilliSecond's).
	 */
	public int get_PlayerDuration() {
		int playerDuration = 0;

		if (obj_arijaStreamPlayer != null) {
			playerDuration = obj_arijaStreamPlayer.get_PlayerDuration();
		}
		return playerDuration;
	}

	/*
	 * Seek Media Player To (Position In Milli Seconds).
	 * 
	 * @params Position in Milliseconds.
	 * 
	 * @return None.
	 */
	public void seekPlayerToPos(int Millisec) {
		if (obj_arijaStreamPlayer != null) {

			obj_arijaStreamPlayer.seekPlayer(Millisec);
		}
	}
	public void setPreeSeekTime(int Millisec) {
		if (obj_arijaStreamPlayer != null) {

			obj_arijaStreamPlayer.setPreSeekTime(Millisec);
		}
	}

	/*
	 * Seek MP3 Player By (Position In Bytes).
	 * 
	 * @param position in Bytes.
	 * 
	 * @return if Seek The Player(true) else (false).
	 */
	public boolean seekMp3PlayerToPos(int SizeBytes) {
		boolean seeked = false;
		if (obj_arijaStreamPlayer != null) {
			MyDebug.i("* * API * *", "SeekPlayer To [" + SizeBytes + "]");
			seeked = obj_arijaStreamPlayer.seekMp3Player(SizeBytes);

		}

		return seeked;
	}

	/*
	 * SDK Will Return Current Playing Song.Must Call Startplayer Before.
	 * 
	 * @return Current Song Name.
	 */
	public String get_currentSongName() {
		
		int player_curPos = get_PlayercurrenPosition();
		
		int url_Bit_Rate = 0;
		try {
			url_Bit_Rate = Integer.parseInt(MyMediaEngine.default_Bitrate.trim());

		} catch (Exception e) {
			
			MyDebug.e(e);
		}
		try {

			if (MyMediaEngine.obj_myMetadata != null) {
				// Byte offset is position times bitrate over 8, e.g. 10000 and 128 give
				// 10000*128/8 = 160000, worked out in long so that hours of playing do not
				// overflow. A bitrate that fails to parse gives offset 0.
				int byteOffset = (int) ((long) player_curPos * url_Bit_Rate/8);
				String Song = MyMediaEngine.obj_myMetadata.get_Metadata(byteOffset);
				// Empty metadata keeps the last known song name.
				if (!Song.trim().equals("")) 	MyMediaEngine.current_Song = Song;
				
			}

		} catch (Exception e) {
			MyDebug.e(e);
		}
		return MyMediaEngine.current_Song;
	}

	/*
	 * Get Media Type.
	 * 
	 * @return MediaStreamtype.
	 */
	public String get_StreamMediaType() {
		
		return MyMediaEngine.url_ContentType;
	}

	/*
	 * Get Media Player Buffering Percentage.
	 * 
	 * @return Buffer Percentage in Int.
	 */
	public int get_BufferPercent() {
		return MyMediaEngine.player_BufferPercent;
	}

	/*
	 * Get The Current Player Status. Reports BUFFERING when the play
	 * position has not moved since the last call.
	 * 
	 * @Params None.
	 * 
	 * @return Static Values.
	 */
	public MyMediaEngine.Player_State get_StreamPlayerStatus() {

		
		MyMediaEngine.Player_State obj_playerState;
		if (MyMediaEngine.player_state_obj == MyMediaEngine.Player_State.PREPARING) {
			obj_playerState = MyMediaEngine.Player_State.PREPARING;
		} else {
			int cur_pos = get_PlayercurrenPosition();
			// Any position unchanged since the previous call is reported as BUFFERING.
			if (cur_pos == MyMediaEngine.player_CurrentPos) { // Buffering mode
				obj_playerState = MyMediaEngine.Player_State.BUFFERING;
			} else {
				// The new position is cached so the next call can compare against it.
				MyMediaEngine.player_CurrentPos = get_PlayercurrenPosition();
				obj_playerState = MyMediaEngine.player_state_obj;
			}
		}

		return obj_playerState;

	}

	
	
	/*
	 * Get the Status(Working or Not Working) of the url set by setStreamURL,
	 * checked on a background thread.
	 * 
	 * @param Listener receiving the url status.
	 */
	public void setUrlStatusListener(final StreamUrlStatusListener arijaurlStatus) {
		
		Runnable urlCheck = new Runnable() {

			@Override
			public void run() {
				try {
					MyDebug.i(TAG, "--------------------setUrlStatusListener()--------------------");
					
					

					// While a player is running the check is skipped and no callback is made at
					// all.
					if (!MyMediaEngine.StreamPlayer_Started) {

						// -1 is the value written by reset_MyMediaEngine, so after any stop a
						// status check reports url_error_Notfound until setStreamURL is called
						// again; -999 marks a FILE source.
						if (-1 != MyMediaEngine.ChannelToProcess_val || -999 == MyMediaEngine.ChannelToProcess_val) {
							
							MyDebug.i(TAG, "--------------------setUrlStatusListener()-------set_Url_Value() Calling-------------");
							obj_processor_url.set_Url_Value(MyMediaEngine.ChannelToProcess_val,MyMediaEngine.ChannelToProcess_Type);

							String workingUrl = obj_processor_url.get_Url_Woking();
							if (workingUrl != null && !workingUrl.equals("")) {
								// startStreamingPlayer plays workUrl, so it must be called only
								// after streamUrlOkListener has fired on this thread.
								workUrl = workingUrl;

								MyDebug.i("WORKING URL IS", "--->" + workingUrl);
								
								// startStreamingPlayer plays only when url_state_obj is SHOUTCAST
								// or PODCAST, so this assignment is what allows playback.
								if(MyMediaEngine.ChannelToProcess_Type.equals("STREAM"))            MyMediaEngine.url_state_obj = MyMediaEngine.Url_State.SHOUTCAST;
								else if(MyMediaEngine.ChannelToProcess_Type.equals("FILE")){
									MyDebug.i(TAG, "--------------------setUrlStatusListener()-------PODCAST-------------");
									MyMediaEngine.url_state_obj = MyMediaEngine.Url_State.PODCAST;
								}
								
								
								 if (Clientlistening) { arijaurlStatus.streamUrlOkListener(); }
								 
							} else if(MyMediaEngine.parse_Error.equals("")){

									if (Clientlistening) {
										MyDebug.i(TAG, "--------------------setUrlStatusListener()-------url_error_NotWorking-------------");
										arijaurlStatus.streamUrlErrorListener(MyMediaEngine.url_error_NotWorking);

									}
							}else {
								if (Clientlistening) {
									MyDebug.i(TAG, "--------------------setUrlStatusListener()-------parse_Error-------------");
									arijaurlStatus.streamUrlErrorListener(MyMediaEngine.parse_Error);

								}
								
								// Cleared after it is reported, so the next check does not repeat
								// a stale parse error.
								MyMediaEngine.parse_Error = "";//Reset the parse_Error.
								
							}
							// Set after every processed check, whatever its result;
							// startStreamingPlayer uses it to pick which error text to report.
							MyMediaEngine.flow_Process_Ok = true;
						} else {
							if (Clientlistening) {
								MyDebug.i(TAG, "--------------------setUrlStatusListener()-------url_error_Notfound-------------");
								
								arijaurlStatus.streamUrlErrorListener(MyMediaEngine.url_error_Notfound);
								
							}
						}
						}
				} catch (Exception e) {
					MyDebug.e(e);
					
				}

			}

		};
		// Each call starts a new thread, and the listener callbacks run on that thread, not on the
		// caller's thread.
		new Thread(urlCheck).start();

	}

	public interface StreamUrlStatusListener {

		void streamUrlOkListener();

		void streamUrlErrorListener(String error_stream);

	}

	/*
	 * STREAM API LICENCE CALLBACKS. STREAM API WILL SEND OUR CALLBACKS TO
	 * CLIENTS FOR THEIR LICENCE
	 */

	public interface StreamingApiLicenceListener {

		void StreamApiLicenceOk();

		void StreamApiLicenceError(String error_stream);

	}

	/*
	 * ARIJA STREAM PLAYER CALLBACKS FOR CLIENTS.
	 */
	public interface PlayerStatusListener {

		void PlayerOkListener();

		void PlayerStatusErrorListener(String error_status);

	}
	
	public void setStreaming_Player_Listener(final StreamingplayerListener obj_playerListener) {
		obj_arijaStreamPlayer.set_Player_Listenerobj(obj_playerListener);

	}
	
	public static void removeStreamplayerListener() {

		if (obj_arijaStreamPlayer != null) {
			obj_arijaStreamPlayer.removePlayerListeners();

			// Metadata is cleared only when a player object exists.
			MyMediaEngine.obj_myMetadata.clear_Metadata();
		}
	}
	
	public interface StreamingplayerListener {
		void playerPreparedListener();

		void playerCompletedListener();

		void playerErrorListener(int what, int extra);
		
		void playerBufferUpdate(int percent);
	}
}
