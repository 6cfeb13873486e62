/*
 * Stand-in for the social sites' open APIs that the share component calls (api.weibo.com:
 * oauth2 authorize and access_token, users/show, statuses/update, friendships/friends,
 * search/suggestions/at_users; api.weixin.qq.com: sns/oauth2/access_token, sns/userinfo), and for
 * the download of the app's package that the gateway stand-in names. The hosts file points both
 * sites here; a code is issued when the user allows the app, exchanged once for a token, and
 * every call checks its token. Errors answer as each site does: Weibo with HTTP 400 and
 * error_code, WeChat with errcode.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SocialApi {

    static void register() {
        ShopServer.route("/oauth2/authorize", SocialApi::weiboAuthorize);
        ShopServer.route("/oauth2/access_token", SocialApi::weiboAccessToken);
        ShopServer.route("/2/users/show.json", SocialApi::weiboUser);
        ShopServer.route("/2/statuses/update.json", SocialApi::weiboPost);
        ShopServer.route("/2/friendships/friends.json", SocialApi::weiboFriends);
        ShopServer.route("/2/search/suggestions/at_users.json", SocialApi::weiboAtUsers);
        ShopServer.route("/sns/oauth2/access_token", SocialApi::weixinAccessToken);
        ShopServer.route("/sns/userinfo", SocialApi::weixinUser);
        ShopServer.route("/download/toolmall.apk", call -> Reply.image("application/vnd.android.package-archive",
                ShopData.get().releasePackage));
    }

    private static Reply weiboError(int code, String error) {
        JSONObject json = new JSONObject(true);
        json.put("error", error);
        json.put("error_code", code);
        return Reply.raw(400, json);
    }

    private static Reply weixinError(int code, String error) {
        JSONObject json = new JSONObject(true);
        json.put("errcode", code);
        json.put("errmsg", error);
        return Reply.raw(json);
    }

    /** Exchanges a code issued to the app (client and secret) for a token; the code is used up. */
    private static String exchange(String client, String secret, String code, String redirect) {
        ShopData data = ShopData.get();
        Map<String, String> grant = code == null ? null : data.socialCodes.get(code);
        if (client == null || secret == null || !secret.equals(data.socialApps.get(client))
                || grant == null || !client.equals(grant.get("client"))
                || (redirect != null && !redirect.equals(grant.get("redirect")))) {
            return null;
        }
        data.socialCodes.remove(code);
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens are only ever added to socialTokens and never removed or timed out, so a token
        // keeps working past the expires_in it is reported with, whereas tokens from Weibo and
        // WeChat stop working once they expire.
        data.socialTokens.put(token, grant.get("user"));
        return token;
    }

    /** The authorisation page of the user signed in on this browser (the first Weibo user): allowing goes back to redirect_uri with a code. */
    static Reply weiboAuthorize(Call call) {
        String client = call.param("client_id");
        String redirect = call.param("redirect_uri");
        if (client == null || !ShopData.get().socialApps.containsKey(client) || redirect == null || redirect.isEmpty()) {
            return weiboError(21323, "invalid_client");
        }
        String code = ShopData.get().authorize("weibo:1001", client, redirect);
        String target = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
        return Reply.html("<html><body><p>工具达人</p><a id=\"allow\" href=\"" + target + "\">授权</a></body></html>");
    }

    static Reply weiboAccessToken(Call call) {
        if (!"authorization_code".equals(call.param("grant_type"))) {
            return weiboError(21324, "unsupported_grant_type");
        }
        String token = exchange(call.param("client_id"), call.param("client_secret"), call.param("code"), call.param("redirect_uri"));
        if (token == null) {
            return weiboError(21325, "invalid_grant");
        }
        JSONObject json = new JSONObject(true);
        json.put("access_token", token);
        json.put("expires_in", 86400);
        json.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        json.put("uid", ShopData.get().socialTokens.get(token).substring("weibo:".length()));
        return Reply.raw(json);
    }

    /** The Weibo user the call's token acts for, or null. */
    private static Map<String, Object> weiboCaller(Call call) {
        String user = call.param("access_token") == null ? null : ShopData.get().socialTokens.get(call.param("access_token"));
        return user != null && user.startsWith("weibo:") ? ShopData.get().socialUsers.get(user) : null;
    }

    /** A user's public fields (its follow list stays on the server). */
    private static JSONObject weiboUserJson(Map<String, Object> user) {
        JSONObject json = new JSONObject(true);
        json.putAll(user);
        json.remove("friends");
        return json;
    }

    static Reply weiboUser(Call call) {
        if (weiboCaller(call) == null) {
            return weiboError(21332, "invalid_access_token");
        }
        // Only uid selects the user here, while Weibo's users/show also accepts screen_name
        // instead; a call that gives only screen_name gets error 20003 in this stub.
        Map<String, Object> user = ShopData.get().socialUsers.get("weibo:" + call.param("uid"));
        return user == null ? weiboError(20003, "user does not exists") : Reply.raw(weiboUserJson(user));
    }

    static Reply weiboPost(Call call) {
        Map<String, Object> caller = weiboCaller(call);
        if (caller == null) {
            return weiboError(21332, "invalid_access_token");
        }
        String text = call.param("status");
        if (text == null || text.trim().isEmpty()) {
            return weiboError(20008, "content is null");
        }
        JSONObject post = new JSONObject(true);
        post.put("id", ShopData.get().weiboPosts.size() + 1L);
        post.put("uid", caller.get("id"));
        post.put("text", text);
        ShopData.get().weiboPosts.add(post);
        JSONObject json = new JSONObject(true);
        json.putAll(post);
        json.put("user", weiboUserJson(caller));
        return Reply.raw(json);
    }

    @SuppressWarnings("unchecked")
    static Reply weiboFriends(Call call) {
        Map<String, Object> caller = weiboCaller(call);
        if (caller == null) {
            return weiboError(21332, "invalid_access_token");
        }
        Map<String, Object> user = ShopData.get().socialUsers.get("weibo:" + call.param("uid"));
        if (user == null) {
            return weiboError(20003, "user does not exists");
        }
        List<String> friends = (List<String>) user.get("friends");
        int cursor = call.param("cursor") == null ? 0 : Integer.parseInt(call.param("cursor"));
        int count = call.param("count") == null ? 50 : Integer.parseInt(call.param("count"));
        int to = Math.min(friends.size(), cursor + count);
        JSONArray users = new JSONArray();
        for (String uid : friends.subList(Math.min(cursor, to), to)) {
            users.add(weiboUserJson(ShopData.get().socialUsers.get("weibo:" + uid)));
        }
        JSONObject json = new JSONObject(true);
        json.put("users", users);
        json.put("next_cursor", to < friends.size() ? to : 0);
        json.put("previous_cursor", cursor);
        json.put("total_number", friends.size());
        return Reply.raw(json);
    }

    /** The people the caller follows whose name holds q; answers a bare array. */
    @SuppressWarnings("unchecked")
    static Reply weiboAtUsers(Call call) {
        Map<String, Object> caller = weiboCaller(call);
        if (caller == null) {
            return weiboError(21332, "invalid_access_token");
        }
        String q = call.param("q") == null ? "" : call.param("q");
        JSONArray found = new JSONArray();
        for (String uid : (List<String>) caller.get("friends")) {
            Map<String, Object> friend = ShopData.get().socialUsers.get("weibo:" + uid);
            if (((String) friend.get("screen_name")).contains(q)) {
                JSONObject item = new JSONObject(true);
                item.put("uid", friend.get("id"));
                item.put("nickname", friend.get("screen_name"));
                found.add(item);
            }
        }
        return Reply.array(found);
    }

    static Reply weixinAccessToken(Call call) {
        if (!"authorization_code".equals(call.param("grant_type"))) {
            return weixinError(40002, "invalid grant_type");
        }
        String token = exchange(call.param("appid"), call.param("secret"), call.param("code"), null);
        if (token == null) {
            return weixinError(40029, "invalid code");
        }
        JSONObject json = new JSONObject(true);
        json.put("access_token", token);
        json.put("expires_in", 7200);
        // The refresh token is random and not stored, so nothing here accepts it, unlike WeChat,
        // which issues a new access token for it at sns/oauth2/refresh_token.
        json.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        json.put("openid", ShopData.get().socialTokens.get(token).substring("weixin:".length()));
        json.put("scope", "snsapi_userinfo");
        return Reply.raw(json);
    }

    static Reply weixinUser(Call call) {
        String user = call.param("access_token") == null ? null : ShopData.get().socialTokens.get(call.param("access_token"));
        if (user == null || !user.equals("weixin:" + call.param("openid"))) {
            return weixinError(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject json = new JSONObject(true);
        json.putAll(ShopData.get().socialUsers.get(user));
        return Reply.raw(json);
    }
}
