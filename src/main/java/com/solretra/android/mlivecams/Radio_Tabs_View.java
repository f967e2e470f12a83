/*
 * Builds a three-tab screen in which each tab hosts a separate activity started from an Intent,
 * added in the order Country, Favourites/Recents and Add/Search Camera. The database object kept
 * in the static MyMediaEngine.obj_DB_ArijaRadio field is opened lazily in onCreate and checked
 * again in onResume, then closed in onDestroy. Analytics tracking runs between onStart and onStop.
 * The options menu offers one item, which opens the UniversalDisplay screen.
 */
package com.solretra.android.mlivecams;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrelix.android.social.utils.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;

@SuppressWarnings("deprecation")
public class Radio_Tabs_View extends TabActivity {
    private final int DIALOG_ABOUT_APP_MESSAGE = 5432;

    // Static Values - Public
    public static final int PLAYER = 1;
    public static boolean Tabs_bottom = false;
    public static boolean Live_type_list = true;
    private Menu myMenu_Tabs;
    private final boolean dispFavandVisTab = true;
    static int curentTabIndex = 0;
    static Handler myTabsUIHandler = new Handler();

    // Widgets - Tabinfo Icons
    ImageView butImage_tab_play = null;

    // Widgets - Tab Footer Icons
    LinearLayout butImage_0 = null;
    LinearLayout butImage_1 = null;
    LinearLayout butImage_2 = null;
    LinearLayout butImage_3 = null;
    LinearLayout mytabImages[] = new LinearLayout[4];

    // TextVies - Tab Info
    TextView Tv_Tabheader = null;

    // Tabhost object - Content
    TabHost mytab_host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open_DB_Connections();

        // Tabs_bottom starts false, so the host is taken from getTabHost(). The tabs below take
        // indexes 0, 1 and 2 in the order they are added. Each tag, for example "Genres", is the
        // id for looking a tab up, while the indicator text, here "Country", is what the user
        // sees.
        if (!Tabs_bottom)
            mytab_host = getTabHost();

        // Tabspec Every Tab We are creating
        mytab_host.addTab(mytab_host
                .newTabSpec("Genres")
                .setIndicator("Country")
                .setContent(
                        new Intent(this, Country_Live_Sources.class)));

        mytab_host.addTab(mytab_host
                .newTabSpec("FAVS/RECENTS")
                .setIndicator("Favourites\n/Rrecents")
                .setContent(
                        new Intent(this, CountriesDisplay.class)));

        mytab_host
                .addTab(mytab_host
                        .newTabSpec("User_Visited_Channels")
                        .setIndicator("Add/Search Camera")
                        .setContent(
                                new Intent(this,
                                        ADDSEARCH_Live_Sources.class)));

    }

    private void getCountryXmlDetails() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        open_DB_Connections();
        getCountryXmlDetails();
        DebugLog.i("tab", "onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * The null check makes repeated calls from onCreate and onResume harmless: a new object is
     * created and opened only when the static field holds none.
     */
    private void open_DB_Connections() {
        if (MyMediaEngine.obj_DB_ArijaRadio == null) {
            MyMediaEngine.obj_DB_ArijaRadio = new ArijaORadio_Database(this);
            MyMediaEngine.obj_DB_ArijaRadio.open();
            DebugLog.i("opened", "db open tabs");
        }
    }

    /**
     * Nulls the field after closing. Because the field is static, other code reading
     * MyMediaEngine.obj_DB_ArijaRadio also sees null, and the next open_DB_Connections call builds
     * a fresh object.
     */
    private void close_DB_Connections() {
        if (MyMediaEngine.obj_DB_ArijaRadio != null) {
            MyMediaEngine.obj_DB_ArijaRadio.close();
            MyMediaEngine.obj_DB_ArijaRadio = null;
            DebugLog.i("closed", "db close tabs");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Group 0, item id PLAYER (1), order 0. The id is the value onOptionsItemSelected switches
        // on.
        menu.add(0, PLAYER, 0, "Live Views").setIcon(R.drawable.ic_menu_compass);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (PLAYER): {
                Intent i = new Intent(this, UniversalDisplay.class);
                startActivity(i);
            }
        }
        // Returns true for every item, including ids with no case, which marks the selection as
        // consumed.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the open_DB_Connections call in onCreate.
        close_DB_Connections();
        DebugLog.i("tab", "onDestroy()");
    }

    private void display_About_App() {
        showDialog(DIALOG_ABOUT_APP_MESSAGE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return null;
    }

    /**
     * Wraps display_About_App so it can be posted to a Handler and run on that Handler's thread.
     */
    final Runnable Show_AboutApp = new Runnable() {
        public void run() {
            display_About_App();
        }
    };
}
