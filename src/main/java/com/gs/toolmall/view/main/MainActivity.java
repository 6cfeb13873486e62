/*
 * Hosts the shop's five tab screens (home, category, bida, cart and my) in one container and
 * switches between them by hiding all of them and showing one. It also runs a launch mask with a
 * countdown, a first-launch guide and a double-back exit. On start it fires several background
 * requests: init settings, the cart list and a heartbeat service, plus, once permissions allow, an
 * update check and an activation report. The shared mainHandler carries results back to the UI
 * thread. CartFragment gets this handler so it can post to it. Page-time fields bracket onResume
 * and onPause for trace logging.
 */
package com.gs.toolmall.view.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.heartbeat.HeartbeatService;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.Cart;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.CountMemberRequest;
import com.gs.toolmall.model.PushInitData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCartList;
import com.gs.toolmall.service.response.RespInitParam;
import com.gs.toolmall.third.easypermissions.AfterPermissionGranted;
import com.gs.toolmall.third.easypermissions.EasyPermissions;
import com.gs.toolmall.update.AppUpdate;
import com.gs.toolmall.update.AppUpdateManager;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.bida.BidaFragment;
import com.gs.toolmall.view.cart.CartFragment;
import com.gs.toolmall.view.category.CategoryFragment;
import com.gs.toolmall.view.gallery.GuidePagesActivity;
import com.gs.toolmall.view.homenew.HomeNewFragment;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.my.MyFragment;
import com.gs.toolmall.widgets.MyAlert;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Implements EasyPermissions.PermissionCallbacks so that forwarded permission results come back to
 * onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Sent 3000 ms after the first back press; handling it clears isExit, which closes the window
     * for a second press to exit.
     */
    private static final int HANDLER_EXIT_APP = 100;

    public static final int HANDLER_SHARE_EVENT = 101;
    /**
     * Posted by getCartList after a successful fetch; the handler then redraws the cart badge from
     * the shared CartData.
     */
    public static final int HANDLER_UPDATE_CART_NUM = 102;
    private static final int HANDLER_UPDATE_VERSION = 103;
    private static final int HANDLER_LOGIN = 104;
    /**
     * Handled by selecting the my tab and then opening the login screen, so the user comes back to
     * that tab.
     */
    public static final int HANDLER_BAD_MEMBER = 105;
    private static final int HANDLER_MASK_EXIT = 106;
    private static final int HANDLER_MASK_STOPWATCH = 107;
    /**
     * Starting value of the launch countdown. With 3, the first tick comes 2000 ms after onCreate
     * and shows 3, and ticks 1200 ms apart show 2, 1 and 0. The tick at 6800 ms sees -1 and hides
     * the mask.
     */
    private static final int MASK_STOPWATCH_COUNT = 3;

    // 首页、分类、猫工推荐、购物车、我的
    private Fragment mHomeFragment;
    /**
     * The five tab fragments are kept as fields so hideFragments can hide every one of them in a
     * single transaction; initFragments fills them, reusing instances found by tag.
     */
    private Fragment mCategoryFragment;
    private Fragment mBidaFragment;
    private Fragment mCartFragment;
    private Fragment mMyFragment;
    /**
     * Dismissed by every umShareListener callback except onStart; it is created in onCreate after
     * the first requests have been sent.
     */
    private MyProgressDialog pd;
    /**
     * Full-screen mask shown at launch; it is hidden either by the countdown reaching -1 or by a
     * tap on mask_tip.
     */
    @BindView(R.id.main_mask)
    ImageView main_mask;
    @BindView(R.id.mask_tip)
    TextView mask_tip;
    /**
     * Last cart returned by the cart request; the same object is also stored in the CartData
     * singleton, which is what the badge reads.
     */
    private Cart cartData;

    /**
     * True only during the 3000 ms after a first back press; a back press while it is true exits
     * the app.
     */
    private boolean isExit = false;
    /**
     * Seconds shown on the mask tip. A value of -1 means the countdown has finished or been
     * skipped, and the next tick hides the mask instead of rescheduling.
     */
    private int mask_count = MASK_STOPWATCH_COUNT;

    private AppUpdate mUpdate;
    /**
     * Overwritten in every onNewIntent from the "needRefresh" extra, which defaults to false when
     * absent.
     */
    public boolean needRefresh = false;

    // 页面 page trace
    public long traceHomeStartTime = -1;
    /**
     * Each page start time is -1 until onCreate sets it to 0. The trace methods treat only a value
     * above zero as the page being viewed, checking home first, then category, bida, cart and my.
     */
    public long traceCategoryStartTime = -1;
    public long traceBidaStartTime = -1;
    public long traceCartStartTime = -1;
    public long traceMyStartTime = -1;

    /**
     * Tab bar icons and labels; resetToolbar puts all of them in the normal style, and each click
     * handler then marks its own tab as pressed.
     */
    @BindView(R.id.image_toolbar_home)
    ImageView mImageToolbarHome;
    @BindView(R.id.text_toolbar_home)
    TextView mTextToolbarHome;
    @BindView(R.id.image_toolbar_category)
    ImageView mImageToolbarCategory;
    @BindView(R.id.text_toolbar_category)
    TextView mTextToolbarCategory;
    @BindView(R.id.image_toolbar_bida)
    ImageView mImageToolbarBida;
    @BindView(R.id.text_toolbar_bida)
    TextView mTextToolbarBida;
    @BindView(R.id.image_toolbar_cart)
    ImageView mImageToolbarCart;
    @BindView(R.id.text_toolbar_cart)
    TextView mTextToolbarCart;
    @BindView(R.id.image_toolbar_my)
    ImageView mImageToolbarMy;
    @BindView(R.id.text_toolbar_my)
    TextView mTextToolbarMy;

    /**
     * Cart badge; it is hidden when the cart has no items and otherwise shows the item count.
     */
    @BindView(R.id.cart_num)
    TextView cart_num;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it runs on
     * the main looper and its cases may touch views. It is also shared with CartFragment through
     * setParentHandler.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_EXIT_APP:
                    isExit = false;
                    break;

                case HANDLER_UPDATE_VERSION:
                    // Reads the update info that checkUpdate's handler stored on the manager. A
                    // null value or a latest version does nothing; otherwise appUpdate is called
                    // with this activity.
                    mUpdate = AppUpdateManager.getUpdateManager().updateInfo;
                    if (mUpdate == null) {
                    } else {
                        if (mUpdate.isLatestVersion()) {
                        } else {
                            AppUpdateManager.getUpdateManager().appUpdate(MainActivity.this, mUpdate, false);
                        }
                    }
                    break;

                case HANDLER_UPDATE_CART_NUM:
                    // The badge counts the entries of the cart item list. A null cart or a null
                    // list counts as 0, which hides the badge.
                    int cartnum = 0;
                    if (CartData.getInstance(MainActivity.this).appCart != null  &&
                            CartData.getInstance(MainActivity.this).appCart.getCartItems() != null ) {
                        cartnum = CartData.getInstance(MainActivity.this).appCart.getCartItems().size();
                    }
                    if (cartnum == 0) {
                        cart_num.setVisibility(View.GONE);
                    } else {
                        cart_num.setVisibility(View.VISIBLE);
                        cart_num.setText(cartnum + "");
                    }
                    break;

                case HANDLER_LOGIN:
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    break;

                case HANDLER_BAD_MEMBER:
                    // Tab index 4 is the my tab; it is selected before login opens.
                    selectDefaultToolbar(4);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    break;

                // The tip is shown and its text set before the check, so the final tick briefly
                // sets "-1" and then hides both views in the same pass.
                case HANDLER_MASK_STOPWATCH:
                    mask_tip.setVisibility(View.VISIBLE);
                    mask_tip.setText("跳过 " + mask_count + "秒");
                    Log.d("mask_stopwatch", "mask_count: "+mask_count);
                    if (mask_count < 0) {
                        main_mask.setVisibility(View.GONE);
                        mask_tip.setVisibility(View.GONE);
                    } else {
                        mask_count--;
                        mainHandler.sendEmptyMessageDelayed(HANDLER_MASK_STOPWATCH, 1200);
                    }
                    break;

                // A message whose what is 0 starts a fresh cart request; no named constant is
                // defined for it.
                case 0:
                    MainActivity.this.getCartList();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Unicorn.init(this, "toolmall", null);
        // requestWindowFeature has to come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);
        // Binding must follow setContentView so every @BindView field resolves; cart_num, mask_tip
        // and the toolbar views are used right after this.
        ButterKnife.bind(this);

        // Fragments must exist before selectDefaultToolbar, because showFragments is given the
        // fragment field directly. A missing "index" extra gives 0, and any value outside 0 to 4
        // also falls back to home.
        initFragments();
        int index = getIntent().getIntExtra("index", 0);
        selectDefaultToolbar(index);

        // When started from a customer-service notification, its screen is opened, and the intent
        // is replaced by an empty one so the extra is not acted on again. In that case the
        // memberId and msgId reads further down also see the empty intent.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            Unicorn.openServiceActivity(this, "示例商城 在线客服", null);
            setIntent(new Intent());
        }
        // From API 23 the update check and activation report wait for runtime permissions through
        // requestStorageAndSms; earlier versions have the permissions at install time and run both
        // at once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestStorageAndSms();
        } else {
            checkUpdate();
            isIncreaseActive();
        }
        // These three calls only start asynchronous work, so onCreate does not wait for any of
        // their results.
        heartBeat();
        getInitParam();
        getCartList();
        pd = new MyProgressDialog(this, "正在加载");

        // 修改软键盘的模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );

        // 开始记录用户使用信息
        GsLog.initDevice(this);
        GsLog.initUser(this);
        GsLog.logTraceInfo("shopapp", "Main");

        // Tapping the tip sets the count to -1, so any stopwatch tick still queued hides the views
        // and stops rescheduling.
        mask_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mask_count = -1;
                main_mask.setVisibility(View.GONE);
                mask_tip.setVisibility(View.GONE);
            }
        });
        maskStopwatch();
        checkGuidePage();

        // 页面获取初始时间
        traceHomeStartTime = 0;
        // Zero, like -1, is not above zero. Until something raises one of these fields,
        // traceFragmentResume changes nothing and traceFragmentPause logs a page that has only an
        // end time.
        traceCategoryStartTime = 0;
        traceBidaStartTime = 0;
        traceCartStartTime = 0;
        traceMyStartTime = 0;

        // 消息的点击统计
        long memberId = getIntent().getLongExtra("memberId", 0);
        // A click count is reported only when a non-empty msgId extra is present; a missing
        // memberId is sent as "0".
        String msgId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId)) {
            new MsgCenterUtil().sendMsgHitNum(this, memberId + "", msgId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("tag_shopapp", "MainActivity resume");
        // Paired with GsLog.leaveActivity in onPause, so each foreground stay is logged as one
        // enter and leave.
        GsLog.enterActivity(this);

        // 每次切回前台的时候更新一下购物车
        getCartList();

        // 更新fragment的公共开始时间
        traceFragmentResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("tag_shopapp", "MainActivity pause");
        GsLog.leaveActivity(this);

        // 更新fragment的公共结束时间
        traceFragmentPause();
    }

    /**
     * 重置fragment开始时间
     */
    private void traceFragmentResume() {
        // Restarts the clock of the first page whose time is above zero, in the same order
        // traceFragmentPause uses. Only one branch runs, so at most one page is timed.
        if (traceHomeStartTime > 0) {
            traceHomeStartTime = System.currentTimeMillis();
        } else if (traceCategoryStartTime > 0) {
            traceCategoryStartTime = System.currentTimeMillis();
        } else if (traceBidaStartTime > 0) {
            traceBidaStartTime = System.currentTimeMillis();
        } else if (traceCartStartTime > 0) {
            traceCartStartTime = System.currentTimeMillis();
        } else if (traceMyStartTime > 0) {
            traceMyStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 重置后台fragment页面信息
     */
    private void traceFragmentPause() {
        // Builds one trace record for the first page with a positive start time. The type is "0"
        // for home, category and bida, "1" for cart and "2" for my. The end time is now, and the
        // record is handed to TraceUtil; this also runs just before a back-press exit.
        TracePage page = new TracePage();
        if (traceHomeStartTime > 0) {
            page.setPagename("首页");
            page.setType("0");
            page.setStart_time(traceHomeStartTime + "");
        } else if (traceCategoryStartTime > 0) {
            page.setPagename("分类");
            page.setType("0");
            page.setStart_time(traceCategoryStartTime + "");
        } else if (traceBidaStartTime > 0) {
            page.setPagename("猫工推荐");
            page.setType("0");
            page.setStart_time(traceBidaStartTime + "");
        } else if (traceCartStartTime > 0) {
            page.setPagename("购物车");
            page.setType("1");
            page.setStart_time(traceCartStartTime + "");
        } else if (traceMyStartTime > 0) {
            page.setPagename("我的");
            page.setType("2");
            page.setStart_time(traceMyStartTime + "");
        }
        page.setEnd_time(System.currentTimeMillis() + "");
        new TraceUtil().logPage(MainActivity.this, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first launched the
        // activity, and the extras below would be stale.
        setIntent(intent);

        // Assigned on every new intent, so a later intent without the extra resets it to false.
        needRefresh = getIntent().getBooleanExtra("needRefresh", false);
        boolean relogin = getIntent().getBooleanExtra("relogin", false);
        boolean catefragment = getIntent().getBooleanExtra("catefragment", false);
        boolean bidafragment = getIntent().getBooleanExtra("bidafragment", false);
        boolean cartfragment = getIntent().getBooleanExtra("cartfragment", false);
        boolean myfragment = getIntent().getBooleanExtra("myfragment", false);

        // Marks the shared cart data for update on every new intent, whatever its extras.
        CartData.getInstance(MainActivity.this).setUpdate(true);

        // When several flags are set, relogin takes precedence, then category, recommend, cart and
        // my; no flag selects the tab of the index extra (notifications put it), else home.
        if (relogin) {
            selectDefaultToolbar(4);
            // Login is posted through the handler rather than started here, so it opens after the
            // tab switch above has been handled.
            mainHandler.sendEmptyMessage(HANDLER_LOGIN);
        } else if (catefragment) {
            selectDefaultToolbar(1);
        } else if (bidafragment) {
            selectDefaultToolbar(2);
        } else if (cartfragment) {
            selectDefaultToolbar(3);
        } else if (myfragment) {
            selectDefaultToolbar(4);
        } else {
            selectDefaultToolbar(getIntent().getIntExtra("index", 0));
        }

        // 消息的点击统计
        long memberId = getIntent().getLongExtra("memberId", 0);
        String msgId = getIntent().getStringExtra("msgId");
        // Same click-count report as in onCreate, for notifications that reach an already running
        // activity.
        if (!TextUtils.isEmpty(msgId)) {
            new MsgCenterUtil().sendMsgHitNum(this, memberId + "", msgId);
        }
    }

    /**
     * 遮罩开关
     */
    private void maskStopwatch() {
        // The first tick is 2000 ms after this call; the handler schedules each later tick 1200 ms
        // after the one before.
        mainHandler.sendEmptyMessageDelayed(HANDLER_MASK_STOPWATCH, 2000);
    }

    /**
     * 检查是否需要升级
     */
    private void checkUpdate() {
        // The update check answers through a local handler: a message with what 1 carries an
        // AppUpdate in obj. It is stored on the manager, and after 1000 ms mainHandler reads it
        // back. Only exceptions thrown while starting the check reach the catch block and its
        // toast.
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        AppUpdateManager.getUpdateManager().updateInfo = (AppUpdate) msg.obj;
                        // 更新activity的数据
                        mainHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_VERSION, 1000);
                    }
                }
            };
            AppUpdateManager.getUpdateManager().GetUpdateInfo(this, handler);
        } catch (Exception e) {
            ToastFactory.showToast(this, "更新出错");
        }
    }

    // 激活用户的时候需要上传的内容
    private void isIncreaseActive() {
        // Gathers device details for the activation report. getLine1Number and getSubscriberId
        // need READ_PHONE_STATE, which is why API 23 and later call this only after the permission
        // check.
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String phone = mTelephonyMgr.getLine1Number();
        String ProvidersName = null; // 运营商
        String IMSI = mTelephonyMgr.getSubscriberId();
        // The subscriber id is passed to PushInitData only when it is non-empty.
        if (!TextUtils.isEmpty(IMSI)) {
            Log.i("shopapp-push", "IMSI obtained");
            PushInitData.getInstance().setImsi(IMSI);
        }
        // A null subscriber id gives the unknown label, and the listed prefixes map to fixed
        // provider names. Any other value, including an empty string, leaves the provider name
        // null.
        if (IMSI == null) {
            ProvidersName = "未知";
        } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "中国电信";
        }
        String channel = AppSettingUtil.getChannel();

        String ip = null;
        String wifiId = null;
        try {
            // Walks every interface and address and keeps the last non-loopback IPv4 address
            // found. An exception stops the walk but keeps whatever address was already found.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            ip = inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Wi-Fi fallback runs only when the walk found nothing, and wifiId is set only on this
        // path.
        if (ip == null) {
            WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                int ipAddress = wifiInfo.getIpAddress();
                // getIpAddress packs the first octet in the lowest byte, so the bytes are printed
                // from low to high. For example, 0x04030201 prints as 1.2.3.4.
                ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
                wifiId = wifiInfo.getSSID();
            }
        }

        String imei = AppSettingUtil.getDeviceId(this);
        // A null or empty device id is replaced by the session's search cookie UUID, so the report
        // always carries some identifier.
        if (imei == null || imei.isEmpty()) {
            imei = Session.getSearchCookieUUID(getApplicationContext());
        }
        isIncreaseActive(channel, ip, imei, wifiId, phone, ProvidersName);
    }

    /**
     * Starts HeartbeatService with a URL built from the raw device id. Unlike the activation
     * report, this path has no fallback identifier.
     */
    public void heartBeat() {
        Intent serviceIntent = new Intent(this, HeartbeatService.class);
        String imei = AppSettingUtil.getDeviceId(this);
        serviceIntent.putExtra("url", "https://www.shop.example/app/heartbeat/" + imei + ".jhtm");
        startService(serviceIntent);
    }

    private void checkGuidePage() {
        // 引导页只在第一次打开应用时显示
        SharedPreferences shared = getSharedPreferences("default", MODE_PRIVATE);
        if (!shared.getBoolean("guideShown", false)) {
            shared.edit().putBoolean("guideShown", true).commit();
            startActivity(new Intent(this, GuidePagesActivity.class));
        }
    }

    /**
     * Maps 0 to 4 onto home, category, bida, cart and my, with any other value going to home. It
     * passes a null view, which the click handlers never read.
     */
    private void selectDefaultToolbar(int index) {
        switch (index) {
            case 0:
                toolbarHomeClick(null);
                break;

            case 1:
                toolbarCategoryClick(null);
                break;

            case 2:
                toolbarBidaClick(null);
                break;

            case 3:
                toolbarCartClick(null);
                break;

            case 4:
                toolbarMyClick(null);
                break;

            default:
                toolbarHomeClick(null);
                break;
        }
    }

    /**
     * Fragments are looked up by tag first, so after the activity is recreated the ones already
     * held by the FragmentManager are reused instead of being added again. New ones all go into
     * R.id.content in one transaction.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        mHomeFragment = fm.findFragmentByTag("home");
        mCategoryFragment = fm.findFragmentByTag("category");
        mBidaFragment = fm.findFragmentByTag("bida");
        mCartFragment = fm.findFragmentByTag("cart");
        mMyFragment = fm.findFragmentByTag("my");

        if (mHomeFragment == null) {
            mHomeFragment = new HomeNewFragment();
            ft.add(R.id.content, mHomeFragment, "home");
        }
        if (mCategoryFragment == null) {
            mCategoryFragment = new CategoryFragment();
            ft.add(R.id.content, mCategoryFragment, "category");
        }
        if (mBidaFragment == null) {
            mBidaFragment = new BidaFragment();
            ft.add(R.id.content, mBidaFragment, "bida");
        }
        if (mCartFragment == null) {
            mCartFragment = new CartFragment();
            ft.add(R.id.content, mCartFragment, "cart");
        }
        ((CartFragment)mCartFragment).setParentHandler(mainHandler);
        if (mMyFragment == null) {
            mMyFragment = new MyFragment();
            ft.add(R.id.content, mMyFragment, "my");
        }

        // commit is asynchronous, but the show and hide transaction that selectDefaultToolbar
        // commits next runs after this one, in commit order.
        ft.commit();
    }

    private void removeFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (mHomeFragment != null) {
            ft.remove(mHomeFragment);
        }
        if (mCategoryFragment != null) {
            ft.remove(mCategoryFragment);
        }
        if (mBidaFragment != null) {
            ft.remove(mBidaFragment);
        }
        if (mCartFragment != null) {
            ft.remove(mCartFragment);
        }
        if (mMyFragment != null) {
            ft.remove(mMyFragment);
        }

        ft.commit();
    }

    /**
     * Only adds hide operations to the caller's transaction; committing it is left to the caller.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (mHomeFragment != null) {
            ft.hide(mHomeFragment);
        }
        if (mCategoryFragment != null) {
            ft.hide(mCategoryFragment);
        }
        if (mBidaFragment != null) {
            ft.hide(mBidaFragment);
        }
        if (mCartFragment != null) {
            ft.hide(mCartFragment);
        }
        if (mMyFragment != null) {
            ft.hide(mMyFragment);
        }
    }

    /**
     * Hiding all five fragments and then showing the target in one transaction leaves exactly that
     * fragment visible, even though it was hidden a step earlier.
     */
    private void showFragments(@NonNull Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        hideFragments(ft);
        ft.show(fragment);
        ft.commit();
    }

    /**
     * Clears the pressed style from all five tabs so that only the tab the caller then marks
     * appears pressed.
     */
    private void resetToolbar() {
        mImageToolbarHome.setImageResource(R.mipmap.home_normal);
        mImageToolbarCategory.setImageResource(R.mipmap.category_normal);
        mImageToolbarBida.setImageResource(R.mipmap.bida_normal);
        mImageToolbarCart.setImageResource(R.mipmap.cart_normal);
        mImageToolbarMy.setImageResource(R.mipmap.my_normal);
        mTextToolbarHome.setTextColor(getResources().getColor(R.color.toolbar_normal));
        mTextToolbarCategory.setTextColor(getResources().getColor(R.color.toolbar_normal));
        mTextToolbarBida.setTextColor(getResources().getColor(R.color.toolbar_normal));
        mTextToolbarCart.setTextColor(getResources().getColor(R.color.toolbar_normal));
        mTextToolbarMy.setTextColor(getResources().getColor(R.color.toolbar_normal));
    }

    /**
     * Each tab handler takes a View so it can serve as a click handler. It logs a trace and a
     * behavior event, marks its tab as pressed and shows its fragment.
     */
    public void toolbarHomeClick(View view) {
        GsLog.logTraceInfo("shopapp", "home fragment");
        GsLog.logBehaviorEvent("shopapp", "home fragment");
        resetToolbar();
        mImageToolbarHome.setImageResource(R.mipmap.home_press);
        mTextToolbarHome.setTextColor(getResources().getColor(R.color.toolbar_press));
        showFragments(mHomeFragment);
    }

    public void toolbarCategoryClick(View view) {
        GsLog.logTraceInfo("shopapp", "category fragment");
        GsLog.logBehaviorEvent("shopapp", "category fragment");
        resetToolbar();
        mImageToolbarCategory.setImageResource(R.mipmap.category_press);
        mTextToolbarCategory.setTextColor(getResources().getColor(R.color.toolbar_press));
        showFragments(mCategoryFragment);
    }

    public void toolbarBidaClick(View view) {
        GsLog.logTraceInfo("shopapp", "bida fragment");
        GsLog.logBehaviorEvent("shopapp", "bida fragment");
        resetToolbar();
        mImageToolbarBida.setImageResource(R.mipmap.bida_press);
        mTextToolbarBida.setTextColor(getResources().getColor(R.color.toolbar_press));
        showFragments(mBidaFragment);
    }

    public void toolbarCartClick(View view) {
        GsLog.logTraceInfo("shopapp", "cart fragment");
        GsLog.logBehaviorEvent("shopapp", "cart fragment");
        resetToolbar();
        mImageToolbarCart.setImageResource(R.mipmap.cart_press);
        mTextToolbarCart.setTextColor(getResources().getColor(R.color.toolbar_press));
        showFragments(mCartFragment);
    }

    public void toolbarMyClick(View view) {
        GsLog.logTraceInfo("shopapp", "my fragment");
        GsLog.logBehaviorEvent("shopapp", "my fragment");
        // Only the my tab also uploads the collected GsLog data when it is selected.
        GsLog.uploadLog(this);
        resetToolbar();
        mImageToolbarMy.setImageResource(R.mipmap.my_press);
        mTextToolbarMy.setTextColor(getResources().getColor(R.color.toolbar_press));
        showFragments(mMyFragment);
    }

    // 第三方的分享回调
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            pd.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastFactory.showToast(MainActivity.this, "网络不佳，请稍候再试哦！");
            pd.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            pd.dismiss();
        }
    };

    /**
     * Shares a fixed download page with a set title, description and app-icon thumbnail to the
     * platform the caller picks; results go to umShareListener.
     */
    public void startShareAction(SHARE_MEDIA type) {
        UMImage image = new UMImage(this, R.drawable.toolmall);
        String url = "http://www.shop.example/wap/download.jhtm?c=a01009";
        UMWeb web = new UMWeb(url);
        web.setTitle("告诉你一个专卖五金工具的APP！品牌多，正品低价！");
        web.setThumb(image);
        web.setDescription("我们支持货到付款、增值税发票、百分百正品保障，小伙伴们快来！");
        new ShareAction(this).withMedia(web).setPlatform(type).setCallback(umShareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results must be forwarded to UMShareAPI so the share SDK can finish callbacks that come
        // back through activity results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 去初始化的数据，第一次打开应用的时候就初始化内容
     */
    private void getInitParam() {
        // Posts the app version and session and applies the returned settings only when the status
        // is 1. The notice text is kept only when non-empty, and the coupon length only when above
        // 0. Any exception while parsing or applying is swallowed, and so are request failures, so
        // earlier settings stay in effect.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/newIndex/init_param.jhtm",
                params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    RespInitParam data = JSON.parseObject(responseInfo.result, RespInitParam.class);
                    // The network log is written before the status check, so failed responses are
                    // logged too.
                    NetLogsUtil.writeNetLog(MainActivity.this, "https://www.shop.example/app/newIndex/init_param.jhtm", "", JsonUtil.format(JSON.toJSONString(data)));
                    if (data.getStatus().getSucceed() == 1) {
                        // 使用配置，价格的格式化模式
                        AppSettingUtil.setPriceScale(data.getData().getShowjiao(), data.getData().getShowfen());
                        // 缓存的大小和时长
                        AppSettingUtil.setCacheParam(data.getData().getCacheSize().intValue(), data.getData().getCacheTime().intValue());
                        // 是否显示评论有礼分享
                        AppSettingUtil.setShowOrderShare(data.getData().getShowOrderShare());
                        // 首页消息入口文件获取
                        if (!TextUtils.isEmpty(data.getData().getMsgNoticeContent())) {
                            AppSettingUtil.setNoticeContent(data.getData().getMsgNoticeContent());
                        }
                        if (data.getData().getCouponckecklength() > 0) {
                            AppSettingUtil.setCouponckecklength(data.getData().getCouponckecklength());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Called from both onCreate and onResume, so a launch sends two cart requests. The session
     * JSON goes out under both "json" and "appSession". The network log records only the "json"
     * and api-version parameters.
     */
    private void getCartList() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("json", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        // 记录报文 post
        paramList.add(new ReqParam("json", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("androidApiVersion", "1.1.2"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/cart/list.jhtm",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            RespCartList data = JSON.parseObject(responseInfo.result, RespCartList.class);
                            NetLogsUtil.writeNetLog(MainActivity.this, "https://www.shop.example/app/cart/list.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
                            // With status 1, the cart is stored in the field and in CartData. The
                            // session's cart id and token are replaced only by non-null values.
                            // The badge is then redrawn through the handler. Other statuses and
                            // any exception leave all of this unchanged.
                            if (data.getStatus().getSucceed() == 1) {
                                cartData = data.getData();
                                CartData.getInstance(MainActivity.this).appCart = data.getData();
                                if (data.getData().getCartId() != null) {
                                    Session.getInstance().cartId = data.getData().getCartId();
                                }
                                if (data.getData().getCartToken() != null) {
                                    Session.getInstance().cartToken = data.getData().getCartToken();
                                }
                                mainHandler.sendEmptyMessage(HANDLER_UPDATE_CART_NUM);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Sends the gathered device details as one CountMemberRequest JSON together with the app
     * version and session. The reply body is not read; a success only writes a network log entry
     * with empty request and response text.
     */
    public void isIncreaseActive(String channel, String ip, String imei, String wifiId,
                                 String phone, String providersName) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<>();
        CountMemberRequest request = new CountMemberRequest();
        request.session = Session.getInstance();
        request.ip = ip;
        request.source = "android";
        request.sourceItem = channel;
        request.imei = imei;
        request.wifiId = wifiId;
        request.phone = phone;
        request.providersName = providersName;

        params.addBodyParameter("json", JSON.toJSONString(request));
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // The version lookup by package name may throw; the exception is printed and the
            // request still goes out.
            params.addBodyParameter("androidAppVersion", info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        // 记录报文 post
        paramList.add(new ReqParam("json", JSON.toJSONString(request)));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/count/active.jhtm",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        NetLogsUtil.writeNetLog(MainActivity.this, "https://www.shop.example/app/count/active.jhtm", "", "");
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press arms isExit, shows a hint and consumes the event. A second press
        // within 3000 ms logs the current page trace, finishes the activity and ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ToastFactory.showToast(this, "再按一次退出APP");
                mainHandler.sendEmptyMessageDelayed(HANDLER_EXIT_APP, 3000);
            } else {
                traceFragmentPause();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return false;
            }
            return true;
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private static final int RC_STORAGE_PERM = 2;

    /**
     * The annotation lets EasyPermissions call this method again once every permission is granted.
     * That second call takes the first branch and runs the update check and activation report.
     */
    @AfterPermissionGranted(RC_STORAGE_PERM)
    public void requestStorageAndSms() {
        // Both permissions must be held. A partial grant runs neither the update check nor the
        // activation report on this launch.
        String[] perms = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            checkUpdate();
            isIncreaseActive();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), RC_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded to EasyPermissions, which calls the granted and denied callbacks
        // and the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed here, since the annotated requestStorageAndSms handles the granted case.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // An alert listing each denied permission, one per line, appears only when at least one
        // was permanently denied. Otherwise the denial passes silently, and the update check and
        // activation report do not run on this launch.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String title = "授权提醒";
            String message = "为了能正常升级本应用，您需要开启一些权限：\n";
            for (int i = 0; i < perms.size(); i++) {
                message += perms.get(i) + "\n";
            }

            MyAlert alert = new MyAlert(this, title, message);
            alert.show();
        }
    }
}
