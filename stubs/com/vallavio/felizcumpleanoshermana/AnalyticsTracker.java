/*
 * Stand-in for the analytics service, which is not part of this project: events are only logged.
 */
package com.vallavio.felizcumpleanoshermana;

import android.util.Log;

public class AnalyticsTracker
{
	private static final String TAG = "AnalyticsTracker";

	public static void trackEvent(String category, String action)
	{
		Log.i(TAG, category + ": " + action);
	}

	public static void trackLabeledEvent(String category, String action, String label)
	{
		Log.i(TAG, category + ": " + action + " (" + label + ")");
	}
}
