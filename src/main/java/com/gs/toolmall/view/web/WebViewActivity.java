/*
 * Shows a web page in a JavaScript-bridge WebView and connects the page to native screens and to
 * shop requests. onCreate sets up the title bar, the error panel and the menu. When an H5_url
 * extra is present, initWebView configures the view, loads the page, registers the named bridge
 * handlers and installs a client that catches navigations by URL pattern. Bridge handlers either
 * open other activities, most of them after checking the stored uid, or send a POST whose result
 * reaches mHandler and is then reported back to the page through a JS callback. Share state set by
 * one handler is read later by popup messages, and scan results return through onActivityResult.
 */
package com.gs.toolmall.view.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.HtmlData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.ShareData;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqCartItem;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCart;
import com.gs.toolmall.service.response.RespMap;
import com.gs.toolmall.service.response.RespOrderBuild;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.GsonUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.MapStatus;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.address.NewAddressActivity;
import com.gs.toolmall.view.brand.BrandsListActivity;
import com.gs.toolmall.view.category.CategoryDetailActivity;
import com.gs.toolmall.view.coupon.CouponCodeInfoActivity;
import com.gs.toolmall.view.coupon.CouponListNewActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.RegisterActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.my.activity.MyFavoritesActivity;
import com.gs.toolmall.view.my.activity.MyFootprintsActivity;
import com.gs.toolmall.view.my.activity.MyInformationActivity;
import com.gs.toolmall.view.order.OrderSettleActivity;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
import com.gs.toolmall.view.orderlist.OrderListActivity;
import com.gs.toolmall.view.orderlist.pop.SharePopup3;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.view.topic.TopicActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.zxing.ZxingActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the bar's back button, the error panel, the menu and the WebView are UI; the rest of the
 * class is bridge and request plumbing that shares the fields below.
 */
public class WebViewActivity extends BaseActivity{
	/**
	 * Request code for the scanner screen opened by saomaGetPrd; onActivityResult only turns a
	 * result into an onSaoMa callback when this code comes back.
	 */
	public static final int REQUEST_CODE = 100;
	private BridgeWebView webView;
	/**
	 * back closes the activity, option opens the three-dot menu, and ll_net_fail is the error
	 * panel that onPageFinished swaps with the WebView.
	 */
	private LinearLayout back,option,ll_net_fail;
	private TextView tvTitle,text_net_fail;
	private MyProgressDialog pd;
	/**
	 * h5_url is read once in onCreate and reused for the first load, the retry tap and the page
	 * trace in onPause; h5_title, when present, overrides page titles.
	 */
	private String h5_url,h5_title;
	private long traceStartTime;
	/**
	 * Set to true only by a main-frame load error and reset only by the retry tap; onPageFinished
	 * reads it to choose between the page and the error panel.
	 */
	private boolean net_fail=false;

	private ThreeDotPopup threeDotPopup;

	private SharePopup3 sharePopup3;
	/**
	 * Set by toAppShare from whether the payload's share load URL is empty (0) or not (1). It then
	 * picks the popup form, where startShareAction gets its URL, and which JS callback
	 * shareResponseToJs calls.
	 */
	private int shareType = 1;//1 礼品卡分享, 0 普通webview分享
	/**
	 * Holds the last toAppShare payload and stays null until one arrives; the share-popup messages
	 * and startShareAction read it.
	 */
	private ShareData shareData;

	/**
	 * Reassigned on each login check, which then reads uid with -1 as the default, so a missing
	 * uid counts as logged out.
	 */
	private SharedPreferences shared;

	/**
	 * Written by buyNow's success callback just before HANDLER_BUY_NOW is sent, so the message
	 * handler always reads the order built by that request.
	 */
	private RespOrderBuild buildData;

	/**
	 * Message codes for mHandler. HANDLER_SHARE_POP is also passed to SharePopup3 as the message
	 * it sends back, with the user's choice in arg1.
	 */
	private static final int HANDLER_GET_COUPON_SUCCESS = 0;
	private static final int HANDLER_GET_COUPON_FAIL = 1;
	private static final int HANDLER_SHARE_POP = 2;
	private static final int HANDLER_BUY_NOW = 3;
	private static final int HANDLER_ADD_CART_SUCCESS = 4;
	private static final int HANDLER_ADD_CART_FAIL = 5;
	/**
	 * Brings request results and popup choices back to the looper of the thread that built the
	 * activity, then answers the page through the bridge. Every JS call here passes an empty
	 * callback, because no reply is expected.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// A successful coupon claim tells the page with isOk true, shows a toast and then
			// opens the coupon list screen.
			case HANDLER_GET_COUPON_SUCCESS:
				HtmlData resp = new HtmlData();
				resp.isOk = true;
				resp.content = "";
				String json = GsonUtil.toJson(resp);
				webView.callHandler("onGetCoupon", json, new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
					}
				});
				ToastFactory.showToast(WebViewActivity.this, "领取成功");
				WebViewActivity.this.startActivity(new Intent(WebViewActivity.this,CouponListNewActivity.class));
				break;
			// A failed claim sends the same onGetCoupon callback with isOk false and does not
			// navigate anywhere.
			case HANDLER_GET_COUPON_FAIL:
				HtmlData resp3 = new HtmlData();
				resp3.isOk = false;
				resp3.content = "";
				String json3 = GsonUtil.toJson(resp3);
				webView.callHandler("onGetCoupon", json3, new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
					}
				});
				break;
			case HANDLER_SHARE_POP:
				// arg1 is the popup's choice. 0 copies the share link, 1 to 4 start a share on one
				// platform each, 5 only reports success and 6 reports failure. Other values do
				// nothing.
				switch (msg.arg1) {
					case 0:
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(shareData.getShareLoadUrl());
						shareResponseToJs(true);
						ToastFactory.showToast(WebViewActivity.this, "复制链接成功");
						break;
					case 1:
						// Success is reported to the page as soon as the share starts. The share's
						// own outcome only dismisses the dialog in umShareListener.
						startShareAction(SHARE_MEDIA.WEIXIN);
						shareResponseToJs(true);
						break;
					case 2:
						startShareAction(SHARE_MEDIA.WEIXIN_CIRCLE);
						shareResponseToJs(true);
						break;
					case 3:
						startShareAction(SHARE_MEDIA.QQ);
						shareResponseToJs(true);
						break;
					case 4:
						startShareAction(SHARE_MEDIA.QZONE);
						shareResponseToJs(true);
						break;
					case 5:
						shareResponseToJs(true);
						break;
					case 6:
						shareResponseToJs(false);
						break;
				}
				break;
			case HANDLER_BUY_NOW://立即购买
				// buildData comes from the build_buyatonce response; orderShowNumber true is
				// passed to the settlement screen together with it.
				Intent intent = new Intent(WebViewActivity.this,OrderSettleActivity.class);
				intent.putExtra("orderBuild",buildData);
				intent.putExtra("orderShowNumber",true);
				startActivity(intent);
				break;
			case HANDLER_ADD_CART_SUCCESS://加入购物车成功
				// Cart success or failure is reported through onAddCart with empty content. Any
				// toast has already been shown by addCart's callback.
				HtmlData resp1 = new HtmlData();
				resp1.isOk = true;
				resp1.content = "";
				String json1 = GsonUtil.toJson(resp1);
				webView.callHandler("onAddCart", json1, new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
					}
				});
				break;
			case HANDLER_ADD_CART_FAIL://加入购物车失败
				HtmlData resp2 = new HtmlData();
				resp2.isOk = false;
				resp2.content = "";
				String json2 = GsonUtil.toJson(resp2);
				webView.callHandler("onAddCart", json2, new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
					}
				});
				break;
			}
		}
	};

	
	/**
	 * The progress dialog must exist before initWebView, which shows it. The chrome client is set
	 * after the URL load has been requested, so it only affects callbacks that come after that
	 * point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		Log.e("WebView", "Activity onCreate");
		
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backAction();
			}
		});
		tvTitle = (TextView) findViewById(R.id.title);
		webView = (BridgeWebView) findViewById(R.id.webView);
		ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) findViewById(R.id.text_net_fail);
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, a loading dialog appears and times out after 500 ms, and the error
				// panel stays. Otherwise net_fail is cleared before the reload, so onPageFinished
				// shows the page again unless a new main-frame error sets it.
				if (!AppSettingUtil.isNetworkConnected(WebViewActivity.this)) {
					new MyProgressDialog(WebViewActivity.this,"正在加载").showTimeout(500L);
				}else{
					net_fail = false;
					webView.loadUrl(h5_url);
				}
			}
		});
		option = (LinearLayout) findViewById(R.id.option);
		option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu popup is created on the first tap and reused after that.
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(WebViewActivity.this, null);
				}
				threeDotPopup.showAsDropDown(option);
			}
		});
		
		pd = new MyProgressDialog(this,"正在加载");
		
		// With no H5_url extra, initWebView never runs, so no settings, bridge handlers or web
		// client are installed and nothing is loaded.
		h5_url = getIntent().getStringExtra("H5_url");
		if (!TextUtils.isEmpty(h5_url)) {
			initWebView();		
		}
		
		h5_title = getIntent().getStringExtra("H5_title");
		// A title passed in the intent wins; onReceivedTitle only fills the bar when this extra
		// was empty.
		if (!TextUtils.isEmpty(h5_title)) {
			tvTitle.setText(h5_title);
		}
		
		webView.setWebChromeClient(new WebChromeClient() {  
			// Fires for every page the view loads, including pages opened through
			// toAppNewJSWebView, but only while no fixed title was given.
			public void onReceivedTitle(WebView view, String title) {  
			     super.onReceivedTitle(view, title);  
			     if (TextUtils.isEmpty(h5_title)) {
			     	tvTitle.setText(title);
			     }
			}
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("WebView", "onProgressChanged, process -> " + newProgress);
			}
		}); 
		
		//接推送跳转链接，发送反馈信息
		long memberId = getIntent().getLongExtra("memberId", 0);
		// A hit is reported only when a msgId extra is present. A missing memberId extra defaults
		// to 0 and is sent as the string "0".
		String msgId = getIntent().getStringExtra("msgId");
		if (!TextUtils.isEmpty(msgId)) {
			new MsgCenterUtil().sendMsgHitNum(WebViewActivity.this, memberId+"", msgId);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The start time is reset on every resume, so each trace in onPause covers one visible
		// span, for example resume at t and pause at t+5000 logs a 5000 ms interval.
		traceStartTime = System.currentTimeMillis();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps a dialog shown by a request or a share from staying up while the
		// activity is paused.
		pd.dismiss();
		TracePage page = new TracePage();
		page.setPagename("H5Activity");
		page.setType("20");
		page.setStart_time(traceStartTime+"");
		page.setEnd_time(System.currentTimeMillis()+"");
		// The page trace carries the loaded URL as its parameter only when one was passed in;
		// otherwise no parameter is set.
		if (!TextUtils.isEmpty(h5_url)) {
			page.setParam(h5_url);
		}
		new TraceUtil().logPage(this, page);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pd.dismiss();
		// Every result is forwarded to the share SDK first, so its callbacks fire, before the scan
		// result is checked.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			// 处理扫描结果
			if (null != data) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				// result_type 1 sends the scanned text with isOk true, and result_type 2 sends
				// isOk false with empty content. Any other type, a null intent or null extras send
				// nothing to the page.
				if (bundle.getInt("result_type") == 1) {
					String result = bundle.getString("result_string");
					HtmlData resp = new HtmlData();
					resp.isOk = true;
					resp.content = result;
					String json = GsonUtil.toJson(resp);
					webView.callHandler("onSaoMa", json, new CallBackFunction() {
						@Override
						public void onCallBack(String data) {
						}
					});
				} else if (bundle.getInt("result_type") == 2) {
					HtmlData resp = new HtmlData();
					resp.isOk = false;
					resp.content = "";
					String json = GsonUtil.toJson(resp);
					webView.callHandler("onSaoMa", json, new CallBackFunction() {
						@Override
						public void onCallBack(String data) {
						}
					});
				}
			}
		}
	}
	/**
	 * 初始化WebView设置
	 */
	private void initWebView() {
		// Configures the view, shows the progress dialog, starts the load, then registers bridge
		// handlers and installs the web client, all within this one call.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);

		//不启用缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(false);
		
		//设置显示内容，包括scale
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// The cache mode is chosen once from connectivity at setup time and is not changed if the
		// network comes or goes later.
		if (AppSettingUtil.isNetworkConnected(this)) {
			//有网时使用默认缓存策略
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			//无网时不使用缓存
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		// GBK is used only for pages that declare no encoding of their own.
		webSettings.setDefaultTextEncodingName("GBK");
		webView.setInitialScale(25);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The dialog shown here is dismissed by onPageStarted, onPageFinished or onReceivedError,
		// whichever runs first.
		pd.show();
		Log.e("WebView", "load url");
		webView.loadUrl(h5_url);

		// The default handler takes bridge messages whose handler name has no registered handler.
		webView.setDefaultHandler(new DefaultHandler());
		
		//注册发送到对应页面的js事件
		this.initBridgeHandler();
		
		webView.setWebViewClient(new MyWebViewClient(webView){
			// On any certificate error the load is cancelled instead of going ahead, so the page
			// fails to load.
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.e("WebView", "onReceivedSslError");
				handler.cancel();
			};
			
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog is dropped as soon as the page starts rendering, not when it
				// completes.
				pd.dismiss();
				Log.e("WebView", "onPageStarted");
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
				Log.e("WebView", "onPageFinished");
				// Offline always shows the error panel. Online shows it only when a main-frame
				// error set net_fail during this load; otherwise the page is shown.
				if (!AppSettingUtil.isNetworkConnected(WebViewActivity.this)) {
					ll_net_fail.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}else{
					if (net_fail) {
						ll_net_fail.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
					}else{
						ll_net_fail.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
					}
				}
			}
			
		    // Android  6.0 以上的错误回调
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			    super.onReceivedError(view, request, error);
				pd.dismiss();
				Log.e("WebView", "onReceivedError");
				// Errors for images, scripts or other sub-resources do not mark the page as
				// failed; only the top-level document does.
				if (request.isForMainFrame()) {
					net_fail = true;
				}
			}
			
			// Android 5.0 以上 通过重写该方法来拦截 web 请求
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// On API 21 and above, each requested URL is opened again with its own connection
				// and read line by line, with line breaks dropped. The result is logged together
				// with the request as JSON. Any exception is only logged, so logging can never
				// block the page.
				if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
					try {
						//发送http请求
						URL myUrl = new URL((request.getUrl()).toString());
						URLConnection connection = myUrl.openConnection();
						InputStream is = connection.getInputStream();
						
						try {
							BufferedReader br = new BufferedReader(new InputStreamReader(is));
							String line = br.readLine();
							StringBuffer buffer = new StringBuffer();
							while (line != null) {
								buffer.append(line);
								line = br.readLine();
							}
							NetLogsUtil.writeNetLog(WebViewActivity.this, request.getUrl().toString(), JsonUtil.format(JSON.toJSONString(request)), buffer.toString());
						} finally {
							is.close();
						}
					}catch (Exception e) {
						Log.e("WebView", "shouldInterceptRequest", e);
					}
				}
            	// The fetched body is not returned, so the WebView still loads each resource
            	// itself through the default path.
            	return super.shouldInterceptRequest(view, request);
			}

			//旧版本，会在新版本中也可能被调用，所以加上一个判断，防止重复显示
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// The older overload may also be called on newer systems, so it only logs below
				// API 21 to avoid logging each request twice.
				if ( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
					try {
						//发送http请求
						URL myUrl = new URL(url);
						URLConnection connection = myUrl.openConnection();
						InputStream is = connection.getInputStream();
						
						try {
							BufferedReader br = new BufferedReader(new InputStreamReader(is));
							String line = br.readLine();
							StringBuffer buffer = new StringBuffer();
							while (line != null) {
								buffer.append(line);
								line = br.readLine();
							}
							// This path has no request object, so the URL is logged in the request
							// position as well.
							NetLogsUtil.writeNetLog(WebViewActivity.this, url, url, buffer.toString());
						} finally {
							is.close();
						}
					}catch (Exception e) {
						Log.e("WebView", "shouldInterceptRequest", e);
					}
				}
            	return super.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checks run in order and the first match wins; true means the WebView does not
				// load the URL itself. URLs containing wvjb are consumed without any action here.
				if(url.contains("wvjb")){
			        //忽略url
			        return true;
				}else if (url.contains("passwordset://success")) {
					//重置密码成功界面
					finish();
					return true;
				}else if (url.contains("bindmobile://success")) {
					//绑定手机成功界面
					String token = "";
					// Everything after the last token= is used as the token. For example, with
					// ?token=ab12 at the end the token is ab12. When token= is missing or sits at
					// index 0, the token stays empty.
					int pos = url.lastIndexOf("token=");
					if (pos>0) {
						token = url.substring(pos+"token=".length());
					}
			        // Returns RESULT_OK with a token extra to the caller and closes the screen;
			        // bindReLogin does the same thing from the bridge.
			        Intent intent = new Intent();  
			        WebViewActivity.this.setResult(Activity.RESULT_OK, intent);
			        intent.putExtra("token",token);
                    finish();
                    return true;
				}else if (url.endsWith(".apk")) {
					return true;
				}else if (isUrlMatch(url,"/wap/product/content/\\d+\\.jhtm")) {
					Intent intent = new Intent(WebViewActivity.this, ProductDetailActivity.class);
					int lastSplash = url.lastIndexOf("/")+1;
					int end = url.length()-5;
					String productId = url.substring(lastSplash, end);
					Long prodId = -1L;
					try {
						prodId = Long.valueOf(productId);
					} catch (Exception e) {;}
					intent.putExtra("productId", prodId);
					startActivity(intent);
					return true;
				}else if (url.contains("coupon_code/exchangebylink.jhtm")) {
					// When logged out, the login screen opens instead. Otherwise the id is the
					// text after the last id= up to the end, for example ...?id=45 gives 45. When
					// parsing fails, -1 is sent to getCouponById.
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						int lastSplash = url.lastIndexOf("id=")+3;
						int end = url.length();
						String couponsId = url.substring(lastSplash,end);
						Long couponId = -1L;
						try {
							couponId = Long.valueOf(couponsId);
						} catch (Exception e) {;}
						getCouponById(couponId);
					}
					return true;
				}else if (url.contains("product/list")) {
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						// The id sits between the last slash and the five-character suffix, for
						// example list/77.jhtm gives 77. If slicing or parsing fails, the URL is
						// handed back to the default handling and loads normally.
						int lastSplash = url.lastIndexOf("/")+1;
						int end = url.length()-5;
						Long listId;
						try {
							String list = url.substring(lastSplash,end);
							listId = Long.valueOf(list);
						} catch (Exception e) {
							return super.shouldOverrideUrlLoading(view, url);
						}
						Intent i = new Intent(WebViewActivity.this, ProductListActivity.class);
						i.putExtra("productListCategoryId", listId);
						startActivity(i);
					}
					return true;
				}else if(url.contains("product/search")){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						// The keyword is the URL-decoded UTF-8 text after the last keyword=. An
						// empty keyword opens an unfiltered list, and a decode error opens
						// nothing; in every case the URL is consumed.
						int lastSplash = url.lastIndexOf("keyword=")+8;
						int end = url.length();
						String result = url.substring(lastSplash,end);
						try {
							String keyword = URLDecoder.decode(result,"utf-8");
							Intent i = new Intent(WebViewActivity.this, ProductListActivity.class);
							if (!TextUtils.isEmpty(keyword)) {
								i.putExtra("searchText", keyword);
							}
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return true;
				}else if(url.contains("wap/register.jhtm")){
					// The registration page opens as the native screen instead of loading in the
					// WebView.
					Intent i = new Intent(WebViewActivity.this,RegisterActivity.class);
					startActivity(i);
					return true;
				}
				// Any URL matching none of the cases above goes to the bridge client's default
				// handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	/**
	 * 注册对应本地方法
	 */
	public void initBridgeHandler() {
		// Each call binds one JS handler name to native code. A page can only reach the handlers
		// registered here, and registering again under the same name replaces the earlier handler.
		registerToAppProductInfoVC();
		registerToAppProductList();
		registerToAppOrderList();
		registerToAppOrderInfoVC();
		registerToAppOrderController();
		registerToAppIndexVC();
		registerToAppMyAccount();
		registerToAppToolMallRDVC();
		registerToAppFirstClassify();
		registerToAppSecondClassify();
		registerToAppCartController();
		registerToAppActiveVC();
		registerToAppFootPrintVC();
		registerToAppMoreBrands();
		registerToAppFavoriteListController();
		registerToAppProdHotKeySearchVC();
		registerToAppRegisterVC();
		registerToAppShopLoginViewControllerVC();
		registerToAppImproveInfoVC();
		registerToAppAddressList();
		registerToAppAddressController();
		registerToAppCouponCodeList();
		registerToAppCouponInfoController();
		registerToAppNewJSWebView();
		registerAddCartItem();
		registerBindReLogin();
		registerSaomaGetPrd();
		registerSendUserMsg();
		registerGetCoupon();
		registerGetAppVersion();
		registerToAppShare();
		registerRefreshJSWebView();
		registerClearLocks();
	}

	//跳转产品详细界面
	public void registerToAppProductInfoVC(){
		// The id comes from the payload's id field; when it is missing, a null extra is passed. An
		// empty payload does nothing, and there is no login check.
		webView.registerHandler("toAppProductInfoVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					Long id = JSON.parseObject(data).getLong("id");
					Intent intent = new Intent(WebViewActivity.this,ProductDetailActivity.class);
					intent.putExtra("productId", id);
					startActivity(intent);
				}
			}
		});
	}
	//跳转列表界面
	public void registerToAppProductList(){
		// After the login check, the payload's type picks the extra key that carries id. An
		// unknown or missing type still opens the product list, but with no filter extra.
		webView.registerHandler("toAppProductList", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						JSONObject obj = JSON.parseObject(data);
						Long id = obj.getLong("id");
						Intent i = new Intent(WebViewActivity.this,ProductListActivity.class);
						if ("productCategoryId".equals(obj.getString("type"))) {
							i.putExtra("productListCategoryId",id);
						}else if ("brandId".equals(obj.getString("type"))) {
							i.putExtra("productListbrandId",id);
						}else if ("tagId".equals(obj.getString("type"))) {
							i.putExtra("tagId",id);
						}else if ("couponId".equals(obj.getString("type"))) {
							i.putExtra("couponId",id);
						}
						startActivity(i);
					}
				}
			}
		});
	}
	//跳转订单列表界面
	public void registerToAppOrderList(){
		// The id is read before the login check; a missing id reads as 0. Values 0, 1 and any
		// unknown value open all orders, while 2 to 5 pick the pending-payment, pending-shipment,
		// shipped and pending-review tabs.
		webView.registerHandler("toAppOrderList", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					int id = JSON.parseObject(data).getIntValue("id");
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(WebViewActivity.this,OrderListActivity.class);
						switch (id) {
							case 0: intent.putExtra("flag", "all"); break;
							case 1: intent.putExtra("flag", "all"); break;
							case 2: intent.putExtra("flag", "await_pay"); break;
							case 3: intent.putExtra("flag", "await_ship"); break;
							case 4: intent.putExtra("flag", "shipped"); break;
							case 5: intent.putExtra("flag", "await_review"); break;
							default: intent.putExtra("flag", "all"); break;
						}
						startActivity(intent);
					}
				}
			}
		});
	}
	//跳转订单详细界面
	public void registerToAppOrderInfoVC(){
		// The order is identified by the payload's ordersn string, passed on as sn; there is no
		// callback to the page.
		webView.registerHandler("toAppOrderInfoVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						String sn = JSON.parseObject(data).getString("ordersn");
						Intent intent = new Intent(WebViewActivity.this,OrderInfoActivity.class);
						intent.putExtra("sn", sn);
						startActivity(intent);
					}
				}
			}
		});
	}
	//进入订单确认页面，立即购买
	public void registerToAppOrderController(){
		// After the login check, the product id and quantity (0 when missing) go to buyNow. The
		// result opens the settlement screen rather than calling back to JS.
		webView.registerHandler("toAppOrderController", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						JSONObject obj = JSON.parseObject(data) ;
						Long id  = obj.getLong("id");
						int num = obj.getIntValue("num");
						buyNow(id,num);
					}
				}
			}
		});
	}
	//跳转首页界面
	public void registerToAppIndexVC(){
		// This handler and the next three all restart the main screen with NEW_TASK and
		// TASK_ON_HOME and then finish this one. They differ only in the boolean extra that picks
		// the tab; here none is set.
		webView.registerHandler("toAppIndexVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent it = new Intent(WebViewActivity.this,MainActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				startActivity(it);
				finish();
			}
		});
	}
	//跳转我的账户界面
	public void registerToAppMyAccount(){
		webView.registerHandler("toAppMyAccount", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent it = new Intent(WebViewActivity.this,MainActivity.class);
				it.putExtra("myfragment", true);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				startActivity(it);
				finish();
			}
		});
	}
	//跳入比价界面
	public void registerToAppToolMallRDVC(){
		webView.registerHandler("toAppToolMallRDVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent it = new Intent(WebViewActivity.this,MainActivity.class);
				it.putExtra("bidafragment", true);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				startActivity(it);
				finish();	
			}
		});
	}
	//跳入分类界面
	public void registerToAppFirstClassify(){
		webView.registerHandler("toAppFirstClassify", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent it = new Intent(WebViewActivity.this,MainActivity.class);
				it.putExtra("catefragment", true);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				startActivity(it);
				finish();
			}
		});
	}
	//跳转子类别列表界面
	public void registerToAppSecondClassify(){
		// id is read as an int, with 0 when missing, unlike the Long ids used elsewhere; no login
		// is required.
		webView.registerHandler("toAppSecondClassify", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					JSONObject obj = JSON.parseObject(data) ;
					int id = obj.getIntValue("id");
					String name = obj.getString("name");
					Intent intent = new Intent();  
		            intent.putExtra("categoryId",id);
		            intent.putExtra("name",name);
					intent.setClass(WebViewActivity.this, CategoryDetailActivity.class);  
		            startActivity(intent);  
				}
			}
		});
	}
	//跳入购物车界面
	public void registerToAppCartController(){
		// The cart tab needs a login; logged-out users only get the login screen and this page
		// stays open.
		webView.registerHandler("toAppCartController", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					Intent it = new Intent(WebViewActivity.this,MainActivity.class);
					it.putExtra("cartfragment", true);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
					startActivity(it);
					finish();
				}
			}
		});
	}
	//跳转专题界面
	public void registerToAppActiveVC(){
		// The topic id and title from the payload are forwarded as they are; either may be null.
		webView.registerHandler("toAppActiveVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					JSONObject obj = JSON.parseObject(data);
					Long id = obj.getLong("id");
					String title  = obj.getString("title");
					Intent intent = new Intent(WebViewActivity.this,TopicActivity.class);
					intent.putExtra("topicId", id);
					intent.putExtra("title", title);
					startActivity(intent);
				}
			}
		});
	}
	//跳转记录页
	public void registerToAppFootPrintVC(){
		// Footprints, favorites, profile info, address screens and the coupon list all follow one
		// pattern: login screen when uid is -1, otherwise the target screen with no extras.
		webView.registerHandler("toAppFootPrintVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(WebViewActivity.this,MyFootprintsActivity.class));
				}
			}
		});
	}
	//跳转更多品牌页
	public void registerToAppMoreBrands(){
		webView.registerHandler("toAppMoreBrands", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				startActivity(new Intent(WebViewActivity.this,BrandsListActivity.class));
			}
		});
	}
	//跳转我的收藏
	public void registerToAppFavoriteListController(){
		webView.registerHandler("toAppFavoriteListController", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(WebViewActivity.this,MyFavoritesActivity.class));
				}
			}
		});
	}
	//进入到相应结果列表页面
	public void registerToAppProdHotKeySearchVC(){
		// The keyword is parsed from the payload with no empty-payload check, and a missing
		// keyword passes a null searchText.
		webView.registerHandler("toAppProdHotKeySearchVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					String keyword = JSON.parseObject(data).getString("keyword");
					Intent intent = new Intent(WebViewActivity.this,ProductListActivity.class);
					intent.putExtra("searchText",keyword);
					startActivity(intent);
				}
			}
		});
	}
	//进入注册界面
	public void registerToAppRegisterVC(){
		// The registration and login screens open unconditionally, without checking the stored
		// uid.
		webView.registerHandler("toAppRegisterVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				startActivity(new Intent(WebViewActivity.this,RegisterActivity.class));
			}
		});
	}
	//登录界面
	public void registerToAppShopLoginViewControllerVC(){
		webView.registerHandler("toAppShopLoginVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				startActivity(new Intent(WebViewActivity.this,LoginActivity.class));
			}
		});
	}
	//进入完善信息界面
	public void registerToAppImproveInfoVC(){
		webView.registerHandler("toAppImproveInfoVC", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(WebViewActivity.this,MyInformationActivity.class));
				}
			}
		});
	}
	 //进入我的地址列表页面
    public void registerToAppAddressList() {  
        webView.registerHandler("toAppAddressList", new BridgeHandler() {  
            @Override  
            public void handler(String data, CallBackFunction function) {  
            	shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(WebViewActivity.this,AddressListActivity.class));
				}  
            }  
        });  
    }
    //点击添加地址时跳入新建地址界面
    public void registerToAppAddressController(){
    	webView.registerHandler("toAppAddressController", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(WebViewActivity.this,NewAddressActivity.class));
				}
			}
		});
    }
    //跳转到我的优惠券界面
    public void registerToAppCouponCodeList(){
    	webView.registerHandler("toAppCouponCodeList", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long uid = shared.getLong("uid",-1l);
				if (uid==-1l) {
					Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(WebViewActivity.this,CouponListNewActivity.class));
				}
			}
		});
    }
    //点击优惠券跳入优惠券详情界面
    public void registerToAppCouponInfoController(){
    	// The coupon id is read as a Long and passed on as the id extra after the login check.
    	webView.registerHandler("toAppCouponInfoController", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						Long id = JSON.parseObject(data).getLong("id");
						Intent intent = new Intent(WebViewActivity.this,CouponCodeInfoActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				}
			}
		});
    }
    //跳转新界面
    public void registerToAppNewJSWebView(){
    	// The URL loads in this same WebView, so the hardware back key can return to the earlier
    	// page.
    	webView.registerHandler("toAppNewJSWebView", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					String url = JSON.parseObject(data).getString("url");
					webView.loadUrl(url);
				}
			}
		});
    }
    //加入购物车
    public void registerAddCartItem(){
    	// After the login check, the id and quantity go to addCart, which answers the page later
    	// through onAddCart.
    	webView.registerHandler("addCartItem", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						JSONObject obj = JSON.parseObject(data) ;
						Long id  = obj.getLong("id");
						int num = obj.getIntValue("num");
						addCart(id,num);
					}
				}
			}
		});
    }
    //绑定成功或者重新登录
    public void registerBindReLogin(){
    	// Returns the payload's token to the caller as a RESULT_OK extra and closes this screen,
    	// but only when a uid is stored.
    	webView.registerHandler("bindReLogin", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						String token = JSON.parseObject(data).getString("token");
						Intent intent = new Intent();  
				        setResult(Activity.RESULT_OK, intent);
				        intent.putExtra("token",token);
                        finish();
					}
				}
			}
		});
    }
    //二维码扫码
    public void registerSaomaGetPrd(){
    	// Scan results come back through onActivityResult under REQUEST_CODE.
    	webView.registerHandler("saomaGetPrd", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				startActivityForResult(new Intent(WebViewActivity.this,ZxingActivity.class),REQUEST_CODE);
			}
		});
    }
    //发送user
    public void registerSendUserMsg(){
    	// Unlike most handlers, this one answers through the supplied callback. content carries
    	// the serialized Session only when the current page URL passes the host check below;
    	// otherwise isOk is false and content is empty.
    	webView.registerHandler("sendUserMsg", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						HtmlData resp = new HtmlData();
						// String.valueOf turns a null URL into "null", which matches neither
						// pattern, so no session is sent.
						String pageUrl = String.valueOf(webView.getUrl());
						// With the suffix (/.*)?, isUrlMatch accepts a listed host on its own or
						// followed by any path. The second pattern does the same for one more host
						// over http or https.
						boolean trusted = isUrlMatch(pageUrl, "(/.*)?") || pageUrl.matches("https?://www\\.store\\.example(/.*)?");
						resp.isOk = trusted;
						resp.content = trusted ? JSON.toJSONString(Session.getInstance()) : "";
						String json = GsonUtil.toJson(resp);
						function.onCallBack(json);
					}
				}
			}
		});
    }
    //点击领取当前优惠券
    public void registerGetCoupon(){
    	webView.registerHandler("getCoupon", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					shared = getSharedPreferences("userInfo", MODE_PRIVATE);
					Long uid = shared.getLong("uid",-1l);
					if (uid==-1l) {
						Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						Long id  = JSON.parseObject(data).getLong("id");
						getCouponById(id);
					}
				}
			}
		});
    }
    //获取版本号
    public void registerGetAppVersion(){
    	// Answers with content "Android_" plus versionName, for example versionName 3.2 gives
    	// Android_3.2. If the package lookup throws, the error is swallowed and the page gets no
    	// reply.
    	webView.registerHandler("getAppVersion", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try
				{ 
					HtmlData resp = new HtmlData();
					resp.isOk = true;
					PackageManager manager = WebViewActivity.this.getPackageManager();
				    PackageInfo info = manager.getPackageInfo(WebViewActivity.this.getPackageName(), 0);
				    resp.content = "Android_" + info.versionName;
					String json = GsonUtil.toJson(resp);
					function.onCallBack(json);
				} 
				catch (Exception e)
				{} 
			}
		});
    }
    //分享
    public void registerToAppShare(){
    	webView.registerHandler("toAppShare", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(!TextUtils.isEmpty(data)){
					// The whole payload becomes shareData, and an empty share load URL switches to
					// the ordinary share form.
					shareData = JSON.parseObject(data, ShareData.class);
					if(!TextUtils.isEmpty(shareData.getShareLoadUrl())){
						shareType = 1;
					}else{
						shareType = 0;
					}
					// This login check reads uid from the Session singleton rather than from
					// stored preferences; when it is -1, the payload is still stored but no popup
					// opens.
					if (Session.getInstance().uid==-1l) {
						startActivity(new Intent(WebViewActivity.this,LoginActivity.class));
					}else{
						shareAction();
					}
				}
			}
		});
    }
	//刷新当前页
	public void registerRefreshJSWebView(){
		// Echoes the request back by calling the page's own refreshJSWebView handler with no data;
		// the page performs the refresh itself.
		webView.registerHandler("refreshJSWebView", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				webView.callHandler("refreshJSWebView", null, new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
					}
				});
			}
		});
	}
	//调用清除locks
	public void registerClearLocks(){
		// Like refreshJSWebView, this only forwards the request back to the page's clearLocks
		// handler.
		webView.registerHandler("clearLocks", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				webView.callHandler("clearLocks", null, new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
					}
				});
			}
		});
	}

	/**
	 * 返回监听
	 */
	public void backAction(){
		// The title-bar back closes the screen at once, unlike the hardware back key, which first
		// walks back through the WebView history.
		finish();
	}

	private void shareAction(){
		// A new popup is built on each call. The gift form also gets the share load URL and a mode
		// argument of 1. The popup reports the user's choice back to mHandler as
		// HANDLER_SHARE_POP.
		if(shareType == 1){
			sharePopup3 = new SharePopup3(WebViewActivity.this,mHandler,HANDLER_SHARE_POP,1,shareData.getShareLoadUrl());
		}else{//普通形式的webview分享
			sharePopup3 = new SharePopup3(WebViewActivity.this,mHandler,HANDLER_SHARE_POP);
		}
		sharePopup3.showAtLocation((View) findViewById(R.id.web_view_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	//内部调用的分享
	public void startShareAction(SHARE_MEDIA platform){
		// For gift shares, every platform uses the share load URL. Ordinary shares use the QQ URL
		// for QQ and Qzone and the WeChat URL for the two WeChat targets; other platforms return
		// at once. An empty URL shares nothing and leaves the dialog hidden.
		UMImage image = new UMImage(WebViewActivity.this,R.drawable.toolmall);
		String url = "";
		if(shareType == 1){
			url = shareData.getShareLoadUrl();
		}else{
			if(platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE){
				url = shareData.getQqShareUrl();
			}else if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				url = shareData.getWechatShareUrl();
			}else{
				return;
			}
		}
		if(!TextUtils.isEmpty(url)){
			UMWeb web = new UMWeb(url);
			web.setTitle(shareData.getShareTitle());
			web.setThumb(image);
			web.setDescription(shareData.getShareContent());
			// The dialog shown here is dismissed by umShareListener, or by onActivityResult when
			// the share SDK returns through an activity result.
			pd.show();
			new ShareAction(this).withMedia(web)
					.setPlatform(platform)
					.setCallback(umShareListener)
					.share();
		}
	}

	/**
	 * Result, error and cancel all just dismiss the progress dialog; none of them reports back to
	 * the page.
	 */
	public UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			pd.dismiss();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			pd.dismiss();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			pd.dismiss();
		}
	};

	//向前端发送消息
	public void shareResponseToJs(boolean value){
		// The outcome goes to onGiftShare for gift shares and to onShare otherwise, so shareType
		// must still hold the value set by toAppShare.
		HtmlData resp = new HtmlData();
		resp.isOk = value;
		resp.content = "";
		String json = GsonUtil.toJson(resp);
		if(shareType == 1){
			webView.callHandler("onGiftShare", json, new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
				}
			});
		}else{
			webView.callHandler("onShare", json, new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
				}
			});
		}
	}
	
	/**
	 * 硬件键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and only closes the screen when there is no earlier
		// page; other keys use the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * URL匹配规则
     */
    private boolean isUrlMatch(String url,String match){
    	// Each pattern is a host prefix joined with match, and String.matches must fit the whole
    	// URL. The listed prefixes cover http, https and scheme-relative forms of the shop hosts
    	// plus several local network addresses.
    	return url.matches("http://www\\.shop\\.example"+match) ||
    			url.matches("http://shop\\.example"+match) ||
				url.matches("http://www\\.shop\\.example"+match) ||
				url.matches("http://shop\\.example"+match) ||
    			url.matches("https://www\\.shop\\.example"+match) ||
    			url.matches("https://shop\\.example"+match) ||
    			url.matches("https://www\\.shop\\.example"+match) ||
    			url.matches("https://shop\\.example"+match) ||
    			url.matches("http://192.168.2.160"+match) ||
			    url.matches("http://192.168.2.166"+match) ||
			    url.matches("http://192.168.2.188"+match) ||
    		    url.matches("http://192.168.100.145"+match) ||
    		    url.matches("//www\\.shop\\.example"+match) ||
				url.matches("//shop\\.example"+match) ||
				url.matches("https://www\\.shop\\.example"+match) ||
				url.matches("https://shop\\.example"+match);
    }
    
    //获取优惠券接口
    private void getCouponById(Long couponId){
    	// The session JSON is sent both as session and as appSession. paramList repeats only some
    	// of the fields and is used only for the network log. Every outcome posts
    	// HANDLER_GET_COUPON_SUCCESS or FAIL, so the page always gets an onGetCoupon reply.
    	pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("couponId", couponId+"");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("couponId", couponId+""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		
		// 使用POST方式运行
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/couponcode/getCouponAdt.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pd.dismiss();
						ToastFactory.showToast(WebViewActivity.this, "网络不佳，请稍候再试哦！");
						mHandler.sendEmptyMessage(HANDLER_GET_COUPON_FAIL);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try { 
							RespMap map = JSON.parseObject(info.result, RespMap.class);
							Status resp = MapStatus.getStatus(map);
							NetLogsUtil.writeNetLog(WebViewActivity.this, "https://www.shop.example/app/couponcode/getCouponAdt.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(resp)));
							// succeed equal to 1 is the only success value; otherwise the server's
							// error_desc is toasted when present, before the failure reply.
							if (resp.getSucceed()==1) {
								mHandler.sendEmptyMessage(HANDLER_GET_COUPON_SUCCESS);
							}else{
								if (!TextUtils.isEmpty(resp.getError_desc())) {
									ToastFactory.showToast(WebViewActivity.this, resp.getError_desc());
								}
								mHandler.sendEmptyMessage(HANDLER_GET_COUPON_FAIL);
							}
						} catch (Exception e) {
							ToastFactory.showToast(WebViewActivity.this, "数据错误");
							mHandler.sendEmptyMessage(HANDLER_GET_COUPON_FAIL);
						}
						pd.dismiss();
					}
				});
    }

    //立即购买
	private void buyNow(Long productId,int quantity) {
		// On success, buildData is stored before HANDLER_BUY_NOW is sent, and the settlement
		// screen opens. Failures only show a toast, and nothing is sent back to the page.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("productId", productId+"");
		params.addBodyParameter("quantity", quantity+"");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("productId", productId+""));
		paramList.add(new ReqParam("quantity", quantity+""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		
		// 使用POST方式运行
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/app/order/build_buyatonce.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pd.dismiss();
						ToastFactory.showToast(WebViewActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							buildData = JSON.parseObject(info.result,RespOrderBuild.class);
							NetLogsUtil.writeNetLog(WebViewActivity.this, "https://www.shop.example/app/order/build_buyatonce.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(buildData)));
							if(buildData.getStatus().getSucceed()==1){
								mHandler.sendEmptyMessage(HANDLER_BUY_NOW);
							}else{
								ToastFactory.showToast(WebViewActivity.this, buildData.getStatus().getError_desc());
							}
						} catch (Exception e) {
							Log.d("tag_shop", e.getMessage());
							ToastFactory.showToast(WebViewActivity.this, "数据错误");
						}
						pd.dismiss();
					}
				});
	}

    //加入购物车
	private void addCart(Long productId,int quantity) {
		// The product, quantity and session go as a single JSON body field. On success, the shared
		// cart data and its update flag, the Session cart id and token, and the stored cartId and
		// cartToken are all updated before the page is told through onAddCart.
		pd.show();
		ReqCartItem req = new ReqCartItem();
		req.setProductId(productId);
		req.setSession(Session.getInstance());
		req.setQuantity(quantity);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(req));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		
		paramList.add(new ReqParam("json", JSON.toJSONString(req)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/app/cart/add.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {

						pd.dismiss();
						ToastFactory.showToast(WebViewActivity.this, "网络不佳，请稍候再试哦！");
						mHandler.sendEmptyMessage(HANDLER_ADD_CART_FAIL);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						try {
							RespCart data = JSON.parseObject(info.result, RespCart.class);

							NetLogsUtil.writeNetLog(WebViewActivity.this, "https://www.shop.example/app/cart/add.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
							if (data.getStatus().getSucceed() == 1) {
								ToastFactory.showToast(WebViewActivity.this, "成功加入购物车");
								CartData.getInstance(WebViewActivity.this).appCart = data.getData();
								CartData.getInstance(WebViewActivity.this).setUpdate(true);

								Long cartId = data.getData().getCartId();
								String cartToken = data.getData().getCartToken();
								Session.getInstance().cartId = cartId;
								Session.getInstance().cartToken = cartToken;
								SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
								SharedPreferences.Editor editor = shared.edit();
								// Persisting the cart id and token with commit writes them
								// synchronously, so they are on disk before the success message is
								// sent.
								editor.putLong("cartId", cartId);
								editor.putString("cartToken", cartToken);
								editor.commit();

								mHandler.sendEmptyMessage(HANDLER_ADD_CART_SUCCESS);
							} else {
								ToastFactory.showToast(WebViewActivity.this, data.getStatus().getError_desc());
								mHandler.sendEmptyMessage(HANDLER_ADD_CART_FAIL);
							}
						} catch (Exception e) {
							ToastFactory.showToast(WebViewActivity.this, "数据错误");
							mHandler.sendEmptyMessage(HANDLER_ADD_CART_FAIL);
						}
						pd.dismiss();
					}
				});
	}

	/**
	 * Only passes the view to BridgeWebViewClient; the anonymous subclass in initWebView adds all
	 * the overrides.
	 */
	public class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }
}
