/*
 * Performs the client upgrade check over RPC. The constructor gets the RpcService from the
 * launcher's micro-application context and builds a ClientUpgradeFacade proxy. When a gateway URL
 * is configured, it points that proxy's invoke context at it. checkNewVersion then sends a request
 * built by UpdateUtils through the proxy and returns the server's response.
 */
package com.alipay.mobile.upgrade.service;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.util.MpaasPropertiesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class CheckNewVersionBiz {
	private final RpcService mRpcService;
	private final ClientUpgradeFacade mClientVersionServiceFacade;
	
	//加hackbyte
	public CheckNewVersionBiz() {
		// RpcService must be registered before construction, because getRpcProxy is called on the
		// result with no null check.
		mRpcService = (RpcService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(RpcService.class.getName());
		
		mClientVersionServiceFacade = mRpcService
				.getRpcProxy(ClientUpgradeFacade.class);
		RpcInvokeContext rpcInvokeContext = mRpcService
				.getRpcInvokeContext(mClientVersionServiceFacade);
		// A failed gateway lookup is only logged, so construction still succeeds with the proxy on
		// its default gateway.
		try {
			String gateway = MpaasPropertiesUtil.getMpaasapi(LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.getApplicationContext());
			// An empty or null gateway leaves the default URL in place.
			if (!TextUtils.isEmpty(gateway)) {
				rpcInvokeContext.setGwUrl(gateway);
			 }
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("CheckNewVersionBiz", e);
		}
		if (false) { Log.v ( "hackbyte ", ClassVerifier. class .toString ());}
	}


	/**
	 * Blocks until the facade returns; nothing is caught, so any exception from building the
	 * request or from the RPC reaches the caller.
	 */
	public ClientUpgradeRes checkNewVersion() {
		
		ClientUpgradeReq clientUpgradeReq = UpdateUtils.buildClientUpgradeReq();
		ClientUpgradeRes clientUpgradeRes = mClientVersionServiceFacade
				.versionUpdateCheck(clientUpgradeReq);
		return clientUpgradeRes;
	}

}
