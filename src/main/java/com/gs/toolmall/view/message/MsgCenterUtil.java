/*
 * Reports to the server that a message was hit by posting the member ID and message ID, along with
 * the app version and the serialized session. The request runs asynchronously through HttpUtils,
 * so sendMsgHitNum returns at once and its outcome is only seen in the callback. A reply whose
 * status succeed flag is 1 is written to the network log, and any other reply has its error
 * description logged.
 */
package com.gs.toolmall.view.message;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterUtil {

    public void sendMsgHitNum(final Context context, String memberId, String msgId) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Holds only memberId and msgId, mirroring part of the body for the network log; the
        // version and session fields go out in the request but are not logged.
        final List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("memberId", memberId);
        params.addBodyParameter("msgId", msgId);
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(context));
        // The session singleton is sent as one JSON string in a single body field.
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("memberId", memberId));
        paramList.add(new ReqParam("msgId", msgId));
        // send returns before the reply arrives, which is why context and paramList are final: the
        // callback reads them later.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/msg/msgHitNum.jhtm", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("MsgCenterUtil", "sent fail");
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                try {
                    RespStatus respStatus = JSON.parseObject(resp.result, RespStatus.class);
                    if (respStatus.getStatus().getSucceed() == 1) {
                        Log.e("MsgCenterUtil", "send success");
                        NetLogsUtil.writeNetLog(context, "https://www.shop.example/app/msg/msgHitNum.jhtm", JsonUtil.format(JSON.toJSONString(paramList)),
                                JsonUtil.format(JSON.toJSONString(respStatus)));
                    } else {
                        Log.e("MsgCenterUtil", "send err, " + respStatus.getStatus().getError_desc());
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
