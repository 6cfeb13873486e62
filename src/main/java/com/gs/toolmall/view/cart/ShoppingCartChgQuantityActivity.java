/*
 * Lets the user adjust a quantity passed in as the "quantity" string extra and returns it to the
 * caller. The minus and plus images edit the text field, and OK sends the parsed value back with
 * RESULT_OK under the same extra key. Cancel or Back finish without a result.
 */
package com.gs.toolmall.view.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;

public class ShoppingCartChgQuantityActivity extends BaseActivity {
	private EditText	quantity;
	private ImageView	decrease;
	private ImageView	increase;
	private Button		ok;
	private Button		cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_chg_quantity);

		Intent intent = getIntent();
		String qty = intent.getStringExtra("quantity");
		quantity = (EditText) this.findViewById(R.id.quantity);
		quantity.setText(qty);

		decrease = (ImageView) this.findViewById(R.id.decrease);
		increase = (ImageView) this.findViewById(R.id.increase);
		decrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Non-numeric text makes parsing throw; the exception is swallowed and the field
				// is left unchanged.
				try {
					int i = Integer.valueOf(quantity.getText().toString());
					// Stops at 1, so "1" stays "1" while "3" becomes "2".
					if (i > 1) {
						quantity.setText("" + (--i));
					}
				} catch (Exception e) {
				}
			}
		});
		increase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// There is no upper limit; each click adds one.
					int i = Integer.valueOf(quantity.getText().toString());
					if (++i > 1) {
						quantity.setText("" + i);
					}
				} catch (Exception e) {
				}
			}
		});

		ok = (Button) this.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					int qty = Integer.valueOf(quantity.getText().toString());
					Intent intent = new Intent();
					// Re-formatting the parsed number normalises the text, so "007" is returned as
					// "7"; if parsing fails the activity stays open.
					intent.putExtra("quantity", String.valueOf(qty));
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {

				}
			}
		});
		cancel = (Button) this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Back is consumed and finishes without setResult, so the caller receives RESULT_CANCELED;
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
