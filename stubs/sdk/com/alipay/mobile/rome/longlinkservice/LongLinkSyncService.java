// Stand-in for the long-link sync service (LongLinkSyncService): keeps the businesses and
// callbacks that bundles register and the messages they confirm. The sync server that would push
// the messages can't be had: deliver() stands for its push (a test or the host calls it).
package com.alipay.mobile.rome.longlinkservice;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.ExternalService;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LongLinkSyncService extends ExternalService {
    private final Set<String> mBizs = new HashSet<String>();
    private final Map<String, ISyncCallback> mCallbacks = new HashMap<String, ISyncCallback>();

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    public synchronized void registerBiz(String biz) {
        mBizs.add(biz);
    }

    public synchronized void registerBizCallback(String biz, ISyncCallback callback) {
        mCallbacks.put(biz, callback);
    }

    public void reportMsgReceived(String userId, String biz, String id) {
        LoggerFactory.getTraceLogger().info("LongLinkSyncService", "received " + biz + "/" + id + " for " + userId);
    }

    /** A message pushed by the sync server: handed to the callback of its business, if registered. */
    public void deliver(SyncMessage message) {
        ISyncCallback callback;
        synchronized (this) {
            callback = mBizs.contains(message.biz) ? mCallbacks.get(message.biz) : null;
        }
        if (callback != null) {
            callback.onReceiveMessage(message);
        }
    }
}
