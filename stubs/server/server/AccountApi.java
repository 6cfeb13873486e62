/*
 * Stand-in for the shop's backend: the account endpoints. Log in with name or mobile, password
 * and the image captcha (common/captcha.jhtm draws a code per captchaId and keeps its text in
 * ShopData.captchas), QQ and WeChat log in with the H5 bind step (appSwitch) and login/relogin
 * with the bind step's token, SMS codes (none is sent: ShopData.smsCodes keeps each mobile's code),
 * register, bind and change the mobile, the profile (member/info, change_username,
 * change_userfield), the password reset, the push unbind of a log out, and the H5 pages that the
 * account screens open (bind, find password, about, agreement).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String STORE = "https://www.store.example";

    static void register() {
        ShopServer.route("/common/captcha.jhtm", AccountApi::captcha);
        ShopServer.route("/app/login/check_captcha.jhtm", AccountApi::checkCaptcha);
        ShopServer.route("/app/login/v2/login.jhtm", AccountApi::login);
        ShopServer.route("/app/login/relogin.jhtm", AccountApi::relogin);
        ShopServer.route("/app/login/check_badMember.jhtm", AccountApi::checkBadMember);
        ShopServer.route("/app/loginthr/v2/qqLogin.jhtm", call -> thirdLogin(call, "qq"));
        ShopServer.route("/app/loginthr/v2/wechatlogin.jhtm", call -> thirdLogin(call, "wechat"));
        ShopServer.route("/app/loginthr/bindmobile.jhtm", AccountApi::bindPage);
        ShopServer.route("/app/loginthr/bindmobile/submit.jhtm", AccountApi::bindSubmit);
        ShopServer.route("/app/smsauthcode/getSmsAuthCode.jhtm", AccountApi::getSmsAuthCode);
        ShopServer.route("/app/smsauthcode/verifySmsAuthCode.jhtm", AccountApi::verifySmsAuthCode);
        ShopServer.route("/app/member/mobileregister.jhtm", AccountApi::mobileRegister);
        ShopServer.route("/app/member/bandMobile.jhtm", AccountApi::bandMobile);
        ShopServer.route("/app/member/info.jhtm", AccountApi::info);
        ShopServer.route("/app/member/change_username.jhtm", AccountApi::changeUsername);
        ShopServer.route("/app/member/change_userfield.jhtm", AccountApi::changeUserfield);
        ShopServer.route("/app/member/changemobileno.jhtm", AccountApi::changeMobileNo);
        ShopServer.route("/app/password/resetviaapp.jhtm", AccountApi::resetViaApp);
        ShopServer.route("/app/password/find.jhtm", AccountApi::findPage);
        ShopServer.route("/app/password/find/submit.jhtm", AccountApi::findSubmit);
        ShopServer.route("/app/bind/unbindMember.jhtm", AccountApi::unbindMember);
        ShopServer.route("/app/about/aboutTm.html", call -> Reply.html(page("关于我们", "<p>五金工具商城，正品保障，全国配送。</p>")));
        ShopServer.route("/app/setting/service_agreement.jhtm", call -> Reply.html(page("用户协议",
                "<p>注册即表示您同意本商城的服务条款与隐私政策：账号仅限本人使用，请妥善保管密码。</p>")));
    }

    // ---------------------------------------------------------------- captcha

    /** 3x5 pixel digits, row by row. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** GET captchaId: a new 4-digit code for the id, drawn as a PNG (each load replaces the last). */
    static Reply captcha(Call call) throws Exception {
        String captchaId = call.param("captchaId");
        if (captchaId == null || captchaId.isEmpty()) {
            return Reply.notFound();
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(RANDOM.nextInt(10));
        }
        ShopData.get().captchas.put(captchaId, code.toString());
        int scale = 5;
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, RANDOM.nextInt(12) == 0 ? 0xB0B0B0 : 0xF4F4F4);
            }
        }
        for (int i = 0; i < 4; i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int left = 8 + i * 22, top = 6 + RANDOM.nextInt(6);
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB(left + (p % 3) * scale + dx, top + (p / 3) * scale + dy, 0x1E3C8C);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.image("image/png", png.toByteArray());
    }

    /** True when captcha is the text last drawn for captchaId; the code is used up either way. */
    private static boolean captchaRight(Call call) {
        String expected = ShopData.get().captchas.remove(String.valueOf(call.param("captchaId")));
        return expected != null && expected.equalsIgnoreCase(call.param("captcha"));
    }

    static Reply checkCaptcha(Call call) {
        return captchaRight(call) ? Reply.ok(new JSONObject()) : Reply.fail("验证码错误");
    }

    // ---------------------------------------------------------------- log in

    /** name (user name or mobile), password, captchaId + captcha, cartId (the guest cart to merge). */
    static Reply login(Call call) {
        if (!captchaRight(call)) {
            return Reply.fail("验证码错误");
        }
        ShopData data = ShopData.get();
        Member m = data.authenticate(String.valueOf(call.param("name")), String.valueOf(call.param("password")));
        if (m == null) {
            Member known = data.memberByNameOrMobile(call.param("name"));
            return Reply.fail(known != null && known.disabled ? "此账号已被禁用" : "用户名或密码错误");
        }
        mergeGuestCart(call, m);
        if (m.mobile == null || m.mobile.isEmpty()) {
            // 未绑定手机：先在 H5 页绑定，再用页面给的 token 走 login/relogin
            Map<String, Object> ticket = new HashMap<>();
            ticket.put("memberId", m.id);
            return Reply.ok(appSwitch(ticket));
        }
        return Reply.ok(loginData(m));
    }

    /** token: the one-time token that the bind page handed to the app. */
    static Reply relogin(Call call) {
        Long memberId = ShopData.get().loginTokens.remove(String.valueOf(call.param("token")));
        Member m = memberId == null ? null : ShopData.get().members.get(memberId);
        if (m == null || m.disabled) {
            return Reply.fail("登录已失效，请重新登录");
        }
        return Reply.ok(loginData(m));
    }

    /** memberId: succeeds only for an enabled member whose session (appSession) is valid; else the app logs out. */
    static Reply checkBadMember(Call call) {
        Member m = ShopData.get().member(call.session());
        if (m == null || !String.valueOf(m.id).equals(call.param("memberId"))) {
            return Reply.fail("此账号已被禁用");
        }
        return Reply.ok(new JSONObject());
    }

    /** openId, unionId, nickName (and accessToken for WeChat), cartId. An unknown identity goes to the bind page first. */
    static Reply thirdLogin(Call call, String platform) {
        String openId = call.param("openId");
        if (openId == null || openId.isEmpty()) {
            return Reply.fail("授权失败，请重试");
        }
        for (Member m : ShopData.get().members.values()) {
            if (openId.equals("qq".equals(platform) ? m.qqOpenId : m.wxOpenId)) {
                if (m.disabled) {
                    return Reply.fail("此账号已被禁用");
                }
                mergeGuestCart(call, m);
                return Reply.ok(loginData(m));
            }
        }
        Map<String, Object> ticket = new HashMap<>();
        ticket.put("platform", platform);
        ticket.put("openId", openId);
        ticket.put("unionId", call.param("unionId"));
        ticket.put("nickName", call.param("nickName"));
        return Reply.ok(appSwitch(ticket));
    }

    private static void mergeGuestCart(Call call, Member m) {
        String cartId = call.param("cartId");
        if (cartId != null && cartId.matches("\\d+")) {
            ShopData.get().mergeGuestCart(Long.valueOf(cartId), call.session().getString("cartToken"), m);
        }
    }

    /** data = LoginData: session (a new one) and user. */
    private static JSONObject loginData(Member m) {
        JSONObject data = new JSONObject(true);
        data.put("session", ShopData.get().login(m));
        data.put("user", user(m));
        return data;
    }

    /** data = LoginData with only appSwitch: the app opens loadUrl (the bind page of a new ticket). */
    private static JSONObject appSwitch(Map<String, Object> ticket) {
        String id = UUID.randomUUID().toString().replace("-", "");
        ShopData.get().bindTickets.put(id, ticket);
        JSONObject appSwitch = new JSONObject(true);
        appSwitch.put("tstatus", true);
        appSwitch.put("loadUrl", STORE + "/app/loginthr/bindmobile.jhtm?ticket=" + id);
        appSwitch.put("navTitle", "绑定手机");
        JSONObject data = new JSONObject(true);
        data.put("appSwitch", appSwitch);
        return data;
    }

    /** model/User as member/info and the log ins give it. */
    private static JSONObject user(Member m) {
        JSONObject user = new JSONObject(true);
        user.put("name", m.name);
        user.put("mobile", m.mobile);
        user.put("email", m.email);
        user.put("gender", m.gender);
        user.put("birthday", m.birthday);
        user.put("headImage", m.headImage);
        user.put("userNameChanged", m.userNameChanged);
        user.put("purposes", ShopData.get().purposes);
        user.put("memberPurpose", m.memberPurpose);
        user.put("debugmember", m.debugMember ? "1" : "0");
        JSONObject orders = new JSONObject(true);
        for (String status : new String[]{"await_pay", "await_ship", "shipped", "await_review"}) {
            orders.put(status, OrdersApi.count(m.id, status));
        }
        user.put("order_num", orders);
        return user;
    }

    // ---------------------------------------------------------------- the H5 bind step

    /** GET ticket: the form that binds a mobile (with its SMS code) to what the ticket names. */
    static Reply bindPage(Call call) {
        String ticket = call.param("ticket");
        if (ticket == null || !ShopData.get().bindTickets.containsKey(ticket)) {
            return Reply.html(page("绑定手机", "<p>链接已失效，请重新登录。</p>"));
        }
        return Reply.html(page("绑定手机",
                "<form method='post' action='/app/loginthr/bindmobile/submit.jhtm'>"
                        + "<input type='hidden' name='ticket' value='" + ticket + "'>"
                        + "<p><input id='mobile' name='mobile' placeholder='手机号码'></p>"
                        + "<p><input name='smsAuthCode' placeholder='短信验证码'> " + SMS_BUTTON + "</p>"
                        + "<p><button type='submit'>绑定</button></p></form>" + SMS_SCRIPT));
    }

    /** ticket, mobile, smsAuthCode: binds, then sends the app to bindmobile://success?token=<one-time token>. */
    static Reply bindSubmit(Call call) {
        ShopData data = ShopData.get();
        String mobile = call.param("mobile");
        Map<String, Object> ticket = data.bindTickets.get(String.valueOf(call.param("ticket")));
        if (ticket == null) {
            return Reply.html(page("绑定手机", "<p>链接已失效，请重新登录。</p>"));
        }
        if (!smsCodeRight(mobile, call.param("smsAuthCode"))) {
            return Reply.html(page("绑定手机", "<p>短信验证码错误</p><p><a href='javascript:history.back()'>返回</a></p>"));
        }
        Member m;
        if (ticket.containsKey("memberId")) {
            m = data.members.get((Long) ticket.get("memberId"));
            if (takenByAnother(m, mobile)) {
                return Reply.html(page("绑定手机", "<p>该手机号已被其他账号使用</p>"));
            }
            m.mobile = mobile;
        } else {
            m = data.memberByMobile(mobile);
            if (m == null) {
                m = data.newMember(mobile, null);
            }
            if ("qq".equals(ticket.get("platform"))) {
                m.qqOpenId = (String) ticket.get("openId");
            } else {
                m.wxOpenId = (String) ticket.get("openId");
            }
        }
        data.bindTickets.remove(String.valueOf(call.param("ticket")));
        String token = UUID.randomUUID().toString().replace("-", "");
        data.loginTokens.put(token, m.id);
        return Reply.html(page("绑定手机", "<p>绑定成功</p><script>location.href='bindmobile://success?token=" + token + "';</script>"));
    }

    // ---------------------------------------------------------------- SMS codes

    /**
     * mobileNo (a mobile, or a member's user name: its mobile gets the code), chkMobileExist (Y: a
     * registered mobile is refused), captchaId + captcha when sent. data = {id, countDown}.
     */
    static Reply getSmsAuthCode(Call call) {
        ShopData data = ShopData.get();
        String mobileNo = call.param("mobileNo");
        if (mobileNo == null || mobileNo.isEmpty()) {
            return Reply.fail("手机号码不能为空");
        }
        if (call.param("captchaId") != null && !captchaRight(call)) {
            return Reply.fail("验证码错误");
        }
        String mobile = mobileOf(mobileNo);
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号码格式不正确");
        }
        if ("Y".equals(call.param("chkMobileExist")) && data.memberByMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(RANDOM.nextInt(10));
        }
        int id = (int) data.nextId();
        data.smsCodes.put(mobile, code.toString());
        data.smsCodeMobiles.put(id, mobile);
        JSONObject sms = new JSONObject(true);
        sms.put("id", id);
        sms.put("countDown", 60);
        return Reply.ok(sms);
    }

    /** mobileNo (or user name), smsAuthCode: marks the mobile verified for a password reset or mobile change. */
    static Reply verifySmsAuthCode(Call call) {
        String mobile = mobileOf(call.param("mobileNo"));
        if (!smsCodeRight(mobile, call.param("smsAuthCode"))) {
            return Reply.fail("短信验证码错误");
        }
        ShopData.get().verifiedMobiles.add(mobile);
        return Reply.ok(new JSONObject());
    }

    /** The mobile of a member with this user name, else the text itself. */
    private static String mobileOf(String mobileNo) {
        Member named = ShopData.get().memberByNameOrMobile(mobileNo);
        return named != null && mobileNo.equals(named.name) ? named.mobile : mobileNo;
    }

    /** True when code is the one issued to mobile; it is then used up. */
    private static boolean smsCodeRight(String mobile, String code) {
        String expected = mobile == null ? null : ShopData.get().smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        ShopData.get().smsCodes.remove(mobile);
        return true;
    }

    // ---------------------------------------------------------------- register, mobile

    /** True when another member than m holds the mobile. */
    private static boolean takenByAnother(Member m, String mobile) {
        Member holder = ShopData.get().memberByMobile(mobile);
        return holder != null && holder != m;
    }

    /** mobileNo, password, smsAuthCode (+ device fields): a new member, logged in (data.session). */
    static Reply mobileRegister(Call call) {
        ShopData data = ShopData.get();
        String mobile = call.param("mobileNo");
        String password = call.param("password");
        if (mobile == null || data.memberByMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            return Reply.fail("密码长度应为6-20位");
        }
        if (!smsCodeRight(mobile, call.param("smsAuthCode"))) {
            return Reply.fail("短信验证码错误");
        }
        Member m = data.newMember(mobile, password);
        JSONObject registered = new JSONObject(true);
        registered.put("session", data.login(m));
        return Reply.ok(registered);
    }

    /** session, mobileNo, authCode, smsAuthCodeID (0 = none), password: binds the mobile (and sets the password). */
    static Reply bandMobile(Call call) {
        ShopData data = ShopData.get();
        Member m = data.member(call.json("session") == null ? call.session() : call.json("session"));
        if (m == null) {
            return Reply.fail("请先登录");
        }
        String mobile = call.param("mobileNo");
        String id = call.param("smsAuthCodeID");
        if (id != null && !"0".equals(id) && mobile != null
                && !mobile.equals(data.smsCodeMobiles.get(Integer.valueOf(id)))) {
            return Reply.fail("短信验证码错误");
        }
        if (!smsCodeRight(mobile, call.param("authCode"))) {
            return Reply.fail("短信验证码错误");
        }
        if (takenByAnother(m, mobile)) {
            return Reply.fail("该手机号已被其他账号使用");
        }
        String password = call.param("password");
        if (password != null && !password.isEmpty()) {
            m.password = password;
        }
        m.mobile = mobile;
        return Reply.ok(new JSONObject());
    }

    /** newMobileNo (verified by SMS), oldMobileNo, session: the member's new mobile; its sessions end. */
    static Reply changeMobileNo(Call call) {
        ShopData data = ShopData.get();
        Member m = data.member(call.session());
        if (m == null) {
            return Reply.fail("请先登录");
        }
        String mobile = call.param("newMobileNo");
        if (mobile == null || !data.verifiedMobiles.remove(mobile)) {
            return Reply.fail("请先验证新手机号");
        }
        if (takenByAnother(m, mobile)) {
            return Reply.fail("该手机号已被其他账号使用");
        }
        m.mobile = mobile;
        data.logoutEverywhere(m);
        return Reply.ok(new JSONObject());
    }

    /** newPassword, session: after the member's mobile was verified by SMS; its sessions end. */
    static Reply resetViaApp(Call call) {
        ShopData data = ShopData.get();
        Member m = data.member(call.session());
        if (m == null) {
            return Reply.fail("请先登录");
        }
        String password = call.param("newPassword");
        if (password == null || password.length() < 6 || password.length() > 20) {
            return Reply.fail("密码长度应为6-20位");
        }
        if (m.mobile == null || !data.verifiedMobiles.remove(m.mobile)) {
            return Reply.fail("请先验证手机");
        }
        m.password = password;
        data.logoutEverywhere(m);
        return Reply.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- profile

    /** memberId, sessionId, key (the session's uid, sid, key), else appSession: data = User. */
    static Reply info(Call call) {
        JSONObject session = new JSONObject();
        session.put("uid", call.param("memberId"));
        session.put("sid", call.param("sessionId"));
        session.put("key", call.param("key"));
        Member m = ShopData.get().member(call.param("sessionId") == null ? call.session() : session);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        return Reply.ok(user(m));
    }

    /** session, username: renames the member once; data = the session with the new uname. */
    static Reply changeUsername(Call call) {
        ShopData data = ShopData.get();
        JSONObject session = call.json("session") == null ? call.session() : call.json("session");
        Member m = data.member(session);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        String name = call.param("username");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("用户名不能为空");
        }
        if (m.userNameChanged) {
            return Reply.fail("用户名只能修改一次");
        }
        Member holder = data.memberByNameOrMobile(name);
        if (holder != null && holder != m) {
            return Reply.fail("该用户名已被使用");
        }
        m.name = name;
        m.userNameChanged = true;
        JSONObject renamed = new JSONObject(true);
        renamed.put("uid", m.id);
        renamed.put("sid", session.getString("sid"));
        renamed.put("uname", m.name);
        renamed.put("key", session.getString("key"));
        return Reply.ok(renamed);
    }

    /** session, fieldName, fieldValue: memberPurpose (one of the purposes), gender (male/female), birthday (y-M-d), email. */
    static Reply changeUserfield(Call call) throws Exception {
        Member m = ShopData.get().member(call.session());
        if (m == null) {
            return Reply.fail("请先登录");
        }
        String name = String.valueOf(call.param("fieldName"));
        String value = call.param("fieldValue");
        if (value == null || value.isEmpty()) {
            return Reply.fail("内容不能为空");
        }
        switch (name) {
            case "memberPurpose":
                if (!ShopData.get().purposes.contains(value)) {
                    return Reply.fail("没有这个选项");
                }
                m.memberPurpose = value;
                break;
            case "gender":
                if (!value.equals("male") && !value.equals("female")) {
                    return Reply.fail("没有这个选项");
                }
                m.gender = value;
                break;
            case "birthday":
                m.birthday = new SimpleDateFormat("yyyy-M-d").parse(value).getTime();
                break;
            case "email":
                if (!value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Reply.fail("邮箱格式不正确");
                }
                m.email = value;
                break;
            default:
                return Reply.fail("不能修改该项");
        }
        return Reply.ok(new JSONObject());
    }

    /** json = PushInitData: the device stops getting the member's pushes (response ignored). */
    static Reply unbindMember(Call call) {
        JSONObject push = call.json("json");
        Map<String, Object> unbind = new HashMap<>();
        unbind.put("memberId", push == null ? null : push.getString("memberId"));
        unbind.put("imei", push == null ? null : push.getString("imei"));
        unbind.put("deliveryToken", push == null ? null : push.getString("deliveryToken"));
        unbind.put("uid", call.session().getLong("uid"));
        ShopData.get().pushUnbinds.add(unbind);
        return Reply.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- find password (H5)

    /** GET: mobile, SMS code and new password; the submit ends at passwordset://success, which closes the page. */
    static Reply findPage(Call call) {
        return Reply.html(page("找回密码",
                "<form method='post' action='/app/password/find/submit.jhtm'>"
                        + "<p><input id='mobile' name='mobile' placeholder='手机号码'></p>"
                        + "<p><input name='smsAuthCode' placeholder='短信验证码'> " + SMS_BUTTON + "</p>"
                        + "<p><input type='password' name='newPassword' placeholder='新密码（6-20位）'></p>"
                        + "<p><button type='submit'>重置密码</button></p></form>" + SMS_SCRIPT));
    }

    /** mobile, smsAuthCode, newPassword. */
    static Reply findSubmit(Call call) {
        Member m = ShopData.get().memberByMobile(call.param("mobile"));
        String password = call.param("newPassword");
        String error = m == null ? "该手机号未注册"
                : password == null || password.length() < 6 || password.length() > 20 ? "密码长度应为6-20位"
                : !smsCodeRight(m.mobile, call.param("smsAuthCode")) ? "短信验证码错误" : null;
        if (error != null) {
            return Reply.html(page("找回密码", "<p>" + error + "</p><p><a href='javascript:history.back()'>返回</a></p>"));
        }
        m.password = password;
        ShopData.get().logoutEverywhere(m);
        return Reply.html(page("找回密码", "<p>密码已重置</p><script>location.href='passwordset://success';</script>"));
    }

    private static final String SMS_BUTTON = "<a href='#' onclick='sendSms();return false;'>获取验证码</a><span id='tip'></span>";
    private static final String SMS_SCRIPT = "<script>function sendSms(){var x=new XMLHttpRequest();"
            + "x.open('POST','/app/smsauthcode/getSmsAuthCode.jhtm');"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);document.getElementById('tip').innerText="
            + "r.status.succeed==1?' 已发送':' '+r.status.error_desc;};"
            + "x.send('chkMobileExist=N&mobileNo='+encodeURIComponent(document.getElementById('mobile').value));}</script>";

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
