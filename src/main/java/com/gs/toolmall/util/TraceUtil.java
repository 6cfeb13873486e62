/*
 * Uploads page-view and event records as HTTP form POSTs, taking the endpoint path from the page
 * name through TraceMap. logPage and logEvent start a thread that calls okhttpLogPage; when that
 * upload fails on the network, gets a non-2xx code or reports succeed other than 1, the page is
 * appended to the static listRetryPage. checkRetryPage resends only the head entry through
 * logPageAgain and okhttpLogPageAgain, which remove it on success and never append. The xUtils
 * pair sends the same fields through HttpUtils with the same list rule. The list is changed from
 * HTTP callback threads.
 */
package com.gs.toolmall.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.response.RespStatus;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 页面与事件统计上传工具类
 *
 */
public class TraceUtil {
    /**
     * Lookup is by exact page name; the home event names all share collect/event.do, and every
     * upload method sends a name missing here to collect/other.do. The double-brace form builds an
     * anonymous HashMap subclass filled once when the class is initialised.
     */
    private static final Map<String, String> TraceMap = new HashMap<String, String>() {{

        put("首页", "collect/index.do");
        put("商品", "collect/product.do");
        put("列表", "collect/list.do");
        put("分类", "collect/category.do");
        put("首页海报", "collect/event.do");
        put("首页快捷", "collect/event.do");
        put("首页品牌", "collect/event.do");
        put("首页头条", "collect/event.do");
        put("首页今日", "collect/event.do");
        put("首页广告", "collect/event.do");
        put("首页活动", "collect/event.do");
        put("首页搜索", "collect/event.do");
        put("首页消息", "collect/event.do");
        put("首页扫码", "collect/event.do");
        put("其他", "collect/other.do");
    }};

    public TraceUtil() {
        super();
    }

    public void logPage(final Context context, final TracePage page) {
        // A null page is dropped without logging. Each call runs the work on a new thread; an
        // IOException while building the body, such as an encoding failure, is only printed, and
        // the page is not queued for retry.
        if (page != null) {
            Thread trace_thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        okhttpLogPage(context, page);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            trace_thread.start();
        }
    }

    /**
     * Holds failed first uploads. Only the head is retried, and a successful retry removes that
     * same entry. Entries are added and removed from HTTP callback threads.
     */
    private static List<TracePage> listRetryPage = new ArrayList<TracePage>();

    public static void checkRetryPage(Context context) {
        // At most one page is sent per call. The head stays in place until its retry succeeds, so
        // each call resends that same page until then and later entries wait behind it.
        if (listRetryPage.size() > 0) {
            Log.e("TraceUtil", "Retry number is " + listRetryPage.size());
            logPageAgain(context, listRetryPage.get(0));
        }
    }

    public static void logPageAgain(final Context context, final TracePage page) {

        // Same threading as logPage, but it runs the retry upload, whose failures never add to the
        // list.
        if (page != null) {
            Thread trace_thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        okhttpLogPageAgain(context, page);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            trace_thread.start();
        }
    }

    /**
     * 记录一次事件，开始与结束时间均为当前时间
     */
    public static void logEvent(Context context, String event, String type) {
        TracePage tp = new TracePage();
        tp.setPagename(event);
        tp.setType(type);
        // Times are decimal millisecond strings that the upload methods parse back with
        // Long.valueOf; the two clock reads can differ by a millisecond, so the logged duration is
        // 0s.
        tp.setStart_time("" + System.currentTimeMillis());
        tp.setEnd_time("" + System.currentTimeMillis());
        // A throwaway instance is enough because logPage reads no instance state.
        new TraceUtil().logPage(context, tp);
    }

    /**
     * 用xUtils上传页面日志，失败时加入重试列表
     */
    public void xUtilsLogPage(Context context, final TracePage tp) {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        try {
            // If encoding fails, the pagename field is skipped silently and the request still goes
            // out without it.
            params.addBodyParameter("pagename", URLEncoder.encode(tp.getPagename(), "utf-8"));
        } catch (Exception e) {
        }
        params.addBodyParameter("type", tp.getType());
        // session_id carries the device id, and appSession below carries the Session singleton
        // serialized to JSON.
        params.addBodyParameter("session_id", AppSettingUtil.getDeviceId(context));
        params.addBodyParameter("channel", "android");
        if (!TextUtils.isEmpty(tp.getParam()))
            params.addBodyParameter("param", tp.getParam());
        params.addBodyParameter("start_time", tp.getStart_time());
        params.addBodyParameter("end_time", tp.getEnd_time());
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(context));
        params.addBodyParameter("appSession",JSON.toJSONString(Session.getInstance()));

        // Both times must be numeric strings, or Long.valueOf throws before any request is sent;
        // the duration uses integer division, e.g. start 1000 and end 61500 give 60s.
        long startMs = Long.valueOf(tp.getStart_time()), endMs = Long.valueOf(tp.getEnd_time());
        Log.e("TraceUtil", "Upload, " + tp.getPagename() + "[type=" + tp.getType() + "] : [" + DateUtil.sdformat.format(new Date(startMs)) + " - " + DateUtil.sdformat.format(new Date(endMs)) + "] 时长 " + (endMs - startMs) / 1000 + "s");
        // An empty page name ends the method with nothing sent and nothing queued, although the
        // params were already built.
        if (!TextUtils.isEmpty(tp.getPagename())) {
            String path = TraceMap.get(tp.getPagename());
            if (TextUtils.isEmpty(path)) {
                path = "collect/other.do";
            }
            String url = "https://stats.vendor.example/app/" + path;
            Log.e("TraceUtil", "url=," + url);

            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("TraceUtil", "Upload, success");
                }

                // 用于日志数据上次失败后添加到上传失败列表 
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("TraceUtil", "Upload, fail");
                    // The page object itself is appended, so checkRetryPage later sends this same
                    // instance.
                    listRetryPage.add(tp);
                }
            });
        }
    }

    /**
     * This is the same request as xUtilsLogPage, but a failure is not re-queued and a success
     * removes the sent page from the list.
     */
    public static void xUtilsLogPageAgain(Context context, final TracePage tp) {

        // page is the object captured by the callback, so the remove below gets exactly the entry
        // passed in.
        final TracePage page = tp;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        try {
            params.addBodyParameter("pagename", URLEncoder.encode(page.getPagename(), "utf-8"));
        } catch (Exception e) {
        }
        params.addBodyParameter("type", page.getType());
        params.addBodyParameter("session_id", AppSettingUtil.getDeviceId(context));
        params.addBodyParameter("channel", "android");
        if (!TextUtils.isEmpty(page.getParam()))
            params.addBodyParameter("param", page.getParam());
        params.addBodyParameter("start_time", page.getStart_time());
        params.addBodyParameter("end_time", page.getEnd_time());
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(context));
        params.addBodyParameter("appSession",JSON.toJSONString(Session.getInstance()));

        long startMs = Long.valueOf(page.getStart_time()), endMs = Long.valueOf(page.getEnd_time());
        Log.e("TraceUtil", "Retry, " + page.getPagename() + "-" + page.getType() + " : [" + DateUtil.sdformat.format(new Date(startMs)) + " - " + DateUtil.sdformat.format(new Date(endMs)) + "] 时长 " + (endMs - startMs) / 1000 + "s");
        // Same path choice and empty-name rule as xUtilsLogPage.
        if (!TextUtils.isEmpty(page.getPagename())) {

            String path = TraceMap.get(page.getPagename());
            if (TextUtils.isEmpty(path)) {
                path = "collect/other.do";
            }
            String url = "https://stats.vendor.example/app/" + path;
            Log.e("TraceUtil", "Retry, url=," + url);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("TraceUtil", "Retry, success");
                    // Removes the entry checkRetryPage passed in, by the object rather than
                    // by position.
                    listRetryPage.remove(page);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed retry leaves the entry at the head of the list.
                    Log.e("TraceUtil", "Retry, fail");
                }
            });
        }
    }

    /** okhttp 日志上传*/
    private void okhttpLogPage(Context context, final TracePage tp) throws IOException {
        // A new OkHttpClient, with its own connection pool and dispatcher, is built for each
        // upload.
        OkHttpClient client = new OkHttpClient();
        if (!TextUtils.isEmpty(tp.getPagename())) {
            String path = TraceMap.get(tp.getPagename());
            if (TextUtils.isEmpty(path)) {
                path = "collect/other.do";
            }
            String url = "https://stats.vendor.example/app/" + path;
            // Unlike the xUtils version, an encoding failure here propagates as IOException to
            // logPage, which only prints it.
            FormBody.Builder builder = new FormBody.Builder()
                    .add("pagename", URLEncoder.encode(tp.getPagename(), "utf-8"))
                    .add("type", tp.getType()).add("session_id", AppSettingUtil.getDeviceId(context))
                    .add("channel", "android")
                    .add("start_time", tp.getStart_time()).add("end_time", tp.getEnd_time())
                    .add("androidApiVersion", "1.1.1")
                    .add("androidAppVersion", AppSettingUtil.getAppVersion(context))
                    .add("appSession", JSON.toJSONString(Session.getInstance()));
            // param is added only when non-empty; every other field is always sent.
            if (!TextUtils.isEmpty(tp.getParam()))
                builder.add("param", tp.getParam());

            long startMs = Long.valueOf(tp.getStart_time()), endMs = Long.valueOf(tp.getEnd_time());
            Log.e("TraceUtil", "okhttpLogPage, " + tp.getPagename() + "[type=" + tp.getType() + "] : [" + DateUtil.sdformat.format(new Date(startMs)) + " - "
                    + DateUtil.sdformat.format(new Date(endMs)) + "] 时长 " + (endMs - startMs) / 1000 + "s");
            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            // enqueue returns at once and the callback runs on OkHttp's dispatcher thread, so the
            // starting thread ends before the response arrives.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TraceUtil", "okhttpLogPage, fail");

                    // Network errors queue the page for checkRetryPage.
                    listRetryPage.add(tp);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // A 2xx body is read in full, which also closes it, and parsed into
                        // RespStatus; only succeed == 1 counts as delivered, and any other value
                        // logs the server's error text and queues the page.
                        RespStatus respStatus = JSON.parseObject(response.body().string(), RespStatus.class);
                        if (respStatus.getStatus().succeed == 1) {
                            Log.e("TraceUtil", "okhttpLogPage, success");
                        } else {
                            Log.e("TraceUtil", "okhttpLogPage, fail : " + respStatus.getStatus().getError_desc());
                            listRetryPage.add(tp);
                        }
                    } else {
                        Log.e("TraceUtil", "okhttpLogPage, onResponse fail");
                        // A non-2xx response has its body closed unread and the page queued.
                        response.body().close();
                        listRetryPage.add(tp);
                    }
                }
            });
        }
    }

    /**
     * Sends the same request as okhttpLogPage but never appends to the list: network errors,
     * non-2xx codes and succeed other than 1 only log, leaving the entry at the head for the next
     * checkRetryPage.
     */
    public static void okhttpLogPageAgain(Context context, final TracePage tp) throws IOException {
        OkHttpClient client = new OkHttpClient();
        if (!TextUtils.isEmpty(tp.getPagename())) {
            String path = TraceMap.get(tp.getPagename());
            if (TextUtils.isEmpty(path)) {
                path = "collect/other.do";
            }
            String url = "https://stats.vendor.example/app/" + path;
            FormBody.Builder builder = new FormBody.Builder()
                    .add("pagename", URLEncoder.encode(tp.getPagename(), "utf-8"))
                    .add("type", tp.getType()).add("session_id", AppSettingUtil.getDeviceId(context))
                    .add("channel", "android")
                    .add("start_time", tp.getStart_time()).add("end_time", tp.getEnd_time())
                    .add("androidApiVersion", "1.1.1")
                    .add("androidAppVersion", AppSettingUtil.getAppVersion(context))
                    .add("appSession", JSON.toJSONString(Session.getInstance()));
            if (!TextUtils.isEmpty(tp.getParam()))
                builder.add("param", tp.getParam());

            long startMs = Long.valueOf(tp.getStart_time()), endMs = Long.valueOf(tp.getEnd_time());
            Log.e("TraceUtil", "okhttpLogPageAgain, " + tp.getPagename() + "[type=" + tp.getType() + "] : ["
                    + DateUtil.sdformat.format(new Date(startMs)) + " - "
                    + DateUtil.sdformat.format(new Date(endMs)) + "] 时长 " + (endMs - startMs) / 1000 + "s");
            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TraceUtil", "okhttpLogPageAgain, fail");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        RespStatus respStatus = JSON.parseObject(response.body().string(), RespStatus.class);
                        if (respStatus.getStatus().succeed == 1) {
                            Log.e("TraceUtil", "okhttpLogPage, success");
                            // On success, removes tp, the retry list entry which checkRetryPage
                            // passed in.
                            listRetryPage.remove(tp);
                        } else {
                            Log.e("TraceUtil", "okhttpLogPage, fail : " + respStatus.getStatus().getError_desc());
                        }
                    } else {
                        Log.e("TraceUtil", "okhttpLogPageAgain, onResponse fail");
                        // The body is closed unread, and the entry stays queued.
                        response.body().close();
                    }
                }
            });
        }
    }
}
