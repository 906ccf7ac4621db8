/*
 * Provides the pack and save helpers shared with the provider and validator tests, and checks that
 * inserting and then updating the single local row through DbViewModel reads back every pack with
 * its stickers, emojis and tray image. save keeps the LiveData observed while it writes, then
 * polls until the stored value matches what was passed in.
 */
package com.renlefen.gifraja.viewmodel;

import static com.renlefen.gifraja.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Observer;

import com.renlefen.gifraja.model.Sticker;
import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.model.sticker_packs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbViewModelTest {

    /** A pack with one sticker, as EditActivity saves them locally. */
    public static StickerPack pack(String identifier, String file, String... emojis) {
        Sticker sticker = new Sticker();
        sticker.setImage_file(file);
        sticker.setEmojis(Arrays.asList(emojis));
        StickerPack pack = new StickerPack();
        pack.setIdentifier(identifier);
        pack.setName("pack " + identifier);
        pack.setPublisher("gifmaker");
        pack.setTray_image_file("tray_Cuppy.png");
        pack.setImageDataVersion("1");
        pack.setAnimated_sticker_pack(true);
        // One Sticker instance fills all three slots, so a change to one sticker's fields shows in
        // all three; the ArrayList lets callers replace or shorten the list.
        pack.setStickers(new ArrayList<>(Arrays.asList(sticker, sticker, sticker)));
        return pack;
    }

    /** Saves the packs as the one local row and waits until the store reads them back. */
    public static List<StickerPack> save(DbViewModel model, boolean insert, StickerPack... packs) {
        sticker_packs row = new sticker_packs();
        // Id 1 is the single local row: insert creates it and update replaces its pack list.
        row.setId(1);
        row.setSticker_packs(new ArrayList<>(Arrays.asList(packs)));
        // An empty forever-observer keeps getStickerPacks active while waiting; it is removed once
        // the wait is over.
        Observer<sticker_packs> observer = value -> { };
        model.getStickerPacks().observeForever(observer);
        if (insert) {
            model.insert(row);
        } else {
            model.update(row);
        }
        // Waits until the size and the last identifier both match, so a stale value is not taken:
        // after saving only "a", saving "a" and "b" waits until two packs are present and the
        // second one is "b".
        waitFor(() -> model.getStickerPacks().getValue() != null
                && model.getStickerPacks().getValue().getSticker_packs().size() == packs.length
                && packs[packs.length - 1].getIdentifier().equals(
                        model.getStickerPacks().getValue().getSticker_packs().get(packs.length - 1).getIdentifier()));
        model.getStickerPacks().removeObserver(observer);
        return model.getStickerPacks().getValue().getSticker_packs();
    }

    @Test
    public void insertedAndUpdatedPacksAreReadBackWithTheirStickers() {
        DbViewModel model = new DbViewModel(RuntimeEnvironment.getApplication());
        save(model, true, pack("a", "a.webp", "😊"));

        // The update replaces the one-pack list with two packs under the same row.
        List<StickerPack> stored = save(model, false, pack("a", "a.webp", "😊"), pack("b", "b.webp", "🎉", "😺"));

        assertEquals(1, model.getStickerPacks().getValue().getId());
        // All of pack b's stickers are the shared instance, so the third one is b.webp, and its
        // emojis come back in their saved order.
        assertEquals("b.webp", stored.get(1).getStickers().get(2).getImage_file());
        assertEquals(Arrays.asList("🎉", "😺"), stored.get(1).getStickers().get(0).getEmojis());
        assertEquals("tray_Cuppy.png", stored.get(1).getTray_image_file());
    }
}
