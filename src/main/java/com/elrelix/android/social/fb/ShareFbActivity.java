package com.elrelix.android.social.fb;
import android.app.Activity;
// SKELETON: compiles only; the owning area writes it for real.
public class ShareFbActivity extends Activity {
}
