/*
 * Sizes an ImageView to a loaded bitmap before showing it: the width is capped at maxWidth and the
 * height follows the bitmap's aspect ratio.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qiyukf.nim.uikit.ImageLoader2;

/** Shows a loaded picture scaled to at most maxWidth, keeping its shape. */
final class ImageLoadListener implements ImageLoader2.Listener {
    final MixMessageHolder holder;
    final int maxWidth;
    final ImageView imageView;

    ImageLoadListener(MixMessageHolder holder, int maxWidth, ImageView imageView) {
        this.holder = holder;
        this.maxWidth = maxWidth;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadComplete(Bitmap bitmap) {
        int width = Math.min(maxWidth, bitmap.getWidth());
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        // With maxWidth 300, a 600x400 bitmap gives 300x200, while a 200x100 one stays 200x100.
        // Integer division rounds down, and Math.max avoids dividing by a zero width.
        params.height = bitmap.getHeight() * width / Math.max(1, bitmap.getWidth());
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
    }
}
