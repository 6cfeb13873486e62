/*
 * Starts one network lookup for the "hotpatch" resource, sending the locally recorded version
 * unless the lookup is forced. When the batch callback arrives, it stores one successful result's
 * version and local path in the "hotpatch" preferences. Results with a non-zero code are only
 * logged.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 热修复：向网关查询最新补丁，下载并校验MD5后存入资源缓存（业务 "hotpatch"），
 * 下次启动时加载。版本和路径记在 prefs "hotpatch"。
 */
public final class HotPatchUtils {
    static final String BIZ_HOTPATCH = "hotpatch";
    static final String KEY_VERSION = "version";
    static final String KEY_PATH = "path";

    /**
     * @param isForce 为 true 时不带本地版本查询，服务端最新补丁总会重新下载
     */
    public static void trigDynamicRelease(Context context, boolean isForce) {
        final SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(BIZ_HOTPATCH, Context.MODE_PRIVATE);
        // With isForce, or before any patch was recorded, the version sent is null.
        String heldVersion = isForce ? null : preferences.getString(KEY_VERSION, null);
        List<ResManager.ResGetParams> paramsList = new ArrayList<ResManager.ResGetParams>();
        paramsList.add(new ResManager.ResGetParams(BIZ_HOTPATCH, heldVersion, null, null));
        ResManagerImpl.getInstance(BIZ_HOTPATCH).getLatestResFromNet(context.getApplicationContext(), paramsList, new ResManager.ResResultsCallback() {
            @Override
            public void onResults(List results) {
                // 强制查询时网关答复每个已发布的补丁：留下取到的最新版本
                ResManager.ResResult newest = null;
                for (Object item : results) {
                    ResManager.ResResult result = (ResManager.ResResult) item;
                    LoggerFactory.getTraceLogger().info("HotPatch", "patch " + result.id + "@" + result.version + " code=" + result.code);
                    // Among results with code 0, the first success is taken to start with, and a
                    // later one replaces it when versionComparator ranks its version before the
                    // held one's.
                    if (result.code == 0 && (newest == null || ResManagerImpl.versionComparator.compare(result.version, newest.version) < 0)) {
                        newest = result;
                    }
                }
                // If every result failed or the list was empty, the stored version and path stay
                // as they were.
                if (newest != null) {
                    preferences.edit().putString(KEY_VERSION, newest.version).putString(KEY_PATH, newest.path).apply();
                }
            }
        });
    }
}
