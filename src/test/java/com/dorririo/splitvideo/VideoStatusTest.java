/*
 * Exercises the video listing and preview screens under Robolectric, with the host
 * MediaStoreProvider registered under the "media" authority before each test and the shared image
 * loader destroyed after it. The long test makes two clips, checks how the grid lists them and
 * opens the newer one. It then taps share and polls the main looper while ffmpeg works on a
 * background thread, and finally checks the written parts and the outgoing share intent. The other
 * two tests cover a refused storage permission and a share of a file that does not exist.
 */
package com.dorririo.splitvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.activity.VideoListingActivity;
import com.dorririo.splitvideo.activity.VideoPreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {

    /**
     * Clips are made under this directory, and the media store provider walks it to list videos,
     * so any clip placed here shows up in the grid.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        // The loader is a process-wide singleton, so destroying it makes each test's activities
        // start with an uninitialised loader.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Builds the preview the way a tap in the list does, with the video's path in the "fileUri"
     * extra, and takes it through create, start and resume.
     */
    private VideoPreviewActivity preview(String path) {
        return Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class).putExtra("fileUri", path)).setup().get();
    }

    @Test
    public void aLongVideoIsSplitInto28SecondPartsAndShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File older = TestSupport.clip(new File(storage, "DCIM/older.mp4"), 1);
        // Backdating by 60 000 ms makes this the older clip, which the asserts below expect in the
        // second cell.
        older.setLastModified(older.lastModified() - 60_000);
        // A 70-second clip needs three parts of at most 28 seconds (28 + 28 + 14), which is the
        // count checked after the run.
        File video = TestSupport.clip(new File(storage, "DCIM/long video.mp4"), 70);

        VideoListingActivity list = Robolectric.setupActivity(VideoListingActivity.class);
        // Runs the main-thread work that setup posted, so the grid's cells are bound before the
        // checks read their views.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = list.findViewById(R.id.Recycler_video);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // The name is shown without its .mp4 extension, and the space inside it is kept.
        assertEquals("long video", ((TextView) grid.getChildAt(0).findViewById(R.id.Txt_name)).getText());
        assertEquals("older", ((TextView) grid.getChildAt(1).findViewById(R.id.Txt_name)).getText());

        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(video.getPath(), opened.getStringExtra("fileUri"));

        VideoPreviewActivity activity = preview(video.getPath());
        activity.findViewById(R.id.Btn_share).performClick();
        // The share tap puts up a wait dialog, and this same reference is polled below to tell
        // when the run ends.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // ffmpeg has told its first lines once it writes the first part, long before it is done.
        File outputDir = new File(FileUtils.getOutputDir());
        TestSupport.idleUntil(() -> outputDir.list().length > 0);
        // A second tap while the first run is still going must be refused with a toast rather than
        // start another split.
        activity.findViewById(R.id.Btn_share).performClick();
        assertEquals("Operation already in progress!", ShadowToast.getTextOfLatestToast());

        // The dialog closes only when the run ends, and only then are all parts written.
        TestSupport.idleUntil(() -> !wait.isShowing());
        File[] parts = outputDir.listFiles();
        assertEquals(3, parts.length);
        for (File part : parts) {
            // probe gives one duration per stream line, so each stream of each part is checked;
            // the 0.01 over 28 allows a stream to end just past the cut.
            for (String streamDuration : TestSupport.probe(part, "stream=duration").split("\n")) {
                assertTrue(part.getName() + " " + streamDuration, Double.parseDouble(streamDuration) <= 28.01);
            }
        }
        // Sharing goes through a chooser that wraps an ACTION_SEND_MULTIPLE intent, whose
        // EXTRA_STREAM holds one content Uri per part from the app's provider, typed video/mp4.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        for (Uri uri : uris) {
            assertEquals("com.dorririo.splitvideo.provider", uri.getAuthority());
            assertEquals("video/mp4", activity.getContentResolver().getType(uri));
        }
    }

    @Test
    public void aDeniedPermissionClosesTheList() {
        VideoListingActivity list = Robolectric.setupActivity(VideoListingActivity.class);
        // With no permission granted, setup makes the list ask for it with request code 123;
        // answering denied must show a toast and finish the activity.
        assertEquals(123, shadowOf(list).getLastRequestedPermission().requestCode);
        list.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Need Permission to open!", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aMissingInputFailsAndClosesTheDialog() {
        // No file exists at this path, so the run must fail, the dialog must close and no part may
        // be left behind.
        VideoPreviewActivity activity = preview(new File(storage, "gone.mp4").getPath());
        activity.findViewById(R.id.Btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Passes both when the output folder was never made and when it exists but is empty.
        assertFalse(new File(FileUtils.getOutputDir()).exists() && new File(FileUtils.getOutputDir()).list().length > 0);
    }
}
