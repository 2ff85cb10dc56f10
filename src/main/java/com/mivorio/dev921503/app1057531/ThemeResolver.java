/*
 * Screen helpers: the theme an activity declares, and a shared handler for Up-arrow menu clicks.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

public final class ThemeResolver {

    /** The activity's theme from the manifest, or the application's when it names none. */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this component, the application's declared theme
            // is used instead.
            return activity.getApplicationInfo().theme;
        }
    }

    /** Closes a screen whose Up arrow is pressed; every other item is left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Only MivorioActivity screens that show an Up arrow are closed. Returning false lets the
        // caller pass the item on.
        if (item.getItemId() == android.R.id.home && activity instanceof MivorioActivity
                && ((MivorioActivity) activity).hasBackButton()) {
            activity.finish();
            return true;
        }
        return false;
    }
}
