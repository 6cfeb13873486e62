/*
 * Implements the H5 tracking interface by delegating page start and end logging and page-id
 * lookups to the shared TrackIntegrator singleton. The ABTestService supplies spm experiment logs.
 * Each method finds its collaborator at call time, and the class keeps no state of its own.
 */
package com.alipay.mobile.nebulacore.wallet;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackAutoHelper;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.TrackIntegrator.PageInfo;
import com.alipay.mobile.nebula.log.H5TrackIntegrator;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;

public class H5TrackIntegratorImpl implements H5TrackIntegrator {
    @Override
    public void logAutoBehavorPageStart(String name, Object target) {
        // A page start is recorded twice: once as an auto behavior event and once keyed by spm id.
        TrackIntegrator.getInstance().logAutoBehavorPageStart(name, target);
        TrackIntegrator.getInstance().logPageStartWithSpmId(name, target);
    }

    @Override
    public void logAutoBehavorPageStart(String name, Object target, boolean needRpc) {
        // This overload records only the auto behavior start, passing needRpc through; no spm-id
        // start is logged.
        TrackIntegrator.getInstance().logAutoBehavorPageStart(name, target, needRpc);
    }

    @Override
    public void logAutoBehavorPageEnd(String name, String pageHash, Object target, String seedId, HashMap<String, String> map) {
        try {
            // A null map is replaced so that both end calls below receive a usable map.
            if (map == null) {
                map = new HashMap<String, String>();
            }
            // Any header from the caller is removed so the spm-id end log gets the map without it.
            if (map.containsKey("header")) {
                map.remove("header");
            }

            Behavor behavor = new Behavor();
            behavor.setSeedID(name);
            behavor.setAbTestInfo(pageHash);
            behavor.setBehaviourPro(TrackAutoHelper.AUTO_TRACK_TYPE);
            // This must run before the header is put, because both end calls share one map, which
            // is also the caller's map and is changed in place.
            TrackIntegrator.getInstance().logPageEndWithSpmId(name, target, seedId, map);
            // 记录behavor
            map.put("header", "H5-AM");
            TrackIntegrator.getInstance().logAutoBehavorPageEnd(name, target, seedId, map, behavor);
        } catch (Exception e) {
            // Errors are logged, so page-end logging does not throw to the caller.
            H5Log.e("", e);
        }
    }

    @Override
    public String getSpmRpcId(Object target) {
        PageInfo pageInfo = TrackIntegrator.getInstance().getPageInfoByView(target);
        // Returns the miniPageId only when it is non-empty; otherwise it returns null.
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.miniPageId)) {
            return pageInfo.miniPageId;
        }
        return null;
    }

    @Override
    public String getAutoSpmRpcId(Object target) {
        PageInfo pageInfo = TrackIntegrator.getInstance().getAutoPageInfoByView(target);
        // Unlike getSpmRpcId, this also requires needRpc on the auto page info, so a page started
        // without rpc yields null.
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.miniPageId) && pageInfo.needRpc) {
            return pageInfo.miniPageId;
        }
        return null;
    }

    @Override
    public String getPageId(Object target) {
        return TrackIntegrator.getInstance().getPageIdByView(target);
    }

    @Override
    public String ABTestGetLogForSpmID(String public_spmid) {
        ABTestService abTestService = (ABTestService) H5Utils.findServiceByInterface(ABTestService.class.getName());
        // Returns null when the AB test service is not registered.
        if (abTestService != null) {
            return abTestService.getLogForSpmID(public_spmid);
        }

        return null;
    }
}
