package com.mivorio.dev921503.app1057531;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

	public GlideConfiguration() {
	}

	@Override
	public final void a(GlideBuilder builder) {
		// Decode bitmaps as ARGB_8888, four bytes per pixel with full alpha.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
