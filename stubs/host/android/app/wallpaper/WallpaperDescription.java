/*
 * Stand-in for the platform's android.app.wallpaper.WallpaperDescription (API 36), which the
 * android-all jar of SDK 35 here lacks. Robolectric 4.18.1's ShadowWallpaperManager names it in
 * method signatures, so without it WallpaperManager cannot be loaded in a test at all. Only the
 * type is needed: nothing on SDK 35 creates or reads one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
