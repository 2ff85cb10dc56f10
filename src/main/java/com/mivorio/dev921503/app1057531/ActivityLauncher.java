/*
 * Starts the given intent from the given activity, adding no flags and asking for no result.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
