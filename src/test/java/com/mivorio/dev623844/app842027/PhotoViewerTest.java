/*
 * Drives the full-screen photo viewer, opened by tapping a photo in the index, through
 * Robolectric. It checks the starting page, paging, the action bar, and a captions toggle that
 * affects every live page and pages created later and survives recreation. It also checks
 * wallpaper and share from both the options menu and the photo's long-press menu, each acting on
 * the current page. Finally it checks decoding and measuring in AspectRatioImageView, including
 * the width ratio capped by a named ancestor. Helpers read a page's view, title and caption
 * visibility straight from the fragments held by the viewer's pager adapter.
 */
package com.mivorio.dev623844.app842027;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /** Dashboard, then the index, then a tap on the photo at the position. */
    private static ActivityController<Gallery202858_Content> openViewer(final int position) throws Exception {
        // Unlike PhotoIndexTest, this returns the controller, so a test can recreate the viewer
        // activity.
        final Activity dashboard = AppHost.launch();
        AppHost.tap(dashboard, 0);
        final Gallery202858 index = AppHost.follow(dashboard, Gallery202858.class).get();
        AppHost.tap(index, position);
        return AppHost.follow(index, Gallery202858_Content.class);
    }

    private static View page(final Gallery202858_Content viewer, final int position) {
        // Reads the fragment the pager adapter holds for that position. It only serves positions
        // whose pages exist, which is why tests scroll before touching pages further along.
        final PhotoViewerFragment fragment = (PhotoViewerFragment)viewer.pagerAdapter.pageFragments.get(position).get();
        return fragment.getView();
    }

    private static String title(final View page) {
        return ((TextView)page.findViewById(R.id.title)).getText().toString();
    }

    private static int captions(final View page) {
        // Visibility of the page's caption panel, used as the captions on/off state.
        return page.findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtTheTappedPhotoAndPages() throws Exception {
        final Gallery202858_Content viewer = openViewer(2).get();
        assertEquals(2, viewer.photoPager.getCurrentItem());
        // Position 2 is the third photo, titled Green.
        assertEquals("Green", title(page(viewer, 2)));
        assertEquals("A plain green placeholder photo.",
                ((TextView)page(viewer, 2).findViewById(R.id.caption)).getText().toString());
        final ActionBar actionBar = viewer.getSupportActionBar();
        assertEquals("Photos", actionBar.getTitle());
        // Masks the display options so that only the home-as-up flag is compared.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // Jumps without a smooth scroll, then lets pending work run so the page at position 3 is
        // created.
        viewer.photoPager.setCurrentItem(3, false);
        AppHost.idleUntil(() -> true);
        assertEquals("Amber", title(page(viewer, 3)));

        // A start position of -1 opens the viewer at page 0.
        final Gallery202858_Content fromStart = Robolectric.buildActivity(Gallery202858_Content.class,
                new Intent(viewer, Gallery202858_Content.class).putExtra("index_position", -1)).setup().get();
        assertEquals(0, fromStart.photoPager.getCurrentItem());
        assertTrue(shadowOf(fromStart).clickMenuItem(android.R.id.home));
        // The home button finishes the viewer rather than starting another activity.
        assertTrue(fromStart.isFinishing());
    }

    @Test
    public void captionsToggleOnTheCurrentAndTheOtherLivePages() throws Exception {
        final Gallery202858_Content viewer = openViewer(1).get();
        // Opened at position 1, the neighbouring page 2 is already created, and both start with
        // captions shown.
        assertEquals(View.VISIBLE, captions(page(viewer, 1)));
        assertEquals(View.VISIBLE, captions(page(viewer, 2)));

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // Toggling from the menu hides the current page's captions at once. The other live pages
        // may only change after pending work runs.
        assertEquals("the current page hides at once", View.GONE, captions(page(viewer, 1)));
        assertTrue(AppHost.idleUntil(() -> captions(page(viewer, 2)) == View.GONE));
        assertEquals(View.GONE, captions(page(viewer, 0)));

        // A page made later starts with the state, and a scroll keeps it.
        viewer.photoPager.setCurrentItem(2, false);
        AppHost.idleUntil(() -> true);
        // Page 3 was created after the toggle and starts with captions hidden.
        assertEquals(View.GONE, captions(page(viewer, 3)));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(page(viewer, 2)));
        // Showing captions again must bring the other page's panel back to visible at full alpha,
        // not leave it partly faded.
        assertTrue(AppHost.idleUntil(() -> captions(page(viewer, 3)) == View.VISIBLE
                && page(viewer, 3).findViewById(R.id.caption_panel).getAlpha() == 1f));
    }

    @Test
    public void captionStateSurvivesRecreation() throws Exception {
        final ActivityController<Gallery202858_Content> controller = openViewer(0);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // After the activity is recreated, the hidden state carries over to the page shown and to
        // its neighbour.
        controller.recreate();
        AppHost.idleUntil(() -> true);
        assertEquals(View.GONE, captions(page(controller.get(), 0)));
        assertEquals(View.GONE, captions(page(controller.get(), 1)));
    }

    @Test
    public void wallpaperAndShareFromTheMenus() throws Exception {
        // The permission is granted so the wallpaper action goes straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery202858_Content viewer = openViewer(2).get();

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Opened at position 2, the wallpaper menu item attaches a content URI, not a file.
        assertEquals("content", attach.getData().getScheme());

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Share from the options menu uses the current page, which is photo_03.jpg at position 2.
        assertEquals("content://com.mivorio.dev623844.app842027.provider.FileAssetProvider/Gallery202858/gallery_842027_623844_202858/photo_03.jpg",
                sharedUri(shadowOf(viewer).getNextStartedActivity()).toString());

        // The long-press menu on the photo acts on the current page too.
        viewer.photoPager.setCurrentItem(3, false);
        AppHost.idleUntil(() -> true);
        final ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        page(viewer, 3).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        // The long-press menu on page 3 shares photo_04.jpg, which is the current page after the
        // scroll.
        assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
        assertTrue(sharedUri(shadowOf(viewer).getNextStartedActivity()).toString().endsWith("/photo_04.jpg"));
        viewer.onContextItemSelected(menu.getItem(0));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    private static Uri sharedUri(final Intent chooser) {
        // Unwraps the chooser's inner SEND intent and returns its EXTRA_STREAM URI.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void photoIsDecodedAsArgb8888AndSizedToItsAspect() throws Exception {
        final Gallery202858_Content viewer = openViewer(0).get();
        final AspectRatioImageView photo = (AspectRatioImageView)page(viewer, 0).findViewById(R.id.photo);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() instanceof GlideBitmapDrawable;
            }
        }));
        // The photo loads asynchronously through Glide; once it arrives, its bitmap must be
        // ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable)photo.getDrawable()).getBitmap().getConfig());

        // The 3:2 photo fits a 300 x 300 space as 300 x 200.
        photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(300, photo.getMeasuredWidth());
        assertEquals(200, photo.getMeasuredHeight());
        // In a vertical list the height is unspecified, so the width alone bounds the photo.
        photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With the width fixed at 300 and the height unspecified, the 3:2 photo measures 200 high.
        assertEquals(200, photo.getMeasuredHeight());
    }

    @Test
    public void widthRatioIsCappedByTheRatioParent() throws Exception {
        final Activity viewer = openViewer(0).get();
        // Width mode with a width ratio of 0.5, measured against the ancestor whose id is pager.
        final AspectRatioImageView view = new AspectRatioImageView(viewer, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMode, "width").addAttribute(R.attr.ratioParent, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5").build());
        final android.widget.FrameLayout parent = new android.widget.FrameLayout(viewer);
        parent.setId(R.id.pager);
        parent.setLayoutParams(new android.view.ViewGroup.LayoutParams(400, 400));
        parent.addView(view);
        // 10 px on each side makes 20 px of padding in each direction.
        view.setPadding(10, 10, 10, 10);
        view.setImageBitmap(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // 400 px at 0.5, less 20 px of padding, is 180 px wide: 120 px high for 3:2, plus padding.
        assertEquals(140, view.getMeasuredHeight());

        // With no ancestor of that id, the walk ends at the window's root and nothing caps the size.
        parent.removeView(view);
        ((android.view.ViewGroup)viewer.findViewById(android.R.id.content)).addView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Uncapped, the full 1000 px less 20 px of padding leaves 980 px of width. A 3:2 photo at
        // that width is about 653 px high, plus 20 px of padding gives 673.
        assertEquals(673, view.getMeasuredHeight());
    }
}
