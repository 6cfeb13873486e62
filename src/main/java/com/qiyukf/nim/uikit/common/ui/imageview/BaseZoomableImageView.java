package com.qiyukf.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture view that fits its bitmap to the screen. */
public class BaseZoomableImageView extends ImageView {
    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void clear() {
        setImageBitmap(null);
    }
}
