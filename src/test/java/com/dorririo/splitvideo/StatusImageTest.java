/*
 * Tests the image page of the status screen. Images are written with modified times a minute apart
 * so the grid's order is known. Tapping a grid row opens a dialog whose pager starts at that image
 * and supports pinch zoom, share, download to "stories save" and close. Saved images hide download
 * and can be deleted from the grid. Helpers find the visible pager page and build two-finger touch
 * events by hand.
 */
package com.dorririo.splitvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.activity.StatusActivity;
import com.dorririo.splitvideo.adapter.ImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StatusImageTest {

    /** Three images in the folder, a.png the oldest and c.png the newest. */
    private static File[] images(String folder) throws Exception {
        // Each file's first byte differs, and each is 60 s newer than the one before, so c.png is
        // the newest.
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = new File(Environment.getExternalStorageDirectory(), folder + "/" + (char) ('a' + i) + ".png");
            files[i].getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                out.write(new byte[]{(byte) i, 1, 2, 3});
            }
            files[i].setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        return files;
    }

    /** The pager's page that is on screen. */
    private static View currentPage(ViewPager pager) {
        // ViewPager lays its pages side by side; the visible one is the page whose left edge
        // equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** Two fingers that start 20 px apart around the centre and move apart to from..to. */
    private static void pinch(View view, float from, float to) {
        // Pointer 0 starts at x=90 and pointer 1 at x=110, both at mid-height. Over ten moves they
        // reach from and to; with 40 and 160, step 5 puts them at 65 and 135, and the gap grows
        // from 20 to 120. No ACTION_UP is sent.
        float y = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, ids, 90, 110, y));
        // The second finger's pointer index, 1, is packed into the action's index bits.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, 90, 110, y));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, ids, 90 - step * (90 - from) / 10, 110 + step * (to - 110) / 10, y));
        }
    }

    private static MotionEvent event(int action, int count, MotionEvent.PointerProperties[] ids, float x0, float x1, float y) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = coords[1].y = y;
        // Down time 0, event time 10, no meta or button state, precision 1, device 0, no edge
        // flags, source or flags.
        return MotionEvent.obtain(0, 10, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static String name(RecyclerView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.Txt_name)).getText().toString();
    }

    @Test
    public void tappingAnImageOpensThePagerOnItToShareAndDownload() throws Exception {
        File[] files = images("WhatsApp/Media/.Statuses");
        StatusActivity screen = TestSupport.openFromHome(R.id.Btn_status, StatusActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Tab 1 holds the images, and selecting it moves the screen's pager to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView grid = TestSupport.statusGrid(screen, ImageAdapter.class);
        assertEquals("c.png", name(grid, 0));
        assertEquals("b.png", name(grid, 1));

        // Tapping b.png, grid row 1, opens the dialog pager at index 1: pager index follows grid
        // position.
        grid.getChildAt(1).findViewById(R.id.Linear_video).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem());
        View page = currentPage(pager);
        ImageView image = page.findViewById(R.id.img_load);
        pinch(image, 40, 160);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // A horizontal scale above 1 shows the pinch zoomed the image.
        assertTrue(values[Matrix.MSCALE_X] > 1f);

        page.findViewById(R.id.Bt_share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dorririo.splitvideo.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/b.png"));

        File copy = new File(Environment.getExternalStorageDirectory(), "stories save/b.png");
        page.findViewById(R.id.Bt_download).performClick();
        assertEquals(screen.getString(R.string.img_dwnld), ShadowToast.getTextOfLatestToast());
        assertEquals(files[1].length(), copy.length());
        // A known modified time shows that the second download, which reports the file exists,
        // leaves the copy untouched.
        copy.setLastModified(1000L);
        page.findViewById(R.id.Bt_download).performClick();
        assertEquals("File already exist!", ShadowToast.getTextOfLatestToast());
        assertEquals(1000L, copy.lastModified());

        // Moving to page 2 (a.png) before closing checks that close works from any page.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        dialog.findViewById(R.id.Img_remove).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSavedImageHasNoDownloadAndItsRowDeletes() throws Exception {
        File[] files = images("stories save");
        StatusActivity screen = TestSupport.openFromHome(R.id.Btn_saved, StatusActivity.class);
        RecyclerView grid = TestSupport.statusGrid(screen, ImageAdapter.class);
        grid.getChildAt(0).findViewById(R.id.Linear_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = currentPage(ShadowDialog.getLatestDialog().findViewById(R.id.ViewPager));
        // Images already in the saved folder get no download button.
        assertEquals(View.GONE, page.findViewById(R.id.Bt_download).getVisibility());

        // Each delete is tapped twice, the second time while the removed row is still on screen.
        View delete = grid.getChildAt(1).findViewById(R.id.Relative_delete);
        delete.performClick();
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The repeat tap removed nothing more: only b.png is gone and two rows remain.
        assertFalse(files[1].exists());
        assertTrue(files[0].exists() && files[2].exists());
        assertEquals(2, grid.getAdapter().getItemCount());
        // a.png, the oldest, has moved up into row 1.
        assertEquals("a.png", name(grid, 1));
        View last = grid.getChildAt(1).findViewById(R.id.Relative_delete);
        last.performClick();
        last.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(files[0].exists());
        // Deleting a.png the same way leaves c.png as the only row.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
