/*
 * Binds a goods attachment. The name and price go into their text views as strings, and the image
 * is loaded as a 60dp square when its URL is a valid URI.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.order.GoodsAttachment;

/** A robot goods card. */
public class GoodsHolder extends BotBaseHolder {
    private ImageView imageView;
    private TextView nameView;
    private TextView priceView;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_goods;
    }

    @Override
    protected final void findViews() {
        imageView = (ImageView) findView(R.id.ysf_iv_goods_img);
        nameView = (TextView) findView(R.id.ysf_tv_goods_name);
        priceView = (TextView) findView(R.id.ysf_tv_goods_price);
    }

    @Override
    protected final void bindContent() {
        GoodsAttachment attachment = (GoodsAttachment) imMessage.getAttachment();
        nameView.setText(attachment.getName());
        priceView.setText(attachment.getPrice());
        if (ImageLoader2.isValidUri(attachment.getImageUrl())) {
            int size = ScreenUtil.dp2px(60.0F);
            // Both sides use the same pixel size, converted from 60dp, so the image fits a square
            // slot.
            ImageLoader2.load(attachment.getImageUrl(), imageView, size, size);
        } else {
            // On an invalid URL, Glide.clear cancels any load still pending for this reused view
            // before the drawable is emptied, so an earlier card's image cannot show up.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
