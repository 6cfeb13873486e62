/*
 * Thin wrappers over the logging framework's monitor and behavior loggers. The overloads that take
 * one key and value build a one-entry map, or an empty map when the key is null or empty, and
 * forward it to the map overloads.
 */
package com.alipay.mobile.android.security.upgrade.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级的监控日志与行为埋点
 */
public class LoggerUtils {

	public static void writeUpdateMonitorLog(String bizType, String subType, String param, String key, String value) {
		Map<String, String> extParams = new HashMap<String, String>();
		// A null or empty key gives an empty map; the value may still be null when a key is set.
		if (key != null && key.length() > 0) {
			extParams.put(key, value);
		}
		writeUpdateMonitorLog(bizType, subType, param, extParams);
	}

	public static void writeUpdateMonitorLog(String bizType, String subType, String param, Map<String, String> extParams) {
		LoggerFactory.getMonitorLogger().keyBizTrace(bizType, subType, param, extParams);
	}

	public static void writeUpdateBehaviorLog(UserBehaviorIdEnum behaviorId, String seedId, String userCaseId,
			String viewId, String key, String value) {
		Map<String, String> extParams = new HashMap<String, String>();
		if (key != null && key.length() > 0) {
			extParams.put(key, value);
		}
		writeUpdateBehaviorLog(behaviorId, seedId, userCaseId, viewId, extParams);
	}

	/**
	 * CLICKED goes to click, OPENPAGE goes to openPage, and every other value becomes a plain
	 * event. A null behaviorId throws NullPointerException at the switch.
	 */
	public static void writeUpdateBehaviorLog(UserBehaviorIdEnum behaviorId, String seedId, String userCaseId,
			String viewId, Map<String, String> extParams) {
		Behavor behavor = new Behavor();
		behavor.setSeedID(seedId);
		behavor.setUserCaseID(userCaseId);
		behavor.setViewID(viewId);
		// extParams may be null, in which case no extra params are added.
		if (extParams != null) {
			for (Map.Entry<String, String> entry : extParams.entrySet()) {
				behavor.addExtParam(entry.getKey(), entry.getValue());
			}
		}
		switch (behaviorId) {
			case CLICKED:
				LoggerFactory.getBehavorLogger().click(behavor);
				break;
			case OPENPAGE:
				LoggerFactory.getBehavorLogger().openPage(behavor);
				break;
			default:
				LoggerFactory.getBehavorLogger().event(null, behavor);
				break;
		}
	}
}
