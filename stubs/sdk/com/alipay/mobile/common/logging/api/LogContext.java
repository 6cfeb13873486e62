// Stand-in for the mPaaS logging SDK's log context: the user, product and channel that the
// logs are tagged with, read from the running application. It buffers the behaviour and client
// event records, tagged so; flush writes the buffer out and uploadAfterSync hands the written
// records to the log gateway stand-in (stubs/server/gateway/LogGateway, in-process). A category
// whose upload size (MonitorLogger.setUploadSize) is reached in the buffer is uploaded at once.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gateway.LogGateway;

public class LogContext {
    private volatile String mUserId;
    /** Records not written out yet, and the written ones that wait for an upload. */
    private final List<Map<String, String>> mBuffer = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> mWritten = new ArrayList<Map<String, String>>();

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getProductId() {
        return context().getPackageName();
    }

    public String getProductVersion() {
        return packageInfo().versionName;
    }

    public String getReleaseCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    /** The build's channel: the manifest meta-data "channel", else "default". */
    public String getChannelId() {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return info.metaData.get("channel").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the default below
        }
        return "default";
    }

    public String getClientId() {
        return DeviceInfo.createInstance(context()).getClientId();
    }

    /** Whether the server asked this client for a diagnosis upload; none here. */
    public boolean isPositiveDiagnose() {
        return false;
    }

    public void notifyClientEvent(String event, Object param) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("event", event);
        fields.put("param", param == null ? null : String.valueOf(param));
        append("clientevent", fields);
    }

    /** Buffers a record of the category, tagged with the user, product and client. */
    synchronized void append(String category, Map<String, String> fields) {
        Map<String, String> record = new LinkedHashMap<String, String>();
        record.put("category", category);
        record.put("time", String.valueOf(System.currentTimeMillis()));
        record.put("userId", mUserId);
        record.put("productId", getProductId());
        record.put("productVersion", getProductVersion());
        record.put("clientId", getClientId());
        record.putAll(fields);
        mBuffer.add(record);
        int buffered = 0;
        for (Map<String, String> each : mBuffer) {
            buffered += category.equals(each.get("category")) ? 1 : 0;
        }
        if (buffered >= LoggerFactory.getMonitorLogger().uploadSize(category)) {
            flush(false);
            uploadAfterSync(category);
        }
    }

    public synchronized void flush(boolean sync) {
        mWritten.addAll(mBuffer);
        mBuffer.clear();
    }

    /** Uploads the written records of the category (null: of every category). */
    public synchronized void uploadAfterSync(String logCategory) {
        List<Map<String, String>> upload = new ArrayList<Map<String, String>>();
        for (Iterator<Map<String, String>> it = mWritten.iterator(); it.hasNext(); ) {
            Map<String, String> record = it.next();
            if (logCategory == null || logCategory.equals(record.get("category"))) {
                upload.add(record);
                it.remove();
            }
        }
        if (!upload.isEmpty()) {
            LogGateway.upload(upload);
        }
    }
}
