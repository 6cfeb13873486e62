/*
 * Pages full-size photo previews in a ViewPager, with a multi-touch zoomable image view on each
 * page. The page at initialPosition is decoded at once on the calling thread so it shows
 * immediately. Other pages are decoded on the shared work handler, and their bitmaps are handed
 * back to the main thread through mainHandler. A failed decode shows a placeholder bitmap plus a
 * toast. getItemPosition returns POSITION_NONE so every notifyDataSetChanged rebuilds all pages.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nim.uikit.common.media.picker.model.PhotoItem;
import com.qiyukf.nim.uikit.common.ui.imageview.BaseZoomableImageView;
import com.qiyukf.nim.uikit.common.ui.imageview.MultiTouchZoomableImageView;
import com.qiyukf.nimlib.base.thread.ThreadHandlerHolder;
import com.qiyukf.nimlib.image.BitmapDecoder;
import com.qiyukf.nimlib.image.ImageUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ToastUtil;

import java.util.List;

public final class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Only this page is decoded synchronously inside instantiateItem; all others go through
     * workHandler.
     */
    private int initialPosition;

    private List photos;

    private LayoutInflater inflater;

    private Handler workHandler;

    private Handler mainHandler;

    public PreviewPagerAdapter(int initialPosition, List photos, LayoutInflater inflater) {
        this.initialPosition = initialPosition;
        this.photos = photos;
        this.inflater = inflater;

        workHandler = ThreadHandlerHolder.getInstance().getWorkHandler();
        // The handler binds to the looper of the constructing thread, so the adapter must be built
        // on the UI thread for the posted showBitmap calls to run there.
        mainHandler = new Handler();
    }

    /**
     * Decodes the whole file at the photo's absolute path and rotates it by EXIF. isFirst means
     * the caller is already on the UI thread, so the bitmap is shown directly; otherwise it is
     * posted. A null photo or path leaves the view empty.
     */
    public void loadImage(final MultiTouchZoomableImageView imageView, final int position, boolean isFirst) {
        PhotoItem photo = (PhotoItem) photos.get(position);
        if (photo != null && photo.getAbsolutePath() != null) {
            Bitmap bitmap = BitmapDecoder.decodeFile(photo.getAbsolutePath());
            if (bitmap == null) {
                bitmap = ImageUtils.getPlaceholderBitmap();
                ToastUtil.show(R.string.ysf_picker_image_error);
            } else {
                bitmap = ImageUtils.rotateBitmapByExif(photo.getAbsolutePath(), bitmap);
            }

            if (isFirst) {
                // 初始化
                imageView.showBitmap(bitmap);
            } else {
                final Bitmap shown = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.showBitmap(shown);
                    }
                });
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        BaseZoomableImageView imageView = (BaseZoomableImageView) view.findViewById(R.id.imageView);
        imageView.clear();

        container.removeView(view);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Declaring every page stale makes the pager destroy and reinstantiate all pages on each
        // data change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.ysf_preview_image_layout_multi_touch, null);

        final MultiTouchZoomableImageView imageView = (MultiTouchZoomableImageView) view.findViewById(R.id.imageView);

        if (position == initialPosition) {
            loadImage(imageView, position, true);
        } else {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadImage(imageView, position, false);
                }
            });
        }

        container.addView(view);
        view.setTag(position);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison
        // suffices.
        return view == object;
    }

}
