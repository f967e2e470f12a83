package com.elrelix.android.social.twitter;

// SKELETON: compiles only; the owning area writes it for real.
public class TwitterServiceImpl {
	public void setAppCredits(String key, String secret) { }
	public boolean setUserCredits(String user, String password) { return false; }
}
