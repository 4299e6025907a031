/*
 * Stand-in for an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names in its methods:
 * without it WallpaperManager can't load on SDK 35. Nothing calls it there.
 */
package android.app.wallpaper;

public final class WallpaperDescription
{
}
