/*
 * Shows a swipeable pager of bundled asset photos listed in a string-array resource, with menu
 * actions to toggle captions, share the current photo and set it as wallpaper. PhotoPagerAdapter
 * builds one PhotoViewerFragment per array entry and keeps weak references to live fragments, so a
 * caption toggle can reach pages already created. Sharing copies the asset into private app
 * storage and hands it out through a FileProvider content URI. Setting a wallpaper copies the
 * asset into the public Pictures folder, registers it with MediaStore and opens an "attach data"
 * chooser, falling back to WallpaperManager. A direct WallpaperManager call sets wallpaperPending
 * so that WallpaperReceiver can show a success toast when the system broadcasts the change.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery224478_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one ad-visibility helper is shared by every instance of this activity and
	 * consulted by shouldShowAds.
	 */
	private final static MivorioActivity.AdState adHelper = new MivorioActivity.AdState();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	int selectedIndex = -1;

	/**
	 * Always true here, so onCreate honours the index_position extra from the launching intent.
	 */
	private boolean scrollToIndex = true;
	private boolean wallpaperEnabled;
	private boolean shareEnabled;
	private boolean captionsAvailable;
	/**
	 * Set to 2 before the rationale dialog requests permission, so the result lands in the case 2
	 * branch of onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperReceiver;
	/**
	 * Set just before WallpaperManager.setStream, cleared when that call fails or when
	 * WallpaperReceiver has shown the success toast.
	 */
	private boolean wallpaperPending;
	/**
	 * Caption visibility applied to every page; saved and restored under the "CaptionState" key.
	 */
	private boolean captionState;
	private ImageCache cacheManager = null;

	public Gallery224478_Content() {
		shareEnabled = true;
		captionsAvailable = false;
		wallpaperReceiver = new WallpaperReceiver();
		wallpaperPending = false;
		captionState = captionsAvailable;
		// Wallpaper actions are dropped from both menus and ignored by applyWallpaper and
		// setImageAsWallpaper when the ad configuration disables them.
		wallpaperEnabled = !AdConfig.isWallpaperDisabled();
	}

	private Uri exportPhoto(int photoIndex, boolean isWallpaper) {
		String filePath = getPhotoPath(photoIndex);
		if (filePath != "") {
			Uri fileUri = Uri.parse(filePath);
			if (fileUri != null) {
				AssetFileDescriptor assetFileDescriptor = null;
				String name = fileUri.getLastPathSegment();
				// Keeps the original extension with its dot, so "a.b.png" gives ".png"; a name
				// without a dot gets ".jpg".
				String suffix = (name == null || name.lastIndexOf(".") < 0) ? ".jpg" : name.substring(name.lastIndexOf("."));
				// Wallpaper exports all share the base name "wallpaper", so repeated exports rely
				// on the numbering in buildUniqueFileUri.
				if (isWallpaper) {
					if (name != null && !"".equals(name)) {
						name = "wallpaper";
					} else {
						name = "wallpaper";
						suffix = ".jpg";
					}
				} else if (name == null || "".equals(name)) {
					name = "image";
					suffix = ".jpg";
				}

				File externalDir;
				// getExternalStoragePublicDirectory first appeared in Froyo, so older releases
				// build the Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
					externalDir = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "99 UCAPAN SELAMAT PAGI");
				else
					externalDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "99 UCAPAN SELAMAT PAGI");
				// Creates the folder and any missing parents on the first export.
				if (!externalDir.exists()) {
					externalDir.mkdirs();
				}

				String fileDirPath = externalDir.getAbsolutePath();
				String filepathToExport = null;
				if (fileDirPath != null) {
					filepathToExport = buildUniqueFileUri(fileDirPath, name, suffix);
				}

				Uri destinationUri = null;
				File fileToExport = null;
				if (filepathToExport != null) {
					destinationUri = Uri.parse(filepathToExport);
					if (destinationUri != null) {
						fileToExport = new File(destinationUri.getPath());
					}
				}

				if (fileToExport != null) {
					try {
						// openFd works only for assets stored uncompressed in the package;
						// otherwise it throws an IOException, which ends here as a null result.
						assetFileDescriptor = getResources().getAssets().openFd(filePath);
						copyAssetToFile(assetFileDescriptor, fileToExport);

						// Indexing the new file makes it visible to gallery apps and to the
						// MediaStore lookup in getMediaStoreUri.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));

					} catch (IOException e) {

						e.printStackTrace();
						return null;
					}
				}
				return destinationUri;
			}
		}
		return null;
	}

	/**
	 * Finds the image row whose DATA column equals the file's absolute path and returns a content
	 * URI ending in that row's _ID. With no row yet but the file on disk, it inserts a row holding
	 * only the path and returns the insert result; with neither, it returns null.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		// Reached when the query returned no rows; the cursor is closed before falling back to the
		// insert.
		if (cursor != null) {
			cursor.close();
		}

		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	private static String buildUniqueFileUri(String dir, String name, String suffix) {
		int i = 0;
		String filename = name + suffix;
		File file = new File(dir, filename);
		while (file.exists()) {
			i++;
			filename = name + i + suffix;
			file = new File(dir, filename);
		}
		return "file://" + dir + File.separator + filename;
	}

	/**
	 * Out-of-range positions are ignored. instantiateItem returns the fragment already attached at
	 * that position or creates one through getItem, and in both cases refreshes the adapter's
	 * fragmentCache entry.
	 */
	private void updatePhotoFragment(int position, boolean showCaption, boolean force) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaption, force);
			}
		}
	}

	/**
	 * Streams the asset into the target file in 8 KB chunks. Errors are printed and rethrown, so
	 * exportPhoto returns null for a failed copy.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File fileToExport) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			final byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(fileToExport));

			// read returns -1 at end of stream; each pass writes only the bytes actually read.
			for (int index; (index = inputStream.read(buffer)) != -1;) {
				outputStream.write(buffer, 0, index);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Both buttons share one listener, so the listener must check which button was pressed.
	 */
	private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	/**
	 * Copies the asset into the app's private files directory under "<current millis><extension>"
	 * and wraps it in a FileProvider content URI with a read grant, so the receiving app can open
	 * it without storage permission. It returns null when sharing is off, the position has no
	 * file, or any step throws, including the URI lookup.
	 */
	private Intent createShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String imagePath = getPhotoPath(position);
			if (imagePath != "") {
				// The extension is taken from the full asset path; a path without a dot falls back
				// to ".jpg".
				String extension = imagePath.lastIndexOf(".") < 0 ? ".jpg" : imagePath.substring(imagePath.lastIndexOf("."));
				String filename = System.currentTimeMillis() + extension;
				File file = new File(getFilesDir(), filename);

				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = getAssets().open(imagePath);
					byte[] buffer = new byte[1024];
					int byteCount;

					fos = new FileOutputStream(file);
					while ((byteCount = is.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, byteCount);
					}
					fos.close();
					is.close();

					// The provider authority is the package name followed by ".provider".
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return shareIntent;
				} catch (Exception e) {
					try {
						if (is != null) is.close();
						if (fos != null) fos.close();
					} catch (IOException ignored) {
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a system chooser titled by share_using; a null intent passes
	 * through, and callers then skip startActivity.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Maps a pager position to its asset path inside the gallery folder. Out-of-range positions
	 * and blank array entries give an empty string, which callers test before doing any work.
	 */
	private String getPhotoPath(int pos) {
		String[] filenames = getResources().getStringArray(R.array.Gallery224478_photo_files);
		if (pos >= 0 && pos < filenames.length && !"".equals(filenames[pos]))
			return "Gallery224478/" + "gallery_1057531_921503_224478" + "/" + filenames[pos];
		else
			return "";
	}

	/**
	 * From Gingerbread on, or when WallpaperSupport prefers a chooser, the work goes to
	 * setImageAsWallpaper. Otherwise the asset is streamed straight into WallpaperManager, and a
	 * failure shows a toast.
	 */
	private void applyWallpaper(int pos) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
				setImageAsWallpaper(pos);
				return;
			} else {
				String imagePath = getPhotoPath(pos);
				if (imagePath != "") {
					try {
						// Set before setStream so that the wallpaper-changed broadcast handled by
						// WallpaperReceiver finds the flag raised.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(imagePath);

						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(is);
						} finally {
							is.close();
						}

						return;
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
	}

	/**
	 * Exports the photo, swaps its file URI for a MediaStore content URI and starts an
	 * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. If no activity can
	 * handle the chooser, WallpaperSupport's fallback runs when available; otherwise the asset
	 * goes straight to WallpaperManager.
	 */
	private void setImageAsWallpaper(int pos) {
		if (wallpaperEnabled) {
			String imagePath = getPhotoPath(pos);
			if (imagePath != "") {
				// wallpaperEnabled is true at this point, so the export uses the "wallpaper" base
				// name.
				Uri uri = exportPhoto(pos, wallpaperEnabled);
				if (uri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				// If neither the lookup nor the insert yields a content URI, the method returns
				// without a toast.
				uri = getMediaStoreUri(this, new File(uri.getPath()));
				if (uri == null)
					return;

				Intent intentForChooser = new Intent(Intent.ACTION_ATTACH_DATA)
						.setDataAndType(uri, "image/*")
						.putExtra("mimeType", "image/*")
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intentForChooser, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					startActivity(chooser);
					return;
				} catch (ActivityNotFoundException e) {
					// Only the direct WallpaperManager path below sets wallpaperPending; the
					// chooser path never does, so no success toast follows it.
					if (WallpaperSupport.isFallbackAvailable())
						WallpaperSupport.launchFallback(this);

					else {
						try {
							if (imagePath != "") {
								try {
									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(imagePath);

									WallpaperManager wm = WallpaperManager.getInstance(this);
									try {
										wm.setStream(is);
									} finally {
										is.close();
									}

									return;
								} catch (IOException e1) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									return;
								}
							}
						} catch (NullPointerException ex) {
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * The export writes to public storage, so WRITE_EXTERNAL_STORAGE is needed first. When it is
	 * already granted, the current page is applied at once. Otherwise the permission is requested
	 * with code 2, after a rationale dialog when the system asks for one, and
	 * onRequestPermissionsResult continues the work. Cancelling the dialog does nothing.
	 */
	private void checkPermissionAndSetWallpaper() {
		permissionRequestCode = 2;

		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE)
							ActivityCompat.requestPermissions(Gallery224478_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Refreshes the page at position and the one after it. updatePhotoFragment drops
		// position + 1 when it is past the last page.
		updatePhotoFragment(position, captionState, false);
		updatePhotoFragment(position + 1, captionState, false);
	}

	@Override
	protected final boolean hasBackButton() {
		return true;
	}

	@Override
	public final void onPageSelected(int position) {
		pager.activeChild = null;
		updatePhotoFragment(position, captionState, false);
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitleText() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery224478_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return adHelper.shouldShow(this, "none");
	}

	@Override
	protected final void setMainLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps the two unpinned detail themes for their pinned counterparts; any other theme passes
	 * through unchanged.
	 */
	@Override
	public final int getThemeResId() {
		int resId = super.getThemeResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
			resId = R.style.DetailOverrides_PinnedNoImage;
		return resId;
	}

	@Override
	public final void setupAds() {
		super.setupAds();
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group
	 * 2 is consumed without action, and any other group goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int pos = pager.getCurrentItem();
		if (pos != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled)
						checkPermissionAndSetWallpaper();
					return true;
				}
				case 2:
					break;
				case 3: {
					if (shareEnabled) {
						Intent sharingIntent = createShareChooser(pos);
						if (sharingIntent != null) {
							startActivity(sharingIntent);
						}
					}
					return true;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}
			return true;
		} else {
			return super.onContextItemSelected(item);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		// A missing key in a saved bundle defaults to captions shown; a fresh start uses
		// captionsAvailable.
		if (savedInstanceState != null)
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionState = captionsAvailable;

		// Must be set before the adapter creates pages, because getItem passes this cache to each
		// new fragment.
		cacheManager = ImageCache.getInstance(this);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 the gap is 32px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (scrollToIndex) {
			Bundle extras = getIntent().getExtras();
			// A missing extra or -1 leaves the pager on page 0; any other value jumps there
			// without animation.
			int startPos = extras != null ? extras.getInt("index_position", -1) : -1;
			if (startPos != -1) {
				pager.setCurrentItem(startPos, false);
			}
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsAvailable)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		if (shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page is updated with force set; the other live pages are reached
				// through the weak references without force. Pages not created yet read
				// captionState when getItem builds them.
				captionState = !captionState;
				final int currentPage = pager.getCurrentItem();
				updatePhotoFragment(currentPage, captionState, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cachedFragment = null;
					WeakReference<Fragment> fragmentReference = pagerAdapter.fragmentCache.get(i);
					if (fragmentReference != null) {
						cachedFragment = fragmentReference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
					if (i != currentPage && fragment != null) {
						fragment.setCaptionVisible(captionState, false);
					}
				}
				return true;

			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
				return true;

			case R.id.share:
				Intent sharingIntent = createShareChooser(pager.getCurrentItem());
				if (sharingIntent != null) {
					startActivity(sharingIntent);
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// A denied or cancelled request produces an empty or non-granted result, and
				// nothing further happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		// The same key is read back in onCreate and onRestoreInstanceState.
		if (savedState != null)
			savedState.putBoolean("CaptionState", captionState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The page count equals the number of entries in the photo_files array. fragmentCache maps
	 * each position to a weak reference to the fragment last instantiated there, so the caption
	 * toggle can reach live pages without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentCache;

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragmentReference = fragmentCache.get(position);
			if (fragmentReference != null) {
				fragmentReference.clear();
			}
		}

		@Override
		public final int getCount() {
			return getResources().getStringArray(R.array.Gallery224478_photo_files).length;
		}

		/**
		 * Indexes the titles and captions arrays with the same position as files, so both must be
		 * at least as long as the files array. Unlike getPhotoPath, it does not check for blank
		 * entries.
		 */
		@Override
		public final Fragment getItem(int position) {
			final Resources resources = getResources();
			if (resources != null) {
				String[] files = resources.getStringArray(R.array.Gallery224478_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery224478_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery224478_photo_captions);
				if (files != null && titles != null && captions != null) {
					String filePath = "Gallery224478/" + "gallery_1057531_921503_224478" + "/" + files[position];
					return PhotoViewerFragment.newInstance(filePath, titles[position], captions[position], captionState, cacheManager);
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object retVal = super.instantiateItem(container, position);
			if (retVal != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) retVal;
				WeakReference<Fragment> fragmentReference = fragmentCache.get(position);
				if (fragmentReference != null) {
					fragmentReference.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return retVal;
		}
	}

	/**
	 * Receives ACTION_WALLPAPER_CHANGED broadcasts. It toasts only while wallpaperPending is set,
	 * so changes made by other apps or through the chooser path stay silent, and it clears the
	 * flag so the toast appears once per request.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
