/*
 * Saves two packs through DbViewModel, writes one sticker file into the app's private folder for
 * pack "cats" and the tray icon into the cache folder, then reads everything back through the
 * content resolver. It checks the metadata rows for all packs and for one pack, the sticker rows
 * of one pack, and the raw bytes of both files served as assets.
 */
package com.renlefen.gifraja.data;

import static com.renlefen.gifraja.viewmodel.DbViewModelTest.pack;
import static com.renlefen.gifraja.viewmodel.DbViewModelTest.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renlefen.gifraja.viewmodel.DbViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    /**
     * Base URI of the provider; metadata, stickers and stickers_asset are appended, optionally
     * followed by a pack identifier and a file name.
     */
    private static final String BASE = "content://com.renlefen.gifraja.stickercontentprovider/";

    @Test
    public void servesTheLocallySavedPacksToWhatsApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        save(new DbViewModel(RuntimeEnvironment.getApplication()), true,
                pack("cats", "cat.webp", "😊", "🎉"), pack("dogs", "dog.webp", "🐶"));
        // The sticker bytes go in the private directory named after the pack identifier, and the
        // asset read below must return exactly these three bytes.
        Files.write(new File(context.getDir("cats", Context.MODE_PRIVATE), "cat.webp").toPath(), new byte[]{1, 2, 3});
        // The tray image sits in the cache folder rather than the pack folder, yet it is requested
        // under stickers_asset/cats/ and must still return these two bytes.
        Files.write(new File(context.getCacheDir(), "tray_Cuppy.png").toPath(), new byte[]{4, 5});
        ContentResolver resolver = context.getContentResolver();

        try (Cursor all = resolver.query(Uri.parse(BASE + "metadata"), null, null, null, null)) {
            // Two saved packs give two metadata rows.
            assertEquals(2, all.getCount());
        }
        try (Cursor one = resolver.query(Uri.parse(BASE + "metadata/cats"), null, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("pack cats", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray_Cuppy.png", one.getString(one.getColumnIndexOrThrow("sticker_pack_icon")));
            // pack() marks every pack as animated, so the flag comes back as 1.
            assertEquals(1, one.getInt(one.getColumnIndexOrThrow("animated_sticker_pack")));
            assertFalse(one.moveToNext());
        }
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "stickers/cats"), null, null, null, null)) {
            // pack() puts the same sticker in all three slots, so three rows come back, all for
            // cat.webp.
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("cat.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            // The emoji list comes back joined by a comma with no space: [😊, 🎉] becomes "😊,🎉".
            assertEquals("😊,🎉", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        try (InputStream sticker = resolver.openInputStream(Uri.parse(BASE + "stickers_asset/cats/cat.webp"));
             InputStream tray = resolver.openInputStream(Uri.parse(BASE + "stickers_asset/cats/tray_Cuppy.png"))) {
            assertArrayEquals(new byte[]{1, 2, 3}, sticker.readAllBytes());
            assertArrayEquals(new byte[]{4, 5}, tray.readAllBytes());
        }
    }
}
