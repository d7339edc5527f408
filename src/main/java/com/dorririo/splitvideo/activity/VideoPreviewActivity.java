/*
 * Plays one video file, passed in by path, and when the share button is tapped sends that file
 * through a conversion request with a 28 second duration, then shares the resulting files.
 * onCreate sets up the toolbar and the player and loads the file. It then calls checkSupport,
 * which either runs a "-version" command or shows a dialog that closes the screen, and it empties
 * the output folder before any request can run. Each SplitCallback result dismisses the progress
 * dialog and clears isProcessing. A success tagged with the multiple-video action lists the output
 * folder and offers every file in it through one share chooser.
 */
package com.dorririo.splitvideo.activity;

import a.a.a.d;
import a.a.a.h;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Save.stories20Sy.R;
import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.google.android.gms.ads.MobileAds;
import com.dorririo.splitvideo.Application;
import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.audio.Actions;
import com.dorririo.splitvideo.audio.SplitCallback;
import com.dorririo.splitvideo.audio.builder.ConversionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPreviewActivity extends AppCompatActivity implements EasyVideoCallback, SplitCallback {
    private static String TAG = "MainActivity";
    /**
     * Same folder that onSuccess lists when sharing; onCreate empties it, so files left from
     * earlier runs are gone before any listing.
     */
    private String outputDir = Environment.getExternalStorageDirectory() + File.separator + "stories save/SpliteVideo";
    private ProgressDialog progressDialog;
    private String fileUri, fileName;
    /**
     * Set to true only in onMessage, and cleared in onSuccess, onFailure and onFinish.
     */
    private Boolean isProcessing = false;
    private EasyVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        setupToolbar();

        player = (EasyVideoPlayer) findViewById(R.id.Player);
        assert player != null;
        player.setCallback(this);
        Button ShareBtn = (Button) findViewById(R.id.Btn_share);

        fileUri = getIntent().getStringExtra("fileUri");
        // fileName is the last path segment, for example clip.mp4 from /storage/DCIM/clip.mp4, and
        // becomes the output name of the request.
        fileName = fileUri.substring(fileUri.lastIndexOf("/") + 1);
        loadVideo(fileUri);

        checkSupport();
        // This runs before the share button is wired below, so no request can write into the
        // folder while it is being cleared.
        clearOutputDir(new File(outputDir));

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Tints the negative button when the dialog appears; setCancelable(false) keeps the dialog
        // up until a callback dismisses it, which also keeps the share button covered meanwhile.
        progressDialog.setOnShowListener(dialog -> {
            progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        });
        ShareBtn.setOnClickListener(view -> {
            if (isProcessing) {
                Toast.makeText(this, "Operation already in progress!", Toast.LENGTH_SHORT).show();
            } else {
                // setDuration is given 00:00:28, which is 28 seconds. The dialog shows first, so
                // that a failure reported at once still dismisses it.
                progressDialog.show();
                ConversionRequest.with(VideoPreviewActivity.this)
                        .setInputFile(new File(fileUri))
                        .setOutputDir(FileUtils.getOutputDir())
                        .setDuration("00:00:28")
                        .setOutputName(fileName)
                        .setCallback(VideoPreviewActivity.this)
                        .start();
            }
        });

    }

    /**
     * Deletes each entry of the folder, first emptying any subfolder one level down. File.delete
     * removes only empty folders, so a subfolder with deeper nesting stays. A missing folder is
     * left alone because isDirectory returns false.
     */
    private void clearOutputDir(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String child : children) {
                File childFile = new File(file, child);
                if (childFile.isDirectory()) {
                    String[] children2 = childFile.list();
                    for (String child2 : children2) {
                        File childFile2 = new File(childFile, child2);
                        childFile2.delete();
                    }
                }
                childFile.delete();
            }
        }
    }

    public static void shareFiles(List<File> filesToSend, Context context) {

        // Create the Intent's data using the Array.

        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : filesToSend) {
            // Convert the File to a URI.
            Log.e(TAG, "shareWhatsapp: " + FileProvider.getUriForFile(context, "com.dorririo.splitvideo.provider", file));
            uris.add(FileProvider.getUriForFile(context, "com.dorririo.splitvideo.provider", file));
        }

        // Launch the Intent.
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(intent, "Share Video"));

    }

    @Override
    public void a(EasyVideoPlayer player) {

    }

    @Override
    public void b(EasyVideoPlayer player) {

    }

    @Override
    public void c(EasyVideoPlayer player) {
        // Do nothing
    }

    @Override
    public void d(EasyVideoPlayer player) {
        // Do nothing
    }

    @Override
    public void e(EasyVideoPlayer player) {

    }

    @Override
    public void a(EasyVideoPlayer player, Uri source) {
        // Do nothing
    }

    @Override
    public void b(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        e.printStackTrace();

    }


    /**
     * A null or empty path leaves the player without a source; otherwise playback starts by
     * itself, with controls hidden and auto-fullscreen on.
     */
    private void loadVideo(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            final String source = "file:///" + fileName;
            player.setAutoPlay(true);
            player.hideControls();
            player.setAutoFullscreen(true);
            player.setSource(Uri.parse(source));
        }
    }

    private void setupToolbar() {
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        setTitle("Preview");
        ActionBar actionBar = getSupportActionBar();
        //noinspection ConstantConditions
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        for (int i = 0; i < tb.getChildCount(); i++) {
            View view = tb.getChildAt(i);
            if (view instanceof TextView) {
                TextView txtAlert = (TextView) view;
                txtAlert.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/proximanovaregular.ttf"), Typeface.BOLD);
            }
        }
        tb.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    private void checkSupport() {
        // When h.a(this).a() returns true, runFfmpegVersion runs; otherwise the not-supported
        // dialog closes the screen once it is confirmed.
        if (h.a(this).a()) {
            runFfmpegVersion();
        } else {
            showNotSupportedDialog();
        }
    }

    private void showNotSupportedDialog() {
        // Back and outside taps cannot dismiss this dialog, so OK is the only way out, and OK
        // finishes the activity.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Not Supported")
                .setMessage("Device Not Supported").setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> finish()).create().show();
    }

    private void runFfmpegVersion() {
        // Both callback methods only log the text they receive.
        h.a(this).a(new String[]{"-version"}, new d() {
            @Override
            public void b(String s) {
                Log.e(TAG, "onSuccess: " + s);
            }

            @Override
            public void a(String s) {
                Log.e(TAG, "onSuccess: " + s);
            }
        });
    }

    @Override
    public void onSuccess(File file, String s) {
        Log.e(TAG, "onSuccess: " + file.getPath() + "\n Message : " + s);
        isProcessing = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (s.equals(Actions.multipleVideoAction)) {

            List<File> files = new ArrayList<>();

            // Same path as outputDir, which onCreate emptied; every file now in it is shared, in
            // listFiles order.
            String path = Environment.getExternalStorageDirectory().toString() + "/stories save/SpliteVideo";
            Log.d("Files", "Path: " + path);
            File directory = new File(path);
            File[] filess = directory.listFiles();
            Log.d("Files", "Size: " + filess.length);
            for (File file1 : filess) {

                files.add(file1);
                Log.d("Files", "FileName:" + file1.getPath());
            }

            shareFiles(files, this);

        } else if (s.equals(Actions.convertAudioAction)) {
            Toast.makeText(this, "Audio converted success\nsdcard\\stories save\\audio...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        isProcessing = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onMessage(String s) {
        // Any message from the running request marks it as busy, so later taps on the share button
        // only show the toast.
        isProcessing = true;
    }

    @Override
    public void onFinish() {
        isProcessing = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is released once the screen is destroyed, after super.onDestroy.
        if (player != null) {
            player.release();
            Log.d("Video", "onPause: " + player.isPlaying());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the screen is hidden; onResume starts it again.
        if (player != null) {
            player.pause();
            Log.d("Video", "onPause: " + player.isPlaying());
        }
    }

    @Override
    protected void onResume() {
        Application.getInstance().trackScreenView("Video Preview Screen");
        // Playback restarts on each return to the screen if it is not already running.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
        super.onResume();
    }


}
