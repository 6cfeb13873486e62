/*
 * Static bitmap helpers for image messages: loading drawable resources as bitmaps, applying EXIF
 * rotation, computing display sizes and writing compressed copies. `compressToTempFile` caps an
 * image at about 1080×1080 pixels and writes it as JPEG at quality 70 to a temp file.
 * `makeThumbnail` instead decodes a down-sampled bitmap fitted to the thumbnail limits and writes
 * it at quality 60. Both paths rotate the pixels to match the EXIF orientation. They also recycle
 * every bitmap they create, so callers get back only a file or path, or null when they fail.
 */
package com.qiyukf.nimlib.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.qiyukf.nim.uikit.UIKit;
import com.qiyukf.nim.uikit.session.viewholder.ImageMessageHolder;
import com.qiyukf.nimlib.attachment.FileStorage;
import com.qiyukf.nimlib.attachment.FileUtils;
import com.qiyukf.nimlib.util.storage.FilePathBuilder;
import com.qiyukf.nimlib.util.storage.StorageType;
import com.qiyukf.nimlib.util.string.NameGenerator;
import com.qiyukf.unicorn.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    /**
     * Returns clockwise degrees for the EXIF orientation tag. The tag defaults to 1 when missing,
     * and only values 6, 3 and 8 map to 90, 180 and 270. Any other value, or a read error, gives
     * 0.
     */
    private static int getExifRotation(String filePath) {
        int rotation = 0;
        try {
            android.media.ExifInterface exifInterface = new android.media.ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 6:
                    rotation = 90;
                    break;
                case 3:
                    rotation = 180;
                    break;
                case 8:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static Bitmap getPlaceholderBitmap() {
        Bitmap bitmap = null;
        try {
            // Returns null rather than throwing when the resource cannot be loaded.
            bitmap = loadBitmapResource(UIKit.getContext().getResources(), R.drawable.ysf_image_placeholder_fail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(int resId) {
        Bitmap bitmap = null;
        try {
            Resources resources = UIKit.getContext().getResources();
            // Any exception from loading is caught and the method returns null.
            bitmap = loadBitmapResource(resources, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns an immutable `RGB_565` copy of the drawable's bitmap. A drawable that is not a
     * `BitmapDrawable` leaves `bitmap` null, and the copy call then throws, which both public
     * callers catch.
     */
    private static Bitmap loadBitmapResource(Resources resources, int resId) {
        Drawable drawable = resources.getDrawable(resId);
        Bitmap bitmap = null;
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap.copy(Bitmap.Config.RGB_565, false);
    }

    public static Bitmap rotateBitmapByExif(String filePath, Bitmap bitmap) {
        // Returns null, not the input, when the path is empty or the bitmap is null.
        if (TextUtils.isEmpty(filePath) || bitmap == null) {
            return null;
        }
        try {
            int angle = getExifRotation(filePath);
            if (angle != 0) {
                Matrix m = new Matrix();
                m.postRotate(angle);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                if (rotated != null) {
                    // The input bitmap is recycled once a rotated copy exists, so callers must use
                    // only the returned bitmap.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = rotated;
                }
            }
        } catch (OutOfMemoryError e) {
            // On out-of-memory the original bitmap is returned unrotated.
            e.printStackTrace();

        }
        return bitmap;
    }

    // Fits the longer edge into targetWidth and brings the shorter edge up to at least targetHeight.
    public static ImageSize calculateFitSize(float originWidth, float originHeight, float targetWidth, float targetHeight) {
        // Unknown or invalid source dimensions yield a square whose sides both equal
        // `targetHeight`.
        if (originWidth <= 0 || originHeight <= 0) {
            return new ImageSize((int) targetHeight, (int) targetHeight);
        }

        // In the steps below, `height` is the shorter edge and `width` the longer one, whatever
        // the orientation.
        float width, height;
        boolean isLandscape;
        if (originHeight < originWidth) {
            height = originHeight;
            width = originWidth;
            isLandscape = true;
        } else {
            height = originWidth;
            width = originHeight;
            isLandscape = false;
        }
        // Upscale case. Source 50×40 with targets 200 and 100 gives a ratio of 2.5 and edges
        // 100×125. When scaling would push the long edge past `targetWidth` (1000×10 gives 10000),
        // the edges are clamped to exactly 100×200, which drops the aspect ratio.
        if (height < targetHeight) {
            float ratio = targetHeight / height;
            float newWidth = width * ratio;
            if (newWidth > targetWidth) {
                height = targetHeight;
                width = targetWidth;
            } else {
                height = targetHeight;
                width *= ratio;
            }
        } else if (width > targetWidth) {
            float ratio = targetWidth / width;
            float newHeight = height * ratio;
            if (newHeight < targetHeight) {
                height = targetHeight;
                width = targetWidth;
            } else {
                height *= ratio;
                width = targetWidth;
            }
        }
        // Maps the short and long edges back onto the source orientation. For the 400×300 case the
        // result is width 200 and height 150.
        if (isLandscape) {
            float swap;
            swap = height;
            height = width;
            width = swap;
        }
        return new ImageSize((int) height, (int) width);
    }

    public static File compressToTempFile(File sourceFile, String imageType) {
        String sourceImagePath = sourceFile.getPath();
        String type = imageType.toLowerCase();
        // The type is matched by substring, so values like "image/jpeg" pass. Any other type
        // returns null before any file is created.
        boolean supportCompress = type.contains("jpg") || type.contains("jpeg") || type.toLowerCase().contains("png") || type.toLowerCase().contains("bmp") || type.toLowerCase().contains("gif");
        if (!supportCompress) {
            return null;
        }
        String sourceExt = FileUtils.getExtension(sourceImagePath);
        // The temp file keeps the source extension, but its content is always JPEG-encoded.
        String outputTempPath = FilePathBuilder.buildPath("temp_image_" + NameGenerator.generateName() + "." + sourceExt, StorageType.TYPE_TEMP);
        File outputTempFile = FileStorage.getFile(outputTempPath);
        if (outputTempFile != null) {
            boolean ok = compressToFile(sourceFile, outputTempFile, Bitmap.CompressFormat.JPEG).booleanValue();
            if (ok) {
                return outputTempFile;
            }
        }
        return null;
    }

    private static Boolean compressWithSampling(File sourceFile, File outputTempFile, int width, int height, Bitmap.CompressFormat format) {
        Bitmap sourceBitmap = null;
        Bitmap compressedBitmap = null;
        BufferedOutputStream bos = null;
        try {
            // The first two entries of `bounds` are passed as the source width and height.
            int[] bounds = BitmapDecoder.getImageBounds(sourceFile.getPath());
            ImageSize fitSize = calculateFitSize(bounds[0], bounds[1], width, height);
            sourceBitmap = BitmapDecoder.decodeSampled(sourceFile.getPath(), fitSize.width, fitSize.height);
            if (sourceBitmap == null) {
                return false;
            }
            int angle = getExifRotation(sourceFile.getAbsolutePath());
            Matrix m = new Matrix();
            m.postRotate(angle);
            float scale = 1;
            if (sourceBitmap.getWidth() < height || sourceBitmap.getHeight() > width || sourceBitmap.getWidth() < height || sourceBitmap.getHeight() > width) {
                // When the decoded size differs from the fit size, the larger per-axis ratio
                // becomes the scale, and `fitSize` is reused as the source region in decoded
                // pixels. Decoded 400×300 with fit 200×100 gives a scale of 0.5 and a region of
                // 400×200, so the output is 200×100 taken from the top rows.
                if (sourceBitmap.getWidth() != fitSize.width || sourceBitmap.getHeight() != fitSize.height) {
                    float widthScale = (float) fitSize.width / sourceBitmap.getWidth();
                    float heightScale = (float) fitSize.height / sourceBitmap.getHeight();

                    if (widthScale >= heightScale) {
                        scale = widthScale;
                        fitSize.width = sourceBitmap.getWidth();
                        fitSize.height = (int) (fitSize.height / scale);
                    } else {
                        scale = heightScale;
                        fitSize.width = (int) (fitSize.width / scale);
                        fitSize.height = sourceBitmap.getHeight();
                    }
                }
            }
            m.postScale(scale, scale);
            // Bitmaps are copied only when a rotation or scale applies; otherwise the decoded
            // bitmap is written as is.
            if (angle != 0 || scale != 1) {
                compressedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, fitSize.width, fitSize.height, m, true);
            } else {
                compressedBitmap = sourceBitmap;
            }
            bos = new BufferedOutputStream(new FileOutputStream(outputTempFile));
            int quality = 60;
            compressedBitmap.compress(format, quality, bos);
            bos.flush();
            return true;

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // When no copy was made, `compressedBitmap` is the same object as `sourceBitmap`, so
            // the second `isRecycled` check skips it after the first recycle.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            if (compressedBitmap != null && !compressedBitmap.isRecycled()) {
                compressedBitmap.recycle();
            }
        }

        // Reached only after an out-of-memory error or an `IOException` was caught.
        return false;
    }



    private static Boolean compressToFile(File sourceFile, File outputFile, Bitmap.CompressFormat format) {
        try {
        Bitmap sourceBitmap = BitmapDecoder.decodeFile(sourceFile.getPath());
        if (sourceBitmap != null) {
            int angle = getExifRotation(sourceFile.getAbsolutePath());
            // scale down to about 1080 x 1080 pixels
            float scale = (float) Math.sqrt(1.1664E06F / ((float) sourceBitmap.getWidth() * sourceBitmap.getHeight()));
        Bitmap compressedBitmap;
            if (angle == 0 && scale >= 1) {
        compressedBitmap = sourceBitmap;
    } else {
        try {
                Matrix matrix = new Matrix();
                if (angle != 0) {
                    matrix.postRotate(angle);
                }
                if (scale < 1) {
                    matrix.postScale(scale, scale);
            }
                compressedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
                // no memory to transform: write the source bitmap unchanged
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
                try {
                    int quality = 70;
                    sourceBitmap.compress(format, quality, out);
                    out.flush();
                } finally {
                    out.close();
                }
                if (!sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                // The fallback still reports success, so the caller cannot tell that the output
                // was not rotated or scaled.
                return true;
            }
    }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile));
            try {
                int quality = 70;
                compressedBitmap.compress(format, quality, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            // `compressedBitmap` may be `sourceBitmap` itself, and the `isRecycled` checks keep
            // the second recycle from running twice.
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            if (!compressedBitmap.isRecycled()) {
                compressedBitmap.recycle();
            }
            return true;
        }
    } catch (Exception e) {
        e.printStackTrace();
    } catch (OutOfMemoryError error) {
        error.printStackTrace();
    }

        // Reached when decoding returns null or when any exception or out-of-memory error is
        // caught.
        return false;
    }

    public static String makeThumbnail(File sourceFile) {
        String sourceName = sourceFile.getName();
        // The thumbnail reuses the source file name inside thumbnail storage, so an older
        // thumbnail for the same name is overwritten.
        String outputPath = FilePathBuilder.buildPath(sourceName, StorageType.TYPE_THUMB_IMAGE);
        File outputFile = FileStorage.getFile(outputPath);
        if (outputFile != null) {
            boolean ok = compressWithSampling(sourceFile, outputFile, ImageMessageHolder.getThumbMaxWidth(), ImageMessageHolder.getThumbMaxHeight(), Bitmap.CompressFormat.JPEG).booleanValue();
            if (!ok) {
                // A failed compression deletes any partial output so that no broken thumbnail
                // stays at that path.
                FileStorage.deleteFile(outputPath);
            } else {
                return outputPath;
            }
        }
        return null;
    }
}
