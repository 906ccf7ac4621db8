/*
 * Keeps one lazily created repository holding the context from the first getInstance call;
 * contexts passed on later calls are ignored.
 */
package com.renlefen.gifraja.data;

import android.content.Context;

public class StickerRepo {
    private Context mContext;
    public static volatile StickerRepo Instance;

    public StickerRepo(Context mContext) {
        this.mContext = mContext;
    }

    public static StickerRepo getInstance(Context context) {
        if (Instance == null) {
            Instance = new StickerRepo(context);
        }

        return Instance;
    }
}
