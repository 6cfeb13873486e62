/*
 * Decides whether to start a silent pre-download of an upgrade package after a user logs in, and
 * starts it. onUserLoginEvent checks a remote on/off switch, then schedules a task two minutes
 * later. That task reads the cached upgrade response from UpgradeSilentManager and tests it with
 * isConformPreSilentDownloadStrategy. It then hands the response's URL, version and MD5 to
 * UpgradeSilentManager.startSilentDownload. Both the switch and the channel blacklist come from
 * the config service, reached by reflection through another bundle's class loader and the ext
 * service registry.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class UpgradeSilentDriveController {

    protected static final String TAG = "UpgradeSilentDriveController";
    /**
     * Config key whose value is a comma-separated list of channel ids that must not pre-download.
     */
    private static final String SILENT_BLACK_CHANNEL = "SilentBlackChannel";
    /**
     * Config key for the master switch; only the exact value NO turns silent download off.
     */
    private static final String SILENT_CAN_DOWNLOAD = "SilentCanDownload";
    private static final String sSplitter = ",";

    /**
     * Two minutes in milliseconds, 2 * 60 * 1000 = 120000: the wait between login and the silent
     * check.
     */
    private static final long DELAY_MILLS = 2 * 60 * 1000;

    /**
     * 可以预下载
     */
    private static final int WIFI_CAN_SILENT_DOWNLOAD = 1;
    /**
     * 不可以预下载
     */
    private static final int WIFI_CAN_NOT_SILENT_DOWNLOAD = 0;
    /**
     * 可以预下载
     */
    private static final int SILENT_TYPE_CAN_DOWNLOAD = 1;
    /**
     * 不可以预下载
     */
    private static final int SILENT_TYPE_CAN_NOT_DOWNLOAD = 0;

    public UpgradeSilentDriveController() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 用户登录时
     *
     * 触发静默下载逻辑
     */
    public static void onUserLoginEvent() {
        doSilentDownload();
    }

    /**
     * 触发静默升级下载逻辑
     */
    private static void doSilentDownload() {
        //总开关
        if (!isCanSilentDownload()) {
            LoggerFactory.getTraceLogger().debug(TAG, "静默开关为关闭状态，不执行静默下载的逻辑");
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "静默开关为打开状态，可以执行静默下载的逻辑");
        //延迟时间到期后执行静默下载的逻辑
        TaskScheduleService taskScheduleService = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // The switch is read now, but the cached response and the strategy are read only when the
        // task runs, so a response cached during the two-minute wait is still used.
        taskScheduleService.acquireScheduledExecutor().schedule(
                new Runnable() {
                    public void run() {
                        //1.判断是否满足可以执行静默触发的条件
                        //获取缓存
                        ClientUpgradeRes upgradeRes = UpgradeSilentManager.getUpgradeInfoForSilent();
                        //如果缓存的升级信息无效，则不执行静默
                        if (upgradeRes == null){
                            LoggerFactory.getTraceLogger().debug(TAG, "upgradeRes is null");
                            return;
                        }

                        if (!isConformPreSilentDownloadStrategy(upgradeRes)){
                            return;
                        }

                        UpgradeSilentManager.startSilentDownload(upgradeRes.downloadURL, upgradeRes.upgradeVersion, upgradeRes.fullMd5);
                    }
                }, DELAY_MILLS, TimeUnit.MILLISECONDS);
    }

    /**
     * 判断是否满足静默升级的预下载条件
     *
     * @param upgradeRes
     * @return true： 满足静默升级的预下载策略
     */
    static boolean isConformPreSilentDownloadStrategy(ClientUpgradeRes upgradeRes) {
        //判断静默升级条件的version
        if (SharePreferenceUtil.compareVersionIgnoreLength(AppInfo.getInstance().getmProductVersion(),
                upgradeRes.upgradeVersion) >= 0) {
            // Removing the cached response means later logins find none and stop at the null check
            // instead of re-evaluating an outdated version.
            UpgradeSilentManager.removeUpgradeInfoForSilent();
            LoggerFactory.getTraceLogger().debug(TAG, "静默升级版本小于等于当前版本，不静默下载");
            return false;
        }

        //黑名单
        boolean isBlackChannel = isInBlackChannel();
        int isWifi = WIFI_CAN_NOT_SILENT_DOWNLOAD;
        int silentType = SILENT_TYPE_CAN_NOT_DOWNLOAD;
        if (upgradeRes != null){
            isWifi = upgradeRes.isWifi;
            silentType = upgradeRes.silentType;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "静默升级条件判断：isBlackChannel="
                + isBlackChannel + " silentType=" + silentType + " isWifi=" + isWifi);
        // All three must hold: the channel is not blacklisted, silentType is 1 and isWifi is 1.
        // For example, silentType 1 with isWifi 0 returns false.
        if (!isBlackChannel && SILENT_TYPE_CAN_DOWNLOAD == silentType
                && WIFI_CAN_SILENT_DOWNLOAD == isWifi) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前渠道是否在渠道黑名单上
     *
     * @return true ：在黑名单中
     */
    public static boolean isInBlackChannel(){
        boolean isInBlackChannel = false;
        String blackChannelIds = null;
        try {
            // Loads the config service class from the named bundle's class loader, fetches the
            // service instance by its interface name, and calls getConfig reflectively with the
            // blacklist key. Any failure along the way, such as a missing class or method, is
            // logged. The result then stays false, so the channel counts as not blacklisted.
            ClassLoader classLoader = LauncherApplicationAgent.getInstance().getBundleContext()
                    .findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            Class<?> configClass = classLoader.loadClass(
                    "com.alipay.mobile.base.config.ConfigService");

            ExternalService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(
                    "com.alipay.mobile.base.config.ConfigService");

            Method method = configClass.getDeclaredMethod("getConfig", String.class);
            blackChannelIds = (String) method.invoke(configService, SILENT_BLACK_CHANNEL);

            if (null != blackChannelIds) {
                // Matches the app's channel id from AppInfo against the configured list; a null
                // config value skips this and stays false.
                isInBlackChannel = isHaveCurrentChannelId(AppInfo.getInstance().getmChannels(), blackChannelIds, sSplitter);
                LoggerFactory.getTraceLogger().info(TAG,
                        "channel_id black channel is " + isInBlackChannel);
            }
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG,
                    "channel_id black channel is " + isInBlackChannel + " channelIds:" + blackChannelIds, e);
        }
        return isInBlackChannel;
    }
    
    /**
     * 判断是否可以静默下载
     *
     * @return  true：可以静默下载
     */
    public static boolean isCanSilentDownload(){
        String isCanDownload = null;
        try {
            ClassLoader classLoader = LauncherApplicationAgent.getInstance().getBundleContext()
                    .findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            Class<?> configClass = classLoader.loadClass(
                    "com.alipay.mobile.base.config.ConfigService");
            ExternalService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(
                    "com.alipay.mobile.base.config.ConfigService");
            Method method = configClass.getDeclaredMethod("getConfig", String.class);
            isCanDownload = (String) method.invoke(configService, SILENT_CAN_DOWNLOAD);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "isCanSilentDownload():" + isCanDownload, e);
        }
        // Defaults to allowed: a missing value or any exception leaves null, which is not NO, so
        // the result is true. The match is case-sensitive, so a value of no also allows.
        return !"NO".equals(isCanDownload);
    }

    /**
     * Splits channels on splitStr, which String.split treats as a regex, and reports whether any
     * piece equals mCurrentChannelId ignoring case. For example, a,B,c with current id b gives
     * true. Empty channels give false, and a null current id never matches.
     */
    private static boolean isHaveCurrentChannelId(String mCurrentChannelId, String channels, String splitStr) {
        boolean isHaveCurrentChannelId = false;
        try {
            if (!TextUtils.isEmpty(channels)) {
                String[] channelArray = channels.split(splitStr);
                if (channelArray != null && channelArray.length > 0) {
                    for (String s : channelArray) {
                        if (s.equalsIgnoreCase(mCurrentChannelId)) {
                            isHaveCurrentChannelId = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        LoggerFactory.getTraceLogger().info(TAG, "isHaveCurrentChannelId is " + isHaveCurrentChannelId);
        return isHaveCurrentChannelId;
    }


}
