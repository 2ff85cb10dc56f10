/*
 * Checks the dashboard base class and the column grid under Robolectric. Two DashboardActivity
 * subclasses test the Up arrow, the screen's index in its class list and the share menu. The grid
 * tests attach a ColumnGridLayoutManager to a RecyclerView in a bare activity under fixed screen
 * qualifiers. Each activity goes through setup, so onCreate, the options menu and layout have run
 * before the checks.
 */
package com.mivorio.dev921503.app1057531;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A top-level dashboard screen with ads on. */
    public static class Home extends DashboardActivity {
        @Override protected boolean isAdEnabled() { return true; }
        @Override protected boolean isTopLevel() { return true; }
        @Override public String[] getActivityClassNames() { return getResources().getStringArray(R.array.activity_000_classes); }
        @Override protected String getActivityTitleText() { return "Home"; }
        @Override protected void setMainLayout() { setContentView(R.layout.photo_index_main); }
        /**
         * Because shouldShowAds is false, the ads condition in initViews fails and setupAds is
         * never reached.
         */
        @Override protected boolean shouldShowAds() { return false; }
    }

    /** A screen below the top level, listed second among its app's screens. */
    public static class Detail extends Home {
        @Override protected boolean isTopLevel() { return false; }
        @Override protected boolean hasBackButton() { return true; }
        /**
         * This screen's own name is at index 1 of this array, and the test expects 1 as
         * activityIndex.
         */
        @Override public String[] getActivityClassNames() { return new String[] {"Gallery224478", "DashboardTest$Detail"}; }
    }

    @Test
    public void topLevelDashboardHidesUpAndSharesTheApp() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Masking the display options with DISPLAY_HOME_AS_UP gives 0, meaning a top-level screen
        // shows no Up arrow.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(-1, home.activityIndex);
        assertEquals("Share", shadowOf(home).getOptionsMenu().findItem(R.id.share).getTitle().toString());

        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Intent.createChooser stores the wrapped send intent under EXTRA_INTENT, so the test
        // reads it back from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev921503.app1057531",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lowerDashboardFindsItsIndexAndUpClosesIt() {
        Detail detail = Robolectric.buildActivity(Detail.class).setup().get();
        assertEquals(1, detail.activityIndex);
        // Detail's hasBackButton is true, so the home item is handled and the screen finishes.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    private static RecyclerView grid(ColumnGridLayoutManager manager) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(manager);
        activity.setContentView(view);
        // Idling the main looper runs the pending layout pass, which gives the view its width and
        // lets the manager set its columns.
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    @Config(qualifiers = "w1080dp-h720dp")
    public void columnGridAdaptsRequestedColumnsToWiderScreen() {
        // An activity that is only built, not set up, is enough to serve as the manager's context.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(Robolectric.buildActivity(Activity.class).get(), 2);
        RecyclerView view = grid(manager);
        assertEquals(1080, view.getWidth());
        // The expected 3 equals 2 × 1080 / 720: the requested count scaled from the shorter side
        // to the width.
        assertEquals(3, manager.getSpanCount());

        // Reattaching adapts the requested count again, not the adapted one.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        parent.addView(view);
        ShadowLooper.idleMainLooper();
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    @Config(qualifiers = "w720dp-h1080dp")
    public void columnGridKeepsRequestedColumnsWithoutViewOrOnNarrowScreen() {
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(Robolectric.buildActivity(Activity.class).get(), 2);
        // With no view attached yet, the count passes through unchanged.
        assertEquals(5, manager.calculateColumns(5));
        grid(manager);
        // Here 720 px wide is also the shorter side, so no adaptation applies and 2 stays.
        assertEquals(2, manager.getSpanCount());
    }
}
