/*
 * Keeps decoded photos in memory by asset path and hands misses to a decode task. load returns a
 * cached drawable or starts the caller's ImageLoadTask, and that task calls put when its decode
 * succeeds. One instance is shared across the app through getInstance.
 */
package com.mivorio.dev921503.app1057531;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The app's decoded photos, by asset path, in an eighth of the memory the app may use. */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        int memoryClassMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The budget is in bytes. A 64 MB memory class gives 8,388,608, which holds two 1024 ×
        // 1024 ARGB_8888 bitmaps of 4,194,304 bytes each.
        drawables = new LruCache<String, BitmapDrawable>(memoryClassMb * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The constructor only reads the memory class from the context, and the cache is built
            // once, on the first call.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the drawable held for path, or starts task to decode it and returns null. */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // Every miss starts its task, so two loads of the same uncached path decode it twice.
            // The task must be a new one each time, because an AsyncTask runs only once.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
