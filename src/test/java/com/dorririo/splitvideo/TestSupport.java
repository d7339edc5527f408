package com.dorririo.splitvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Screens opened from home, clips made and measured with this machine's ffmpeg, waits on the main looper. */
public final class TestSupport {

    /** The screen that a home screen button opens, started with the intent the home screen built. */
    public static <T extends Activity> T openFromHome(int button, Class<T> screen) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The grid of the status screen's page whose adapter is of this class. */
    public static RecyclerView statusGrid(Activity status, Class<?> adapter) {
        ViewGroup pager = status.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView grid = pager.getChildAt(i).findViewById(R.id.Recycler_status);
            if (adapter.isInstance(grid.getAdapter())) {
                return grid;
            }
        }
        throw new AssertionError("no page of " + adapter.getSimpleName());
    }

    /** Makes a video of this many seconds, with sound, at file. */
    public static File clip(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", file.getPath());
        return file;
    }

    /** ffprobe's value of one entry, e.g. "format=duration" or "stream=sample_rate". */
    public static String probe(File file, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /** Runs the main looper until the condition holds, for at most 60 seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
