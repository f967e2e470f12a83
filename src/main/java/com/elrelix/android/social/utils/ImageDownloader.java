package com.elrelix.android.social.utils;
import android.graphics.Bitmap;
// SKELETON: compiles only; the owning area writes it for real.
public class ImageDownloader {
	public Bitmap GetBitmap(String url) { return null; }
}
