// Stand-in for the mobile gateway's resource item (DynamicResourceItem): where to get the file
// (whole, inline or as a diff) and its checksums.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class DynamicResourceItem {
    public String resId;
    public String resVersion;
    public String resType;
    public String resStatus;
    public String issueDesc;
    public String fileUrl;
    public String fileMD5;
    public String fileContent;
    public String diffUrl;
    public String diffMD5;
    public String diffContent;
}
