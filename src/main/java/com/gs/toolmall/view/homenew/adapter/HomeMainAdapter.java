/*
 * Renders the home screen as a RecyclerView whose first entry is a RespHomeNew response and whose
 * remaining entries are HomeCategory objects. The constructor copies the response's banner,
 * shortcut, brand, headline, ad and today-product lists into fields. The single header row at
 * position 0 is filled from those fields by the setter methods that bindViewPagerViewHolder calls
 * in turn. Every other position is bound from its own HomeCategory into a colored title bar and a
 * product grid. Clicks on header items pass the matching HomeCellNew to HomeAction.filter, while a
 * category title opens ProductListActivity with the category id.
 */
package com.gs.toolmall.view.homenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.HomeCategory;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.service.response.RespHomeNew;
import com.gs.toolmall.util.ColorUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.view.homenew.HomeAction;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.CustomerViewPage;
import com.gs.toolmall.widgets.UPMarqueeView;
import com.gs.toolmall.widgets.common.FullyGridLayoutManager;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Must hold a RespHomeNew at index 0 and HomeCategory objects after it, because the
     * constructor and both bind methods cast entries by position.
     */
    private List<Object> dataLists;
    private Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * These lists are read once in the constructor, so replacing the response in dataLists later
     * does not change what the header shows.
     */
    List<HomeCellNew> bannerLists;
    List<HomeCellNew> shortcutLists;
    List<HomeCellNew> brandLists;
    List<HomeCellNew> topMsgLists;
    List<HomeCellNew> adLists;
    List<Product> todayLists;

    public HomeMainAdapter(Context context, List<Object> dataLists) {
        this.context = context;
        this.dataLists = dataLists;

        // Throws ClassCastException if the first entry is not a RespHomeNew, and
        // IndexOutOfBoundsException if dataLists is empty.
        RespHomeNew data = (RespHomeNew) dataLists.get(0);
        bannerLists = data.getTopAdvs();
        shortcutLists = data.getShortLinks();
        brandLists = data.getGreatBrand();
        topMsgLists = data.getTopMsgs();
        adLists = data.getTwoAds();
        todayLists = data.getTodayProduct();
        // Never runs; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the position itself, so each row has its own view type.
        // RecyclerView therefore never reuses one row's holder for another position, and
        // onCreateViewHolder sees type 0 only for the header.
        switch (position) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Type 0 inflates the header layout; any other type, which means one per category row,
        // inflates the category layout.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.main_home_view_pager, parent, false);
                viewHolder = new ViewHolderViewPager(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.home_cata_list_view, parent, false);
                viewHolder = new ViewHolderCategory(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on position rather than view type. This lines up with the holders built in
        // onCreateViewHolder only because getItemViewType returns the position, so the casts below
        // match.
        switch (position) {
            case 0:
                bindViewPagerViewHolder((ViewHolderViewPager) holder, position);
                break;
            default:
                bindCategoryViewHolder((ViewHolderCategory) holder, position);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Counts the header entry as well, e.g. a response plus four categories gives five rows.
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    private void bindViewPagerViewHolder(ViewHolderViewPager holder, int position) {
        RespHomeNew rhn = (RespHomeNew) dataLists.get(position);

        // Each setter fills a separate part of the header from the lists cached by the
        // constructor.
        setViewPager(holder);

        setShortcuts(holder);

        setToutiao(holder);

        setTodayView(holder);

        setAds(holder);
    }

    /**
     * Holds the header's banner pager, the two shortcut rows, the headline marquee, the horizontal
     * today list and the two ad images, all looked up once when the header is inflated.
     */
    class ViewHolderViewPager extends RecyclerView.ViewHolder {
        CustomerViewPage mViewPagerBanner;
        LinearLayout ll_shortcut1;
        LinearLayout ll_shortcut2;
        UPMarqueeView marqueeView;
        RecyclerView todayRecyclerView;
        ImageView img_ad1;
        ImageView img_ad2;

        public ViewHolderViewPager(View view) {
            super(view);
            mViewPagerBanner = (CustomerViewPage) view.findViewById(R.id.view_pager_banner);
            ll_shortcut1 = (LinearLayout) view.findViewById(R.id.ll_shortcut1);
            ll_shortcut2 = (LinearLayout) view.findViewById(R.id.ll_shortcut2);
            marqueeView = (UPMarqueeView) view.findViewById(R.id.toutiao_news);
            todayRecyclerView = (RecyclerView) view.findViewById(R.id.today_recycler_view);
            img_ad1 = (ImageView) view.findViewById(R.id.img_ad1);
            img_ad2 = (ImageView) view.findViewById(R.id.img_ad2);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * One class serves every brand cell, because the clicked view's tag holds that cell's index
     * into brandLists.
     */
    private class BrandCutListener implements View.OnClickListener {
        private BrandCutListener() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in setShortcuts; a view with no tag would throw
            // NullPointerException here.
            int index = (int) v.getTag();

            HomeAction.filter(context,brandLists.get(index));
        }
    }

    /**
     * Uses the same tag-to-index lookup as BrandCutListener, but reads from shortcutLists for
     * cells in the first shortcut row.
     */
    private class ShortCutListener implements View.OnClickListener {
        private ShortCutListener() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();

            HomeAction.filter(context,shortcutLists.get(index));
        }
    }

    private void setViewPager(ViewHolderViewPager holder) {
        final List<View> viewPageViewList = new ArrayList<>();

        viewPageViewList.clear();
        for (int i = 0; i < bannerLists.size(); i++) {
            ImageView img = new ImageView(context);
            String url = CommonUtils.getFixedUrl(bannerLists.get(i).getImage());
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .into(img);

            // Copies the loop index into a final local so the anonymous listener can capture it,
            // which lets each banner image filter on its own HomeCellNew.
            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onClick(View v) {
                    HomeAction.filter(context, bannerLists.get(position));
                }
            });
            viewPageViewList.add(img);
        }

        // The pager receives the banner images in the same order as bannerLists.
        holder.mViewPagerBanner.setViewPageViews(viewPageViewList, null, 0);
        holder.mViewPagerBanner.stop();
    }

    private void setShortcuts(ViewHolderViewPager holder) {
        // Clears the row first so that binding the header again does not append a second set of
        // cells.
        holder.ll_shortcut1.removeAllViews();
        for (int i = 0; i < shortcutLists.size(); i++) {
            // Inflated with the row as parent but attachToRoot false, so the layout params come
            // from the row while addView below does the attaching.
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_new_shortcut, holder.ll_shortcut1, false);
            ImageView image = (ImageView) ll.findViewById(R.id.image);
            TextView title = (TextView) ll.findViewById(R.id.title);

            String url = CommonUtils.getFixedUrl(shortcutLists.get(i).getImage());

            Glide.with(context)
                    .load(url)
                    .into(image);

            title.setText(shortcutLists.get(i).getTitle());

            // The tag is the cell's index in shortcutLists, which ShortCutListener reads back on
            // click.
            ll.setTag(i);
            ll.setOnClickListener(new ShortCutListener());
            holder.ll_shortcut1.addView(ll);
        }

        // The second row repeats the same steps over brandLists, with BrandCutListener handling
        // clicks.
        holder.ll_shortcut2.removeAllViews();
        for (int i = 0; i < brandLists.size(); i++) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_new_shortcut, holder.ll_shortcut2, false);
            ImageView image = (ImageView) ll.findViewById(R.id.image);
            TextView title = (TextView) ll.findViewById(R.id.title);

            String url = CommonUtils.getFixedUrl(brandLists.get(i).getImage());

            Glide.with(context)
                    .load(url)
                    .into(image);

            title.setText(brandLists.get(i).getTitle());

            ll.setTag(i);
            ll.setOnClickListener(new BrandCutListener());
            holder.ll_shortcut2.addView(ll);
        }
    }

    private void setToutiao(ViewHolderViewPager holder) {
        List<String> news = new ArrayList<>();
        List<View> views = new ArrayList<>();

        // Collects each headline's text first, then the second loop builds one view per text, so
        // news and topMsgLists stay index-aligned.
        for (int i = 0; i < topMsgLists.size(); i++) {
            news.add(topMsgLists.get(i).getContext());
        }
        for (int i = 0; i < news.size(); i++) {
            final int position = i;
            // Inflated without a parent because the marquee receives these views through setViews
            // rather than through a container.
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.new_item_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onClick(View v) {
                    // position indexes topMsgLists directly, which works because news was built in
                    // the same order.
                    HomeAction.filter(context, topMsgLists.get(position));
                }
            });
            tv1.setText(news.get(i).toString());
            views.add(moreView);
        }
        holder.marqueeView.setViews(views);
        holder.marqueeView.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onItemClick(int position, View view) {
            }
        });
    }

    private void setTodayView(ViewHolderViewPager holder) {
        // Creates a new horizontal layout manager and adapter on every bind of the header,
        // replacing whatever was set before.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.todayRecyclerView.setLayoutManager(linearLayoutManager);

        TodayRecyclerViewAdapter todayAdapter = new TodayRecyclerViewAdapter(context, todayLists);
        holder.todayRecyclerView.setAdapter(todayAdapter);
    }

    private void setAds(final ViewHolderViewPager holder) {
        // Both ads are sized to the screen width and a third of it in height, e.g. a 1080 px
        // screen gives 1080 by 360.
        int mScreeWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Needs at least two entries in adLists; with fewer, get(0) or get(1) throws
        // IndexOutOfBoundsException.
        String url = CommonUtils.getFixedUrl(adLists.get(0).getImage());

        Glide.with(context)
                .load(url)
                .dontAnimate()
                .fitCenter()
                .override(mScreeWidth, mScreeWidth / 3)
                .into(holder.img_ad1);
        holder.img_ad1.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                HomeAction.filter(context, adLists.get(0));
            }
        });

        url = CommonUtils.getFixedUrl(adLists.get(1).getImage());
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .fitCenter()
                .override(mScreeWidth, mScreeWidth / 3)
                .into(holder.img_ad2);
        holder.img_ad2.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                HomeAction.filter(context, adLists.get(1));
            }
        });

    }

    /**
     * Sets a category row's title click, colors and product grid from its own HomeCategory, using
     * defaults when the server's color or column strings are empty.
     */
    private void bindCategoryViewHolder(ViewHolderCategory holder, int position) {
        final HomeCategory cate = (HomeCategory) dataLists.get(position);
        // Kept final so the title's click listener sends this row's id to ProductListActivity.
        final Long cataId = cate.getId();
        String colorString = cate.getShowColor();
        String col = cate.getLineNum();
        String name = cate.getName();

        // Black is the fallback when showColor is empty; otherwise hex2Rgb supplies the three
        // components used below.
        int[] color = {0, 0, 0};
        holder.cate_title.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("productListCategoryId", cataId);
                context.startActivity(intent);
            }
        });


        if (!TextUtils.isEmpty(colorString)) {
            color = ColorUtil.hex2Rgb(colorString);
        }

        // An empty lineNum defaults to three grid columns; a non-numeric value would make
        // Integer.valueOf below throw NumberFormatException.
        if (TextUtils.isEmpty(col)) {
            col = "3";
        }

        // An empty name falls back to a fixed default label.
        if (TextUtils.isEmpty(name)) {
            name = "分类";
        }

        // The same color is applied to the side bar, the name text and the background of the more
        // image.
        holder.cate_color.setBackgroundColor(Color.rgb(color[0], color[1], color[2]));
        holder.cate_name.setText(name);
        holder.cate_name.setTextColor(Color.rgb(color[0], color[1], color[2]));
        holder.image_more.setBackgroundColor(Color.rgb(color[0], color[1], color[2]));
        // The column count comes from lineNum, e.g. "2" gives a two-column vertical grid of the
        // category's products.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Integer.valueOf(col));
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);

        CategoryViewAdapter adapter = new CategoryViewAdapter(context, cate.getAppProducts());

        holder.grid_product.setLayoutManager(manager);
        holder.grid_product.setAdapter(adapter);
    }

    /**
     * Holds one category row's views, looked up once when its layout is inflated.
     */
    class ViewHolderCategory extends RecyclerView.ViewHolder {
        LinearLayout cate_title;
        View cate_color;
        TextView cate_name;
        ImageView image_more;
        RecyclerView grid_product;

        public ViewHolderCategory(View view) {
            super(view);
            cate_title = (LinearLayout) view.findViewById(R.id.cate_title);
            cate_color = view.findViewById(R.id.cate_color);
            cate_name = (TextView) view.findViewById(R.id.cate_name);
            image_more = (ImageView) view.findViewById(R.id.image_more);
            grid_product = (RecyclerView) view.findViewById(R.id.grid_product);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

}
