package com.mivorio.dev921503.app1057531;

/** When InterstitialHelperBase runs the action that waits on an interstitial. */
public final class AdState {
    /** At once, before the ad is shown. */
    public static final int RUN_FIRST = 0;
    /** As soon as it is known whether an ad is ready. */
    public static final int RUN_AFTER_CHECK = 1;
    /** Once the ad has been shown; a failed ad drops the action. */
    public static final int RUN_ON_SHOWN = 2;
    /** Once the ad has been shown or has failed. */
    public static final int RUN_ON_ANY_RESULT = 3;
}
