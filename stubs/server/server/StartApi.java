/*
 * Stand-in for the shop's backend: the endpoints that the app's start calls (view/main/
 * MainActivity and the services it starts): the app settings, the activation count, the
 * heartbeat and the server time, and the upgrade check.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class StartApi {

    static void register() {
        ShopServer.route("/app/newIndex/init_param.jhtm", StartApi::initParam);
        ShopServer.route("/app/count/active.jhtm", StartApi::countActive);
        ShopServer.route("/app/heartbeat/*", StartApi::heartbeat);
        ShopServer.route("/app/heartbeat/receiveSysTime.jhtm", StartApi::serverTime);
        ShopServer.route("/app/appupdate/updateinfo2.jhtm", StartApi::updateInfo);
    }

    /** data = InitParam: price scale, cache size/time, order sharing, notice text, coupon code length. */
    static Reply initParam(Call call) {
        return Reply.ok(ShopData.get().settings);
    }

    /** json = CountMemberRequest {imei, ip, source, sourceItem, wifiId, phone, providersName, session}. */
    static Reply countActive(Call call) {
        JSONObject request = call.json("json");
        if (request == null || request.getString("imei") == null) {
            return Reply.fail("缺少设备号");
        }
        Map<String, Object> previous = ShopData.get().activations.get(request.getString("imei"));
        request.put("count", previous == null ? 1 : (Integer) previous.get("count") + 1);
        request.put("androidAppVersion", call.param("androidAppVersion"));
        request.put("time", System.currentTimeMillis());
        ShopData.get().activations.put(request.getString("imei"), request);
        return Reply.ok(new JSONObject());
    }

    /** heartbeat/<imei>.jhtm: records the beat; data.serverTime = the server's clock in ms. */
    static Reply heartbeat(Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".jhtm")) {
            return Reply.notFound();
        }
        long now = System.currentTimeMillis();
        ShopData.get().heartbeats.computeIfAbsent(name.substring(0, name.length() - 5), imei -> new ArrayList<>()).add(now);
        return serverTime(now);
    }

    static Reply serverTime(Call call) {
        return serverTime(System.currentTimeMillis());
    }

    private static Reply serverTime(long now) {
        JSONObject data = new JSONObject(true);
        data.put("serverTime", now);
        return Reply.ok(data);
    }

    /**
     * The newest release against the app's version (androidAppVersion, as versionName), as
     * AppUpdateManager parses it: the top-level fields of update/AppUpdate {versionCode,
     * versionName, downloadUrl, updateLog, isLatestVersion, upgradePolicy}; a version at least the
     * newest gets isLatestVersion and policy ignore; an error is told in ErrorDescription.
     */
    static Reply updateInfo(Call call) {
        String version = call.param("androidAppVersion");
        JSONObject data = new JSONObject(true);
        if (version == null || version.isEmpty()) {
            data.put("ErrorDescription", "缺少版本号");
            return Reply.raw(data);
        }
        data.putAll(ShopData.get().latestRelease);
        boolean latest = compareVersions(version, data.getString("versionName")) >= 0;
        data.put("isLatestVersion", latest);
        if (latest) {
            data.put("upgradePolicy", "ignore");
        }
        return Reply.raw(data);
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"; a missing part is 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
