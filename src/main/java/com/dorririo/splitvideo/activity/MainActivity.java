/*
 * Each button lists its folder's files, builds the extras for the target screen and passes them to
 * open(). open() bumps and commits a visit count before starting the activity. Status and saved
 * files are split by lowercase extension into a video list and an image list. Audio keeps only mp3
 * files and carries the formatted file size as the record's title.
 */
package com.dorririo.splitvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.Utils.AdCounter;
import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.Utils.PrefKeys;
import com.dorririo.splitvideo.model.VideoItem;
import com.dorririo.splitvideo.model.VideoRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home screen: opens the video list, the friends' statuses, the saved statuses and the saved
 * audio, each with the extras it reads, and counts the visit under that screen's AdCounter key.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Matched against extension(), which lowercases, so "CLIP.MP4" counts as a video.
     */
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm");
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("stories save");
        File storage = Environment.getExternalStorageDirectory();
        findViewById(R.id.Btn_video).setOnClickListener(view ->
                open(new Intent(this, VideoListingActivity.class), PrefKeys.VIDEO_AD_KEY));
        findViewById(R.id.Btn_status).setOnClickListener(view ->
                openStatus(new File(storage, "WhatsApp/Media/.Statuses"), false, "Status"));
        findViewById(R.id.Btn_saved).setOnClickListener(view ->
                openStatus(new File(storage, "stories save"), true, "Saved"));
        findViewById(R.id.Btn_audio).setOnClickListener(view -> openAudio());
    }

    /**
     * Lists only the folder's direct files. Each item's id is its index in its own list, and the
     * file name serves as both name and description. Files with any other extension are dropped.
     */
    private void openStatus(File folder, boolean isDown, String title) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        ArrayList<VideoRecord> images = new ArrayList<>();
        for (File file : listFiles(folder)) {
            String name = file.getName();
            Date date = new Date(file.lastModified());
            if (VIDEO_EXTENSIONS.contains(extension(name))) {
                videos.add(new VideoItem(videos.size(), file.getPath(), name, date, name, isDown));
            } else if (IMAGE_EXTENSIONS.contains(extension(name))) {
                images.add(new VideoRecord(images.size(), file.getPath(), name, date, name));
            }
        }
        // isVideo is always true here. isDown tells the status screen whether these are saved
        // files.
        open(new Intent(this, StatusActivity.class)
                .putExtra("videolist", videos)
                .putExtra("imagelist", images)
                .putExtra("isVideo", true)
                .putExtra("isDown", isDown)
                .putExtra("title", title), PrefKeys.STATUS_AD_KEY);
    }

    private void openAudio() {
        ArrayList<VideoRecord> audio = new ArrayList<>();
        for (File file : listFiles(new File(FileUtils.getAudioDir()))) {
            if (extension(file.getName()).equals("mp3")) {
                // The list shows the title as "Size : " + title.
                audio.add(new VideoRecord(audio.size(), file.getPath(), Formatter.formatShortFileSize(this, file.length()),
                        new Date(file.lastModified()), file.getName()));
            }
        }
        // Audio visits are counted under AD_COUNTER rather than a screen key of their own.
        open(new Intent(this, AudioActivity.class).putExtra("audiolist", audio), PrefKeys.AD_COUNTER);
    }

    private void open(Intent intent, String counterKey) {
        // With the default of 1, the first visit stores 2. The count is committed before the
        // activity starts.
        AdCounter.setCount(counterKey, AdCounter.getCount(counterKey, 1) + 1);
        AdCounter.commit();
        startActivity(intent);
    }

    private static File[] listFiles(File folder) {
        // listFiles returns null for a missing or unreadable folder, which is turned into an empty
        // array. The filter keeps files only, so subfolders are skipped.
        File[] files = folder.listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }

    private static String extension(String name) {
        // With no dot, lastIndexOf gives -1 and the whole name is returned, so "README" becomes
        // "readme". A trailing dot gives "".
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
