/*
 * Drives the gallery's thumbnail index through Robolectric, reaching it each time from the
 * dashboard. It checks the grid's item count, columns and thumbnail loading through ImageCache and
 * ImageLoadTask. It also checks that a tap opens the viewer at that position, and that the
 * long-press menu's wallpaper action copies the photo and goes through the runtime permission and
 * rationale flow. Further checks cover the success toast after a wallpaper change and sharing
 * through the provider. Its static asset and read helpers are also used by FileAssetProviderTest
 * to compare served bytes with the packaged assets.
 */
package com.mivorio.dev623844.app842027;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Launches the dashboard, taps its entry at position 0 and follows the activity that tap
     * starts, so every test below begins on a freshly created index.
     */
    private static Gallery202858 openIndex() throws Exception {
        final Activity dashboard = AppHost.launch();
        AppHost.tap(dashboard, 0);
        return AppHost.follow(dashboard, Gallery202858.class).get();
    }

    /**
     * Lays the grid out first, because findViewHolderForAdapterPosition finds no holder for a
     * position that has not been laid out. It then fills a menu builder from the item view, as a
     * long press would.
     */
    private static ContextMenu longPress(final Activity index, final int position) {
        final RecyclerView grid = (RecyclerView)index.findViewById(R.id.recycler);
        AppHost.layout(grid);
        final ContextMenuBuilder menu = new ContextMenuBuilder(index);
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    @Test
    public void gridShowsAThumbnailPerPhoto() throws Exception {
        final Gallery202858 index = openIndex();
        final RecyclerView grid = (RecyclerView)index.findViewById(R.id.recycler);
        // One grid item for each of the four photos in the asset folder.
        assertEquals(4, grid.getAdapter().getItemCount());
        // The test display is 320 x 470 px: thumbnails of at most 106 px, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager)grid.getLayoutManager()).getSpanCount());
        AppHost.layout(grid);
        // Position 1 is the second photo, so the assertion below expects thumb_02.jpg rather than
        // a full photo.
        final ImageView thumbnail = (ImageView)grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        // The thumbnail arrives asynchronously, so the test waits until a BitmapDrawable has been
        // set.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thumbnail.getDrawable() instanceof BitmapDrawable;
            }
        }));
        // Passing a null task asks only for what is cached. The result must be the very drawable
        // on the view, so the grid caches what it shows.
        assertEquals(ImageCache.getInstance(index).loadImage(
                "Gallery202858/gallery_842027_623844_202858/thumb_02.jpg", null), thumbnail.getDrawable());
    }

    @Test
    public void aThumbnailRetaggedMeanwhileIsOnlyCached() throws Exception {
        final ImageView view = new ImageView(openIndex());
        final String file = "Gallery202858/gallery_842027_623844_202858/photo_04.jpg";
        // The view is tagged with a different file before loading, so when the task finishes, its
        // result no longer belongs on this view.
        view.setTag("another file");
        final ImageLoadTask task = new ImageLoadTask(view, file);
        // A null result shows the file was not cached yet. The test then waits for this same task
        // to finish.
        assertNull(ImageCache.getInstance(view.getContext()).loadImage(file, task));
        assertTrue(AppHost.idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED));
        // Because the tag did not match, the finished load set no image on the view, yet the
        // second lookup finds it cached.
        assertNull(view.getDrawable());
        assertNotNull(ImageCache.getInstance(view.getContext()).loadImage(file, null));
    }

    @Test
    public void tappingAThumbnailOpensTheViewerThere() throws Exception {
        final Gallery202858 index = openIndex();
        AppHost.tap(index, 2);
        final Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery202858_Content.class.getName(), next.getComponent().getClassName());
        // The viewer receives the tapped adapter position as its starting page.
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() throws Exception {
        final ContextMenu menu = longPress(openIndex(), 3);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        // The wallpaper item uses group 1, and its item id here equals the pressed position 3.
        // Share uses group 3.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(0).getItemId());
        assertEquals("Share", menu.getItem(1).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
    }

    @Test
    public void wallpaperWithThePermissionCopiesThePhotoAndOffersSetAs() throws Exception {
        // Granting the storage permission up front skips the request, so the wallpaper action runs
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery202858 index = openIndex();
        final ContextMenu menu = longPress(index, 1);
        // Item 0 on position 1 is the wallpaper action for photo_02.jpg, and handling it returns
        // true.
        assertTrue(index.onContextItemSelected(menu.getItem(0)));

        // The copy's folder is the one folder that the copy made under Pictures.
        final File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(File::isDirectory);
        assertEquals(1, folders.length);
        final File folder = folders[0];
        // The copy named wallpaper.jpg must match the asset byte for byte.
        assertArrayEquals(asset(index, "photo_02.jpg"), read(new File(folder, "wallpaper.jpg").toURI().toURL().openStream()));
        final Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ATTACH_DATA intent whose data is a content URI, not a file path.
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(ContentResolver.SCHEME_CONTENT, attach.getData().getScheme());

        // A second copy takes the next free name.
        index.onContextItemSelected(menu.getItem(0));
        // With wallpaper.jpg taken, the second copy becomes wallpaper1.jpg in the same folder.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperPermissionRefusedSetsNothing() throws Exception {
        final Gallery202858 index = openIndex();
        index.onContextItemSelected(longPress(index, 0).getItem(0));
        // Without the permission, the action requests it with request code 2 instead of copying.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Drains any started activity queued so far, so the null check below sees only what
        // happens after the denial.
        shadowOf(index).getNextStartedActivity();

        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result starts nothing.
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void wallpaperRationaleAsksOnlyOnOk() throws Exception {
        final Gallery202858 index = openIndex();
        // With a rationale required, the action shows a dialog first instead of requesting the
        // permission.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final MenuItem wallpaper = longPress(index, 0).getItem(0);

        index.onContextItemSelected(wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idleUntil(() -> true);
        // Cancelling the rationale dialog requests nothing.
        assertNull(shadowOf(index).getLastRequestedPermission());

        index.onContextItemSelected(wallpaper);
        dialog = (android.support.v7.app.AlertDialog)org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);
        // Confirming the dialog sends the request with the same code 2.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(index).getNextStartedActivity();
        // A granted result resumes the pending wallpaper action, which ends in the Set-as chooser.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void successToastOnlyWhileAChangeIsPending() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery202858 index = openIndex();
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppHost.idleUntil(() -> true);
        // A wallpaper change that this app did not start shows no toast.
        assertNull(ShadowToast.getLatestToast());

        // No app takes the Set-as chooser and there is no fallback: the wallpaper is set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        index.onContextItemSelected(longPress(index, 0).getItem(0));
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppHost.idleUntil(() -> true);
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
        // A change that arrives after the app set the wallpaper shows exactly one success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppHost.idleUntil(() -> true);
        // The next change adds no toast, so the pending state ends with the first toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() throws Exception {
        final Gallery202858 index = openIndex();
        // Item 1 is Share; position 2 is photo_03.jpg.
        index.onContextItemSelected(longPress(index, 2).getItem(1));
        final Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev623844.app842027.provider.FileAssetProvider/Gallery202858/gallery_842027_623844_202858/photo_03.jpg", stream.toString());
        // Reading the shared URI back through the resolver yields the asset's bytes.
        assertArrayEquals(asset(index, "photo_03.jpg"), read(index.getContentResolver().openInputStream(stream)));
    }

    /**
     * Reads a packaged photo from the same asset folder that the provider URIs point to.
     */
    static byte[] asset(final Activity activity, final String name) throws Exception {
        return read(activity.getAssets().open("Gallery202858/gallery_842027_623844_202858/" + name));
    }

    /**
     * Copies the stream to memory in 4 KB chunks until read returns -1. The stream is closed in
     * the finally block even when a read throws.
     */
    static byte[] read(final InputStream in) throws Exception {
        try {
            final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
