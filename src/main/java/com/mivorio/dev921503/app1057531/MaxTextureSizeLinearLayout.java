/*
 * A LinearLayout that, on its first hardware-accelerated draw, copies the canvas's maximum bitmap
 * width and height into the static TextureLimits fields. The constructors turn drawing on, because
 * LinearLayout otherwise skips onDraw.
 */
package com.mivorio.dev921503.app1057531;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs, final int defaultStyle) {
		super(context, attrs, defaultStyle);
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& canvas.isHardwareAccelerated()) {
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
			// Drawing is turned off once the limits are captured, so later frames skip this work;
			// on a software canvas it keeps drawing and tries again on each frame.
			setWillNotDraw(true);
		}
	}

}
