package com.qiyukf.nim.uikit.common.media.picker.fragment;

import com.qiyukf.nim.uikit.common.fragment.TFragment;
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoItem;

/** The album grid; its activity hears which picture was picked. */
public class PickerImageFragment extends TFragment {
    public interface OnPhotoSelectListener {
        void onPhotoSelectClick(PhotoItem item);
    }
}
