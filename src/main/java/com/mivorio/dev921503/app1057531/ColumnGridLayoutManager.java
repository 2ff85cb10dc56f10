package com.mivorio.dev921503.app1057531;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * Weak so the manager never keeps a detached RecyclerView alive. Detaching resets it to empty.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Removes itself before acting, so each registration runs once, after the first layout
         * gives the view a width.
         */
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateColumns(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns requestedCount unchanged when no view is attached, when the width is still 0 (a
     * retry is scheduled) or when adapting is off. Otherwise it tries requestedCount to
     * requestedCount+8 columns. requestedCount must be at least 1.
     */
    protected final int calculateColumns(int requestedCount) {
        int bestCount;
        Context context;
        int width;
        int targetColumnWidth;
        int bestDiff;
        int previousDiff;
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return requestedCount;
        }
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return requestedCount;
        } else if (!ScreenUtils.shouldAdaptColumns(recyclerView.getContext())) {
            return requestedCount;
        } else {
            context = recyclerView.getContext();
            width = recyclerView.getWidth();
            targetColumnWidth = ScreenUtils.getReferenceWidth(context) / requestedCount;
            bestCount = requestedCount;
            bestDiff = Integer.MAX_VALUE;
            previousDiff = Integer.MAX_VALUE;
            // Pick the column count whose column width is closest to the target width,
            // stopping once the difference starts growing again.
            for (int offset = 0; offset < 9; offset++) {
                // Example: width 1080, reference 720, requestedCount = 2 gives a target of 360. Two
                // columns differ by 180, three by 0, four by 90; the difference rises, so 3 is
                // returned.
                int diff = Math.abs((width / (requestedCount + offset)) - targetColumnWidth);
                if (diff < bestDiff) {
                    bestCount = requestedCount + offset;
                    bestDiff = diff;
                } else if (diff > previousDiff) {
                    return bestCount;
                }
                previousDiff = diff;
            }
            return bestCount;
        }
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference(recyclerView);
        super.setSpanCount(calculateColumns(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // calculateColumns results go to super.setSpanCount instead, so each recalculation starts
        // from the requested count.
        this.spanCount = spanCount;
    }
}
