package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the SDK 35 runtime lacks, so
 * WallpaperManager could not load in tests. This empty class lets it load; nothing here uses it.
 */
public final class WallpaperDescription {
}
