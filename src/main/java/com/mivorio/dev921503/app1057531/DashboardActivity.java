/*
 * Abstract base for dashboard screens built on a recycler activity. Subclasses decide two things:
 * whether the screen is top level and whether ads show. onCreate hides the Up arrow on top-level
 * screens. On other screens it finds this activity's position in the activity class-name list, and
 * then it may attach a banner. The options menu gets a share item, and selections go first to
 * share, then to the theme handler, and then to the superclass.
 */
package com.mivorio.dev921503.app1057531;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * Position of this class in getActivityClassNames(). It stays -1 on top-level screens and when
     * no entry matches.
     */
    int activityIndex = -1;

    protected abstract boolean isAdEnabled();

    protected abstract boolean isTopLevel();

    public void onCreate(Bundle bundle) {
        String[] classNames;
        String name;
        String packagePrefix;
        int i;
        int length;
        super.onCreate(bundle);
        if (isTopLevel()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.activityIndex == -1) {
            classNames = getActivityClassNames();
            name = getClass().getName();
            packagePrefix = getPackageName() + ".";
            length = classNames.length;
            this.activityIndex = -1;
            i = 0;
            while (i < length) {
                if (name.equals(packagePrefix + classNames[i])) {
                    this.activityIndex = i;
                    break;
                }
                i++;
            }
        }
        if (isAdEnabled()) {
            AdManager.addBanner(this, findViewById(R.id.contentAdLayout));
        }
        // Runs for every dashboard screen, whether or not a banner was added.
        AdManager.onActivityCreated();
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after inflation, so the share item always follows the inflated entries.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than share go to ThemeResolver first, and the superclass handles them only
        // when ThemeResolver returns false.
        if (menuItem.getItemId() != R.id.share) {
            return ThemeResolver.handleMenuItem(this, menuItem) || super.onOptionsItemSelected(menuItem);
        }
        // Share starts the intent built by AdConfig and always reports the item as handled.
        startActivity(AdConfig.createShareIntent(this));
        return true;
    }
}
