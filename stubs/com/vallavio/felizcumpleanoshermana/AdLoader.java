/*
 * Stand-in for the ad service, which is not part of this project: no ads are served here, so the
 * ad area is hidden.
 */
package com.vallavio.felizcumpleanoshermana;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdLoader
{
	public static void loadAds(Activity activity, LinearLayout adLayout)
	{
		adLayout.setVisibility(View.GONE);
	}
}
