/*
 * Immutable record of one finished dynamic resource; the constructor sets all six fields once
 * without checking them, so any of them may be null.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

/**
 * 下载完成的动态资源：所属包版本、资源id、版本、类型、说明和本地路径。
 */
public class DynamicReleaseEntity {
    public final String bundleVersion;
    public final String resId;
    public final String resVersion;
    public final String resType;
    public final String issueDesc;
    public final String location;

    public DynamicReleaseEntity(String bundleVersion, String resId, String resVersion, String resType, String issueDesc, String location) {
        this.bundleVersion = bundleVersion;
        this.resId = resId;
        this.resVersion = resVersion;
        this.resType = resType;
        this.issueDesc = issueDesc;
        this.location = location;
    }
}
