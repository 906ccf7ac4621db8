/*
 * Holds one sticker pack's fields, filled field by field through the no-arg constructor and
 * setters. The provider's metadata row, the validator and the home grid all read from it.
 */
package com.renlefen.gifraja.model;

import java.util.List;

public class StickerPack {
    /**
     * Names the pack in provider URIs, in the storage path and in the private directory holding
     * its sticker files; findPack compares it exactly.
     */
    private String identifier;
    private String name;
    private String publisher;
    /**
     * File name only; the provider serves a file of this name from the cache directory rather than
     * the pack directory.
     */
    private String tray_image_file;
    /**
     * Sent as the image_data_version column; its accessors are named getImageDataVersion and
     * setImageDataVersion.
     */
    private String image_data_version;
    /**
     * Sent as 1 or 0 in the whatsapp_will_not_cache_stickers column.
     */
    private boolean avoid_cache;
    private String publisher_email;
    private String publisher_website;
    private String privacy_policy_website;
    private String license_agreement_website;
    /**
     * Outranks animated_sticker_pack when the home grid picks the post type.
     */
    private boolean video_pack;
    /**
     * Chooses the 500 KB sticker size limit instead of 100 KB and is sent as 1 or 0.
     */
    private boolean animated_sticker_pack;
    /**
     * May be null; provider and validator treat null as no stickers.
     */
    private List<Sticker> stickers;

    public StickerPack() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTray_image_file() {
        return tray_image_file;
    }

    public void setTray_image_file(String tray_image_file) {
        this.tray_image_file = tray_image_file;
    }

    public String getImageDataVersion() {
        return image_data_version;
    }

    public void setImageDataVersion(String image_data_version) {
        this.image_data_version = image_data_version;
    }

    public boolean isAvoid_cache() {
        return avoid_cache;
    }

    public void setAvoid_cache(boolean avoid_cache) {
        this.avoid_cache = avoid_cache;
    }

    public String getPublisher_email() {
        return publisher_email;
    }

    public void setPublisher_email(String publisher_email) {
        this.publisher_email = publisher_email;
    }

    public String getPublisher_website() {
        return publisher_website;
    }

    public void setPublisher_website(String publisher_website) {
        this.publisher_website = publisher_website;
    }

    public String getPrivacy_policy_website() {
        return privacy_policy_website;
    }

    public void setPrivacy_policy_website(String privacy_policy_website) {
        this.privacy_policy_website = privacy_policy_website;
    }

    public String getLicense_agreement_website() {
        return license_agreement_website;
    }

    public void setLicense_agreement_website(String license_agreement_website) {
        this.license_agreement_website = license_agreement_website;
    }

    public boolean isVideo_pack() {
        return video_pack;
    }

    public void setVideo_pack(boolean video_pack) {
        this.video_pack = video_pack;
    }

    public boolean isAnimated_sticker_pack() {
        return animated_sticker_pack;
    }

    public void setAnimated_sticker_pack(boolean animated_sticker_pack) {
        this.animated_sticker_pack = animated_sticker_pack;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
