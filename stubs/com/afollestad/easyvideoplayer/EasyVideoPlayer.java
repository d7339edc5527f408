// Stand-in for the video player library's view: a plain player on the framework's VideoView, with
// no controls of its own.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class EasyVideoPlayer extends VideoView {
    private EasyVideoCallback callback;
    private boolean autoPlay;
    private boolean loop;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(loop));
        setOnErrorListener((mediaPlayer, what, extra) -> {
            if (callback != null) {
                callback.onError(this, new Exception("Playback error " + what + ", " + extra));
            }
            return true;
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Ignored in this stub, whereas the library's player uses the flag to go full screen together
     * with its controls.
     */
    public void setAutoFullscreen(boolean autoFullscreen) {
    }

    public void setSource(Uri source) {
        setVideoURI(source);
        if (autoPlay) {
            start();
        }
    }

    /** Hides the controls: it has none. */
    public void hideControls() {
    }

    public void release() {
        stopPlayback();
    }
}
