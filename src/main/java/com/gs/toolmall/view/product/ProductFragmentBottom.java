/*
 * Shows a product's detail, parameter and review pages in three web views, switched by three text
 * tabs. The fragment finds and configures the views in onViewCreated, and each tab's click
 * listener highlights that tab and makes only its web view visible. initWebView loads each page
 * from the host activity's productId, but only for web views that already exist, so a call made
 * before onViewCreated loads nothing. Flags keep each page from loading a second time on the same
 * instance.
 */
package com.gs.toolmall.view.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.view.product.DragLayout.CustWebView;

public class ProductFragmentBottom extends Fragment {
    /**
     * One flag per web view, set just before its loadUrl so that each page loads at most once.
     * They are never cleared here, so later initWebView calls on this instance skip those views.
     */
    private boolean hasInited1 = false;
    private boolean hasInited2 = false;
    private boolean hasInited3 = false;

    /**
     * These stay null until onViewCreated runs, and initWebView checks for that before loading.
     */
    public CustWebView webview_proddesc;
    public CustWebView webview_prodparam;
    public CustWebView webview_prodreview;
    /**
     * Taken in onCreateView; initWebView reads productId from it.
     */
    private ProductDetailActivity activity;
    private TextView txtProdDesc;
    private TextView txtProdParam;
    private TextView txtProdReview;

    public ProductFragmentBottom() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied against the container.
        View rootView = inflater.inflate(R.layout.product_fragment_bottom, null);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        // Because onCreateView runs before onViewCreated, activity is set whenever the web views
        // are non-null, so initWebView never reads productId from a null activity.
        activity = (ProductDetailActivity) getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview_proddesc=(CustWebView)view.findViewById(R.id.webview_proddesc);
        // Each web view gets the common settings before initWebView can load anything into it.
        CommonUtils.commonSettingWebView(webview_proddesc);
        webview_prodparam=(CustWebView)view.findViewById(R.id.webview_prodparam);
        CommonUtils.commonSettingWebView(webview_prodparam);
        webview_prodreview=(CustWebView)view.findViewById(R.id.webview_prodreview);
        CommonUtils.commonSettingWebView(webview_prodreview);
        txtProdDesc=(TextView)view.findViewById(R.id.txtProdDesc);
        // The listener uses txtProdParam and txtProdReview, which are assigned below. That is fine
        // because a click can only arrive after this method has returned.
        txtProdDesc.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                txtProdDesc.setBackgroundResource(R.drawable.bottom_red);
                // A resource id of 0 removes the background, so only the tapped tab keeps the red
                // marker.
                txtProdParam.setBackgroundResource(0);
                txtProdReview.setBackgroundResource(0);
                webview_proddesc.setVisibility(View.VISIBLE);
                webview_prodparam.setVisibility(View.GONE);
                webview_prodreview.setVisibility(View.GONE);
            }
        });
        txtProdParam=(TextView)view.findViewById(R.id.txtProdParam);
        txtProdParam.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                txtProdParam.setBackgroundResource(R.drawable.bottom_red);
                txtProdDesc.setBackgroundResource(0);
                txtProdReview.setBackgroundResource(0);
                webview_proddesc.setVisibility(View.GONE);
                webview_prodparam.setVisibility(View.VISIBLE);
                webview_prodreview.setVisibility(View.GONE);
            }
        });
        txtProdReview=(TextView)view.findViewById(R.id.txtProdReview);
        txtProdReview.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                txtProdReview.setBackgroundResource(R.drawable.bottom_red);
                txtProdDesc.setBackgroundResource(0);
                txtProdParam.setBackgroundResource(0);
                webview_proddesc.setVisibility(View.GONE);
                webview_prodparam.setVisibility(View.GONE);
                webview_prodreview.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag_toolmall", "ProductFragmentBottom resume");
        GsLog.enterFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("tag_toolmall", "ProductFragmentBottom pause");
        GsLog.leaveFragment(this);
    }

    /**
     * Can be called repeatedly; each web view is loaded at most once, and only once it exists.
     */
    public void initWebView() {
        if (webview_proddesc != null && !hasInited1) {
            hasInited1 = true;
            // productId is appended to the query string as is, with no URL encoding.
            webview_proddesc.loadUrl("https://www.shop.example/app/product/productdesc.jhtm?productId="+ activity.productId);
        }
        if (webview_prodparam != null && !hasInited2) {
            hasInited2 = true;
            webview_prodparam.loadUrl("https://www.shop.example/app/product/productparam.jhtm?productId="+ activity.productId);
        }
        if (webview_prodreview != null && !hasInited3) {
            hasInited3 = true;
            webview_prodreview.loadUrl("https://www.shop.example/app/review/content.jhtm?productId="+ activity.productId);
        }
    }
}
