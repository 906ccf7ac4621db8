/*
 * Starts from a pack that verifyStickerPackValidity accepts, then breaks one field at a time and
 * expects IllegalStateException for each. The cases cover identifier characters, name length,
 * publisher, tray image, sticker and emoji counts, file size limits for static and animated packs,
 * a missing file and a malformed privacy policy URL.
 */
package com.renlefen.gifraja.utils;

import static com.renlefen.gifraja.viewmodel.DbViewModelTest.pack;
import static org.junit.Assert.assertThrows;

import com.renlefen.gifraja.model.StickerPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class StickerPackValidatorTest {

    /**
     * Creates a temp file of the given number of zero bytes; the size cases differ only in this
     * file passed as the sticker file.
     */
    private static File fileOf(int bytes) throws IOException {
        File file = File.createTempFile("sticker", ".webp");
        java.nio.file.Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    private static void check(StickerPack pack, File file) {
        StickerPackValidator.verifyStickerPackValidity(RuntimeEnvironment.getApplication(), pack, file);
    }

    private static void assertBroken(Consumer<StickerPack> change, File file) {
        // The identifier "my_pack-1. x" shows that letters, digits, underscore, dash, dot and
        // space are accepted, so each case breaks exactly one thing.
        StickerPack pack = pack("my_pack-1. x", "s.webp", "😊");
        change.accept(pack);
        assertThrows(IllegalStateException.class, () -> check(pack, file));
    }

    @Test
    public void packsFollowWhatsAppsRules() throws IOException {
        File small = fileOf(1000);
        StickerPack valid = pack("my_pack-1. x", "s.webp", "😊", "🎉", "😺");
        valid.setPublisher_website("https://example.com");
        check(valid, small);
        StickerPack animatedLarge = pack("a", "s.webp", "😊");
        // Size limits depend on the animated flag: 200 KB passes for this animated pack, 100 KB
        // fails once the flag is off, and 500 KB fails even when animated.
        check(animatedLarge, fileOf(200 * 1024));

        assertBroken(p -> p.setIdentifier(""), small);
        assertBroken(p -> p.setIdentifier("a/b"), small);
        // 129 NUL characters are replaced by 'n', giving a name one character too long.
        assertBroken(p -> p.setName(new String(new char[129]).replace('\0', 'n')), small);
        assertBroken(p -> p.setPublisher(null), small);
        assertBroken(p -> p.setTray_image_file(""), small);
        // Two stickers instead of the three from pack() is rejected.
        assertBroken(p -> p.setStickers(p.getStickers().subList(0, 2)), small);
        // All three stickers are the same object, so this sets every sticker's emojis; four fail,
        // and so do none, while three pass in the valid pack.
        assertBroken(p -> p.getStickers().get(0).setEmojis(Arrays.asList("1", "2", "3", "4")), small);
        assertBroken(p -> p.getStickers().get(0).setEmojis(Arrays.asList()), small);
        assertBroken(p -> p.setAnimated_sticker_pack(false), fileOf(100 * 1024));
        assertBroken(p -> { }, fileOf(500 * 1024));
        // A file name in the same temp folder that was never created.
        assertBroken(p -> { }, new File(small.getParent(), "missing.webp"));
        assertBroken(p -> p.setPrivacy_policy_website("not a url"), small);
    }
}
