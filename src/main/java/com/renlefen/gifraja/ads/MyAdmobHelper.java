/*
 * Keeps one shared helper that holds the last loaded AdMob interstitial, rewarded and
 * rewarded-interstitial ads in public fields. Each load method reads its ad unit from string
 * resources, loads asynchronously, stores the ad on success and clears the field on failure. A
 * dismissal clears the field again, so another load must run before the next show. The show
 * methods do nothing while their field is null. The rewarded-interstitial callbacks also finish
 * the activity passed to loadAd when that ad is dismissed or fails to show.
 */
package com.renlefen.gifraja.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.renlefen.gifraja.R;

public class MyAdmobHelper {
    public static final String TAG = "daya";
    private static MyAdmobHelper helper;
    public RewardedInterstitialAd rewardedInterstitialAd;
    public RewardedAd rewardedAd;
    public InterstitialAd interstitialAd;
    /**
     * Counts showRewarded calls since the last shown ad. It is reset only when an ad is actually
     * shown.
     */
    private int homeClicks = 0;

    public static MyAdmobHelper getInstance() {
        if (helper == null) {
            helper = new MyAdmobHelper();
        }
        return helper;
    }

    public void loadInterstitialAd(Activity activity) {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The ad is stored only once loading succeeds, so showInterstitial stays a no-op
                // until this callback has run.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Clearing the field keeps a dismissed ad from being shown again;
                        // loadInterstitialAd has to run again to refill it.
                        interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The same field is cleared here, so a failed reload also drops a previously
                // loaded ad that was never shown.
                interstitialAd = null;
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    public void loadRewardedAd(Activity activity) {
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_ad), request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // After dismissal showRewarded skips until loadRewardedAd succeeds again.
                        rewardedAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    public void loadAd(Activity activity) {
        AdRequest request = new AdRequest.Builder().build();
        // The callbacks below capture this activity, so it is the one finished when the ad closes,
        // whichever activity the ad is later shown on.
        RewardedInterstitialAd.load(activity, activity.getString(R.string.admob_reward_interstitial), request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                rewardedInterstitialAd = ad;
                Log.e(TAG, "onAdLoaded");

                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        rewardedInterstitialAd = null;
                        // Finishing on a failed show as well as on dismissal closes the activity
                        // whichever way the ad ends.
                        activity.finish();
                        Log.i(TAG, "onAdFailedToShowFullScreenContent");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.i(TAG, "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedInterstitialAd = null;
                        activity.finish();
                        Log.i(TAG, "onAdDismissedFullScreenContent");
                    }

                });
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves getRewardedInstance returning null, so callers must check
                // before showing.
                rewardedInterstitialAd = null;
                Log.e(TAG, "onAdFailedToLoad");

            }


        });
    }

    /**
     * Returns null before a successful load and after the ad is dismissed or fails to show.
     */
    public RewardedInterstitialAd getRewardedInstance() {
        return rewardedInterstitialAd;
    }

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public void showRewarded(Activity activity) {
        // The count is raised before the test, so after a reset it is 1. The >= 0 test passes for
        // any count that has not wrapped past Integer.MAX_VALUE, so whether an ad shows depends on
        // rewardedAd being loaded.
        homeClicks += 1;
        if (homeClicks >= 0 && rewardedAd != null) {
            homeClicks = 0;
            // The reward listener only logs the amount; no reward is granted here.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.i(TAG, "onUserEarnedReward: " + rewardItem.getAmount());
                }
            });
        }
    }

    public void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

}
