/*
 * Handles the two buttons of the normal upgrade prompt for one upgrade response. A positive click
 * records a click behavior, caches the newest version and asks UpdateServices to download. For
 * statuses 203 and 206 it shows a progress dialog and passes true as the force flag; otherwise it
 * passes false. A negative click records the click and, for status 202, caches the newest version
 * under an ignore key before notifying. Both buttons, and any other button code, end in
 * reInitUpdateDialog.
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class UpgradeDialogListener implements android.content.DialogInterface.OnClickListener {

    private static final String       TAG                   = "UpgradeDialogListener";

    private ClientUpgradeRes          updateRes             = null;
    private DiskCacheService          mDiskCacheService;
    private UpdateServices            updateServices;

    public UpgradeDialogListener(ClientUpgradeRes res, UpdateServices uService) {
        this.updateRes = res;
        this.updateServices = uService;
        mDiskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // These are two separate ifs, but a button code can match at most one of them, so one
        // branch or neither runs.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            reportClickEvent(updateRes, true);
            startDownload();
        }
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            reportClickEvent(updateRes, false);
            later();
            LoggerFactory.getTraceLogger().info(TAG, "普通弹框 用户取消，setDoSilentDownload true");
        }
        updateServices.reInitUpdateDialog();
    }

    public void startDownload() {
        try {
            // A null newestVersion or a failed store is caught and logged here, so the download
            // below still starts.
            mDiskCacheService.put(null, null, "update_version_key", updateRes.newestVersion.getBytes(), System.currentTimeMillis(),
                    604800L, "txt");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "startDownload 存储异常", e);
        }
        Bundle data = new Bundle();
        data.putString("update_version", updateRes.upgradeVersion);
        //flag of force upgrade
        int resultStatus = updateRes.resultStatus;
        LoggerFactory.getTraceLogger().debug(TAG, "resultStatus = " + resultStatus);
        // Example: status 203 shows the progress dialog and calls update with force true. Status
        // 201 skips the dialog and calls update with force false, passing the same URL, MD5 and
        // bundle.
        switch (resultStatus) {
        case 203:
        case 206:
            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .showProgressDialog(ResourcesUtil.getString(R.string.about_update_force_process).toString(), false,
                            null);
        
            //notify upgrade handle thread client upgrade operate
            updateServices.update(updateRes.downloadURL, updateRes.fullMd5, true, data);
            break;
        default:
            updateServices.update(updateRes.downloadURL, updateRes.fullMd5, false, data);
            break;
        }
    }

    public void later() {
        // Only status 202 stores the newest version under about_ignore_update_version. A null
        // version or a store failure is logged and skipped, and updateNotify still runs.
        switch (updateRes.resultStatus) {
        case 202:
            try {
                mDiskCacheService.put(null, null, "about_ignore_update_version", updateRes.newestVersion.getBytes(),
                        System.currentTimeMillis(), 604800L, "txt");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "later() 202 存储异常", e);
            }
            break;

        default:
            // 注意这里暂不实现
            break;
        }

        UpdateUtils.updateNotify();

    }

    /**
     * Writes one click record per call, and nothing when res is null. Statuses 203 and 206 write
     * the same install behavior log whether now is true or false. Other statuses build a Behavor
     * with param1 set to now or later, param3 set to the current Wi-Fi BSSID (which may be null),
     * and the upgrade version as an extra parameter.
     */
    private void reportClickEvent(ClientUpgradeRes res, boolean now) {
        if(res == null){
            return;
        }
        
        int resultStatus = res.resultStatus;
        if (203 == resultStatus || 206 == resultStatus) {
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.CLICKED, "ForceUpgradeAfterLogin.install", "UC-QZSJ-160201-02", "", "newversion", res.upgradeVersion);
        } else {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("MM-0104-1");
            behavor.setSeedID("upgrade");
            behavor.setParam2("-");
            behavor.setParam3(getWifiMac());
            behavor.addExtParam("newversion", res.upgradeVersion);
            if (now) {
                behavor.setParam1("now");
                LoggerFactory.getBehavorLogger().click(behavor);
            } else {
                behavor.setParam1("later");
                LoggerFactory.getBehavorLogger().click(behavor);
            }
        }
    }   
    
    /**
     * Returns the BSSID of the current Wi-Fi connection. It returns null when there is no
     * connection info or when any step of the lookup throws.
     */
    private String getWifiMac() {
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) LauncherApplicationAgent.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getBSSID();//MAC地址
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        return macAddress;
    }
}
