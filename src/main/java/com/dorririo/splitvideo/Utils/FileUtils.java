package com.dorririo.splitvideo.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders under external storage, and the file helpers the screens share.
 */
public class FileUtils {

    /**
     * Makes dir/child, or dir itself for an empty child, when it is missing, and returns it.
     */
    public static File createDirectory(String dir, String child) {
        File folder = child.isEmpty() ? new File(dir) : new File(dir, child);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Asks the media scanner to scan the path, so that other apps see what was written there.
     */
    public static void scanMediaFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Where a video's 28-second parts are written. */
    public static String getOutputDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "stories save/SpliteVideo";
    }

    /** Where converted mp3s are written. */
    public static String getAudioDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "stories save/audio";
    }
}
