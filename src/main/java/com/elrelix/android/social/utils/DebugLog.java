package com.elrelix.android.social.utils;

import com.elrelix.dataengine.MyDebug;

/**
 * The social screens' name for the application's log, MyDebug.
 */
public class DebugLog extends MyDebug {
}
