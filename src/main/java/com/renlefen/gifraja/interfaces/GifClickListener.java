/*
 * Receives the ready EditActivity intent when a home grid cell is tapped.
 */
package com.renlefen.gifraja.interfaces;

import android.content.Intent;

public interface GifClickListener {
    void onGifClicked(Intent intent);
}
