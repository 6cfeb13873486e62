/*
 * Supplies the rows of a photo-folder list, each showing a cover thumbnail, the folder name and
 * how many items the folder holds. getView reuses recycled rows through a holder kept as the row's
 * tag, and shows a loading placeholder in the cover. It then asks ImageLoader2 for a 75dp square
 * image under a key built from the folder id and cover path. The same key is set as the cover's
 * tag, so the asynchronous callback applies the EXIF-rotated bitmap only if the row still shows
 * that folder.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoFolder;
import com.qiyukf.nim.uikit.common.media.picker.util.PickerUtil;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.nimlib.image.ImageUtils;
import com.qiyukf.unicorn.R;

import java.util.List;

public final class FolderAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Raw list whose elements getView casts to PhotoFolder; count and items are read straight from
     * this reference, so changes made by the caller show after the next refresh.
     */
    private List folders;

    public FolderAdapter(Context context, List folders) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot and not the folder if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.ysf_picker_photofolder_item, null);

            // The holder caches the three child views so a recycled row skips these lookups.
            holder.cover = (ImageView) convertView.findViewById(R.id.picker_photofolder_cover);
            holder.info = (TextView) convertView.findViewById(R.id.picker_photofolder_info);
            holder.count = (TextView) convertView.findViewById(R.id.picker_photofolder_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhotoFolder folder = (PhotoFolder) folders.get(position);
        // The key identifies the cover to the loader and also marks which folder the ImageView
        // currently belongs to.
        final String key = PickerUtil.getImageKey(folder.getId(), folder.getCoverPath());
        holder.cover.setTag(key);
        // The placeholder goes in first so a recycled row does not keep showing the previous
        // folder's cover while the new one loads.
        holder.cover.setImageResource(R.drawable.ysf_image_placeholder_loading);
        ImageLoader2.load(key, ScreenUtil.dp2px(75.0f), ScreenUtil.dp2px(75.0f),
                new ImageLoader2.Listener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap) {
                        // the view may have been recycled for another folder meanwhile
                        if (key.equals(holder.cover.getTag())) {
                            holder.cover.setImageBitmap(ImageUtils.rotateBitmapByExif(folder.getCoverPath(), bitmap));
                        }
                    }
                });
        holder.info.setText(folder.getName());

        // The format string receives the folder's item count; a folder with 12 items passes 12.
        // getItems must therefore not be null here.
        holder.count.setText(String.format(context.getResources().getString(
                R.string.ysf_picker_image_folder_info), ((PhotoFolder) folders.get(position)).getItems().size()));

        return convertView;
    }

    private static final class ViewHolder {
        public ImageView cover;
        public TextView info;
        public TextView count;
    }
}
