// Stand-in for the video player library's callback, with the short member names the code
// implements.
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    void a(EasyVideoPlayer player);

    void b(EasyVideoPlayer player);

    void c(EasyVideoPlayer player);

    void d(EasyVideoPlayer player);

    void e(EasyVideoPlayer player);

    void a(EasyVideoPlayer player, Uri source);

    void b(EasyVideoPlayer player, Uri source);

    void onError(EasyVideoPlayer player, Exception e);
}
