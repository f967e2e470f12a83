package com.elrelix.android.social.lastfm;

// SKELETON: compiles only; the owning area writes it for real.
public class LastfmAuthenticator {
}
