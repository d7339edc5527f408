/*
 * Tests the toolbar menu and the back-press ad rule on the list screens. Rate opens the store uri
 * when something resolves it and otherwise the web page. Share sends a text message that ends with
 * the app id. Back reads a per-screen counter in AdCounter: at 4 it resets the count to 1 and, if
 * an interstitial is loaded, shows it before closing; below that it closes at once and leaves the
 * count alone. tearDown clears the static loaded flag so it does not carry into the next test.
 */
package com.dorririo.splitvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.Utils.AdCounter;
import com.dorririo.splitvideo.Utils.PrefKeys;
import com.dorririo.splitvideo.activity.AudioActivity;
import com.dorririo.splitvideo.activity.StatusActivity;
import com.dorririo.splitvideo.activity.VideoListingActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuBackTest {

    @After
    public void tearDown() {
        InterstitialAd.setLoadedForTest(false);
    }

    /** Lets an app handle VIEW intents of this uri, as a store or a browser would. */
    private static void handle(String uri) {
        // Any package and activity name do; the entry only has to make the uri resolvable.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private static Uri select(Activity activity, int item) {
        // Idles first so work the activity posted during setup has run before the menu item fires.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        String market = "market://details?id=com.Save.stories20Sy";
        String web = "https://play.google.com/store/apps/details?id=com.Save.stories20Sy";
        handle(web);
        VideoListingActivity list = Robolectric.setupActivity(VideoListingActivity.class);
        // From here startActivity throws for intents nothing resolves. With only the web uri
        // registered, the screen falls back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, select(list, R.id.action_rate).toString());
        // Once the market uri also resolves, it is preferred over the web page.
        handle(market);
        assertEquals(market, select(list, R.id.action_rate).toString());
    }

    @Test
    public void shareSendsTheAppsMessage() {
        StatusActivity status = TestSupport.openFromHome(R.id.Btn_status, StatusActivity.class);
        ((Toolbar) status.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent send = shadowOf(status).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.Save.stories20Sy"));
    }

    @Test
    public void backBelowTheFourthVisitClosesAndKeepsTheCount() {
        // A count of 3 is below the threshold, so back closes at once even though an ad is loaded.
        AdCounter.setCount(PrefKeys.VIDEO_AD_KEY, 3);
        AdCounter.commit();
        InterstitialAd.setLoadedForTest(true);
        VideoListingActivity list = Robolectric.setupActivity(VideoListingActivity.class);
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(3, AdCounter.getCount(PrefKeys.VIDEO_AD_KEY, 1));
    }

    @Test
    public void backAtTheFourthVisitShowsALoadedAdThenCloses() {
        StatusActivity status = TestSupport.openFromHome(R.id.Btn_status, StatusActivity.class);
        // openFromHome already bumped the counter; setting 4 afterwards puts the screen at the
        // threshold.
        AdCounter.setCount(PrefKeys.STATUS_AD_KEY, 4);
        AdCounter.commit();
        InterstitialAd.setLoadedForTest(true);
        status.onBackPressed();
        assertEquals(1, AdCounter.getCount(PrefKeys.STATUS_AD_KEY, 1));
        // The ad is showing, so the screen stays open until the ad's close runs on the looper.
        assertFalse(status.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(status.isFinishing());
    }

    @Test
    public void backAtTheFourthVisitWithNoAdClosesAtOnce() {
        // The home click in openFromHome raises 3 to 4 before the audio screen opens.
        AdCounter.setCount(PrefKeys.AD_COUNTER, 3);
        AdCounter.commit();
        AudioActivity audio = TestSupport.openFromHome(R.id.Btn_audio, AudioActivity.class);
        audio.onBackPressed();
        assertTrue(audio.isFinishing());
        // The count is reset even though no ad was loaded to show.
        assertEquals(1, AdCounter.getCount(PrefKeys.AD_COUNTER, 1));
    }
}
