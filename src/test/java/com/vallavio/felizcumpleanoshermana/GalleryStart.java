/*
 * Launches whichever activity the manifest marks as launcher, which must be Gallery111990 or a
 * subclass. It waits for every visible thumbnail through GalleryTest.loadedBitmap and counts them.
 * It then draws the window's decor view into an ARGB bitmap, saved as PNG. It asserts nothing; it
 * only prints the toolbar title and the count.
 */
package com.vallavio.felizcumpleanoshermana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, the host here: mvn -q test -Dtest=GalleryStart. Opens the
 * manifest's launcher activity, lets the thumbnails load and draws the screen to target/gallery.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart
{
	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by its manifest name; asSubclass throws ClassCastException if it
		// isn't a Gallery111990.
		Gallery111990 gallery = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery111990.class), launch).setup().get();
		// Idling runs the queued main-thread work, so the list has laid out and bound its cells.
		shadowOf(Looper.getMainLooper()).idle();
		int shown = 0;
		for (int i = 0; i < gallery.recyclerView.getChildCount(); i++) {
			// loadedBitmap polls each cell's thumbnail for up to about two seconds until the cache
			// sets it.
			if (GalleryTest.loadedBitmap(gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail)) != null) {
				shown++;
			}
		}
		View screen = gallery.getWindow().getDecorView();
		// After setup the decor view already has its laid-out size, so the bitmap matches the
		// window.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist; each run overwrites the file.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/gallery.png"));
		System.out.println(gallery.getSupportActionBar().getTitle() + ": " + shown + " thumbnails shown");
	}
}
