/*
 * A callback that receives the position of a tapped photo.
 */
package com.mivorio.dev921503.app1057531;

public interface PhotoClickListener {
    void onPhotoClick(int index);
}
