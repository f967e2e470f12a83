package com.elrelix.android.social.twitter;
import android.app.Activity;
// SKELETON: compiles only; the owning area writes it for real.
public class ShareActivity extends Activity {
}
