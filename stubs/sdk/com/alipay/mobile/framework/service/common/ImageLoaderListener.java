// Stand-in for the mPaaS framework's image loading callback (ImageLoaderListener).
package com.alipay.mobile.framework.service.common;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onCancelled(String url);

    void onFailed(String url, int code, String message);

    void onPostLoad(String url, Bitmap bitmap);

    void onPreLoad(String url);

    void onProgressUpdate(String url, double progress);
}
