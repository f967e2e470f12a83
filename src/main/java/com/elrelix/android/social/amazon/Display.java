package com.elrelix.android.social.amazon;
import android.app.Activity;
// SKELETON: compiles only; the owning area writes it for real.
public class Display extends Activity {
}
