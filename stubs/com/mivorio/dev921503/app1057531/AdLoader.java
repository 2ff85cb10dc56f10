/*
 * Stand-in for the ad network's loader, which is not part of this project. No ad network is
 * configured in this app, so nothing is loaded and no ad is shown.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout container) {
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdSettings.Placement placement) {
    }

    public static void onInterstitialFinished() {
    }
}
