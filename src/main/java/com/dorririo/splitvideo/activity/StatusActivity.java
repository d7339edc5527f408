/*
 * Shows saved status media in two swipeable tabs, videos at index 0 and images at index 1, using
 * lists and flags passed in the launching Intent. onCreate logs an analytics event and reads the
 * extras into fields, then calls setupToolbar and initViews. The pager adapter reads those fields
 * when it builds each page, so the extras must be read first. initViews also links the tabs and
 * the pager in both directions and starts loading an interstitial ad. onBackPressed may show that
 * ad before the screen closes, once a stored counter reaches 4.
 */
package com.dorririo.splitvideo.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.Save.stories20Sy.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorririo.splitvideo.Application;
import com.dorririo.splitvideo.Utils.AdCounter;
import com.dorririo.splitvideo.Utils.PrefKeys;
import com.dorririo.splitvideo.model.VideoItem;
import com.dorririo.splitvideo.model.VideoRecord;
import com.dorririo.splitvideo.status.StatusFragment;
import com.dorririo.splitvideo.status.StatusVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class StatusActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * isVideo picks the opening tab and isDown is passed to both fragments; both come from Intent
     * extras and default to false.
     */
    private Boolean isVideo = false, isDown = false;
    private String title = "";
    private InterstitialAd interstitialAd;

    /**
     * Both lists are replaced in onCreate by the ones carried in the Intent, so a missing extra
     * leaves the field null rather than empty.
     */
    private ArrayList<VideoRecord> imageList = new ArrayList<>();
    private ArrayList<VideoItem> videoList = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both handled items return true to mark the event as consumed; any other item goes to the
        // superclass.
        switch (id) {
            case R.id.action_rate:
                //rate app
                String appPackageName = getPackageName(); // package name of the app
                // The market: scheme opens the store app; when no activity can handle it,
                // ActivityNotFoundException opens the same page as a web link instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            case R.id.action_share:
                // Any failure while building or launching the chooser is only logged, and the item
                // still counts as handled.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);


        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // ITEM_ID 2 and this name mark the status screen in the SELECT_CONTENT event.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 2);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Status Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: a session counts after 10 seconds of activity and
        // ends after 30 seconds of inactivity.
        firebaseAnalytics.setMinimumSessionDuration(10000);
        firebaseAnalytics.setSessionTimeoutDuration(30000);

        // From KitKat on, the window may extend past the screen bounds, under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        // The extras must be read before initViews, because the pager adapter passes videoList,
        // imageList and isDown to each fragment it creates.
        videoList = (ArrayList<VideoItem>) getIntent().getSerializableExtra("videolist");
        imageList = (ArrayList<VideoRecord>) getIntent().getSerializableExtra("imagelist");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        isDown = getIntent().getBooleanExtra("isDown", false);
        title = getIntent().getStringExtra("title");

        setupToolbar();

        initViews();
    }

    private void setupToolbar() {
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        //noinspection ConstantConditions
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Only TextView children that exist at this point get the bold asset font, which is why
        // this loop runs after setTitle; a new Typeface is loaded for each match.
        for (int i = 0; i < tb.getChildCount(); i++) {
            View view = tb.getChildAt(i);
            if (view instanceof TextView) {
                TextView txtAlert = (TextView) view;
                txtAlert.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/proximanovaregular.ttf"), Typeface.BOLD);
            }
        }
        // The navigation arrow calls finish directly instead of going through onBackPressed, so no
        // interstitial is shown on this path.
        tb.setNavigationOnClickListener(view -> {
            finish();
        });


    }

    /**
     * getItem builds each page from the activity's current lists and isDown flag; the number of
     * addFragment calls sets how many pages exist, and titles supplies the tab labels.
     */
    class StatusPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the video page and 1 is the image page; any other position returns
            // null, so getCount must stay at 2 or below.
            switch (position) {
                case 0:
                    return StatusVideoFragment.newInstance(videoList, isDown);
                case 1:
                    return StatusFragment.newInstance(imageList, isDown);
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles is indexed in addFragment order, so tab labels match the cases in getItem
            // only while Video is added first and Image second.
            return titles.get(position);
        }
    }

    private void initViews() {

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        StatusPagerAdapter hadapter = new StatusPagerAdapter(getSupportFragmentManager());
        hadapter.addFragment(new StatusVideoFragment(), "Video");
        hadapter.addFragment(new StatusFragment(), "Image");
        viewPager.setAdapter(hadapter);

        // setupWithViewPager takes the tab labels from getPageTitle, so the adapter has to be set
        // before this call.
        tabLayout.setupWithViewPager(viewPager);
        // When isVideo is true the Video tab opens; otherwise the Image tab opens.
        if (isVideo)
            viewPager.setCurrentItem(0);
        else
            viewPager.setCurrentItem(1);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator on the current page index, with zero offset, while the
                // pager scrolls; the tab listener above does the reverse and moves the pager when
                // a tab is picked.
                tabLayout.setScrollPosition(position, 0f, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // Loading starts here, long before onBackPressed, so the ad has time to finish loading.
        interstitialAd = new InterstitialAd(StatusActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getResources().getString(R.string.testdevice)).build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Example: with a stored count of 4, the count is reset to 1 and saved, and then the ad is
        // tried; with a count of 3, the screen simply closes.
        if (AdCounter.getCount(PrefKeys.STATUS_AD_KEY, 1) >= 4) {
            AdCounter.setCount(PrefKeys.STATUS_AD_KEY, 1);
            AdCounter.commit();

            // When interstitialAd.isLoaded() is true, finish is deferred to the callback's
            // onAdClosed(), so the screen stays open until that callback runs.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else
                finish();
        } else
            finish();
    }


    @Override
    public void onResume() {
        // Screen tracking runs before super.onResume each time the screen comes back.
        Application.getInstance().trackScreenView("Status Screen");
        super.onResume();
    }

}
