/*
 * Parses sample server replies into the response classes and checks that fields bind under the
 * server's own names. These include snake_case keys such as error_desc, order_num and medium_400,
 * nested session and user objects, an enum, a BigDecimal amount, and millisecond timestamps turned
 * into Date. fastjson binds every reply except the topic list, which goes through GsonUtil.
 */
package com.gs.toolmall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.service.response.RespAddressList;
import com.gs.toolmall.service.response.RespLogin;
import com.gs.toolmall.service.response.RespOrderInfo;
import com.gs.toolmall.service.response.RespTopicList;
import com.gs.toolmall.service.response.RespUser;
import com.gs.toolmall.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Replies bind under the names the server sends (fastjson; the topic list through Gson).
 * Runs in the sandbox like the app: fastjson binds to the app's own model classes there.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseBindingTest {

    @Test
    public void loginAndMemberRepliesBind() {
        // Numbers in the session bind as Long and birthday binds as a Date from epoch
        // milliseconds. appSwitch is read through a getter, while session and user are public
        // fields.
        RespLogin login = JSON.parseObject("{\"status\":{\"succeed\":1,\"error_code\":0,\"error_desc\":\"\"},"
                + "\"data\":{\"session\":{\"uid\":42,\"sid\":\"s\",\"uname\":\"tom\",\"key\":\"k\",\"cartId\":7,\"cartToken\":\"t\"},"
                + "\"user\":{\"email\":\"a@b.c\",\"mobile\":\"138\",\"userNameChanged\":true,\"birthday\":946684800000},"
                + "\"appSwitch\":{\"tstatus\":false}}}", RespLogin.class);
        assertEquals(1, login.getStatus().getSucceed().intValue());
        assertEquals(Long.valueOf(42L), login.getData().session.uid);
        assertEquals(Long.valueOf(7L), login.getData().session.cartId);
        assertTrue(login.getData().user.userNameChanged);
        assertEquals(946684800000L, login.getData().user.birthday.getTime());
        assertEquals(Boolean.FALSE, login.getData().getAppSwitch().getTstatus());

        // Nested snake_case keys bind as they are, so order_num is read by getOrder_num and
        // await_pay by getAwait_pay.
        RespUser user = JSON.parseObject("{\"status\":{\"succeed\":1},\"data\":{\"name\":\"tom\",\"purposes\":[\"自用\"],"
                + "\"order_num\":{\"await_pay\":2,\"await_ship\":0,\"shipped\":1,\"await_review\":3}}}", RespUser.class);
        assertEquals(2L, user.getData().getOrder_num().getAwait_pay().longValue());
        assertEquals("自用", user.getData().getPurposes().get(0));

        // A failed reply still binds its data, here succeed 0 with an error_desc, and isDefault is
        // read through getDefault.
        RespAddressList addresses = JSON.parseObject("{\"status\":{\"succeed\":0,\"error_desc\":\"请先登录\"},"
                + "\"data\":[{\"id\":3,\"consignee\":\"张三\",\"area\":110101,\"isDefault\":true}]}", RespAddressList.class);
        assertEquals("请先登录", addresses.getStatus().getError_desc());
        assertTrue(addresses.getData().get(0).getDefault());
        // area arrives as a plain number and binds to a Long.
        assertEquals(Long.valueOf(110101L), addresses.getData().get(0).area);
    }

    @Test
    public void orderAndTopicRepliesBind() {
        // amount 12.50 keeps its scale, so toPlainString gives "12.50" and not "12.5", and the
        // refundStatus string binds to the matching enum constant.
        RespOrderInfo order = JSON.parseObject("{\"status\":{\"succeed\":1},\"data\":{\"sn\":\"2026001\",\"payEnable\":true,"
                + "\"amount\":12.50,\"appOrderItems\":[{\"id\":1,\"xFreeYItem\":true,\"refundStatus\":\"applying\","
                + "\"appProduct\":{\"id\":9,\"specificationName\":\"红色\"}}]}}", RespOrderInfo.class);
        assertTrue(order.getData().isPayEnable());
        assertEquals("12.50", order.getData().getAmount().toPlainString());
        OrderItem item = order.getData().getAppOrderItems().get(0);
        // xFreeYItem, whose second letter is upper case, still binds and is read through
        // getxFreeYItem.
        assertTrue(item.getxFreeYItem());
        assertEquals(OrderItem.RefundStatus.applying, item.getRefundStatus());
        assertEquals("红色", item.getAppProduct().getSpecificationName());

        // GsonUtil binds this reply, including the nested image list by field name and the endDate
        // number as a Date, as the last check shows.
        RespTopicList topic = new GsonUtil().fromJson("{\"status\":{\"succeed\":1},\"paginated\":{\"more\":1},"
                + "\"data\":[{\"id\":9,\"name\":\"冲击钻\",\"price\":199.00,\"isOffsale\":false,"
                + "\"appProductImages\":[{\"thumbnail\":\"t.jpg\",\"medium_400\":\"m.jpg\",\"large\":\"l.jpg\"}],"
                + "\"validCoupons\":[{\"id\":3,\"endDate\":946684800000}]}]}", RespTopicList.class);
        assertEquals(1, topic.getPaginated().getMore());
        assertEquals("冲击钻", topic.getData().get(0).getName());
        assertEquals("m.jpg", topic.getData().get(0).getAppProductImages().get(0).getMedium_400());
        assertEquals(946684800000L, topic.getData().get(0).getValidCoupons().get(0).getEndDate().getTime());
    }
}
