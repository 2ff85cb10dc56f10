/*
 * Runs the decode for an ImageCache miss. doInBackground reads the asset's size, picks a
 * power-of-two sample size against TextureLimits and then decodes again at that size.
 * onPostExecute runs on the main thread, stores the result through the cache that was passed to
 * execute, and shows it. The view is held weakly, so a pending decode does not keep a closed
 * screen's view alive.
 */
package com.mivorio.dev921503.app1057531;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, halved until neither side exceeds TextureLimits. The result
 * goes into the cache, and onto the view only while the view's tag still names the path.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewReference;
    private final Resources resources;
    private final String path;
    private ImageCache cache;

    public ImageLoadTask(ImageView view, String path) {
        viewReference = new WeakReference<ImageView>(view);
        resources = view.getResources();
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        cache = caches[0];
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // For example, a 5000 × 3000 asset with limits of 2048 doubles the sample size to 2
            // and then 4, which gives a 1250 × 750 bitmap.
            while (options.outWidth > TextureLimits.maxWidth * options.inSampleSize
                    || options.outHeight > TextureLimits.maxHeight * options.inSampleSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each decode opens and closes its own stream, so the bounds pass and the full decode both
        // read the asset from its start.
        InputStream in = resources.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A failed decode caches nothing, so the next load of that path tries again.
        if (drawable == null) return;
        cache.put(path, drawable);
        ImageView view = viewReference.get();
        // A recycled view that is now tagged with another path keeps its own image, but the
        // drawable is still cached.
        if (view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
