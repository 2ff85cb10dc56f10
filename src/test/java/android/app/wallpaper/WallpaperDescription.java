package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35 lacks, so
 * WallpaperManager can't load under Robolectric without it. The app never uses it.
 */
public final class WallpaperDescription {
}
