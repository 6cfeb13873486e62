/*
 * Shows one coupon code, whose id comes from the intent extra "id", together with up to four
 * thumbnails of products the coupon applies to. onCreate fires two independent POST requests, one
 * for the coupon code and one for a product list filtered by couponId. Each success callback
 * stores its parsed result in a field and posts a message to mHandler, which runs setCouponCode or
 * setProducts on the main thread. The two replies may arrive in either order because each render
 * step reads only its own field. Tapping the product strip opens the full product list for the
 * same coupon, and tapping a thumbnail opens that product's detail page.
 */
package com.gs.toolmall.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespProductList;
import com.gs.toolmall.service.response.RespSignalCouponCode;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponCodeInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout     ll_productImages;
    private LinearLayout    ll_products;

    private ImageView back;  //返回上一层

    private List<CouponCode> couponCodeList;
    private List<Product> productLists = new ArrayList<Product>();
    private RespSignalCouponCode   codeResponse      = null;
    /**
     * Sent unchanged, serialized to JSON, with every product request.
     */
    private Pagination           pagination        = new Pagination();

    private TextView         tvAmount1, tvAmount2, tvName, tv_usedate, tv_spec1, tv_couponnum;
    private TextView tvUseScope, tvUsePlatform; //使用范围、使用平台

    /**
     * Stays empty here, so it is sent as the JSON object "{}".
     */
    public         Map<Integer, String> selectedAttributes     = new HashMap<Integer, String>();

    private Product.OrderType orderType        = Product.OrderType.topDesc;
    /**
     * These ids stay -1 in every request except couponId, which onCreate replaces with the intent
     * value.
     */
    private Long productCategoryId = -1L;
    private Long promotionId       = -1L;
    private Long couponId          = -1L;
    private Long activityId        = -1L;
    private Long tagId             = -1L;
    private Long brandId           = -1L;

    /**
     * Message codes handled by mHandler; each network callback posts one of them after a
     * successful reply.
     */
    private static final int HANDLER_GET_PRODUCTLIST = 101; //获取商品列表
    private static final int HANDLER_GET_CODELIST = 102; // 获取现金券信息
    /**
     * 根据消息类型刷新对应的界面数据
     */
    private Handler mHandler = new Handler(){
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HANDLER_GET_PRODUCTLIST:
                    setProducts();
                    break;
                case HANDLER_GET_CODELIST:
                    setCouponCode();
                    break;
                default:
                    break;


            }
        }
    };

    public CouponCodeInfoActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponcodeinfo);

        // When the extra is missing, couponId is -1 and both requests are still sent with "-1".
        couponId = getIntent().getLongExtra("id", -1);

        back = (ImageView)findViewById(R.id.newback);
        back.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                CouponCodeInfoActivity.this.finish();
            }
        });

        tvAmount1 = (TextView) findViewById(R.id.tvAmount1);
        tvAmount2 = (TextView) findViewById(R.id.tvAmount2);
        tvName = (TextView) findViewById(R.id.tvName);
        tv_usedate = (TextView)findViewById(R.id.tv_usedate);
        tv_spec1 = (TextView)findViewById(R.id.tvSpec1);
        tv_couponnum = (TextView)findViewById(R.id.tv_couponnum);
        tvUseScope = (TextView)findViewById(R.id.tvUseScope);
        tvUsePlatform = (TextView)findViewById(R.id.tvUsePlatform);

        ll_products = (LinearLayout) findViewById(R.id.ll_products);
        ll_products.setOnClickListener(this);

        ll_productImages = (LinearLayout) findViewById(R.id.ll_productImages);
        // Both requests start back to back with no ordering between their replies.
        getCouponCodeInfo(couponId); //获取现金券信息
        new Pagination();
        getProductList(false); // 获取商品信息

        //记录用户的打开消息数量
        long memberId = getIntent().getLongExtra("memberId", 0);
        String msgId = getIntent().getStringExtra("msgId");
        if(!TextUtils.isEmpty(msgId)){
            new MsgCenterUtil().sendMsgHitNum(this, memberId+"", msgId);
        }
    }


    private void setProducts() {
        if (productLists.size() != 0) {
            // Square thumbnails fit four across; for example a 1080 px wide screen gives (1080 -
            // 40) / 4 - 16 = 244 px.
            int width = (CommonUtils.getDisplayMetricsWidth(this) - 40) / 4 - 16;
            // One LayoutParams instance is shared by every thumbnail, so all of them get the same
            // size and right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            layoutParams.rightMargin = 4;
            int index = 1;
            for (final Product product : productLists) {
                // index starts at 1 and grows before each inflation, so the loop stops on reaching
                // 5 after four thumbnails.
                if (index == 5) { //最多显示4张商品图片
                    break;
                }
                index++;
                View view = LayoutInflater.from(this)
                                          .inflate(R.layout.couponcodeinfo_prodimage, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setLayoutParams(layoutParams);
                Glide.with(getApplicationContext())
                     .load(product.getImage())
                     .placeholder(R.mipmap.default_image200)
                     .into(imageView);
                imageView.setTag(product.getId());
                imageView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        // The listener uses the captured product, so the detail page gets both the
                        // id and the whole Product object.
                        Intent toProductDetail = new Intent(CouponCodeInfoActivity.this, ProductDetailActivity.class);
                        toProductDetail.putExtra("productId", product.getId());
                        toProductDetail.putExtra("productInfo", product);
                        startActivity(toProductDetail);
                    }
                });
                ll_productImages.addView(view);
            }
            // The strip is shown only when the reply held at least one product and is hidden
            // otherwise.
            ll_products.setVisibility(View.VISIBLE);
        } else {
            ll_products.setVisibility(View.GONE);
        }
    }

    private void setCouponCode() {
        // Requires codeResponse.data and its coupon to be non-null; this method runs only after a
        // reply whose status succeed was 1.
        CouponCode code = codeResponse.data;
        Coupon coupon = code.getCoupon();
        tvAmount1.setText(AppSettingUtil.currency(coupon.getDecreasePrice()));
        // toPlainString prints the minimum spend without exponent notation, as
        // BigDecimal.toPlainString does, so 1E+2 would read as 100.
        tvAmount2.setText("满"+coupon.getMinimumPrice().toPlainString()+"元可用");

        tvName.setText(coupon.getName());
        tv_usedate.setText("使用期限: "+ CommonUtils.formatDate(code.getBeginUseDate())+" - "+CommonUtils.formatDate(code.getEndUseDate()));
        tvUseScope.setText("使用范围: "+code.getCoupon().getUseScopeName());
        tvUsePlatform.setText("使用平台: "+code.getCoupon().getUsePlatformName());
        tv_spec1.setText("1. "+coupon.getName()+"，仅能在示例商城使用。");
        tv_couponnum.setText("共"+code.getOwnNumber()+"份 ("+code.getCoupon().getUseScopeName() + ")");
    }

    @Override
    public void onClick(View view) {
        // ll_products is the only view in this activity that uses this listener.
        switch (view.getId()) {
            case R.id.ll_products:
                Intent intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("couponId",couponId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getCouponCodeInfo(Long couponCodeId) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam>     paramList = new ArrayList<ReqParam>();
        // The server receives the app version and the session JSON as well. The logged paramList
        // holds only the id and the API version, so the session is not written to the net log.
        params.addBodyParameter("id", "" + couponCodeId);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("id", "" + couponCodeId));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.shop.example/app/couponcode/view.jhtm",
                params,
                new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {

                            // An exception from parsing, logging or reading the status, including
                            // a missing status, ends in the "数据错误" toast. A reply whose succeed is
                            // not 1 leaves the views unchanged.
                            codeResponse = JSON.parseObject(responseInfo.result, RespSignalCouponCode.class);
                            NetLogsUtil.writeNetLog(CouponCodeInfoActivity.this,"https://www.shop.example/app/couponcode/view.jhtm",
                                                    JsonUtil.format(JSON.toJSONString(paramList)),
                                                    JsonUtil.format(JSON.toJSONString(codeResponse)));
                            if (codeResponse.getStatus().getSucceed() == 1) {
                                mHandler.sendEmptyMessage(HANDLER_GET_CODELIST);
                            }
                        } catch (Exception e) {
                            ToastFactory.showToast(CouponCodeInfoActivity.this, "数据错误");
                        }
                    }


                    @Override
                    public void onFailure(HttpException e,
                                          String s) {
                    }

                });

    }

    /**
     * Sends the current filter fields, the pagination and the session, and the product list comes
     * back through productLists and HANDLER_GET_PRODUCTLIST.
     */
    private void getProductList(boolean isLoadmore) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        final List<ReqParam>     paramList = new ArrayList<ReqParam>();

        params.addBodyParameter("activityId", "" + activityId);
        params.addBodyParameter("brandId", "" + brandId);
        params.addBodyParameter("productCategoryId", "" + productCategoryId);
        params.addBodyParameter("couponId", "" + couponId);
        params.addBodyParameter("promotionId", "" + promotionId);
        params.addBodyParameter("tagId", "" + tagId);
        // The enum is sent in its string form.
        params.addBodyParameter("orderType", "" + orderType);
        params.addBodyParameter("selectedAttributes", JSON.toJSONString(selectedAttributes));
        params.addBodyParameter("pagination", JSON.toJSONString(pagination));
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));


        paramList.add(new ReqParam("activityId", "" + activityId));
        paramList.add(new ReqParam("brandId", "" + brandId));
        paramList.add(new ReqParam("productCategoryId", "" + productCategoryId));
        paramList.add(new ReqParam("couponId", "" + couponId));
        paramList.add(new ReqParam("promotionId", "" + promotionId));
        paramList.add(new ReqParam("tagId", "" + tagId));
        paramList.add(new ReqParam("orderType", "" + orderType));
        paramList.add(new ReqParam("selectedAttributes", JSON.toJSONString(selectedAttributes)));
        paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
        paramList.add(new ReqParam("androidApiVersion", "1.1.2"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/product/list.jhtm", params,
                new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Any exception in this block ends the callback without posting a
                            // message, so setProducts does not run.
                            RespProductList data = JSON.parseObject(responseInfo.result, RespProductList.class);
                            NetLogsUtil.writeNetLog(CouponCodeInfoActivity.this,"https://www.shop.example/app/product/list.jhtm",
                                                    JsonUtil.format(JSON.toJSONString(paramList)),
                                                    JsonUtil.format(JSON.toJSONString(data)));
                            if (data.getStatus().getSucceed() == 1) {
                                // The list is replaced before the message is posted, so
                                // setProducts reads the new products.
                                productLists = data.getData();
                                mHandler.sendEmptyMessage(HANDLER_GET_PRODUCTLIST);
                            }
                        } catch (Exception ex) {

                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {}

                });

    }
}
