package com.elrelix.android.social.fb;

/**
 * Made by the share screens before they hand a tweet on; the tweet itself is sent by
 * twitter.ShareActivity through TwitterServiceImpl.
 */
public class SendTweet {
}
