package com.elrelix.android.social.fb;

// SKELETON: compiles only; the owning area writes it for real.
public class SendTweet {
}
