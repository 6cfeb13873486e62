/*
 * Listens on the long-link sync channel for upgrade pushes and turns them into stored upgrade
 * info. registUpgradeSync registers the callback. Each arriving message is acknowledged and
 * logged, dropped while UpdateUtils reports an active upgrade interval, and otherwise handed to a
 * background executor for parsing. An upgrade-data message carries the upgrade details itself,
 * which are stored only when they match this device and the installed version. An upgrade-rpc
 * message instead triggers a version-check RPC after a server-set delay, and the response is
 * stored. After either kind is stored, a background task shows the upgrade at once if an activity
 * able to show an alert is available.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeSyncManager {

	private final static String TAG = "UpgradeSyncManager";
	/**
	 * 同步数据类型为数据
	 */
	private static final String UPGRADE_DATA = "upgrade-data";
	/**
	 * 同步的数据类型为rpc
	 */
	private static final String UPGRADE_RPC = "upgrade-rpc";

	public UpgradeSyncManager() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * init Upgrade SyncManager
	 */
	public void registUpgradeSync() {
		// Any failure while looking up services or registering, including a failed cast or a null
		// service, is caught and logged here, so callers never get an exception from this method.
		try {
			LoggerFactory.getTraceLogger().debug(TAG, "init UpgradeSync");
			final MicroApplicationContext microApplicationContext = LauncherApplicationAgent
					.getInstance().getMicroApplicationContext();
			final LongLinkSyncService longLinkSyncService = (LongLinkSyncService) microApplicationContext
					.getExtServiceByInterface(LongLinkSyncService.class
							.getName());
			longLinkSyncService.registerBiz(UpgradeConfig.getInstance().getUpgradeSyncBizName());
			longLinkSyncService.registerBizCallback("MS-DUPGRADE", new ISyncCallback() {

				@Override
				public void onReceiveMessage(final SyncMessage message) {
					//在升级静默时间内丢弃该条sync消息
				    if(onPreCheckUpgradeMessage(longLinkSyncService,message)){
				    	LoggerFactory.getTraceLogger().debug(TAG, "在升级静默期，丢弃该条sync消息");
				    }else{
				    	//记录sync消息到达
				    	LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync_arrived_not_in_silent", "UPGRADE-SYNC-ARRIVE-NOT-SILENT-0518-02", "", "",
								"");
						//异步处理
						TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
						// Parsing, the optional delay sleep and the RPC all run on the NORMAL
						// executor, so the sync callback returns at once instead of blocking on
						// them.
						taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
							@Override
							public void run() {
								LoggerFactory.getTraceLogger().debug(TAG, "开始处理升级收到sync消息");
								onProcessUpgradeMessage(message);
							}
						});
				    }
				}
				
				@Override
				public void onReceiveCommand(SyncCommand syncCommand) {
					//ignore
				}
			});
			LoggerFactory.getTraceLogger().debug(TAG, "升级sync注册逻辑执行完毕");
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "initSyncSlilentDownload error", e);
		}
	}

	/**
	 * onPreCheckUpgradeMessage
	 * @param longLinkSyncService
	 * @param upgradeMsg
	 * @return 是否处于升级静默期
	 */
	final boolean onPreCheckUpgradeMessage(LongLinkSyncService longLinkSyncService,
			SyncMessage upgradeMsg) {
		LoggerFactory.getTraceLogger().debug(TAG, String.format("receive upgradeMsg sync message：%s",upgradeMsg.toString()));
		longLinkSyncService.reportMsgReceived(upgradeMsg.userId, upgradeMsg.biz, upgradeMsg.id);
		//记录sync消息到达
		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync_arrived", "UPGRADE-SYNC-ARRIVE-0518-01", "", "",
				"");
		// A true result makes the caller discard the message; false sends it on to background
		// processing.
		return UpdateUtils.isInUpgradeInterval();
	}
	
	/**
	 * onProcessUpgradeMessage
	 * @param upgradeMsg
	 */
    final synchronized void onProcessUpgradeMessage(SyncMessage upgradeMsg){
    	// Synchronized, so the messages queued on the executor are processed one at a time per
    	// manager. An upgrade-rpc message holds the lock through its delay sleep and its RPC, so
    	// later messages wait behind it.
    	try {
    		if (!TextUtils.isEmpty(upgradeMsg.msgData)){
    			// msgData must be a JSON array and only its first element is used. That element's
    			// pl field is itself a JSON string, which is parsed a second time to get type and
    			// data.
    			JSONArray jsonArray = new JSONArray(upgradeMsg.msgData);
    			if(jsonArray != null && jsonArray.length() > 0){
    		    	// A first element that is not an object throws ClassCastException, which is
    		    	// only logged by the generic branch and writes no monitor log.
    		    	JSONObject jsonObject = (JSONObject) jsonArray.get(0);
    		    	String syncDateJsonObjectStr = jsonObject.getString("pl");
    		        JSONObject syncDateJsonObject = new JSONObject(syncDateJsonObjectStr);
    		        // A missing pl or type throws JSONException, which reaches the JSON branch and
    		        // writes the parse-failure monitor log. A type that matches neither constant,
    		        // even ignoring case, is ignored.
    		        String type = syncDateJsonObject.getString("type");
    			    //同步类型为数据
    			    if (UPGRADE_DATA.equalsIgnoreCase(type)) {
    				    onProcessSyncData(syncDateJsonObject);
    			    //同步类型为rpc同步
    			    } else if (UPGRADE_RPC.equalsIgnoreCase(type)){
    				    onProcessSyncRpc(syncDateJsonObject);
    			    }
    			}
    		}
    	} catch (RpcException e){
            LoggerFactory.getTraceLogger().error(TAG, "处理升级信息rpc异常", e);
		} catch (JSONException e) {
			reportParseUpgradeDataException(e);
            LoggerFactory.getTraceLogger().error(TAG, "处理升级信息json解析异常", e);
		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "处理升级信息异常", e);
        }
    }

	private void onProcessSyncData(JSONObject syncDateJsonObject) throws JSONException {
		// data is another JSON object encoded as a string and parsed again.
		String data = syncDateJsonObject.getString("data");
		JSONObject jsonObjectTemp = new JSONObject(data);
		if(jsonObjectTemp!=null){
			UpgradeSyncInfo upgradeSyncInfo  = new UpgradeSyncInfo();
			// resultStatus, downloadURL, newestVersion, guideMemo, fullMd5, upgradeVersion and
			// netType are required: getInt and getString throw JSONException if any is absent, and
			// that rejects the whole message. The remaining fields use opt methods and fall back
			// to an empty string or 0.
			upgradeSyncInfo.resultStatus     = jsonObjectTemp.getInt("resultStatus");
			upgradeSyncInfo.downloadURL      = jsonObjectTemp.getString("downloadURL");
			upgradeSyncInfo.newestVersion    = jsonObjectTemp.getString("newestVersion");
			upgradeSyncInfo.guideMemo        = jsonObjectTemp.getString("guideMemo");
			upgradeSyncInfo.fullMd5          = jsonObjectTemp.getString("fullMd5");
			upgradeSyncInfo.upgradeVersion   = jsonObjectTemp.getString("upgradeVersion");
			upgradeSyncInfo.netType          = jsonObjectTemp.getString("netType");
		    upgradeSyncInfo.utdid            = jsonObjectTemp.optString("utdid");
			upgradeSyncInfo.userId           = jsonObjectTemp.optString("userId");
			upgradeSyncInfo.currentVersion   = jsonObjectTemp.optString("currentVersion");
			upgradeSyncInfo.syncUpgradeSleepTime = jsonObjectTemp.optInt("syncUpgradeSleepTime");
			upgradeSyncInfo.isWifi = jsonObjectTemp.optInt("isWifi");
			upgradeSyncInfo.silentType = jsonObjectTemp.optInt("silentType");
			//记录同步下发的类型
			LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-data", "UPGRADE-SYNC-TYPE-OF-DATA-160614-01", "","newversion",upgradeSyncInfo.upgradeVersion);
			// A resultStatus of 201 ends processing here, before the interval is set or anything
			// is stored; every other status goes on.
			if (upgradeSyncInfo.resultStatus != 201) {
				//判断同步信息关键数据是否为空
				if(UpdateUtils.checkSyncDataIsValid(upgradeSyncInfo)){
					//设置升级时间间隔
					UpdateUtils.setUpgradeTimeInterval(upgradeSyncInfo.syncUpgradeSleepTime);
					//是否满足升级信息存储条件
					boolean isUpgradeConformCondition = checkUpgradeConformCondition(upgradeSyncInfo);
				    LoggerFactory.getTraceLogger().debug(TAG, "是否满足升级信息存储条件isUpgradeConformCondition = "+ isUpgradeConformCondition);
					// The upgrade interval has already been set above, so a message for another
					// device or version still updates it even though nothing is stored.
					if(isUpgradeConformCondition){
					   updateSyncDataInfo(upgradeSyncInfo);
					}
				}else{
					//记录sync-data
					reprortSyncDataIsInValid();
					LoggerFactory.getTraceLogger().debug(TAG, "sync-data升级关键数据为空");
				}
			}
		}
	}

	private void onProcessSyncRpc(JSONObject syncDateJsonObject) throws JSONException {
		String data = syncDateJsonObject.getString("data");
		JSONObject jsonObjectTemp = new JSONObject(data);
		// delayTime and maxRandomTime arrive as strings; syncUpgradeSleepTime defaults to 0 and is
		// applied before any delay.
		String delayTime = jsonObjectTemp.optString("delayTime");
		String maxRandomTime = jsonObjectTemp.optString("maxRandomTime");
		int syncUpgradeSleepTime = jsonObjectTemp.optInt("syncUpgradeSleepTime");
		//设置升级时间间隔
		UpdateUtils.setUpgradeTimeInterval(syncUpgradeSleepTime);
		//按照规定时间发送请求
		Random random = new Random();
		// A missing or non-numeric value, or a negative maxRandomTime rejected by nextInt, throws
		// inside this try. The error is logged and the RPC below still runs, with no delay.
		try {
			int randomDelayTime = 0;
			int totalDelayTime =0;
			// Example: with delayTime "1000" and maxRandomTime "500", nextInt picks a value from 0
			// to 499, say 237, and Thread.sleep waits 1237 milliseconds. With maxRandomTime "0" it
			// waits exactly 1000.
			if(Integer.valueOf(maxRandomTime) == 0){
				totalDelayTime = Integer.valueOf(delayTime);
			} else {
				randomDelayTime = random.nextInt(Integer.valueOf(maxRandomTime));
				totalDelayTime = randomDelayTime + Integer.valueOf(delayTime);
			}
			LoggerFactory.getTraceLogger().debug(TAG, "升级rpc延迟多少秒发送，totalDelayTime = "+totalDelayTime);
			Thread.sleep(totalDelayTime);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "服务端返回随机时间或者延迟时间不能解析为int", e);
		}
		// A fresh CheckVersionServiceImpl makes the version-check call. A null response is logged
		// with an empty version and then skipped by dealSyncRpcResult.
		ClientUpgradeRes clientUpgradeRes = new CheckVersionServiceImpl().getClientUpgradeRes();
		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-rpc", "UPGRADE-SYNC-TYPE-OF-RPC-160614-02", "","newversion",clientUpgradeRes!=null?clientUpgradeRes.upgradeVersion:"");
		dealSyncRpcResult(clientUpgradeRes);
	}

	/**
	 * 解析升级下发data数据异常
	 * @param e
	 */
	private void reportParseUpgradeDataException(Exception e) {
		LoggerFactory.getTraceLogger().error(TAG, "reportParseUpgradeDataException", e);
		/**
		 * 升级监控日志参数
		 * operationType: SYNC-UPGRADE-DATA 操作标识
		 * businessType :	SYNC-DATA-JSON-EXCEPTION 业务类型
		 * t : 160526-01 标记类型
		 */
		LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA", "SYNC-DATA-JSON-EXCEPTION", "160526-01", "", "");
	}

	/**
	 * 判断升级下发data数据无效
	 */
   private void reprortSyncDataIsInValid() {
	   LoggerFactory.getTraceLogger().debug(TAG, "reprortDataIsInValid");
	/**
	 * 升级监控日志参数
	 * operationType: SYNC-UPGRADE-DATA 操作标识
	 * businessType :	SYNC-DATA-KEY-DATA-NULL 业务类型
	 * t : 160526-02 标记类型
	 */
	   LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA", "SYNC-DATA-KEY-DATA-NULL", "160526-02", "", "");
	}

	/**
	 * 判断是否满足升级的条件
	 * @param upgradeSyncInfo
	 * @return
	 */
	private boolean checkUpgradeConformCondition(UpgradeSyncInfo upgradeSyncInfo){
		// Both checks run, so each writes its debug line. The result is true only when the pushed
		// utdid equals this device's id and the pushed currentVersion equals the installed product
		// version exactly, case included.
		boolean isUtdidConform = checkUtdidCondition(upgradeSyncInfo.utdid);
		boolean isVersionConform = checkVersionCondition(upgradeSyncInfo.currentVersion);
		return isUtdidConform && isVersionConform;
	}

	/**
	 * 是否满足同一个设备下发的条件
	 * @param utdid
	 * @return
	 */
	private boolean checkUtdidCondition(String utdid) {
		String currentUtdid = DeviceInfo.getInstance().getmDid();
		boolean isUtdidConform = false;
		isUtdidConform =  utdid != null && utdid.equals(currentUtdid);
		LoggerFactory.getTraceLogger().debug(TAG, "当前utdid="+currentUtdid + " sync下发的utdid="+utdid +" 是否满足同一个设备的条件isUtdidConform= " +isUtdidConform);
		return isUtdidConform;
	}
	
	/**
	 * 是否满足同一个版本下发的条件
	 * @param version
	 * @return
	 */
	private boolean checkVersionCondition(String version) {
		String currentVersion = AppInfo.getInstance().getmProductVersion();
		boolean isVersionConform = false;
		isVersionConform = version!=null && version.equals(currentVersion);
		LoggerFactory.getTraceLogger().debug(TAG, "当前版本号="+currentVersion + " sync下发的版本号="+version +" 是否满足同一个版本isVersionConform= " +isVersionConform);
		return isVersionConform;
	}

	private void updateSyncDataInfo(UpgradeSyncInfo upgradeSyncInfo) {
	   // Data is stored first; the immediate-upgrade task is scheduled only after update has
	   // returned.
	   UpdateServices getUpdateServices = getUpdateServices();
	   if (upgradeSyncInfo != null) {
	       reportUpgradeType(upgradeSyncInfo.resultStatus, upgradeSyncInfo.upgradeVersion);
		   LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args upgradeSyncInfo = "+upgradeSyncInfo.toString());
		   getUpdateServices.update(upgradeSyncInfo);
		   upgradeNowIfComformCondition();
	   }
	}

	private void dealSyncRpcResult(ClientUpgradeRes clientUpgradeRes) {
		if(clientUpgradeRes == null){
			LoggerFactory.getTraceLogger().debug(TAG, "dealSyncRpcResult clientUpgradeRes is null");
		}else {
			// As on the data path, status 201 is ignored. Any other status is stored only when
			// UpdateUtils finds the key response fields present.
			if (clientUpgradeRes.resultStatus.intValue() != 201){
			    //判断RPC返回关键数据是否为空
			    if(UpdateUtils.checkRPCDataIsValid(clientUpgradeRes)){
					//记录rpc返回升级类型
					reportUpgradeType(clientUpgradeRes.resultStatus, clientUpgradeRes.upgradeVersion);
				    LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args clientUpgradeRes = "+clientUpgradeRes.toString());
				    getUpdateServices().updateRpcRes(clientUpgradeRes);
					upgradeNowIfComformCondition();
			    }else{
			    	//记录sync-rpc并且返回response关键数据为空
					reprortRPCDataIsInValid();
					LoggerFactory.getTraceLogger().debug(TAG, "sync-rpc 数据返回response关键数据为空");
			    }
			}
		}
	}

	/**
	 * 上报rpc请求的数据无效数据
	 */
	private void reprortRPCDataIsInValid() {
		LoggerFactory.getTraceLogger().debug(TAG, "reprortRPCDataIsInValid()");
		/**
		 * 升级监控日志参数
		 * operationType: RPC-UPGRADE-DATA 操作标识
		 * businessType :	SYNC-RPC-RES-KEY-DATA-NULL 业务类型
		 * t : 160526-03 标记类型
		 */
		LoggerUtils.writeUpdateMonitorLog("RPC-UPGRADE-DATA", "SYNC-RPC-RES-KEY-DATA-NULL", "160526-03", "", "");
	}
	
	/**
	 * 后台判断是否能弹窗，如果能则立即弹窗升级，否则什么都不做
	 */
	private void upgradeNowIfComformCondition() {
		// 启动后台线程执行
		MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        TaskScheduleService taskService = (TaskScheduleService) microContext.findServiceByInterface(TaskScheduleService.class.getName());
        // Runs on the NORMAL executor, so this method returns right after scheduling.
        taskService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
        	@Override
        	public void run() {
        		LoggerFactory.getTraceLogger().debug(TAG, "upgradeNowIfComformCondition()");
                UpdateServices mUpdateService = getUpdateServices();

				// updateImmediately is called only when UpdateServicesImpl returns a non-null
				// activity that may show an alert.
				if (UpdateServicesImpl.getCanAlertTopActivity() != null) {
					// 弹窗升级
					mUpdateService.updateImmediately();
				}
            }
        });
	}
	
	/**
	 * Looked up from the micro application context on every call rather than cached.
	 */
	final UpdateServices getUpdateServices() {
		return (UpdateServices) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(UpdateServices.class.getName());
	}
	
	/**
	 * 统计上报类型
	 * @param resultStatus
	 * @param upgradeVersion
	 */
	private void reportUpgradeType(int resultStatus, String upgradeVersion) {
	  // Status 204 writes both the ever_upgrade and need_upgrade events, 202 writes only
	  // need_upgrade, and any other status writes nothing.
	  if (204 == resultStatus) {
		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "ever_upgrade", "EVER-UPGRADE-160323", "", "newversion",upgradeVersion);
	  }
	  if (204 == resultStatus || 202 == resultStatus){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("upgrade_type", "normal_upgrade");
		paramsMap.put("newversion",upgradeVersion);
		LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "need_upgrade", "ALL-NEED-UPGRADE-160323", "", paramsMap);
	  }
	}
}
