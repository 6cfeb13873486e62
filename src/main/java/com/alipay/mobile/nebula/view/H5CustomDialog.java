/*
 * Shows a screen-wide dialog with an optional title, a body, and an optional pair of buttons. The
 * body is either a scrollable list of choice items or a single text block. onCreate inflates the
 * layout and looks up the views. showDialog calls show() first, which runs onCreate on the first
 * showing, so those view fields are set before it fills each section. getChoiceDialogContentView
 * builds the list rows and tags each row with its MenuItem, so a click reports that item's id.
 */
package com.alipay.mobile.nebula.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.mobile.nebula.R;

import java.util.List;

public class H5CustomDialog extends Dialog {
	/**
	 * mItemId is what onItemClick receives; mItemText is the row label.
	 */
	public static class MenuItem {
		public int mItemId;
		public String mItemText;
	}

	public static interface ItemChoiceSelectListener {
		public void onItemClick(int itemId);
	}
	
	private Activity mActivity;
	private LinearLayout mItemLayout;
	private LinearLayout mBtnLayout;
	private TextView mTitle;
	private View mTitleSeprator;
	private View mBtnSeprator;
	private Button mLeftBtn;
	private Button mRightBtn;
	/**
	 * Opaque string that callers attach and read back; the dialog itself never uses it.
	 */
	private String mBindData;
	
	public H5CustomDialog(Activity activity) {
		super(activity, R.style.h5_dialog_activity);
		this.mActivity = activity;
	}

	public String getmBindData() {
		return mBindData;
	}

	public void setmBindData(String mBindData) {
		this.mBindData = mBindData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view fields below stay null until the dialog has been shown once, because onCreate
		// runs on the first show.
		setContentView(R.layout.h5_custom_dialog);
		mTitle = (TextView)findViewById(R.id.h5_menu_title);
		mTitleSeprator = findViewById(R.id.h5_menu_title_seprator);
		mItemLayout = (LinearLayout)findViewById(R.id.h5_menu_item_layout);
		mLeftBtn = (Button)findViewById(R.id.h5_menu_btn_left);
		mRightBtn = (Button)findViewById(R.id.h5_menu_btn_right);
		mBtnSeprator = findViewById(R.id.h5_menu_btn_seprator);
		mBtnLayout = (LinearLayout)findViewById(R.id.h5_menu_btn_layout);
	}


	public void showDialog(String title, List<MenuItem> menuItems, final ItemChoiceSelectListener listener, String contentText,
			String leftBtnText, String rightBtnText, final DialogInterface.OnClickListener btnListener, boolean canceledOnTouchOutside, final boolean canceledOnItemClick) {
		// Must come before any view access so that onCreate has populated the fields. On an
		// already showing dialog, the call only reconfigures its contents.
		if (!isShowing()) {
	        show();
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Reapplied on every call so the dialog window spans the full display width.
        lp.width = display.getWidth(); 
        getWindow().setAttributes(lp);
        
        // A null or empty title hides both the title and its separator.
        if (TextUtils.isEmpty(title)) {
        	mTitleSeprator.setVisibility(View.GONE);
        	mTitle.setVisibility(View.GONE);
        } else {
        	mTitleSeprator.setVisibility(View.VISIBLE);
        	mTitle.setVisibility(View.VISIBLE);
        	mTitle.setText(title);
        }
        
		//	set content
		if (menuItems != null && listener != null) {
			mItemLayout.removeAllViews();
			mItemLayout.addView(getChoiceDialogContentView(menuItems, listener, canceledOnItemClick));
		} else if (!TextUtils.isEmpty(contentText)){
			mItemLayout.removeAllViews();
			TextView textView = new TextView(mActivity);
			textView.setEllipsize(TruncateAt.END);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			textView.setBackgroundResource(R.drawable.h5_single_choice_menu_item_selector);
			textView.setTextColor(mActivity.getResources().getColor(R.color.h5_single_choice_dialog_item_color));
			textView.setText(contentText);
			int padding = (int) mActivity.getResources().getDimension(R.dimen.h5_single_choice_dialog_item_text_padding);
			textView.setPadding(padding, padding, padding, padding);
			mItemLayout.addView(textView);
		}

		// Buttons are shown as a pair. With leftBtnText "OK" and rightBtnText null, both buttons
		// appear and the right one has no label.
		if (TextUtils.isEmpty(leftBtnText) && TextUtils.isEmpty(rightBtnText)) {
			mBtnLayout.setVisibility(View.GONE);
			mBtnSeprator.setVisibility(View.GONE);
			mLeftBtn.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.GONE);
		} else {
			mBtnLayout.setVisibility(View.VISIBLE);
			mBtnSeprator.setVisibility(View.VISIBLE);
			mLeftBtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setText(leftBtnText);
			mRightBtn.setText(rightBtnText);
			// btnListener is called without a null check when a button is clicked, so callers that
			// pass any button text must pass a listener.
			mLeftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The left button reports BUTTON_POSITIVE and the right one BUTTON_NEGATIVE.
					btnListener.onClick(H5CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			});
			mRightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btnListener.onClick(H5CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		}
	}

	/**
	 * Wraps a vertical LinearLayout of fixed-height text rows in a ScrollView. The list scrolls
	 * when the rows exceed the space available. An empty list yields an empty scroll view.
	 */
	private ViewGroup getChoiceDialogContentView( List<MenuItem> menuItems, final ItemChoiceSelectListener listener, final boolean canceledOnItemClick) {
		ScrollView scrollview = new ScrollView(mActivity);
		scrollview.setVerticalFadingEdgeEnabled(false);
		scrollview.setVerticalScrollBarEnabled(false);
		scrollview.setHorizontalFadingEdgeEnabled(false);
		scrollview.setHorizontalScrollBarEnabled(false);
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout content = new LinearLayout(mActivity);
		content.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		content.setOrientation(LinearLayout.VERTICAL);
		
		for (int index = 0; index<menuItems.size(); index++) {
			MenuItem menuItem = menuItems.get(index);
			
			TextView childItemView = new TextView(mActivity);
			childItemView.setText(menuItem.mItemText);
			int padding = (int) mActivity.getResources().getDimension(R.dimen.h5_single_choice_dialog_item_text_padding);
			childItemView.setPadding(padding, 0, padding, 0);
			childItemView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			childItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			childItemView.setSingleLine(true);
			childItemView.setEllipsize(TextUtils.TruncateAt.END);
			childItemView.setBackgroundResource(R.drawable.h5_single_choice_menu_item_selector);
			childItemView.setTextColor(this.getContext().getResources().getColor(R.color.h5_single_choice_dialog_item_color));
			int childItemHeight = (int) this.getContext().getResources().getDimension(R.dimen.h5_single_choice_dialog_item_height);
			// The row's own MenuItem is stored as its tag, so the click handler reads the id from
			// whichever view was clicked.
			childItemView.setTag(menuItem);
			childItemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs, so onItemClick executes
					// with the dialog already closing.
					if (canceledOnItemClick) {
						H5CustomDialog.this.dismiss();
					}
					if (listener != null && v.getTag() instanceof MenuItem) {
						MenuItem model = (MenuItem) v.getTag();
						listener.onItemClick(model.mItemId);
					}
				}
			});
			LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, childItemHeight);
            content.addView(childItemView, child);
            // add a seperator
			if (index < menuItems.size()-1) {
				View seprator = new View(this.getContext());
				seprator.setBackgroundColor(this.getContext().getResources().getColor(R.color.h5_single_choice_dialog_seperator_color));
				LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
				content.addView(seprator, sepLp);
			}
		}
		
		scrollview.addView(content);
		
		return scrollview;
	}
}
