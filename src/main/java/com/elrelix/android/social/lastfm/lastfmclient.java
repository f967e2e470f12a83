package com.elrelix.android.social.lastfm;

// SKELETON: compiles only; the owning area writes it for real.
public class lastfmclient {
	public static lastfmclient getInstance() { return null; }
	public void setUserCredits(String user, String password) { }
	public void doAuthentication() { }
	public boolean IUserAuthenticated() { return false; }
	public void ScrobbleReqByUser(String song, String artist, String track, int durationSec) { }
	public void startedPlaying(String song, String artist, String track) { }
	public void stoppedPlaying(String song, String artist, String track, int durationSec) { }
}
