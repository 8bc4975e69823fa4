/*
 * Checks, under Robolectric, the content provider that serves the gallery's bundled photos by URI.
 * Opening a URI, either plainly or with a type filter, must yield the same bytes as the matching
 * asset, and the type must be image/jpeg. A query returns one row of name, size, type and data
 * columns. For a name with no asset, the query drops the size column, and opening fails with a
 * FileNotFoundException that names the URI.
 */
package com.mivorio.dev623844.app842027;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Provider authority followed by the asset folder. Appending a file name gives the URI of the
     * asset of that name in the same folder that PhotoIndexTest.asset reads.
     */
    private static final String BASE = "content://com.mivorio.dev623844.app842027.provider.FileAssetProvider/Gallery202858/gallery_842027_623844_202858/";

    @Test
    public void servesThePhotoBytesAndType() throws Exception {
        final Activity app = AppHost.launch();
        final ContentResolver resolver = app.getContentResolver();
        final Uri uri = Uri.parse(BASE + "photo_01.jpg");
        final byte[] expected = PhotoIndexTest.asset(app, "photo_01.jpg");

        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
        assertArrayEquals(expected, PhotoIndexTest.read(fd.createInputStream()));
        fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(expected, PhotoIndexTest.read(fd.createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void queryLeavesTheSizeOutForAMissingFile() throws Exception {
        final ContentResolver resolver = AppHost.launch().getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(BASE + "photo_02.jpg"), null, null, null, null);
        assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_02.jpg", cursor.getString(0));
        // The _size column carries the byte count the provider reports for photo_02.jpg. The _data
        // column below holds only the bare file name, not a path.
        assertEquals(1186, cursor.getLong(1));
        assertEquals("image/jpeg", cursor.getString(2));
        assertEquals("photo_02.jpg", cursor.getString(3));

        cursor = resolver.query(Uri.parse(BASE + "missing.jpg"), null, null, null, null);
        // With no asset to measure, the cursor omits _size entirely but still returns one row
        // carrying the requested name.
        assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        assertTrue(cursor.moveToFirst());
        assertEquals("missing.jpg", cursor.getString(0));
    }

    @Test
    public void aMissingFileNamesItsUri() throws Exception {
        final Uri uri = Uri.parse(BASE + "missing.jpg");
        try {
            AppHost.launch().getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }
}
