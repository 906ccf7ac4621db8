/*
 * Counts launches in the apprater preferences and keeps the time of the first one; app_launched is
 * meant to run once per launch. Once the count reaches three and three days have passed since the
 * first launch, each call shows the rating dialog. The dialog's buttons decide whether it may show
 * again.
 */
package com.renlefen.gifraja.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

/**
 * Asks the user to rate the app once it has been used a few times over a few days.
 */
public class AppRater {
    private static final String TAG = "AppRater";
    private static final String PREFS = "apprater";
    private static final String KEY_DONT_SHOW = "dontshowagain";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // After No thanks nothing more is counted or shown.
        if (prefs.getBoolean(KEY_DONT_SHOW, false)) {
            return;
        }
        long launches = prefs.getLong(KEY_LAUNCHES, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        // Zero marks a first launch not yet recorded; it is replaced by now and saved, so the
        // three days count from then.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();

        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; the 24L keeps the product in long arithmetic.
        long waitMillis = DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000;
        // Both limits must be met: a third launch one day after the first shows nothing, while a
        // fourth launch on day three does.
        if (launches >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= firstLaunch + waitMillis) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "no store app to rate with", e);
                    }
                    dialog.dismiss();
                })
                .setNeutralButton("Later", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("No thanks", (dialog, which) -> {
                    // Only this button stops later prompts; after Rate or Later the limits stay
                    // met, so the next launch shows the dialog again.
                    prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                    dialog.dismiss();
                })
                .show();
    }
}
