/*
 * Shows the saved audio records passed in the launching intent, newest first, and carries out the
 * row actions that AudioAdapter forwards through AudioListener: play, delete, share and set as
 * ringtone. One MediaPlayer, created in setupToolbar, is shared by playback, deletion, back
 * handling and the pause and destroy hooks, which reset or stop it. Setting a ringtone can detour
 * through the system write-settings screen. The path waits in pendingRingtone until
 * onActivityResult hands it to saveRingtone. A banner and an interstitial load from one request,
 * and onBackPressed may show the interstitial before closing.
 */
package com.dorririo.splitvideo.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.Save.stories20Sy.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorririo.splitvideo.Application;
import com.dorririo.splitvideo.Utils.AdCounter;
import com.dorririo.splitvideo.Utils.PrefKeys;
import com.dorririo.splitvideo.adapter.AudioAdapter;
import com.dorririo.splitvideo.model.VideoRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AudioActivity extends AppCompatActivity implements AudioAdapter.AudioListener {

    /**
     * Created in onCreate over the intent's list. The delete and play callbacks call back into it
     * to drop a row or rebind all rows.
     */
    AudioAdapter audioAdapter;
    private AdView adView;
    /**
     * Created in setupToolbar, so onCreate must call that before any row callback, onPause or
     * onDestroy, which use it without a null check.
     */
    private MediaPlayer mediaPlayer;
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;
    /**
     * Holds the path from the most recent ringtone request. It starts empty. onActivityResult sets
     * it as the ringtone once the user has granted writing settings.
     */
    String pendingRingtone="";
    /**
     * Reads adView, so it must run after onCreate has looked up the banner, which is why onCreate
     * calls it last. The same request loads both ads.
     */
    private void setupAds(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getResources().getString(R.string.testdevice))
                .build();

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                Log.e("<< ADLOAD >>", "onAdFailedToLoad: Load Success");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // i is the error code reported by the ads SDK, and it is only logged.
                Log.e("<< ADLOAD >>", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        adView.loadAd(adRequest);
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Besides the toolbar, this also creates the shared MediaPlayer.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Use the toolbar as the action bar
        setSupportActionBar(toolbar);
        setTitle("اصوات المحفوظة ");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation arrow finishes directly and skips the ad counter in onBackPressed.
        toolbar.setNavigationOnClickListener(view -> finish());
        mediaPlayer = new MediaPlayer();
    }


    @Override
    public void onDeleteAudio(int position, String path) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // reset returns the player to idle, so the next onPlayAudio can set a new data source.
            mediaPlayer.reset();
        }
        audioAdapter.removeItem(position);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }  }

    @Override
    public void onShareAudio(String path) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // The stream extra is a content uri of the app's FileProvider; starting the share grants the
        // receiver read access to it.
        Uri uri = FileProvider.getUriForFile(this, "com.dorririo.splitvideo.provider", new File(path));
        try {
            // The chooser lets the user pick the receiving app. onActivityResult acts only on code
            // 200, so the result for 111 is ignored.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("audio/*");
            intent.putExtra("android.intent.extra.STREAM", uri);
            startActivityForResult(Intent.createChooser(intent, "Share Audio"), 111);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onPlayAudio(String path, final ImageView imageView) {
        // A tap while anything is playing only stops playback, whichever row was tapped. It calls
        // audioAdapter.notifyDataSetChanged(), resets the player and does not start the tapped
        // file.
        if (mediaPlayer.isPlaying()) {
            audioAdapter.notifyDataSetChanged();
            mediaPlayer.reset();
            return;
        }
        try {
            imageView.setImageResource(R.drawable.ic_pause);
            // setDataSource needs the idle state. Completion, a stop tap, a failure, onPause and
            // onDestroy each return the player to it with reset.
            mediaPlayer.setDataSource(path);
            // prepare runs synchronously, so a file that cannot be opened throws here and lands in
            // the catch below.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                // On a natural end the player is reset so the next tap can load a file, and this
                // row's icon goes back to play.
                mediaPlayer.reset();
                imageView.setImageResource(R.drawable.ic_play_button);
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // On any failure the player goes back to idle and the icon back to play.
            ThrowableExtension.printStackTrace(e);
            mediaPlayer.reset();
            imageView.setImageResource(R.drawable.ic_play_button);
        }
    }

    @Override
    public void onSetRingtone(String path) {
        pendingRingtone = path;
        // From API 23, writing system settings needs the user's grant. Without it, this opens the
        // grant screen with request code 200, returns, and leaves pendingRingtone set for
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canWrite = Settings.System.canWrite(getApplicationContext());
            if (!canWrite) {
                startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName())), 200);
                return;
            }
        }
        saveRingtone(path);
    }

    /**
     * Registers the file in MediaStore as a ringtone and makes it the default ringtone. Any
     * existing entry with the same absolute path is deleted first, so repeated calls on one file
     * leave one entry rather than stacking duplicates.
     */
    public void saveRingtone(String ringtonePath) {
        String path = ringtonePath;
        File file = new File(path);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", "Ring");
        contentValues.put("_size", Long.valueOf(file.length()));
        contentValues.put("mime_type", "audio/*");
        contentValues.put("artist", "stories save");
        contentValues.put("is_ringtone", Boolean.valueOf(true));
        contentValues.put("is_notification", Boolean.valueOf(false));
        contentValues.put("is_alarm", Boolean.valueOf(false));
        contentValues.put("is_music", Boolean.valueOf(true));
        // Picks the internal or the external audio table from the path.
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        ContentResolver contentResolver = getContentResolver();
        Uri audioUri = contentUriForPath;
        contentResolver.delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        Uri ringtoneUri = getContentResolver().insert(audioUri, contentValues);
        System.out.println("uri==" + audioUri);
        Log.i("TAG", "the ringtone uri is :" + ringtoneUri);
        // ringtoneUri is null if the insert failed, and the ringtone is then left as it was.
        if (ringtoneUri == null) {
            Toast.makeText(this, "Ringtone set failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Needs the write-settings grant, which onSetRingtone checks on API 23 and up before
        // calling here.
        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        Toast.makeText(this, "Ringtone set success!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the grant screen of onSetRingtone: the ringtone is set if writing is now allowed.
        if (requestCode == 200 && Settings.System.canWrite(getApplicationContext())) {
            saveRingtone(pendingRingtone);
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before any ad or finish, so sound does not continue behind an
        // interstitial.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The shared counter, read with default 1, decides whether an ad is due. Example: a stored
        // 4 is reset to 1 and committed, and the ad shows if loaded. A stored 3 just finishes.
        // Nothing here raises the count.
        int i=   AdCounter.getCount(PrefKeys.AD_COUNTER,1);
        if (i >= 4) {
            AdCounter.setCount(PrefKeys.AD_COUNTER,1);
            AdCounter.commit();

            // When interstitialAd.isLoaded() is true, finish() waits for the listener's onAdClosed().
            // Otherwise the screen closes at once.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                finish();
            }

        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setupToolbar creates the player, the banner is looked up before setupAds
        // uses it, and the adapter exists before any callback can arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);


        // Obtain the FirebaseAnalytics instance.

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", 3);
        bundle.putString("item_name", "Audio Screen");
        analytics.logEvent("select_content", bundle);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setMinimumSessionDuration(10000);
        // Both durations are in milliseconds. 10000 is a 10 second minimum per session, and 500 *
        // 60 = 30000 is a 30 second timeout.
        analytics.setSessionTimeoutDuration(500 * 60);




        setupToolbar();
        adView = findViewById(R.id.adView_banner);

        RecyclerView recyclerView = findViewById(R.id.Recycler_Audio);
        // The audiolist extra must be an ArrayList of VideoRecord. Without it the cast yields null
        // and the sort throws NullPointerException.
        ArrayList<VideoRecord> arrayList = (ArrayList<VideoRecord>) getIntent().getSerializableExtra("audiolist");
        // Comparing second to first sorts in descending order, so the newest date is row 0.
        // Records dated 1 and 2 end up as [2, 1].
        Collections.sort(arrayList, (first, second) -> second.getDate().compareTo(first.getDate()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This activity is both the context and the AudioListener.
        audioAdapter = new AudioAdapter(arrayList, this, this);
        recyclerView.setAdapter(audioAdapter);
        setupAds();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Stops any playback as the screen is destroyed.
        mediaPlayer.reset();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // Resetting here stops sound when the screen leaves the foreground and leaves the player
        // idle for the next play tap.
        mediaPlayer.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reports this screen on every resume through the Application singleton.
        Application.getInstance().trackScreenView("Audio Screen");
        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }

}
