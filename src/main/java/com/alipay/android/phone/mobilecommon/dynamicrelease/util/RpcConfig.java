/*
 * Supplies the RPC settings that the ResourceRpcHelper factory is built with: the gateway URL, an
 * RpcTransport bound to this config, compression on, the manifest app key, and no extra request
 * headers or response-header handling.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.config.DynamicReleaseConfig;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

final class RpcConfig implements Config {
	final Context context;
	final String appKey;
	final HttpManager httpManager;

	RpcConfig(final Context context, final String appKey) {
		this.context = context;
		this.appKey = appKey;
		// Each config gets its own HttpManager, created from the context given at construction.
		this.httpManager = new HttpManager(this.context);
	}
	
	@Override
	public final String getUrl() {
		String baseUrl = DynamicReleaseConfig.getMpaasUrl(context);
	    LoggerFactory.getTraceLogger().debug("DynamicRelease", "mpaas_url = " + baseUrl);
		// The dynamic-release mpaas URL wins when set; only a null value falls back to the gateway
		// URL from ReadSettingServerUrl, so an empty string is returned as is.
		if (baseUrl == null) {
			baseUrl = ReadSettingServerUrl.getInstance().getGWFURL(context);
		}
		return baseUrl;
	}

	@Override
	public final Transport getTransport() {
		// A new RpcTransport wrapping this config is created on each call.
		return new RpcTransport(this);
	}

	@Override
	public final void addExtHeaders(HttpUrlRequest httpUrlRequest) {
		// nothing added
	}
	
	@Override
	public final void giveResponseHeader(String resourceId, HttpUrlHeader httpUrlHeader) {
		// nothing done
	}

	@Override
	public final boolean isCompress() {
		return true;
	}

	@Override
	public final String getAppKey() {
		return appKey;
	}
}
