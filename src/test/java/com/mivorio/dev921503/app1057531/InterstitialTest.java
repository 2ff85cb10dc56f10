/*
 * Tests InterstitialHelperBase through a stub network helper, a local broadcast and Glide's setup.
 * Each case fixes the helper's run moment and ad readiness, and runs encodes the action's run
 * counts as digits so one string shows both stages. The audio test sets the static pending fields
 * directly and delivers a Paused event synchronously. The Glide test reads a private getter by
 * reflection.
 */
package com.mivorio.dev921503.app1057531;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** An ad network's helper whose ad is ready or not. */
    static final class Helper extends InterstitialHelperBase {
        private final int state;
        private final boolean ready;

        Helper(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        @Override protected int getState() { return state; }
        @Override protected boolean isAdEnabled() { return true; }
        @Override protected boolean isAdReady() { return ready; }
        @Override protected boolean isLoadingAd() { return false; }
        @Override protected void loadAd() { }
        /**
         * Showing succeeds exactly when the ad is ready.
         */
        @Override protected boolean showAd(Activity context) { return ready; }
    }

    /** How often the action has run after showInterstitial, then after the ad's result (null: none yet). */
    private static String runs(int state, boolean ready, Boolean shown) {
        Helper helper = new Helper(state, ready);
        // An array lets the lambda increment the count.
        int[] count = {0};
        // The return value of showInterstitial must match whether an ad was ready.
        assertEquals(ready, helper.showInterstitial(() -> count[0]++));
        String runs = String.valueOf(count[0]);
        if (shown != null) {
            // Each result is delivered twice to show the action never runs a second time.
            for (int i = 0; i < 2; i++) {
                if (shown) helper.onAdShown(); else helper.onAdFailed();
            }
            runs += String.valueOf(count[0]);
        }
        return runs;
    }

    @Test
    public void pendingActionRunsOnceAtTheMomentItsStateAsks() {
        // RUN_FIRST and RUN_AFTER_CHECK both run at once when an ad is ready, so the results add
        // nothing and the string is 11.
        assertEquals("11", runs(AdState.RUN_FIRST, true, true));
        assertEquals("11", runs(AdState.RUN_AFTER_CHECK, true, true));
        assertEquals("01", runs(AdState.RUN_ON_SHOWN, true, true));
        // RUN_ON_SHOWN drops the action when the ad fails, giving 00. RUN_ON_ANY_RESULT still runs
        // it on failure, giving 01.
        assertEquals("00", runs(AdState.RUN_ON_SHOWN, true, false));
        assertEquals("01", runs(AdState.RUN_ON_ANY_RESULT, true, false));
        // With no ready ad, RUN_ON_SHOWN runs the action once straight away and showInterstitial
        // returns false.
        assertEquals("1", runs(AdState.RUN_ON_SHOWN, false, null));
    }

    @Test
    public void pausedEventRecordsAudioItemOnlyWhileAudioIsPending() {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // The receiver listens for the same action the paused intent carries, so sendBroadcastSync
        // reaches it before returning.
        manager.registerReceiver(new InterstitialHelperBase.AudioServiceReceiver(), new IntentFilter(""));
        // An item read from a parcel with nothing written gives a distinct object to compare by
        // identity.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Intent paused = new Intent("").putExtra("", PlaybackState.PlayEvent.Paused.name());

        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.audioPending = false;
        // While no audio is pending, the event leaves the item untouched.
        manager.sendBroadcastSync(paused);
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.audioPending = true;
        manager.sendBroadcastSync(paused);
        // On Paused, the pending flag is cleared and the item is replaced by whatever the intent
        // holds.
        assertFalse(InterstitialHelperBase.audioPending);
        // The event's name and the item share the one extra name that the code gives, so no item comes.
        assertNull(InterstitialHelperBase.pendingAudioItem);
    }

    @Test
    public void glideAppliesTheManifestModuleAndDecodesArgb8888() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // getDecodeFormat is not public, so it is called through reflection.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
