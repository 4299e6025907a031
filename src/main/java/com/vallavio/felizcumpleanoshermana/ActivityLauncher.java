/*
 * Starts the given intent from the given activity, adding no flags or checks.
 */
package com.vallavio.felizcumpleanoshermana;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher
{
	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
