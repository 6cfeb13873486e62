/*
 * Registers this bundle's share service and share micro app with the framework by class-name
 * strings, so renaming either class must be mirrored here.
 */
package com.alipay.android.shareassist;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.impl.ShareServiceImpl;

/**
 * 分享bundle的注册：分享服务和分享微应用(10000012)
 */
public class MetaInfo extends BaseMetaInfo {

    public MetaInfo() {
        services.put(ShareService.class.getName(), ShareServiceImpl.class.getName());
        applications.put("10000012", ShareAssistApp.class.getName());
    }
}
