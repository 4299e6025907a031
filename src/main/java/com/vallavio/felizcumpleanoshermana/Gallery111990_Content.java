/*
 * Shows one gallery photo under a toolbar. onCreate picks the file name from the photo-file array
 * by the intent's "index_position" extra and tags the image view with that path. It then asks the
 * shared ImageCache for the image: a cached image is set at once, and a miss is set later by the
 * cache only if the tag still names the file. Up goes to the last class in activity_000_classes.
 */
package com.vallavio.felizcumpleanoshermana;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The photo screen: shows the photo at "index_position" in Gallery111990_photo_files full size.
 */
public class Gallery111990_Content extends AndromoActivity
{
	/**
	 * One checker serves every instance; ThemeChecker has no fields, so sharing it carries no
	 * state.
	 */
	private static ThemeChecker parentHelper = new ThemeChecker();

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery111990_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentHelper.canReachParent(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery111990_activity_title);

		String[] photoFiles = getResources().getStringArray(R.array.Gallery111990_photo_files);
		// A missing extra reads as 0, the first photo. Index 2, for example, takes the third entry
		// prefixed with PHOTO_DIR.
		String filename = Gallery111990.PHOTO_DIR + photoFiles[getIntent().getIntExtra("index_position", 0)];
		ImageView photo = findViewById(R.id.photo);
		// The tag goes on before the cache call, because a late load only lands while the tag
		// equals this filename.
		photo.setTag(filename);
		BitmapDrawable bitmap = ImageCache.getInstance(this).getBitmap(filename, new ImageRequest(photo, filename));
		if (bitmap != null) {
			photo.setImageDrawable(bitmap);
			// A cleared tag marks the view as served, just as the cache leaves it after a late
			// load.
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_content_main);
	}
}
