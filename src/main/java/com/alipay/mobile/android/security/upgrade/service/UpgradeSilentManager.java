/*
 * Manages the background ("silent") download of an upgrade APK and keeps the upgrade info that
 * drives it in a disk cache. startSilentDownload runs a chain of guards before handing the URL and
 * a version-based local path to the silent download service: the service must exist, no matching
 * task may be running, no file with the server's MD5 may already be present, and no regular update
 * download may be active. When the download completes, the file is hashed on an urgent executor
 * and deleted if its MD5 does not match. The upgrade info is stored as JSON under one fixed key in
 * the shared secure LRU disk cache, and each method that touches the cache opens it and closes it
 * in finally.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 客户端升级的静默下载的管理类
 */
public class UpgradeSilentManager {
    protected static final String TAG = "UpgradeSilentManager";
    /**
     * put stores the entry under OWNER and GROUP, get looks it up by OWNER and the key, and remove
     * uses the key alone.
     */
    private static final String OWNER = "account_security";
    private static final String GROUP = "account_security_accountauth";

    /**
     * 支持静默方式下载升级包,代理UpgradeSilentDownloadService
     * @param downloadURL	APK下载地址
     * @param upgradeVersion  升级包的版本号
     * @param fullMd5  服务端给的升级包md5
     */
    public static void startSilentDownload(final String downloadURL, final String upgradeVersion, final String fullMd5) {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "startSilentDownload");
            UpgradeSilentDownloadService upgradeSilentDownloadService = getSilentDownloadService();
            if(upgradeSilentDownloadService == null){
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载的服务为空");
                return;
            }
            //检查是否有静默下载的任务正在执行
            if(isSilentDownloading(downloadURL, upgradeVersion)){
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载正在进行中...不再add静默下载任务");
                return;
            }
            // The path depends only on the version, so the MD5 check below and the download both
            // target this one file.
            final String upgradePackagePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);

            //检查apk的md5校验和常规下载是否正在进行
            String apkfilemd5 = MD5Util.md5sum(upgradePackagePath);
            // An empty server MD5 never skips, so the download goes ahead even if a file is
            // already there. For example, fullMd5 = "" makes isEmpty true, and control falls
            // through to the update check.
            if(!TextUtils.isEmpty(fullMd5) && fullMd5.equalsIgnoreCase(apkfilemd5)){
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载，检测到apk文件已经存在且md5校验通过，不再静默下载");
                return;
            }
            if(getUpdateServices().isUpdating()){
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载前，检测到普通升级正在下载中，不能静默下载");
                return;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "真正开始调用静默下载api");
            // Only onStart and onComplete emit monitor traces. Failure, progress and cancel are
            // only trace-logged and trigger no cleanup.
            upgradeSilentDownloadService.startSilentDownload(downloadURL, upgradePackagePath, new UpgradeSilentDownloadService.UpgradeSilentDownloadCallback() {

                public void onStart(Request request, String str) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onStart");
                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadStart", upgradeVersion + "|" + downloadURL, null);
                }

                public void onProgress(Request request, double percentNum) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onProgress : " + percentNum);
                }

                public void onFailed(Request request, int code, String errorMessage, String networkType) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onFailed code = " + code);
                }

                public void onComplete(Request request, Response response, final String path) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onComplete");
                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadComplete", upgradeVersion + "|" + downloadURL, null);
                    //对下载的apk进行md5校验
                    TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                    // Hashing a whole APK is moved off the callback thread onto the urgent
                    // executor.
                    scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                        @Override
                        public void run() {
                            String md5 = MD5Util.md5sum(path);
                            File file = new File(path);
                            // Only an existing regular file is verified; if nothing is at the
                            // path, nothing is deleted.
                            if(file != null && file.exists() && file.isFile()){
                                // An empty hash is only logged here. The comparison below still
                                // decides whether the file is kept.
                                if (StringUtils.isEmpty(md5) || StringUtils.isEmpty(fullMd5)) {
                                    LoggerFactory.getTraceLogger().info(TAG, "静默下载，本地 md5或服务端给的md5为空");
                                }
                                // Any mismatch deletes the file. One example is a non-empty local
                                // hash against an empty server MD5, so no unverified APK is left
                                // for the next run's existing-file check to accept.
                                if (!StringUtils.equalsIgnoreCase(fullMd5, md5)) {
                                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，apk文件MD5校验失败！");
                                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "CheckMd5Fail", upgradeVersion + "|" + downloadURL, null);
                                    // If deletion fails, this is only logged and the bad file
                                    // stays on disk.
                                    if (!file.delete()) {
                                        LoggerFactory.getTraceLogger().debug(TAG, "静默下载，删除MD5校验失败的apk文件失败");
                                    }
                                }
                            }
                        }
                    });
                }

                public void onCancel(Request request, String reason) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onCancel");
                }
            });
        } catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, "静默下载，startSilentDownload", e);
        }
    }

    /**
     * 升级流程中使用该方法查询是否有静默下载任务正在执行！
     */
    public static boolean isSilentDownloading(String downloadURL, String upgradeVersion) {
        // The default false is returned when the service is missing or the lookup throws, so
        // callers treat errors as "not downloading".
        boolean isDownloading = false;
        try {
            UpgradeSilentDownloadService upgradeSilentDownloadService = getSilentDownloadService();
            if(upgradeSilentDownloadService == null){
                LoggerFactory.getTraceLogger().debug(TAG,"isSilentDownloading() 静默下载service为空");
                return isDownloading;
            }
            isDownloading = upgradeSilentDownloadService.isDownloading(downloadURL, UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion));
        } catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, "isSilentDownloading error", e);
        }
        return isDownloading;
    }

    /**
     * 停止静默升级下载
     * @param downloadUrl
     * @param upgradeVersion
     */
    public static void stopSilentDownload(String downloadUrl, String upgradeVersion) {
        try {
            UpgradeSilentDownloadService upgradeSilentDownloadService  = getSilentDownloadService();
            if(upgradeSilentDownloadService != null){
                // This does nothing when the service is absent, and it stops only the task
                // matching this URL and version path.
                upgradeSilentDownloadService.stopSilentDownload(downloadUrl, UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion));
            }
        } catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, "stopSilentDownload error", e);
        }
    }

    /**
     * 缓存静默升级信息
     * @param upgradeInfo
     */
    @SuppressLint("NewApi")
    public static void updateUpgradeInfoForSilent(ClientUpgradeRes upgradeInfo) {
        LoggerFactory.getTraceLogger().debug(TAG, "更新静默升级信息begin");
        SecurityLruDiskCache diskCache = null;
        try {
            diskCache = getSecurityDiskCache();
            // The whole response object is serialized with fastjson. The bytes use the platform
            // default charset, and getUpgradeInfoForSilent decodes with the same charset.
            String upgradeInfoStr = JSON.toJSONString(upgradeInfo);
            diskCache.open();
            // The current time is passed as the entry's timestamp. The lifetime argument is
            // 7*24*60*60 = 604800, and the content type is tagged text/json.
            diskCache.put(OWNER, GROUP, "update_silent_info_cache_key" , upgradeInfoStr.getBytes(Charset.defaultCharset()), System.currentTimeMillis(), 7 * 24 * 60 * 60, "text/json");
            LoggerFactory.getTraceLogger().debug(TAG, "更新静默升级信息end");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "更新静默升级信息 error ", e);
        } finally {
            // Closing in finally releases the cache after both success and failure of the put.
            diskCache.close();
        }
    }

    /**
     * 获取静默升级信息
     */
    @SuppressLint("NewApi")
    public static ClientUpgradeRes getUpgradeInfoForSilent() {
        LoggerFactory.getTraceLogger().debug(TAG, "获取静默升级信息");
        SecurityLruDiskCache diskCache = null;
        ClientUpgradeRes res = null;
        try {
            diskCache = getSecurityDiskCache();
            diskCache.open();
            // A missing entry yields null bytes, which is handled by the early return below.
            byte[] bytes = diskCache.get(OWNER, "update_silent_info_cache_key");
            if(bytes != null){
                String json = new String(bytes, Charset.defaultCharset());
                LoggerFactory.getTraceLogger().debug(TAG, "json:" + json);
                // The anonymous TypeReference subclass tells fastjson the target type. A parse
                // error is caught below and leaves res null.
                res = JSON.parseObject(json, new TypeReference<ClientUpgradeRes>() {
                });
                LoggerFactory.getTraceLogger().debug(TAG, "从文件获取静默升级信息： " + (res == null ? "信息为空" : ("downloadurl:" + res.downloadURL + " fullmd5:" + res.fullMd5 + " upgradeversion:" + res.upgradeVersion + " isWifi:" + res.isWifi + " silentType:" + res.silentType)));
            } else {
                // The finally block still closes the cache before this null is returned.
                return null;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "获取静默升级信息 error ", e);
        } finally {
            diskCache.close();
        }
        return res;
    }

    /**
     * 删除静默升级的信息
     */
    public static void removeUpgradeInfoForSilent() {
        LoggerFactory.getTraceLogger().debug(TAG, "删除静默升级信息begin");
        // Removal is only scheduled, and the method returns before the entry is gone. A read made
        // right after may still find the old info.
        TaskScheduleService scheduleService = (TaskScheduleService)  LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "removeUpgradeInfoForSilent() scheduleService is null ");
            return;
        }
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                SecurityLruDiskCache diskCache = null;
                try {
                    diskCache = getSecurityDiskCache();
                    diskCache.open();
                    // This removes by key only, unlike put, which also passes OWNER and GROUP.
                    diskCache.remove("update_silent_info_cache_key");
                    LoggerFactory.getTraceLogger().debug(TAG, "删除静默升级信息end");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "删除静默升级信息 error ", e);
                } finally {
                    diskCache.close();
                }
            }
        });
    }

    /**
     * The service is looked up on every call and may be null, which is why every caller checks
     * before use.
     */
    private static UpgradeSilentDownloadService getSilentDownloadService() {
        return (UpgradeSilentDownloadService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(UpgradeSilentDownloadService.class.getName());
    }

    /**
     * This is package-visible, and each caller gets the shared singleton cache rather than a
     * private instance.
     */
    static SecurityLruDiskCache getSecurityDiskCache() {
        return SecurityLruDiskCache.getInstance();
    }

    private static UpdateServices getUpdateServices(){
        // Unlike the other lookups, this one uses getExtServiceByInterface. Its result is used in
        // startSilentDownload without a null check, inside that method's catch.
        return (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
    }
}
