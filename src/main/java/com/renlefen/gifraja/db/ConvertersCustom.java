/*
 * Lets Room store a list of StickerPack as a single JSON text column, serialized and parsed with
 * Gson.
 */
package com.renlefen.gifraja.db;

import android.util.Log;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlefen.gifraja.model.StickerPack;

import java.lang.reflect.Type;
import java.util.List;

public class ConvertersCustom {
    @TypeConverter
    public static List<StickerPack> tosticker_packs(String value) {
        // A TypeToken subclass keeps the generic element type, which List.class alone would lose,
        // so Gson builds StickerPack objects rather than maps.
        Type listType = new TypeToken<List<StickerPack>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String formsticker_packs(List<StickerPack> list) {
        String json = new Gson().toJson(list);
        // Logs the whole JSON on every write, so its size grows with the list.
        Log.d("daya", "formList: " + json);
        return json;
    }
}
