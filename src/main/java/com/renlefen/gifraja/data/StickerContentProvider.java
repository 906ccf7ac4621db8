/*
 * Answers queries and file requests from the pack list that Room keeps as one JSON row. UriMatcher
 * maps each URI to a code. query builds MatrixCursors of pack metadata or of one pack's stickers,
 * openAssetFile opens a sticker or tray file read-only, and getType names the type for each code.
 * Every lookup re-reads and parses the row through getPacks, so changes saved to the database show
 * on the next request with no cache in between. Writes are refused.
 */
package com.renlefen.gifraja.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.renlefen.gifraja.db.ConvertersCustom;
import com.renlefen.gifraja.db.StickerDB;
import com.renlefen.gifraja.model.Sticker;
import com.renlefen.gifraja.model.StickerPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs saved in the local Room store to WhatsApp: pack metadata, sticker lists and
 * the sticker and tray files.
 */
public class StickerContentProvider extends ContentProvider {
    private static final String TAG = "StickerContentProvider";
    /**
     * Must match the authority the provider is declared with; WhitelistCheck passes it to WhatsApp
     * to name this provider.
     */
    public static final String AUTHORITY = "com.renlefen.gifraja.stickercontentprovider";

    private static final int METADATA = 1;
    private static final int METADATA_SINGLE = 2;
    private static final int STICKERS = 3;
    private static final int STICKER_ASSET = 4;

    /**
     * Column order must match the value order in addPackRow, since MatrixCursor fills a row by
     * position.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_ASSET);
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the database is first reached when a query or file request
        // arrives.
        return true;
    }

    // Reads the pack list synchronously from the single Room row; no row gives an empty list.
    private List<StickerPack> getPacks() {
        List<StickerPack> packs = null;
        // try-with-resources closes the cursor even if parsing throws.
        try (Cursor cursor = StickerDB.getInstance(getContext()).query("SELECT sticker_packs FROM sticker_packs", null)) {
            if (cursor.moveToFirst()) {
                packs = ConvertersCustom.tosticker_packs(cursor.getString(0));
            }
        }
        return packs == null ? new ArrayList<StickerPack>() : packs;
    }

    /**
     * Linear scan with exact, case-sensitive equals; packs without an identifier are skipped, and
     * among duplicates the first wins.
     */
    private StickerPack findPack(String identifier) {
        for (StickerPack pack : getPacks()) {
            if (pack.getIdentifier() != null && pack.getIdentifier().equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        // METADATA_SINGLE and STICKERS return an empty cursor, not an error, for an unknown
        // identifier; only an unmatched URI throws.
        if (match == METADATA) {
            MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
            for (StickerPack pack : getPacks()) {
                addPackRow(cursor, pack);
            }
            return cursor;
        } else if (match == METADATA_SINGLE) {
            MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
            StickerPack pack = findPack(uri.getLastPathSegment());
            if (pack != null) {
                addPackRow(cursor, pack);
            }
            return cursor;
        } else if (match == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
            StickerPack pack = findPack(uri.getLastPathSegment());
            if (pack != null && pack.getStickers() != null) {
                for (Sticker sticker : pack.getStickers()) {
                    List<String> emojis = sticker.getEmojis();
                    // Emojis are joined with commas, so a list of "a" and "b" becomes "a,b"; a
                    // null list becomes an empty string.
                    cursor.addRow(new Object[]{sticker.getImage_file(),
                            emojis == null ? "" : TextUtils.join(",", emojis)});
                }
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    private static void addPackRow(MatrixCursor cursor, StickerPack pack) {
        // Both store link columns are always empty, and the two flags go out as 1 or 0.
        cursor.addRow(new Object[]{pack.getIdentifier(), pack.getName(), pack.getPublisher(),
                pack.getTray_image_file(), "", "", pack.getPublisher_email(), pack.getPublisher_website(),
                pack.getPrivacy_policy_website(), pack.getLicense_agreement_website(), pack.getImageDataVersion(),
                pack.isAvoid_cache() ? 1 : 0, pack.isAnimated_sticker_pack() ? 1 : 0});
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKER_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        // The last two segments give the pack and file: stickers_asset/pack1/tray.png yields
        // identifier pack1 and file tray.png.
        List<String> segments = uri.getPathSegments();
        String identifier = segments.get(segments.size() - 2);
        String fileName = segments.get(segments.size() - 1);
        StickerPack pack = findPack(identifier);
        if (pack == null) {
            throw new FileNotFoundException("No pack " + identifier);
        }
        Context context = getContext();
        // The tray icon is kept in the cache dir; stickers in the pack's private dir.
        File file = fileName.equals(pack.getTray_image_file())
                ? new File(context.getCacheDir(), fileName)
                : new File(context.getDir(identifier, Context.MODE_PRIVATE), fileName);
        if (!file.exists()) {
            Log.e(TAG, "openAssetFile: missing " + file);
            throw new FileNotFoundException("Missing file " + file);
        }
        // Start 0 with UNKNOWN_LENGTH lets the reader take the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKER_ASSET:
                // Any file name not ending in .png is reported as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
