/*
 * Seeds the rater's preferences with a launch count and a first-launch time, then calls
 * app_launched and checks whether a rating dialog appears. A high count on a fresh install shows
 * nothing, an install four days old shows the dialog on the second call, and after the user
 * refuses, no further launch shows it.
 */
package com.renlefen.gifraja.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void asksAfterThreeLaunchesOverThreeDaysUntilRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
        // A count of five does not help while the first launch is now: the install is too recent,
        // so no dialog appears.
        prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis()).commit();
        AppRater.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 4 * 86_400_000 ms is four days back. With a stored count of 1, the first call shows
        // nothing and the second call shows the dialog.
        prefs.edit().putLong("launch_count", 1).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86_400_000L).commit();
        AppRater.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppRater.app_launched(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Pressing the negative button refuses; the looper is drained so the click handling
        // finishes before the last launch is tried.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Clears the last recorded dialog, so the following assert only sees a dialog created
        // after the refusal.
        ShadowAlertDialog.reset();
        AppRater.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
