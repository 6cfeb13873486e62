// Stand-in for the mPaaS mobile gateway and the push server's bind RPC: called in-process by the
// RPC stand-ins (RpcFactory's proxies, the push SDK's BIND), it answers each operation from the
// request and the data it holds.
package gateway;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Gateway {
    /** An operation's answer: its result, or an error code (0 for none) and message. */
    public static final class Answer {
        public Object result;
        public int errorCode;
        public String errorMessage;
        public long serverTime = System.currentTimeMillis();
    }

    static final int OPERATION_NOT_FOUND = 3000;
    static final int PARAM_ERROR = 3001;
    static final int NOT_BOUND = 3002;

    // The newest release of the app, and the oldest version that may stay without upgrading: a
    // client below it must upgrade (203), one from it up to the newest may (202).
    static final String NEWEST_VERSION = "1.0";
    static final String MIN_VERSION = "0.9";
    // The package that the shop's stand-in server serves there (ShopData.releasePackage), announced with its MD5.
    static final String DOWNLOAD_URL = "https://www.shop.example/download/toolmall.apk";
    static final String GUIDE_MEMO = "新版本已发布";

    /** Published dynamic resources, by business type. */
    static final Map<String, List<DynamicResourceInfo>> RESOURCES = new HashMap<String, List<DynamicResourceInfo>>();
    /** Push bindings: app id + user id to the device's push token ("token") and the client's values. */
    public static final Map<String, Map<String, String>> BINDINGS = new HashMap<String, Map<String, String>>();

    private Gateway() {
    }

    /** Publishes a business's resources (a release); later queries answer with its newer items. */
    public static synchronized void publish(String bizType, DynamicResourceInfo info) {
        List<DynamicResourceInfo> published = RESOURCES.get(bizType);
        if (published == null) {
            published = new ArrayList<DynamicResourceInfo>();
            RESOURCES.put(bizType, published);
        }
        published.add(info);
    }

    /** appId: the calling app's id (or its gateway app key); args: the operation's arguments. */
    public static synchronized Answer invoke(String url, String appId, String operation, Object[] args) {
        Answer answer = new Answer();
        switch (operation) {
            case "com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade.versionUpdateCheck":
                answer.result = versionUpdateCheck((ClientUpgradeReq) args[0]);
                break;
            case "com.alipay.mobileappcommon.biz.rpc.dynamic.UnionResourceFacade.getUnionResource":
                answer.result = getUnionResource((UnionResourceRequest) args[0]);
                break;
            case "alipay.yunpushcore.rpc.bind":
            case "alipay.yunpushcore.rpc.unbind":
                String userId = (String) args[0];
                String token = (String) args[1];
                String key = appId + "/" + userId;
                if (appId == null || userId == null || token == null || token.isEmpty()) {
                    answer.errorCode = PARAM_ERROR;
                    answer.errorMessage = "app id, user id and token are required";
                } else if (operation.endsWith(".bind")) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> binding = new HashMap<String, String>((Map<String, String>) args[2]);
                    binding.put("token", token);
                    BINDINGS.put(key, binding);
                    answer.result = "bound";
                } else if (BINDINGS.containsKey(key) && token.equals(BINDINGS.get(key).get("token"))) {
                    BINDINGS.remove(key);
                    answer.result = "unbound";
                } else {
                    answer.errorCode = NOT_BOUND;
                    answer.errorMessage = "user " + userId + " is not bound to this token";
                }
                break;
            default:
                answer.errorCode = OPERATION_NOT_FOUND;
                answer.errorMessage = "operation not found: " + operation;
        }
        return answer;
    }

    private static ClientUpgradeRes versionUpdateCheck(ClientUpgradeReq req) {
        ClientUpgradeRes res = new ClientUpgradeRes();
        res.userId = req.userId;
        res.newestVersion = NEWEST_VERSION;
        if (req.productVersion == null || compareVersion(req.productVersion, NEWEST_VERSION) >= 0) {
            res.resultStatus = 201;
            return res;
        }
        res.resultStatus = compareVersion(req.productVersion, MIN_VERSION) < 0 ? 203 : 202;
        res.upgradeVersion = NEWEST_VERSION;
        res.downloadURL = DOWNLOAD_URL;
        res.fullMd5 = md5(server.ShopData.get().releasePackage);
        res.guideMemo = GUIDE_MEMO;
        return res;
    }

    /** Compares dotted numeric versions part by part; a missing part counts as 0. */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? parse(pa[i]) : 0;
            long vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** For each business asked about, the published items newer than the client's copy. */
    private static UnionResourceResult getUnionResource(UnionResourceRequest req) {
        UnionResourceResult result = new UnionResourceResult();
        result.success = true;
        result.info = new ArrayList<DynamicResourceInfo>();
        if (req.resourceParam == null) {
            return result;
        }
        for (UnionResourceParam param : req.resourceParam) {
            List<DynamicResourceInfo> published = RESOURCES.get(param.bizType);
            if (published == null) {
                continue;
            }
            for (DynamicResourceInfo info : published) {
                DynamicResourceInfo newer = new DynamicResourceInfo();
                newer.bizType = info.bizType;
                newer.version = info.version;
                newer.item = new ArrayList<DynamicResourceItem>();
                for (DynamicResourceItem item : info.item) {
                    if (isNewer(item, param.resources)) {
                        newer.item.add(item);
                    }
                }
                if (!newer.item.isEmpty()) {
                    result.info.add(newer);
                }
            }
        }
        return result;
    }

    private static boolean isNewer(DynamicResourceItem item, List<DynamicResourceIdv> held) {
        if (held == null) {
            return true;
        }
        for (DynamicResourceIdv idv : held) {
            if (item.resId.equals(idv.resId)) {
                return idv.resVersion == null || compareVersion(item.resVersion, idv.resVersion) > 0;
            }
        }
        return true;
    }

    /** The package's MD5 (lower-case hex), as the client checks the download against it. */
    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
