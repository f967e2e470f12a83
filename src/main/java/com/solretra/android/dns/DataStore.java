/*
 * Process-wide static state: CreditCheckActivity reads MapToDisplay and JmdnsMediator sets
 * processFlag.
 */
package com.solretra.android.dns;

import java.util.Map;

public class DataStore {

	public static Map<String, String> MapToDisplay;
	public static boolean processFlag=false;
	public static String dns_state="";
	public static int app_Count = 0;
}
