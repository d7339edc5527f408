// Stand-in for the ffmpeg library's runner, under the short names the code calls: it runs this
// machine's ffmpeg program (Debian's) on a background thread and reports to the handler on the
// main thread.
package a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class h {
    private static h instance;
    private Boolean supported;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /** The runner. */
    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    /** Whether ffmpeg runs here. */
    public synchronized boolean a() {
        if (supported == null) {
            try {
                Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
                while (process.getInputStream().read() != -1) {
                }
                supported = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                supported = false;
            }
        }
        return supported;
    }

    /** Runs ffmpeg with these arguments. */
    public void a(String[] args, d handler) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        mainThread.post(handler::a);
        // Each call starts its own thread, so runs can overlap here, whereas the ffmpeg library's
        // runner throws when it is asked to execute while an earlier command is still running.
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    final String message = line;
                    mainThread.post(() -> handler.b(message));
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e);
                success = false;
            }
            final boolean succeeded = success;
            mainThread.post(() -> {
                if (succeeded) {
                    handler.a(output.toString());
                } else {
                    handler.c(output.toString());
                }
                handler.b();
            });
        }).start();
    }
}
