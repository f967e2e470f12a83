package com.solretra.android.mlivecams;
import android.app.Activity;
// SKELETON: compiles only; the owning area writes it for real.
public class Add_User_Channel extends Activity {
}
