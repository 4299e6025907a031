package com.vallavio.felizcumpleanoshermana;

import android.widget.ImageView;

/**
 * An image view waiting for an asset image; the view's tag names the file it still wants.
 */
public class ImageRequest
{
	/**
	 * Package-private; ImageCache reads both when a load finishes.
	 */
	final ImageView imageView;
	final String file;

	public ImageRequest(ImageView imageView, String file)
	{
		this.imageView = imageView;
		this.file = file;
	}
}
