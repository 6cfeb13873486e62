/*
 * Drives the client self-upgrade flow, from receiving upgrade info to installing the downloaded
 * APK. Upgrade responses arrive from an RPC check, a sync message or login data. They are filtered
 * by needUpdate and cached in the in-memory cache under two keys. updateImmediately then turns the
 * cached entry into a normal, silent or force dialog on the main thread. When a download is
 * requested, update(url, md5, ...) reuses an existing package or starts a download through the
 * external download manager; on completion the APK is MD5-checked (behind a remote switch),
 * installed and, for forced upgrades, the process exits. The fields mIsUpdating, mLastUpdatingTime
 * and mUpdateDialog are shared between these paths, and onCreate must run first because it
 * resolves every service the other methods use.
 */
package com.alipay.mobile.android.security.upgrade.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.info.ClientUpgradeResWrap;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.listener.SilentUpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.listener.UpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.log.mainlink.MainLinkRecorder;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentManager;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.upgrade.ui.UpdateCommonDialog;
import com.alipay.mobile.upgrade.ui.UpdateRetryDialog;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UpdateServicesImpl extends UpdateServices{
	private static final String TAG = "UPDATE";
	/**
	 * Download file name used when either the upgrade version or the name from
	 * UpdatePackageManager is empty.
	 */
	private static final String DEFAULT_APKNAME = "yapila2233_Alipay.apk";

	/**
	 * Resolved in onCreate and used only by checkUpdate; it stays null if checkUpdate runs before
	 * onCreate.
	 */
	private TaskScheduleService taskScheduleService;
	/**
	 * 下载更新弹框标识
	 */
	boolean mIsUpdating = false;
	
	/**
	 * Set when a download reaches onPrepare. isUpdatingAndUpdateStateTimeReasonable compares it
	 * with TIME_INTERVAL so that a flag left set does not block new upgrade info forever.
	 */
	long mLastUpdatingTime;
	
	/**
	 * 1000 ms × 60 × 360 = 21,600,000 ms, which is six hours of grace for an in-progress download.
	 */
	private final long TIME_INTERVAL = 1000L * 60 * 360;
	public static final String UPDATING_VERSION_KEY = "update_version_key";

	/**
	 * RPC请求的facade
	 */
	ClientUpgradeFacade clientVersionServiceFacade;
	/**
	 * 缓存服务
	 */
	DiskCacheService mDiskCacheService;
	/**
	 * Holds two entries: "about_update_info_cache_key" (a ClientUpgradeResWrap waiting to be shown
	 * as a dialog) and "update_info_cache_on_error_key" (a bare ClientUpgradeRes kept so retry
	 * dialogs can restart a download).
	 */
	GenericMemCacheService mGenericMemCacheService;
	
	/**
	 * Last dialog shown by alert. updateImmediately checks isShowing on it to avoid stacking
	 * dialogs, and every dialog-building failure resets it to null.
	 */
	UpdateCommonDialog mUpdateDialog;

	public UpdateServicesImpl() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		MicroApplicationContext appContext = getMicroApplicationContext();
		taskScheduleService = (TaskScheduleService) appContext.findServiceByInterface(TaskScheduleService.class.getName());
		mDiskCacheService = ((DiskCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DiskCacheService.class.getName()));
		mGenericMemCacheService = ((GenericMemCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(GenericMemCacheService.class.getName()));
		
		// Every versionUpdateCheck call in checkUpdate goes through this RPC proxy, so it must
		// exist before checkUpdate runs.
		clientVersionServiceFacade = ((RpcService) appContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(ClientUpgradeFacade.class);
		
	}

	@Override
	protected void onDestroy(Bundle bundle) {
	}
	
	/**
	 * 客户端安装包下载 
	 * @param downloadUrl
	 * @param downloadFileMd5
	 */
	@Override
	public void update(final String downloadUrl,final String downloadFileMd5,final boolean forceExitApp, final Bundle bundle) {
		((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
			// Runs on the URGENT executor so that file existence and MD5 hashing stay off the
			// caller's thread. Only the mIsUpdating check and the download start are posted back
			// to the main looper.
			@Override
			public void run() {
				String upgradeVersion = null;
				// Without a bundle the version stays null. It is then passed unchanged to the
				// package path lookup, the silent-download check and the logs.
				if (bundle != null) {
					upgradeVersion = bundle.getString("update_version");
				}
				try {
					String path = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
					File apk = new File(path);
					// When a package for this version is already on disk, it is reused and no
					// download is started. If the MD5 check fails, the method also returns,
					// because checkMD5 has already shown a retry dialog (and deleted the file on a
					// mismatch), so the retry goes through that dialog.
					if (apk != null && apk.exists() && apk.isFile()) {
						if (checkMD5(path, downloadFileMd5, forceExitApp, upgradeVersion)) {
							LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
									"reuse_upgrade_package", "UPGRADE-REUSE-DOWNLOAD-PACKAGE",
									"", "newversion", upgradeVersion);
							// Install type 22 selects the "UPGRADE-NORMAL-160323" view id in
							// reportClickInstallApk.
							reportClickInstallApk(upgradeVersion, 22);//重复使用包安装也属于普通安装
							UpdateUtils.installApk(path);
							forceExit(forceExitApp, getMicroApplicationContext());
							return;
						} else {
							return;
						}
					}
				} catch (Exception e) {
					// Any failure while locating or checking the package falls through to a fresh
					// download below.
					LoggerFactory.getTraceLogger().debug(TAG, "检查安装包是否完整异常");
				}
				
				final String version = upgradeVersion;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The flag is raised by onPrepare/onProgress and cleared by
						// onFinish/onFailed/onCancel. A second request while a download is live is
						// dropped here.
						if(mIsUpdating){
							LoggerFactory.getTraceLogger().error(TAG, "正在更新中" + downloadUrl);
							return;
						}
						
						// An empty URL is only logged; the download below is still started with
						// it.
						if (TextUtils.isEmpty(downloadUrl)) {
							LoggerFactory.getTraceLogger().error(TAG, "下载新客户端路径错误："+ downloadUrl);
						}

						LoggerFactory.getTraceLogger().info(TAG, "下载新客户端："+ downloadUrl);
						// The silent download for the same URL and version is cancelled first, so
						// the two downloads do not run for the same package.
						preNormalUpdate(downloadUrl, version);
						normalUpdate(downloadUrl, downloadFileMd5, forceExitApp, version);
					}
				});
			}
		});
	}
	
	/**
	 * Asks UpgradeSilentManager whether this URL/version pair is already downloading silently and,
	 * if so, stops that task.
	 */
	final void preNormalUpdate(final String downloadUrl, String upgradeVersion) {
		LoggerFactory.getTraceLogger().debug(TAG, "普通下载前，校验是否在静默下载，如果在静默下载，则先cancel掉静默下载任务");
		if (UpgradeSilentManager.isSilentDownloading(downloadUrl, upgradeVersion)) {
			LoggerFactory.getTraceLogger().debug(TAG, "普通下载前，检测到静默正在下载中，cancel掉静默任务");
			UpgradeSilentManager.stopSilentDownload(downloadUrl, upgradeVersion);
		}
	}
	
	/**
	 * Builds a download request and a callback, then hands both to the external download manager.
	 * The callback keeps mIsUpdating in step with the download and, on success, runs MD5 check,
	 * install and optional exit.
	 */
	final void normalUpdate(final String downloadUrl, final String downloadFileMd5, final boolean forceExitApp, final String upgradeVersion) {
		final MicroApplicationContext microApplicationContext = getMicroApplicationContext();
		
		// Looked up on every call rather than cached in a field.
		UpgradeExternalDownloadManager mExternalDownloadManager = (UpgradeExternalDownloadManager) microApplicationContext.getExtServiceByInterface(UpgradeExternalDownloadManager.class.getName());
		final UpgradeDownloadCallback runnerCallback = new UpgradeDownloadCallback(){

            @Override
            public void onProgress(UpgradeDownloadRequest request, int finishedCount) {
            	// Progress also raises the flag, but only onPrepare records mLastUpdatingTime.
            	mIsUpdating = true;
            }

            @Override
            public void onPrepare(UpgradeDownloadRequest request) {
            	mIsUpdating = true;
            	// This timestamp starts the six-hour window checked in
            	// isUpdatingAndUpdateStateTimeReasonable.
            	mLastUpdatingTime = System.currentTimeMillis();
            }
            
            @Override
            public void onFinish(UpgradeDownloadRequest request, final String savePath) {
            	// Closes the timing phase opened at the end of normalUpdate; the elapsed value is
            	// reported as the download time.
            	long downloadCostTime = MainLinkRecorder.getInstance().endLinkRecordPhase(
						"NORMAL_UPDATE", "normalUpdate_UpdateSuccess_Time");
				MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
				Map<String, String> map = new HashMap<String, String>();
				map.put("upgrade_download_time_consume", String.valueOf(downloadCostTime));
				map.put("newversion", upgradeVersion);
				LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
						"download_consume_time", "UPGRADE-DOWNLOAD-TIME-CONSUME-0323",
						"", map);
				// The flag is cleared before the MD5 check starts, so a new update request is no
				// longer blocked while verification runs.
				mIsUpdating = false;
    			//md5校验
				((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
				.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
					@Override
					public void run() {
						if (checkMD5(savePath, downloadFileMd5, forceExitApp, upgradeVersion)) {
							// Both failure counters are reset only after a verified download.
							SharePreferenceUtil.reInitDownloadFailedCount();
							SharePreferenceUtil.reInitDownloadMd5Failed();
							// For example, forceExitApp true gives 33 ("UPGRADE-FORCE-160323") and
							// false gives 22 ("UPGRADE-NORMAL-160323").
							int installType = (forceExitApp ? 33 : 22);
							reportClickInstallApk(upgradeVersion, installType);
							UpdateUtils.installApk(savePath);
							forceExit(forceExitApp, microApplicationContext);
						}
						// The progress dialog is dismissed whether or not the check passed; on
						// failure checkMD5 has already queued a retry dialog.
						closeDialog(microApplicationContext);
					}
				});
                LoggerFactory.getTraceLogger().info(TAG, "在线下载onFinish，setDoSilentDownload true");
            }

            @Override
            public void onFailed(UpgradeDownloadRequest request, int errorCode, String failreReason) {
            	mIsUpdating = false;
            	// Stores the failure first, so the count read back just below already includes
            	// this failure.
            	SharePreferenceUtil.recordDownloadFailed();
            	Map<String, String> map = new HashMap<String, String>();
				map.put("upgrade_download_fail_count", String.valueOf(SharePreferenceUtil.getDownloadFailedCount()));
				map.put("newversion", upgradeVersion);
				
				LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_failed",
						"UPGRADE-DOWNLOAD-FAILED-0323", "", map);
				LoggerFactory.getTraceLogger().info(TAG, "在线下载onFailed，setDoSilentDownload true");
				// In a forced upgrade, the progress dialog stays for 4500 ms before it is closed
				// and replaced by a retry dialog the user cannot cancel. Non-forced failures only
				// close the progress dialog.
				if (forceExitApp) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							closeDialog(microApplicationContext);
							dealDownloadFailed(forceExitApp, upgradeVersion);
						}}, 4500);
				} else {
					closeDialog(microApplicationContext);
				}
            }

			@Override
            public void onCancel(UpgradeDownloadRequest request) {
            	mIsUpdating = false;
            	// Cancelling a forced upgrade's download terminates the whole app through
            	// forceExit.
            	forceExit(forceExitApp, microApplicationContext);
                LoggerFactory.getTraceLogger().info(TAG, "在线下载onCancel，setDoSilentDownload true");
            }
    	};


		UpgradeDownloadRequest runnerRequest = new UpgradeDownloadRequest();
		runnerRequest.setAppId(null);
		runnerRequest.setDescription(ResourcesUtil.getString(R.string.client_update_desc));
		runnerRequest.setDownloadUrl(downloadUrl);
		LoggerFactory.getTraceLogger().info(TAG, "nomalUpdate  upgradeVersion = " + upgradeVersion);
		String apkFilename = UpdatePackageManager.getInstance().getUpgradeApkFileName(upgradeVersion);
		// For example, version "10.1" with name "a.apk" gives "a.apk", and a null version gives
		// DEFAULT_APKNAME even if a name was found.
		runnerRequest.setFileName((TextUtils.isEmpty(upgradeVersion) || TextUtils.isEmpty(apkFilename))
				? DEFAULT_APKNAME : apkFilename);
		runnerRequest.setShowRunningNotification(true);
		runnerRequest.setTitle(ResourcesUtil.getString(R.string.alipay_wallet));
		mExternalDownloadManager.addDownload(runnerRequest, runnerCallback);
		// Starts the phase that onFinish ends to measure download time.
		MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
		MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE",
				"normalUpdate_UpdateSuccess_Time");
	}

	/**
	 * Dismisses the framework progress dialog only while a live top activity exists. Any Throwable
	 * is logged and swallowed because this runs from callbacks and executors.
	 */
	final void closeDialog(MicroApplicationContext microApplicationContext) {
		try {
			if (microApplicationContext.getTopActivity() != null && microApplicationContext.getTopActivity().get() != null) {
				microApplicationContext.dismissProgressDialog();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn(TAG, e.getMessage());
		}
	}
	
	/**
	 * Exits the framework and then calls System.exit(0), so nothing after it runs when
	 * forceExitApp is true. Callers therefore invoke it as their last step.
	 */
	final void forceExit(boolean forceExitApp, MicroApplicationContext microApplicationContext) {
		if (forceExitApp) {
			microApplicationContext.exit();
			System.exit(0);
		}
	}

	/**
	 * Only forced upgrades get a retry dialog after a download failure; non-forced failures end
	 * with closing the progress dialog.
	 */
	final void dealDownloadFailed(boolean forceExitApp, String upgradeVersion) {
		if (forceExitApp) {
			forceUpdateDownloadFailed(upgradeVersion);
		}
	}
	/**
	 * 强升下载失败
	 */
	private void forceUpdateDownloadFailed(final String upgradeVersion) {
		LoggerFactory.getTraceLogger().info(TAG, "强升下载失败!");
		try {
			// If there is no top activity reference, this line throws; the Throwable catch below
			// logs it and no dialog appears.
			Activity topActivity = (Activity) getMicroApplicationContext().getTopActivity().get();
			
			UpdateRetryDialog.Builder dialog = new UpdateRetryDialog.Builder(topActivity);
			dialog.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
			dialog.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
			dialog.setCancelable(false);//用户点击返回，不会退出钱包
			dialog.setPositiveButton(ResourcesUtil.getString(R.string.retry_download), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the stored "ignore this optional version" record, so ignoreUpdate
					// cannot suppress this version on later checks.
					mDiskCacheService.remove("about_ignore_update_version");
					// Retries in forced mode, so if the retry cache is empty the user only gets
					// the exit-app dialog.
					retryDownloadOrNot(true, true);
					writeRetryChoiceLog("force_redown");
				}
			});

			dialog.show();
			LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE,
					"redownload", "FORCE-DOWNLOAD-FAILED-160720", "", "newversion", upgradeVersion);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "提示升级失败时崩溃！",e);
		}
	}
	
	/**
	 * Returns true when the file may be installed. The switch "UPDATE_CHECK_MD5" is read by
	 * reflection from ConfigService, loaded through the class loader of bundle
	 * "android-phone-mobilesdk-commonbizservice". Only a case-insensitive "YES" enables the
	 * comparison. When enabled, an empty hash on either side, or a mismatch, returns false and
	 * shows a retry dialog; only a mismatch also deletes the file.
	 */
	final boolean checkMD5(String path, String md5, boolean forceExitApp, String upgradeVersion) {
		boolean bFlag = true;
		String checkMd5 = null;
		try{
    		// A missing bundle, class or method throws, is caught below, and leaves checkMd5 null,
    		// which disables the check.
    		ClassLoader cl= LauncherApplicationAgent.getInstance().getBundleContext().findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
    		ExternalService es=LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface("com.alipay.mobile.base.config.ConfigService");
    		Class<?> configService=cl.loadClass("com.alipay.mobile.base.config.ConfigService");
    		Method close=configService.getDeclaredMethod("getConfig",String.class);
    		checkMd5 = (String)close.invoke(es, "UPDATE_CHECK_MD5");
    	}catch (Exception e) {
    		LoggerFactory.getTraceLogger().error("UPDATE", "getConfig() UPDATE_CHECK_MD5 error", e);
    	}
    	LoggerFactory.getTraceLogger().info(TAG, "升级MD5校验的开关值为："+checkMd5);
    	// For example, "yes" or "YES" enables hashing, while null, "NO" or "" skip it and return
    	// true.
    	if (!"YES".equalsIgnoreCase(checkMd5)) {
    		bFlag = true;
    		LoggerFactory.getTraceLogger().info(TAG, "升级MD5校验的开关值为："+checkMd5+" ，不做MD5校验");
    	} else {
    		String _md5sum = MD5Util.md5sum(path);
    		LoggerFactory.getTraceLogger().error(TAG, "服务端下发的md5："+md5+", 下载到的文件的md5："+_md5sum);
    		if(StringUtils.isEmpty(_md5sum) || StringUtils.isEmpty(md5)){
    			LoggerFactory.getTraceLogger().info(TAG, "存在为空的MD5！无法安装");
    			checkMd5Failed(forceExitApp, upgradeVersion);
    			bFlag = false;
    		} else if (!StringUtils.equalsIgnoreCase(md5, _md5sum)){
    			LoggerFactory.getTraceLogger().error(TAG,"apk文件MD5校验失败！");
    			checkMd5Failed(forceExitApp, upgradeVersion);
    			// Only a mismatched file is deleted, so the next attempt downloads again instead
    			// of reusing a bad package.
    			UpdatePackageManager.getInstance().deletePackageFile(path);
    			bFlag = false;
    		} else {
    			LoggerFactory.getTraceLogger().info(TAG,"apk文件的MD5校验通过，启动安装");
    		}
    	}
		return bFlag;
	}
	
	/**
	 * Records and logs an MD5 failure, then posts a retry dialog to the main looper because
	 * checkMD5 is called from executor threads. Forced upgrades get only the retry button; others
	 * also get a cancel button.
	 */
	private void checkMd5Failed(final boolean forceExitApp, final String upgradeVersion) {
		SharePreferenceUtil.recordDownloadMd5Failed();
		Map<String, String> map = new HashMap<String, String>();
		map.put("upgrade_download_md5_fail_count",
				String.valueOf(SharePreferenceUtil.getDownloadMd5FailedCount()));
		map.put("newversion", upgradeVersion);
		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
				"download_md5_failed", "UPGRADE-DOWNLOAD-MD5-FAILED-0323", "", map);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LoggerFactory.getTraceLogger().info(TAG, "提示(MD5校验失败导致的)升级失败!");
				try {
					Activity topActivity = (Activity) getMicroApplicationContext().getTopActivity().get();
					UpdateRetryDialog.Builder dialog = new UpdateRetryDialog.Builder(topActivity);
					dialog.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
					dialog.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
					dialog.setPositiveButton(ResourcesUtil.getString(R.string.retry_download), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDiskCacheService.remove("about_ignore_update_version");
							// Passes the caller's forceExitApp through, so an empty retry cache
							// leads to the exit dialog for forced upgrades and a toast otherwise.
							retryDownloadOrNot(true, forceExitApp);
							writeRetryChoiceLog("redown");
						}
					});
					if (!forceExitApp) {
						dialog.setNegativeButton(ResourcesUtil.getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								retryDownloadOrNot(false, forceExitApp);
								writeRetryChoiceLog("cancel");
							}
						});
					}
					dialog.show();
					LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE,
							"redownload", "UC-SECURITY-150925-01", "", "newversion", upgradeVersion);
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().info(TAG, "提示升级失败时崩溃！");
					LoggerFactory.getTraceLogger().error(TAG, e);
				}
			}});
	}

	/**
	 * Acts on the response cached by update or updateCacheJustForRetry. With a cached response,
	 * true restarts the download through UpgradeDialogListener and false defers it and drops the
	 * cache. Without one, forced upgrades get a dialog whose only button exits the app, while
	 * others get a toast, and the missing cache is logged.
	 */
	final void retryDownloadOrNot(boolean downloadOrNot, final boolean forceExitApp) {
        ClientUpgradeRes updateRes = (ClientUpgradeRes) mGenericMemCacheService.get(null, "update_info_cache_on_error_key");
        if (updateRes != null) {
        	UpgradeDialogListener upgradeDialogListener = new UpgradeDialogListener(updateRes, this);
        	if (downloadOrNot) {
        		upgradeDialogListener.startDownload();
        	} else {
				upgradeDialogListener.later();
        		// The entry is removed only when the user declines; a retry keeps it, so a second
        		// failure can retry again.
        		mGenericMemCacheService.remove("update_info_cache_on_error_key");
        	}
		} else {
			if (forceExitApp) {
				try {
					Activity topActivity = (Activity) getMicroApplicationContext().getTopActivity().get();
					UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(topActivity);
					builder.setTitle(ResourcesUtil.getString(R.string.update_fail_retry_title));
					builder.setMessage(ResourcesUtil.getString(R.string.update_fail_retry));
					builder.setPositiveButton(ResourcesUtil.getString(R.string.exit_wallet), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogIntf, int i) {
							forceExit(forceExitApp, getMicroApplicationContext());
						}
					});
					builder.show();
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().info(TAG, "提示升级失败时崩溃！");
					LoggerFactory.getTraceLogger().error(TAG, e);
				}
			} else {
				LoggerFactory.getTraceLogger().info(TAG, "重试下载，非强升，updateRes 为空 ");
				// Duration argument 0 is passed to the framework toast.
				getMicroApplicationContext().Toast(ResourcesUtil.getString(R.string.update_fail_retry), 0);
			}
        	//重试下载时updateRes为空，记录埋点
			Behavor behavor = new Behavor();
			behavor.setUserCaseID("UC-SECURITY-150926-01");
			behavor.setSeedID("nocache");
			behavor.setParam1(String.valueOf(forceExitApp));
			LoggerFactory.getBehavorLogger().event(null, behavor);
		}
	}

	/**
	 * Click log for the retry dialogs; buttonName is "force_redown", "redown" or "cancel" at the
	 * call sites in this class.
	 */
	final void writeRetryChoiceLog(String buttonName) {
		Behavor behavor = new Behavor();
		behavor.setUserCaseID("UC-SECURITY-150925-02");
		behavor.setSeedID("failinstall");
		behavor.setParam1(buttonName);
		LoggerFactory.getBehavorLogger().click(behavor);
	}
	
	@Override
	public boolean isUpdating(){
		// Returns the raw flag without the six-hour staleness check that needUpdate applies.
		return mIsUpdating;
	}

	@Override
	public void reInitUpdateDialog() {
		LoggerFactory.getTraceLogger().debug("UPDATE", "reInitDialogState");
		// Dropping the reference lets the next updateImmediately show a dialog even though the
		// previous one was never seen dismissed.
		mUpdateDialog = null;
	}
	
	@Override
	public void alert(Context activity, Drawable appIcon, String title, String msg, String ok, DialogInterface.OnClickListener onOkListener, DialogInterface.OnKeyListener keyListener,boolean isForce) {
		// Delegates with no cancel button and no bundle, so the pop time is always recorded.
		alert(activity, appIcon, title, msg, ok, onOkListener, null, null, keyListener, isForce, null);
	}
	
	@Override
	public void alert(Context activity, Drawable appIcon, String title, String msg, String ok, DialogInterface.OnClickListener onOkListener,  String cancle, DialogInterface.OnClickListener onCancleListener, DialogInterface.OnKeyListener keyListener,boolean isForce) {
		alert(activity, appIcon, title, msg, ok, onOkListener, cancle, onCancleListener, keyListener, isForce, null);
	}
	
	@Override
	public void alert(Context activity, Drawable appIcon, String title, String msg, String ok, DialogInterface.OnClickListener onOkListener,
			String cancle, DialogInterface.OnClickListener onCancleListener, DialogInterface.OnKeyListener keyListener, boolean isForce, Bundle bundle) {
		UpdateCommonDialog.Builder builder = new UpdateCommonDialog.Builder(activity);
		builder.setIcon(appIcon);
		// Every caller in this class passes false, so the dialogs they show are not cancelable.
		builder.setCancelable(isForce);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setOnKeyListener(keyListener); 
		builder.setPositiveButton(ok, onOkListener);
		builder.setNegativeButton(cancle, onCancleListener);
		
		// Kept so updateImmediately can tell that a dialog is still on screen.
		mUpdateDialog = builder.show();
		// Dialogs triggered from the about-page check do not record a pop-up time; every other
		// source stores the current time through UpdateUtils.
		if (bundle != null && "upgrade_from_about_check".equals(bundle.getString("upgrade_dialog_from_where"))) {
			LoggerFactory.getTraceLogger().debug(TAG, "由关于页检测升级触发弹框，不设置静默期");
		} else {
			UpdateUtils.setPopUpgradeDialogTime(System.currentTimeMillis());
		}
	}
	
	@Override
	public void updateUpgradeInfoCacheForSilent(ClientUpgradeRes upgradeInfo) {
		LoggerFactory.getTraceLogger().info(TAG, "更新静默升级信息");
		UpgradeSilentManager.updateUpgradeInfoForSilent(upgradeInfo);
	}

	/**
	 * Maps the install type to a monitor view id: 22 gives NORMAL, 11 gives SILENT, 33 gives
	 * FORCE, and any other value falls back to NORMAL. It then stores the running version and the
	 * target version with its type, skipping either one when it is empty.
	 */
	final void reportClickInstallApk(String version, int installType) {
		String viewId = "UPGRADE-NORMAL-160323";
		if (22 == installType) {
			viewId = "UPGRADE-NORMAL-160323";
		} else if (11 == installType) {
			viewId = "UPGRADE-SILENT-160323";
		} else if (33 == installType) {
			viewId = "UPGRADE-FORCE-160323";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("newversion", version);
		LoggerUtils.writeUpdateMonitorLog("UPGRADE-CLICK-INSTALL-160216-001",
				viewId, "UpgradeClickInstall", map);
		
		String currentVersion = AppInfo.getInstance().getmProductVersion();
		if(!TextUtils.isEmpty(currentVersion)){//记录点击安装前升级之前的版本号
			SharePreferenceUtil.setClickInstallCurrentVersion(currentVersion);
		}
		if(!TextUtils.isEmpty(version)){//记录点击安装更新包的版本
			SharePreferenceUtil.setClickUpgradeTargetVersion(version,installType);
		}
	}
	
	@Override
	public void checkUpdate(final String userId) {
			// On a parallel worker, builds the request, calls the RPC, caches the result as a
			// login-sourced response and tries to show its dialog at once. Any exception,
			// including RPC failure, is only logged.
			taskScheduleService.parallelExecute(new Runnable() {
				@Override
				public void run() {
					try {
						LoggerFactory.getTraceLogger().info(TAG, "检查客户端新版本");
						
						ClientUpgradeReq clientUpgradeReq = UpdateUtils.buildClientUpgradeReq();
						clientUpgradeReq.userId = userId;
						ClientUpgradeRes clientUpgradeRes = clientVersionServiceFacade.versionUpdateCheck(clientUpgradeReq);
						ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
						clientUpgradeResWrap.clientUpgradeRes = clientUpgradeRes;
						clientUpgradeResWrap.dataSourceType = "upgrade_from_login";
						update(clientUpgradeResWrap);
						updateImmediately();
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error(TAG, "升级失败(checkUpdate)：" + e.getLocalizedMessage());
					}
				}
			}, "checkUpdate");
	}
	
	/**
	 * Accepts a response only if it is non-null, its status is not 201, it is not an ignored
	 * optional version, and no download started within the last six hours is still flagged.
	 */
	private boolean needUpdate(ClientUpgradeRes res) {
		return res != null
				&& res.resultStatus.intValue() != 201
				&& !ignoreUpdate(res)
				&& !isUpdatingAndUpdateStateTimeReasonable();
	}

	/**
	 * For example, a flag raised seven hours ago returns false and clears mIsUpdating, while one
	 * raised an hour ago returns true and the new info is dropped.
	 */
	private boolean isUpdatingAndUpdateStateTimeReasonable() {
		boolean result = false;
		LoggerFactory.getTraceLogger().info(TAG, "isUpdatingAndUpdateStateTimeReasonable() mIsUpdating: " + mIsUpdating);
		if (mIsUpdating) {
			if (System.currentTimeMillis() - mLastUpdatingTime < TIME_INTERVAL) {
				result = true;
			} else {
				mIsUpdating = false;
			}
		}
		return result;
	}

	/**
	 * Only status 202 can be ignored. The disk cache entry holds the version bytes written when an
	 * optional dialog was shown; a cache read error counts as not ignored.
	 */
	private boolean ignoreUpdate(ClientUpgradeRes res) {
		boolean isIgnore = false;
		if (res.resultStatus.intValue() != 202) {
			LoggerFactory.getTraceLogger().info(TAG, "versionUpdateCheck.resultStatus != 202");
		} else {
			try {
				byte[] bs = mDiskCacheService.get(null,"about_ignore_update_version");
				LoggerFactory.getTraceLogger().info(TAG, (bs == null) ? "bs is null" : "bs is not null " + new String(bs));
				// True only when a record exists and equals newestVersion exactly; for example,
				// stored "10.2" against newest "10.2" is ignored, but against "10.3" it is not.
				isIgnore = !(bs == null || !(new String(bs).equals(res.newestVersion)));
				LoggerFactory.getTraceLogger().info(TAG, "bs = " + isIgnore);
			} catch (CacheException e) {
				// 读取缓存失败时视为不忽略
			}
		}
		return isIgnore;
	}

	/**
	 * Stores the wrapped response for updateImmediately and the bare response for retries, then
	 * refreshes the silent-upgrade info. When needUpdate rejects the response, existing cache
	 * entries are left untouched.
	 */
	private void update(ClientUpgradeResWrap clientUpgradeResWrap) {
		if (clientUpgradeResWrap != null && clientUpgradeResWrap.clientUpgradeRes != null && needUpdate(clientUpgradeResWrap.clientUpgradeRes)) {
			mGenericMemCacheService.put(null, null, "about_update_info_cache_key", clientUpgradeResWrap);
        	//重试下载出现updateres为空的情况，用来重试时使用
            mGenericMemCacheService.put(null, null, "update_info_cache_on_error_key", clientUpgradeResWrap.clientUpgradeRes);
            //更新静默升级信息
			updateUpgradeInfoCacheForSilent(clientUpgradeResWrap.clientUpgradeRes);
		}
	}
	
	@Override
	public void updateRpcRes(ClientUpgradeRes clientUpgradeRes) {
		// Marked as sync-sourced, so isConformPopDialogCondition also checks the quiet period,
		// network type and user id before a dialog is shown.
		ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
		clientUpgradeResWrap.clientUpgradeRes = clientUpgradeRes;
		clientUpgradeResWrap.dataSourceType = "upgrade_from_sync";
		update(clientUpgradeResWrap);
	}

	@Override
	public void updateCacheJustForRetry(Object updateData) {
		LoggerFactory.getTraceLogger().info(TAG, "开始更新重试缓存");
		ClientUpgradeRes res = null;
		if (updateData instanceof ClientUpgradeRes) {
			res = (ClientUpgradeRes)updateData;
		} else if (updateData instanceof UpdateInfo) {
			res = UpdateUtils.convert((UpdateInfo)updateData);
		}
		if (res != null) {
			mGenericMemCacheService.put(null, null, "update_info_cache_on_error_key", res);
			LoggerFactory.getTraceLogger().info(TAG, "成功更新了重试缓存");
		} 
	}

	@Override
	public void update(UpgradeSyncInfo syncInfo) {
		ClientUpgradeRes clientUpgradeRes = UpdateUtils.convert(syncInfo);
		ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
		clientUpgradeResWrap.clientUpgradeRes = clientUpgradeRes;
		//数据来源： 同步信息转换
		clientUpgradeResWrap.dataSourceType = "upgrade_from_sync";
		update(clientUpgradeResWrap);
	}
	
	@Override
	public void update(UpdateInfo updateInfo) {
		ClientUpgradeRes clientUpgradeRes = UpdateUtils.convert(updateInfo);
		ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
		clientUpgradeResWrap.clientUpgradeRes = clientUpgradeRes;
		clientUpgradeResWrap.dataSourceType = "upgrade_from_login";
		update(clientUpgradeResWrap);
	}

    @Override
    public synchronized void updateImmediately() {
    	ClientUpgradeResWrap clientUpgradeResWrap = (ClientUpgradeResWrap) mGenericMemCacheService.get(null, "about_update_info_cache_key");
    	if(clientUpgradeResWrap == null){
    		LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately updateResWrap == null");
    		return;
    	}
    	if(clientUpgradeResWrap.clientUpgradeRes == null){
    		LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately clientUpgradeRes == null");
    		return;
    	}
    	if (!isConformPopDialogCondition(clientUpgradeResWrap)) {
    		LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately 不满足弹框条件 return");
			return;
		}
    	if(clientUpgradeResWrap.clientUpgradeRes != null){
    		if(mUpdateDialog != null && mUpdateDialog.isShowing()){
            	mGenericMemCacheService.remove("about_update_info_cache_key");
    			return;
    		}
    		updateImmediately(clientUpgradeResWrap.clientUpgradeRes);
    		try{
    			Thread.sleep(3000);
    		} catch (InterruptedException e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
    	}
    }
    
    /**
     * Responses not marked "upgrade_from_sync" always pass. Sync responses fail inside the quiet
     * period or when the network type does not match, and pass only if the user id matches; for
     * example, a sync response on a disallowed network returns false before the user id is
     * checked.
     */
    private boolean isConformPopDialogCondition(ClientUpgradeResWrap clientUpgradeResWrap) {
		boolean isConformPopDialogCondition = false;
    	String dataSourceType = clientUpgradeResWrap.dataSourceType;
    	LoggerFactory.getTraceLogger().debug(TAG, "升级信息来源：" + dataSourceType);
		if ("upgrade_from_sync".equals(dataSourceType)) {
			if (UpdateUtils.isInUpgradeInterval()) {
				LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately() 在静默期内，不处理弹框逻辑" +
						"isConformPopDialogCondition=" + isConformPopDialogCondition);
    			return isConformPopDialogCondition;
			}
    		ClientUpgradeRes clientUpgradeRes = clientUpgradeResWrap.clientUpgradeRes;
    		if(clientUpgradeRes != null && !UpdateUtils.checkNetWorkCondition(clientUpgradeRes.netType)){
				LoggerFactory.getTraceLogger().debug(TAG,"updateImmediately() " +
						"当前客户端网络类型不符合服务端下发的网络类型" +
						" isConformPopDialogCondition="+isConformPopDialogCondition);
    			return isConformPopDialogCondition;
    		} 
    		if (clientUpgradeRes != null && !UpdateUtils.checkUserIdCondition(clientUpgradeRes.userId)) {
				LoggerFactory.getTraceLogger().debug(TAG, "updateImmediately() userid 不是同一个");
			} else {
				isConformPopDialogCondition = true;
			}
		} else {
			isConformPopDialogCondition = true;
		}
    	LoggerFactory.getTraceLogger().debug(TAG,"updateImmediately() 符合条件" +
				"isConformPopDialogCondition="+isConformPopDialogCondition);
    	return isConformPopDialogCondition;
	}
    
    
    /**
     * Saves the upgrade version, opens the dialog timing phases, computes the package state and
     * then dispatches on resultStatus; dialogs are always shown from the main looper. Any
     * exception is logged and no dialog appears.
     */
    private void updateImmediately(final ClientUpgradeRes upgrade) {
    	try {
			SharePreferenceUtil.setUpgradeVersion(upgrade.upgradeVersion);
			LoggerFactory.getTraceLogger().info(TAG, "发现新版本:" + upgrade.newestVersion
					+ " resultStatus:" + upgrade.resultStatus);
			MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
			MainLinkRecorder.getInstance().startLinkRecordPhase(
					"NORMAL_UPDATE", "normalUpdate_Bombox_Time");
			MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
			MainLinkRecorder.getInstance().startLinkRecordPhase(
					"NORMAL_UPDATE", "silentUpdate_Bombox_Time");

			// Computed once on the calling thread and captured by the posted runnable, which uses
			// it to choose the dialog.
			final int upgradeFlag = UpdateUtils.checkUpgradePackageState(upgrade);
			Handler mainHandler = new Handler(Looper.getMainLooper());
			switch (upgrade.resultStatus) {
				// An optional upgrade first stores its version as ignored, then falls through into
				// the 204 case to show the same dialog.
				case 202:
					//缓存可选升级的版本，一段时间内忽略该版本
					mDiskCacheService.put(null, null, "about_ignore_update_version",
							upgrade.newestVersion.getBytes(), System.currentTimeMillis(),
							604800L, "txt");
					LoggerFactory.getTraceLogger().debug(TAG, "UpdateConstants.IGNORE_UPDATE_PERIOD=604800");
				case 204:
				{
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Activity topActivity = getCanAlertTopActivity();
							LoggerFactory.getTraceLogger().info(TAG, "topActivity status: " + (topActivity != null ? topActivity.isFinishing() : "null"));
							// With no activity allowed to host the dialog, the ignore record is
							// removed so this version is not suppressed on a later check. The
							// cached wrapper also stays, because it is removed only after this
							// point.
							if(topActivity == null || topActivity.isFinishing()){
								mDiskCacheService.remove("about_ignore_update_version");
								return;
							}
								try {
									mGenericMemCacheService.remove("about_update_info_cache_key");
									// Flag 1 shows nothing, 2 shows the silent-install dialog and
									// any other value shows the normal dialog.
									if (1 != upgradeFlag) {//需要提示更新
										if (2 == upgradeFlag) {
											showSilentDialog(upgrade, topActivity);
										} else {
											showNormalDialog(upgrade, topActivity);
										}
									} else {
										LoggerFactory.getTraceLogger().info(TAG, "不弹任何框 ");
									}
								} catch (Throwable t) {
									mUpdateDialog = null;
									LoggerFactory.getTraceLogger().error(TAG, t);
								}
							
						}
					});
					break;
				}
				// Statuses 203 and 206 go straight to the force dialog without an ignore record;
				// any other status shows nothing.
				case 203:
				case 206:

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Activity topActivity = getCanAlertTopActivity();
							LoggerFactory.getTraceLogger().info(TAG, "topActivity status: " + (topActivity != null ? topActivity.isFinishing() : "null"));
							if(topActivity == null || topActivity.isFinishing()){
								return;
							}

							try {
								mGenericMemCacheService.remove("about_update_info_cache_key");
								showForceDialog(upgrade, topActivity);
							} catch (Throwable t) {
								mUpdateDialog = null;
								LoggerFactory.getTraceLogger().error(TAG, t);
							}
						}
					});
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "updateImmediately异常",e);
		}
	}

	/**
	 * Splits allChannelId on identifier, which String.split treats as a regex, and compares each
	 * part with currentChannelId ignoring case. For example, "a,b,c" with "," and "B" gives true,
	 * and an empty list gives false. Any exception is logged and the result is false.
	 */
	public static boolean isHaveCurrentChannelId(String currentChannelId,
			String allChannelId, String identifier) {
		boolean result = false;
		String[] split;
		try {
			if (!TextUtils.isEmpty(allChannelId)) {
				split = allChannelId.split(identifier);
				if (split != null && split.length > 0) {
					for (String string : split) {
						if (string.equalsIgnoreCase(currentChannelId)) {
							result = true;
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
		}
		LoggerFactory.getTraceLogger().info(TAG, "isHaveCurrentChannelId is " + result);
		return result;
	}
    
    /**
     * 前台弹普通升级框
     * @param upgradeInfo
     */
    final void showNormalDialog(ClientUpgradeRes upgradeInfo, Activity topActivity) {
		try {
			String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
			String ok = ResourcesUtil.getString(R.string.about_update_now).toString();
			String cancle = ResourcesUtil.getString(R.string.about_update_next_time_to_choice).toString();
			String messageText = upgradeInfo.guideMemo;
			// Turns each two-character backslash-n sequence in the server text into a real
			// newline; for example, the text "Fix\nbugs" with a literal backslash becomes two
			// lines.
			messageText = TextUtils.isEmpty(messageText) ? "" : messageText.replaceAll("\\\\n", "\n");
			String msg = messageText;

			UpgradeDialogListener dialogListener = new UpgradeDialogListener(upgradeInfo, this);

			// Returning true consumes every key, including back, so the dialog can only be closed
			// with its buttons.
			DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogIntf, int i, KeyEvent keyevent) {
					return true;
				}
			};
			// The same listener handles both buttons and tells them apart by the button clicked.
			alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title, msg, ok, dialogListener, cancle, dialogListener, onKeyListener, false);
			MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_Bombox_Time");
			MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
			Behavor behavor = new Behavor();
			behavor.setUserCaseID("MM-0104-1");
			behavor.setSeedID("upgrade");
			behavor.setViewID("remindUpgradeView");
			behavor.setParam1("show");
			behavor.addExtParam("newversion", upgradeInfo.upgradeVersion);
			LoggerFactory.getBehavorLogger().openPage(behavor);
			LoggerFactory.getTraceLogger().info(TAG, "普通弹框 ，setDoSilentDownload false");
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG,"普通弹框异常 setDoSilentDownload true", e);
			// Clearing the reference stops a failed dialog from blocking the next
			// updateImmediately.
			mUpdateDialog = null;
		}
    }
    
    /**
     * 弹静默升级框
     * @param upgradeInfo
     */
    final void showSilentDialog(ClientUpgradeRes upgradeInfo, Activity topActivity) {
		try {
			String title = ResourcesUtil.getString(R.string.silent_update_find_new_version);
			String ok = ResourcesUtil.getString(R.string.silent_update_install).toString();
			String cancle = ResourcesUtil.getString(R.string.silent_update_next_time).toString();
			String messageText = upgradeInfo.guideMemo;
			messageText = TextUtils.isEmpty(messageText) ? "" : messageText.replaceAll("\\\\n", "\n");
			String msg = messageText;
			DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogIntf, int i, KeyEvent keyevent) {
					return true;
				}
			};
			// Same layout as the normal dialog, but the buttons are routed to
			// SilentUpgradeDialogListener.
			SilentUpgradeDialogListener dialogListener = new SilentUpgradeDialogListener(upgradeInfo, this);
			//静默升级也弹框
			alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title, msg, ok, dialogListener, cancle, dialogListener, onKeyListener, false);
			
			MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "silentUpdate_Bombox_Time");
			MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
			LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE",
					"HomeSilentUpgrade.show", "160201-01", "newversion", upgradeInfo.upgradeVersion);
			LoggerFactory.getTraceLogger().info(TAG, "静默弹框");
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG,"静默弹框异常" , e);
			mUpdateDialog = null;
		}
	}

    /**
     * 强升框
     * @param upgradeInfo
     */
    final void showForceDialog(ClientUpgradeRes upgradeInfo, Activity topActivity) {
		try {
			String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
			String ok = ResourcesUtil.getString(R.string.about_update_now).toString();
			String messageText = upgradeInfo.guideMemo;
			messageText = TextUtils.isEmpty(messageText) ? "" : messageText.replaceAll("\\\\n", "\n");
			String msg = messageText;
			
			UpgradeDialogListener dialogListener = new UpgradeDialogListener(upgradeInfo, this);
			
			DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogIntf, int i, KeyEvent keyevent) {
					return true;
				}
			};
			// Uses the single-button overload, so a forced upgrade offers no cancel action.
			alert(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title, msg, ok, dialogListener, onKeyListener, false);
			LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, "ForceUpgradeAfterLogin.show", 
					"UC-QZSJ-160201-01", "", "newversion", upgradeInfo.upgradeVersion);
			LoggerFactory.getTraceLogger().info(TAG, "强制升级弹框 ，sync版本后可以走到这里，setDoSilentDownload false");
		} catch (Throwable e) {
			mUpdateDialog = null;
			LoggerFactory.getTraceLogger().error(TAG,"强制升级弹框异常，sync版本后可以走到这里 setDoSilentDownload true",e);
		}
	}
    
    /**
     * Returns the top activity only if its class name is on the alert white list. A missing
     * reference, a cleared reference or an activity off the list all give null.
     */
    public static Activity getCanAlertTopActivity(){
    	MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

		WeakReference<Activity> appWeakActivity = microContext.getTopActivity();
		if (appWeakActivity == null) {
			return null;
		}
		Activity activity = appWeakActivity.get();
		LoggerFactory.getTraceLogger().info(TAG, "topActivity: "  + (activity != null ? activity.toString() : "null"));
		if (activity == null || UpdateUtils.isInAlertWhiteList(activity.getClass().getName())){
			return activity;
		}
		return null;
    }
}
