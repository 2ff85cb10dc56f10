/*
 * Runs the photo index and viewer end to end under Robolectric with native graphics, so decoded
 * bitmaps have real pixels to sample. Helpers launch the index through StartApp, fetch a thumbnail
 * row or a page fragment's view, tap a thumbnail to capture the intent it would start, and pick
 * from a long-press context menu. Background decodes are awaited with StartApp.idleUntil before
 * images are checked. The last test measures AspectRatioImageView directly against fixed measure
 * specs.
 */
package com.mivorio.dev921503.app1057531;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    static View thumbnailItem(Activity index, int position) {
        // The grid must already be laid out. A position with no bound holder yields null, and this
        // call then throws.
        return ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    static View page(Gallery224478_Content viewer, int position) {
        // getView is null until the fragment's view has been created.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    static Intent tapThumbnail(int position) throws Exception {
        Activity index = StartApp.launch();
        thumbnailItem(index, position).performClick();
        // Robolectric records the started intent instead of opening the viewer, so the tests build
        // the viewer from that intent.
        return shadowOf(index).getNextStartedActivity();
    }

    /** Long-presses view and picks the context menu's item with that title; returns all the titles. */
    static List<String> chooseFromContextMenu(View view, String title) {
        // Robolectric shows the context menu as an AlertDialog whose list items are the MenuItems.
        assertTrue(view.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        if (title != null) {
            if (!titles.contains(title)) fail(title + " not in " + titles);
            // A null title only collects the titles. A title that is absent fails the test and
            // shows the list.
            shadowOf(menu).clickOnItem(titles.indexOf(title));
        }
        return titles;
    }

    @Test
    public void launcherStartsPhotoIndexWithThumbnailsDecodedFromAssets() throws Exception {
        Activity index = StartApp.launch();
        assertTrue(index instanceof Gallery224478);
        assertEquals("Photo Index", index.getTitle().toString());
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Thumbnails decode on background tasks, so the test waits until they are loaded.
        StartApp.idleUntil(() -> StartApp.thumbnailsLoaded(grid));

        assertEquals(3, grid.getAdapter().getItemCount());
        ImageView thumbnail = (ImageView) thumbnailItem(index, 1).findViewById(R.id.thumbnail);
        Bitmap square = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(320, square.getWidth());
        // The pixel at 160, 120 of the 320-wide square must be mostly green: green above 100, red
        // and blue below it.
        int centre = square.getPixel(160, 120);
        assertTrue(Color.green(centre) > 100 && Color.red(centre) < 100 && Color.blue(centre) < 100);
    }

    @Test
    public void tappingThumbnailOpensViewerAtThatPhoto() throws Exception {
        Intent intent = tapThumbnail(1);
        assertEquals(Gallery224478_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer learns which photo to open from the index_position extra, here 1.
        assertEquals(1, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void viewerOpensOnTappedPhotoSwipesToNextAndGoesUpToIndex() throws Exception {
        Gallery224478_Content viewer = Robolectric.buildActivity(Gallery224478_Content.class, tapThumbnail(1)).setup().get();
        assertEquals(3, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green Square", ((TextView) page(viewer, 1).findViewById(R.id.title)).getText().toString());
        ImageView photo = (ImageView) page(viewer, 1).findViewById(R.id.photo);
        StartApp.idleUntil(() -> photo.getDrawable() != null);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        viewer.pager.beginFakeDrag();
        // Dragging left by 60% of the width passes the halfway point, so the pager settles on the
        // next page, 2.
        viewer.pager.fakeDragBy(-viewer.pager.getWidth() * 0.6f);
        viewer.pager.endFakeDrag();
        ShadowLooper.idleMainLooper();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue Triangle", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());

        // Robolectric leaves navigateUpTo itself undone: the Up item is taken and aims at the index.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        // The parent intent names the index class, which shows where Up would lead.
        assertEquals(Gallery224478.class.getName(), viewer.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void hiddenCaptionsStayHiddenWhenViewerIsRecreated() throws Exception {
        ActivityController<Gallery224478_Content> controller =
                Robolectric.buildActivity(Gallery224478_Content.class, tapThumbnail(0)).setup();
        // Photo 0 opens with its caption hidden.
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());

        // Recreation rebuilds the pages from their saved arguments, which keep the caption text
        // and its hidden state. The restored page is given no cache and uses the app's.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        TextView caption = (TextView) page(controller.get(), 0).findViewById(R.id.caption);
        assertEquals("A red circle on white.", caption.getText().toString());
        assertEquals(View.GONE, caption.getVisibility());
    }

    @Test
    public void longPressOnPhotoOpensViewerContextMenu() throws Exception {
        Gallery224478_Content viewer = Robolectric.buildActivity(Gallery224478_Content.class, tapThumbnail(0)).setup().get();
        // PhotoViewerFragment.onCreateView registered the photo for a context menu, so a long
        // press opens it.
        List<String> titles = chooseFromContextMenu(page(viewer, 0).findViewById(R.id.photo), null);
        assertEquals(List.of("Set as wallpaper", "Share"), titles);
    }

    @Test
    public void aspectRatioImageViewSizesFromDrawableWithinAncestorCap() {
        BitmapDrawable photo = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int atMost1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);

        AspectRatioImageView heightFromWidth = view("heightFromWidth", photo, null);
        heightFromWidth.measure(exactly300, atMost1000);
        // A 600 × 400 drawable at width 300 gives height 300 × 400 / 600 = 200.
        assertEquals(200, heightFromWidth.getMeasuredHeight());

        AspectRatioImageView widthFromHeight = view("widthFromHeight", photo, null);
        widthFromHeight.measure(atMost1000, MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        // Height 200 gives width 200 × 600 / 400 = 300.
        assertEquals(300, widthFromHeight.getMeasuredWidth());

        // Both flags fit the drawable; a 1000 px ancestor at ratio 0.5 caps the space at 500x500.
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        // This id matches the parentViewId attribute, which is how the view finds this ancestor.
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        AspectRatioImageView fit = view("heightFromWidth|widthFromHeight", photo, ancestor);
        int exactly2000 = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY);
        fit.measure(exactly2000, exactly2000);
        assertEquals(500, fit.getMeasuredWidth());
        // Fitting 600 × 400 into 500 × 500 keeps width 500 and gives height 500 × 400 / 600 =
        // 333.3, measured as 333, even though both specs say exactly 2000.
        assertEquals(333, fit.getMeasuredHeight());
    }

    private static AspectRatioImageView view(String mode, BitmapDrawable drawable, FrameLayout ancestor) {
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMode, mode);
        if (ancestor != null) {
            // The ancestor is never laid out, so its only size is the 1000 × 1000 layout params
            // the caller gives it.
            attributes.addAttribute(R.attr.parentViewId, "@id/recycler")
                    .addAttribute(R.attr.widthRatio, "0.5").addAttribute(R.attr.heightRatio, "0.5");
        }
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributes.build());
        view.setImageDrawable(drawable);
        // Adding the view makes the ancestor its parent before it is measured.
        if (ancestor != null) ancestor.addView(view);
        return view;
    }
}
