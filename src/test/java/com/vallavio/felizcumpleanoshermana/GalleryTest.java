/*
 * Robolectric tests of the gallery and photo screens. They cover the thumbnail grid and its
 * background loads, the tag rule that keeps a late load off a reused view, tapping through to a
 * photo, and Up back to the gallery. ShareTest and WallpaperTest reuse the static helpers and DIR.
 * An image is checked by comparing its top-left pixel with the same asset decoded directly.
 */
package com.vallavio.felizcumpleanoshermana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{
	/**
	 * Asset folder of the gallery's images; the tests name files under it as thumb_N.jpg and
	 * photo_N.jpg, N counting from 1.
	 */
	static final String DIR = "Gallery111990/gallery_696605_571259_111990/";

	static Gallery111990 openGallery()
	{
		Gallery111990 gallery = Robolectric.buildActivity(Gallery111990.class).setup().get();
		// Idling runs the posted main-thread work, so the list's children are laid out and bound
		// before a test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	/** Waits for the image cache's background load to reach the view. */
	static Bitmap loadedBitmap(ImageView view) throws InterruptedException
	{
		// Up to 200 rounds of 10 ms, about two seconds. The load runs on a pool thread but lands
		// through the main looper, which Robolectric only runs when idled. If nothing arrives, the
		// drawable stays null and getBitmap's receiver fails with NullPointerException.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The long-press menu's entry of a group for a thumbnail, as its holder builds it. */
	static MenuItem menuItem(Gallery111990 gallery, int position, int group)
	{
		// createContextMenu runs the item view's own context-menu listener into this builder,
		// giving the items a long press would show.
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		// The first item with that group id wins, and null means none. WallpaperTest asks for
		// group 1 and ShareTest for group 3.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	static byte[] assetBytes(String file) throws Exception
	{
		// Raw bytes, for byte-exact checks of what was copied or streamed.
		return RuntimeEnvironment.getApplication().getAssets().open(file).readAllBytes();
	}

	static int assetColor(String file) throws Exception
	{
		// Decoded with the same BitmapFactory the cache uses, so equal pixels show the right file
		// reached the view.
		return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(file)).getPixel(0, 0);
	}

	@Test
	public void galleryShowsTitleAndOneThumbnailPerEntry() throws Exception
	{
		Gallery111990 gallery = openGallery();
		assertEquals("Galería", gallery.getSupportActionBar().getTitle().toString());
		// A zero home-as-up bit means isParentReachable returned false for the gallery.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// Three photo entries give three bound cells, all on screen at once.
		assertEquals(3, gallery.recyclerView.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = gallery.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			// Position i shows thumb_(i+1).jpg, so position 0 shows thumb_1.jpg.
			assertEquals(assetColor(DIR + "thumb_" + (i + 1) + ".jpg"), loadedBitmap(thumbnail).getPixel(0, 0));
			// A null tag shows the late load matched the tag and cleared it.
			assertNull(thumbnail.getTag());
		}
	}

	@Test
	public void lateLoadSkipsViewTaggedWithAnotherFile() throws Exception
	{
		// A reused cell that now wants photo_3 while a load for photo_2 is still running.
		ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
		recycled.setTag(DIR + "photo_3.jpg");
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		// The miss returns null and starts the background load.
		assertNull(cache.getBitmap(DIR + "photo_2.jpg", new ImageRequest(recycled, DIR + "photo_2.jpg")));
		// Asks again each round and stops once the posted step has put photo_2 in the cache; each
		// miss on the way starts one more load.
		for (int i = 0; i < 200 && cache.getBitmap(DIR + "photo_2.jpg", new ImageRequest(recycled, DIR + "photo_2.jpg")) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The image reached the cache, but the tag named photo_3, so the view's drawable and tag
		// were left alone.
		assertNull(recycled.getDrawable());
		assertEquals(DIR + "photo_3.jpg", recycled.getTag());
	}

	@Test
	public void tappingThumbnailOpensItsPhoto() throws Exception
	{
		Gallery111990 gallery = openGallery();
		// Checks the first and the last position.
		for (int position : new int[] { 0, 2 }) {
			gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
			// The click only records the intent; the test builds the photo screen from it.
			Intent intent = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Gallery111990_Content.class.getName(), intent.getComponent().getClassName());
			// The default of -1 makes a missing extra fail instead of passing as 0.
			assertEquals(position, intent.getIntExtra("index_position", -1));

			Gallery111990_Content content = Robolectric.buildActivity(Gallery111990_Content.class, intent).setup().get();
			assertEquals("Galería", content.getSupportActionBar().getTitle().toString());
			ImageView photo = content.findViewById(R.id.photo);
			// Position 2 must show photo_3.jpg.
			assertEquals(assetColor(DIR + "photo_" + (position + 1) + ".jpg"), loadedBitmap(photo).getPixel(0, 0));
		}
	}

	@Test
	public void upFromPhotoLeadsToGallery()
	{
		// No extra, so the screen shows the first photo.
		Gallery111990_Content content = Robolectric.buildActivity(Gallery111990_Content.class).setup().get();
		// True means the base activity's onOptionsItemSelected handled the home item.
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		Intent intent = shadowOf(content).getNextStartedActivity();
		assertNotNull(intent);
		// The last class in activity_000_classes is the gallery.
		assertEquals(Gallery111990.class.getName(), intent.getComponent().getClassName());
		// The photo screen finishes after starting its parent.
		assertTrue(content.isFinishing());
	}
}
