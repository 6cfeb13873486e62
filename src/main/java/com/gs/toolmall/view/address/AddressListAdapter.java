/*
 * Builds the rows of the address list and turns row taps into calls on the handler the activity
 * supplies. With flag 1, a row shows a red default tag inline, marks the address whose id equals
 * address_id, and taps select or edit it. In any other mode, a row shows a default checkbox with a
 * label and edit and delete buttons. Select, set-default and delete go to
 * parentHandler.handleMessage with codes 1, 2 and 3, carrying the Address, its id string, or the
 * Address. Editing opens EditAddressActivity itself with the id as a string.
 */
package com.gs.toolmall.view.address;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Address;
import com.gs.toolmall.widgets.MyDialog;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    public List<Address> list;
    public int a = 0;
    private int flag;//为1时为选择地址模式
    private long address_id;
    /**
     * Must be set before any row is tapped; listeners call handleMessage on it synchronously
     * rather than posting.
     */
    public Handler parentHandler;
    /** 1: 返回选中的地址 */
    public static final int REQUEST_TYPE_SELECT_ADDRESS = 1;
    /** 2: 设置默认地址 */
    public static final int REQUEST_TYPE_SET_DEFAULT = 2;
    /** 3: 删除 */
    public static final int REQUEST_TYPE_DELETE = 3;

    /**
     * Keeps the caller's list reference, so edits the activity makes through list appear after
     * notifyDataSetChanged.
     */
    public AddressListAdapter(Context c, List<Address> list, int flag, long address_id) {
        context = c;
        this.list = list;
        this.flag = flag;
        this.address_id = address_id;
        inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Row ids are plain positions, not address ids, so they change when a row above is
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and the type count equals the list size. A
        // convertView handed back here has therefore only ever shown the same position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return list != null ? list.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the tag, so a reused row
        // skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.address_cell, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.is_default_address = (CheckBox) convertView.findViewById(R.id.is_default_address);
            holder.text_default_address = (TextView) convertView.findViewById(R.id.text_default_address);
            holder.btn_edit = (LinearLayout) convertView.findViewById(R.id.btn_edit);
            holder.btn_delete = (LinearLayout) convertView.findViewById(R.id.btn_delete);
            holder.ll_bottom_button = (LinearLayout) convertView.findViewById(R.id.ll_bottom_button);
            holder.address_item = (LinearLayout) convertView.findViewById(R.id.address_item);
            holder.select_edit = (ImageView) convertView.findViewById(R.id.select_edit);
            holder.select_current = (ImageView) convertView.findViewById(R.id.select_current);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that the listeners below capture this row's Address, not whatever the holder
        // shows later.
        final Address address = list.get(position);
        holder.name.setText(address.consignee);
        holder.phone.setText(address.tel);
        //根据flag判断布局显示
        if (flag == 1) {
        	holder.select_edit.setVisibility(View.VISIBLE);
            holder.ll_bottom_button.setVisibility(View.GONE);
            if (address.isDefault) {
            	// The default address gets a red tag through Html.fromHtml; other addresses show
            	// area plus street as plain text.
            	String addr = "<font color = '#e3211a'>[默认]</font>" + address.areaName + address.address;
            	holder.address.setText(Html.fromHtml(addr));
            } else {
            	holder.address.setText(address.areaName + address.address);
            }
        	// INVISIBLE rather than GONE keeps the row's layout the same whether or not the mark
        	// shows.
        	if (address.getId() == address_id) {
            	holder.select_current.setVisibility(View.VISIBLE);
        	} else {
        		holder.select_current.setVisibility(View.INVISIBLE);
        	}
        	//选择地址
        	holder.address_item.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						Log.v("hackbyte ", ClassVerifier.class.toString());
					}
				}
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = REQUEST_TYPE_SELECT_ADDRESS;
					msg.obj = address;
					// Runs the activity's handler in this click, so it sets the result and
					// finishes before the listener returns.
					parentHandler.handleMessage(msg);
				}
			});
        	//编辑地址
        	holder.select_edit.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						Log.v("hackbyte ", ClassVerifier.class.toString());
					}
				}

				@Override
				public void onClick(View v) {
			        Intent intent = new Intent(context, EditAddressActivity.class);
			        intent.putExtra("address_id", address.id+"");
			        context.startActivity(intent);
				}
			});
        } else {
        	// Manage mode hides both selection icons and shows the bottom button bar.
        	holder.address.setText(address.areaName + address.address);
            holder.ll_bottom_button.setVisibility(View.VISIBLE);
            holder.select_edit.setVisibility(View.GONE);
            holder.select_current.setVisibility(View.GONE);
            // The checkbox and label are reset from isDefault on every bind, so after the activity
            // refreshes they match the model again.
            if (address.isDefault) {
                holder.is_default_address.setChecked(true);
                holder.text_default_address.setText("默认地址");
            } else {
                holder.is_default_address.setChecked(false);
                holder.text_default_address.setText("设为默认");
            }
			//设置默认地址
			holder.is_default_address.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						Log.v("hackbyte ", ClassVerifier.class.toString());
					}
				}

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = REQUEST_TYPE_SET_DEFAULT;
					msg.obj = address.id.toString();
					parentHandler.handleMessage(msg);
				}
			});
			// The label sends the same code and id string as the checkbox, so either one starts a
			// set-default request.
			holder.text_default_address.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						Log.v("hackbyte ", ClassVerifier.class.toString());
					}
				}

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = REQUEST_TYPE_SET_DEFAULT;
					msg.obj = address.id.toString();
					parentHandler.handleMessage(msg);
				}
			});
			//删除地址
        	holder.btn_delete.setOnClickListener(new View.OnClickListener() {
    			{
    				if (Boolean.FALSE) {
    					Log.v("hackbyte ", ClassVerifier.class.toString());
    				}
    			}

    			@Override
    			public void onClick(View v) {
    				context.getResources();
    				String exiten = "确定删除?";
    				// Delete asks for confirmation first. Only the positive button sends code 3
    				// with the Address, and the activity still refuses to delete the default
    				// address.
    				final MyDialog mDialog = new MyDialog(context,null,exiten);
    				mDialog.show();
    				mDialog.positive.setOnClickListener(new View.OnClickListener () {
    					{
    						if (Boolean.FALSE) {
    							Log.v("hackbyte ", ClassVerifier.class.toString());
    						}
    					}

    					@Override
    					public void onClick(View v) {
    						mDialog.dismiss();
    						Message msg = new Message();
    						msg.what = REQUEST_TYPE_DELETE;
    						msg.obj = address;
    						parentHandler.handleMessage(msg);
    					}
    				});
    				mDialog.negative.setOnClickListener(new View.OnClickListener () {
    					{
    						if (Boolean.FALSE) {
    							Log.v("hackbyte ", ClassVerifier.class.toString());
    						}
    					}

    					@Override
    					public void onClick(View v) {
    						mDialog.dismiss();
    					}
    				});
    			}
    		});
        	//编辑地址
        	holder.btn_edit.setOnClickListener(new View.OnClickListener() {
        		{
        			if (Boolean.FALSE) {
        				Log.v("hackbyte ", ClassVerifier.class.toString());
        			}
        		}

        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(context, EditAddressActivity.class);
        			// The id goes to the edit screen as a string; the list reloads in onResume
        			// when the user comes back.
        			intent.putExtra("address_id", address.id+"");
        			context.startActivity(intent);
        		}
        	});
        }
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private CheckBox is_default_address;
        private TextView text_default_address;
        private LinearLayout btn_edit;
        private LinearLayout btn_delete;
        private LinearLayout ll_bottom_button;
        private LinearLayout address_item;
        private ImageView select_edit;
        private ImageView select_current;

        ViewHolder() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }
}
