/*
 * Stand-in for the shop's backend: the links into the app. wapToApp/checkWapLogin checks the H5
 * site's session that a deep link hands over (`sessionid`, sent as `sign`) against the member
 * `uid`; bind/bindMember keeps the push token the app binds to a member (bind/unbindMember is in
 * AccountApi); the H5 page of the dev screen's WebView demo.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LinkApi {

    static void register() {
        ShopServer.route("/app/wapToApp/checkWapLogin.jhtm", LinkApi::checkWapLogin);
        ShopServer.route("/app/bind/bindMember.jhtm", LinkApi::bindMember);
        ShopServer.route("/miniProgramImage/dist/index.html", call -> Reply.html(
                "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>小程序图片</title>"
                        + "<script>function sayHello(){document.getElementById('hello').innerHTML='你好';}</script>"
                        + "</head><body><h3>小程序图片</h3><p id='hello'></p></body></html>"));
    }

    /** uid, sign: the H5 site's session (a sid issued to the member uid). */
    static Reply checkWapLogin(Call call) {
        Map<String, Object> session = new HashMap<>();
        session.put("uid", call.param("uid"));
        session.put("sid", call.param("sign"));
        return ShopData.get().member(session) != null ? Reply.ok(new JSONObject()) : Reply.fail("登录已失效，请重新登录");
    }

    /** json: PushInitData (deliveryToken, imei, memberId, ...); the member's latest binding replaces the last. */
    static Reply bindMember(Call call) {
        JSONObject push = call.json("json");
        if (push == null || push.getString("deliveryToken") == null) {
            return Reply.fail("缺少推送令牌");
        }
        Map<String, Object> bind = new HashMap<>();
        bind.put("memberId", push.getString("memberId"));
        bind.put("imei", push.getString("imei"));
        bind.put("deliveryToken", push.getString("deliveryToken"));
        bind.put("appVersion", push.getString("appVersion"));
        ShopData.get().pushBinds.put(push.getString("memberId"), bind);
        return Reply.ok(new JSONObject());
    }
}
