package com.vallavio.felizcumpleanoshermana;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, the toolbar as the action bar, and Up to the
 * parent activity that getParentClassNamesArray names.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			// Needs setContentView first; with the toolbar enabled the layout must hold a view
			// with id toolbar.
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleRes)
	{
		setTitle(titleRes);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			// Up: the last entry is the nearest parent.
			String[] parents = getParentClassNamesArray();
			try {
				// An empty parents array throws here, outside the catch; a name that does not load
				// falls to the default handling.
				Intent parentIntent = new Intent(this, Class.forName(parents[parents.length - 1]));
				// CLEAR_TOP brings back a parent already on the stack and closes the screens above
				// it.
				parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parentIntent);
				finish();
				return true;
			} catch (ClassNotFoundException exception) {
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
