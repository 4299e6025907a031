/*
 * Tests the wallpaper entry, group 1, of a thumbnail's long-press menu. With storage permission,
 * the photo is copied into a folder under the public Pictures directory, under a new name for each
 * export. The copy is entered in the media store and announced by a scan broadcast, then a "set
 * as" chooser opens. Without permission, the export waits for a grant, possibly after a rationale
 * dialog. Other tests cover the direct wallpaper path when no chooser can start, the change toast,
 * and an empty photo entry, which is skipped.
 */
package com.vallavio.felizcumpleanoshermana;

import static com.vallavio.felizcumpleanoshermana.GalleryTest.DIR;
import static com.vallavio.felizcumpleanoshermana.GalleryTest.assetBytes;
import static com.vallavio.felizcumpleanoshermana.GalleryTest.assetColor;
import static com.vallavio.felizcumpleanoshermana.GalleryTest.menuItem;
import static com.vallavio.felizcumpleanoshermana.GalleryTest.openGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest
{
	/**
	 * The one permission the export needs. It is granted through the shadow application or
	 * reported to onRequestPermissionsResult.
	 */
	private static final String[] PERMISSION = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Expected location of an export with the given file name.
	 */
	private File exported(String name)
	{
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Feliz Cumpleaños Hermana/" + name);
	}

	@Test
	public void exportCopiesPhotoUnderNewNameAndOpensSetAsChooser() throws Exception
	{
		shadowOf(app).grantPermissions(PERMISSION);
		Gallery111990 gallery = openGallery();
		assertTrue(gallery.onContextItemSelected(menuItem(gallery, 0, 1)));
		// Exporting the same photo twice gives wallpaper.jpg and then wallpaper1.jpg, leaving the
		// first file in place.
		assertTrue(gallery.onContextItemSelected(menuItem(gallery, 0, 1)));

		assertArrayEquals(assetBytes(DIR + "photo_1.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
		assertArrayEquals(assetBytes(DIR + "photo_1.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
		// Index 1 holds the second export's scan; the first export's is at 0.
		Intent scan = shadowOf(app).getBroadcastIntents().get(1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(exported("wallpaper1.jpg").getPath(), scan.getData().getPath());
		// The second export's media-store insert records its file path in the DATA column.
		assertEquals(exported("wallpaper1.jpg").getPath(),
				shadowOf(app.getContentResolver()).getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));

		// Skips the first export's chooser so the second one is checked.
		shadowOf(gallery).getNextStartedActivity();
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The chooser hands over the media-store row's content URI, not a file path.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void permissionIsAskedForAndGrantExports() throws Exception
	{
		Gallery111990 gallery = openGallery();
		gallery.onContextItemSelected(menuItem(gallery, 1, 1));
		// Without the grant, nothing is copied yet and the permission is requested with code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// A denial exports nothing.
		gallery.onRequestPermissionsResult(2, PERMISSION, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(exported("wallpaper.jpg").exists());

		// With a rationale to show, the dialog's positive button asks for the permission.
		Gallery111990 other = openGallery();
		// A second gallery where a rationale is due: the dialog comes first and no request is made
		// until its positive button.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION[0], true);
		other.onContextItemSelected(menuItem(other, 1, 1));
		assertNull(shadowOf(other).getLastRequestedPermission());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's handler run before the request is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(other).getLastRequestedPermission().requestCode);

		shadowOf(app).grantPermissions(PERMISSION);
		// Reporting the grant with code 2 to the first gallery runs its pending export of position
		// 1, so photo_2.jpg lands as wallpaper.jpg.
		gallery.onRequestPermissionsResult(2, PERMISSION, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(assetBytes(DIR + "photo_2.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
	}

	@Test
	public void withoutChooserWallpaperIsSetAndItsChangeToasted() throws Exception
	{
		shadowOf(app).grantPermissions(PERMISSION);
		Gallery111990 gallery = openGallery();
		// A change broadcast before any export must not toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		// With activity checks on, an intent no activity resolves can't start, so the chooser is
		// unavailable and the wallpaper is expected to be set directly.
		shadowOf(app).checkActivities(true);
		gallery.onContextItemSelected(menuItem(gallery, 2, 1));
		// Position 2 is photo_3.jpg, matched against the system wallpaper's top-left pixel.
		assertEquals(assetColor(DIR + "photo_3.jpg"),
				shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// After the app's own change, the same broadcast shows the success toast.
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	/** Photo 1's entry is empty, as a string read from resources: a new object, not the literal. */
	public static class EmptyEntryGallery extends Gallery111990
	{
		/**
		 * Built once and reused, so every getResources call returns the same wrapper.
		 */
		private Resources resources;

		@Override
		public Resources getResources()
		{
			final Resources base = super.getResources();
			if (resources == null) {
				// Uses the base assets, display metrics and configuration, and changes only
				// getStringArray.
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String[] getStringArray(int id)
					{
						String[] array = base.getStringArray(id);
						if (id == R.array.Gallery111990_photo_files) {
							// Index 1 is the entry the test's position 1 names.
							array[1] = new String("");
						}
						return array;
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void emptyPhotoEntryIsSkipped()
	{
		shadowOf(app).grantPermissions(PERMISSION);
		Gallery111990 gallery = Robolectric.buildActivity(EmptyEntryGallery.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Both the wallpaper and share entries still report the selection as handled.
		assertTrue(gallery.onContextItemSelected(menuItem(gallery, 1, 1)));
		assertTrue(gallery.onContextItemSelected(menuItem(gallery, 1, 3)));
		// Neither a share nor a "set as" chooser was started.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		// With an empty name the path is the export folder itself, so this checks the folder
		// wasn't even made.
		assertFalse(exported("").exists());
	}
}
