/*
 * Holds the screens' ad and sharing settings: wallpaper is never disabled here, and sharing builds
 * a plain-text send intent wrapped in a titled chooser.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.content.Intent;

public final class AdConfig {

    public static boolean isWallpaperDisabled() {
        return false;
    }

    /** A chooser for a text that names the app and links to its store page. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_text takes two format arguments, the app name first and then the package name.
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
