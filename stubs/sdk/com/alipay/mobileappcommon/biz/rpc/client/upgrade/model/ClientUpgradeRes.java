// Stand-in for the mobile gateway's upgrade check answer (ClientUpgradeRes). resultStatus: 201
// no newer version, 202 a newer one, 203 a newer one that must be installed.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;

public class ClientUpgradeRes implements Serializable {
    public Integer resultStatus;
    public String downloadURL;
    public String fullMd5;
    public String upgradeVersion;
    public String newestVersion;
    public String guideMemo;
    public String netType;
    public String userId;
    public int isWifi;
    public int silentType;

    @Override
    public String toString() {
        return "ClientUpgradeRes{resultStatus=" + resultStatus + ", newestVersion=" + newestVersion
                + ", upgradeVersion=" + upgradeVersion + ", downloadURL=" + downloadURL + "}";
    }
}
