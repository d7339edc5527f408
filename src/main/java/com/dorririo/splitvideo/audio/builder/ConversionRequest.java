/*
 * Collects a context and split settings through chained setters, then start() checks the input
 * file, creates the output folder and derives the part file pattern and the cut length in seconds.
 * It then hands the argument array to h with a listener whose four methods relay to the
 * SplitCallback. Success also scans the output folder before reporting it.
 */
package com.dorririo.splitvideo.audio.builder;

import a.a.a.d;
import a.a.a.h;

import android.content.Context;

import com.dorririo.splitvideo.Utils.FileUtils;
import com.dorririo.splitvideo.audio.Actions;
import com.dorririo.splitvideo.audio.SplitCallback;

import java.io.File;
import java.io.IOException;

/**
 * Splits a video with ffmpeg into parts of the given duration ("hh:mm:ss") in the output folder,
 * named after the output name with a part number. Every outcome goes to the callback, which must
 * be set before start().
 */
public class ConversionRequest {

    private final Context context;
    private File inputFile;
    /**
     * start() throws NumberFormatException if the duration is left empty.
     */
    private String outputDir = "", duration = "", outputName = "";
    private SplitCallback callback;

    private ConversionRequest(Context context) {
        this.context = context;
    }

    public static ConversionRequest with(Context context) {
        return new ConversionRequest(context);
    }

    public ConversionRequest setInputFile(File inputFile) {
        this.inputFile = inputFile;
        return this;
    }

    public ConversionRequest setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public ConversionRequest setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public ConversionRequest setOutputName(String outputName) {
        this.outputName = outputName;
        return this;
    }

    public ConversionRequest setCallback(SplitCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (inputFile == null || !inputFile.exists()) {
            callback.onFailure(new IOException("File not exists!"));
            return;
        }
        // An empty child makes createDirectory use outputDir itself.
        final File outDir = FileUtils.createDirectory(outputDir, "");
        int dot = outputName.lastIndexOf('.');
        String base = dot > 0 ? outputName.substring(0, dot) : outputName;
        // "clip.mp4" gives base "clip" and ".mp4". ".hidden" (dot at 0) and "clip" keep the whole
        // name and default to ".mp4".
        String extension = dot > 0 ? outputName.substring(dot) : ".mp4";
        String[] parts = duration.split(":");
        // Needs at least three fields: "00:00:28" gives 28, "01:02:03" gives 3723. Fields past the
        // third are ignored.
        int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
        // Key frames are forced at each cut, so that every part starts on one and none runs over.
        String[] split = {"-y", "-i", inputFile.getPath(), "-force_key_frames", "expr:gte(t,n_forced*" + seconds + ")",
                "-f", "segment", "-segment_time", String.valueOf(seconds), "-reset_timestamps", "1",
                outDir.getPath() + File.separator + base + "_%03d" + extension};
        // The "_%03d" pattern numbers parts clip_000.mp4, clip_001.mp4 and so on. -y lets existing
        // parts be overwritten.
        h.a(context).a(split, new d() {
            @Override
            public void b(String s) {
                callback.onMessage(s);
            }

            @Override
            public void a(String s) {
                // The folder path is scanned, not each part file.
                FileUtils.scanMediaFile(outDir.getPath(), context);
                callback.onSuccess(outDir, Actions.multipleVideoAction);
            }

            @Override
            public void c(String s) {
                // The message text becomes the failure's IOException message.
                callback.onFailure(new IOException(s));
            }

            @Override
            public void b() {
                callback.onFinish();
            }
        });
    }
}
