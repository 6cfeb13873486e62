/*
 * Stand-in for the shop's backend: a member's account.
 */
package server;

public class Member {
    public long id;
    public String name;
    public String mobile;
    public String email;
    public String password;
    public boolean userNameChanged;
    /** A disabled member can't log in and is reported as bad (login/check_badMember). */
    public boolean disabled;
    /** Ids of the products the member keeps as favorites, newest last. */
    public final java.util.List<Long> favorites = new java.util.ArrayList<>();
    /** Ids of the products whose detail the member viewed, newest last, each once. */
    public final java.util.List<Long> footprints = new java.util.ArrayList<>();
    /** The QQ and WeChat identities bound to the member (loginthr/v2/qqLogin, wechatlogin). */
    public String qqOpenId;
    public String wxOpenId;
    /** Profile fields (member/info, member/change_userfield): "male"/"female", birthday in ms. */
    public String gender;
    public Long birthday;
    public String headImage;
    public String memberPurpose;
    /** The server flags the member for debugging (member/info debugmember "1"): the app then keeps its net logs. */
    public boolean debugMember;
}
