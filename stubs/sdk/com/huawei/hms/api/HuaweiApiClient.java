/*
 * Stand-in for Huawei HMS's HuaweiApiClient. HMS Core is a device service that can't be had
 * here, so connect() connects at once and tells the callbacks on the main looper (onConnected,
 * or onConnectionFailed when no Api was added).
 */
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.client.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the client connects depends only on whether addApi was called before build; it never
 * disconnects or calls onConnectionSuspended, and a failure always reports error code 1.
 */
public class HuaweiApiClient implements ApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<Api> apis;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private volatile boolean connected;

    private HuaweiApiClient(Builder builder) {
        this.apis = builder.apis;
        this.connectionCallbacks = builder.connectionCallbacks;
        this.failedListener = builder.failedListener;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = !apis.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    if (connectionCallbacks != null) {
                        connectionCallbacks.onConnected();
                    }
                } else if (failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(1));
                }
            }
        });
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<Api>();
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        /**
         * This stub ignores the context.
         */
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
