// Stand-in for the mobile gateway's upgrade check facade (ClientUpgradeFacade); answered by the
// gateway stand-in (stubs/server/gateway).
package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface ClientUpgradeFacade {
    ClientUpgradeRes versionUpdateCheck(ClientUpgradeReq request);
}
