/*
 * Calls initViews right after the base onCreate, once the theme and layout are in place, because
 * initViews depends on both.
 */
package com.mivorio.dev921503.app1057531;

import android.os.Bundle;

/**
 * Base of the list screens: the layout, title, Up arrow and ads are all set by the end of onCreate.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
