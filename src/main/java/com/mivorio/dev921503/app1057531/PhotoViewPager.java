/*
 * A ViewPager inflated from XML that adds only the activeChild field, which code in this package
 * reads and writes.
 */
package com.mivorio.dev921503.app1057531;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The page view that holds the current gesture, if any; cleared when another page is selected. */
    View activeChild;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
