/*
 * Manages downloaded upgrade package files in the default download directory. It builds their
 * names and paths from a version string, and prunes or deletes them on the framework's urgent
 * executor, off the caller's thread. getInstance hands out one shared instance.
 * manageUpgradeApkFile lists the directory and parses each matching file name back into a version,
 * using the same prefix-version-.apk pattern that getUpgradeApkFileName writes. It then asks
 * isConformDeleteStrategy whether that version is stale against the running version and the stored
 * upgrade version.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType;

import java.io.File;

public class UpdatePackageManager {
	private static final String TAG = "UpdatePackageManager";
	private static UpdatePackageManager mUpdatePackageManager = null;

	private UpdatePackageManager() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Lazily creates the single instance; synchronized so two first callers cannot each build one.
	 */
	public static synchronized UpdatePackageManager getInstance() {
		if (mUpdatePackageManager == null) {
			mUpdatePackageManager = new UpdatePackageManager();
		}
		return mUpdatePackageManager;
	}
	
	public String getUpgradeApkFileName(String fileVersion) {
		return "AlipayUpgradePkg_AccountAuth_" + fileVersion + ".apk";
	}
	
	/**
	 * Joins the default download directory, the separator and the versioned name, so the path for
	 * version 10.1.5 ends in the name getUpgradeApkFileName gives for 10.1.5.
	 */
	public String getUpgradeApkFilePath(String fileVersion) {
		String fileName = getInstance().getUpgradeApkFileName(fileVersion);
		if (!TextUtils.isEmpty(fileName)) {
			return UpgradeDownloadRequest.getDefaultDownloadDir() + File.separator + fileName;
		}
		return null;
	}

	/**
	 * 根据客户端本地版本清除已经下载的安装包
	 *
	 * 清除策略：
	 * 1、如果当前版本<最新版本：
	 *         清理所有版本小于最新版本的安装包
	 * 2、如果当前版本>=最新版本
	 *         清理所有版本小于等于当前版本的安装包
	 *
	 */
	public void manageUpgradeApkFile() {
		LoggerFactory.getTraceLogger().debug(TAG, "管理安装包");
		TaskScheduleService taskScheduleService = LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		// Scanning and deleting run later on the urgent executor, so the caller returns before any
		// file is touched and errors only reach the log.
		taskScheduleService.acquireExecutor(ScheduleType.URGENT).execute(new Runnable() {
			public void run() {
				String dirPath = UpgradeDownloadRequest.getDefaultDownloadDir();
				// Stops on an empty path or the root path, so an unset directory never leads to
				// listing and deleting at the root.
				if (TextUtils.isEmpty(dirPath) || "/".equals(dirPath)){
					return;
				}
				File dirFile = null;
				try {
					dirFile = new File(dirPath);
					if (!dirFile.isDirectory()) {
						return;
					}
					// If listing fails, list returns null and the loop below throws, which the
					// catch only logs.
					String[] fileNames = dirFile.list();
					String fileVersion = null;
					for (String fileName : fileNames) {
						LoggerFactory.getTraceLogger().debug(TAG, "fileName:" + fileName);
						if (fileName.startsWith("AlipayUpgradePkg_AccountAuth_")) {
							// The version is the text between the last underscore and the last
							// dot, so a name ending in _10.1.5.apk gives 10.1.5. A matching name
							// with no dot throws, and the catch then ends the whole scan, leaving
							// the remaining files in place.
							String lastIndexStr = "_";
							String pointIndexStr = ".";
							//取版本号(安装包格式为AlipayUpgradePkg_AccountAuth_版本号.apk)
							fileVersion = fileName.substring(fileName.lastIndexOf(lastIndexStr) + 1
									, fileName.lastIndexOf(pointIndexStr));
							LoggerFactory.getTraceLogger().debug(TAG, "downloadPkgFileVersion is " + fileVersion);
							if (isConformDeleteStrategy(fileVersion)) {
								boolean deleteResult = new File(dirPath + File.separator + fileName).delete();
								LoggerFactory.getTraceLogger().debug(TAG, "deletefile:" + fileName + ",result:" + deleteResult);
							}
						}
					}
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error(TAG,"delete pkg error",e);
				}
			}
		});

	}

	/**
	 * Reads the running version from AppInfo and the stored upgrade version. Without a stored
	 * upgrade version, the file is deleted when compareVersionIgnoreLength(current, file) is
	 * non-negative. With one, the same test applies when current compares at or above it.
	 * Otherwise the file is deleted only when the upgrade version compares strictly above it,
	 * which keeps the upgrade's own package. Any exception yields false and keeps the file.
	 */
	final boolean isConformDeleteStrategy(String fileVersion) {
		try {
			String currentProductVersion = AppInfo.getInstance().getmProductVersion();
			String upgradeVersion = SharePreferenceUtil.getUpgradeVersion();
			LoggerFactory.getTraceLogger().debug(TAG, "currentProductVersion = " + currentProductVersion
					+ "--upgradeVersion = " + upgradeVersion + "--fileVersion = " + fileVersion);
			//防空处理
			if (TextUtils.isEmpty(currentProductVersion)){
				return false;
			}
			//如果升级版本为空，则比对当前版本与安装包版本的大小，删除版本较小的安装包
			if (TextUtils.isEmpty(upgradeVersion)){
				if (SharePreferenceUtil.compareVersionIgnoreLength(currentProductVersion, fileVersion) >= 0) {
					return true;
				}
				return false;
			}

			//如果升级版本不为空，则比对当前版本与升级版本的大小，并删除较小的安装包 -- 去除最新版本安装包
			if (SharePreferenceUtil.compareVersionIgnoreLength(currentProductVersion, upgradeVersion) >= 0){
				LoggerFactory.getTraceLogger().debug(TAG, "current version is newest version");
				//当前版本>=最新版本：清理所有版本小于等于当前版本的安装包
				if (SharePreferenceUtil.compareVersionIgnoreLength(currentProductVersion, fileVersion) >= 0){
					return true;
				}
			} else {
				LoggerFactory.getTraceLogger().debug(TAG, "current version is  not newest version");
				//当前版本<最新版本：清理所有版本小于最新版本的安装包
				if (SharePreferenceUtil.compareVersionIgnoreLength(upgradeVersion, fileVersion) > 0){
					return true;
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "isConformDeleteStrategy error", e);
		}
		return false;
	}

	/**
	 * 删除指定安装包
	 *
	 * @param filePath
	 */
	public void deletePackageFile(String filePath){
		LoggerFactory.getTraceLogger().debug(TAG, "管理安装包");
		TaskScheduleService taskScheduleService = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		// Deletion runs on the urgent executor. A path that is missing or names a directory is
		// left alone, and a null path ends in the catch.
		taskScheduleService.acquireExecutor(ScheduleType.URGENT).execute(new Runnable() {
            public void run() {
                try {
					File file = new File(filePath);
					if (file != null && file.exists() && file.isFile()) {
						boolean isDeleted = file.delete();
						LoggerFactory.getTraceLogger().debug(
								TAG, "deletefilePath:" + filePath + ",result:" + isDeleted);

					}
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "delete pkg error", e);
                }
            }
        });
	}


}
