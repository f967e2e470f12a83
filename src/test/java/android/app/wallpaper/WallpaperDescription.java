// Stand-in for the host (Robolectric 4.18.1 on SDK 35): its ShadowWallpaperManager names this Android 16 class,
// which the SDK 35 jar lacks, so WallpaperManager could not load; nothing on SDK 35 uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
