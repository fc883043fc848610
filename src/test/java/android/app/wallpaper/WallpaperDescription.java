package android.app.wallpaper;

/**
 * Test-host shim, not app code. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class
 * in its fields and method signatures, but the SDK 35 android-all jar used here lacks it, so binding
 * the shadow (on the first WallpaperManager use, e.g. Context.clearWallpaper) failed with
 * NoClassDefFoundError. With the name present the shadow loads; its SDK 36 methods never run on SDK 35.
 */
public final class WallpaperDescription {
}
