/*
 * Holds process-wide static settings and state: identifiers, stream defaults, channel and search
 * selections, XML locations and a shared database handle. Every field is public and static, so any
 * code in the process can read or change it, and values last as long as the process does.
 * obj_DB_ArijaRadio starts as null, so open_CompleteDB must run before anything uses it.
 */
package com.solretra.android.mlivecams;

import android.content.Context;

public class MyMediaEngine {

	public static final String APP_NAME = "mLiveCams";
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String COMPANY_NAME = "Example Company";
	public static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
	public static final String KEYWORDS = "cameras+sharing+twitpic+ albums + live + concerts+ trailers + recent music + tracks+ lyrics + tv shows+ tv channels + podcasts + music sales+radio  + playlist + music  library+ audio  books + sports +  business shows + coupons + music tours + entertainment + games + video games";
	/**
	 * Shared database handle. It stays null until open_CompleteDB runs, and each call replaces the
	 * previous instance.
	 */
	public static ArijaORadio_Database obj_DB_ArijaRadio = null;

	public static boolean LoginProcessSuccess = false,
			RegistrationProcessSuccess = false;
	public static int download_FileSize = 15, Stream_Sampling_Rate = 8000,
			Stream_Channels = 0, samplingFrequencyIndex = 0, profile = 1,
			channel_configuration = 0, m_bandwidth = 0;
	public static String default_Bitrate = "64", channel_Url = "",
			channel_Url_cur = "";
	/**
	 * These hold fixed key labels rather than addresses; each value is a plain name string.
	 */
	public static String URL_PLAY = "shoutCast_URL",
			URL_INFO = "shoutCast_Info",
			URL_KBPS = "shoutCast_Kbps", 
			URL_GENER = "shoutCast_Geners",
			URL_CH_INFO = "ChannelInfoUrl";
	public static String Disp_cur_Parse_Url = "", Disp_cur_ChIdentity = "";
	/* Channel search */
	public static boolean FlagFeature_Search_Called = false;
	/**
	 * cur_Info alone starts as null while its neighbours start empty, so code reading it must
	 * allow for null.
	 */
	public static String cur_URL = "", cur_Info = null, cur_KBPS = "",
			cur_GENER = "", browser_URL_Name = "", browser_URL_Brate = "",
			browser_URL_Gener = "", cur_Channel_GENER = "",cur_Channel_NAME="",cur_Channel_BITRATE="",cur_Channel_SITEINFOURL="";
	public static String WEB_LAUNCH_URL = "WEB_LAUNCH_URL", aac_channel_To_Play = "";
	public static String Channel_Stream_Type = ""; 
	public static boolean db_Opened_By_Player = false,
			Stream_Ended = false,network_Connection_Alive  = true;
	public static int STREAM_ERROR = -1;
	public static String SearchUrl = "";
	public static boolean SearchFlag = false;
	public static String Socail_Share_Name = "", Socail_Share_URL = "";

	/**
	 * Builds the database with the given Context and opens it at once, so obj_DB_ArijaRadio is
	 * ready as soon as this returns.
	 */
	public static void open_CompleteDB(Context context) {
		obj_DB_ArijaRadio = new ArijaORadio_Database(context);
		obj_DB_ArijaRadio.open();
	}

 	public static String channelXmlLocation_base = "http://www.apps.example/aorc/oem/v1.5.1/merge/";
	public static String channelXmlLocation = "http://develop.media.example/Products/CountryRadios/LIVECAMS/finalxmls/";
	public static String channelXmlLocation_bkp = "https://backup.example/site/stations/v1-5-1/";
 

	public static String addcam_username = "", addcam_password = "";

	public static boolean response_Pls_Is_Empty = false;

	public static void LogMessage_ToSite(String[] args_tosend) {
	}

	/**
	 * Starts at -1 and keeps that value until setM_metaint or ResetM_metaint stores another.
	 */
	private static int m_metaint = -1;

	public static void setM_metaint(int metaInt) {
		m_metaint = metaInt;
	}

	public static int getM_metaint() {
		return m_metaint;
	}

	/**
	 * Does the same plain assignment as setM_metaint; the argument becomes the new value, and
	 * there is no fixed reset value.
	 */
	public static void ResetM_metaint(int metaInt) {
		m_metaint = metaInt;
	}

	public static String My_Banner_Id = "YOUR_BANNER_ID";
	public static boolean adTest = false;

}
