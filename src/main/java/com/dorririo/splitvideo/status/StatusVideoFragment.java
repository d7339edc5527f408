/*
 * Shows the videos passed in its arguments as a two-column thumbnail grid, newest first. A tap
 * opens a dialog that plays the clip on loop and offers share, copy to a "stories save" folder on
 * external storage, delete, and extraction of the audio track to an mp3. Setup runs in order:
 * onCreate reads the arguments, then onViewCreated sorts them, builds the adapter, loads the
 * banner ad and checks device support through a.a.a.h. The player, the progress dialog and the
 * converting flag are fields shared by the dialog's click handlers, the lifecycle methods and the
 * AudioSplitter callbacks at the end of the class.
 */
package com.dorririo.splitvideo.status;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.Save.stories20Sy.R;
import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorririo.splitvideo.Application;
import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.adapter.VideoThumbAdapter;
import com.dorririo.splitvideo.activity.StatusActivity;
import com.dorririo.splitvideo.audio.AudioSplitter;
import com.dorririo.splitvideo.audio.SplitCallback;
import com.dorririo.splitvideo.model.VideoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class StatusVideoFragment extends Fragment implements EasyVideoCallback, SplitCallback, VideoThumbAdapter.VideoThumbListener {

    private static final String TAG = "ContentValues";

    private View v;
    /**
     * Player of the most recently opened dialog. It is null until the first tap, and afterwards
     * onResume, onPause and onDestroy act on the latest dialog's player only.
     */
    private EasyVideoPlayer player;
    private StatusActivity context;
    private ArrayList<VideoItem> videos;
    private VideoThumbAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Only onMessage sets this to true, and onSuccess, onFailure and onFinish set it back to
     * false. While it is true, the convert button shows a toast instead of starting another split.
     */
    private Boolean converting = false;
    /**
     * When true, the dialog shows Delete instead of Download. It is read from the arguments in
     * onCreate and defaults to false.
     */
    private Boolean isDown = false;


    /**
     * Stores the list under "videolist" and the flag under "isDown", the same keys onCreate reads
     * back. The list goes in as a Serializable, which works because VideoItem implements it.
     */
    public static StatusVideoFragment newInstance(ArrayList<VideoItem> arrayList, Boolean isDown) {
        StatusVideoFragment f = new StatusVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("videolist", arrayList);
        args.putBoolean("isDown", isDown);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view left from an earlier onCreateView is detached from its old parent before a fresh
        // one replaces it.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.fragment_status, container, false);
        } catch (InflateException e) {
            // On failure the trace is printed and v is returned as it was: the previous view, or
            // null on the first call.
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreenView("Status Video Screen");
        // Playback resumes only if a dialog has already created a player and that player is not
        // currently playing.
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
            Log.d("Video", "onPause: " + player.isPlaying());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            Log.d("Video", "onPause: " + player.isPlaying());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (StatusActivity) getActivity();
        // Sets up the ImageLoader singleton with its default configuration for the hosting
        // activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        Bundle args;
        args = getArguments();
        if (args != null) {
            // The arguments must come from newInstance, because onViewCreated sorts videos and
            // needs it to be non-null.
            videos = (ArrayList<VideoItem>) args.getSerializable("videolist");
            isDown = args.getBoolean("isDown", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdView mAdView = (AdView) view.findViewById(R.id.ad_view);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.Recycler_status);
        // Sorts in place with the arguments reversed (t1 against t), so later dates come first.
        // Every item needs a non-null date here, because getDate().compareTo is called directly.
        Collections.sort(videos, (t, t1) -> t1.getDate().compareTo(t.getDate()));
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        rv.setItemAnimator(new DefaultItemAnimator());
        // The fragment passes itself as the listener, so taps on thumbnails come back to
        // onVideoClick with the tapped position and item.
        adapter = new VideoThumbAdapter(videos, context, this);
        rv.setAdapter(adapter);
        // Registers two test devices for the banner, one of them taken from the testdevice string
        // resource, then loads the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(context.getResources().getString(R.string.testdevice))
                .build();
        mAdView.loadAd(adRequest);
        checkFfmpegSupport();
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the hosting activity, so the
     * screen cannot be used past this point.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not Supported")
                .setMessage("Device Not Supported")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> context.finish())
                .create()
                .show();
    }

    /**
     * Runs the ffmpeg -version command and logs its output.
     */
    private void runFfmpegVersion() {
        a.a.a.h ffmpeg = a.a.a.h.a(context);
        String cmd = "-version";
        // Splitting the single word gives a one-element argument array. A longer command would
        // give one element per space-separated word.
        String[] argv = cmd.split(" ");
        ffmpeg.a(argv, new a.a.a.d() {

            @Override
            public void a(String message) {
                // Both callback methods only log the text they receive under TAG.
                Log.e(TAG, "onSuccess: " + message);
            }

            @Override
            public void b(String message) {
                Log.e(TAG, "onSuccess: " + message);
            }
        });
    }

    private void checkFfmpegSupport() {
        a.a.a.h ffmpeg = a.a.a.h.a(context);
        // The boolean from a() picks the path: true runs the version command, and false shows the
        // blocking unsupported dialog.
        if (ffmpeg.a())
            runFfmpegVersion();
        else {
            showUnsupportedDialog();
        }
    }

    /**
     * The player callbacks are left empty. Of them, only onError acts, printing the stack trace.
     */
    @Override
    public void a(EasyVideoPlayer player) {

    }

    @Override
    public void b(EasyVideoPlayer player) {

    }

    @Override
    public void c(EasyVideoPlayer player) {

    }

    @Override
    public void d(EasyVideoPlayer player) {

    }

    @Override
    public void e(EasyVideoPlayer player) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        e.printStackTrace();


    }

    @Override
    public void a(EasyVideoPlayer player, @NonNull Uri source) {

    }

    @Override
    public void b(EasyVideoPlayer player, @NonNull Uri source) {

    }

    @Override
    public void onVideoClick(int position, VideoItem videoItem) {
        // Each tap builds a new untitled dialog with a transparent background. Its player and
        // progress dialog replace the values held in the fields.
        final Dialog dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_video);

        String recordingDir = Environment.getExternalStorageDirectory().toString();
        // The target is the external storage root plus "/stories save/" plus the item's name. For
        // example, root /storage/emulated/0 with name clip.mp4 gives /storage/emulated/0/stories
        // save/clip.mp4.
        File destinationFile = new File(recordingDir + "/stories save/" + videoItem.getName());
        File sourceFile = new File(videoItem.getPath());

        ImageView imgConvert = (ImageView) dialog.findViewById(R.id.Img_convert);
        player = (EasyVideoPlayer) dialog.findViewById(R.id.Player);
        Button btnShare = (Button) dialog.findViewById(R.id.Bt_share);
        Button btnDown = (Button) dialog.findViewById(R.id.Bt_download);
        Button btnDelete = (Button) dialog.findViewById(R.id.Bt_delete);


        if (!isDown) {
            btnDelete.setVisibility(View.GONE);
            btnDown.setVisibility(View.VISIBLE);
        } else {
            btnDown.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
        }
        imgConvert.setOnClickListener(view -> {
            Application.getInstance().trackEvent("Video", "Convert Audio", "Video Convert");
            if (!converting) {
                // The name of the output file is the item's name plus ".mp3", so clip.mp4 becomes
                // clip.mp4.mp3 in the audio folder. If that file already exists, no split starts.
                String outputFile = FileUtils.getAudioDir() + File.separator + videoItem.getName() + ".mp3";
                if (!new File(outputFile).exists()) {
                    // The dialog shows first, so that a failure reported at once still
                    // dismisses it. progressDialog is created further down in this method,
                    // before the dialog is shown, so it exists by the time this click runs.
                    progressDialog.show();
                    // This fragment is the SplitCallback, so the results arrive at onSuccess,
                    // onFailure, onMessage and onFinish below.
                    AudioSplitter.AudioSplitterFactory
                            .create(context)
                            .setInputFile(new File(videoItem.getPath()))
                            .setOutputDir(FileUtils.getAudioDir())
                            .setOutputName(videoItem.getName())
                            .setCallback(this)
                            .split();
                } else {
                    Toast.makeText(context, "File already converted!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Operation already in progress!", Toast.LENGTH_SHORT)
                        .show();
            }

        });
        btnShare.setOnClickListener(view -> shareVideo(videoItem.getPath()));
        btnDown.setOnClickListener(view -> {
            Application.getInstance().trackEvent("Video", "Download", "Video Download");
            try {
                // copyFile shows its own toasts for a successful copy and for a target that
                // already exists, so only an IOException reaches the failure toast here.
                copyFile(sourceFile, destinationFile);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT).show();
            }
        });
        btnDelete.setOnClickListener(view -> {
            // Removes the entry at the position captured when the dialog opened, then deletes the
            // file if it exists, and closes the dialog last.
            adapter.removeItem(position);
            File file = new File(videoItem.getPath());
            if (file.exists()) {
                file.delete();
            }
            dialog.dismiss();
        });

        // Created after the listeners are attached but before the dialog is shown. Because it
        // cannot be cancelled, it stays up until one of the split callbacks dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(null);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setOnShowListener(dialog1 -> progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark)));
        if (!TextUtils.isEmpty(videoItem.getPath())) {
            String url = "file:///" + videoItem.getPath();
            // Playback starts by itself, loops, and runs full screen with the controls hidden.
            player.setAutoPlay(true);
            player.setLoop(true);
            player.hideControls();
            player.setAutoFullscreen(true);
            player.setCallback(this);
            player.setSource(Uri.parse(url));
        }
        dialog.show();
    }

    /**
     * Parent folders are created first. The copy happens only when the target does not exist yet;
     * otherwise a toast reports that the file exists and nothing is written.
     */
    public void copyFile(File sourceFile, File destinationFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }
        if (!destinationFile.exists()) {
            destinationFile.createNewFile();
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destinationFile).getChannel();
                // Copies source.size() bytes from position 0. If this throws, the IOException
                // reaches the caller, no success toast is shown, the partial file is deleted and
                // both channels are still closed below.
                destination.transferFrom(source, 0, source.size());
                Toast.makeText(context, context.getResources().getString(R.string.video_dwnld), Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                destinationFile.delete();
                throw e;
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
        } else {
            Toast.makeText(context, "File already exist!", Toast.LENGTH_SHORT).show();
        }
    }
    private void shareVideo(String videoUrl) {
        Application.getInstance().trackEvent("Video", "Share", "Video Share");
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared by stories save");
        // Shares through a FileProvider content URI with a read grant, so the receiving app can
        // open the file. The authority string has to match the provider declared for the app, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.dorririo.splitvideo.provider", new File(videoUrl));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }
    @Override
    public void onSuccess(File convertedFile, String type) {
        Log.e(TAG, "onSuccess: " + convertedFile.getPath() + "\n Message : " + type);
        // Clears the busy flag and dismisses the progress dialog if it is showing. The toast names
        // a fixed folder and does not use convertedFile.
        converting = false;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(context, "Audio converted success\n" +
                "sdcard\\stories save\\audio...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Exception error) {
        error.printStackTrace();
        // Does the same cleanup as onSuccess but shows no message, so the user only sees the
        // progress dialog close.
        converting = false;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onMessage(String message) {
        // Any message from the splitter marks a conversion as running.
        converting = true;
    }

    @Override
    public void onFinish() {
        // Does the same cleanup again. Whichever of onSuccess, onFailure and onFinish runs first
        // closes the dialog, and the isShowing check keeps the later calls from dismissing it
        // twice.
        converting = false;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
