/*
 * Answers process-alive reports tagged StorageUsageOverview with a Bundle holding a storage
 * overview, on one day in seven for each client. Any other tag, a process that is not alive,
 * another day or an exception yields null.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ProcessAliveReportDelegate;

import java.util.concurrent.TimeUnit;

final class StorageUsageReportDelegate implements ProcessAliveReportDelegate {
	final APMAgentImpl agent;

	StorageUsageReportDelegate(APMAgentImpl agent) {
		this.agent = agent;
	}

	@Override
	public final Bundle onProcessAliveReport(String tag, Context context, long time, boolean alive) {
		try {
			// Days since the epoch modulo 7 must equal the client id hash modulo 7. On day 19000,
			// 19000 % 7 is 2, so only clients whose hash gives 2 report that day.
			if (alive) {
				// Report on one day of the week, chosen by the client id
				if ("StorageUsageOverview".equals(tag)
						&& System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1L) % 7L
						== Math.abs(LoggerFactory.getLogContext().getClientId().hashCode()) % 7) {
					// Commas, equals signs, carets and pipes are removed first. A result longer
					// than 51200 characters is replaced by a short notice.
					String usageInfo = new StorageProcessor().getStorageOverview(context).replaceAll(",", "").replaceAll("=",
							"").replaceAll("\\^", "").replaceAll("\\|", "");
					if (usageInfo.length() > 51200) {
						Bundle bundle = new Bundle();
						bundle.putString("StorageUsageOverview", "Overview too big.");
						return bundle;
					} else {
						Bundle bundle2 = new Bundle();
						bundle2.putString("StorageUsageOverview", usageInfo);
						return bundle2;
					}
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("APMAgent", e);
		}
		return null;
	}
}
