/*
 * Manages one Audience Network interstitial through a shared, lazily created instance.
 * createInterstitialAd must run before showInterstitialAd: it replaces any earlier ad, attaches a
 * listener that only logs load errors, and starts an asynchronous load. showInterstitialAd
 * displays the ad only if that load has finished and the ad is still valid, so an early call does
 * nothing.
 */
package com.renlefen.gifraja.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FBAdsHelper {
    public static final String TAG = "FBADSTAG";
    private static FBAdsHelper Instance;
    private InterstitialAd interstitialAd;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static FBAdsHelper getInstance() {
        if (Instance == null) {
            Instance = new FBAdsHelper();
        }
        return Instance;
    }

    public void createInterstitialAd(Context context) {
        Log.i(TAG, "createInterstitialAd: ");
        // Destroys and replaces any earlier ad, so showInterstitialAd only ever sees the most recent load.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");

        // Of all these callbacks only onError does anything, so a successful load leaves no trace
        // and showInterstitialAd must poll the ad's state itself.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Registers a test device so it receives test ads
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)

                        .build());
    }

    public void showInterstitialAd() {
        Log.i(TAG, "showInterstitialAd: ");
        // Each check covers a separate state: no ad was ever created, the load is still pending or
        // has failed, or the loaded ad has been invalidated since.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        }
    }
}
