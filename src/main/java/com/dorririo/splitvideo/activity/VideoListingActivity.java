/*
 * Lists every video that the media store reports in a two-column grid, newest file first, and
 * opens a preview screen for the one tapped. onCreate logs analytics, sets up the image loader,
 * the toolbar and an interstitial ad, and attaches the adapter to the empty videos list. It then
 * either fills that list at once or asks for storage write permission, and the permission result
 * either fills the list or closes the screen. The banner ad follows the activity's pause, resume
 * and destroy calls. onBackPressed may show the interstitial before finishing, once a stored
 * counter reaches 4.
 */
package com.dorririo.splitvideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.Save.stories20Sy.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorririo.splitvideo.Application;
import com.dorririo.splitvideo.Utils.AdCounter;
import com.dorririo.splitvideo.Utils.PrefKeys;
import com.dorririo.splitvideo.adapter.VideoListAdapter;
import com.dorririo.splitvideo.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoListingActivity extends AppCompatActivity implements VideoListAdapter.VideoListListener {

    /**
     * The adapter is given this list in onCreate, and only loadVideos adds to it; it starts empty
     * so the grid can be attached before any permission result arrives.
     */
    private ArrayList<MediaFile> videos = new ArrayList<>();
    private VideoListAdapter adapter;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 4);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "VideoList Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(10000);
        firebaseAnalytics.setSessionTimeoutDuration(30000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // The image loader is set up with default settings before the list adapter is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        setupToolbar();

        adView = (AdView) findViewById(R.id.ad_view);

        RecyclerView listView = (RecyclerView) findViewById(R.id.Recycler_video);
        // Two videos per row.
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new VideoListAdapter(videos, this, this);
        listView.setAdapter(adapter);

        // Below Android M, storage permission is granted at install time, so videos load at once;
        // on M and later they load only after request code 123 comes back granted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && android.support.v4.content.ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        } else {
            loadVideos(this);
        }

        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getResources().getString(R.string.testdevice)).build();

        adView.loadAd(adRequest1);

    }

    Toolbar tb;

    private void setupToolbar() {
        tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        setTitle("stories save");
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


        // The interstitial is created and starts loading here so that onBackPressed can show it
        // later; this request lists only the one test device, unlike the banner's request.
        interstitialAd = new InterstitialAd(VideoListingActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest; // initialize ad request

        adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_rate:
                //rate app
                String appPackageName = getPackageName(); // package name of the app
                // The market: scheme opens the store app; if no activity handles it, the same page
                // opens as a web link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            case R.id.action_share:
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.TEXT", "stories save - Whatsapp Full Video Status & Downloader\n\n1. Now you can set whatsapp full video status in 1 click\n2. Download your friends status and share in 1 click\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onVideoClick(int position, MediaFile file) {
        // VideoPreviewActivity reads the path under fileUri in its onCreate, both to play the file
        // and to name the output of its share request.
        Intent i = new Intent(this, VideoPreviewActivity.class);
        i.putExtra("fileUri", file.getFile().getPath());
        startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 matches the code used in onCreate, and only the first result is checked because a
        // single permission was requested. An empty result array, which Android returns when the
        // request is interrupted, counts as a denial and closes the screen.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadVideos(this);
                } else {
                    Toast.makeText(VideoListingActivity.this, "Need Permission to open!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Adds one entry to videos for each media-store video, then sorts the whole list newest first
     * and refreshes the grid. Each call appends, so rows already in the list stay.
     */
    public void loadVideos(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The DATA column holds each video's file path, which is read below as column 0.
        String[] projection = {MediaStore.Video.VideoColumns.DATA};
        // A null cursor adds nothing, but the sort and adapter.notifyDataSetChanged() still run on
        // whatever the list already holds.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Log.d("VIDEO", cursor.getString(0));
                // Example: /storage/DCIM/clip.final.mp4 gives clip.final.mp4 and then clip.final;
                // a name such as .nomedia has its dot at index 0 and is kept whole.
                String s = cursor.getString(0).substring(cursor.getString(0).lastIndexOf("/") + 1);
                if (s.indexOf(".") > 0)
                    s = s.substring(0, s.lastIndexOf("."));
                MediaFile mediaFile = new MediaFile(0, s, new File(cursor.getString(0)), "");
                videos.add(mediaFile);
            }
            cursor.close();
        }
        // Example: a file modified at 2000 ms sorts ahead of one modified at 1000 ms because the
        // comparator returns -1; a file that no longer exists reports 0 and falls to the end.
        Collections.sort(videos, (lhs, rhs) -> {
            // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
            long lastModified = lhs.getFile().lastModified();
            long lastModified1 = rhs.getFile().lastModified();
            if (lastModified > lastModified1) {
                return -1;
            } else if (lastModified < lastModified1) {
                return 1;
            } else {
                return 0;
            }
        });
        // The adapter was built from this same list, so this redraws the grid with the new order.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        // The banner stops its work before super.onPause while the screen is hidden, and it
        // resumes in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Screen tracking and the banner resume both run before super.onResume.
        Application.getInstance().trackScreenView("Whatsapp Full Video Screen");
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroying the banner before super.onDestroy frees it together with the screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the status screen, but under VIDEO_AD_KEY: at 4 or more, the count goes
        // back to 1 and is saved before the ad is tried, so it is reset even when no ad is ready.
        if (AdCounter.getCount(PrefKeys.VIDEO_AD_KEY, 1) >= 4) {
            AdCounter.setCount(PrefKeys.VIDEO_AD_KEY, 1);
            AdCounter.commit();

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
        } else
            finish();
    }

}
