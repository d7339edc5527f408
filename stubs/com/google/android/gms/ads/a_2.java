// Stand-in for the ad service's AdListener, under the short name the code calls.
package com.google.android.gms.ads;

public class a_2 {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load, with the error code. */
    public void a(int errorCode) {
    }

    /** Opened. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    /** Left the application. */
    public void d() {
    }
}
