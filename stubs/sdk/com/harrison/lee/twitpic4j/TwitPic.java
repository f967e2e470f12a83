// Stand-in for the twitpic4j client (an image-sharing service that is gone, not rebuilt):
// takes the picture for a non-empty account and answers "ok"; it uploads nothing.
package com.harrison.lee.twitpic4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.harrison.lee.twitpic4j.exception.TwitPicException;

public class TwitPic {

	private final String username;
	private final String password;

	public TwitPic(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public TwitPicResponse uploadAndPost(File image, String message) throws IOException, TwitPicException {
		byte[] data = new byte[(int) image.length()];
		FileInputStream in = new FileInputStream(image);
		try {
			in.read(data);
		} finally {
			in.close();
		}
		return uploadAndPost(data, message);
	}

	public TwitPicResponse uploadAndPost(byte[] image, String message) throws IOException, TwitPicException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new TwitPicException("Invalid twitter username or password");
		}
		if (image == null || image.length == 0) {
			throw new TwitPicException("Image not found");
		}
		return new TwitPicResponse("ok", username, image.length, message);
	}
}
