/*
 * Converts one input file to an mp3 by building a command-line argument array and handing it, with
 * a d listener, to the object returned by h.a(context). The listener's overrides relay the outcome
 * to a SplitCallback. Callers configure the splitter with the chained setters and then call
 * split(). The callback has to be set first, because every outcome, including the early validation
 * failures, is reported through it.
 */
package com.dorririo.splitvideo.audio;

import static android.content.ContentValues.TAG;

import a.a.a.d;
import a.a.a.h;

import android.content.Context;
import android.util.Log;

import com.dorririo.splitvideo.Utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class AudioSplitter {

    /**
     * The output file is outputName plus ".mp3" inside the directory returned by
     * FileUtils.createDirectory(outputDir, "").
     */
    private String outputDir = "", outputName = "";
    private File inputFile;
    private SplitCallback callback;
    private Context context;

    /**
     * The constructor is package-private, so code outside this package obtains instances through
     * AudioSplitterFactory.create.
     */
    AudioSplitter( Context context) {
        this.context = context;
    }

    public AudioSplitter setCallback(SplitCallback callback) {
        this.callback = callback;
        return this;
    }

    public AudioSplitter setInputFile(File inputFile) {
        this.inputFile = inputFile;
        return this;
    }

    public AudioSplitter setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    /**
     * Existence is checked before readability, and each failed check reports exactly one onFailure
     * and returns before any command is built.
     */
    public void split() {

        if (inputFile==null || !inputFile.exists()) {
            callback.onFailure(new IOException("File not exists!"));
            return;
        }

        if (!inputFile.canRead()) {
            callback.onFailure(new IOException("Can't read the file. Missing permission?"));
            return;
        }

        final File outDir = FileUtils.createDirectory(this.outputDir, "");
        Log.e(TAG, "split: "+inputFile.getPath() );
        Log.e(TAG, "split: "+outDir.getPath()+ File.separator + outputName+".mp3" );
        // drop the video stream and encode the audio as 24 kHz stereo mp3
        final String[] split = {"-y", "-i", inputFile.getPath(), "-vn", "-ar", "24000", "-ac", "2", "-b:a", "128k",
                "-f", "mp3", outDir.getPath() + File.separator + outputName + ".mp3"};

        try {
            h ffmpeg = h
                    .a(context);
            ffmpeg.a(split, new d() {
                                @Override
                                public void a() {

                                }
                @Override
                                public void a(String s) {
                                    // The output directory is scanned before success is reported,
                                    // and the result is tagged with convertAudioAction so the
                                    // receiver can tell it apart from other actions.
                                    FileUtils.scanMediaFile(outDir.getPath(),context);
                                    callback.onSuccess(outDir,Actions.convertAudioAction);
                                }
                @Override
                                public void b() {
                                    callback.onFinish();
                                }
                @Override
                                public void b(String s) {
                                    // assert runs only when assertions are enabled, so a null s
                                    // can still reach onMessage.
                                    assert s!=null;
                                    callback.onMessage(s);
                                }
                @Override
                                public void c(String s) {
                                    // Removing the partial mp3 keeps a failed run from leaving a
                                    // truncated file that looks like finished output, and the
                                    // failure text becomes the IOException message.
                                    File partial = new File(outDir, outputName + ".mp3");
                                    if (partial.exists())
                                        partial.delete();
                                    callback.onFailure(new IOException(s));
                                }
                            }
            );
        } catch (Exception e) {
            // Exceptions thrown while obtaining h or submitting the command are reported through
            // onFailure rather than propagating to the caller of split().
            callback.onFailure(e);
        }

    }

    public AudioSplitter setOutputName(String outputName) {
        this.outputName = outputName;
        return this;
    }

    public static final class AudioSplitterFactory {
        public static AudioSplitter create( Context c) {
            return new AudioSplitter(c);
        }
    }

}
