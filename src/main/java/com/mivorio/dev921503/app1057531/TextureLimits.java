/*
 * Mutable static limits that ImageLoadTask reads when it picks a sample size. A change affects
 * later decodes only.
 */
package com.mivorio.dev921503.app1057531;

/**
 * The largest bitmap the screen can draw. MaxTextureSizeLinearLayout writes the real limits once a
 * hardware canvas reports them; until then 2048, which every GPU handles, is used.
 */
public final class TextureLimits {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;
}
