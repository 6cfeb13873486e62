// Stand-in for the mPaaS transport SDK's DownloadManager: downloads each request's file over
// HTTP into its path on a background thread, reporting to its callback.
package com.alipay.mobile.common.transport.download;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs each added request on one shared two-thread pool. A download calls onPreExecute, then
 * progress fractions when the length is known, then onPostExecute. On an HTTP code other than 200
 * it calls onFailed with that code; on an exception it deletes the partial file and calls onFailed
 * with -1.
 */
public class DownloadManager {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public DownloadManager(Context context) {
    }

    public Future<?> addDownload(final DownloadRequest request) {
        return EXECUTOR.submit(new Runnable() {
            public void run() {
                download(request);
            }
        });
    }

    private static void download(DownloadRequest request) {
        TransportCallback cb = request.getTransportCallback();
        if (cb != null) {
            cb.onPreExecute(request);
        }
        File dest = new File(request.getPath());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            int code = conn.getResponseCode();
            if (code != 200) {
                if (cb != null) {
                    cb.onFailed(request, code, conn.getResponseMessage());
                }
                return;
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (cb != null && total > 0) {
                        cb.onProgressUpdate(request, (double) done / total);
                    }
                }
            }
            if (cb != null) {
                cb.onPostExecute(request, new Response());
            }
        } catch (Exception e) {
            dest.delete();
            if (cb != null) {
                cb.onFailed(request, -1, String.valueOf(e));
            }
        }
    }
}
