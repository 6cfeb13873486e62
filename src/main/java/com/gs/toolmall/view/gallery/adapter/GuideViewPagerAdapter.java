/*
 * Supplies one guide page for each entry in Config.GUIDE_PAGES, each an inflated layout showing
 * that image with a button visible only on the final page. Clicking the button sends empty message
 * 0 to the handler given by the host activity. Page count and image lookup read the same array, so
 * every position indexes it within bounds.
 */
package com.gs.toolmall.view.gallery.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.third.roolviewpager.RollPagerView;
import com.gs.toolmall.third.roolviewpager.adapter.StaticPagerAdapter;

public class GuideViewPagerAdapter extends StaticPagerAdapter {
    private Context context;
    private Handler handler;
    private RollPagerView mViewPager;

    public GuideViewPagerAdapter(Context context, Handler handler, RollPagerView view){
        this.context = context;
        this.handler = handler;
        this.mViewPager = view;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Passing false leaves attaching the view to the caller while still using the container
        // for layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_guide_pages_item,container, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.page);
        imageView.setImageResource(Config.GUIDE_PAGES[position]);
        TextView btn = (TextView)view.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                // The what value 0 carries no meaning to the handler in GuidePagesActivity, which
                // reacts to any message.
                handler.sendEmptyMessage(0);
            }
        });
        // With four guide images, only position 3 shows the button. GONE also removes it from
        // layout on the other pages.
        if (position == Config.GUIDE_PAGES.length - 1)
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getCount() {
        return Config.GUIDE_PAGES.length;
    }
}
