/*
 * Drives the gallery's launcher screen and photo viewer under Robolectric to check the Share and
 * Set as wallpaper actions and the asset content provider. Share from the grid sends the packaged
 * asset through an asset URI. Share from the viewer sends a copy with a read grant. Set as
 * wallpaper first asks for WRITE_EXTERNAL_STORAGE with request code 2, then copies the photo into
 * Pictures, registers it in MediaStore and offers ACTION_ATTACH_DATA. If no app takes
 * ACTION_ATTACH_DATA, the wallpaper is set directly. A fake MediaStore is registered before each
 * test and records what the app inserts, and screens are opened through the StartApp and
 * PhotoIndexTest helpers.
 */
package com.mivorio.dev921503.app1057531;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Native graphics mode makes Robolectric decode and draw real bitmaps, so the photos and
 * thumbnails have actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWallpaperTest {
    /**
     * Asset folder of the photos, ending in a slash so a file name can be appended directly; the
     * same text is also the path part of asset-provider URIs.
     */
    private static final String PHOTOS = "Gallery224478/gallery_1057531_921503_224478/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own fake with nothing
     * inserted yet.
     */
    private final MediaStoreOfApi28 mediaStore = new MediaStoreOfApi28();

    /**
     * The device's MediaStore as an app that targets API 28 finds it: it takes rows by file path
     * (_data), which Robolectric's own refuses as for later targets.
     */
    static final class MediaStoreOfApi28 extends ContentProvider {
        /**
         * Values from the latest insert; it stays null until the app inserts a row, which the
         * index wallpaper test relies on before permission is granted.
         */
        ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Every insert returns row id 1 on the given table URI, so tests can expect the images
            // table URI plus 1.
            return ContentUris.withAppendedId(uri, 1);
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void useMediaStoreOfApi28() {
        // Putting the fake under the media authority makes the app's MediaStore calls reach it in
        // place of Robolectric's provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /**
     * Expected bytes, read straight from the packaged asset.
     */
    private byte[] asset(String name) throws IOException {
        try (InputStream in = app.getAssets().open(PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads through the app's resolver, so the provider that owns the URI's authority serves the
     * bytes under test.
     */
    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** The intent that a started chooser offers. */
    private static Intent chosen(Intent chooser) {
        // The app must wrap its intent in a chooser; the real intent travels in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Builds the viewer from the intent that tapping the thumbnail at this position would send;
     * setup runs it through create, start and resume.
     */
    private static Gallery224478_Content viewer(int position) throws Exception {
        return Robolectric.buildActivity(Gallery224478_Content.class, PhotoIndexTest.tapThumbnail(position)).setup().get();
    }

    @Test
    public void shareFromIndexSendsPhotoThroughAssetProvider() throws Exception {
        Activity index = StartApp.launch();
        // Thumbnail 1 is green_square.jpg, as the expected URI below shows.
        PhotoIndexTest.chooseFromContextMenu(PhotoIndexTest.thumbnailItem(index, 1), "Share");

        Intent send = chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The asset URI is the provider authority followed by the asset path, with no copy made.
        assertEquals("content://com.mivorio.dev921503.app1057531.provider.FileAssetProvider/" + PHOTOS + "green_square.jpg",
                photo.toString());
        assertArrayEquals(asset("green_square.jpg"), read(photo));
    }

    @Test
    public void shareFromViewerSendsCopyThroughFileProviderWithReadGrant() throws Exception {
        // Position 2 opens blue_triangle.jpg.
        Gallery224478_Content viewer = viewer(2);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));

        Intent send = chosen(shadowOf(viewer).getNextStartedActivity());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's other provider, not the asset provider, so the sent URI
        // points at a copy.
        assertEquals("com.mivorio.dev921503.app1057531.provider", photo.getAuthority());
        // The receiver can read the URI only through this grant flag.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(asset("blue_triangle.jpg"), read(photo));

        // When the copy can't be written, Share starts nothing.
        File files = viewer.getFilesDir();
        // The files folder is emptied first because a directory can only be deleted when it is
        // empty.
        for (File file : files.listFiles()) file.delete();
        // A plain file now takes the folder's name, so writing the copy there fails.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperFromIndexAsksForStorageThenCopiesToPicturesAndOffersSetAs() throws Exception {
        Activity index = StartApp.launch();
        // Position 0 is red_circle.jpg.
        PhotoIndexTest.chooseFromContextMenu(PhotoIndexTest.thumbnailItem(index, 0), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // The app uses request code 2 for storage; the result delivered below must carry the same
        // code.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(mediaStore.inserted);
        // Removes the permission screen from the started-activity queue, so the next call returns
        // the app's chooser.
        shadowOf(index).getNextStartedActivity(); // the system's permission screen

        // The grant is made first so the app's own permission check passes when it handles the
        // result, which the test delivers by hand.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // Fixed folder and file name of the wallpaper copy under the public Pictures directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "99 UCAPAN SELAMAT PAGI/wallpaper.jpg");
        assertArrayEquals(asset("red_circle.jpg"), Files.readAllBytes(copy.toPath()));
        Intent setAs = chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The row is registered by file path in _data, which is why the API 28 fake is needed.
        assertEquals(copy.getAbsolutePath(), mediaStore.inserted.getAsString(MediaStore.Images.Media.DATA));
        // The offered data is the row URI that the fake's insert returned.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), setAs.getData());
    }

    @Test
    public void wallpaperFromViewerIsSetDirectlyWhenNoAppTakesSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting ACTION_ATTACH_DATA throws when no activity resolves
        // it, which sends the app down the direct-wallpaper path.
        shadowOf(app).checkActivities(true);
        Gallery224478_Content viewer = viewer(1);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));

        // A system wallpaper file exists only after the app has written a wallpaper through
        // WallpaperManager.
        assertNotNull(WallpaperManager.getInstance(app).getWallpaperFile(WallpaperManager.FLAG_SYSTEM));
        // The test sends the wallpaper-changed broadcast itself and idles the looper, so the app's
        // receiver runs and shows its toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageRationaleComesFirstAndOnlyOkRequestsPermission() throws Exception {
        // With the rationale flag set, the app must show its explanation dialog before any
        // permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery224478_Content viewer = viewer(0);
        View photo = PhotoIndexTest.page(viewer, 0).findViewById(R.id.photo);

        PhotoIndexTest.chooseFromContextMenu(photo, "Set as wallpaper");
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        // button2 is the dialog's negative button; choosing it must leave no permission request.
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        PhotoIndexTest.chooseFromContextMenu(photo, "Set as wallpaper");
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        // button1 is the positive button, and only it leads to the storage request with code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void assetProviderDescribesPhotosAndRejectsMissingOnes() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri photo = Uri.parse("content://com.mivorio.dev921503.app1057531.provider.FileAssetProvider/" + PHOTOS + "red_circle.jpg");
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            // A present asset gives one row with name, byte size equal to the asset's length and a
            // JPEG MIME type.
            assertTrue(cursor.moveToFirst());
            assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset("red_circle.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        Uri missing = Uri.parse("content://com.mivorio.dev921503.app1057531.provider.FileAssetProvider/" + PHOTOS + "none.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // A missing asset still gets a row with its name, but the row has no _size column at
            // all.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Opening a missing asset throws FileNotFoundException with this exact message.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
