/*
 * Full-screen pager over a product's app images, with a "current/total" counter. onCreate reads
 * the serialized Product from the "product" intent extra and hands its image list to a ViewPager
 * adapter. A page-change listener updates the index as the user swipes. Butter Knife wires the
 * back button to finish and the option button to a popup.
 */
package com.gs.toolmall.view.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.ProductImage;
import com.gs.toolmall.view.product.adapter.ProductViewPagerAdapter;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.ZoomOutPageTransformer;

import java.util.List;

public class ProductPagesActivity extends BaseActivity {
    public static final int HANDLER_CLICK_VIEW_PAGER = 0;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.option)
    LinearLayout option;
    @BindView(R.id.page_count)
    TextView page_count;
    @BindView(R.id.page_index)
    TextView page_index;

    private ViewPager viewPager;
    private ProductViewPagerAdapter adapter;
    private List<ProductImage> images;
    private ThreeDotPopup threeDotPopup;

    public ProductPagesActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_detail_pages);
        // Bound after setContentView, because the @BindView fields are looked up in the layout
        // that was just set and stay null until then.
        ButterKnife.bind(this);
        title.setText("商品图片");
        // Requires the "product" extra. If it is missing, product is null and the next line
        // throws, and a null image list fails later at images.size().
        Product product = (Product) getIntent().getSerializableExtra("product");
        images = product.getAppProductImages();

        viewPager = (ViewPager) findViewById(R.id.product_pages);
        adapter = new ProductViewPagerAdapter(this,images);
        viewPager.setAdapter(adapter);

        // Passing true draws pages in reverse order, as the page transformer expects.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so position 0 shows "1" and position 4 shows "5".
                page_index.setText("" + (position+1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first page does not trigger onPageSelected, so the index is set by hand. With 5
        // images the two views read "1" and "/5", which together show "1/5".
        page_index.setText("1");
        page_count.setText("/" + images.size());
    }

    @OnClick(R.id.back)
    public void backAction(View v) {
        finish();
    }
    @OnClick(R.id.option)
    public void optionAction(View v) {
        // The popup is created on the first tap and reused after that.
        if (threeDotPopup == null) {
            threeDotPopup = new ThreeDotPopup(this, null);
        }
        threeDotPopup.showAsDropDown(option);
    }
}
