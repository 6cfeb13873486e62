/*
 * Draws one line of text by hand at a horizontal offset that drops by speed pixels on each draw,
 * then asks for another draw about 16 ms later, so the text keeps sliding left for as long as the
 * view is drawn. The setters for position, speed and width only store values, while setText also
 * invalidates. When the text's right end has passed the left edge, the offset jumps to the reset
 * width so the text re-enters from the right.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 跑马灯：文字从 currentPosition 起每帧左移 speed 像素，移出 scrollWidth 后从右侧重新进入
 */
public class MarqueeTextView extends TextView {

    private float currentPosition = 0;
    private int speed = 1;
    private int scrollWidth = 0;
    private String text = "";
    private Paint paint;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    public void setText(String text) {
        // Null becomes an empty string so measureText and drawText always get a value; TextView's
        // own text is not what onDraw paints.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getCurrentTextColor());
        // Centers the glyphs vertically: ascent is negative and descent positive, so with height
        // 40, ascent -12 and descent 4 the baseline is 20 - (-8)/2 = 24.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, currentPosition, y, paint);
        currentPosition -= speed;
        float textWidth = paint.measureText(text);
        // A scrollWidth of 0 or less means the view's own width. Example: textWidth 100 and width
        // 300, so once the offset goes below -100 it is set to 300.
        int width = scrollWidth > 0 ? scrollWidth : getWidth();
        if (currentPosition < -textWidth) {
            currentPosition = width;
        }
        postInvalidateDelayed(16);
    }
}
