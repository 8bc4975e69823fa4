/*
 * A read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Opening a file returns an asset descriptor from
 * AssetManager.openFd. query returns one row describing the file, and every type is reported as
 * JPEG. Insert, update, delete and openFile change nothing and return 0 or null.
 */
package com.mivorio.dev623844.app842027;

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

    /**
     * Set in onCreate and used by every open and query.
     */
    private AssetManager assetManager;

    private static String createErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Path /img/a.jpg becomes the asset name img/a.jpg.
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(createErrorMessage(uri));
        try {
            // openFd works only on assets stored uncompressed in the package. Any IOException,
            // including a missing asset, surfaces as FileNotFoundException with a localized
            // message naming the URI.
            return assetManager.openFd(fileName);
        } catch (IOException ex) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(createErrorMessage(uri));
        try {
            return assetManager.openFd(fileName);
        } catch (IOException ex) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = uri.getPath().substring(1);
        long fileSize = 0L;
        if (fileName != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(fileName);
                if (fd != null)
                    fileSize = fd.getLength();
            } catch (IOException ex) {} finally {
                // The descriptor is opened only to read its length, so it is closed straight away.
                if (fd != null)
                    try {
                        fd.close();
                    } catch (IOException ex) {}
            }
        }

        // A size of 0 drops the _size column, so callers see three columns instead of four.
        // _display_name and _data both hold the last path segment, a.jpg in the example above.
        String[] columnNames = fileSize == 0L
            ? new String[] { "_display_name", "mime_type", "_data" }
            : new String[] { "_display_name", "_size", "mime_type", "_data" };
        MatrixCursor cursor = new MatrixCursor(columnNames);
        cursor.addRow(fileSize == 0L
            ? new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
            : new Object[]{ uri.getLastPathSegment(), Long.valueOf(fileSize), "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
