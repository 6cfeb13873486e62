/*
 * Opens a preview of one image from a mixed bot message when it is tapped. It starts the preview
 * activity from the owning holder's context with a one-element URL list at index 0.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.view.View;

import com.qiyukf.unicorn.order.MixAttachmentItem;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {

    final MixAttachmentItem item;

    final MixMessageHolder holder;

    ImageClickListener(MixMessageHolder holder, MixAttachmentItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The preview takes a list plus a start index; here the list holds only this item's URL,
        // so index 0 selects it.
        ArrayList<String> urlList = new ArrayList<>(1);
        urlList.add(item.getUrl());
        UrlImagePreviewActivity.start(holder.context, urlList, 0);
    }
}
