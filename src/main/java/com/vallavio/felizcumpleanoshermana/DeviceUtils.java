package com.vallavio.felizcumpleanoshermana;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * How this device sets a wallpaper: no device here needs the chooser on old versions, or a
 * dialog of its own when no app takes the chooser; the wallpaper is then set directly.
 */
public class DeviceUtils
{
	public static boolean requiresChooser()
	{
		return false;
	}

	public static boolean hasFallbackDialog()
	{
		return false;
	}

	public static void showFallbackDialog(Activity activity)
	{
		// The OK button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.failed_to_set_wallpaper)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
