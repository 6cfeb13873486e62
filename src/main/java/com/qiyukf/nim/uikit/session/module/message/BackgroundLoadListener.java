/*
 * Puts the bitmap that ImageLoader2 loaded into the module's backgroundImage view, which that
 * field must hold by then.
 */
package com.qiyukf.nim.uikit.session.module.message;

import android.graphics.Bitmap;

import com.qiyukf.nim.uikit.ImageLoader2;

final class BackgroundLoadListener implements ImageLoader2.Listener {
    final MessageListModule owner;

    BackgroundLoadListener(MessageListModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadComplete(Bitmap bitmap) {
        owner.backgroundImage.setImageBitmap(bitmap);
    }
}
