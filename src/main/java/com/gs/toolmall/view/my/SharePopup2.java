/*
 * Builds a full-screen share popup from one layout and reports the user's choice to a
 * caller-supplied Handler rather than sharing anything itself. The constructor does all the work.
 * It wires two close controls to dismiss, and wires five share targets to post a message and then
 * dismiss. It then picks a panel by type: 0 shows the titled share list, and any other value shows
 * an image generated from url. A touch listener on the root view also dismisses on a release above
 * the share panel, and the handler must be non-null before any share target is tapped.
 */
package com.gs.toolmall.view.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.zxing.ZxingActivity;

import java.io.ByteArrayOutputStream;

public class SharePopup2 extends PopupWindow implements OnClickListener {

	private Context mContext;
	private Product product;
	private int offset = 1000;
	private int type = 0;
	private View view;
	LinearLayout ll_share,ll_code,ll_title;
	private ImageView share2_close;
	ImageView image_code;
	TextView title;
	LinearLayout share1_close,share_url,share_code,share_wx,share_timeline,share_qq;
	private Handler handler;
	String url;
	/** The what of every share target's message: 101, or the subclass's own. */
	protected int shareEvent = 101;
	
	public SharePopup2(final Context context, Handler handler,String url,int type) {
		
		mContext = context;
		// Each share click posts through this handler's queue, so the caller handles the choice
		// only after the popup has already started dismissing.
		this.handler = handler;
		this.url = url;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_product_share2, null);
		// The two panels each have their own close control: share1_close belongs to the type 0
		// layout and share2_close to the image panel, and the visibility block below shows exactly
		// one of them.
		share1_close = (LinearLayout) view.findViewById(R.id.share1_close);
		share1_close.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			public void onClick(View v) {
				dismiss();
			}
		});
		share2_close = (ImageView) view.findViewById(R.id.share2_close);
		share2_close.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			public void onClick(View v) {
				dismiss();
			}
		});
		share_url = (LinearLayout) view.findViewById(R.id.share_url);
		share_url.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			// Every share target sends what=shareEvent with arg1 naming the target: 1 url, 2 code, 3 wx,
			// 4 timeline, 5 qq. The caller's handler must keep this mapping. The popup closes
			// after sending.
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = shareEvent;
				msg.arg1 = 1;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		share_code = (LinearLayout) view.findViewById(R.id.share_code);
		share_code.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = shareEvent;
				msg.arg1 = 2;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		share_wx = (LinearLayout) view.findViewById(R.id.share_wx);
		share_wx.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = shareEvent;
				msg.arg1 = 3;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		share_timeline = (LinearLayout) view.findViewById(R.id.share_timeline);
		share_timeline.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = shareEvent;
				msg.arg1 = 4;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		share_qq = (LinearLayout) view.findViewById(R.id.share_qq);
		share_qq.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = shareEvent;
				msg.arg1 = 5;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_code = (LinearLayout) view.findViewById(R.id.ll_code);
		image_code = (ImageView) view.findViewById(R.id.image_code);
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		// Example: type 0 gives the title, share list and share1_close; type 1 or -1 gives
		// share2_close and the image panel, and only that branch builds the image.
		if(type==0){
			ll_title.setVisibility(View.VISIBLE);
			share2_close.setVisibility(View.GONE);
			share1_close.setVisibility(View.VISIBLE);
			ll_share.setVisibility(View.VISIBLE);
			ll_code.setVisibility(View.GONE);
		}else{
			ll_title.setVisibility(View.GONE);
			share2_close.setVisibility(View.VISIBLE);
			share1_close.setVisibility(View.GONE);
			ll_share.setVisibility(View.GONE);
			ll_code.setVisibility(View.VISIBLE);
			// The bitmap is compressed to lossless PNG bytes and handed to Glide as a byte array,
			// so Glide decodes it and fits it into image_code.
			Bitmap bitmap = ZxingActivity.getZxingBitmap(url);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 建立内存字节流
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // 将位图信息压缩到字节流中
			byte[] bytes = baos.toByteArray(); // 将字节流赋值到字节数组中
			Glide.with(context).load(bytes).fitCenter().into(image_code);
		}
		
		// 设置PopupWindow的View
		this.setContentView(view);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		// With width and height MATCH_PARENT the popup covers the whole screen, so taps on the
		// dimmed area land inside it and are handled by the touch listener below.
		this.setOutsideTouchable(true);

		// This is an ARGB color: alpha 0xb0 (176 of 255) over black, which gives the translucent
		// dim behind the panel.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.setAnimationStyle(R.style.take_photo_anim);

		view.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getTop is measured from share_pop's parent, while getY is measured from the root
				// view, so the comparison assumes share_pop sits directly in the root. Example:
				// with a top of 900, a release at y 400 dismisses and a release at y 1000 keeps
				// the popup open.
				int height = view.findViewById(R.id.share_pop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true claims the gesture from ACTION_DOWN onward, which is what lets
				// the later ACTION_UP reach this listener.
				return true;
			}
		});
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	private void initData(int type) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
