/*
 * Stand-in for the ad network's banner manager, which is not part of this project. No ad network
 * is configured in this app, so no banner is added.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    public static void addBanner(Activity activity, LinearLayout container) {
    }

    public static void onActivityCreated() {
    }
}
