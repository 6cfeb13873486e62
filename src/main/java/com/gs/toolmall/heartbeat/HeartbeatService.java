/*
 * Runs a heartbeat chain on the main thread: a start command with a url cancels any pending run
 * and posts one at once; each run POSTs the heartbeat, retries failed trace pages, and reschedules
 * itself after 300000 ms until onDestroy removes it. The response sets the server time offset.
 */
package com.gs.toolmall.heartbeat;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.TraceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 心跳服务：定时请求 MainActivity 传来的心跳地址（"url"），用返回的服务器时间校正本地时间差
 * （AppSettingUtil.setOffsetServerTime，秒杀/预售倒计时用）；每次心跳也重传上传失败的统计页面（TraceUtil.checkRetryPage）
 */
public class HeartbeatService extends Service {
	// 心跳间隔：5分钟
	private static final long HEARTBEAT_INTERVAL = 5 * 60 * 1000;

	private String url;
	/**
	 * Created during field init, this handler binds to the thread that builds the service, which
	 * is the main thread.
	 */
	private Handler handler = new Handler();

	private Runnable heartbeatTask = new Runnable() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void run() {
			sendHeartbeat();
			TraceUtil.checkRetryPage(HeartbeatService.this);
			// Rescheduling from inside run keeps exactly one pending task, since onStartCommand
			// removes it before posting again.
			handler.postDelayed(this, HEARTBEAT_INTERVAL);
		}
	};

	public HeartbeatService() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent (as after a sticky restart) or a missing url posts nothing, leaving any
		// chain already running as it is.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
			url = intent.getStringExtra("url");
			// 重新开始计时，避免重复启动时多个心跳并行
			handler.removeCallbacks(heartbeatTask);
			handler.post(heartbeatTask);
		}
		// After the process is killed the system may recreate the service with a null intent; no
		// heartbeat runs until a new url arrives.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(heartbeatTask);
		super.onDestroy();
	}

	private void sendHeartbeat() {
		// Captured before sending so the round-trip midpoint can be computed.
		final long sendTime = System.currentTimeMillis();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		// The session is serialized on every beat, so the current login state is sent.
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.d("tag_toolmall", "heartbeat failed: " + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject resp = JSON.parseObject(arg0.result);
					if (resp.getJSONObject("status").getIntValue("succeed") == 1) {
						long serverTime = resp.getJSONObject("data").getLongValue("serverTime");
						// 以请求往返的中点作为本地时间
						long localTime = (sendTime + System.currentTimeMillis()) / 2;
						AppSettingUtil.setOffsetServerTime(serverTime - localTime);
					}
				} catch (Exception e) {
					Log.d("tag_toolmall", "heartbeat data error");
				}
			}
		});
	}
}
