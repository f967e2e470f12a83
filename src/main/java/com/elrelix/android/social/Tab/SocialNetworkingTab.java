package com.elrelix.android.social.Tab;
import android.app.TabActivity;
// SKELETON: compiles only; the owning area writes it for real.
public class SocialNetworkingTab extends TabActivity {
}
