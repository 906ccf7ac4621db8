/*
 * Holds one sticker's file name and emoji list; the provider joins the emojis with commas and the
 * validator requires one to three of them.
 */
package com.renlefen.gifraja.model;

import java.util.List;

public class Sticker {
    private String image_file;
    private List<String> emojis;

    public Sticker() {
    }

    public String getImage_file() {
        return image_file;
    }

    public void setImage_file(String image_file) {
        this.image_file = image_file;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
    }
}
