/*
 * Static switches the screens consult before setting a wallpaper, plus a launcher for the system
 * picker. prefersChooser and isFallbackAvailable both return false here.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a wallpaper. Releases before API 9 stream the photo straight in unless the
 * set-as chooser is preferred. When no app handles the chooser, a fallback screen may take over;
 * this app has none, so the screens set the wallpaper from the asset themselves.
 */
public final class WallpaperSupport {

    public static boolean prefersChooser() {
        return false;
    }

    public static boolean isFallbackAvailable() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void launchFallback(Activity activity) {
        // The chooser lets the user pick any app that handles ACTION_SET_WALLPAPER, under the
        // app's own title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
