package com.vallavio.felizcumpleanoshermana;

/**
 * Tells whether an activity has a parent to go Up to.
 */
public class ThemeChecker
{
	/** True when the activity's parent class names name an activity other than itself. */
	public boolean canReachParent(AndromoActivity activity, String theme)
	{
		for (String className : activity.getParentClassNamesArray()) {
			// Full names are compared; an empty array gives false, so no Up.
			if (!className.equals(activity.getClass().getName())) {
				return true;
			}
		}
		return false;
	}
}
