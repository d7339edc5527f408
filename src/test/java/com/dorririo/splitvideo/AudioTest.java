/*
 * Robolectric tests of the audio list screen, opened through the home button so it receives the
 * list intent the home screen built. setUp registers a fake media store, writes two mp3 files into
 * the audio folder and gives each a one-second duration in the shadow media player. The helpers
 * read or tap a row's play icon and pick items from a row's popup menu. Each helper idles the main
 * looper so posted work has run before the test asserts.
 */
package com.dorririo.splitvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.activity.AudioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * songs[0] is a.mp3 (100 bytes, older) and songs[1] is b.mp3 (200 bytes, a minute newer); the
     * tests expect b.mp3 in row 0, so the list is newest first.
     */
    private final File[] songs = new File[2];
    private AudioActivity screen;
    private RecyclerView list;

    /** a.mp3 then the newer b.mp3, each a second long to the player; the audio screen opened from home. */
    @Before
    public void setUp() throws Exception {
        // Inserts that the ringtone code makes under the "media" authority land in this provider;
        // the ringtone test later swaps in RefusingStore.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int i = 0; i < 2; i++) {
            songs[i] = new File(FileUtils.getAudioDir(), (char) ('a' + i) + ".mp3");
            songs[i].getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(songs[i])) {
                // Distinct sizes let the size text tell the rows apart; the bytes are zeros
                // because the shadow player never decodes them.
                out.write(new byte[100 * (i + 1)]);
            }
            songs[i].setLastModified(1_600_000_000_000L + i * 60_000L);
            // A 1000 ms duration with no preparation delay, so playback started by a tap completes
            // one second later on the looper clock.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs[i].getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        screen = TestSupport.openFromHome(R.id.Btn_audio, AudioActivity.class);
        list = screen.findViewById(R.id.Recycler_Audio);
    }

    /**
     * Returns the resource id the icon's drawable was created from, so it can be compared with
     * R.drawable.ic_pause or ic_play_button.
     */
    private int icon(int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.Img_pause);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void tapIcon(int row) {
        list.getChildAt(row).findViewById(R.id.Img_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the row's overflow popup, then calls its click listener directly with the item looked
     * up by id, as a tap on that item would.
     */
    private void menu(int row, int item) {
        list.getChildAt(row).findViewById(R.id.Img_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void playStopsOnATapAndAtTheEnd() {
        // Row 0 shows the newest file's modified time in a 12-hour "dd-MM-yyyy hh:mm a" form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date(songs[1].lastModified())),
                text(list.getChildAt(0), R.id.Txt_date));
        assertEquals("Size : " + Formatter.formatShortFileSize(screen, 200), text(list.getChildAt(0), R.id.Txt_size));
        // The first tap starts playback and shows the pause icon; the second tap stops it and
        // restores the play icon.
        tapIcon(0);
        assertEquals(R.drawable.ic_pause, icon(0));
        tapIcon(0);
        assertEquals(R.drawable.ic_play_button, icon(0));
        tapIcon(1);
        assertEquals(R.drawable.ic_pause, icon(1));
        // Idling two seconds runs past the 1000 ms duration, so the completion callback resets the
        // icon without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.ic_play_button, icon(1));

        // From here setting b.mp3 as the data source throws. Row 0 (b.mp3) keeps its play icon,
        // and row 1 (a.mp3) still plays afterwards, so one failed start does not block later ones.
        ShadowMediaPlayer.addException(DataSource.toDataSource(songs[1].getPath()), new IOException("unsupported"));
        tapIcon(0);
        assertEquals(R.drawable.ic_play_button, icon(0));
        tapIcon(1);
        assertEquals(R.drawable.ic_pause, icon(1));
    }

    @Test
    public void aRowIsSharedAndDeleted() {
        menu(0, R.id.menu_share);
        // The share action starts a chooser; the ACTION_SEND intent is nested in its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dorririo.splitvideo.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/b.mp3"));
        // Deleting row 0 removes b.mp3 from disk and from the adapter, and a.mp3 moves up into row
        // 0.
        menu(0, R.id.menu_delete);
        assertFalse(songs[1].exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list.getChildAt(0), R.id.Txt_size).endsWith(Formatter.formatShortFileSize(screen, 100)));
    }

    @Test
    public void setAsRingtoneAsksForTheGrantThenSetsIt() {
        AppOpsManager appOps = (AppOpsManager) screen.getSystemService(Context.APP_OPS_SERVICE);
        int uid = android.os.Process.myUid();
        // Denying the write-settings op makes the screen ask for the grant instead of setting the
        // ringtone.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, uid, screen.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu(0, R.id.menu_set);
        ShadowActivity.IntentForResult grant = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.intent.getAction());
        // 200 is the request code the screen matches when the grant screen returns.
        assertEquals(200, grant.requestCode);

        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, uid, screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result code is CANCELED, yet the ringtone is set, so the screen checks the op mode
        // again rather than trusting the result code.
        shadowOf(screen).receiveResult(grant.intent, Activity.RESULT_CANCELED, null);
        Uri rows = MediaStore.Audio.Media.getContentUriForPath(songs[1].getPath());
        // The fresh provider gives the first inserted row id 1.
        assertEquals(ContentUris.withAppendedId(rows, 1), RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone set success!", ShadowToast.getTextOfLatestToast());
        // Exactly one row with b.mp3's path was inserted; deleting it also leaves the store empty
        // for the next part.
        assertEquals(1, screen.getContentResolver().delete(rows, "_data=?", new String[]{songs[1].getAbsolutePath()}));

        // With inserts now returning null, setting a.mp3 reports failure and the earlier ringtone
        // uri stays in place.
        Robolectric.setupContentProvider(RefusingStore.class, "media");
        menu(1, R.id.menu_set);
        assertEquals("Ringtone set failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(ContentUris.withAppendedId(rows, 1), RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
    }

    /** A media store whose inserts fail. */
    public static class RefusingStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null uri tells the caller that no row was created.
            return null;
        }
    }
}
