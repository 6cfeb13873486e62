/*
 * Feeds a GridView of photo thumbnails in which each cell can carry a tap-to-select checkbox.
 * Cells are a quarter of the screen width in portrait and a sixth in landscape; the constructor
 * sets the size and onConfigurationChanged recomputes it. The selection handler flips the
 * PhotoItem's flag and keeps selectedCount in step, refusing with a toast once maxCount is
 * reached. It then refreshes the checkbox of the on-screen cell and notifies the hosting Context.
 * Thumbnails load through ImageLoader2, with the key kept as the ImageView's tag so results for
 * recycled cells are dropped.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nim.uikit.common.media.picker.activity.CheckboxImageView;
import com.qiyukf.nim.uikit.common.media.picker.fragment.PickerImageFragment.OnPhotoSelectListener;
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoItem;
import com.qiyukf.nim.uikit.common.media.picker.util.PickerUtil;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.nimlib.image.ImageUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ToastUtil;

import java.util.List;

/**
 * 图片选择，网格列表adapter
 */
public final class GridAdapter extends BaseAdapter {

    Context context;

    List items;

    private boolean showCheckbox;

    private LayoutInflater inflater;

    /**
     * Ceiling for selectedCount; once it is reached, selecting another photo is blocked.
     */
    int maxCount;

    /**
     * Count of selected photos, kept by this adapter from the constructor value plus clicks; the
     * adapter never recounts the items itself.
     */
    int selectedCount = 0;

    /**
     * Cell edge in pixels. On a 1080 px wide screen it is 270 in portrait and 180 in landscape.
     */
    private int itemSize = ScreenUtil.getScreenWidth() / 4;

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private OnPhotoSelectListener listener;

    GridView gridView;

    /**
     * Overwrites the counter that the max check compares against, for when the owner knows the
     * real selection size.
     */
    public void setSelectedCount(int count) {
        this.selectedCount = count;
    }

    public GridAdapter(Context context, List items, GridView gridView, boolean showCheckbox, int selectedCount, int maxCount, int orientation) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.gridView = gridView;
        this.showCheckbox = showCheckbox;
        this.selectedCount = selectedCount;
        this.maxCount = maxCount;
        this.orientation = orientation;

        // The Context is cast to the listener, so the hosting component must implement
        // OnPhotoSelectListener or construction throws ClassCastException.
        if (listener == null) {
            listener = (OnPhotoSelectListener) context;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemSize = ScreenUtil.getScreenWidth() / 6;
        } else {
            itemSize = ScreenUtil.getScreenWidth() / 4;
        }
    }

    /**
     * The orientation is always recorded, but itemSize is recomputed only when a grid is attached.
     * Cells pick up the new size only when getView runs for them again.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        orientation = newConfig.orientation;

        if (gridView == null) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemSize = ScreenUtil.getScreenWidth() / 6;
        } else {
            itemSize = ScreenUtil.getScreenWidth() / 4;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.ysf_picker_photo_grid_item, null);

            holder.image = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
            holder.select = (CheckboxImageView) convertView.findViewById(R.id.picker_photo_grid_item_select);
            holder.selectLayer = (RelativeLayout) convertView.findViewById(R.id.picker_photo_grid_item_select_hotpot);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With checkboxes disabled the whole hit area is hidden, so cells cannot be selected.
        if (showCheckbox) {
            holder.selectLayer.setVisibility(View.VISIBLE);
        } else {
            holder.selectLayer.setVisibility(View.GONE);
        }

        // The tap area is half a cell square; a 270 px cell gets a 135 px hit area.
        ViewGroup.LayoutParams lp = holder.selectLayer.getLayoutParams();
        lp.width = itemSize / 2;
        lp.height = itemSize / 2;
        holder.selectLayer.setLayoutParams(lp);

        // The listener is replaced on every bind, so a recycled view's click refers to its current
        // position.
        holder.selectLayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhotoItem photo = (PhotoItem) items.get(position);

                if (photo.isSelected()) {
                    // unselect
                    photo.setSelected(false);

                    selectedCount--;
                } else {
                    // Only selection is capped. With maxCount 9 and 9 already selected, tapping an
                    // unselected photo shows the toast and returns with nothing changed, while
                    // deselecting always works.
                    if (selectedCount >= maxCount) {
                        ToastUtil.show(String.format(context.getResources().getString(R.string.ysf_picker_image_exceed_max_image_select), maxCount));

                        return;
                    }

                    photo.setSelected(true);

                    selectedCount++;
                }

                // 刷新GridView对应的view项
                int firstVisiblePosition = gridView.getFirstVisiblePosition();
                // The child index is the adapter position minus the first visible position;
                // position 14 with 12 first visible is child 2. The holder is looked up fresh
                // rather than taken from the bind.
                ViewHolder holder = (ViewHolder) gridView.getChildAt(
                        position - firstVisiblePosition).getTag();
                holder.select.setChecked(((PhotoItem) items.get(position)).isSelected());

                // The host is told after the checkbox is updated, for both select and unselect.
                listener.onPhotoSelectClick(photo);
            }
        });

        // Every bind redraws the checkbox from the model, since recycled views carry the last
        // cell's state.
        holder.select.setChecked(((PhotoItem) items.get(position)).isSelected());

        ViewGroup.LayoutParams llp = holder.image.getLayoutParams();
        llp.width = itemSize;
        llp.height = itemSize;
        holder.image.setLayoutParams(llp);

        final PhotoItem photo = (PhotoItem) items.get(position);
        if (photo != null) {
            final String key = PickerUtil.getImageKey(photo.getImageId(), photo.getThumbPath());
            holder.image.setTag(key);
            holder.image.setImageResource(R.drawable.ysf_image_placeholder_loading);
            // The key is built from the thumbnail path, but the rotation reads EXIF from the
            // photo's absolute path.
            ImageLoader2.load(key, itemSize, itemSize, new ImageLoader2.Listener() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    // the view may have been recycled for another photo meanwhile
                    if (key.equals(holder.image.getTag())) {
                        holder.image.setImageBitmap(ImageUtils.rotateBitmapByExif(photo.getAbsolutePath(), bitmap));
                    }
                }
            });
        }

        return convertView;
    }

    private static final class ViewHolder {

        public ImageView image;

        public CheckboxImageView select;

        public RelativeLayout selectLayer;
    }
}
