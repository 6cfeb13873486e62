/*
 * Stand-in for the shop's statistics collector (stats.vendor.example/app/collect/*.do, sent by
 * util/TraceUtil): stores each page or event record it gets.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StatsApi {

    static void register() {
        ShopServer.route("/app/collect/*", StatsApi::collect);
    }

    /** collect/{index,product,list,category,event,other}.do */
    static Reply collect(Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        String pagename = call.param("pagename");
        if (!name.endsWith(".do") || pagename == null || pagename.isEmpty()) {
            return Reply.fail("缺少页面名");
        }
        JSONObject record = new JSONObject(true);
        record.put("collect", name.substring(0, name.length() - 3));
        // The app URL-encodes the page name before the form encoding.
        record.put("pagename", URLDecoder.decode(pagename, StandardCharsets.UTF_8));
        for (String field : new String[]{"type", "session_id", "channel", "start_time", "end_time", "param", "androidAppVersion"}) {
            record.put(field, call.param(field));
        }
        record.put("uid", call.session().getLong("uid"));
        ShopData.get().traces.add(record);
        return Reply.ok(new JSONObject());
    }
}
