/*
 * Checks that each home button starts its screen and that the intent carries the files home found.
 * Status files are split into .mp4 videos and .jpg images, with other files left out. The saved
 * folder holds none and still opens. Audio records carry the size text as their title. The test
 * also checks how far each screen's ad counter in preferences has grown from its clicks.
 */
package com.dorririo.splitvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.Utils.AdCounter;
import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.Utils.PrefKeys;
import com.dorririo.splitvideo.activity.AudioActivity;
import com.dorririo.splitvideo.activity.MainActivity;
import com.dorririo.splitvideo.activity.StatusActivity;
import com.dorririo.splitvideo.activity.VideoListingActivity;
import com.dorririo.splitvideo.model.VideoItem;
import com.dorririo.splitvideo.model.VideoRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh MainActivity.
     */
    private final MainActivity home = Robolectric.setupActivity(MainActivity.class);

    /**
     * Clicks a button, asserts which activity class was started and returns the intent so its
     * extras can be read.
     */
    private Intent click(int button, Class<?> screen) {
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static File file(File folder, String name, int size) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachButtonOpensItsScreenWithTheFilesOfItsFolder() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        File video = file(statuses, "a.mp4", 10);
        File image = file(statuses, "b.jpg", 10);
        // notes.txt must appear in neither list.
        file(statuses, "notes.txt", 10);
        File song = file(new File(FileUtils.getAudioDir()), "song.mp3", 2048);

        click(R.id.Btn_video, VideoListingActivity.class);

        Intent status = click(R.id.Btn_status, StatusActivity.class);
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) status.getSerializableExtra("videolist");
        ArrayList<VideoRecord> images = (ArrayList<VideoRecord>) status.getSerializableExtra("imagelist");
        assertEquals(1, videos.size());
        assertEquals(video.getPath(), videos.get(0).getPath());
        assertEquals("a.mp4", videos.get(0).getName());
        // The record's date is the file's last-modified time, in milliseconds.
        assertEquals(video.lastModified(), videos.get(0).getDate().getTime());
        assertEquals(1, images.size());
        assertEquals(image.getPath(), images.get(0).getPath());
        // Status intents set isVideo and leave isDown false; the saved intent below sets isDown.
        assertTrue(status.getBooleanExtra("isVideo", false));
        assertFalse(status.getBooleanExtra("isDown", true));

        // "stories save" holds only the audio folder: empty lists, and the screen still opens.
        Intent saved = click(R.id.Btn_saved, StatusActivity.class);
        assertTrue(((ArrayList<VideoItem>) saved.getSerializableExtra("videolist")).isEmpty());
        assertTrue(((ArrayList<VideoRecord>) saved.getSerializableExtra("imagelist")).isEmpty());
        assertTrue(saved.getBooleanExtra("isDown", false));
        // Built from the saved intent, the status screen titles itself "Saved".
        assertEquals("Saved", Robolectric.buildActivity(StatusActivity.class, saved).setup().get().getTitle());

        Intent audio = click(R.id.Btn_audio, AudioActivity.class);
        ArrayList<VideoRecord> songs = (ArrayList<VideoRecord>) audio.getSerializableExtra("audiolist");
        assertEquals(1, songs.size());
        assertEquals(song.getPath(), songs.get(0).getPath());
        // An audio record's title holds the short size text, not the file name.
        assertEquals(Formatter.formatShortFileSize(home, 2048), songs.get(0).getTitle());

        // Video was clicked once, status twice (Status and Saved share STATUS_AD_KEY) and audio
        // once; each count is one more than its clicks.
        assertEquals(2, AdCounter.getCount(PrefKeys.VIDEO_AD_KEY, 1));
        assertEquals(3, AdCounter.getCount(PrefKeys.STATUS_AD_KEY, 1));
        assertEquals(2, AdCounter.getCount(PrefKeys.AD_COUNTER, 1));
    }
}
