/*
 * Sets the order every screen follows. onCreate applies the theme before the superclass sets up
 * the window, then lets the subclass set its layout. initViews is left to subclasses to call
 * afterwards, because the title and action bar act on that layout. Subclasses supply the title
 * text, the layout and the ad choice. The nested AdState here is separate from the top-level
 * AdState constants.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate applies the theme and sets the layout; initViews then sets
 * the title and the Up arrow, and sets up the ads of a screen that shows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitleText();

    protected String getActivityTitle() {
        return getActivityTitleText();
    }

    protected abstract void setMainLayout();

    protected boolean isAdsEnabled() {
        return true;
    }

    protected abstract boolean shouldShowAds();

    protected boolean hasBackButton() {
        return false;
    }

    public int getThemeResId() {
        return ThemeResolver.getThemeId(this);
    }

    /** Screens that show ads add them here. */
    public void setupAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window and the layout inflated
        // next both use it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setMainLayout();
    }

    protected void initViews() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && hasBackButton()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Both the screen-wide switch and the screen's own choice must be true before setupAds
        // runs.
        if (isAdsEnabled() && shouldShowAds()) {
            setupAds();
        }
    }

    public static class AdState {
        /** The setting "none" shows no ads; any other lets the screen show them. */
        public static boolean shouldShow(Activity activity, String setting) {
            // A null setting is not "none", so it allows ads. The activity argument is not read.
            return !"none".equals(setting);
        }
    }
}
