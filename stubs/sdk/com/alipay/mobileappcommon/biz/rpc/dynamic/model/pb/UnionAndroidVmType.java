// Stand-in for the mobile gateway's Android VM type (UnionAndroidVmType).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public enum UnionAndroidVmType {
    dalvik, art
}
