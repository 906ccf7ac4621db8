package com.renlefen.gifraja.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.renlefen.gifraja.db.ConvertersCustom;

import java.util.List;

/**
 * The database root as one object: its sticker_packs key holds the pack list. Room keeps it as
 * one row whose pack list is stored as JSON.
 */
@Entity(tableName = "sticker_packs")
@TypeConverters(ConvertersCustom.class)
public class sticker_packs {
    @PrimaryKey
    private int id;
    private List<StickerPack> sticker_packs;

    public sticker_packs() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<StickerPack> getSticker_packs() {
        return sticker_packs;
    }

    public void setSticker_packs(List<StickerPack> sticker_packs) {
        this.sticker_packs = sticker_packs;
    }
}
