/*
 * Tests the video page of the status screen, using real clips made by ffmpeg so conversion has
 * media it can decode. A status video opens in a playing dialog and can be shared, downloaded once
 * to "stories save" and converted once to an mp3 that the audio list then shows. A saved video can
 * be deleted, and a source file removed after the dialog opens leaves neither an mp3 nor a copy.
 * The shared ImageLoader is destroyed after each test.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Save.stories20Sy.R;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.activity.AudioActivity;
import com.dorririo.splitvideo.activity.StatusActivity;
import com.dorririo.splitvideo.adapter.VideoThumbAdapter;
import com.dorririo.splitvideo.model.VideoRecord;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatusVideoTest {

    /**
     * Each test gets this folder anew, as JUnit builds a new instance per test.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton; destroying it keeps one test's setup from
        // reaching the next.
        ImageLoader.getInstance().destroy();
    }

    /** Opens the status screen from this home button and taps the first video; returns its dialog. */
    private Dialog openFirstVideo(int button, StatusActivity[] screen) {
        // The one-element array returns the screen to the caller alongside the dialog.
        screen[0] = TestSupport.openFromHome(button, StatusActivity.class);
        // Unlike the image grid, the video row itself takes the click.
        TestSupport.statusGrid(screen[0], VideoThumbAdapter.class).getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aStatusVideoPlaysSharesDownloadsAndBecomesAnMp3() throws Exception {
        File clip = TestSupport.clip(new File(storage, "WhatsApp/Media/.Statuses/clip.mp4"), 2);
        StatusActivity[] screen = new StatusActivity[1];
        Dialog dialog = openFirstVideo(R.id.Btn_status, screen);
        assertTrue(((EasyVideoPlayer) dialog.findViewById(R.id.Player)).isPlaying());
        // Status videos get no delete button; saved videos get no download button.
        assertEquals(View.GONE, dialog.findViewById(R.id.Bt_delete).getVisibility());

        dialog.findViewById(R.id.Bt_share).performClick();
        Intent send = shadowOf(screen[0]).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.dorririo.splitvideo.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        File copy = new File(storage, "stories save/clip.mp4");
        dialog.findViewById(R.id.Bt_download).performClick();
        assertEquals(screen[0].getString(R.string.video_dwnld), ShadowToast.getTextOfLatestToast());
        assertEquals(clip.length(), copy.length());
        // One appended byte makes the copy differ, so the length check after the second download
        // shows it was not overwritten.
        try (FileOutputStream out = new FileOutputStream(copy, true)) {
            out.write(1);
        }
        dialog.findViewById(R.id.Bt_download).performClick();
        assertEquals("File already exist!", ShadowToast.getTextOfLatestToast());
        assertEquals(clip.length() + 1, copy.length());

        dialog.findViewById(R.id.Img_convert).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // One idle is not enough for the conversion; idleUntil keeps idling the looper for up to
        // 60 s until the wait dialog closes.
        TestSupport.idleUntil(() -> !wait.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Audio converted success"));
        // The mp3 name is the whole video name with ".mp3" appended.
        File mp3 = new File(FileUtils.getAudioDir(), "clip.mp4.mp3");
        // ffprobe must report an audio stream at 24000 Hz with 2 channels.
        assertEquals("audio\n24000\n2", TestSupport.probe(mp3, "stream=codec_type,sample_rate,channels"));
        dialog.findViewById(R.id.Img_convert).performClick();
        assertEquals("File already converted!", ShadowToast.getTextOfLatestToast());

        AudioActivity audio = TestSupport.openFromHome(R.id.Btn_audio, AudioActivity.class);
        ArrayList<VideoRecord> songs = (ArrayList<VideoRecord>) audio.getIntent().getSerializableExtra("audiolist");
        // The new mp3 is the first entry the home screen puts in the audio list.
        assertEquals(mp3.getPath(), songs.get(0).getPath());
    }

    @Test
    public void aSavedVideoIsDeleted() throws Exception {
        File saved = TestSupport.clip(new File(storage, "stories save/saved.mp4"), 1);
        StatusActivity[] screen = new StatusActivity[1];
        Dialog dialog = openFirstVideo(R.id.Btn_saved, screen);
        assertEquals(View.GONE, dialog.findViewById(R.id.Bt_download).getVisibility());
        dialog.findViewById(R.id.Bt_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertFalse(dialog.isShowing());
        RecyclerView grid = TestSupport.statusGrid(screen[0], VideoThumbAdapter.class);
        // Both the adapter and the laid-out grid are empty after the only video is deleted.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void convertingOrDownloadingAVideoThatIsGoneFails() throws Exception {
        File clip = TestSupport.clip(new File(storage, "WhatsApp/Media/.Statuses/gone.mp4"), 1);
        Dialog dialog = openFirstVideo(R.id.Btn_status, new StatusActivity[1]);
        // The source vanishes after the dialog has opened, so both actions meet a missing file.
        Files.delete(clip.toPath());
        dialog.findViewById(R.id.Img_convert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait dialog closes without producing an mp3.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(FileUtils.getAudioDir(), "gone.mp4.mp3").exists());
        dialog.findViewById(R.id.Bt_download).performClick();
        // Download fails too: no copy appears in "stories save".
        assertFalse(new File(storage, "stories save/gone.mp4").exists());
    }
}
