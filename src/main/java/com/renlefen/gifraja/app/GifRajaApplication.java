/*
 * Sets up process-wide libraries when the application starts: Fresco image loading, the Audience
 * Network and Mobile Ads SDKs, then a remote config fetch. Its result is copied into
 * AdUtils.showFbAds.
 */
package com.renlefen.gifraja.app;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renlefen.gifraja.ads.AdUtils;

public class GifRajaApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco must be initialized before any of its views or pipelines are used, so it comes
        // first.
        Fresco.initialize(this);


        AudienceNetworkAds.initialize(this);
        // The completion listener is empty, so nothing waits for Mobile Ads to finish
        // initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

//This feature lets you fetch and activate parameter values at the same time.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean appliedRemotely) {
                        // This runs only when the fetch succeeds. On failure AdUtils.showFbAds
                        // keeps its default of false. The value is read from the activated config
                        // even when appliedRemotely is false.
                        AdUtils.showFbAds = FirebaseRemoteConfig.getInstance().getBoolean("ShowFbAds");
                        Log.i("FBADS", "onComplete: " + AdUtils.showFbAds);
                    }
                });

    }
}
