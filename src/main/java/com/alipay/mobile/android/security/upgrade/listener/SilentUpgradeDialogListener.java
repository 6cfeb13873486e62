/*
 * Handles the two buttons of the silent-upgrade prompt for one upgrade response. A positive click
 * writes a monitor log, then either starts a forced download through UpdateServices (statuses 203
 * and 206) or installs the APK at the path UpdatePackageManager gives for upgradeVersion. A
 * negative click writes a monitor log and, for status 202, caches the newest version under an
 * ignore key before notifying. Every click, including any other button code, ends with
 * reInitUpdateDialog on the service.
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class SilentUpgradeDialogListener implements DialogInterface.OnClickListener {

    private static final String       TAG              = "SilentUpgradeDialogListener";

    /**
     * Both button branches dereference this, so it must be non-null before a positive or negative
     * click.
     */
    private ClientUpgradeRes          updateRes        = null;
    private DiskCacheService          mDiskCacheService;
    private UpdateServices            updateServices;

    /**
     * 
     * @param mResult
     * @param uService
     */
    public SilentUpgradeDialogListener(ClientUpgradeRes mResult, UpdateServices uService) {
        this.updateRes = mResult;
        this.updateServices = uService;
        // The disk cache is looked up once from the launcher's micro-application context.
        // startInstall and later reuse it to persist version strings.
        mDiskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) { // install
            LoggerFactory.getTraceLogger().debug(TAG, "silent user click install");
            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.install", "160201-02", "newversion",
                    updateRes.upgradeVersion);
            startInstall();
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {// later
            LoggerFactory.getTraceLogger().debug(TAG, "silent user click next time");
            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.cancel", "160201-03", "newversion",
                    updateRes.upgradeVersion);
            later();
        }
        updateServices.reInitUpdateDialog(); //请点击之后销毁Dialog 
    }

    public void startInstall() {
        // Only a non-null newest version is written under update_version_key. Without this check
        // getBytes would throw, and nothing in startInstall catches it.
        if (updateRes.newestVersion != null) {
            mDiskCacheService.put(null, null, "update_version_key", updateRes.newestVersion.getBytes(), System.currentTimeMillis(), 604800L, "txt");
        }
        Bundle data = new Bundle();
        // The bundle carries upgradeVersion to update() under update_version. The default branch
        // builds it but never uses it.
        data.putString("update_version", updateRes.upgradeVersion);
        int resultStatus = updateRes.resultStatus;
        // Example: status 206 shows the progress dialog and calls update(downloadURL, fullMd5,
        // true, data). Status 200 skips the download and goes straight to installApk.
        switch (resultStatus) {
        case 203:
        case 206: {  //flag of force upgrade
            //notify upgrade handle thread client upgrade operate
            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .showProgressDialog(ResourcesUtil.getString(R.string.about_update_force_process).toString());

            updateServices.update(updateRes.downloadURL, updateRes.fullMd5, true, data);
        }
            break;
        default:
            UpdateUtils.installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(updateRes.upgradeVersion));
            break;
        }
    }

    public void later() {
        switch (updateRes.resultStatus) {
        case 202: {
            try{
            // A null newestVersion makes getBytes throw. This catch turns that into an error log
            // instead of ending later() early.
            mDiskCacheService.put(null, null, "about_ignore_update_version", updateRes.newestVersion.getBytes(), System.currentTimeMillis(),
                    604800L, "txt");
            }catch(Exception e){
                LoggerFactory.getTraceLogger().error(TAG, "silent later() 202 存储异常", e);
            }
        }
            break;
        default:
            //注意这里暂不实现
            break;
        }

        // Runs for every status, including 202 after a failed store.
        UpdateUtils.updateNotify();
    }
}
