package com.gs.toolmall.widgets.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter that shows each item as a TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Text color of items */
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    /** Text color of dates after today (no birthday can lie there) */
    public static final int LATER_TEXT_COLOR = 0xFFBBBBBB;
    /** Default text size */
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;

    /**
     * 1 年, 2 月, 3 日; yearVsToday / monthVsToday: 1 after, 0 equal, -1 before today's.
     */
    private int type;
    private int yearVsToday = 1;
    private int monthVsToday = 1;

    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Sets which wheel the next items belong to and whether the shown year and month lie after
     * today's; items of a date after today are drawn grey.
     */
    public void setType(int type, int yearVsToday, int monthVsToday) {
        this.type = type;
        this.yearVsToday = yearVsToday;
        this.monthVsToday = monthVsToday;
    }

    /**
     * Returns text for specified item
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            configureTextView(textView);
            return textView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setText("");
        configureTextView(textView);
        return textView;
    }

    /**
     * Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views.
     */
    protected void configureTextView(TextView view) {
        boolean later;
        if (type == 1) {
            later = yearVsToday > 0;
        } else {
            later = yearVsToday > 0 || (yearVsToday == 0 && monthVsToday > 0);
        }
        view.setTextColor(later ? LATER_TEXT_COLOR : DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
