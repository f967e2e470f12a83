// Stand-in for the twitpic4j client's response (an image-sharing service that is gone, not rebuilt).
package com.harrison.lee.twitpic4j;

public class TwitPicResponse {

	private final String status;
	private final String username;
	private final int size;
	private final String message;

	TwitPicResponse(String status, String username, int size, String message) {
		this.status = status;
		this.username = username;
		this.size = size;
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void dumpVars() {
		System.out.println("TwitPic: status=" + status + " user=" + username + " bytes=" + size + " message=" + message);
	}
}
