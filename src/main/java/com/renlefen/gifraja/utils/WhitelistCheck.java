/*
 * Checks whether the consumer or business app is installed and enabled. If it is, queries that
 * app's whitelist provider with this app's authority and a pack identifier. A missing app, null
 * cursor or empty answer gives false.
 */
package com.renlefen.gifraja.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.renlefen.gifraja.data.StickerContentProvider;

/**
 * Asks WhatsApp (consumer or business) whether one of our packs is already added to it.
 */
public class WhitelistCheck {
    private static final String CONSUMER_PACKAGE = "com.whatsapp";
    private static final String SMB_PACKAGE = "com.whatsapp.w4b";

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * maps to false.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            // A disabled app cannot take the pack either.
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWhatsAppConsumerAppInstalled(PackageManager pm) {
        return isPackageInstalled(CONSUMER_PACKAGE, pm);
    }

    public static boolean isWhatsAppSmbAppInstalled(PackageManager pm) {
        return isPackageInstalled(SMB_PACKAGE, pm);
    }

    public static boolean isStickerPackWhitelistedInWhatsAppConsumer(Context context, String identifier) {
        return isWhitelisted(context, identifier, CONSUMER_PACKAGE);
    }

    public static boolean isStickerPackWhitelistedInWhatsAppSmb(Context context, String identifier) {
        return isWhitelisted(context, identifier, SMB_PACKAGE);
    }

    private static boolean isWhitelisted(Context context, String identifier, String whatsappPackage) {
        // Skips the query, and returns false, when the app is absent or disabled.
        if (!isPackageInstalled(whatsappPackage, context.getPackageManager())) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content")
                .authority(whatsappPackage + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        // try-with-resources closes the cursor, and a null cursor is allowed because close is
        // skipped for null resources.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // The answer is one row whose "result" column is 1 when the pack is added.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
