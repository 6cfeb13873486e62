// Stand-in for the mPaaS transport SDK's TransportCallback.
package com.alipay.mobile.common.transport;

/**
 * The stub DownloadManager calls every method here except onCancelled.
 */
public interface TransportCallback {
    void onCancelled(Request request);

    void onPreExecute(Request request);

    void onPostExecute(Request request, Response response);

    void onProgressUpdate(Request request, double progress);

    void onFailed(Request request, int code, String message);
}
