// Stand-in for the mPaaS framework's image loading service (ImageLoaderService): downloads and
// decodes the image on a background thread and reports to the listener.
package com.alipay.mobile.framework.service.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts a new thread for each load, and every listener call runs on that thread. A success gives
 * onPreLoad, then a single onProgressUpdate of 1.0, then onPostLoad. The bitmap is scaled only
 * when both width and height are positive.
 */
public class ImageLoaderService {
    /** width/height: the wanted size, or -1 for the image's own. */
    public void startLoad(String bizId, String owner, final String url, final ImageLoaderListener listener, final int width, final int height) {
        new Thread("ImageLoaderService") {
            public void run() {
                listener.onPreLoad(url);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != 200) {
                        listener.onFailed(url, conn.getResponseCode(), conn.getResponseMessage());
                        return;
                    }
                    Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) {
                        listener.onFailed(url, -1, "not an image");
                        return;
                    }
                    if (width > 0 && height > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                    listener.onProgressUpdate(url, 1.0);
                    listener.onPostLoad(url, bitmap);
                } catch (Exception e) {
                    listener.onFailed(url, -1, String.valueOf(e));
                }
            }
        }.start();
    }
}
