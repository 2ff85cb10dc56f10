/*
 * Base class for interstitial ad helpers: subclasses report the mode, readiness and loading state
 * of the ad and show it, while showInterstitial decides when the caller's deferred action runs
 * relative to the ad. In mode RUN_FIRST the action runs at once, RUN_AFTER_CHECK runs it right
 * after the readiness check, RUN_ON_SHOWN waits for onAdShown, and RUN_ON_ANY_RESULT runs it on
 * onAdShown or onAdFailed. Every path then calls AdLoader.onInterstitialFinished. The static
 * fields are shared by all instances and hold the audio state that AudioServiceReceiver updates.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	static Context appContext;

	static boolean audioPending;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;

	static AudioItem pendingAudioItem;

	boolean enabled;
	private Runnable pendingAction;

	protected InterstitialHelperBase() {
		enabled = true;
	}

	abstract protected int getState();

	abstract protected boolean isAdEnabled();

	abstract protected boolean isAdReady();

	abstract protected boolean isLoadingAd();

	abstract protected void loadAd();

	abstract protected boolean showAd(final Activity activity);

	/**
	 * Clears the action after running it, so a stored action runs at most once even when several
	 * paths reach here.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * Stores the action and returns whether an ad was ready. When no ad is ready, the action runs
	 * at once whatever the mode, so the caller never waits on an ad that cannot be shown. This
	 * method does not display the ad itself.
	 */
	public final boolean showInterstitial(final Runnable action) {
		pendingAction = action;

		if (getState() == AdState.RUN_FIRST) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}

		boolean isLoaded = isAdReady();
		if (!isLoaded || getState() == AdState.RUN_AFTER_CHECK) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}
		return isLoaded;
	}

	protected void onDismissed() {
	}

	protected final void onAdShown() {
		if (getState() == AdState.RUN_ON_SHOWN || getState() == AdState.RUN_ON_ANY_RESULT)
			runPendingAction();
		AdLoader.onInterstitialFinished();
	}

	protected final void onAdFailed() {
		if (getState() == AdState.RUN_ON_ANY_RESULT)
			runPendingAction();
		AdLoader.onInterstitialFinished();
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Acts only on Paused events while audioPending is set: it stores the paused item from
			// the intent and clears the flag, so later pauses do not overwrite it.
			if (intent != null && "".equals(intent.getAction())) {
				final String event = intent.getStringExtra("");

				switch (PlaybackState.PlayEvent.valueOf(event)) {

					case Paused:
						if (audioPending) {
							pendingAudioItem = intent.getParcelableExtra("");
							audioPending = false;
						}
						break;

					default:
						break;
				}
			}

		}

	}
}
