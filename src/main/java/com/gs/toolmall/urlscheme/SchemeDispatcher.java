/*
 * Opens the screen named by an incoming link's path and query. onCreate parses the Uri into
 * fields, restores the Session singleton from saved preferences in initData, then calls
 * eventDispatch. Links without a sessionid open public screens at once. Links with one need a
 * saved login, which checkWapLogin confirms with the server before eventDispatchWithSession picks
 * a screen by path. Without a saved login, the login screen is launched with request code 100 and
 * onActivityResult resumes the dispatch. Network callbacks report back through mHandler, and the
 * activity finishes itself once it has handed off or failed.
 */
package com.gs.toolmall.urlscheme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespOrderBuild;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.address.NewAddressActivity;
import com.gs.toolmall.view.coupon.CouponDetailActivity;
import com.gs.toolmall.view.coupon.CouponListNewActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.RegisterActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.my.activity.MyFavoritesActivity;
import com.gs.toolmall.view.my.activity.MyFootprintsActivity;
import com.gs.toolmall.view.my.activity.MyInformationActivity;
import com.gs.toolmall.view.order.OrderSettleActivity;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
import com.gs.toolmall.view.orderlist.OrderListActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.view.topic.TopicActivity;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SchemeDispatcher extends Activity {
	private static final int HANDLER_CHECK_LOGIN_SUCCESS = 0;
	private static final int HANDLER_CHECK_LOGIN_FAIL = 1;
	private static final int HANDLER_SETUP_ORDER = 2;
	/**
	 * Receives the network results. A passed login check resumes dispatch, and a failed one opens
	 * login for request 100. A built order opens the settlement screen with buildData, which
	 * setupOrder's success callback fills before it sends HANDLER_SETUP_ORDER.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case HANDLER_CHECK_LOGIN_SUCCESS:
				eventDispatchWithSession();
				break;
			case HANDLER_CHECK_LOGIN_FAIL:
				Intent login=new Intent(SchemeDispatcher.this,LoginActivity.class);
				startActivityForResult(login, 100);
				break;
			case HANDLER_SETUP_ORDER:
				Intent toOrder = new Intent(SchemeDispatcher.this, OrderSettleActivity.class);
				toOrder.putExtra("orderBuild", buildData);
				toOrder.putExtra("orderShowNumber", true);
				startActivity(toOrder);
				SchemeDispatcher.this.finish();
				break;
			}
		}
	};
	private MyProgressDialog pd;
	private String productId,brandId,recommendId,classifyId,searchKey, url,url_full;// 详情、品牌、专题、分类、搜索、url跳转
	private String prodCategoryId;
	private String orderid,orderinfo;

	private String sessionid,initType,couponid;//是否需要验证session
	private RespOrderBuild buildData;
	
	private List<String> pathSegments;
	private String scheme,host,path,query;
	private int port;
	/**
	 * Accumulates a readable dump of the Uri parts. showResult later appends the non-empty ids and
	 * shows the whole text.
	 */
	private String ret = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url_scheme);
        // Shared by both network calls, which show it before sending and dismiss it in their
        // callbacks.
        pd=new MyProgressDialog(this, "正在加载");

		Intent intent = getIntent();
		Uri uri = intent.getData();
		// A launch without a data Uri dispatches nothing and leaves the activity open.
		if (uri != null) {
			url_full = uri.toString();
			ret  += "url: " + url_full + "\n";				

			scheme = uri.getScheme();
			ret  += "scheme: " + scheme + "\n";				
			
			host = uri.getHost();
			ret  += "host: " + host + "\n";
			
			port = uri.getPort();
			ret  += "port: " + port + "\n";

			path = uri.getPath();
			ret  += "path: " + path + "\n";		
			
			pathSegments = uri.getPathSegments();
			ret  += "pathSegments size: " + pathSegments.size() + "\n";	
			
			query = uri.getQuery();
			ret  += "query: " + query + "\n";
			
			productId = uri.getQueryParameter("productId");
			brandId = uri.getQueryParameter("brandId");
			recommendId = uri.getQueryParameter("recommendId");
			classifyId = uri.getQueryParameter("classifyId");
			searchKey = uri.getQueryParameter("searchKey");
			url = uri.getQueryParameter("url");
			
			sessionid = uri.getQueryParameter("sessionid");
			initType = uri.getQueryParameter("initType");
			orderid=uri.getQueryParameter("orderid");
			orderinfo=uri.getQueryParameter("orderinfo");
			prodCategoryId=uri.getQueryParameter("prodCategoryId");
			couponid=uri.getQueryParameter("couponid");
			// Must run before eventDispatch, which reads Session uid to decide whether a login is
			// needed.
			initData();
			
			eventDispatch();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		// Both login launches use request code 100. A cancelled login ends the dispatcher, and a
		// successful one continues to the session-only screens.
		case 100:
			if (resultCode != RESULT_OK) {
				finish();
				break;
			}
			eventDispatchWithSession();
			break;
		}
	}
	
	/**
	 * Only non-empty ids are added, and the whole dump then replaces the text of the result view.
	 */
	public void showResult(View view) {
		if (!TextUtils.isEmpty(productId))
		ret  += "productId: " + productId + "\n";		
		if (!TextUtils.isEmpty(brandId))
		ret  += "brandId: " + brandId + "\n";
		if (!TextUtils.isEmpty(recommendId))
		ret  += "recommendId: " + recommendId + "\n";
		if (!TextUtils.isEmpty(classifyId))
		ret  += "classifyId: " + classifyId + "\n";
		if (!TextUtils.isEmpty(searchKey))
		ret  += "searchKey: " + searchKey + "\n";
		if (!TextUtils.isEmpty(url))
		ret  += "url: " + url + "\n";
		
		TextView textView = (TextView) findViewById(R.id.result);
		textView.setText(ret);
	}
	
	/**
	 * Copies the saved login fields into the Session singleton. A missing uid reads as -1, which
	 * eventDispatch treats as not logged in.
	 */
	private void initData(){
		// 全局变量
    	SharedPreferences shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
    	Session.getInstance().uid = shared.getLong("uid", -1L);
		Session.getInstance().sid = shared.getString("sid", "");
		Session.getInstance().uname = shared.getString("uname", "");
		Session.getInstance().key = shared.getString("key", "");
		Session.getInstance().cartId = shared.getLong("cartId", -1L);
		Session.getInstance().cartToken = shared.getString("cartToken", "");
		Session.getInstance().sessionId = Session.getSearchCookieUUID(getApplicationContext());
	}

	
	/**
	 * Long.parseLong throws NumberFormatException on null and empty input too. So absent, empty
	 * and non-numeric query values all give false, and callers can test parameters that may be
	 * missing.
	 */
	private static boolean isLong(String s){
		try{
			Long.parseLong(s);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}

	/** Only the shop's own pages, over http or https, open in the in-app web view. */
	private static boolean isShopUrl(String s){
		Uri uri = Uri.parse(s);
		return ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
				&& uri.getHost() != null && uri.getHost().matches("(?i)(www\\.)?shop\\.example|www\\.store\\.example");
	}

	private void eventDispatch(){
		Intent intent=new Intent();
		// Without a sessionid, each matching parameter starts its own screen in turn, reusing one
		// Intent whose extras accumulate. For example, productId=5 plus searchKey=tools opens
		// product detail, then a product list that carries both extras.
		if(TextUtils.isEmpty(sessionid)){
			if(isLong(productId)){
				intent.setClass(SchemeDispatcher.this, ProductDetailActivity.class);
				intent.putExtra("productId", Long.valueOf(productId));
				startActivity(intent);
			}
			if(isLong(brandId)){
				intent.setClass(SchemeDispatcher.this, ProductListActivity.class);
				intent.putExtra("productListbrandId", Long.valueOf(brandId));
				startActivity(intent);
			}
			if(isLong(recommendId)){
				intent.setClass(SchemeDispatcher.this, TopicActivity.class);
				intent.putExtra("topicId", Long.valueOf(recommendId));
				startActivity(intent);
			}
			if(isLong(classifyId)){
				intent.setClass(SchemeDispatcher.this, ProductListActivity.class);
				intent.putExtra("productListCategoryId", Long.valueOf(classifyId));
				startActivity(intent);
			}
			if(!TextUtils.isEmpty(searchKey)){
				intent.setClass(SchemeDispatcher.this, ProductListActivity.class);
				intent.putExtra("searchText", searchKey);
				startActivity(intent);
			}
			// The target must also pass isShopUrl, so other hosts and schemes open nothing here.
			if(!TextUtils.isEmpty(url) && isShopUrl(url)){
				intent.setClass(SchemeDispatcher.this, WebViewActivity.class);
				intent.putExtra("H5_title", "详情");
				intent.putExtra("H5_url", url);
				startActivity(intent);
			}
			if(path.equals("/register")){
				intent.setClass(SchemeDispatcher.this, RegisterActivity.class);
				startActivity(intent);
			}else if(path.equals("/login")){
				intent.setClass(SchemeDispatcher.this, LoginActivity.class);
				startActivity(intent);
			}else if(intent.getComponent()==null){
				intent.setClass(SchemeDispatcher.this, MainActivity.class);
				startActivity(intent);
			}
			finish();
		}else {
			// A uid of -1 means no saved login. The user signs in first, and onActivityResult then
			// calls eventDispatchWithSession.
			if (Session.getInstance().uid == -1L) {
				intent.setClass(SchemeDispatcher.this, LoginActivity.class);
				startActivityForResult(intent,100);
			}else {
	        	checkWapLogin(Session.getInstance().uid, sessionid);
			}
		}
		
		
	}
	
	
	
	/**
	 * Every branch except /orderSubmit sets a target and falls through to a single startActivity
	 * and finish. An unknown path goes to the main screen.
	 */
	private void eventDispatchWithSession(){
		Intent intent=new Intent();
		if(path.equals("/orderList")){
			intent.setClass(SchemeDispatcher.this, OrderListActivity.class);
			intent.putExtra("flag", "all");
		}else if(path.equals("/orderInfo")){
			intent.setClass(SchemeDispatcher.this, OrderInfoActivity.class);
			intent.putExtra("sn", orderid);
		}else if(path.equals("/orderSubmit")){
			// orderinfo carries productId_quantity; for example, 88_2 gives product 88 and
			// quantity 2. Parts after the second are ignored. Fewer than two numeric parts end the
			// dispatcher without opening anything.
			String [] arr=TextUtils.isEmpty(orderinfo)?new String[0]:orderinfo.split("_");
			if(arr.length<2||!isLong(arr[0])||!isLong(arr[1])){
				finish();
				return;
			}
			setupOrder(Long.valueOf(arr[0]),Integer.valueOf(arr[1]));
			// the order page is opened by the handler once the order is built
			return;
		}else if(path.equals("/myAccount")){
			intent.setClass(SchemeDispatcher.this, MyInformationActivity.class);
		}else if(path.equals("/secondClassify")){
			Long productListCategoryId;
			// A missing or non-numeric category id is passed on as -1.
			if (!isLong(prodCategoryId)) {
				productListCategoryId = -1L;
			}else {
				productListCategoryId = Long.valueOf(prodCategoryId);
			}
			intent.setClass(SchemeDispatcher.this, ProductListActivity.class);
			intent.putExtra("productListCategoryId", productListCategoryId);
		}else if(path.equals("/cart")){
			intent.setClass(SchemeDispatcher.this, MainActivity.class);
			intent.putExtra("index", 3);
		}else if(path.equals("/footPrint")){
			intent.setClass(SchemeDispatcher.this, MyFootprintsActivity.class);
		}else if(path.equals("/favorite")){
			intent.setClass(SchemeDispatcher.this, MyFavoritesActivity.class);
		}else if(path.equals("/register")){
			intent.setClass(SchemeDispatcher.this, RegisterActivity.class);
		}else if(path.equals("/login")){
			intent.setClass(SchemeDispatcher.this, LoginActivity.class);
		}else if(path.equals("/improveInfo")){
			intent.setClass(SchemeDispatcher.this, MainActivity.class);
		}else if(path.equals("/addressList")){
			intent.setClass(SchemeDispatcher.this, AddressListActivity.class);
		}else if(path.equals("/addaddress")){
			intent.setClass(SchemeDispatcher.this, NewAddressActivity.class);
		}else if(path.equals("/couponCode")){
			intent.setClass(SchemeDispatcher.this, CouponListNewActivity.class);
		}else if(path.equals("/couponInfo")&&isLong(couponid)){
			intent.setClass(SchemeDispatcher.this, CouponDetailActivity.class);
			intent.putExtra("id", Long.valueOf(couponid));
		}else{
			intent.setClass(SchemeDispatcher.this, MainActivity.class);
		}
    	startActivity(intent);
		finish();
	}

	/**
	 * 访问服务器，检验H5页面session的合法性
	 */
	public void checkWapLogin(Long uid,String id){
		// The server checks uid together with the link's sessionid, sent as sign. A succeed value
		// of 1 routes to HANDLER_CHECK_LOGIN_SUCCESS and anything else to
		// HANDLER_CHECK_LOGIN_FAIL. A transport failure closes the activity.
		pd.show();
		final HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList mirrors part of the request only for the network log and is never sent.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("uid", ""+uid);
		params.addBodyParameter("sign", id);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("uid", ""+uid));
		paramList.add(new ReqParam("sign", id));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/wapToApp/checkWapLogin.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				RespStatus respStatus=JSON.parseObject(arg0.result, RespStatus.class);
				NetLogsUtil.writeNetLog(SchemeDispatcher.this, "https://www.shop.example/app/wapToApp/checkWapLogin.jhtm", 
						JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(respStatus)));
				if (respStatus.getStatus().getSucceed() == 1) {
					mHandler.sendEmptyMessage(HANDLER_CHECK_LOGIN_SUCCESS);
				}else {
					mHandler.sendEmptyMessage(HANDLER_CHECK_LOGIN_FAIL);
				}
				pd.dismiss();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				finish();
			}
		});
	}

	/**
	 * 立即购买，生成orderBuild
	 * @param productId
	 * @param quantity
	 */
	private void setupOrder(Long productId,int quantity) {
		// Asks the server to build a buy-now order. On success, the parsed RespOrderBuild is kept
		// in buildData for the handler. On a refused build, the server's error text is toasted and
		// the activity finishes.
		pd.show();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// As in checkWapLogin, this list only feeds the network log; appAndroidVersion and
		// appSession are sent but not logged.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("productId", ""+productId);
		params.addBodyParameter("quantity", ""+quantity);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("productId", ""+productId));
		paramList.add(new ReqParam("quantity", ""+quantity));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/build_buyatonce.jhtm", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				finish();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				pd.dismiss();
				buildData=JSON.parseObject(arg0.result, RespOrderBuild.class);
				NetLogsUtil.writeNetLog(SchemeDispatcher.this, "https://www.shop.example/app/order/build_buyatonce.jhtm", 
						JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(buildData)));
				if (buildData.getStatus().getSucceed()==1) {
					mHandler.sendEmptyMessage(HANDLER_SETUP_ORDER);
				}else {
					ToastFactory.showToast(SchemeDispatcher.this, buildData.getStatus().getError_desc());
					finish();
				}
			}
		});
	}
}
