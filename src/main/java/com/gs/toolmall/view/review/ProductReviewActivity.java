/*
 * Lists the reviews of one product, identified by the "id" intent extra, page by page.
 * reviewListPagination holds the current page: refresh sets it to 1, load-more raises it by one,
 * and a failed request steps a raised page back. getReviewList posts the pagination and product
 * id, and a successful reply is stored in the response field. mHandler then ends the list's
 * loading states, sets whether more pages may load, clears the rows for page 1 and hands over to
 * setComment. setComment creates the adapter on the first non-empty reply and appends rows
 * afterwards, or shows the empty view.
 */
package com.gs.toolmall.view.review;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespReviews;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.review.adapter.ProductReviewAdapter;
import com.gs.toolmall.widgets.XListView.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ProductReviewActivity extends BaseActivity implements XListView.IXListViewListener {
    private TextView title;
    private ImageView back;
    private XListView xlistView;
    /**
     * Last parsed reply; set in the network callback and read by mHandler and setComment.
     */
    private RespReviews response = null;
    private Pagination reviewListPagination = new Pagination();
    /**
     * Stays null until the first reply with rows, so code that touches it checks for null first.
     */
    private ProductReviewAdapter reviewAdapter;
    private Long goods_id;
    private View null_paView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_review);
        // Falls back to 0 when the intent has no "id" extra.
        goods_id = getIntent().getLongExtra("id", 0);

        title = (TextView) findViewById(R.id.top_view_text);
        getBaseContext().getResources();
        title.setText("商品评论");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        null_paView = (View) findViewById(R.id.null_pager);
        xlistView = (XListView) findViewById(R.id.comment_list);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        getReviewList(goods_id);
    }

    @Override
    public void onRefresh(int id) {
        // The page is reset to 1 before the request, and the old rows are cleared only when the
        // refreshed first page arrives, so it replaces them.
        reviewListPagination.setPage(1);
        getReviewList(goods_id);
    }

    @Override
    public void onLoadMore(int id) {
        // Raised before the request so the new page number goes out in the body; onRequestFailed
        // lowers it again if the request fails.
        reviewListPagination.setPage(reviewListPagination.getPage() + 1);
        getReviewList(goods_id);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // A value of 0 or below for more turns off load-more, so the list stops asking for
            // further pages.
            if (response.paginated.more <= 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // Only a reply for page 1 clears the rows. The null check covers the first load, when
            // setComment has not yet created the adapter.
            if (reviewListPagination.getPage() == 1 && reviewAdapter != null) {
                reviewAdapter.list.clear();
            }
            setComment();
        };
    };

    /**
     * Expects response to be set with a non-null data list.
     */
    public void setComment() {
        // Decides on this reply's rows alone: an empty page hides the whole list and shows the
        // empty view, even when earlier pages filled it.
        if (response.data.size() > 0) {
            xlistView.setVisibility(View.VISIBLE);
            if (null == reviewAdapter) {
                // The first non-empty reply builds the adapter from its rows and attaches it;
                // later replies append to the adapter's list.
                reviewAdapter = new ProductReviewAdapter(this, response.data);
                xlistView.setAdapter(reviewAdapter);
            } else {
                reviewAdapter.list.addAll(response.data);
                reviewAdapter.notifyDataSetChanged();
            }
        } else {
            null_paView.setVisibility(View.VISIBLE);
            xlistView.setVisibility(View.GONE);
        }

    }

    /**
     * Ends both loading indicators and undoes a load-more step, so the next pull asks for the same
     * page again. For example, if page 3 fails, the page drops back to 2 and the next load-more
     * requests 3. Page 1 is never lowered, so a failed refresh stays on page 1.
     */
    private void onRequestFailed(String message) {
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (reviewListPagination.getPage() > 1) {
            reviewListPagination.setPage(reviewListPagination.getPage() - 1);
        }
        ToastFactory.showToast(this, message);
    }

    /**
     * 获取商品评论列表
     * 
     * @param productId
     */
    private void getReviewList(Long productId) {
        // Serializes the current pagination, so the page must be set before the call. paramList
        // copies only pagination, product id and API version, for the network log.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("pagination", JSON.toJSONString(reviewListPagination));
        params.addBodyParameter("productId", "" + productId);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("pagination", JSON.toJSONString(reviewListPagination)));
        paramList.add(new ReqParam("productId", "" + productId));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/review/list.jhtm", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Network failures take the same path as server errors, so the page step
                        // is undone and a toast is shown.
                        onRequestFailed("网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        try {
                            response = JSON.parseObject(result.result, RespReviews.class);
                            NetLogsUtil.writeNetLog(ProductReviewActivity.this,"https://www.shop.example/app/review/list.jhtm",JsonUtil.format(JSON.toJSONString(paramList)),JsonUtil.format(JSON.toJSONString(response)));
                            // When succeed is not 1, the reply's rows are not shown and the list
                            // stays as it was.
                            if (response.getStatus().getSucceed() == 1) {
                                mHandler.sendEmptyMessage(0);
                            } else {
                                onRequestFailed("数据错误");
                            }
                        } catch (Exception e) {
                            onRequestFailed("数据错误");
                        }
                    }
                });
    }
}
