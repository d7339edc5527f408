// Stand-in for the ad service's banner view: no ad is ever served here, so a load tells the
// listener that no ad came and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /** The ad service's code for a request that no ad filled. */
    static final int ERROR_CODE_NO_FILL = 3;

    private a_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    /** loadAd. */
    public void a(AdRequest request) {
        loadAd(request);
    }

    /** Resume. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }

    /** Destroy. */
    public void c() {
    }
}
