package com.renlefen.gifraja;

import static com.renlefen.gifraja.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.renlefen.gifraja.ads.AdUtils;
import com.renlefen.gifraja.app.GifRajaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeWithBottomNavigationAndBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GifRajaApplication);
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(394, shadowOf(activity).getLastRequestedPermission().requestCode);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(3, navigation.getMenu().size());
        assertEquals(R.id.homeFragment, navigation.getSelectedItemId());

        RecyclerView grid = activity.findViewById(R.id.home_recycler_view);
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null
                && activity.findViewById(R.id.banner_parent).getVisibility() == View.VISIBLE
                && grid.getAdapter().getItemCount() >= 2);
        assertFalse(AdUtils.showFbAds);
    }
}
