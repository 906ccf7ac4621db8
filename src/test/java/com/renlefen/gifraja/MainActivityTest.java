/*
 * Robolectric tests drive MainActivity through its bottom navigation and check its startup, the
 * home grid, search, the like-pattern matcher and the create screen. startOn and shownFragment
 * reach the fragment that the nav host currently shows. packsOf reads the packs through a
 * StickerViewModel, so each assertion compares the UI against the data itself. Every test that
 * opens something checks the started intent with openedEditor, which takes one intent from
 * Robolectric's queue per call. Data arrives on other threads, so the tests poll with waitFor,
 * which runs the main looper between checks.
 */
package com.renlefen.gifraja;

import static com.renlefen.gifraja.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.renlefen.gifraja.activities.EditActivity;
import com.renlefen.gifraja.ads.AdUtils;
import com.renlefen.gifraja.app.GifRajaApplication;
import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.ui.CreateFragment;
import com.renlefen.gifraja.ui.SearchFragment;
import com.renlefen.gifraja.viewmodel.StickerViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() carries the activity through create, start, resume and visible before the
     * destination is chosen.
     */
    private static MainActivity startOn(int destination) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(destination);
        // Running the main looper lets the navigation commit, so shownFragment returns the chosen
        // destination rather than home.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shownFragment(MainActivity activity) {
        // The primary navigation fragment of the nav host's child manager is the current
        // destination, and a ViewModelProvider on it yields that fragment's own view model.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The packs as the database holds them, read through a view model of the app's own. */
    private static List<StickerPack> packsOf(StickerViewModel model) {
        // The no-op observer is never removed and keeps the LiveData active without a lifecycle
        // owner, so a LiveData that starts loading once it is observed does load.
        model.getDataSnapShotLiveData().observeForever(value -> { });
        // The value stays null until the first snapshot arrives, and waitFor gives up after 30
        // seconds.
        waitFor(() -> model.getDataSnapShotLiveData().getValue() != null);
        // The list is returned in stored order, so the tests treat the last element as the newest
        // pack.
        return model.getDataSnapShotLiveData().getValue().getSticker_packs();
    }

    private static Intent openedEditor(Activity activity) {
        // Each call removes one intent from the queue. If nothing was started, opened is null and
        // the next line fails with a NullPointerException.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static String search(MainActivity activity, String query) {
        // The search bar's first child is cast to EditText and used as the query field.
        EditText field = (EditText) ((MaterialSearchBar) activity.findViewById(R.id.search_bar)).getChildAt(0);
        field.setText(query);
        // Firing IME_ACTION_SEARCH runs the field's editor-action listener, just as the keyboard's
        // search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return query;
    }

    @Test
    public void startShowsHomeWithBottomNavigationAndBanner() {
        // With no destination selected, the activity opens on the home tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Robolectric builds the application class named in the manifest, so this checks that the
        // manifest names GifRajaApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GifRajaApplication);
        assertTrue(Fresco.hasBeenInitialized());
        // Startup asks for a permission, and only the request code of that request is checked.
        assertEquals(394, shadowOf(activity).getLastRequestedPermission().requestCode);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(3, navigation.getMenu().size());
        assertEquals(R.id.homeFragment, navigation.getSelectedItemId());
        // The signed-in user and the visible banner container both appear asynchronously, so both
        // are polled together.
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null
                && activity.findViewById(R.id.banner_parent).getVisibility() == View.VISIBLE);
        assertFalse(AdUtils.showFbAds);
    }

    @Test
    public void homeShowsPacksNewestFirstAndOpensTheTappedOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<StickerPack> packs = packsOf(new StickerViewModel());
        // Packs are stored oldest first, so the last one is the newest.
        StickerPack newest = packs.get(packs.size() - 1);
        RecyclerView grid = activity.findViewById(R.id.home_recycler_view);
        // The wait holds until every pack is bound and row 0 has a view holder. Until then,
        // findViewHolderForAdapterPosition(0) returns null.
        waitFor(() -> grid.getAdapter().getItemCount() == packs.size() && grid.findViewHolderForAdapterPosition(0) != null);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // The grid shows the newest pack first. With packs [A, B, C], row 0 shows C.
        assertEquals(newest.getName(), ((TextView) cell.findViewById(R.id.home_item_name)).getText().toString());
        // the snapshot that the view model keeps, and hands again to a new view, stays in its order
        StickerViewModel home = new ViewModelProvider(shownFragment(activity)).get(StickerViewModel.class);
        // If the adapter had reversed the shared list in place, index 0 here would be the newest
        // pack and this assertion would fail.
        assertEquals(packs.get(0).getIdentifier(), home.getDataSnapShotLiveData().getValue().getSticker_packs().get(0).getIdentifier());

        cell.performClick();
        Intent opened = openedEditor(activity);
        assertEquals(newest.getIdentifier(), opened.getStringExtra("add_wtsap_identifier"));
        assertEquals("gs://YOUR_FIREBASE_BUCKET/" + newest.getIdentifier() + "/" + newest.getStickers().get(0).getImage_file(),
                opened.getStringExtra("selected_uri"));
        // After the looper runs, a second tap on the same cell must start EditActivity again.
        shadowOf(activity.getMainLooper()).idle();
        cell.performClick();
        openedEditor(activity);
    }

    @Test
    public void searchShowsMatchingPacksOrTheNoResultText() {
        MainActivity activity = startOn(R.id.searchFragment);
        List<StickerPack> packs = packsOf(new ViewModelProvider(shownFragment(activity)).get(StickerViewModel.class));
        String newest = packs.get(packs.size() - 1).getName();
        RecyclerView results = activity.findViewById(R.id.search_rc);
        View noResult = activity.findViewById(R.id.noresult_tv);

        // The search runs twice because a result list reordered on every search would show the
        // oldest pack first in the second round.
        for (int i = 0; i < 2; i++) {
            // "%" matches any run of characters, so every pack is listed.
            search(activity, "%");
            waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
            View first = results.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(newest, ((TextView) first.findViewById(R.id.home_item_name)).getText().toString());
        }

        // "?" matches one character and "%" any run, ignoring case. "Cool Dogs" matches as C,
        // "oo", l, then " " for the %, then DOGS. The count is read right away, so the filtering
        // is synchronous.
        search(activity, "C??L%DOGS");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, noResult.getVisibility());
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The editor opened from a search result receives the type IMAGE_POST.
        assertEquals("IMAGE_POST", openedEditor(activity).getStringExtra("selected_type_string"));

        // No pack name contains "zebra", so the list empties and the no-result text appears.
        search(activity, "zebra");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noResult.getVisibility());
    }

    @Test
    public void likeMatchesSqlStylePatterns() {
        // The pattern may match anywhere in the text and ignores case, so "CATS" matches inside
        // "Happy Cats".
        assertTrue(SearchFragment.like("Happy Cats", "CATS"));
        assertTrue(SearchFragment.like("Happy Cats", "h?ppy"));
        // "h?py" needs h, any character, p, y in a row. "Happy" has h, a, p, p, so the fourth
        // character fails.
        assertFalse(SearchFragment.like("Happy Cats", "h?py"));
        assertTrue(SearchFragment.like("Happy Cats", "ha%ts"));
        // The parts of a pattern must occur in order, and "cats" comes after "happy".
        assertFalse(SearchFragment.like("Happy Cats", "cats%happy"));
        assertTrue(SearchFragment.like("a.b (1)", "a.b (1)"));
        // "." and parentheses are literal characters, not regex syntax, so "a.b" does not match
        // "axb".
        assertFalse(SearchFragment.like("axb", "a.b"));
    }

    @Test
    public void createButtonsToastAndPickedMediaOpensTheEditor() {
        MainActivity activity = startOn(R.id.createFragment);
        int[] buttons = {R.id.create_image_to_sticker, R.id.create_gif_to_sticker, R.id.create_video_to_gif};
        // The expected texts are compared exactly, character for character.
        String[] toasts = {"Feature Disabled by dev", "Feature Disable by dev", "not available now"};
        int[] codes = {CreateFragment.REQUEST_CODE_IMAGE, CreateFragment.REQUEST_CODE_GIF, CreateFragment.REQUEST_CODE_VIDEO};
        String[] types = {"image_type", "gif_type", "video_type"};
        Fragment create = shownFragment(activity);
        // Clearing the queue means openedEditor and the final null check see only intents started
        // inside this test.
        shadowOf(activity).clearNextStartedActivities();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());

            create.onActivityResult(codes[i], Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/pick" + i)));
            Intent opened = openedEditor(activity);
            assertEquals(types[i], opened.getStringExtra("selected_type_string"));
            assertEquals("file:///sdcard/pick" + i, opened.getStringExtra("selected_uri"));
        }
        // A cancelled result with null data must start nothing.
        create.onActivityResult(CreateFragment.REQUEST_CODE_IMAGE, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
