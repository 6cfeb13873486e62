/*
 * Connects to the Huawei mobile services client with the push API and, once connected, gets a push
 * token on its own worker thread, then passes the token to the app through a service intent.
 * initialize builds the client and starts the connection. onConnected restarts the worker thread
 * and posts message code 1. PushHandler, running on that thread, calls back fetchToken, which
 * blocks on the token request. If the return code is 0, it starts the app's registration service
 * with the token and the Huawei channel value. The client, context, handler and thread are fields
 * shared across these callbacks.
 */
package com.alipay.pushsdk.thirdparty.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.ThirdPartyUtil;
import com.alipay.pushsdk.thirdparty.ThirdpartyPush;
import com.alipay.pushsdk.util.log.LogUtil;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.lang.ref.WeakReference;

public final class HuaweiThirdPush
		implements ThirdpartyPush,
		HuaweiApiClient.ConnectionCallbacks,
		HuaweiApiClient.OnConnectionFailedListener
{
	private HuaweiApiClient client;

	private Context appContext;

	private Handler handler;
	private HandlerThread handlerThread;

	public HuaweiThirdPush()
	{
		if (Boolean.FALSE)
		{
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public final void initialize(Context ctx)
	{
		appContext = ctx;
		// The instance registers itself as both the connection callback and the failure listener,
		// so onConnected or onConnectionFailed reports the outcome of the connect call below.
		client = new HuaweiApiClient.Builder(ctx).addApi(HuaweiPush.PUSH_API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		if (!client.isConnected())
		{
			client.connect();
		}
	}

	private void fetchToken()
	{
		HuaweiThirdPush.deliverToken(appContext, client);
	}



	/**
	 * Code 1 is the only value PushHandler acts on; startWorkerThread must have run first so
	 * handler is not null.
	 */
	private void sendTokenMessage() {
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the worker thread, because requestToken blocks until the token result arrives.
	 */
	private static void deliverToken(Context context, HuaweiApiClient client)
	{
		TokenResult result = requestToken(client);
		log("token is success will deliver to receiver token=" + (result != null));
		if (result != null)
		{
			// 把token通过服务intent传给本应用，同小米通道
			Intent intent = new Intent(context.getPackageName() + ".push.action.REGISTRATION_ID");
			intent.setPackage(context.getPackageName());
			// getTokenRes is non-null here, because requestToken returns a result only after
			// isTokenValid has checked it.
			intent.putExtra("push_thirdpartytoken", result.getTokenRes().getToken());
			intent.putExtra("push_thirdchannel", PushOsType.HUAWEI.value());
			// Action, package and category all come from the app's package name, so only this
			// app's service is targeted; XiaoMiMsgReceiver sends the same action and extra keys
			// with its own channel value.
			intent.addCategory(context.getPackageName());
			context.startService(intent);
		}
	}

	private void startWorkerThread() {
		// Stops any earlier thread first, so a repeated onConnected does not leave an old looper
		// running; removeMessages drops a token request still queued on it.
		stopWorkerThread();
		handlerThread = new HandlerThread("huawei-pushworker");
		handlerThread.start();
		// The handler is bound to the new thread's looper, so fetchToken and its blocking await
		// run off the caller's thread.
		handler = new PushHandler(handlerThread.getLooper(), this);
	}

	private void stopWorkerThread() {
		if (handler != null) {
			handler.removeMessages(1);
		}

		if (handlerThread != null) {
			handlerThread.quit();
		}
	}

	private static boolean isTokenValid(TokenResult tokenResult)
	{
		// A result counts as valid only when it and its token response are present and the return
		// code is 0; otherwise requestToken gives null and no intent is sent.
		if (tokenResult != null && tokenResult.getTokenRes() != null && tokenResult.getTokenRes().getRetCode() == 0)
		{
			log("token is success,token will deliver to receiver");
			return true;
		}
		else
		{
			return false;
		}
	}

	private static TokenResult requestToken(ApiClient client)
	{
		// Gives null without requesting when the client is null or has disconnected since the
		// message was posted.
		if (client != null && client.isConnected())
		{
			// 阻塞等待token结果
			TokenResult tokenResult = (TokenResult) HuaweiPush.HuaweiPushApi.getToken(client).await();
			return isTokenValid(tokenResult) ? tokenResult : null;
		}
		else
		{
			log("client is no prepared");
			return null;
		}
	}

	private static void log(final String content)
	{
		// Every message goes out at LogUtil's error level, including success messages.
		LogUtil.e(content);
	}

	@Override
	public final void onConnected()
	{
		log("huawei client onConnected");

		startWorkerThread();
		sendTokenMessage();
	}

	@Override
	public final void onConnectionSuspended(int cause) {
		log("huawei client onConnectionSuspended");
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult != null) {
			log("huawei client onConnectionFailed" + connectionResult.getErrorCode());
		} else {
			log("huawei client onConnectionFailed");
		}
	}

	public static boolean isDeviceSupported(Context ctx)
	{
		return ThirdPartyUtil.isHuaweiSupported(ctx);
	}

	public static ThirdpartyPush createInstance() {
		log("create huawei push instance");
		return new HuaweiThirdPush();
	}


	/**
	 * Holds the push instance only through a weak reference, so queued messages do not keep it
	 * reachable; if it has been collected, the message is dropped.
	 */
	private static final class PushHandler extends Handler {
		private WeakReference<HuaweiThirdPush> thirdPushRef;
		public PushHandler(Looper looper, HuaweiThirdPush push) {
			super(looper);
			thirdPushRef = new WeakReference<HuaweiThirdPush>(push);
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public final void dispatchMessage(Message msg) {

			// The base dispatch runs first, and the switch then acts on code 1 after it.
			super.dispatchMessage(msg);

			switch (msg.what) {
				case 1:
					notifyThirdPush();
					break;
				default:
					break;
			}
		}

		private void notifyThirdPush() {
			HuaweiThirdPush thirdPush = thirdPushRef.get();
			if (thirdPush != null) {
				thirdPush.fetchToken();
			}
		}
	}
}
