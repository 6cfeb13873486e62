/*
 * Binds a product attachment as a card. The title, description and note go into their text views,
 * and the picture is loaded as a 60dp square when its URI is valid.
 */
package com.qiyukf.unicorn.ui.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.outgoing.ProductAttachment;

/** The product card of a consultation. */
public class ProductHolder extends MsgViewHolderBase {
    private ImageView pictureView;
    private TextView titleView;
    private TextView descView;
    private TextView noteView;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_product;
    }

    @Override
    protected final void findViews() {
        pictureView = (ImageView) findView(R.id.ysf_product_image);
        titleView = (TextView) findView(R.id.ysf_product_title);
        descView = (TextView) findView(R.id.ysf_product_content);
        noteView = (TextView) findView(R.id.ysf_product_note);
    }

    @Override
    protected final void bindView() {
        ProductAttachment attachment = (ProductAttachment) message.getAttachment();
        titleView.setText(attachment.getTitle());
        descView.setText(attachment.getDesc());
        noteView.setText(attachment.getNote());
        if (ImageLoader2.isValidUri(attachment.getPicture())) {
            // dp2px converts 60dp to pixels for the target size, so the picture scales with screen
            // density.
            int size = ScreenUtil.dp2px(60.0F);
            ImageLoader2.load(attachment.getPicture(), pictureView, size, size);
        } else {
            // Glide.clear cancels any load still pending for this reused view, so an earlier
            // card's picture cannot arrive later; the drawable is then emptied.
            Glide.clear(pictureView);
            pictureView.setImageDrawable(null);
        }
    }
}
