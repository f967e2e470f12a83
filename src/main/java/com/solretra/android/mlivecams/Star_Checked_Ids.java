/*
 * Keeps a static map from ids to values, so every instance shares the same entries; setting an id
 * again replaces its value.
 */
package com.solretra.android.mlivecams;

import com.elrelix.android.social.utils.DebugLog;

import java.util.HashMap;

public class Star_Checked_Ids
{

	public static HashMap<Integer, Integer> hash = new HashMap<Integer, Integer>();

	public void setChecked_Id(int id, int value)
	{
		DebugLog.i("Star_Checked_Ids::", "Inserted Id:"+id);
		hash.put(id, value);
	}

	/**
	 * Returns the live shared map itself, not a copy.
	 */
	public HashMap<Integer, Integer> getChecked_Id()
	{
		return hash;
	}

	public void remove_Id(int id)
	{
		DebugLog.i("Star_Checked_Ids::", "Removed Id:"+id);
		hash.remove(id);
	}

}
