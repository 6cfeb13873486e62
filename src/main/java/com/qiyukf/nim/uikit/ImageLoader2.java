/*
 * Wraps Glide with the chat's context. One overload loads straight into an ImageView at a forced
 * size; the others decode a bitmap and hand it to a Listener, and the two-argument one asks for
 * the picture's original size.
 */
package com.qiyukf.nim.uikit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Loads the chat's pictures by url (Glide). */
public final class ImageLoader2 {

    public interface Listener {
        void onLoadComplete(Bitmap bitmap);
    }

    /**
     * True only for a non-empty string with a scheme: a content: Uri passes, but a bare path such
     * as /sdcard/a.png does not.
     */
    public static boolean isValidUri(String uri) {
        return !TextUtils.isEmpty(uri) && Uri.parse(uri).getScheme() != null;
    }

    public static void load(String url, ImageView imageView, int width, int height) {
        Glide.with(UIKit.getContext()).load(url).override(width, height).into(imageView);
    }

    public static void load(String url, Listener listener) {
        load(url, SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL, listener);
    }

    public static void load(String url, int width, int height, final Listener listener) {
        Glide.with(UIKit.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // Called on success only; a failed load does not reach the listener, so callers
                // must not wait on it.
                listener.onLoadComplete(bitmap);
            }
        });
    }
}
