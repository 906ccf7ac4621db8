/*
 * Runs one ordered series of checks over a pack and one sticker file. It throws
 * IllegalStateException with a message on the first rule broken and returns normally only when all
 * pass. Text fields come first, then the identifier's characters, the tray file name, the sticker
 * count and each sticker's emoji count. The file's existence and size come next, and the optional
 * links last.
 */
package com.renlefen.gifraja.utils;

import android.content.Context;
import android.util.Patterns;

import com.renlefen.gifraja.model.Sticker;
import com.renlefen.gifraja.model.StickerPack;

import java.io.File;
import java.util.List;

/**
 * Checks a pack against WhatsApp's sticker rules before it is offered; throws on the first break.
 */
public class StickerPackValidator {
    private static final int MAX_TEXT_LENGTH = 128;
    private static final int MIN_STICKERS = 3;
    private static final int MAX_STICKERS = 30;
    private static final int MAX_EMOJIS = 3;
    /**
     * 100 × 1024 = 102,400 bytes for static packs; the animated limit is 500 × 1024 = 512,000.
     */
    private static final long STATIC_LIMIT = 100 * 1024;
    private static final long ANIMATED_LIMIT = 500 * 1024;

    public static void verifyStickerPackValidity(Context context, StickerPack pack, File stickerFile) throws IllegalStateException {
        checkText("identifier", pack.getIdentifier());
        checkText("name", pack.getName());
        checkText("publisher", pack.getPublisher());
        // checkText has already rejected a null identifier, so matches never sees null here; a
        // slash or colon, for example, fails.
        if (!pack.getIdentifier().matches("[\\w\\-. ]+")) {
            throw new IllegalStateException("identifier may hold only letters, digits, '_', '-', '.' and spaces: " + pack.getIdentifier());
        }
        if (isEmpty(pack.getTray_image_file())) {
            throw new IllegalStateException("tray_image_file is missing for pack " + pack.getIdentifier());
        }
        List<Sticker> stickers = pack.getStickers();
        // Null counts as zero stickers, so a pack with 2 or 31 fails here; passing this check also
        // guarantees the loop below gets a non-null list.
        int count = stickers == null ? 0 : stickers.size();
        if (count < MIN_STICKERS || count > MAX_STICKERS) {
            throw new IllegalStateException("pack needs " + MIN_STICKERS + " to " + MAX_STICKERS + " stickers, has " + count);
        }
        for (Sticker sticker : stickers) {
            if (isEmpty(sticker.getImage_file())) {
                throw new IllegalStateException("a sticker has no image_file");
            }
            int emojis = sticker.getEmojis() == null ? 0 : sticker.getEmojis().size();
            // A null emoji list counts as zero, which fails like an empty one.
            if (emojis < 1 || emojis > MAX_EMOJIS) {
                throw new IllegalStateException("sticker " + sticker.getImage_file() + " needs 1 to " + MAX_EMOJIS + " emojis, has " + emojis);
            }
        }
        if (!stickerFile.exists()) {
            throw new IllegalStateException("sticker file does not exist: " + stickerFile);
        }
        long limit = pack.isAnimated_sticker_pack() ? ANIMATED_LIMIT : STATIC_LIMIT;
        // The limit itself fails: a static file of exactly 102,400 bytes is rejected, one of
        // 102,399 passes.
        if (stickerFile.length() >= limit) {
            throw new IllegalStateException("sticker file " + stickerFile.getName() + " is " + stickerFile.length() + " bytes, limit " + limit);
        }
        checkUrl("publisher_website", pack.getPublisher_website());
        checkUrl("privacy_policy_website", pack.getPrivacy_policy_website());
        checkUrl("license_agreement_website", pack.getLicense_agreement_website());
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static void checkText(String field, String value) {
        if (isEmpty(value)) {
            throw new IllegalStateException(field + " is missing");
        }
        if (value.length() > MAX_TEXT_LENGTH) {
            throw new IllegalStateException(field + " is longer than " + MAX_TEXT_LENGTH + " characters");
        }
    }

    // Links are optional; an empty one passes.
    private static void checkUrl(String field, String value) {
        if (!isEmpty(value) && !Patterns.WEB_URL.matcher(value).matches()) {
            throw new IllegalStateException(field + " is not a valid url: " + value);
        }
    }
}
