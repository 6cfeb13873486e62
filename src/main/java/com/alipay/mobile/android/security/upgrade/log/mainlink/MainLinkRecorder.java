/*
 * Singleton that times named phases within named links. A phase's start time is kept until its end
 * call turns it into a cost in milliseconds. Commit sends a link's costs as one monitor trace and
 * then clears them.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主链路耗时记录：一条链路由若干阶段组成，每个阶段记录开始到结束的耗时(毫秒)，提交时写监控日志
 */
public class MainLinkRecorder {
	private static MainLinkRecorder sInstance;

	private final Map<String, Map<String, Long>> mStartTimes = new HashMap<String, Map<String, Long>>();
	/**
	 * The LinkedHashMap for each link keeps phases in the order they ended.
	 */
	private final Map<String, Map<String, String>> mCostTimes = new HashMap<String, Map<String, String>>();

	public static synchronized MainLinkRecorder getInstance() {
		if (sInstance == null) {
			sInstance = new MainLinkRecorder();
		}
		return sInstance;
	}

	/**
	 * Idempotent: a link's existing maps are kept if it is already initialized.
	 */
	public synchronized void initLinkRecord(String linkId) {
		if (!mStartTimes.containsKey(linkId)) {
			mStartTimes.put(linkId, new HashMap<String, Long>());
			mCostTimes.put(linkId, new LinkedHashMap<String, String>());
		}
	}

	public synchronized void startLinkRecordPhase(String linkId, String phase) {
		initLinkRecord(linkId);
		mStartTimes.get(linkId).put(phase, System.currentTimeMillis());
	}

	/**
	 * 阶段耗时；没有开始记录的阶段返回0
	 */
	public synchronized long endLinkRecordPhase(String linkId, String phase) {
		Map<String, Long> starts = mStartTimes.get(linkId);
		Long start = starts != null ? starts.remove(phase) : null;
		if (start == null) {
			return 0;
		}
		// Example: a start at 1000 and an end at 1250 store "250". The cost map exists here
		// because starting a phase always calls initLinkRecord.
		long cost = System.currentTimeMillis() - start;
		mCostTimes.get(linkId).put(phase, String.valueOf(cost));
		return cost;
	}

	public synchronized void commitLinkRecord(String linkId) {
		Map<String, String> costs = mCostTimes.get(linkId);
		if (costs == null || costs.isEmpty()) {
			return;
		}
		// A copy is logged, so clearing the costs afterwards leaves the logged map intact; start
		// times of unfinished phases remain.
		LoggerFactory.getMonitorLogger().keyBizTrace("MAIN_LINK", linkId, "", new HashMap<String, String>(costs));
		costs.clear();
	}
}
