/*
 * Lists past invoices for a drop-down, one text row each. The invoice type given at construction
 * picks the field shown for every row: company name for VAT, title for any other type. Rows are
 * recycled by keeping the title view as the row's tag.
 */
package com.gs.toolmall.view.order.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Invoice;

import java.util.List;

/**
 * 发票历史下拉菜单：普通发票显示发票抬头，增值税发票显示单位名称
 */
public class InvoiceAdapter extends BaseAdapter {
	private Context context;
	private List<Invoice> list;
	private Invoice.InvoiceType type;
	private LayoutInflater inflater;

	public InvoiceAdapter(Context context, List<Invoice> list, Invoice.InvoiceType type) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.inflater = LayoutInflater.from(context);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public int getCount() {
		// Unlike the choice lists, a null list is not treated as empty here, so the caller must
		// pass a list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invoice_history_cell, null);
			title = (TextView) convertView.findViewById(R.id.invoice_history_title);
			// The tag holds the TextView itself rather than a holder, since it is the only view
			// the row updates.
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		Invoice invoice = list.get(position);
		// The type is fixed per adapter, so one list never mixes company names and titles.
		if (type == Invoice.InvoiceType.VAT) {
			title.setText(invoice.getInvoiceCompanyName());
		} else {
			title.setText(invoice.getInvoiceTitle());
		}
		return convertView;
	}
}
