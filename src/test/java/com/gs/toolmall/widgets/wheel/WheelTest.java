/*
 * Robolectric tests of a three-wheel date dialog. A shown DateDialog2 is set to a date through
 * updateDays and read back through getCurrentYear, getCurrentMonth and getCurrentDay, with month
 * and day as two-digit strings. Wheels are found by id and either moved with setCurrentItem or
 * dragged with touch events.
 */
package com.gs.toolmall.widgets.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gs.toolmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * 日期滚轮：DateDialog2 的三个 WheelView 选出的值，月份变化时日数随之改变
 */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    private DateDialog2 showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateDialog2 dialog = new DateDialog2(activity);
        dialog.show();
        // Idling lets layout finish, so the wheels have real heights for the drag math.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void wheelsPickTheDateAndDaysFollowTheMonth() {
        DateDialog2 dialog = showDialog();

        // Leap year: 29 February 2024 is valid and reads back unchanged.
        dialog.updateDays("2024-2-29");
        assertEquals("2024", dialog.getCurrentYear());
        assertEquals("02", dialog.getCurrentMonth());
        assertEquals("29", dialog.getCurrentDay());

        // 1 月 31 日转到 2 月：2023 年 2 月只有 28 天，日滚轮收到 28
        dialog.updateDays("2023-1-31");
        ((WheelView) dialog.findViewById(R.id.month_wheel)).setCurrentItem(1);
        // Moving from January 31 to month index 1 in 2023 clamps the day to 28, the last day of
        // that February.
        assertEquals("2023", dialog.getCurrentYear());
        assertEquals("02", dialog.getCurrentMonth());
        assertEquals("28", dialog.getCurrentDay());

        // Both wheels at the top of their ranges: month 12, day 31.
        dialog.updateDays("2023-12-31");
        assertEquals("12", dialog.getCurrentMonth());
        assertEquals("31", dialog.getCurrentDay());
    }

    @Test
    public void draggingTheWheelMovesItsCurrentItem() {
        DateDialog2 dialog = showDialog();
        dialog.updateDays("2024-6-15");
        WheelView day = (WheelView) dialog.findViewById(R.id.day_wheel);
        WheelView month = (WheelView) dialog.findViewById(R.id.month_wheel);
        ShadowLooper.idleMainLooper();

        // 向上拖过约两项的高度：日期往后两天
        int itemHeight = day.getHeight() / 7;
        long t = SystemClock.uptimeMillis();
        // The drag ends 2 × itemHeight plus a quarter more above y=300. The wheel should settle
        // two items on, turning 15 into 17.
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 - itemHeight, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 300 - 2 * itemHeight - itemHeight / 4, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 300 - 2 * itemHeight - itemHeight / 4, 0));
        assertEquals("17", dialog.getCurrentDay());

        // 月滚轮循环：12 月再往后是 1 月
        month.setCurrentItem(11);
        // Index 12 is one past December, so the cyclic wheel wraps to index 0, read as 01.
        month.setCurrentItem(12);
        assertEquals("01", dialog.getCurrentMonth());
    }
}
