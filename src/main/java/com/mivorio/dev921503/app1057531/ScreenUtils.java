/*
 * Decides whether grid columns adapt by comparing the current width with the screen's shorter
 * side.
 */
package com.mivorio.dev921503.app1057531;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    /** The width a requested column count is meant for: the screen's shorter side. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** Columns adapt when the screen is wider than the reference width, as in landscape. */
    public static boolean shouldAdaptColumns(Context context) {
        // For example, a 1080 × 720 screen gives a reference of 720, and 1080 > 720 is true. A 720
        // × 1080 or square screen gives false.
        return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
    }
}
