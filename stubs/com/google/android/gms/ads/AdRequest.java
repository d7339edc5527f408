// Stand-in for the ad service's AdRequest (no ad is ever served here). Builder answers to both
// the names StatusFragment calls and the short ones the other screens call.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }

        /** addTestDevice. */
        public Builder b(String device) {
            return addTestDevice(device);
        }

        /** build. */
        public AdRequest a() {
            return build();
        }
    }
}
