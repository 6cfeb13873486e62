// Stand-in for the mobile gateway's upgrade check request (ClientUpgradeReq): who asks, and the
// client's current version.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;

public class ClientUpgradeReq implements Serializable {
    public String userId;
    public String productVersion;
}
