/*
 * Drives the AdMob and Audience Network helpers on a fully set-up MainActivity, where the ad stubs
 * end each load without fill. It checks that no ad object is kept, that showing with nothing
 * loaded neither fails nor closes the activity, and that showGoogleBannerAd makes the banner and
 * its parent visible.
 */
package com.renlefen.gifraja.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.renlefen.gifraja.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {

    @Test
    public void helpersLoadAndShowWithoutFillAndWithoutFailing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyAdmobHelper admob = MyAdmobHelper.getInstance();
        admob.loadInterstitialAd(activity);
        admob.loadRewardedAd(activity);
        admob.loadAd(activity);
        FBAdsHelper.getInstance().createInterstitialAd(activity);
        AdView adView = new AdView(activity);
        RelativeLayout bannerParent = new RelativeLayout(activity);
        // Both views start hidden, so the VISIBLE checks at the end can only pass if
        // showGoogleBannerAd changed them.
        adView.setVisibility(View.GONE);
        bannerParent.setVisibility(View.GONE);
        MainActivity.showGoogleBannerAd(activity, adView, bannerParent);
        // The stubs post their no-fill callbacks to the main looper, so the looper is drained here
        // before the null checks read the helpers' state.
        shadowOf(activity.getMainLooper()).idle();

        assertNull(admob.interstitialAd);
        assertNull(admob.getRewardedAd());
        assertNull(admob.getRewardedInstance());
        // Calling show with nothing loaded has to be a harmless no-op; the isFinishing check
        // confirms the activity was not closed along the way.
        admob.showInterstitial(activity);
        admob.showRewarded(activity);
        FBAdsHelper.getInstance().showInterstitialAd();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.VISIBLE, bannerParent.getVisibility());
    }
}
