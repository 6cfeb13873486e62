/*
 * Flattens one gateway resource item, plus its business type and version, into final fields, and
 * derives the two local file names from the resource id and version.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

/**
 * 一个待下载的资源：所属业务和版本，以及整包、base64、差量三种来源。
 * 目标文件名为 resId_resVersion，差量文件名再加 ".diff"。
 */
final class DownloadItem {
    final String bizType;
    final String version;
    final String resId;
    final String resVersion;
    final String resStatus;
    final String fileUrl;
    final String fileMD5;
    final String fileContent;
    final String diffUrl;
    final String diffMD5;
    final String diffContent;
    final String targetFileName;
    final String diffFileName;

    DownloadItem(DynamicResourceBizType bizType, String version, DynamicResourceItem item) {
        // Stores the enum constant's name, so bizType must not be null.
        this.bizType = bizType.name();
        this.version = version;
        this.resId = item.resId;
        this.resVersion = item.resVersion;
        this.resStatus = item.resStatus;
        this.fileUrl = item.fileUrl;
        this.fileMD5 = item.fileMD5;
        this.fileContent = item.fileContent;
        this.diffUrl = item.diffUrl;
        this.diffMD5 = item.diffMD5;
        this.diffContent = item.diffContent;
        // For resId "home" and resVersion "3" this gives "home_3" and "home_3.diff"; a null id or
        // version becomes the text "null".
        this.targetFileName = item.resId + "_" + item.resVersion;
        this.diffFileName = this.targetFileName + ".diff";
    }

    @Override
    public String toString() {
        // Leaves out resStatus and the two inline content fields.
        return "DownloadItem{bizType=" + bizType + ", version=" + version + ", resId=" + resId + ", resVersion=" + resVersion
                + ", fileUrl=" + fileUrl + ", fileMD5=" + fileMD5 + ", diffUrl=" + diffUrl + ", diffMD5=" + diffMD5 + "}";
    }
}
