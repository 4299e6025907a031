/*
 * Tests the share entry, group 3, of a thumbnail's long-press menu and the asset provider behind
 * it. The chooser must wrap an ACTION_SEND of image/jpeg whose stream URI is the provider
 * authority followed by the asset path. Reading that URI through the content resolver must give
 * the asset's exact bytes. A URI naming no asset must fail with FileNotFoundException.
 */
package com.vallavio.felizcumpleanoshermana;

import static com.vallavio.felizcumpleanoshermana.GalleryTest.DIR;
import static com.vallavio.felizcumpleanoshermana.GalleryTest.assetBytes;
import static com.vallavio.felizcumpleanoshermana.GalleryTest.menuItem;
import static com.vallavio.felizcumpleanoshermana.GalleryTest.openGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * The authority is FileAssetProvider's full class name; after the trailing slash comes the
	 * asset path the provider opens.
	 */
	private static final String AUTHORITY = "content://com.vallavio.felizcumpleanoshermana.provider.FileAssetProvider/";

	/**
	 * Goes through the registered provider the way another app would, not through the provider
	 * object.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void shareSendsPhotoThroughAssetProvider() throws Exception
	{
		Gallery111990 gallery = openGallery();
		// Position 1 is the second photo, so the stream must name photo_2.jpg.
		gallery.onContextItemSelected(menuItem(gallery, 1, 3));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.parse(AUTHORITY + DIR + "photo_2.jpg"), stream);
		// The type comes from the provider's getType, not from the intent.
		assertEquals("image/jpeg", resolver.getType(stream));
		assertArrayEquals(assetBytes(DIR + "photo_2.jpg"), resolver.openInputStream(stream).readAllBytes());
	}

	@Test(expected = FileNotFoundException.class)
	public void uriNamingNoAssetIsNotFound() throws Exception
	{
		resolver.openInputStream(Uri.parse(AUTHORITY + DIR + "missing.jpg"));
	}
}
