// Stand-in for the mobile gateway's client platform (UnionPlatformType).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public enum UnionPlatformType {
    android
}
