// Stand-in for the Audience Network interstitial: every load reports a no-fill error.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        InterstitialAdListener l = config.listener;
        if (l != null) {
            // Each load fails with a no-fill error posted to the main thread, while the real SDK
            // requests an ad from Audience Network.
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, new AdError("No fill")));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    /** Builder and built config in one. */
    public static class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
