/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio. The constructor reads a mode bit
 * set, an optional ancestor id and two ratios from XML attributes. onMeasure first finds the
 * content space the parent offers, minus padding. It may then shrink that space to a fraction of a
 * named ancestor's size. Last, it picks a branch from the mode bits and hands fixed EXACTLY specs
 * to ImageView's own measuring.
 */
package com.mivorio.dev921503.app1057531;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean useWidthRatio;
    private final boolean useHeightRatio;
    private final double widthRatio;
    private final double heightRatio;
    /**
     * Holds -1 when no ancestor id is given, which turns off the ancestor cap in onMeasure.
     */
    private final int parentViewId;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // aspectMode is a bit set. Bit 1 derives height from width, bit 2 derives width from
        // height, and both together scale the drawable to fit.
        useWidthRatio = (attributes.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1) == 1;
        useHeightRatio = (attributes.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2) == 2;
        parentViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        attributes.recycle();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // The cap runs only when an ancestor id is set and at least one ratio differs from 1.
        // Example: ancestor width 1000, widthRatio 0.5 and 20 px horizontal padding give a cap of
        // 480, used only if it is below the spec's space.
        if (!(this.parentViewId == -1 || (this.widthRatio == 1.0d && this.heightRatio == 1.0d))) {
            View view = (View) getParent();
            while (view != null) {
                if (view.getId() == this.parentViewId) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout width is a fixed size. MATCH_PARENT and WRAP_CONTENT
                        // are negative, so the ancestor's last measured width is used instead; the
                        // height line works the same way.
                        double width = layoutParams.width > 0 ? layoutParams.width : view.getMeasuredWidth();
                        width = (width * this.widthRatio) - horizontalPadding;
                        double height = ((layoutParams.height <= 0 ? view.getMeasuredHeight() : layoutParams.height) * this.heightRatio) - verticalPadding;
                        if (width > 0.0d && availableWidth > width) {
                            availableWidth = width;
                        }
                        if (height > 0.0d && availableHeight > height) {
                            availableHeight = height;
                        }
                    }
                    // Ends the walk after the first ancestor whose id matches.
                    view = null;
                } else {
                    view = (View) view.getParent();
                }
            }
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            double intrinsicSize;
            double scale;
            if (this.useWidthRatio && this.useHeightRatio) {
                intrinsicSize = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                // A drawable that reports no intrinsic size, such as a color drawable returning
                // -1, falls back to default measuring.
                if (intrinsicSize <= 0.0d || intrinsicHeight <= 0.0d) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // The smaller scale makes the image fit both ways. Example: 300x400 space and a
                // 100x200 drawable give scales 3 and 2, so 2 is used and the content is 200x400.
                scale = Math.min(Math.abs(availableWidth / intrinsicSize), Math.abs(availableHeight / intrinsicHeight));
                // Adding 0.5 before the int cast rounds to the nearest pixel.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((intrinsicSize * scale) + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(((int) ((scale * intrinsicHeight) + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
                return;
            } else if (this.useWidthRatio) {
                intrinsicSize = drawable.getIntrinsicWidth();
                if (intrinsicSize > 0.0d) {
                    double intrinsicHeight = drawable.getIntrinsicHeight();
                    // The width spec passes through unchanged, but the height is derived from
                    // availableWidth, which the ancestor cap may have lowered. Example: 300 px
                    // wide and a 150x100 drawable give a content height of 200.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) ((availableWidth * intrinsicHeight / intrinsicSize) + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } else if (this.useHeightRatio) {
                intrinsicSize = drawable.getIntrinsicHeight();
                if (intrinsicSize > 0.0d) {
                    double intrinsicWidth = drawable.getIntrinsicWidth();
                    // Mirrors the width-ratio branch, deriving the exact width from
                    // availableHeight and keeping the caller's height spec.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((availableHeight * intrinsicWidth / intrinsicSize) + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } else {
                // Mode 0 measures like a plain ImageView.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
