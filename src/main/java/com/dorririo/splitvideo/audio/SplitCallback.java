/*
 * Listener through which AudioSplitter reports success, failure, text output, progress and
 * completion.
 */
package com.dorririo.splitvideo.audio;

import java.io.File;

public interface SplitCallback {

    void onSuccess(File outDir, String actionAudio);

    void onFailure(Exception e);

    void onMessage(String s);

    void onProgress(int progress);

    void onFinish();
}
