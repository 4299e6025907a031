package com.vallavio.felizcumpleanoshermana;

/**
 * Flags are fixed return values, so each is settled at build time.
 */
public class FeatureFlags
{
	/** "Set as wallpaper" is offered in this app. */
	public static boolean isWallpaperDisabled()
	{
		return false;
	}
}
