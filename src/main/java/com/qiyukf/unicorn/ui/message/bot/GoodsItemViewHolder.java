/*
 * Caches the child views of one goods row in an order list, so an adapter can rebind a reused row
 * without looking the views up again. The constructor resolves each view once from the inflated
 * row. bind fills the thumbnail and text fields from an OrderGoodsItem. setDividerHidden and
 * setDividerPadding let the adapter shape the divider under the row according to where the row
 * sits in the list.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.message.bot.OrderGoodsItem;

final class GoodsItemViewHolder {
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView goodsSkuText;
    private TextView goodsPriceText;
    private TextView goodsCountText;
    private TextView goodsStateText;
    private View goodsDivider;

    public GoodsItemViewHolder(View view) {
        goodsImage = (ImageView) view.findViewById(R.id.ysf_iv_goods_img);
        goodsNameText = (TextView) view.findViewById(R.id.ysf_tv_goods_name);
        goodsSkuText = (TextView) view.findViewById(R.id.ysf_tv_goods_sku);
        goodsPriceText = (TextView) view.findViewById(R.id.ysf_tv_goods_price);
        goodsCountText = (TextView) view.findViewById(R.id.ysf_tv_goods_count);
        goodsStateText = (TextView) view.findViewById(R.id.ysf_tv_goods_state);
        goodsDivider = view.findViewById(R.id.ysf_v_order_list_goods_divider);
    }

    /**
     * Sets only the left and right inset and keeps vertical padding at zero; the adapter passes
     * either 0 or 10dp.
     */
    public final void setDividerPadding(int padding) {
        goodsDivider.setPadding(padding, 0, padding, 0);
    }

    public final void bind(OrderGoodsItem goodsItem) {
        // The thumbnail is requested as a 60dp square, converted to pixels for the current screen
        // density, so the loader can size the image to the slot.
        int maxWidth = ScreenUtil.dp2px(60.0F);
        ImageLoader2.load(goodsItem.getImageUrl(), goodsImage, maxWidth, maxWidth);
        goodsNameText.setText(goodsItem.getName());
        goodsSkuText.setText(goodsItem.getSku());
        goodsPriceText.setText(goodsItem.getPrice());
        goodsCountText.setText(goodsItem.getCount());
        goodsStateText.setText(goodsItem.getState());
    }

    public final void setDividerHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no space in the row.
        goodsDivider.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
