// Stand-in for the mobile gateway's dynamic resource request (UnionResourceRequest): the client
// and device, and the resources asked about.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import java.util.List;
import java.util.Map;

public class UnionResourceRequest {
    public UnionPlatformType platform;
    public String productId;
    public String productVersion;
    public String releaseVersion;
    public String utdid;
    public String clientId;
    public String phoneBrand;
    public String phoneModel;
    public UnionAndroidVmType vmType;
    public String channel;
    public String apiLevel;
    public String netType;
    public String uid;
    public List<String> cpuInstructionList;
    public String manufacturer;
    public Map<String, String> extraInfo;
    public List<UnionResourceParam> resourceParam;
}
