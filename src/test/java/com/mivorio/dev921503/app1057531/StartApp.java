/*
 * Starts the app the way the launcher does, then waits for the grid's thumbnails, prints each one
 * with its file name and size, and saves a picture of the screen. ShareWallpaperTest reuses launch
 * to open the grid, and idleUntil and thumbnailsLoaded give the background decoding time to
 * finish.
 */
package com.mivorio.dev921503.app1057531;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does: the MAIN/LAUNCHER activity is resolved from the manifest and
 * started under Robolectric. Prints the screen's title and grid, and saves it to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The result is null if the manifest declares no MAIN/LAUNCHER activity, and the next line
        // would then throw.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Runs the main looper until done holds, while the photos decode on background threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about five seconds, and returns quietly even if done
        // never held, so callers must check the outcome themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
        }
        // An empty grid counts as not loaded, so waiting goes on until at least one item exists
        // and every visible item has a drawable.
        return grid.getChildCount() > 0;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        idleUntil(() -> thumbnailsLoaded(grid));

        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
        String[] files = activity.getResources().getStringArray(R.array.Gallery224478_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
            // The adapter position, not the child index, picks the file name from the string
            // array.
            System.out.println("  thumbnail " + i + ": " + files[grid.getChildAdapterPosition(item)] + " ("
                    + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start-screen.png");
    }
}
