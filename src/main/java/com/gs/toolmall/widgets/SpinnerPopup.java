/*
 * Dropdown-style selector: a title and an indicator image that open a popup list of value entries
 * (an ID plus a name) when tapped. setInfoDataList supplies the list and selects its first entry.
 * Tapping a row flags it by ID in sparseBooleanArray, makes it current through setCurrent and
 * closes the popup. setCurrent updates the title and calls the SpinnerPopupInterface, so
 * setOnChange must come before any list is set or any row is tapped. The indicator image is
 * swapped while the menu is open and restored by the dismiss listener.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

import java.util.ArrayList;

public class SpinnerPopup extends LinearLayout {

    /**
     * Entries shown in the menu, in display order. setInfoDataList replaces this by reference and
     * does not copy it.
     */
    private ArrayList<value> mPopupMenuList = new ArrayList<>();
    private SpinnerPopupInterface onChangeInterface;
    /**
     * Filled from the activity's display in each constructor. Its widthPixels is passed on when
     * the menu is shown.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private TextView textView;
    private ImageView imageView;
    /**
     * Selection flags keyed by value.ID. A missing key reads as false, and entries that share an
     * ID share one flag.
     */
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
    private value currentValue;
    private Context context;
    /**
     * Most recently opened menu window. The overlay click handler dismisses through this field.
     */
    SpinnerMenuPopupWindow smpwClass;

    /**
     * Layout-inflation constructor. The context must be an Activity, because it is cast to read
     * the display metrics. It inflates spinner_popbutton into this layout and binds the indicator
     * and the title.
     */
    public SpinnerPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.spinner_popbutton, this);
        imageView = (ImageView) findViewById(R.id.spinner_Indicator_imageview);
        textView = (TextView) findViewById(R.id.spinner_titlename_textview);
        setOnClickListener(new SpinnerPopupOnclick());
    }

    /**
     * Programmatic constructor. Like the XML one, it needs an Activity context for the metrics and
     * installs the same click handler.
     */
    public SpinnerPopup(Context context) {
        super(context);
        this.context = context;
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        setOnClickListener(new SpinnerPopupOnclick());
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setTitleName(String name) {
        textView.setText(name);
    }

    public class SpinnerPopupOnclick implements OnClickListener {
        public SpinnerPopupOnclick() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onClick(View v) {
            // Swaps the indicator to czda13 while the menu is open. The dismiss listener set in
            // showMenu puts czda12 back.
            imageView.setImageResource(R.mipmap.czda13);
            showMenu();
        }
    }

    public void setOnChange(SpinnerPopupInterface call) {
        onChangeInterface = call;
    }

    /**
     * Stores the entry, shows its name as the title and calls the change listener with this view.
     * onChangeInterface must already be set. Row highlight flags change only in row clicks and
     * setInfoDataList, not here.
     */
    public void setCurrent(value entry) {
        currentValue = entry;
        textView.setText(entry.name);
        onChangeInterface.onChange(this);
    }

    public value getCurrent() {
        return currentValue;
    }

    /**
     * Popup holding the menu list. showMenu builds a new one on each call, so the list reflects
     * mPopupMenuList and sparseBooleanArray as they are when the menu opens.
     */
    public class SpinnerMenuPopupWindow extends BaseMenuPopupWindow {

        private ListView mLoginInfoListView;
        private View overlay;

        public SpinnerMenuPopupWindow(View v, Activity activity) {
            super(v, activity);
            setBackgroundDrawable(getResources().getDrawable(R.mipmap.blacken_overlay));
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }


        @Override
        protected void onCreate() {
            LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            View root = inflater.inflate(R.layout.spinner_popmenu_list, null);
            mLoginInfoListView = (ListView) root.findViewById(R.id.popupmenu_info_listview);
            overlay = root.findViewById(R.id.overlay_layout);
            setContentView(root);
            // Tapping the overlay area closes the menu through smpwClass, which showMenu has set
            // to this window.
            overlay.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onClick(View v) {
                    smpwClass.dismiss();
                }
            });
            PopupMenuListViewAdapter listAdapter = new PopupMenuListViewAdapter();
            mLoginInfoListView.setAdapter(listAdapter);
        }

        class PopupMenuListViewAdapter extends BaseAdapter {

            PopupMenuListViewAdapter() {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public int getCount() {
                return mPopupMenuList.size();
            }

            @Override
            public Object getItem(int position) {
                return mPopupMenuList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Reuses convertView and its HoldView tag when one is given. Otherwise it inflates a
             * row and caches the row's three child views in a new holder.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                HoldView holdView = null;
                if (convertView == null) {
                    holdView = new HoldView();
                    convertView = LayoutInflater.from(SpinnerMenuPopupWindow.this.activity)
                            .inflate(R.layout.spinner_popmenu_list_item, null);
                    convertView.setTag(holdView);
                    holdView.popmenuItemLayout = (LinearLayout) convertView.findViewById(R.id.popmenu_info_item_layout);
                    holdView.popmenuItemTitle = (TextView) convertView.findViewById(R.id.popmenu_info_item_text);
                    holdView.popmenuClassSelected = (ImageView) convertView.findViewById(R.id.popmenu_info_item_selected);
                } else {
                    holdView = (HoldView) convertView.getTag();
                }
                final value info = mPopupMenuList.get(position);
                holdView.popmenuItemTitle.setText(info.name);
                // Flagged rows get white text on color_black with the selected image visible.
                // Every other row is explicitly reset to the unselected look, which matters
                // because a recycled row may still carry selected styling.
                if (sparseBooleanArray.get(info.ID)) {
                    holdView.popmenuItemTitle.setTextColor(Color.WHITE);
                    holdView.popmenuItemLayout.setBackgroundColor(getResources().getColor(R.color.color_black));
                    holdView.popmenuClassSelected.setVisibility(View.VISIBLE);
                } else {
                    holdView.popmenuItemTitle.setTextColor(Color.parseColor("#333333"));
                    holdView.popmenuItemLayout.setBackgroundColor(getResources().getColor(R.color.widgets_white));
                    holdView.popmenuClassSelected.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind, so it captures this row's position and
                // entry.
                holdView.popmenuItemLayout.setOnClickListener(new OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Rewrites every entry's flag so the tapped position's ID ends up true and
                        // the rest false. For example, with IDs [5, 9, 12] and a tap at position
                        // 1, 9 is true and 5 and 12 are false.
                        for (int i = 0; i < mPopupMenuList.size(); i++) {
                            if (i == position) {
                                sparseBooleanArray.put(mPopupMenuList.get(i).ID, true);
                            } else {
                                sparseBooleanArray.put(mPopupMenuList.get(i).ID, false);
                            }
                        }
                        // setCurrent runs before dismiss, so the change listener fires while the
                        // menu is still showing.
                        setCurrent(info);
                        dismiss();
                    }
                });


                return convertView;
            }

            class HoldView {

                public TextView popmenuItemTitle;
                public ImageView popmenuClassSelected;
                public LinearLayout popmenuItemLayout;

                HoldView() {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

            }

        }
    }

    /**
     * Menu entry. ID keys the selection flag; name is shown in the row and as the title.
     */
    public static class value {
        public int ID;
        public String name;

        public value(int id, String name) {
            ID = id;
            this.name = name;
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }


    /**
     * Stores the given list by reference, including null, which skips the selection step. When the
     * list is non-empty, the first entry becomes current, which fires the change listener, and its
     * ID is flagged. Flags from an earlier list are not cleared, so an ID that appears again keeps
     * its old flag.
     */
    public void setInfoDataList(ArrayList<value> mPopupMenuList) {
        this.mPopupMenuList = mPopupMenuList;
        if (mPopupMenuList != null && mPopupMenuList.size() > 0) {
            setCurrent(mPopupMenuList.get(0));
            sparseBooleanArray.put(this.mPopupMenuList.get(0).ID, true);
        }
    }

    public void showMenu() {
        // Creates a new window anchored at this view each time and passes the screen width in
        // pixels and two zeros to showPopMenu. The dismiss listener is attached after showing.
        smpwClass = new SpinnerMenuPopupWindow(this, (Activity) context);
        smpwClass.showPopMenu(dm.widthPixels, 0, 0);
        smpwClass.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onDismiss() {
                imageView.setImageResource(R.mipmap.czda12);
            }
        });
    }

    /**
     * 设置背景透明度
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the host activity window's alpha: 1.0 is fully opaque and lower values make the
        // whole window translucent. The context must be an Activity.
        WindowManager.LayoutParams lParams = ((Activity) context).getWindow().getAttributes();
        lParams.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lParams);
    }
}
