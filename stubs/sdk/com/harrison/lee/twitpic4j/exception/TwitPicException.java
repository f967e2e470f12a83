// Stand-in for the twitpic4j client's exception (an image-sharing service that is gone, not rebuilt).
package com.harrison.lee.twitpic4j.exception;

public class TwitPicException extends Exception {

	public TwitPicException(String message) {
		super(message);
	}
}
