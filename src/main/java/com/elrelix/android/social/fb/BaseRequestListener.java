package com.elrelix.android.social.fb;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
// SKELETON: compiles only; the owning area writes it for real.
public abstract class BaseRequestListener implements RequestListener {
}
