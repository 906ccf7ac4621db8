/*
 * Tests of EditActivity, along with helpers that AddToWhatsAppTest reuses. storedPack builds an
 * editor intent for a file in the Firebase bucket. ownMedia copies a bundled resource into the
 * cache and passes its path. start fully sets up an editor, and homePacks waits for its pack list.
 * The tests cover downloading into the cache, burning text in with FFmpeg, saving to the
 * MediaStore, sharing through the FileProvider, and uploads. For uploads they read the resulting
 * files and database.json from the directory given by the gifraja.firebase.dir system property.
 */
package com.renlefen.gifraja.activities;

import static com.renlefen.gifraja.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlefen.gifraja.R;
import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.viewmodel.StickerViewModel;
import com.renlefen.gifraja.viewmodel.VideoViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    static Intent storedPack(String type, String identifier, String name, String file) {
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("selected_type_string", type)
                .putExtra("selected_uri", "gs://YOUR_FIREBASE_BUCKET/" + identifier + "/" + file)
                .putExtra("add_wtsap_identifier", identifier)
                .putExtra("add_wtsap_pack_name", name);
    }

    /** An own picked media file: the app's tray PNG, or the test clip for a video. */
    static Intent ownMedia(String type, String fileName) throws Exception {
        // The file name chooses the source: a ".mp4" name gets the classpath clip, and any other
        // name gets the raw tray PNG, even one ending in ".png".
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = fileName.endsWith(".mp4")
                ? EditActivityTest.class.getResourceAsStream("/clip.mp4")
                : context.getResources().openRawResource(R.raw.tray_cuppy)) {
            // REPLACE_EXISTING lets a test call this again with the same name without an error.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // selected_uri holds an absolute path with no scheme, and no identifier or pack name is
        // set.
        return new Intent(context, EditActivity.class)
                .putExtra("selected_type_string", type)
                .putExtra("selected_uri", file.getAbsolutePath());
    }

    static EditActivity start(Intent intent) {
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    static List<StickerPack> homePacks(EditActivity activity) {
        // The model is taken from the activity as owner, so it is the instance the editor itself
        // reads.
        StickerViewModel model = new ViewModelProvider(activity).get(StickerViewModel.class);
        waitFor(() -> model.getDataSnapShotLiveData().getValue() != null);
        return model.getDataSnapShotLiveData().getValue().getSticker_packs();
    }

    private static View sheetView(EditActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Running the looper commits the sheet's fragment transaction. Without it,
        // findFragmentByTag returns null.
        shadowOf(activity.getMainLooper()).idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        // requireView throws if the sheet has no view yet.
        return sheet.requireView();
    }

    /** The database as its file holds it. */
    private static JsonObject database() throws Exception {
        File database = new File(System.getProperty("gifraja.firebase.dir"), "database.json");
        return JsonParser.parseString(Files.readString(database.toPath())).getAsJsonObject();
    }

    private static String latestToast() {
        // The CharSequence is turned into a String so equals comparisons inside waitFor work, and
        // it stays null before any toast.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void storedPackIsDownloadedIntoTheCacheAndShown() throws Exception {
        EditActivity activity = start(storedPack("IMAGE_POST", "2", "Cool Dogs", "dog.webp"));
        ImageView image = activity.findViewById(R.id.edit_imageView);
        waitFor(() -> image.getDrawable() != null);

        // A stored pack is downloaded to the fixed name cacheNet.webp in the cache, and the upload
        // button stays hidden.
        assertTrue(new File(activity.getCacheDir(), "cacheNet.webp").length() > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_upload_fab).getVisibility());

        // No "missing.webp" exists in storage, so the download fails and the editor toasts "Failed
        // To open".
        start(storedPack("GIF_POST", "1", "Happy Cats", "missing.webp"));
        waitFor(() -> "Failed To open".equals(latestToast()));

        // Storage files sit under storage/<bucket>/<path> in the Firebase directory. The clip is
        // placed where identifier "videos/0" points.
        File stored = new File(System.getProperty("gifraja.firebase.dir"), "storage/YOUR_FIREBASE_BUCKET/videos/0/clip.mp4");
        stored.getParentFile().mkdirs();
        Files.copy(EditActivityTest.class.getResourceAsStream("/clip.mp4"), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
        activity = start(storedPack("VIDEO_POST", "videos/0", "Clips", "clip.mp4"));
        VideoView video = activity.findViewById(R.id.edit_video_view);
        String cached = new File(activity.getCacheDir(), "cacheNet.mp4").getAbsolutePath();
        // The video view plays the cached copy, cacheNet.mp4, not the remote URI.
        waitFor(() -> cached.equals(shadowOf(video).getVideoURIString()));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void typedTextIsPreviewedThenBurnedInWithFfmpeg() throws Exception {
        EditActivity activity = start(ownMedia("image_type", "pick.png"));
        ImageView image = activity.findViewById(R.id.edit_imageView);
        // The original drawable is kept so that replacement can be detected by identity.
        Drawable picked = image.getDrawable();
        TextView preview = activity.findViewById(R.id.visible_text_sheet_bottom);
        View sheet = sheetView(activity, R.id.edit_text_fab);
        EditText input = sheet.findViewById(R.id.edit_text_input);

        input.setText("Hi");
        // The preview follows the typed text, and an empty text hides it.
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("Hi", preview.getText().toString());
        input.setText("");
        assertEquals(View.INVISIBLE, preview.getVisibility());

        // The apostrophe and colon have meaning in FFmpeg filter syntax, so they check that such
        // text still produces a burned-in image.
        input.setText("It's 5:00");
        sheet.findViewById(R.id.edit_text_done).performClick();
        assertEquals(View.INVISIBLE, preview.getVisibility());
        // A new drawable object means the burned-in result replaced the picked one. Its file is
        // tempImage.webp.
        waitFor(() -> image.getDrawable() != picked);
        assertTrue(new File(activity.getCacheDir(), "tempImage.webp").length() > 0);

        // a source that FFmpeg can't read leaves the shown media as it is
        activity = start(ownMedia("image_type", "gone.png"));
        // The source is deleted after the editor has shown it, so FFmpeg finds no input.
        new File(activity.getCacheDir(), "gone.png").delete();
        ImageView shown = activity.findViewById(R.id.edit_imageView);
        Drawable before = shown.getDrawable();
        activity.setTextChar("Hi", true);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The progress dialog closes on failure, and the image keeps the very same drawable.
        assertSame(before, shown.getDrawable());
    }

    @Test
    public void textIsBurnedIntoGifsAndVideosToo() throws Exception {
        // Each row gives the media type, the source file and the cache file that the burn-in
        // writes: tempGif.webp for a GIF and temp.mp4 for a video.
        String[][] cases = {{"gif_type", "pick.png", "tempGif.webp"}, {"video_type", "clip.mp4", "temp.mp4"}};
        for (String[] media : cases) {
            EditActivity activity = start(ownMedia(media[0], media[1]));
            File burned = new File(activity.getCacheDir(), media[2]);
            activity.setTextChar("Hi", true);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertTrue(burned.length() > 0);
        }
    }

    @Test
    public void downloadWritesTheFileToTheMediaStore() throws Exception {
        // Each row gives the type, the source, the MediaStore collection it must land in and the
        // expected relative path.
        Object[][] cases = {{"image_type", "pick.png", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/GifRaja"},
                {"video_type", "clip.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/GifRaja"}};
        for (Object[] media : cases) {
            Intent intent = ownMedia((String) media[0], (String) media[1]);
            EditActivity activity = start(intent);

            activity.findViewById(R.id.edit_download_fab).performClick();

            assertEquals("download success", latestToast());
            Uri collection = (Uri) media[2];
            try (Cursor saved = activity.getContentResolver().query(collection,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
                // The newest row is the last one, which is the file this click just inserted.
                assertTrue(saved.moveToLast());
                assertEquals(media[3], saved.getString(1));
                try (InputStream in = activity.getContentResolver().openInputStream(ContentUris.withAppendedId(collection, saved.getLong(0)))) {
                    // The saved item must match the source byte for byte.
                    assertArrayEquals(Files.readAllBytes(new File(intent.getStringExtra("selected_uri")).toPath()), in.readAllBytes());
                }
            }
        }

        // Android 10 and older write to the shared Pictures folder
        EditActivity activity = start(ownMedia("image_type", "pick.png"));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 29 to take the pre-scoped-storage path. The finally block restores
        // it even if the click throws, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            activity.findViewById(R.id.edit_download_fab).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("download success", latestToast());
        // On that path the image is written as GifRaja/GifRaja.webp under the public Pictures
        // directory.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GifRaja/GifRaja.webp").length() > 0);
    }

    @Test
    public void shareOffersTheFileWithItsMimeType() throws Exception {
        Intent intent = ownMedia("video_type", "clip.mp4");
        EditActivity activity = start(intent);

        activity.findViewById(R.id.edit_share_fab).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider URI maps the cached clip under the "cache" path, and the read-grant
        // flag lets the receiving app open it.
        assertEquals("content://com.renlefen.gifraja.fileprovider/cache/clip.mp4", stream.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(new File(intent.getStringExtra("selected_uri")).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void uploadedImageBecomesANewPackInStorageAndDatabase() throws Exception {
        EditActivity activity = start(ownMedia("image_type", "pick.png"));
        // The upload is expected to take the next number, so the count is read before the click.
        String identifier = String.valueOf(homePacks(activity).size() + 1);
        // The video list is snapshotted as text to show that an image upload leaves it unchanged.
        String videos = String.valueOf(database().get("video_packs"));
        View sheet = sheetView(activity, R.id.edit_upload_fab);
        ((EditText) sheet.findViewById(R.id.upload_name_input)).setText("My Upload");
        sheet.findViewById(R.id.upload_button).performClick();

        // A successful upload finishes the editor.
        waitFor(activity::isFinishing);
        assertEquals("uploaded", latestToast());
        List<StickerPack> packs = homePacks(activity);
        StickerPack uploaded = packs.get(packs.size() - 1);
        assertEquals("My Upload", uploaded.getName());
        assertEquals(identifier, uploaded.getIdentifier());
        // The uploaded sticker is stored under the fixed name tempGifResolution.webp inside the
        // new identifier's folder.
        assertEquals("tempGifResolution.webp", uploaded.getStickers().get(0).getImage_file());
        File stored = new File(System.getProperty("gifraja.firebase.dir"),
                "storage/YOUR_FIREBASE_BUCKET/" + identifier + "/tempGifResolution.webp");
        assertTrue(stored.length() > 0);
        assertEquals(videos, String.valueOf(database().get("video_packs")));
    }

    @Test
    public void uploadKeepsPacksChangedSinceTheEditorReadThem() throws Exception {
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, ownMedia("image_type", "pick.png")).setup();
        homePacks(editor.get());
        // The editor is paused and stopped after reading the packs, so the change below happens
        // while it is in the background.
        editor.pause().stop();
        // Another writer changes the first pack's image_data_version to "2" after the editor's
        // read.
        Task<Void> change = FirebaseDatabase.getInstance().getReference().child("sticker_packs/0/image_data_version").setValue("2");
        waitFor(change::isComplete);

        // setDialogText with true runs the same upload that the sheet's button starts.
        editor.get().setDialogText("Mine", true);

        waitFor(editor.get()::isFinishing);
        JsonObject first = database().getAsJsonArray("sticker_packs").get(0).getAsJsonObject();
        // If the upload wrote back the editor's old snapshot, the first pack would lose the "2".
        assertEquals("2", first.get("image_data_version").getAsString());
    }

    @Test
    public void uploadedVideoIsListedUnderVideoPacks() throws Exception {
        EditActivity activity = start(ownMedia("video_type", "clip.mp4"));
        VideoViewModel videos = new ViewModelProvider(activity).get(VideoViewModel.class);
        View sheet = sheetView(activity, R.id.edit_upload_fab);
        sheet.findViewById(R.id.upload_button).performClick();
        // An empty name is rejected with the "empty dialog" toast, and nothing is uploaded.
        assertEquals("empty dialog", latestToast());

        sheet = sheetView(activity, R.id.edit_upload_fab);
        ((EditText) sheet.findViewById(R.id.upload_name_input)).setText("My Clip");
        sheet.findViewById(R.id.upload_button).performClick();

        // Both the toast and the refreshed video list must be present before the index is read.
        waitFor(() -> "Video uploaded".equals(latestToast()) && videos.getDataSnapShotLiveData().getValue() != null);
        // The new video is last in the list. With three videos the index is 2, and the file is
        // expected at videos/2/clip.mp4.
        int index = videos.getDataSnapShotLiveData().getValue().getVideoItemList().size() - 1;
        assertTrue(new File(System.getProperty("gifraja.firebase.dir"),
                "storage/YOUR_FIREBASE_BUCKET/videos/" + index + "/clip.mp4").isFile());
    }
}
