/*
 * Sets up the app's single main screen: it loads a remote flag for ads, asks the permission helper
 * to check or request permissions, signs the user in with Firebase if nobody is signed in, wires
 * the bottom navigation bar to the navigation host, and starts a Google banner ad. Firebase config
 * and sign-in answer asynchronously, so their callbacks run after onCreate has set the
 * navController field they rely on.
 */
package com.renlefen.gifraja;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renlefen.gifraja.ads.AdUtils;
import com.renlefen.gifraja.helpers.PermissionHelper;

public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;
    private NavController navController;
       @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only a successful fetch updates the shared AdUtils.showFbAds flag; on failure it keeps
        // its previous value, and code reading it before the callback also sees the old value.
        FirebaseRemoteConfig.getInstance()
           .fetchAndActivate().addOnSuccessListener(
           new OnSuccessListener<Boolean>() {
               @Override
               public void onSuccess(Boolean aBoolean) {
                   AdUtils.showFbAds = FirebaseRemoteConfig.getInstance().getBoolean("ShowFbAds");
                   Log.i("FBADS", "onComplete: " + AdUtils.showFbAds);
               }
           }
       );

        // Must be looked up before intilizeNavController, which binds this view to the controller.
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        PermissionHelper.getPermissionHelper().updateOrRequestPermissions(this);

        // This runs before the nav controller is set up. That works only because the sign-in
        // callbacks arrive asynchronously, after onCreate has assigned navController.
        loginUser();
        intilizeNavController();
        initBannerAd();

    }

    private void checkForExternalManagePermission() {
   }

    private void initBannerAd() {
        showGoogleBannerAd(this, findViewById(R.id.adView), findViewById(R.id.banner_parent));
    }

    private static final String TAG = "daya";

    /**
     * Static and parameterised on the views, so any screen holding an AdView and its parent layout
     * can call it.
     */
    public static void showGoogleBannerAd(Context context, AdView adView, RelativeLayout banner_parent) {
            // Initialization finishes asynchronously; the ad and its container become visible only
            // then, while the load request below is sent right away without waiting.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    adView.setVisibility(View.VISIBLE);
                    banner_parent.setVisibility(View.VISIBLE);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
    }

    private void loginUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A user kept from an earlier session skips sign-in, so the re-navigation below happens
        // only after a fresh sign-in.
        if (user != null) {
            return;
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword("user@app.example", "PASSWORD_PLACEHOLDER")
                .addOnSuccessListener(
                        new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                // Records which screen is showing when sign-in succeeds; one
                                // second later it navigates to that same destination id, opening
                                // that screen again for the signed-in user.
                                int id = navController.getCurrentDestination().getId();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        navController.navigate(id);
                                    }
                                }, 1000);
                            }
                        }
                ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Without a signed-in user the screen is closed rather than left usable.
                Toast.makeText(MainActivity.this.getBaseContext(), "couldn't connect to our server", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void intilizeNavController() {
        // Needs the layout from setContentView, since the host fragment is found by its id there.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, fails the length check, and
            // only the first permission's result is examined.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.i(TAG, "onRequestPermissionsResult: ");
                navController.getCurrentDestination().getId();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
