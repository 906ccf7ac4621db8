/*
 * EditActivity shows one picked or downloaded media item (a still image, an animated image or a
 * video) and lets the user overlay text, burn that text into the media with FFmpeg, save a copy to
 * public storage, share it, upload it to Firebase Storage with a Realtime Database entry, or add
 * it to WhatsApp as a sticker pack that is also stored in the local Room database. The intent's
 * "selected_type_string" extra picks each branch, and "selected_uri" seeds the shared field
 * selectedUri. Each later step reads selectedUri and may replace it: a download, an FFmpeg text
 * burn or a 512x512 conversion points it at a new cache file. The following step then works on the
 * latest result. Three ViewModels feed cached lists, the remote sticker packs, the Room packs and
 * the video list count, which the upload and sticker code read as they run.
 */
package com.renlefen.gifraja.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.content.CursorLoader;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.renlefen.gifraja.R;
import com.renlefen.gifraja.helpers.PermissionHelper;
import com.renlefen.gifraja.interfaces.BottomTextCallback;
import com.renlefen.gifraja.model.Sticker;
import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.model.VideoItem;
import com.renlefen.gifraja.model.sticker_packs;
import com.renlefen.gifraja.ui.TextBottomSheet;
import com.renlefen.gifraja.ui.uploadFragment;
import com.renlefen.gifraja.utils.AppRater;
import com.renlefen.gifraja.utils.StickerPackValidator;
import com.renlefen.gifraja.utils.WhitelistCheck;
import com.renlefen.gifraja.viewmodel.DbViewModel;
import com.renlefen.gifraja.viewmodel.StickerViewModel;
import com.renlefen.gifraja.viewmodel.VideoViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BottomTextCallback so the bottom sheets it opens (TextBottomSheet and uploadFragment)
 * can report back through setTextChar and setDialogText.
 */
public class EditActivity extends AppCompatActivity implements BottomTextCallback {

    //video
    private VideoView mVideoView;

    private DbViewModel dbViewModel;
    private StickerViewModel stickerViewModel;
    private VideoViewModel videoViewModel;

    private FloatingActionButton textFloatingButton;
    private FloatingActionButton uploadButton;
    private FloatingActionButton downloadButton;
    private FloatingActionButton whatsappShareButton;
    private Button addToWhatsappButton;
    private Intent receivedIntent;

    /**
     * One Storage instance is taken when the activity is constructed; uploadVideo, uploadAgif and
     * uploadASticker resolve their bucket references from it.
     */
    private FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
    /**
     * Current media location. It starts as the intent's "selected_uri" string, which may be a
     * content URI, a local path or a Firebase Storage URL for the *_POST types. After a download
     * or an FFmpeg run it becomes an absolute cache path, so save, share and upload code always
     * acts on the newest file.
     */
    private String selectedUri;
    /**
     * One of "video_type", "gif_type", "image_type", "VIDEO_POST", "GIF_POST" or "IMAGE_POST". It
     * must be non-null, because the String switches in the click handlers throw
     * NullPointerException on null, and any other value matches no case and does nothing.
     */
    private String selectedType;


    private TextView editTextShowSheet;
    private MediaController mediaController;
    private Uri inputVideoUri;

    private SimpleDraweeView editSimpleDraweeView;
    private ImageView editNormalImageView;

    private Dialog progressDialog;
    private View progressView;
    /**
     * Size of the remote video list, kept current by the VideoViewModel observer. uploadVideo uses
     * it as the index of the new entry, so it stays 0 until the first snapshot arrives.
     */
    private int videoListSize;

    /**
     * Integer codes for the six selectedType strings. The add-to-WhatsApp handler maps the string
     * to one of these and then switches on the int; the *_TYPE codes are local media and the
     * *_POST codes are remote posts.
     */
    private final static int VIDEO_TYPE = 2;
    private final static int GIF_TYPE = 1;
    private final static int IMAGE_TYPE = 0;
    private final static int VIDEO_POST = 5;
    private final static int GIF_POST = 4;
    private final static int IMAGE_POST = 3;

    /**
     * Latest snapshot of the remote sticker packs. New pack identifiers are built from its size,
     * and the *_POST add-to-WhatsApp path indexes into it, so those paths need it non-null before
     * they run.
     */
    private sticker_packs stickerPacksHome;
    /**
     * Room-backed copy of the packs that saveFileToDir adds to. It is null until the database
     * emits, and saveFileToDir then creates and inserts a fresh one.
     */
    private sticker_packs localSticker_packs;

    private static final String TAG = "gifmaker";
    /**
     * Extra keys of the WhatsApp ENABLE_STICKER_PACK intent built in createIntentToAddStickerPack.
     */
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    /**
     * Request code for the add-pack intents; onActivityResult only inspects results that carry it.
     */
    private static final int ADD_PACK = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Kept in a field so the setup methods can read "selected_uri" later without calling
        // getIntent again.
        receivedIntent = getIntent();

        //check if the resource tray exists if not save to disk.
        checkAndSaveTrayFile();

        //CHECK IF PERMISSION IS GRANTED.
        PermissionHelper.getPermissionHelper().updateOrRequestPermissions(this);

        // Each emission replaces stickerPacksHome with no merging, so the add and upload code
        // always sees the newest snapshot, or null before the first one.
        stickerViewModel = new ViewModelProvider(this).get(StickerViewModel.class);
        stickerViewModel.getDataSnapShotLiveData().observe(this, new Observer<sticker_packs>() {
            @Override
            public void onChanged(sticker_packs stickerPacks) {
                stickerPacksHome = stickerPacks;
            }
        });

        //local database(RoomDatabse) viewModel
        dbViewModel = new ViewModelProvider(this).get(DbViewModel.class);
        // Only stores the latest Room snapshot. saveFileToDir mutates this same object and writes
        // it back through dbViewModel.update.
        dbViewModel.getStickerPacks().observe(this, new Observer<sticker_packs>() {
            @Override
            public void onChanged(sticker_packs stickerPacks) {
                localSticker_packs = stickerPacks;
                if (localSticker_packs != null) Log.i(TAG, "onChanged: "+localSticker_packs.getSticker_packs());
            }
        });

        // Only the list size is kept. A null wrapper or null list leaves the previous
        // videoListSize unchanged.
        videoViewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        videoViewModel.getDataSnapShotLiveData().observe(this, videoItemList -> {
            if(videoItemList==null)return;
            if(videoItemList.getVideoItemList()!=null) videoListSize = videoItemList.getVideoItemList().size();
        });


        //text
        textFloatingButton = findViewById(R.id.edit_text_fab);

        mVideoView = findViewById(R.id.edit_video_view);
        addToWhatsappButton = findViewById(R.id.add_to_whatsapp_button);

        uploadButton = findViewById(R.id.edit_upload_fab);
        downloadButton = findViewById(R.id.edit_download_fab);
        whatsappShareButton = findViewById(R.id.edit_share_fab);

        editSimpleDraweeView = findViewById(R.id.edit_gif_draweeview);
        editNormalImageView = findViewById(R.id.edit_imageView);
        // The dialog and its view must exist before the setup switch below, because the *_POST
        // setup methods show it right away.
        prepareProgressDialog();

        // Read before any listener can fire; every click handler and the setup switch depend on
        // it.
        selectedType = receivedIntent.getStringExtra("selected_type_string");

        whatsappShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (selectedType) {
                    case "video_type":
                        shareToWhatsapp("video/*");
                        break;
                    case "gif_type":
                        shareToWhatsapp("image/*");
                        break;
                    case "image_type":
                        shareToWhatsapp("image/*");
                        break;
                    case "VIDEO_POST":
                        shareToWhatsapp("video/*");
                        break;
                    case "GIF_POST":
                        shareToWhatsapp("image/*");
                        break;
                    case "IMAGE_POST":
                        shareToWhatsapp("image/*");
                        break;
                }
            }
        });

        // Opens the text sheet, which answers through setTextChar.
        textFloatingButton.setOnClickListener(v -> new TextBottomSheet().show(getSupportFragmentManager(), "ModalBottomSheet"));

        // Opens the upload sheet, which answers through setDialogText.
        uploadButton.setOnClickListener(v -> new uploadFragment().show(getSupportFragmentManager(), "ModalBottomSheet"));

        editTextShowSheet = findViewById(R.id.visible_text_sheet_bottom);

        // Dispatches on the media kind only; each save method copies whatever file selectedUri
        // names at click time, so a burned-in text version is the one saved.
        downloadButton.setOnClickListener(v -> {
            switch (selectedType) {
                case "video_type":
                    saveVideoToStorage();
                    break;
                case "gif_type":
                    saveGifToStorage();
                    break;
                case "image_type":
                    saveImageToStorage();
                    break;
                case "VIDEO_POST":
                    saveVideoToStorage();
                    break;
                case "GIF_POST":
                    saveGifToStorage();
                    break;
                case "IMAGE_POST":
                    saveImageToStorage();
                    break;
            }

        });

        // Posts hide the upload button first, then load the same way as local media, except that
        // the setup methods download them into the cache before showing them.
        switch (receivedIntent.getStringExtra("selected_type_string")) {
            case "video_type":
                setupVideoOnEditView();
                break;
            case "gif_type":
                setupGifOnEditView();
                break;
            case "image_type":
                setupImageOnEditView();
                break;
            case "VIDEO_POST":

                hideUploadButton();
                setupVideoOnEditView();
                break;
            case "GIF_POST":

                hideUploadButton();
                setupGifOnEditView();
                break;
            case "IMAGE_POST":

                hideUploadButton();
                setupImageOnEditView();
                break;
        }

        addToWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Identifier, pack name and index come from extras. The index defaults to -1 when
                // absent, and -1 later means no pack was found.
                String identifier = getIntent().getStringExtra("add_wtsap_identifier");
                String stickerPackName = getIntent().getStringExtra("add_wtsap_pack_name");
                int idex = getIntent().getIntExtra("add_wtsap_idex", -1);
                // Every path below reads stickerPacksHome, either through a list index or through
                // a size-based identifier, so nothing proceeds before the remote snapshot has
                // arrived.
                if (stickerPacksHome == null) {
                    Toast.makeText(EditActivity.this, "failed to add", Toast.LENGTH_SHORT).show();
                    return;
                }
                //make sure pack exists on home pack
                if(!selectedType.equals("image_type") && !selectedType.equals("gif_type")) {
                    // Only the *_POST types need an existing remote pack. The loop overwrites idex
                    // with the position of the last pack whose identifier matches. For example, an
                    // extra idex of 2 with identifier "5" found at position 4 ends as 4; with no
                    // match, the extra's value is kept.
                    for (int i = 0; i < stickerPacksHome.getSticker_packs().size(); i++) {
                        StickerPack packItem = stickerPacksHome.getSticker_packs().get(i);
                        if (packItem != null) {
                            if (identifier != null && identifier.equals(packItem.getIdentifier())) {
                                idex = i;
                            }
                        }
                    }
                    // Fails when the identifier or name extra is missing, or when no position was
                    // found in either the extra or the search.
                    if (identifier == null || stickerPackName == null || idex == -1) {
                        Toast.makeText(EditActivity.this, "failed to add", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Turns the string into one of the int codes; an unrecognised string leaves -1,
                // which matches no case below.
                int type = -1;
                switch (selectedType) {
                    case "video_type":
                        type = VIDEO_TYPE;
                        break;
                    case "gif_type":
                        type = GIF_TYPE;
                        break;
                    case "image_type":
                        type = IMAGE_TYPE;
                        break;
                    case "VIDEO_POST":
                        type = VIDEO_POST;
                        break;
                    case "GIF_POST":
                        type = GIF_POST;
                        break;
                    case "IMAGE_POST":
                        type = IMAGE_POST;
                        break;
                }

                // GIF_TYPE and IMAGE_TYPE go through the 512x512 conversion, whose callback builds
                // a new one-sticker pack. The post types reuse the existing remote pack found at
                // idex and copy the current file into it.
                switch (type) {
                    case VIDEO_TYPE:

                        break;
                    case GIF_TYPE:
                        //convert, then add_pack_temp_to_core_and_whatsapp
                        convertResolutionAndMakeWebp();
                        break;
                    case IMAGE_TYPE:

                        //convert, then add_pack_temp_to_core_and_whatsapp
                        convertResolutionAndMakeWebp();
                        break;
                    case VIDEO_POST:

                        break;
                    // saveFileToDir runs synchronously and must finish before WhatsApp is asked to
                    // add the pack, so the pack is already recorded in Room and its file is on
                    // disk when the request goes out.
                    case GIF_POST:
                        //add_pack_temp_to_core
                        saveFileToDir(stickerPacksHome.getSticker_packs().get(idex));
                        //trigger to whatsapp
                        addStickerPackToWhatsApp(identifier, stickerPackName);
                        break;
                    case IMAGE_POST:
                        //add_pack_temp_to_core
                        saveFileToDir(stickerPacksHome.getSticker_packs().get(idex));
                        //trigger to whatsapp
                        addStickerPackToWhatsApp(identifier, stickerPackName);
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only records grants in the shared PermissionHelper; a denial leaves the stored flag as
        // it was.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.getPermissionHelper().setWriteExternalPermissionGranted(true);
                }
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.getPermissionHelper().setReadExternalPermissionGranted(true);
                }
            }
        }
    }

    /**
     * Builds a one-sticker pack around the converted file, stores it locally through
     * saveFileToDir, then asks WhatsApp to add it. It expects selectedUri to already be the
     * converted cache path.
     */
    private void createStickerPackAndAddtoWhatsapp() {
        //save the new temporary stickerpack
        StickerPack newTempSticker = new StickerPack();
        // Identifier is one past the remote pack count, e.g. 7 remote packs give "8". The same
        // identifier names the private directory and the Room entry.
        newTempSticker.setIdentifier(String.valueOf(stickerPacksHome.getSticker_packs().size() + 1));
        newTempSticker.setName("your creation");
        newTempSticker.setPublisher("gifmaker");
        // Matches the file name written by checkAndSaveTrayFile in onCreate.
        newTempSticker.setTray_image_file("tray_Cuppy.png");
        newTempSticker.setImageDataVersion("1");
        newTempSticker.setAvoid_cache(false);
        newTempSticker.setPublisher_email("");
        newTempSticker.setPublisher_website("");
        newTempSticker.setPrivacy_policy_website("");
        newTempSticker.setLicense_agreement_website("");
        newTempSticker.setVideo_pack(false);
        // Only "gif_type" marks the pack as animated; every other type builds a static pack.
        if (selectedType.equals("gif_type")) {
            newTempSticker.setAnimated_sticker_pack(true);
        } else newTempSticker.setAnimated_sticker_pack(false);

        List<Sticker> gotStickers = new ArrayList<>();
        Sticker newSticker = new Sticker();
        // The sticker's file name is the last path segment of selectedUri; after conversion that
        // is "tempGifResolution.webp".
        Uri parsed = Uri.parse(selectedUri);
        String fname = parsed.getLastPathSegment();
        newSticker.setImage_file(fname);
        List<String> emojis = new ArrayList<>();
        emojis.add(getEmojiByUnicode(0x1F60A));
        newSticker.setEmojis(emojis);

        gotStickers.add(newSticker);
        newTempSticker.setStickers(gotStickers);
        //add_pack_temp_to_core_and_whatsapp
        saveFileToDir(newTempSticker);
        //trigger_WA
        addStickerPackToWhatsApp(newTempSticker.getIdentifier(), newTempSticker.getName());
    }

    /**
     * Writes the tray image from raw resources into the cache directory once. A later launch finds
     * the file and returns early. Copy errors are only printed, which leaves a missing or partial
     * tray file.
     */
    private void checkAndSaveTrayFile() {
        File trayFile = new File(getCacheDir(), "tray_Cuppy.png");
        if (trayFile.exists()) {
            //needed sticker is there
            return;
        }
        // Both streams sit in try-with-resources, so they are closed even when the copy fails.
        try (FileOutputStream stream = new FileOutputStream(trayFile);
             InputStream tray = getResources().openRawResource(R.raw.tray_cuppy)) {
            IOUtils.copyStream(tray, stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the current file into a private directory named after the pack identifier, merges the
     * pack into the Room list and saves it, then runs the validator. The pack must have at least
     * one sticker, whose image file name becomes the copy's name. An I/O failure returns before
     * the database is touched.
     */
    private void saveFileToDir(StickerPack gotStickerPack) {
        String parentDirText = gotStickerPack.getIdentifier();
        // getDir returns the app-private directory for this name and creates it when missing, so
        // the mkdir branch below is a fallback.
        File parentDir = getDir(parentDirText, Context.MODE_PRIVATE);
        if (!parentDir.exists()) {
            parentDir.mkdir();
            Log.i(TAG, "saveFileToDir: ");
        }
        // Only the first sticker's file is copied; stickers added later for padding reuse the same
        // file.
        File saveFile = new File(parentDir, gotStickerPack.getStickers().get(0).getImage_file());
        String stickerFilePath = saveFile.getAbsolutePath();
        //selectedUri holds a local file path here
        try (InputStream inputStream = new FileInputStream(selectedUri);
             OutputStream outputStream = new FileOutputStream(stickerFilePath)) {
            IOUtils.copyStream(inputStream, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //add the sticker pack to the local sticker packs and update the room db

        //if no local sticker pack exist create one
        if (localSticker_packs == null) {
            //room database
            localSticker_packs = new sticker_packs();
            // A pack list created here gets id 1 and is inserted before the update further down,
            // so the id check below passes.
            localSticker_packs.setId(1);
            dbViewModel.insert(localSticker_packs);
        }

        // A negative id skips the merge and the database write, but the file copy and the
        // validation still happen.
        if (localSticker_packs.getId() >= 0) {
            //if no sticker_packs list is found make one
            if (localSticker_packs.getSticker_packs() == null) {
                localSticker_packs.setSticker_packs(new ArrayList());
            }

            //give the first sticker a default emoji when it has none
            if (gotStickerPack.getStickers().get(0).getEmojis() == null) {
                Sticker tempSticker=gotStickerPack.getStickers().get(0);
                List<String> defaultEmo = new ArrayList<>();
                defaultEmo.add(getEmojiByUnicode(0x1F60A));
                tempSticker.setEmojis(defaultEmo);
            }


            //repeat a lone first sticker at positions 1 and 2
            if (gotStickerPack.getStickers().size() == 1) {
                // A pack with exactly one sticker becomes three list entries that all refer to the
                // same Sticker object, so every entry points at the one copied file.
                gotStickerPack.getStickers().add(1, gotStickerPack.getStickers().get(0));
                gotStickerPack.getStickers().add(2, gotStickerPack.getStickers().get(0));
            }

            //iterate trough the sticker packs list and add the new item, if same item exists as per identifier than replace its stickers
            int update_index = -1;
            // Matching is by identifier. A match has its sticker list replaced and the stored
            // pack's other fields stay as they were. With no match the whole pack is appended.
            // Duplicate identifiers in the stored list would all be updated.
            for (int i = 0; i < localSticker_packs.getSticker_packs().size(); i++) {
                if (localSticker_packs.getSticker_packs().get(i).getIdentifier().equals(gotStickerPack.getIdentifier())) {
                    localSticker_packs.getSticker_packs().get(i).setStickers(gotStickerPack.getStickers());
                    update_index = i;
                }
            }
            if (update_index == -1) localSticker_packs.getSticker_packs().add(gotStickerPack);

            // The whole mutated container is written back in a single update call.
            dbViewModel.update(localSticker_packs);
        }

        // Validation failures are logged and nothing is undone; the caller still goes on to ask
        // WhatsApp to add the pack.
        try {
            StickerPackValidator.verifyStickerPackValidity(getBaseContext(), gotStickerPack, saveFile);
        } catch (IllegalStateException e) {
            Log.e(TAG, "saveFileToDir: invalid sticker pack " + e.getMessage());
        }
    }

    private void shareToWhatsapp(String type) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        //a file path is shared through the app's FileProvider, with read permission
        Uri stream = selectedUri.startsWith("/") ? FileProvider.getUriForFile(this, "com.renlefen.gifraja.fileprovider", new File(selectedUri)) : Uri.parse(selectedUri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, stream);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI; NEW_DOCUMENT
        // opens the chooser's target as its own task entry.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Media On"));
    }

    /**
     * Builds a single dialog around one inflated view. Callers change its text through
     * progressView before showing it, so every progress state shares this instance.
     */
    private void prepareProgressDialog() {
        progressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        progressDialog = new AlertDialog.Builder(this)
                .setView(progressView)
                .create();
    }

    /**
     * Copies the current file to the public Movies/GifRaja folder. Above Android 10 it inserts a
     * MediaStore row and streams into it; on Android 10 and lower it writes directly to a free
     * file name. The source must be a readable local path, because it is opened with
     * FileInputStream.
     */
    private void saveVideoToStorage() {

        // SDK_INT > Q selects API 30 and later; API 29 itself takes the direct file branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            //android 11 and later
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/GifRaja");
            values.put(MediaStore.MediaColumns.TITLE, "GifRaja" + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "GifRaja" + System.currentTimeMillis() + ".mp4");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            // MediaStore expects DATE_ADDED in seconds and DATE_TAKEN in milliseconds, hence the
            // division by 1000 on one line only.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            // The new row's URI is where the bytes go; openOutputStream below opens that
            // destination for writing.
            Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "addTextToVideo: " + e.getMessage());
            }
            // Success is reported as soon as the copy returns without an exception; there is no
            // size check on this branch.
            try (InputStream inputStream = new FileInputStream(selectedUri);
                 OutputStream mediaStream = outputStream) {
                IOUtils.copyStream(inputStream, mediaStream);
                Toast.makeText(this, "download success", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //android 10 and older
        } else {
            // The folder is created if absent; mkdirs does nothing when it already exists.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "GifRaja");
            folder.mkdirs();
            //create filename
            String extension = ".mp4";
            String filename = "GifRaja" + extension;
            //check if the given file name exists if exist add a unit
            File file = new File(folder, filename);
            int init_num = 0;
            // Picks the first free name. If GifRaja.mp4 and GifRaja1.mp4 exist, init_num becomes 2
            // and the file is GifRaja2.mp4.
            while (file.exists()) {
                init_num++;
                filename = "GifRaja" + init_num + extension;
                file = new File(folder, filename);
            }
            String filepath = file.getAbsolutePath();
            //selectedUri holds a local file path here
            try (InputStream inputStream = new FileInputStream(selectedUri);
                 OutputStream fileStream = new FileOutputStream(filepath)) {
                IOUtils.copyStream(inputStream, fileStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Result is judged by the written size. A copy that threw, or that produced an empty
            // file, shows "download failed".
            if (file.length() == 0) {
                Toast.makeText(this, "download failed", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(this, "download success", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same two-branch flow as saveVideoToStorage, but aimed at Pictures/GifRaja with type
     * image/webp and the Images collection, and with ".webp" names on the direct-file branch.
     */
    private void saveGifToStorage() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            //android 11 and later
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/GifRaja");
            values.put(MediaStore.MediaColumns.TITLE, "GifRaja" + System.currentTimeMillis());
            // Unlike the video branch, the display name here has no extension.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "GifRaja" + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/webp");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "addTextToVideo: " + e.getMessage());
            }
            try (InputStream inputStream = new FileInputStream(selectedUri);
                 OutputStream mediaStream = outputStream) {
                IOUtils.copyStream(inputStream, mediaStream);
                Toast.makeText(this, "download success", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //android 10 and older
        } else {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GifRaja");
            folder.mkdirs();
            //create filename
            String extension = ".webp";
            String filename = "GifRaja" + extension;
            //check if the given file name exists if exist add a unit
            File file = new File(folder, filename);
            int init_num = 0;
            while (file.exists()) {
                init_num++;
                filename = "GifRaja" + init_num + extension;
                file = new File(folder, filename);
            }
            String filepath = file.getAbsolutePath();
            //selectedUri holds a local file path here
            try (InputStream inputStream = new FileInputStream(selectedUri);
                 OutputStream fileStream = new FileOutputStream(filepath)) {
                IOUtils.copyStream(inputStream, fileStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.length() == 0) {
                Toast.makeText(this, "download failed", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(this, "download success", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Identical in behaviour to saveGifToStorage: Pictures/GifRaja, image/webp, with the same file
     * naming and result reporting.
     */
    private void saveImageToStorage() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            //android 11 and later
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/GifRaja");
            values.put(MediaStore.MediaColumns.TITLE, "GifRaja" + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "GifRaja" + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/webp");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "addTextToVideo: " + e.getMessage());
            }
            try (InputStream inputStream = new FileInputStream(selectedUri);
                 OutputStream mediaStream = outputStream) {
                IOUtils.copyStream(inputStream, mediaStream);
                Toast.makeText(this, "download success", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //android 10 and older
        } else {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GifRaja");
            folder.mkdirs();
            //create filename
            String extension = ".webp";
            String filename = "GifRaja" + extension;
            //check if the given file name exists if exist add a unit
            File file = new File(folder, filename);
            int init_num = 0;
            while (file.exists()) {
                init_num++;
                filename = "GifRaja" + init_num + extension;
                file = new File(folder, filename);
            }
            String filepath = file.getAbsolutePath();
            //selectedUri holds a local file path here
            try (InputStream inputStream = new FileInputStream(selectedUri);
                 OutputStream fileStream = new FileOutputStream(filepath)) {
                IOUtils.copyStream(inputStream, fileStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.length() == 0) {
                Toast.makeText(this, "download failed", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(this, "download success", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Simple OK-only dialog whose title resource and message travel in its arguments Bundle, so
     * they survive the fragment being recreated.
     */
    public static final class MessageDialogFragment extends DialogFragment {

        private static final String ARG_TITLE_ID = "title_id";
        private static final String ARG_MESSAGE = "message";

        /**
         * Use this factory rather than the constructor; onCreateDialog reads both arguments back.
         */
        static DialogFragment newInstance(int titleId, String message) {
            final DialogFragment fragment = new MessageDialogFragment();
            final Bundle args = new Bundle();
            args.putInt(ARG_TITLE_ID, titleId);
            args.putString(ARG_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final int titleId = getArguments().getInt(ARG_TITLE_ID);
            final String message = getArguments().getString(ARG_MESSAGE);
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, (dialog, id) -> dismiss());
            // A title id of 0 means no title is set.
            if (titleId != 0) {
                builder.setTitle(titleId);
            }
            return builder.create();
        }
    }

    /**
     * Shown when WhatsApp cancels the add request without returning data. It offers a button that
     * opens the Play Store page for the installed WhatsApp variant.
     */
    public static final class StickerPackNotAddedMessageFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setMessage(R.string.add_pack_fail_prompt_update_whatsapp)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, (dialog, id) -> dismiss())
                    .setNeutralButton(R.string.add_pack_fail_prompt_update_play_link, (dialog, id) -> launchWhatsAppPlayStorePage())
                    .create();
        }

        /**
         * Returns early once the fragment is detached, because the package manager comes from the
         * activity.
         */
        private void launchWhatsAppPlayStorePage() {
            if (this.getActivity() == null) {
                return;
            }
            final PackageManager packageManager = this.getActivity().getPackageManager();
            final boolean isWhatsAppConsumerInstalled = WhitelistCheck.isPackageInstalled("com.whatsapp", packageManager);
            final boolean isWhatsAppSmbInstalled = WhitelistCheck.isPackageInstalled("com.whatsapp.w4b", packageManager);
            // Both variants installed opens the developer page; one variant opens its own listing;
            // neither opens nothing.
            if (isWhatsAppConsumerInstalled && isWhatsAppSmbInstalled) {
                launchPlayStoreWithUri("https://play.google.com/store/apps/developer?id=WhatsApp+LLC");
            } else if (isWhatsAppConsumerInstalled) {
                launchPlayStoreWithUri("http://play.google.com/store/apps/details?id=com.whatsapp");
            } else if (isWhatsAppSmbInstalled) {
                launchPlayStoreWithUri("http://play.google.com/store/apps/details?id=com.whatsapp.w4b");
            }
        }

        /**
         * Pinned to the Play Store package. When that app is absent, startActivity throws
         * ActivityNotFoundException and a toast is shown instead.
         */
        private void launchPlayStoreWithUri(String uriString) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            intent.setPackage("com.android.vending");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hideUploadButton() {
        uploadButton.setVisibility(View.INVISIBLE);
    }

    private void showUploadButton() {
        uploadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Decides by file-name extension only, through URLConnection's type table. For example,
     * "a.png" gives "image/png" and true, while an unknown extension gives null and false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Same extension lookup as isImageFile, but checks for a "video" prefix.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Shows an image. For IMAGE_POST it first downloads the remote file into the cache with the
     * progress dialog up, then points selectedUri at the local copy. Until that download succeeds,
     * selectedUri still holds the remote URL.
     */
    private void setupImageOnEditView() {
        selectedUri = receivedIntent.getStringExtra("selected_uri");

        editNormalImageView.setVisibility(View.VISIBLE);
        if (selectedType.equals("IMAGE_POST")) {
            TextView textView = progressView.findViewById(R.id.dialog_progress_text);
            textView.setText(R.string.loading);
            progressDialog.show();
            // The fixed cache name is overwritten on every open; the GIF setup uses the same name.
            File localFile = new File(getCacheDir(), "cacheNet.webp");
            FirebaseStorage.getInstance().getReferenceFromUrl(selectedUri).getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Switching to the local path here is what lets save, share and FFmpeg
                            // treat the post like local media afterwards.
                            selectedUri = localFile.getAbsolutePath();
                            editNormalImageView.setImageURI(Uri.parse(selectedUri));
                            Log.i("GIFMAKER", "cache Image download success ");
                            progressDialog.dismiss();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.i("GIFMAKER", "cache Image download failed " + e.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "Failed To open", Toast.LENGTH_SHORT).show();
                }
            });
        } else editNormalImageView.setImageURI(Uri.parse(selectedUri));
    }

    /**
     * Shows an animated image with Glide. For GIF_POST it hides the text button, blocks the dialog
     * from being dismissed by touch or back key, and downloads the file into the cache before
     * loading it.
     */
    private void setupGifOnEditView() {
        selectedUri = receivedIntent.getStringExtra("selected_uri");
        editNormalImageView.setVisibility(View.VISIBLE);
        if (selectedType.equals("GIF_POST")) {
            textFloatingButton.setVisibility(View.INVISIBLE);

            TextView textView = progressView.findViewById(R.id.dialog_progress_text);
            textView.setText(R.string.loading);
            // Together with the key listener, which consumes every key, this keeps the dialog up
            // until the download callback dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Disable back key button
                    return true;
                }
            });
            progressDialog.show();
            File localFile = new File(getCacheDir(), "cacheNet.webp");
            Log.i("GIFMAKER", "setupGifOnEditView: " + selectedUri);
            FirebaseStorage.getInstance().getReferenceFromUrl(selectedUri).getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            selectedUri = localFile.getAbsolutePath();
                            // CenterInside is applied both as a general transform and as the WebP
                            // animation transform, so animated and static results are scaled the
                            // same way.
                            CenterInside centerInside = new CenterInside();
                                Glide.with(getBaseContext())
                                        .load(selectedUri)
                                        .fitCenter()
                                        .optionalTransform(centerInside)
                                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerInside))
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(editNormalImageView);
                            progressDialog.dismiss();
                            Log.i("GIFMAKER", "cache Image download success ");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.i("GIFMAKER", "cache Image download failed " + e.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "Failed To open", Toast.LENGTH_SHORT).show();
                }
            });

        } else Glide.with(this).load(selectedUri).into(editNormalImageView);
    }

    /**
     * Plays a video in the VideoView. For VIDEO_POST it first downloads into cacheNet.mp4, then
     * swaps selectedUri to that path and starts playback.
     */
    private void setupVideoOnEditView() {
        selectedUri = receivedIntent.getStringExtra("selected_uri");
        if (selectedType.equals("VIDEO_POST")) {
            TextView textView = progressView.findViewById(R.id.dialog_progress_text);
            textView.setText(R.string.loading);
            progressDialog.show();
            File localFile = new File(getCacheDir(), "cacheNet.mp4");
            FirebaseStorage.getInstance().getReferenceFromUrl(selectedUri).getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            selectedUri = localFile.getAbsolutePath();
                            mVideoView.setVideoURI(Uri.parse(selectedUri));
                            mVideoView.start();
                            Log.i("GIFMAKER", "cache Image download success ");
                            progressDialog.dismiss();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.i("GIFMAKER", "cache Image download failed " + e.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "Failed To open", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            mVideoView.setVideoURI(Uri.parse(selectedUri));
            mVideoView.start();
        }
    }

    private void initFFmpegModule() {

    }

    /**
     * Called by the text sheet. Null is ignored. An empty string hides the overlay. Non-empty text
     * is shown on the overlay, and when applyFFmpeg is true the text is burned into the media
     * instead of being kept as an overlay.
     */
    @Override
    public void setTextChar(String Text, boolean applyFFmpeg) {
        Log.d("GIFMAKER", "setTextChar: " + Text + applyFFmpeg);

        // The overlay's own text is what the FFmpeg commands read, so it must be set before the
        // addTextTo* call below.
        if (Text == null) return;
        if (Text.isEmpty()) {
            editTextShowSheet.setVisibility(View.INVISIBLE);
        } else {
            editTextShowSheet.setVisibility(View.VISIBLE);
            editTextShowSheet.setText(Text);
            if (applyFFmpeg) {
                //burn the text into the media with ffmpeg
                editTextShowSheet.setVisibility(View.INVISIBLE);
                Log.d("GIFMAKER", "setTextChar: " + selectedType);
                if (selectedType.equals("video_type")) {
                    addTextToVideo();
                    Log.d("GIFMAKER", "setTextChar: " + selectedType);
                } else if (selectedType.equals("image_type")) {
                    addTextToImage();
                    Log.d("GIFMAKER", "setTextChar: " + selectedType);
                } else if (selectedType.equals("gif_type")) {
                    addTextToGif();
                    Log.d("GIFMAKER", "setTextChar: " + selectedType);
                } else if (selectedType.equals("IMAGE_POST")) {
                    addTextToImage();
                } else if (selectedType.equals("GIF_POST")) {
                    addTextToGif();
                } else if (selectedType.equals("VIDEO_POST")) {
                    addTextToVideo();
                }
            }
        }
    }

    //drawtext reads the text through the filter graph, its options and its own expansion; each gets its escapes
    private static String drawtextEscaped(CharSequence text) {
        // Backslashes are replaced first so the backslashes added by the later replacements are
        // not doubled again. For example, "50%: ok" becomes "50\\%\: ok": the percent sign gets
        // two backslashes and the colon one.
        return text.toString().replace("\\", "\\\\\\\\").replace("%", "\\\\%").replace(":", "\\:").replace("'", "\\'\\''");
    }

    /**
     * Hides all five action controls at once.
     */
    private void hideEveryFab() {
        uploadButton.setVisibility(View.INVISIBLE);
        downloadButton.setVisibility(View.INVISIBLE);
        whatsappShareButton.setVisibility(View.INVISIBLE);
        textFloatingButton.setVisibility(View.INVISIBLE);
        addToWhatsappButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Called by the upload sheet. With uploadMedia true, the dialog text becomes the pack or video
     * title. An image file typed "gif_type" goes to an animated pack upload, an image file typed
     * "image_type" to a static one, and a video file by extension to uploadVideo. With uploadMedia
     * false it only shows a toast.
     */
    @Override
    public void setDialogText(String dialogText, boolean uploadMedia) {
        if (uploadMedia) {
            Log.i(TAG, "setDialogText: " + selectedUri.toString());
            // For "gif_type" this branch runs, the following image_type check fails, and the
            // else-if then tests isVideoFile, which is false for an image extension, so only one
            // upload starts.
            if (isImageFile(selectedUri) && selectedType.equals("gif_type")) {
                convertResolutionAndMakeWebp(dialogText);
            }
            if (isImageFile(selectedUri) && selectedType.equals("image_type")) {
                convertResolutionAndMakeWebp(dialogText, true);
            } else if (isVideoFile(selectedUri)) uploadVideo(Uri.parse(selectedUri), dialogText);
        } else {
            Toast.makeText(this, "empty dialog", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Burns the overlay text into a still image with FFmpeg's drawtext filter, writing
     * tempImage.webp in the cache, then shows the result. A null selectedUri does nothing.
     */
    private void addTextToImage() {
        Log.d("GIFMAKER", "addTextToVideo: " + selectedUri);
        if (selectedUri != null) {
            String[] ffmpegResizeCommand;
            File tempImage = new File(getCacheDir(), "tempImage.webp");
            String tempImagePath = tempImage.getAbsolutePath();
            // "-y" overwrites the fixed output name without asking. The text is centred
            // horizontally and its bottom sits 50 px above the frame's bottom: on a 1080-wide
            // frame with 400-px text, x = (1080-400)/2 = 340.
            ffmpegResizeCommand = new String[]
                    {
                            "-y",
                            "-i",
                            selectedUri,
                            "-vf",
                            "drawtext=fontfile=/system/fonts/Roboto-Bold.ttf:text='" + drawtextEscaped(editTextShowSheet.getText()) + "':x=(w-text_w)/2:y=h-th-50:fontsize=80:fontcolor=white:shadowcolor=black:shadowx=3:shadowy=3",
                            "-c:a", "copy",
                            tempImagePath
                    };
            //show dialog


            TextView textView = progressView.findViewById(R.id.dialog_progress_text);
            textView.setText(R.string.processing);
            // Shown before the async run starts; both callback branches dismiss it.
            progressDialog.show();

            FFmpeg.executeAsync(ffmpegResizeCommand, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    // Any non-zero return code leaves selectedUri and the displayed image
                    // unchanged.
                    if (returnCode != 0) {
                        Log.e("GIFMAKER", "adding text failed " + returnCode);
                        progressDialog.dismiss();
                        return;
                    }
                    // Later steps, including a second text burn, now read this output file instead
                    // of the original.
                    selectedUri = tempImagePath;
                    Log.i("GIFMAKER", "added text succesfully" + returnCode);
                    editNormalImageView.setVisibility(View.VISIBLE);
                    editNormalImageView.setImageURI(Uri.parse(selectedUri));
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Like addTextToImage, but writes tempGif.webp with a 24-px font placed 10 px above the
     * bottom, and reloads the animation through Glide.
     */
    private void addTextToGif() {

        // Dereferences selectedUri, so it must be non-null before the null check that follows.
        String uri_inputFile = selectedUri.toString();
        Log.d("GIFMAKER", "addTextToVideo: " + selectedUri);
        if (selectedUri != null) {
            String[] ffmpegResizeCommand;
            File tempGif = new File(getCacheDir(), "tempGif.webp");
            String tempGifPath = tempGif.getAbsolutePath();
            ffmpegResizeCommand = new String[]
                    {
                            "-y",
                            "-i",
                            uri_inputFile,
                            "-vf",
                            "drawtext=fontfile=/system/fonts/Roboto-Bold.ttf:text='" + drawtextEscaped(editTextShowSheet.getText()) + "':x=(w-text_w)/2:y=h-th-10:fontsize=24:fontcolor=white:shadowcolor=black:shadowx=3:shadowy=3",
                            "-c:a", "copy",
                            tempGifPath
                    };
            //show dialog


            TextView textView = progressView.findViewById(R.id.dialog_progress_text);
            textView.setText(R.string.processing);
            progressDialog.show();

            FFmpeg.executeAsync(ffmpegResizeCommand, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    if (returnCode != 0) {
                        Log.e("GIFMAKER", "adding text failed " + returnCode);
                        progressDialog.dismiss();
                        return;
                    }
                    selectedUri = tempGifPath;
                    Log.i("GIFMAKER", "added text succesfully" + returnCode);
                    editNormalImageView.setVisibility(View.VISIBLE);
                    // The thumbnail at 30% size is shown while the full animation decodes.
                    CenterInside centerInside = new CenterInside();
                        Glide.with(getBaseContext())
                                .load(selectedUri)
                                .fitCenter()
                                .thumbnail(0.3f)
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerInside))
                                .into(editNormalImageView);

                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Burns the overlay text into the video at 34 px, 50 px above the bottom, writing temp.mp4.
     * "-c:a copy" keeps the audio stream without re-encoding it, then the new file replaces the
     * current video and playback restarts.
     */
    private void addTextToVideo() {

        Log.d("GIFMAKER", "addTextToVideo: " + selectedUri);
        if (selectedUri != null) {
            File tempVideo = new File(getCacheDir(), "temp.mp4");
            String tempVideoPath = tempVideo.getAbsolutePath();
            String[] ffmpegResizeCommand;

            ffmpegResizeCommand = new String[]
                    {
                            "-y",
                            "-i",
                            selectedUri,
                            "-vf",
                            "drawtext=fontfile=/system/fonts/Roboto-Bold.ttf:text='" + drawtextEscaped(editTextShowSheet.getText()) + "':x=(w-text_w)/2:y=h-th-50:fontsize=34:fontcolor=white:shadowcolor=black:shadowx=3:shadowy=3",
                            "-c:a", "copy",
                            tempVideoPath

                    };

            //show dialog


            TextView textView = progressView.findViewById(R.id.dialog_progress_text);
            textView.setText(R.string.processing);
            progressDialog.show();

            FFmpeg.executeAsync(ffmpegResizeCommand, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    if (returnCode != 0) {
                        Log.e("GIFMAKER", "adding text failed " + returnCode);
                        progressDialog.dismiss();
                        return;
                    }
                    // Playback switches to the processed file, and later save, share or upload
                    // calls use it too.
                    selectedUri = tempVideoPath;
                    Log.i("GIFMAKER", "added text succesfully" + returnCode);
                    mVideoView.setVideoURI(Uri.parse(selectedUri));
                    mVideoView.start();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Converts the current media to tempGifResolution.webp at 12 frames per second and 512x512. On
     * success it shows a back-proof upload dialog and hands the file to uploadAgif with the given
     * pack name. On failure it only shows a toast.
     */
    private void convertResolutionAndMakeWebp(String name) {
        if (selectedUri != null) {
            File tempGif = new File(getCacheDir(), "tempGifResolution.webp");

            String tempGifPath = tempGif.getAbsolutePath();

            // "-s 512x512" forces that exact size without keeping the aspect ratio, e.g. a
            // 1024x768 source is stretched to 512x512.
            String[] convertCommand = new String[]{"-y", "-i", selectedUri, "-r", "12", "-s", "512x512", tempGifPath};

            FFmpeg.executeAsync(convertCommand, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    if (returnCode != 0) {
                        Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The upload reads the converted file through selectedUri, so it is swapped in
                    // before uploadAgif is called.
                    selectedUri = tempGifPath;

                    TextView progressMessage = progressView.findViewById(R.id.dialog_progress_text);
                    progressMessage.setText(R.string.uploading);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            // Disable back key button
                            return true;
                        }
                    });
                    progressDialog.show();

                    uploadAgif(Uri.parse(selectedUri), name);

                    Log.i(TAG, "apply: convertResolution" + returnCode);
                }
            });
        }
    }

    /**
     * Same conversion as the named overload, but on success it builds a local sticker pack and
     * sends it to WhatsApp through createStickerPackAndAddtoWhatsapp instead of uploading.
     */
    private void convertResolutionAndMakeWebp() {
        if (selectedUri != null) {
            File tempGif = new File(getCacheDir(), "tempGifResolution.webp");

            String tempGifPath = tempGif.getAbsolutePath();

            String[] convertCommand = new String[]{"-y", "-i", selectedUri, "-r", "12", "-s", "512x512", tempGifPath};

            FFmpeg.executeAsync(convertCommand, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    Log.i(TAG, "apply: convertResolution" + returnCode);
                    if (returnCode != 0) {
                        Toast.makeText(EditActivity.this, "failed to add", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedUri = tempGifPath;
                    // Runs only after selectedUri points at the 512x512 file, whose last path
                    // segment becomes the sticker's file name.
                    createStickerPackAndAddtoWhatsapp();
                }
            });
        }
    }

    /**
     * Same conversion, then a static sticker upload through uploadASticker. Unlike the
     * one-argument overload, its dialog is not made back-proof.
     */
    private void convertResolutionAndMakeWebp(String name, boolean uploadMedia) {
        if (selectedUri != null) {
            File tempGif = new File(getCacheDir(), "tempGifResolution.webp");

            String tempGifPath = tempGif.getAbsolutePath();

            String[] convertCommand = new String[]{"-y", "-i", selectedUri, "-r", "12", "-s", "512x512", tempGifPath};

            FFmpeg.executeAsync(convertCommand, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    if (returnCode != 0) {
                        Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                        return;
                    }
                    selectedUri = tempGifPath;

                    TextView progressMessage = progressView.findViewById(R.id.dialog_progress_text);
                    progressMessage.setText(R.string.uploading);
                    progressDialog.show();
                    uploadASticker(Uri.parse(selectedUri), name);

                    Log.i(TAG, "apply: convertResolution" + returnCode);
                }
            });
        }

    }

    /**
     * Looks up the DATA column for a content URI. loadInBackground runs the query on the calling
     * thread and returns a cursor. The first row's value is read and the cursor is closed before
     * returning.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Video.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Uploads the file to Storage, asks for its download URL, then writes a VideoItem with that
     * URL to the database. Each of the three stages dismisses the progress dialog and shows a
     * toast on failure; success shows "Video uploaded".
     */
    private void uploadVideo(Uri inputVideoUri, String Desc) {

        Log.i(TAG, "uploadVideo: ");
        VideoItem newVideoItem = new VideoItem();
        newVideoItem.setVideoDesc("click the whatsapp button to share");
        newVideoItem.setVideoTitle(Desc);
        // The storage folder and the database index both use videoListSize, so a list of 4 items
        // puts the file under videos/4 and the entry at videoItemList/4, right after the last one.
        String databasepath = "gs://YOUR_FIREBASE_BUCKET/videos/" + videoListSize;
        StorageReference ref = firebaseStorage.getReferenceFromUrl(databasepath);
        TextView textView = progressView.findViewById(R.id.dialog_progress_text);
        textView.setText(R.string.uploading);
        progressDialog.show();
        // The URI is turned back into a file via its path, so it must describe a local file; the
        // remote object is named after its last path segment.
        ref.child(inputVideoUri.getLastPathSegment()).putFile(Uri.fromFile(new File(inputVideoUri.getPath()))).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                //Get a URL to the uploaded content
                taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri downloadUrl) {
                        //store the video item with its download url in the database
                        newVideoItem.setVideoURL(downloadUrl.toString());
                        // setValue at a numbered child writes one list slot in place; an existing
                        // entry at that index is replaced.
                        FirebaseDatabase.getInstance().getReference().child("video_packs/videoItemList/" + videoListSize).setValue(newVideoItem).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                progressDialog.dismiss();

                                Toast.makeText(getBaseContext(), "Video uploaded", Toast.LENGTH_SHORT).show();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                                Log.i("Firebase_database_log", "onFailure: video data upload " + e.getMessage());
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                        Log.i("Firebase_database_log", "onFailure: video data upload " + e.getMessage());
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                Log.i("Firebase_storage_log", "onFailure: video upload " + e.getMessage());
            }
        });

    }


    /**
     * Uploads the converted file to Storage under a new pack identifier, then appends an animated
     * one-sticker pack to the remote list and writes it to the database. On success it closes the
     * activity. The parameter shadows the selectedUri field inside this method.
     */
    private void uploadAgif(Uri selectedUri, String packName) {

        Log.i(TAG, "uploadVideo: ");

        StickerPack newStickerPack = new StickerPack();
        // Identifier is remote count plus one, e.g. 5 packs give "6", while the database slot used
        // below is the new last index, 5.
        newStickerPack.setIdentifier(String.valueOf(stickerPacksHome.getSticker_packs().size() + 1));
        newStickerPack.setName(packName);
        newStickerPack.setPublisher("gifmaker");
        newStickerPack.setTray_image_file("tray_Cuppy.png");
        newStickerPack.setImageDataVersion("1");
        newStickerPack.setAvoid_cache(false);
        newStickerPack.setPublisher_email("");
        newStickerPack.setPublisher_website("");
        newStickerPack.setPrivacy_policy_website("");
        newStickerPack.setLicense_agreement_website("");
        newStickerPack.setVideo_pack(false);
        newStickerPack.setAnimated_sticker_pack(true);

        String databasepath = "gs://YOUR_FIREBASE_BUCKET/";
        StorageReference ref = firebaseStorage.getReferenceFromUrl(databasepath);
        ref.child(newStickerPack.getIdentifier() + "/" + selectedUri.getLastPathSegment()).putFile(Uri.fromFile(new File(selectedUri.getPath()))).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                //add the uploaded sticker to the new pack and store it at its index under the root's sticker_packs

                List<Sticker> gotStickers = new ArrayList<>();
                Sticker newSticker = new Sticker();
                newSticker.setImage_file(selectedUri.getLastPathSegment());
                List<String> defaultEmo = new ArrayList<>();
                defaultEmo.add(getEmojiByUnicode(0x1F60A));
                newSticker.setEmojis(defaultEmo);

                gotStickers.add(newSticker);
                newStickerPack.setStickers(gotStickers);

                // The pack is appended to the cached snapshot before the database write, so the
                // cached list grows even if the write fails.
                stickerPacksHome.getSticker_packs().add(newStickerPack);

                // After the append, size()-1 is the new pack's position, so the cached list and
                // the database slot line up.
                FirebaseDatabase.getInstance().getReference().child("sticker_packs/" + (stickerPacksHome.getSticker_packs().size() - 1)).setValue(newStickerPack).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //finish the upload activity
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "uploaded", Toast.LENGTH_LONG).show();
                        // Closing the activity ends editing once the pack is stored.
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                        Log.i("Firebase_database_log", "onFailure: video data upload "+e.getMessage());
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                Log.i("Firebase_storage_log", "onFailure: video upload " + e.getMessage());
            }
        });

    }

    /**
     * Same flow as uploadAgif for a static pack: the pack is not marked animated, and the progress
     * dialog is shown here instead of by the conversion callback.
     */
    private void uploadASticker(Uri selectedUri, String packName) {
        Log.i(TAG, "uploadVideo: ");

        StickerPack newStickerPack = new StickerPack();
        newStickerPack.setIdentifier(String.valueOf(stickerPacksHome.getSticker_packs().size() + 1));
        newStickerPack.setName(packName);
        newStickerPack.setPublisher("gifmaker");
        newStickerPack.setTray_image_file("tray_Cuppy.png");
        newStickerPack.setImageDataVersion("1");
        newStickerPack.setAvoid_cache(false);
        newStickerPack.setPublisher_email("");
        newStickerPack.setPublisher_website("");
        newStickerPack.setPrivacy_policy_website("");
        newStickerPack.setLicense_agreement_website("");
        newStickerPack.setVideo_pack(false);
        newStickerPack.setAnimated_sticker_pack(false);

        String databasepath = "gs://YOUR_FIREBASE_BUCKET/";
        StorageReference ref = firebaseStorage.getReferenceFromUrl(databasepath);
        TextView textView = progressView.findViewById(R.id.dialog_progress_text);
        textView.setText(R.string.uploading);
        progressDialog.show();
        ref.child(newStickerPack.getIdentifier()+"/"+selectedUri.getLastPathSegment()).putFile(Uri.fromFile(new File(selectedUri.getPath()))).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                //add the uploaded sticker to the new pack and store it at its index under the root's sticker_packs

                List<Sticker> gotStickers = new ArrayList<>();
                Sticker newSticker = new Sticker();
                newSticker.setImage_file(selectedUri.getLastPathSegment());
                List<String> defaultEmo = new ArrayList<>();
                defaultEmo.add(getEmojiByUnicode(0x1F60A));
                newSticker.setEmojis(defaultEmo);

                gotStickers.add(newSticker);
                newStickerPack.setStickers(gotStickers);

                stickerPacksHome.getSticker_packs().add(newStickerPack);

                FirebaseDatabase.getInstance().getReference().child("sticker_packs/" + (stickerPacksHome.getSticker_packs().size() - 1)).setValue(newStickerPack).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //finish the upload activity
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "uploaded", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                        Log.i("Firebase_database_log", "onFailure: video data upload "+e.getMessage());
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "upload Failed", Toast.LENGTH_LONG).show();
                Log.i("Firebase_storage_log", "onFailure: video upload " + e.getMessage());
            }
        });

    }

    /**
     * Character.toChars returns two chars (a surrogate pair) for code points above 0xFFFF, so the
     * result can be a two-char String.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Checks that at least one WhatsApp variant is installed, then uses the per-variant whitelist
     * state to choose between targeting one package and a chooser. Any exception from these checks
     * is logged and shown as the update-WhatsApp toast.
     */
    protected void addStickerPackToWhatsApp(final String identifier, final String stickerPackName) {
        try {
            if (!WhitelistCheck.isWhatsAppConsumerAppInstalled(getPackageManager()) && !WhitelistCheck.isWhatsAppSmbAppInstalled(getPackageManager())) {
                Toast.makeText(EditActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            final boolean isWhitelistedFromConsumer = WhitelistCheck.isStickerPackWhitelistedInWhatsAppConsumer(this, identifier);
            final boolean isWhitelistedFromSmb = WhitelistCheck.isStickerPackWhitelistedInWhatsAppSmb(this, identifier);
            // If exactly one variant already has the pack, the request targets the other one. If
            // both have it, there is nothing to add and a toast is shown. If neither has it, a
            // chooser lets the user pick.
            if (isWhitelistedFromConsumer || isWhitelistedFromSmb) {
                if (!isWhitelistedFromConsumer) {
                    launchIntentToAddPackToSpecificPackage(identifier, stickerPackName, "com.whatsapp");
                } else if (!isWhitelistedFromSmb) {
                    launchIntentToAddPackToSpecificPackage(identifier, stickerPackName, "com.whatsapp.w4b");
                } else {
                    Toast.makeText(EditActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                }
            } else {
                launchIntentToAddPackToChooser(identifier, stickerPackName);
            }
        } catch (Exception e) {
            Log.e(TAG, "error adding sticker pack to WhatsApp", e);
            Toast.makeText(EditActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pins the add intent to one WhatsApp package. The result comes back to onActivityResult under
     * ADD_PACK.
     */
    private void launchIntentToAddPackToSpecificPackage(String identifier, String stickerPackName, String whatsappPackageName) {
        Intent intent = createIntentToAddStickerPack(identifier, stickerPackName);
        intent.setPackage(whatsappPackageName);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(EditActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps the add intent in a chooser; its result also arrives under ADD_PACK.
     */
    private void launchIntentToAddPackToChooser(String identifier, String stickerPackName) {
        Intent intent = createIntentToAddStickerPack(identifier, stickerPackName);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(EditActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the ENABLE_STICKER_PACK request. WhatsApp reads the pack with the given identifier
     * from the content provider named by the authority extra.
     */
    private Intent createIntentToAddStickerPack(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier);
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, "com.renlefen.gifraja.stickercontentprovider");
        intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPackName);
        return intent;
    }

    /**
     * For ADD_PACK, a cancel that returns data carries an optional validation error, which is
     * logged. A cancel with no data shows the not-added dialog. The app rater is called after
     * every result, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            // Only cancellations are handled; RESULT_OK needs no follow-up here.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    final String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e(TAG, "Validation failed:" + validationError);
                    }
                } else {
                    final DialogFragment fragment = new StickerPackNotAddedMessageFragment();
                    fragment.show(getSupportFragmentManager(), "sticker_pack_not_added");
                }
            }
        }
        AppRater.app_launched(this);
    }
    private void downloadAndSaveImage(){
    }
    private void downloadAndSaveGif(){
    }
    private void downloadAndSaveVideo(){
    }

}
