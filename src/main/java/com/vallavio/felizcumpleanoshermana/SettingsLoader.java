package com.vallavio.felizcumpleanoshermana;

import android.content.Context;
import android.preference.PreferenceManager;

public class SettingsLoader
{
	/** The gallery's layout setting: 0 for a list, 1 (the default) for a grid. */
	public static int loadLayoutSetting(Context context)
	{
		// A non-int value under this key makes getInt throw ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("layout_setting", 1);
	}
}
