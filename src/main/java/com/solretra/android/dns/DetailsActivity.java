package com.solretra.android.dns;
import android.app.Activity;
// SKELETON: compiles only; the owning area writes it for real.
public class DetailsActivity extends Activity {
}
