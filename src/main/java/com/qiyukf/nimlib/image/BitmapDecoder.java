/*
 * Wraps BitmapFactory to read only an image's dimensions, decode it downsampled by a power of two
 * toward a target size, or decode it in full.
 */
package com.qiyukf.nimlib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads picture files: their size only, a sampled copy near a target size, or the whole. */
public final class BitmapDecoder {

    public static int[] getImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static Bitmap decodeSampled(String path, int width, int height) {
        int[] bounds = getImageBounds(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while both halved dimensions still reach the target, so neither
        // side drops below it. Example: 4000x3000 with a 1000x700 target: 2 is allowed
        // (2000x1500), 4 is allowed (1000x750), 8 would give 500x375, so the decode uses 4.
        while (bounds[0] / (options.inSampleSize * 2) >= width && bounds[1] / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
