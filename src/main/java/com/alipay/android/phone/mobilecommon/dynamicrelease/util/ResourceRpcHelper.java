/*
 * Builds and sends the request that asks the server which dynamic resources, such as overlay
 * packages, this device should get, and flattens the reply into ResManager.ResGetParams entries.
 * fetchResources gathers user, product, device and build fields and adds the resource parameters
 * from buildResourceParams. It then calls the union resource facade through a background proxy
 * from a lazily created, process-wide RpcFactory. That factory is built once from the manifest
 * appkey, an RpcConfig and a ServerTimeListener; the listener sets the shared timeSynced flag
 * after it stores the first server time. Each outcome (limited, success, failure) is reported
 * through ResLogger against the first requested resource.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResourceRequestParameter;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.AndroidVmTypeProvider;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.CpuInstructionProvider;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestContextInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.UnionResourceFacade;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionPlatformType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * RPC调用工具类
 */
public final class ResourceRpcHelper {
    /**
     * RpcFactory实例
     */
    private static RpcFactory rpcFactory;
    /**
     * 是否已经设置了RPC的时间
     */
    static boolean timeSynced = false;

    /**
     * 获取RpcFactory实例;
     */
    private static RpcFactory getRpcFactory(Context context) {
        // Built only on the first call and cached in the static field; later calls reuse it and
        // ignore their context argument.
        if (rpcFactory == null) {
            String appKey = "";
            String manifestAppKey = null;
            // The application context is used so the long-lived cached factory does not keep the
            // caller's own context.
            context = context.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null
                        && appInfo.metaData.containsKey("appkey")) {
                    // Android types manifest meta-data by how the value is written, so it may
                    // arrive as a String or a number; every type is turned into text, e.g. an
                    // Integer 12345 becomes "12345".
                    Object value = appInfo.metaData.get("appkey");
                    if (value != null) {
                        if (value instanceof String) {
                            manifestAppKey = (String) value;
                        } else if (value instanceof Integer) {
                            manifestAppKey = String.valueOf(value);
                        } else if (value instanceof Long) {
                            manifestAppKey = String.valueOf(value);
                        } else {
                            manifestAppKey = value.toString();
                        }
                    }
                }
                LoggerFactory.getTraceLogger().info(
                    "DynamicRelease",
                    "MetaData.appkey=" + manifestAppKey);
            } catch (Throwable e) {
                // A failure reading the package info is only logged; manifestAppKey stays null and
                // the empty default is used.
                LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
            }
            // An absent or empty manifest value leaves appKey as the empty string.
            if (!TextUtils.isEmpty(manifestAppKey)) {
                appKey = manifestAppKey;
            }
            LoggerFactory.getTraceLogger().info("DynamicRelease",
                "appkey=" + appKey);
            Config config = new RpcConfig(context, appKey);
            rpcFactory = new RpcFactory(config);
            // The listener sees the headers of responses from this factory and stores the first
            // Server-Time value.
            rpcFactory.addRpcHeaderListener(new ServerTimeListener(context));
            rpcFactory.setContext(context);
        }
        return rpcFactory;
    }

    /**
     * 获取所需叠加包等资源文件;
     */
    public static List<ResManager.ResGetParams> fetchResources(Context context, String bizCode,
                                                    List<DynamicResourceIdv> resources) {
        ResLogger stat = new ResLogger(bizCode);
        // 获取基础请求参数
        LogContext logContext = LoggerFactory.getLogContext();
        // Extra info is passed as null here, so the request's extraInfo field is null as well.
        RequestContextInfo requestContext = new RequestContextInfo(logContext
            .getUserId(), logContext.getProductId(), logContext.getProductVersion(),
            logContext.getChannelId(), null);
        // 差量参数
        UnionResourceRequest bizRequest = new UnionResourceRequest();
        bizRequest.platform = UnionPlatformType.android;
        bizRequest.productId = requestContext.productId;
        bizRequest.productVersion = requestContext.productVersion;
        // 安装包版本号
        bizRequest.releaseVersion = LoggerFactory.getLogContext().getReleaseCode();
        bizRequest.utdid = DeviceInfo.createInstance(context).getmDid();
        bizRequest.clientId = DeviceInfo.createInstance(context).getClientId();
        bizRequest.phoneBrand = android.os.Build.BRAND;
        bizRequest.phoneModel = android.os.Build.MODEL;
        bizRequest.vmType = WireLiteWrapper.toUnionAndroidVmType(AndroidVmTypeProvider.getVmType());
        bizRequest.channel = requestContext.channelId;
        // The API level is sent as text, e.g. SDK_INT 28 becomes "28".
        bizRequest.apiLevel = "" + android.os.Build.VERSION.SDK_INT;
        bizRequest.netType = DeviceInfo.createInstance(context).getAccessPoint();
        bizRequest.uid = requestContext.userId;
        bizRequest.cpuInstructionList = CpuInstructionProvider.getCpuInstructions();
        bizRequest.manufacturer = android.os.Build.MANUFACTURER;
        bizRequest.extraInfo = requestContext.extraInfo;
        // params
        bizRequest.resourceParam = buildResourceParams(context, bizCode, resources);

        // 获取资源文件
        List<ResManager.ResGetParams> cloudResources = new ArrayList<ResManager.ResGetParams>();
        // The background proxy is created from the cached factory on each call. An exception from
        // building it, from the remote call or from handling the reply is caught below, and the
        // list collected so far is returned.
        try {
            UnionResourceFacade worker = getRpcFactory(context).getBgRpcProxy(
                UnionResourceFacade.class);
            UnionResourceResult bizResp = worker.getUnionResource(bizRequest);
            LoggerFactory.getTraceLogger().warn("DynamicRelease",
                    "rpc result: " + bizResp);
            if (bizResp != null && bizResp.success) {
                // A limit in a successful reply means no resources are read from it, so the
                // returned list stays empty.
                if (bizResp.limit != null) {
                    Integer intelWaitTime = bizResp.limit.waittime;
                    int waittime = intelWaitTime == null ? 0 : intelWaitTime;
                    Integer randomTest = bizResp.limit.randomtime;
                    Random random = new Random();
                    // The delay is waittime plus a random value in [0, randomtime); e.g. waittime
                    // 30 and randomtime 10 give 30 to 39. A null or non-positive randomtime adds
                    // nothing, and the delay is only logged.
                    int easyRationTime = (randomTest == null || randomTest <= 0) ? 0 : random.nextInt(randomTest);
                    long rpcDelay = waittime + easyRationTime;
                    if (rpcDelay > 0) {
                        LoggerFactory.getTraceLogger().error("DynamicRelease",
                                "rpc delay: " + rpcDelay);
                        // The limit is reported against the first requested resource, and only
                        // when the delay is positive; an empty resources list throws here and is
                        // caught below.
                        stat.report(resources.get(0).resId, resources.get(0).resVersion, "RES_RPC_LIMIT");
                    }
                } else {
                    // Without a limit, each item of each info entry becomes one ResGetParams, and
                    // entries with no items add nothing; two entries with 2 and 3 items yield 5
                    // results.
                    DynamicResourceResult result = WireLiteWrapper.toDynamicResourceResult(bizResp);
                    if (result != null) {
                        for (DynamicResourceInfo entry : result.info) {
                            if (entry.item != null) {
                                for (DynamicResourceItem item : entry.item) {
                                    cloudResources.add(new ResManager.ResGetParams(entry, item));
                                }
                            }
                        }
                        // Success is reported only when conversion gave a result, after all items
                        // were added.
                        stat.report(resources.get(0).resId, resources.get(0).resVersion, "RES_RPC_SUCCESS");
                    }
                }
            } else {
                // A null or unsuccessful reply logs a fixed delay value, reports RES_RPC_FAILED
                // and adds nothing to the list.
                long rpcDelay = Integer.valueOf(16843212).longValue();
                LoggerFactory.getTraceLogger().error("DynamicRelease", "rpc delay: " + rpcDelay);
                stat.report(resources.get(0).resId, resources.get(0).resVersion, "RES_RPC_FAILED");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        }
        return cloudResources;
    }

    /**
     * Wraps the single DynamicResourceParam built by ResourceRequestParameter in a list with at
     * most one element. The list is empty when that parameter is null or building it throws, and
     * the request is then sent with no resource parameters.
     */
    private static List<UnionResourceParam> buildResourceParams(
            final Context context,
            final String bizCode,
            final List<DynamicResourceIdv> resourceIds) {
        List<UnionResourceParam> params = new ArrayList<UnionResourceParam>(1);
        DynamicReleaseRequestParameter requestParameter = new ResourceRequestParameter(context,
                bizCode, resourceIds);
        try {
            DynamicResourceParam resParam = requestParameter.getRequestParam();
            if (resParam == null) {
                LoggerFactory.getTraceLogger().error(
                        "DynamicRelease", "Failed to getResourceParams(null)");
            } else {
                params.add(WireLiteWrapper.toUnionResourceParam(resParam));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(
                    "DynamicRelease", "Failed to getResourceParams", e);
        }
        return params;
    }
}
