/*
 * Shows a grid of thumbnails for images bundled in the app's assets. A tap opens a detail screen,
 * and a long press offers setting the image as wallpaper or sharing it. onCreate sizes square
 * cells from the display and attaches a PhotoAdapter, whose holders report taps back through
 * PhotoClickListener and build the context menu; onContextItemSelected then dispatches on the menu
 * group. The wallpaper path first checks storage permission, then copies the asset into the public
 * Pictures folder, registers it in MediaStore and offers a "set as" chooser, falling back to
 * WallpaperManager. A broadcast receiver and the wallpaperPending flag together show a success
 * toast once the system reports a wallpaper change.
 */
package com.mivorio.dev921503.app1057531;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery224478 extends MivorioActivity implements PhotoClickListener {
    /**
     * Set when the wallpaper entry is chosen and reused as the request code in the rationale
     * dialog, so it must equal PENDING_ACCESS_STORAGE for onRequestPermissionsResult to recognise
     * the answer.
     */
    int pendingAction;
    /**
     * Request code that onRequestPermissionsResult matches to resume a wallpaper request.
     */
    private static final int PENDING_ACCESS_STORAGE = 2;
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    int themeId = -1;
    /**
     * Set to true just before a wallpaper stream is applied and cleared on failure or once the
     * receiver fires, so only changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Static and computed once when the class loads, because the static nested ThumbnailHolder
     * also reads it to decide whether to attach a context menu.
     */
    private static boolean wallpaperEnabled = !AdConfig.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Side length in pixels of each square grid cell, derived from the display in onCreate.
     */
    private int itemWidth = 0;
    /**
     * Static, so one ad state is shared by every instance of this screen.
     */
    private static MivorioActivity.AdState adState = new MivorioActivity.AdState();
    @Override
    protected final String getActivityTitleText() {
        return "Photo Index";
    }
    @Override
    protected final String getActivityTitle() {
       return getString(R.string.Gallery224478_activity_title);
    }
        private int spanCount = 0;
        private int layoutType = 1;
        protected RecyclerView.LayoutManager layoutManager;
        protected RecyclerView recyclerView;
        PhotoAdapter adapter;


    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A wallpaper change that arrives while the flag is false shows nothing, and the flag
            // is reset either way.
            if (wallpaperPending) Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
        }
    }

    /**
     * Adapter position of the item whose wallpaper entry was chosen, kept so the permission
     * callback can finish the request after the user answers.
     */
    private int pendingItemId;

    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowAds() {
        return adState.shouldShow(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void onPhotoClick(int index) {
        try {
            // The detail activity is looked up by name, so if that class cannot be found the tap
            // silently does nothing.
            Class<?> contentActivity = Class.forName("com.mivorio.dev921503.app1057531.Gallery224478_Content");
            Intent intent = new Intent(this, contentActivity);
            // CLEAR_TOP makes an existing instance of the detail screen in the task come to the
            // front instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {}
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Resolves a file to a MediaStore content URI. It first looks for an image row whose _data
     * column equals the absolute path and returns EXTERNAL_CONTENT_URI with that row id appended
     * (id 42 gives ".../images/media/42"). Otherwise it inserts a new row holding only the path if
     * the file exists, and returns null when neither applies.
     */
    private static Uri getMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        //Check if image is already in MediaStore.
        Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { path }, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }
        // Closes the cursor also when the query matched no row.
        if (c != null) c.close();

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }


    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private static void copyAssetFile(AssetFileDescriptor assetFd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }
    /**
     * Copies the asset at position into the gallery's Pictures subfolder under a free name and
     * asks the media scanner to index it. Returns the file URI, or null when the entry is empty or
     * the copy fails.
     */
    private Uri copyAssetToPictures(int position, boolean enableWallpaper) {
        String path = getPhotoPath(position);
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // Keeps the extension including the dot from the last dot in the name, so
                // "rose.png" gives ".png"; a name without a dot, or a null name, falls back to
                // ".jpg".
                String extension = (filename == null || filename.lastIndexOf(".") < 0) ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                final String baseName;
                // In wallpaper mode the base name is always "wallpaper", so repeated copies become
                // wallpaper.png, wallpaper1.png, wallpaper2.png and so on.
                if (enableWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        baseName = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        baseName = "image";
                        extension = ".jpg";
                    } else {
                        baseName = filename;
                    }
                }
                File destDir;
                // The public Pictures directory API exists from API 8; older builds build the same
                // path from the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "99 UCAPAN SELAMAT PAGI");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "99 UCAPAN SELAMAT PAGI");
                }
                // Creates the folder and any missing parents on first use.
                if (!destDir.exists()) destDir.mkdirs();

                String destPath = destDir.getAbsolutePath();
                String destinationUri = null;
                if (destPath != null) {
                    destinationUri = uniqueFileName(destPath, baseName, extension);
                }
                File destinationFile = (destinationUri == null) ? null : new File(Uri.parse(destinationUri).getPath());
                if (destinationFile != null) {
                    try {
                        copyAssetFile(getResources().getAssets().openFd(path), destinationFile);
                        // Asks the media scanner to index the new file so it becomes visible to
                        // other apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(destinationUri)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return (destinationUri != null) ? Uri.parse(destinationUri) : null;
            }
        }
        return null;
    }

    private static String uniqueFileName(String path, String base, String ext) {
        String filename = base + ext;
        File file = new File(path, filename);
        int iteration = 0;
        while (file.exists()) {
            filename = base + (++iteration) + ext;
            file = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies the asset to Pictures, resolves its MediaStore URI and launches an ACTION_ATTACH_DATA
     * chooser so the user picks how to apply it. If no activity handles that, it uses the fallback
     * helper or applies the asset stream directly through WallpaperManager. A null MediaStore URI
     * ends the method silently.
     */
    private void openSetAsDialog(int position) {
        if (!wallpaperEnabled) return;
        final String path = getPhotoPath(position);
        if (path == "") return;

        Uri uri = copyAssetToPictures(position, wallpaperEnabled);
        if (uri == null) {
            Toast.makeText(Gallery224478.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        Uri mediaUri = getMediaUri(Gallery224478.this, new File(uri.getPath()));
        if (mediaUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let the chosen app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start as its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // There appear to be no activities available to handle this.
                if (WallpaperSupport.isFallbackAvailable()) {
                    WallpaperSupport.launchFallback(Gallery224478.this);
                } else {
                    try {
                        if (path == "") return;
                        // The flag is set before setStream so the change broadcast that follows is
                        // recognised as ours.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager manager = WallpaperManager.getInstance(Gallery224478.this);
                        try {
                            manager.setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ie) {
                        // A failed stream clears the flag so a later unrelated change shows no
                        // toast.
                        wallpaperPending = false;
                        Toast.makeText(Gallery224478.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException npe) {
                        // ignored
                    }
                }
            }
        }
    }

    /** Get the path for the image at position, in the assets folder */
    private String getPhotoPath(int position) {
        // Returns the asset-relative path for the entry at position, or "" for an empty entry,
        // which callers test to skip work. Positions come from the adapter, which reads a
        // different array (Gallery224478_photo_index_files), so the two arrays are indexed by the
        // same position. A position outside the array throws ArrayIndexOutOfBoundsException.
        String[] filenames = getResources().getStringArray(R.array.Gallery224478_photo_files);
        if (!"".equals(filenames[position])) {
            return "Gallery224478/gallery_1057531_921503_224478/" + filenames[position];
        } else {
            return "";
        }
    }

    /**
     * On Gingerbread and later, or when the helper prefers a chooser, the request goes through
     * openSetAsDialog. Only older builds apply the asset directly here.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
            openSetAsDialog(position);
            return;
        }
        final String path = getPhotoPath(position);
        if (path == "") return;
        try {
            // Flag raised before applying so the receiver can confirm success; reset below if
            // reading or applying fails.
            wallpaperPending = true;
            InputStream is = getResources().getAssets().open(path);
            WallpaperManager manager = WallpaperManager.getInstance(Gallery224478.this);
            try {
                manager.setStream(is);
            } finally {
                is.close();
            }
        } catch (IOException ioe) {
            // Error setting image
            wallpaperPending = false;
            Toast.makeText(Gallery224478.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Supplies one square thumbnail view per entry of the index array; taps and context menus are
     * handled by its holders.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnails come from the index array, while wallpaper and share use
         * Gallery224478_photo_files for the same position.
         */
        int photoFilesArrayId = R.array.Gallery224478_photo_index_files;
        private final LayoutInflater inflater;
        private int imageSize;
        /**
         * Shared image cache obtained from ImageCache.getInstance.
         */
        private ImageCache imageLoader = null;
        private final PhotoClickListener clickListener;

        public PhotoAdapter(Context c, int imageSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(c);
            imageLoader = ImageCache.getInstance(c);
            resources = c.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.imageSize = imageSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                String path = "Gallery224478/gallery_1057531_921503_224478/" + photoFiles[position];
                final ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, path);
                thumbHolder.thumbnail.setTag(path);
                final BitmapDrawable imageDrawable = imageLoader.load(path, task);
                if (imageDrawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(imageDrawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One layout for every row; viewType is ignored.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, imageSize, clickListener);
        }


        /**
         * Static, so it can only reach the outer class's static flags and reports clicks through
         * the listener it is given.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private final PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View v, int imageSize, PhotoClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // The context menu is attached only when at least one of its two entries will
                // exist.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of the computed cell width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the item is being removed;
                    // the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group selects the action
                // (1 wallpaper, 3 share), which is how onContextItemSelected knows what to do; an
                // id of -1 is handed to the superclass there.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter iFilter;
        iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registration here must stay paired with the unregister in onDestroy, or the receiver
        // leaks or unregistering throws.
        registerReceiver(wallpaperReceiver, iFilter);
        // The theme id is resolved only once per instance.
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }
        initViews();


        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Cells are a third of the shorter side, then the span count is rounded up and the
            // width re-divided to fill the screen. For example, at 1000x1800: min(333,600)=333,
            // 1000/333=3, and 3 < 3.003 gives 4 columns of 250 px. At 1080x1920 the result is 3
            // columns of 360 px.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < ((double)display.getWidth() / (double)itemWidth))
                spanCount++;
            itemWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
        // layoutType is initialised to 1, so the grid branch is the one taken unless that field
        // changes.
        switch (layoutType) {
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(this, itemWidth, this);
        if (layoutType == 1) {
            // Spacing is added only for the grid layout.
            recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
        }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }
        Intent shareIntent = null;
        switch (item.getGroupId()) {
            case 1: // Wallpaper menu pressed
                if (!wallpaperEnabled) return true;
                String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // The pending action and position are stored before any permission request so
                // onRequestPermissionsResult can resume with the same item.
                pendingAction = PENDING_ACCESS_STORAGE;
                pendingItemId = itemId;
                // Without the permission, the user either sees a rationale dialog or gets the
                // system request directly; with it, the wallpaper is set immediately.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // pendingAction was set to PENDING_ACCESS_STORAGE above, so
                                    // this answer reaches the same case in
                                    // onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(Gallery224478.this,
                                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingAction);
                                }
                            }
                        };
                        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(Gallery224478.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create();
                        dialog.show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PENDING_ACCESS_STORAGE);
                    }
                } else {
                    setWallpaper(pendingItemId);
                }

                return true;
            // No menu entry uses group 2, but it is still consumed.
            case 2:
                return true;
            case 3:
                if (!shareEnabled) return true;

                if (shareEnabled) {
                    // The MIME type is fixed to image/jpeg whatever the asset's extension.
                    shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String path = getPhotoPath(itemId);
                    if (path != "") {
                        // Builds a content URI under the app's FileAssetProvider authority with
                        // the asset path appended, so the receiving app reads the asset through
                        // that provider; empty entries produce no intent.
                        Uri photoUri = Uri.parse("content://com.mivorio.dev921503.app1057531.provider.FileAssetProvider/"
                                .concat(path));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                } else {
                    shareIntent = null;
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PENDING_ACCESS_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
