package android.app.wallpaper;

/**
 * Stands in for the Android 16 (API 36) class android.app.wallpaper.WallpaperDescription, which
 * Robolectric 4.18.1's ShadowWallpaperManager names in its method signatures: on the SDK 35
 * runtime the class is absent, and WallpaperManager cannot be loaded without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
