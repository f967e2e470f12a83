package com.elrelix.android.social.lastfm;

/**
 * The type of a field that the share screens keep for a Last.fm log-in; the log-in itself is
 * lastfmclient.doAuthentication.
 */
public class LastfmAuthenticator {
}
