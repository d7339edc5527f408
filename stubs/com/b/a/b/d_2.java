// Stand-in for the image loader, under the short names the code calls; it hands on to
// Universal Image Loader 1.9.5's ImageLoader.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    /** The loader. */
    public static d_2 a() {
        return instance;
    }

    /** Initialises it with a configuration. */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Shows the image at this uri in the view. */
    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }
}
