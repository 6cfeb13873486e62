/*
 * Shows a full-width dialog pinned to the bottom of the screen, with three wrap-around wheels for
 * picking a year from 1960 to 2035, a month and a day, starting on today's date. Any wheel change
 * calls updateDays, which hands out new adapters so the day count fits the chosen month and year.
 * The selected item is drawn large with its 年, 月 or 日 suffix. The adapters share the dialog's
 * wheels and the yearVsToday and monthVsToday fields. Callers use the confirm and cancel buttons
 * and read the choice as strings, only after onCreate has run.
 */
package com.gs.toolmall.widgets.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.widgets.Util;

import java.util.Calendar;

public class DateDialog2 extends Dialog {

    private Context mContext;

    private android.widget.TextView mCancelButton;
    private android.widget.TextView mConfirmButton;
    /**
     * When false, onCreate sets the window dim to 0 instead of 0.3.
     */
    private boolean hasDim = true;//default has dim

    private WheelView mDay;
    private WheelView mMonth;
    private WheelView mYear;

    /**
     * Month labels; the wheel index equals the zero-based Calendar.MONTH value, so index 0 shows
     * "1".
     */
    private String[] months = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"
    };

    private DateArrayAdapter mMonthAdapter;
    private DateNumericAdapter mDayAdapter;
    private YearNumericAdapter mYearAdapter;

    /**
     * Today's date, read once in onCreate; curMonth is zero-based like Calendar.MONTH and is
     * compared with the month wheel index.
     */
    private int curDay;
    private int curMonth;
    private int curYear;

    /**
     * Selected year and month compared with today's: 1 later, 0 same, -1 earlier. The year and
     * month adapters write them while building items, and every adapter passes both to setType.
     */
    private int yearVsToday = 1;
    private int monthVsToday = 1;

    public DateDialog2(Context context) {

        super(context, R.style.dim_dialog);
        this.mContext = context;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Passing false leaves the screen behind the dialog undimmed.
     */
    public DateDialog2(Context context, boolean hasDim) {
        super(context, R.style.dim_dialog);
        this.mContext = context;
        this.hasDim = hasDim;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_dialog2);

        mConfirmButton = (TextView) findViewById(R.id.d_d_confirm);
        mCancelButton = (TextView) findViewById(R.id.d_d_cancel);


        setCanceledOnTouchOutside(true);
        // Stretch the window to the full display width, fit its height to the content and pin it
        // to the bottom; setAttributes applies the edited params.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        Point point = new Point();
        w.getWindowManager().getDefaultDisplay().getSize(point);

        if (hasDim) {
            //有背景
            lp.dimAmount = 0.3f;
        } else {
            //无背景
            lp.dimAmount = 0.0f;
        }
        lp.width = point.x;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);


        mYear = (WheelView) findViewById(R.id.year_wheel);
        mMonth = (WheelView) findViewById(R.id.month_wheel);
        mDay = (WheelView) findViewById(R.id.day_wheel);

        // All three wheels share one look: seven visible rows, transparent background and
        // foreground, black shadow and wrap-around scrolling.
        mYear.setVisibleItems(7);
        mYear.setWheelBackground(android.R.color.transparent);
        mYear.setWheelForeground(android.R.color.transparent);
        mYear.setShadowColor(0, 0, 0);
        mYear.setCyclic(true);

        mMonth.setVisibleItems(7);
        mMonth.setWheelBackground(android.R.color.transparent);
        mMonth.setWheelForeground(android.R.color.transparent);
        mMonth.setShadowColor(0, 0, 0);
        mMonth.setCyclic(true);

        mDay.setVisibleItems(7);
        mDay.setWheelBackground(android.R.color.transparent);
        mDay.setWheelForeground(android.R.color.transparent);
        mDay.setShadowColor(0, 0, 0);
        mDay.setCyclic(true);

        final Calendar c = Calendar.getInstance();
        curDay = c.get(Calendar.DAY_OF_MONTH);
        curMonth = c.get(Calendar.MONTH);
        curYear = c.get(Calendar.YEAR);

        //add month adapter
        mMonthAdapter = new DateArrayAdapter(mContext, months, curMonth);
        mMonth.setViewAdapter(mMonthAdapter);
        // The month index and curMonth are both zero-based, so no offset is needed.
        mMonth.setCurrentItem(curMonth);

        //add year adapter
        mYearAdapter = new YearNumericAdapter(mContext, 1960, 2035, 1990);
        mYear.setViewAdapter(mYearAdapter);
        // The year index is the year minus 1960, the adapter's minimum; for example 2024 selects
        // index 64.
        mYear.setCurrentItem(curYear - 1960);
        // Builds the day adapter for the selected year and month, plus a new year adapter for type
        // 0, so the day wheel has the right number of items before today's day (curDay - 1) is
        // selected.
        updateDays(mYear, mMonth, mDay, 0);
        //add day adapter
        mDay.setCurrentItem(curDay - 1);
        // add listeners
        mMonth.addChangingListener(new OnWheelChangedListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            // Type 2 keeps the year adapter and replaces the month and day adapters, so the day
            // count follows the new month.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(mYear, mMonth, mDay, 2);
            }
        });

        mYear.addChangingListener(new OnWheelChangedListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            // Type 1 also replaces the year adapter, so the day count follows leap years and the
            // year items are built again with the new selection.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(mYear, mMonth, mDay, 1);
            }
        });

        mDay.addChangingListener(new OnWheelChangedListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            // Type 3 replaces the month and day adapters so items are built against the new day;
            // the day count stays the same.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(mYear, mMonth, mDay, 3);
            }
        });
    }

    /**
     * Selects the wheels from a "year-month-day" string with a one-based month; "2020-3-15" gives
     * year index 60, month index 2 and day index 14. Years before 1960 fall back to the first
     * item. The wheels exist only after onCreate, and a string with fewer than three numeric parts
     * throws.
     */
    public void updateDays(String selectedDay) {
        int dateYear = Integer.parseInt(selectedDay.split("-")[0]);
        int dateMonth = Integer.parseInt(selectedDay.split("-")[1]);
        int dateDay = Integer.parseInt(selectedDay.split("-")[2]);

        if (dateYear >= 1960) {
            mYear.setCurrentItem(dateYear - 1960);
        } else {
            mYear.setCurrentItem(0);
        }
        mMonth.setCurrentItem(dateMonth - 1);
        mDay.setCurrentItem(dateDay - 1);
    }

    /**
     * 取得确认按钮
     *
     * @return
     */
    public TextView getConfirmButton() {
        return mConfirmButton;
    }

    /**
     * 取得取消按钮
     *
     * @return
     */
    public TextView getCancelButton() {
        return mCancelButton;
    }

    /**
     * 取得当前年
     *
     * @return
     */
    public String getCurrentYear() {
        // Appending an empty string turns the adapter's CharSequence into a String; for example
        // index 30 gives "1990".
        return mYearAdapter.getItemText(mYear.getCurrentItem()) + "";
    }

    /**
     * 取得当前月
     *
     * @return
     */
    public String getCurrentMonth() {
        // Pads with zeros, drops any 月 and keeps the last two characters: "3" becomes "003" then
        // "03", while "12" becomes "0012" then "12".
        String monthStr = "00" + mMonthAdapter.getItemText(mMonth.getCurrentItem());
        monthStr = monthStr.replace("月", "");
        monthStr = monthStr.substring(monthStr.length() - 2);
        return monthStr;
    }

    /**
     * 取得当前日
     *
     * @return
     */
    public String getCurrentDay() {
        // Same two-digit padding for the day: "7" gives "07", and "25" stays "25".
        String dayStr = "00" + mDayAdapter.getItemText(mDay.getCurrentItem());
        dayStr = dayStr.substring(dayStr.length() - 2);

        return dayStr;
    }


    /**
     * Works out the day count for the year and month wheels and hands out new adapters. Types 0
     * and 1 replace the year adapter, and every type replaces the month and day adapters. Their
     * item views read the current selection when built, so the large item and the setType
     * comparisons follow the new choice.
     */
    void updateDays(WheelView year, WheelView month, WheelView day, int type) {

        Calendar calendar = Calendar.getInstance();
        // start from the first day so that setting the month never rolls over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year.getCurrentItem() + 1960);
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int currentYear = calendar.get(Calendar.YEAR);


        // The zero-based month read back from the calendar, equal to the month wheel index.
        int currentmMonth = calendar.get(Calendar.MONTH);
        if (type == 0 || type == 1) {
            //update year adapter
            mYearAdapter = new YearNumericAdapter(mContext, 1960, 2035, 1990);
            year.setViewAdapter(mYearAdapter);
        }


        mMonthAdapter = new DateArrayAdapter(mContext, months, currentmMonth);
        month.setViewAdapter(mMonthAdapter);


        int day_num;
        // Calendar.MONTH is zero-based, so 1 is February
        if (currentmMonth == 1) {
            // Gregorian leap rule: 2024 and 2000 give 29 days, 2023 gives 28.
            if (((currentYear % 4 == 0) && !(currentYear % 100 == 0)) || (currentYear % 400 == 0))
                day_num = 29;
            else
                day_num = 28;
        } else {
            // Other months take their length from the calendar, such as 30 for April or 31 for
            // May.
            day_num = calendar.getActualMaximum(Calendar.DATE);
        }


        day.setViewAdapter(null);
        //add day adapter
        mDayAdapter = new DateNumericAdapter(mContext, 1, day_num, calendar.get(Calendar.DATE) - 1);
        day.setViewAdapter(mDayAdapter);

        // Keeps the chosen day when it still exists and clamps it otherwise: with day 31 selected
        // and April chosen, 31 becomes 30, which is index 29.
        int currentDay = Math.min(day_num, day.getCurrentItem() + 1);
        day.setCurrentItem(currentDay - 1, true);


    }


    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class YearNumericAdapter extends NumericWheelAdapter {

        /**
         * Constructor
         */
        public YearNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            setTextSize(20);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // getCurrentYear is the dialog's method, so only the item matching the selected year
            // gets the large 年 suffix.
            if (getCurrentYear().equals(view.getText().toString())) {
                setSpanBig(view, "年");
            } else {
                setSpanNormal(view);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            // Compares the selected year with today's and stores the result for the other
            // adapters; monthVsToday keeps whatever the month adapter last stored.
            if (mYear.getCurrentItem() + 1960 > curYear) {
                yearVsToday = 1;
            } else if (mYear.getCurrentItem() + 1960 == curYear) {
                yearVsToday = 0;
            } else {
                yearVsToday = -1;

            }
            setType(1, yearVsToday, monthVsToday);
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            setTextSize(20);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }

        @Override
        protected void configureTextView(TextView view) {


            super.configureTextView(view);
            // The selected day as displayed: index 4 matches the item "5".
            String t = "" + (mDay.getCurrentItem() + 1);

            if (t.equals(view.getText().toString())) {
                setSpanBig(view, "日");
            } else {

                setSpanNormal(view);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The day adapter only reads both comparisons, so it gets whatever the year and month
            // adapters last stored.
            setType(3, yearVsToday, monthVsToday);
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Adapter for array wheels
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            setTextSize(20);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // The month index plus one matches the labels in months, so index 2 highlights "3".
            String t = "" + (mMonth.getCurrentItem() + 1);

            if (t.equals(view.getText().toString())) {
                setSpanBig(view, "月");
            } else {

                setSpanNormal(view);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            // Both values are zero-based, so the comparison needs no offset.
            if (mMonth.getCurrentItem() > curMonth) {
                monthVsToday = 1;
            } else if (mMonth.getCurrentItem() == curMonth) {
                monthVsToday = 0;
            } else {
                monthVsToday = -1;

            }
            setType(2, yearVsToday, monthVsToday);
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Only hides the day wheel; it still holds a day, and getCurrentDay still reads it. Call this
     * after onCreate.
     */
    public void hideDay() {
        mDay.setVisibility(View.GONE);
    }

    /**
     * Reads the item's text before clearing it, then appends it at 19 dp and the suffix at 10 dp,
     * each converted to pixels.
     */
    private void setSpanBig(TextView view, String spanValue) {
        String t = view.getText().toString();
        int numberSizePx = Util.DensityUtil.dip2px(mContext, 19);
        int suffixSizePx = Util.DensityUtil.dip2px(mContext, 10);
        view.setText("");
        SpannableString numberSpan = new SpannableString(t);
        numberSpan.setSpan(new AbsoluteSizeSpan(numberSizePx), 0, numberSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(numberSpan);
        SpannableString suffixSpan = new SpannableString(spanValue);
        suffixSpan.setSpan(new AbsoluteSizeSpan(suffixSizePx), 0, suffixSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(suffixSpan);
    }

    /**
     * Non-selected items get their text at 15 dp plus two spaces at the same size, in the place
     * where a selected item shows its suffix.
     */
    private void setSpanNormal(TextView view) {
        String t = view.getText().toString();
        view.setText("");
        int spanNormal = Util.DensityUtil.dip2px(mContext, 15);
        SpannableString itemSpan = new SpannableString(t);
        itemSpan.setSpan(new AbsoluteSizeSpan(spanNormal), 0, itemSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(itemSpan);

        SpannableString paddingSpan = new SpannableString("  ");
        paddingSpan.setSpan(new AbsoluteSizeSpan(spanNormal), 0, paddingSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(paddingSpan);
    }
}
