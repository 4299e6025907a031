package com.vallavio.felizcumpleanoshermana;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Asset images by file name. A miss is loaded off the main thread, cached, and set on the
 * request's image view only while the view's tag still names that file.
 */
public class ImageCache
{
	private static ImageCache instance = null;

	private final Context context;
	/**
	 * No lock: getBitmap must be called on the main thread, where mainHandler also writes.
	 */
	private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context)
	{
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/** Returns the cached image, or null while it is loaded for the request. */
	public BitmapDrawable getBitmap(final String file, final ImageRequest request)
	{
		BitmapDrawable bitmap = cache.get(file);
		if (bitmap == null) {
			// Every miss starts a load, so two misses before the first lands load the file twice.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				public void run() {
					try {
						InputStream in = context.getAssets().open(file);
						final BitmapDrawable loaded = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
						in.close();
						mainHandler.post(new Runnable() {
							public void run() {
								// Cached whatever the tag, so later requests hit.
								cache.put(file, loaded);
								if (request.file.equals(request.imageView.getTag())) {
									request.imageView.setImageDrawable(loaded);
									request.imageView.setTag(null);
								}
							}
						});
					} catch (IOException e) {
						// A missing asset is only logged; the view stays empty with its tag set.
						e.printStackTrace();
					}
				}
			});
		}
		return bitmap;
	}
}
