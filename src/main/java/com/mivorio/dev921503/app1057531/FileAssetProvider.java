/*
 * Content provider that serves files packed in the app's assets. The URI path, minus its leading
 * slash, names the asset. query returns one row of metadata, and both asset-file methods return a
 * descriptor from AssetManager.openFd. Insert, update and delete change nothing, and every URI
 * reports the type image/jpeg.
 */
package com.mivorio.dev921503.app1057531;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Formats the URI into a localized string taken from the application instance.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AssetFileDescriptor descriptor;
        long length;
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                // openFd works only for assets stored uncompressed in the package, and a
                // compressed one throws IOException here, which is treated as length 0.
                descriptor = this.assetManager.openFd(assetPath);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed right
                        // away.
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                } else {
                    length = 0;
                }
            } catch (IOException ignored) {
                length = 0;
            }
        } else {
            length = 0;
        }
        String[] columns;
        MatrixCursor matrixCursor;
        // A length of 0 means the size is unknown, so the _size column is left out. An empty asset
        // also lands here.
        if (length == 0) {
            columns = new String[3];
            columns[0] = "_display_name";
            columns[1] = "mime_type";
            columns[2] = "_data";
            matrixCursor = new MatrixCursor(columns);
            // _data carries the last path segment, the same value as the display name.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
            return matrixCursor;
        } else {
            columns = new String[4];
            columns[0] = "_display_name";
            columns[1] = "_size";
            columns[2] = "mime_type";
            columns[3] = "_data";
            matrixCursor = new MatrixCursor(columns);
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
            return matrixCursor;
        }
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Ignores the MIME filter and options and opens the asset just as openAssetFile does.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return this.assetManager.openFd(assetPath);
            } catch (IOException e) {
                // Turns the IOException into the FileNotFoundException that the provider contract
                // declares, with a message that names the URI.
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return this.assetManager.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }
}
