/*
 * Stand-in for the shop's backend: the cart endpoints. The Session JSON names the cart: a
 * member's by a valid session (uid, sid), a guest's by cartId + cartToken.
 */
package server;

import com.alibaba.fastjson.JSONObject;

public class CartApi {

    static void register() {
        ShopServer.route("/app/cart/list.jhtm", CartApi::list);
    }

    /** json = the bare Session JSON. No cart yet: an empty one without id. */
    static Reply list(Call call) {
        JSONObject session = call.json("json");
        if (session == null) {
            session = call.session();
        }
        ShopData data = ShopData.get();
        Cart cart;
        if (Call.guest(session)) {
            cart = data.guestCart(session.getLong("cartId"), session.getString("cartToken"));
        } else {
            Member member = data.member(session);
            if (member == null) {
                return Reply.fail("请先登录");
            }
            cart = data.memberCart(member);
        }
        return Reply.ok(cart == null ? Cart.empty() : cart.toJson());
    }
}
