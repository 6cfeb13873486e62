package com.gs.toolmall.widgets.wheel;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private T items[];
    
    /**
     * Constructor
     * 
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        // The array is stored, not copied, so later changes to it show up in the wheel.
        this.items = items;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null; a null element inside the range throws on toString.
        if (index >= 0  && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
          
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
}
