/*
 * Robolectric tests of the editor's add-to-WhatsApp button. Each test registers fake packages,
 * opens either a stored pack or the user's own media through EditActivityTest's helpers, and
 * clicks the button. The tests then inspect what was started for a result: a chooser wrapping the
 * ENABLE_STICKER_PACK intent, or that intent alone. They also check the sticker files written to
 * the app's per-identifier directory and poll the activity's DbViewModel for the locally saved
 * pack. AddedAlready serves as the whitelist-check provider that reports which pack is already
 * added.
 */
package com.renlefen.gifraja.activities;

import static com.renlefen.gifraja.TestUtil.waitFor;
import static com.renlefen.gifraja.activities.EditActivityTest.homePacks;
import static com.renlefen.gifraja.activities.EditActivityTest.ownMedia;
import static com.renlefen.gifraja.activities.EditActivityTest.start;
import static com.renlefen.gifraja.activities.EditActivityTest.storedPack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.renlefen.gifraja.R;
import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.viewmodel.DbViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AddToWhatsAppTest {

    /**
     * A PackageInfo in the shadow package manager makes package queries report the package as
     * installed. Without it, the editor shows the update prompt, as the last test checks.
     */
    private static void installWhatsApp(String packageName) {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
    }

    /** WhatsApp's whitelist check, answering that the pack is added already. */
    public static class AddedAlready extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // The cursor holds one row. It answers 1 only for identifier "2" and 0 for any other
            // identifier or a missing one.
            cursor.addRow(new Object[]{"2".equals(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The editor on the seed's "Cool Dogs" pack, once its sticker is downloaded and the packs are read. */
    private static EditActivity openedDogsPack() {
        // "Cool Dogs", identifier "2", is a pack present in the seeded database, with sticker file
        // dog.webp.
        EditActivity activity = start(storedPack("IMAGE_POST", "2", "Cool Dogs", "dog.webp"));
        ImageView image = activity.findViewById(R.id.edit_imageView);
        // A non-null drawable means the sticker has been downloaded and shown.
        waitFor(() -> image.getDrawable() != null);
        // The click is made only after the pack list has loaded, so the editor can look up the
        // pack.
        homePacks(activity);
        return activity;
    }

    private static Intent addIntent(EditActivity activity) {
        // This removes the started-for-result entry from the queue, so each test can read it only
        // once.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent add = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("com.renlefen.gifraja.stickercontentprovider", add.getStringExtra(EditActivity.EXTRA_STICKER_PACK_AUTHORITY));
        // The chooser itself is returned because receiveResult matches a result to the intent that
        // was started, not to the wrapped one.
        return started.intent;
    }

    private static boolean savedLocally(EditActivity activity, String identifier) {
        // The model is scoped to the activity, so it is the same DbViewModel instance the activity
        // gets from the same owner.
        DbViewModel local = new ViewModelProvider(activity).get(DbViewModel.class);
        // Until the database answers, the value is null. Returning false keeps waitFor polling.
        if (local.getStickerPacks().getValue() == null) {
            return false;
        }
        for (StickerPack pack : local.getStickerPacks().getValue().getSticker_packs()) {
            if (identifier.equals(pack.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void storedPackIsSavedLocallyAndOfferedToWhatsApp() {
        installWhatsApp("com.whatsapp");
        EditActivity activity = openedDogsPack();

        activity.findViewById(R.id.add_to_whatsapp_button).performClick();

        Intent chooser = addIntent(activity);
        Intent add = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("2", add.getStringExtra(EditActivity.EXTRA_STICKER_PACK_ID));
        assertEquals("Cool Dogs", add.getStringExtra(EditActivity.EXTRA_STICKER_PACK_NAME));
        // getDir("2") is the pack's private directory, and the downloaded sticker must be stored
        // there under its own file name.
        assertTrue(new File(activity.getDir("2", Context.MODE_PRIVATE), "dog.webp").length() > 0);
        waitFor(() -> savedLocally(activity, "2"));

        // A cancelled result from the chooser should show the "sticker_pack_not_added" dialog and
        // count one launch in the "apprater" preferences.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added"));
        assertEquals(1, activity.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    @Test
    public void packThatOneWhatsAppHoldsGoesToTheOther() {
        installWhatsApp("com.whatsapp");
        installWhatsApp("com.whatsapp.w4b");
        // The provider is registered only under the consumer app's whitelist authority, where pack
        // "2" reads as added.
        Robolectric.setupContentProvider(AddedAlready.class, "com.whatsapp.provider.sticker_whitelist_check");
        EditActivity activity = openedDogsPack();

        activity.findViewById(R.id.add_to_whatsapp_button).performClick();

        // With the pack already in one app, no chooser is expected: the intent started for a
        // result is the add intent itself, aimed at the business package.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("com.whatsapp.w4b", add.getPackage());
    }

    @Test
    public void ownMediaBecomesAYourCreationPack() throws Exception {
        installWhatsApp("com.whatsapp");
        EditActivity activity = start(ownMedia("gif_type", "pick.png"));
        // The new pack takes the next number after the current count. Five packs give "6".
        String identifier = String.valueOf(homePacks(activity).size() + 1);

        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        // the pack holds the 512x512 webp that FFmpeg made
        File sticker = new File(activity.getDir(identifier, Context.MODE_PRIVATE), "tempGifResolution.webp");
        // The pack's directory is named after the new identifier. The wait holds until the
        // converted file has content.
        waitFor(() -> sticker.length() > 0);

        Intent add = addIntent(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(identifier, add.getStringExtra(EditActivity.EXTRA_STICKER_PACK_ID));
        // Own media without a pack name is offered under the name "your creation".
        assertEquals("your creation", add.getStringExtra(EditActivity.EXTRA_STICKER_PACK_NAME));
        waitFor(() -> savedLocally(activity, identifier));
    }

    @Test
    public void ownPhotoOverWhatsAppsSizeLimitIsStillOffered() throws Exception {
        installWhatsApp("com.whatsapp");
        Intent intent = ownMedia("image_type", "detailed.png");
        // A seeded random-noise image compresses poorly, so the converted webp comes out large
        // while the run stays repeatable.
        BufferedImage photo = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 512; x++) {
            for (int y = 0; y < 512; y++) {
                photo.setRGB(x, y, random.nextInt());
            }
        }
        // This overwrites the tray PNG that ownMedia copied, because selected_uri holds the plain
        // file path.
        ImageIO.write(photo, "png", new File(intent.getStringExtra("selected_uri")));
        EditActivity activity = start(intent);
        String identifier = String.valueOf(homePacks(activity).size() + 1);

        activity.findViewById(R.id.add_to_whatsapp_button).performClick();

        File sticker = new File(activity.getDir(identifier, Context.MODE_PRIVATE), "tempGifResolution.webp");
        // 100 * 1024 = 102400 bytes. The file must exceed this, and the pack is still offered
        // afterwards.
        waitFor(() -> sticker.length() > 100 * 1024);
        assertEquals(identifier, addIntent(activity).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(EditActivity.EXTRA_STICKER_PACK_ID));
    }

    @Test
    public void withoutWhatsAppOrIdentifierNothingIsOffered() {
        Context context = RuntimeEnvironment.getApplication();
        // With only create() run, the activity has not loaded the pack list, and the click toasts
        // "failed to add".
        EditActivity early = Robolectric.buildActivity(EditActivity.class, storedPack("IMAGE_POST", "2", "Cool Dogs", "dog.webp")).create().get();
        early.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertEquals("failed to add", ShadowToast.getTextOfLatestToast());

        EditActivity activity = openedDogsPack();
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        // No package is registered in this test, so the click shows the update-WhatsApp prompt.
        assertEquals(context.getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast());

        // The identifier extra is set to null, so even after the packs have loaded the click
        // toasts "failed to add".
        Intent noIdentifier = storedPack("IMAGE_POST", "2", "Cool Dogs", "dog.webp").putExtra("add_wtsap_identifier", (String) null);
        EditActivity other = start(noIdentifier);
        homePacks(other);
        other.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertEquals("failed to add", ShadowToast.getTextOfLatestToast());
    }
}
