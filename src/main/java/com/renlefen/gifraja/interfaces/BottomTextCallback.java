package com.renlefen.gifraja.interfaces;

/**
 * Implemented by the activity that hosts the text and upload sheets.
 */
public interface BottomTextCallback {
    void setTextChar(String text, boolean applyFFmpeg);

    void setDialogText(String dialogText, boolean uploadMedia);
}
