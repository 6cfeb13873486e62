/*
 * Lets the user pick whether an order needs an invoice and of which kind ("REG" personal, "VAT"
 * value-added, or none), fill in its fields, and return them to the calling screen as Intent
 * extras. onCreate fills the form from an "invoice" JSON extra, and onClick then handles type
 * changes; the first switch to REG or VAT fetches that member's past invoices over HTTP, and on
 * success the callback posts to mHandler, which stores them and may prefill the form. Focus, click
 * and text listeners show and filter a drop-down of past titles or company names, and picking one
 * fills the form. Saving checks required fields, asks the server to check the tax number when one
 * is needed, and only then returns the result and finishes.
 */
package com.gs.toolmall.view.order;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Invoice;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespInvoiceHistory;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.order.adapter.InvoiceAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that the three type tabs, the person/company rows and the save
 * button all go through the single switch in onClick.
 */
public class InvoiceActivity extends BaseActivity implements OnClickListener {
	private MyProgressDialog pd;
	private LinearLayout root_view;
	private ScrollView scroll_view;
	private EditText editText_invoice_title, editText_company_phone,
			editText_bank_account_no, editText_company_name,
			editText_bank_name, editText_company_address, editText_bank_tax_no,
			editText_reg_tax;
	private LinearLayout ll_reg_type, ll_top;
	private View boder_reg, boder_vat;
	private TextView vat_notice;
	private LinearLayout ll_tax_person, ll_tax_company;
	private ImageView reg_tax_person_check, reg_tax_company_check;
	private TextView reg_invoice_person, reg_invoice_company;

	private TextView invoice_type_reg, invoice_type_vat, invoice_type_noneed;
	private LinearLayout ll_reg_invoice, ll_vat_invoice, ll_reg_tax,
			ll_reg_list, ll_vat_list, reg_title;
	private Button save;
	private ImageView back;
	private static final String Invoice_Log_Tag = "InvoiceActivity";
	/**
	 * Message codes for mHandler; network callbacks post these instead of changing the form
	 * themselves.
	 */
	private final static int HANDLER_CHECK_TAX_NO = 0;
	private final static int HANDLER_GET_INVOICES_REG = 1;
	private final static int HANDLER_GET_INVOICES_VAT = 2;
	/**
	 * The two SET codes carry the row index in msg.arg1, an index into the filtered adapter list
	 * rather than the full history list.
	 */
	public final static int HANDLER_SET_INVOICES_REG = 3;
	public final static int HANDLER_SET_INVOICES_VAT = 4;
	/**
	 * White text marks the selected type tab and grey marks the other two; switchInvoiceType
	 * applies them.
	 */
	private int selectedColor = Color.rgb(255, 255, 255);
	private int unselectedColor = Color.rgb(160, 160, 160);

	private ListView regListView, vatListView;
	/**
	 * Holds the last parsed history response; getInvoiceInfo writes it and the GET cases of
	 * mHandler read it, so each message must be handled before another fetch replaces it.
	 */
	private RespInvoiceHistory respHistory;
	// 个人发票
	private int reg_invoice_type = 0;
	/**
	 * Null until showHistoryMenu("REG") first runs and replaced on every later call;
	 * regTextWatcher checks for null before filtering.
	 */
	private InvoiceAdapter regAdapter;
	// reg:个人REG vat:增值税VAT ""不需要
	private String invoiceType = null;
	// 最近使用的抬头 REG
	private List<Invoice> regList = new ArrayList<Invoice>();
	/**
	 * Filtered copy of regList that backs the list view, so a clicked position indexes straight
	 * into it in fillDataFromHistory.
	 */
	private List<Invoice> regAdapterList = new ArrayList<Invoice>();
	/**
	 * Set once the REG history has loaded, so later REG selections switch panels without fetching
	 * again.
	 */
	private boolean hadReg = false;
	/**
	 * fillDataFromHistory sets this back to true, so only the first edit of the title after a
	 * history fill clears the tax number.
	 */
	private boolean needCleanReg = true;// 为true时，抬头输入改变后清空税号

	// 最近使用的抬头 VAT
	// 增值税发票
	private InvoiceAdapter vatAdapter;
	/**
	 * All VAT history records returned for this member, used to filter and to decide whether the
	 * drop-down is worth showing.
	 */
	private List<Invoice> vatList = new ArrayList<Invoice>();
	private List<Invoice> vatAdapterList = new ArrayList<Invoice>();
	/**
	 * Set once VAT history has loaded; until then each VAT selection triggers a new fetch.
	 */
	private boolean hadVat = false;
	/**
	 * Like needCleanReg, but the first company-name edit after a fill clears all five other VAT
	 * fields.
	 */
	private boolean needCleanVat = true;

	/**
	 * Created during instance setup, so it is bound to the activity's main thread and its cases
	 * may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_CHECK_TAX_NO:
				saveAndFinish();
				break;

			// Appends the fetched records to both lists, prefills from the first record only if
			// the tax field is still empty, then shows the panel that onClick deferred until the
			// fetch finished.
			case HANDLER_GET_INVOICES_REG:// 获取个人
			{
				// At this point regAdapterList is normally empty, so the fill below at index 0
				// reads the newest fetched record.
				for (int i = 0; i < respHistory.getData().size(); i++) {
					regList.add(respHistory.getData().get(i));
					regAdapterList.add(respHistory.getData().get(i));
				}
				// An empty tax field stands for no earlier choice; a tax number already set from
				// the incoming extra is kept.
				if (regList.size() > 0
						&& TextUtils
								.isEmpty(editText_reg_tax.getText().toString())) {
					fillDataFromHistory("REG", 0);
				}
				hadReg = true;
				switchInvoiceType();
			}
				break;

			// Same flow as the REG case, using the bank tax number field as the test for an
			// earlier choice.
			case HANDLER_GET_INVOICES_VAT:// 获取增值
			{
				for (int i = 0; i < respHistory.getData().size(); i++) {
					vatList.add(respHistory.getData().get(i));
					vatAdapterList.add(respHistory.getData().get(i));
				}
				if (vatList.size() > 0
						&& TextUtils.isEmpty(editText_bank_tax_no.getText()
								.toString())) {
					fillDataFromHistory("VAT", 0);
				}
				hadVat = true;
				switchInvoiceType();
			}
				break;

			case HANDLER_SET_INVOICES_REG:// 按索引填入个人发票历史
				fillDataFromHistory("REG", msg.arg1);
				break;
			case HANDLER_SET_INVOICES_VAT:// 按索引填入增值税发票历史
				fillDataFromHistory("VAT", msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the form, seeds it from the caller's data, then wires the history drop-downs last
	 * because their listeners read fields set here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice);

		pd = new MyProgressDialog(this, "正在加载");
		root_view = (LinearLayout) findViewById(R.id.root_view);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		boder_reg = (View) findViewById(R.id.boder_reg);
		boder_vat = (View) findViewById(R.id.boder_vat);
		// Uses the height lost by root_view to detect the soft keyboard, which the ADJUST_RESIZE
		// mode set at the end of onCreate makes possible.
		root_view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// For example, a 1920 px window with root_view at 1100 px gives 820 px,
						// above 200 dp (600 px at density 3), so the view scrolls to the form
						// fields.
						int heightDiff = root_view.getRootView().getHeight()
								- root_view.getHeight();
						int topHeight = ll_top.getHeight();
						int vatNoticeHeight = vat_notice.getHeight();
						int regTypeHeight = ll_reg_type.getHeight();

						int move = 0;

						// The scroll target skips the top block plus the person/company row for
						// REG, or plus the VAT notice otherwise, so the first input field lands at
						// the top.
						if ("REG".equals(invoiceType)) {
							move = topHeight + regTypeHeight;
						} else {
							move = topHeight + vatNoticeHeight;
						}

						// Anything at or below 200 dp is treated as no keyboard and the scroll
						// goes back to the top.
						if (heightDiff > Util.DensityUtil.dip2px(InvoiceActivity.this, 200.0F)) {
							scroll_view.smoothScrollTo(0, move);
						} else {
							scroll_view.smoothScrollTo(0, 0);
						}
					}

				});
		editText_invoice_title = (EditText) findViewById(R.id.invoice_title);
		editText_company_name = (EditText) findViewById(R.id.company_name);
		editText_company_phone = (EditText) findViewById(R.id.company_phone);
		editText_bank_name = (EditText) findViewById(R.id.bank_name);
		editText_company_address = (EditText) findViewById(R.id.company_address);
		editText_bank_account_no = (EditText) findViewById(R.id.bank_account_no);
		editText_bank_tax_no = (EditText) findViewById(R.id.bank_tax_no);
		ll_reg_type = (LinearLayout) findViewById(R.id.ll_reg_type);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		vat_notice = (TextView) findViewById(R.id.vat_notice);
		ll_reg_invoice = (LinearLayout) findViewById(R.id.ll_reg_invoice);
		ll_vat_invoice = (LinearLayout) findViewById(R.id.ll_vat_invoice);
		invoice_type_reg = (TextView) findViewById(R.id.invoice_type_reg);
		invoice_type_vat = (TextView) findViewById(R.id.invoice_type_vat);
		invoice_type_noneed = (TextView) findViewById(R.id.invoice_type_noneed);

		ll_tax_person = (LinearLayout) findViewById(R.id.ll_tax_person);
		reg_tax_person_check = (ImageView) findViewById(R.id.reg_tax_person_check);
		ll_tax_company = (LinearLayout) findViewById(R.id.ll_tax_company);
		reg_tax_company_check = (ImageView) findViewById(R.id.reg_tax_company_check);
		reg_title = (LinearLayout) findViewById(R.id.reg_title);
		ll_reg_tax = (LinearLayout) findViewById(R.id.ll_reg_tax);
		editText_reg_tax = (EditText) findViewById(R.id.reg_tax);
		reg_invoice_person = (TextView) findViewById(R.id.reg_invoice_person);
		reg_invoice_company = (TextView) findViewById(R.id.reg_invoice_company);
		ll_tax_person.setOnClickListener(this);
		ll_tax_company.setOnClickListener(this);

		// When the extra is absent, invoiceType stays null and every text field starts empty,
		// which selects "no invoice".
		String json = getIntent().getStringExtra("invoice");
		String invoiceTitle = "";
		Invoice invoice;
		String companyName = "";
		String companyPhone = "";
		String bankName = "";
		String bankAccountNo = "";
		String bankTaxNo = "";
		String companyAddress = "";

		// 初始化输入框数据
		if (json != null) {// initial data from the param
			invoice = JSON.parseObject(json, Invoice.class);
			if (invoice.getInvoiceType() != null) {
				invoiceType = invoice.getInvoiceType().toString();
			}
			invoiceTitle = invoice.getInvoiceTitle();
			companyName = invoice.getInvoiceCompanyName();
			companyPhone = invoice.getInvoiceCompanyPhone();
			bankName = invoice.getInvoiceBankName();
			bankAccountNo = invoice.getInvoiceBankAccountNo();
			bankTaxNo = invoice.getInvoiceTaxNo();
			companyAddress = invoice.getInvoiceCompanyAddress();
			// An empty or missing regType means 0 (person); otherwise the string is parsed, so "1"
			// selects company.
			String regType = invoice.getRegType();
			if (TextUtils.isEmpty(regType)) {
				reg_invoice_type = 0;
			} else {
				reg_invoice_type = Integer.valueOf(regType);
			}
		}

		// Only the fields of the incoming type are filled; for REG the stored tax number goes into
		// the REG tax field, not the VAT one.
		if (TextUtils.isEmpty(invoiceType)) {
			ll_reg_invoice.setVisibility(View.GONE);
			ll_vat_invoice.setVisibility(View.GONE);
		} else if ("REG".equals(invoiceType)) {
			ll_reg_invoice.setVisibility(View.VISIBLE);
			ll_vat_invoice.setVisibility(View.GONE);
			editText_reg_tax.setText(bankTaxNo);
		} else if ("VAT".equals(invoiceType)) {
			ll_reg_invoice.setVisibility(View.GONE);
			ll_vat_invoice.setVisibility(View.VISIBLE);
			editText_company_name.setText(companyName);
			editText_company_phone.setText(companyPhone);
			editText_bank_name.setText(bankName);
			editText_company_address.setText(companyAddress);
			editText_bank_account_no.setText(bankAccountNo);
			editText_bank_tax_no.setText(bankTaxNo);
		}

		// 公共
		editText_invoice_title.setText(invoiceTitle);
		// Must run after invoiceType is parsed so the matching tab and panel are highlighted; for
		// REG it also applies reg_invoice_type through showRegTax.
		switchInvoiceType();

		back = (ImageView) findViewById(R.id.invoice_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		invoice_type_reg.setOnClickListener(this);
		invoice_type_vat.setOnClickListener(this);
		invoice_type_noneed.setOnClickListener(this);

		save = (Button) findViewById(R.id.invoice_save);
		save.setOnClickListener(this);

		// ADJUST_RESIZE shrinks root_view when the keyboard opens, which is what the layout
		// listener measures; STATE_HIDDEN keeps the keyboard closed on entry.
		initHistoryList();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Finds the drop-down views and adds the touch, item, focus and click listeners that open,
	 * filter and use the history lists.
	 */
	private void initHistoryList() {
		ll_reg_list = (LinearLayout) findViewById(R.id.ll_reg_list);
		ll_vat_list = (LinearLayout) findViewById(R.id.ll_vat_list);
		regListView = (ListView) findViewById(R.id.reg_list);
		vatListView = (ListView) findViewById(R.id.vat_list);

		// While a finger is down on the list, the outer ScrollView is told not to take the
		// gesture, so the nested list can scroll; ACTION_UP gives scrolling back. Returning false
		// leaves normal list handling in place.
		regListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll_view.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll_view.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		vatListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll_view.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll_view.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// Hides the menu before filling because hiding removes regTextWatcher, so the title
		// setText does not refilter the list or clear the tax number. The position indexes
		// regAdapterList, which matches the filtered rows on screen.
		regListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						hideHistoryMenu("REG");
						fillDataFromHistory("REG", position);
						editText_invoice_title.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								editText_invoice_title.getWindowToken(), 0);
					}
				});
		vatListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						hideHistoryMenu("VAT");
						fillDataFromHistory("VAT", position);
						editText_company_name.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								editText_company_name.getWindowToken(), 0);
					}
				});

		// Opens the drop-down on focus only when history exists, and closes it, removing the
		// watcher, when focus leaves.
		editText_invoice_title
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							if (regList.size() > 0)
								showHistoryMenu("REG");
						} else {
							hideHistoryMenu("REG");
						}
					}
				});
		editText_company_name
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							if (vatList.size() > 0)
								showHistoryMenu("VAT");
						} else {
							hideHistoryMenu("VAT");
						}
					}
				});
		// Tapping a field that already has focus fires no focus change, so the click reopens the
		// menu after a row was picked.
		editText_invoice_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (regList.size() > 0)
					showHistoryMenu("REG");
			}
		});
		editText_company_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vatList.size() > 0)
					showHistoryMenu("VAT");
			}
		});
	}

	/**
	 * Handles clicks for the type tabs, the person/company rows and the save button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the type to "" only when one is set, so repeated taps do nothing;
		// switchInvoiceType then hides both panels.
		case R.id.invoice_type_noneed: {
			if (!TextUtils.isEmpty(invoiceType)) {
				invoiceType = "";
				switchInvoiceType();
			}
		}
			break;
		case R.id.invoice_type_vat: {
			if (!"VAT".equals(invoiceType)) {
				invoiceType = "VAT";
				// The first selection fetches the history. The panel is switched once the request
				// completes, not here.
				if (hadVat) {
					switchInvoiceType();
				} else {
					getInvoiceInfo("VAT", "" + Session.getInstance().uid);
				}
			}
		}
			break;
		// Mirrors the VAT case: the first REG selection fetches history and the panel appears from
		// mHandler or the request callback.
		case R.id.invoice_type_reg: {
			if (!"REG".equals(invoiceType)) {
				invoiceType = "REG";
				if (hadReg) {
					switchInvoiceType();
				} else {
					getInvoiceInfo("REG", "" + Session.getInstance().uid);
				}
			}
		}
			break;
		// Person (0) hides the title and tax rows; company (1) shows them and makes both required
		// on save.
		case R.id.ll_tax_person:
			reg_invoice_type = 0;
			showRegTax();
			break;
		case R.id.ll_tax_company:
			reg_invoice_type = 1;
			showRegTax();
			break;
		// Validation stops at the first empty required field, shows its message, focuses it and
		// uses break to leave the switch, so nothing is saved.
		case R.id.invoice_save: {
			Resources resource = getBaseContext().getResources();
			if ("REG".equals(invoiceType)) {
				EditText name = (EditText) findViewById(R.id.invoice_title);
				String address = name.getText().toString();
				String invoice = resource.getString(R.string.invoice1);
				String bn = resource.getString(R.string.invoice7);
				// A personal REG invoice needs no fields; a company one needs a title and then a
				// tax number, checked in that order.
				if (reg_invoice_type == 1) {
					if ("".equals(address)) {
						ToastFactory.showToast(this, invoice);
						name.requestFocus();
						break;
					} else if ("".equals(editText_reg_tax.getText().toString())) {
						ToastFactory.showToast(this, bn);
						editText_reg_tax.requestFocus();
						break;
					}
				}
			}
			if ("VAT".equals(invoiceType)) {
				EditText name = (EditText) findViewById(R.id.company_name);
				String address = name.getText().toString();
				String invoice = resource.getString(R.string.invoice2);

				EditText phone = (EditText) findViewById(R.id.company_phone);
				String address_1 = phone.getText().toString();
				String invoice_1 = resource.getString(R.string.invoice4);

				EditText bankName = (EditText) findViewById(R.id.bank_name);
				String address_2 = bankName.getText().toString();
				String invoice_2 = resource.getString(R.string.invoice5);

				EditText no = (EditText) findViewById(R.id.bank_account_no);
				String address_3 = no.getText().toString();
				String invoice_3 = resource.getString(R.string.invoice6);

				EditText bn = (EditText) findViewById(R.id.bank_tax_no);
				String address_4 = bn.getText().toString();
				String invoice_4 = resource.getString(R.string.invoice7);

				EditText ip = (EditText) findViewById(R.id.company_address);
				String address_5 = ip.getText().toString();
				String invoice_5 = resource.getString(R.string.invoice3);

				// VAT fields are checked in this order: company name, address, phone, bank name,
				// account number, tax number.
				if ("".equals(address)) {
					ToastFactory.showToast(this, invoice);
					name.requestFocus();
					break;
				} else if ("".equals(address_5)) {
					ToastFactory.showToast(this, invoice_5);
					ip.requestFocus();
					break;
				} else if ("".equals(address_1)) {
					ToastFactory.showToast(this, invoice_1);
					phone.requestFocus();
					break;
				} else if ("".equals(address_2)) {
					ToastFactory.showToast(this, invoice_2);
					bankName.requestFocus();
					break;
				} else if ("".equals(address_3)) {
					ToastFactory.showToast(this, invoice_3);
					no.requestFocus();
					break;
				} else if ("".equals(address_4)) {
					ToastFactory.showToast(this, invoice_4);
					bn.requestFocus();
					break;
				}
			}

			// Company REG and every VAT invoice carry a tax number, which the server must accept
			// before saving; personal REG and no-invoice save at once.
			if (("REG".equals(invoiceType) && reg_invoice_type == 1)
					|| "VAT".equals(invoiceType)) {
				// check the taxNo whether effective
				checkTaxNo();
			} else {
				saveAndFinish();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the adapter list from the full history, attaches a new adapter, shows the list and
	 * attaches the watcher, so filtering is active only while the menu is open.
	 */
	private void showHistoryMenu(String type) {
		if (type.equals("REG")) {
			regAdapterList.clear();
			regAdapterList.addAll(regList);
			regAdapter = new InvoiceAdapter(this, regAdapterList,
					Invoice.InvoiceType.REG);
			regListView.setAdapter(regAdapter);
			ll_reg_list.setVisibility(View.VISIBLE);
			editText_invoice_title.addTextChangedListener(regTextWatcher);
		} else {
			vatAdapterList.clear();
			vatAdapterList.addAll(vatList);
			vatAdapter = new InvoiceAdapter(this, vatAdapterList,
					Invoice.InvoiceType.VAT);
			vatListView.setAdapter(vatAdapter);
			ll_vat_list.setVisibility(View.VISIBLE);
			editText_company_name.addTextChangedListener(vatTextWatcher);
		}
	}

	/**
	 * Filters by case-sensitive substring: keyword "Co" keeps titles such as "Acme Co" and drops
	 * "acme co"; an empty keyword restores the full list.
	 */
	private void updateHistoryMenu(String type, String keyword) {
		if (type.equals("REG")) {
			regAdapterList.clear();
			if (TextUtils.isEmpty(keyword)) {
				regAdapterList.addAll(regList);
			} else {
				for (int i = 0; i < regList.size(); i++) {
					if (regList.get(i).getInvoiceTitle().indexOf(keyword) >= 0) {
						regAdapterList.add(regList.get(i));
					}
				}
			}
			regAdapter.notifyDataSetChanged();
		} else {
			vatAdapterList.clear();
			if (TextUtils.isEmpty(keyword)) {
				vatAdapterList.addAll(vatList);
			} else {
				for (int i = 0; i < vatList.size(); i++) {
					if (vatList.get(i).getInvoiceCompanyName()
							.indexOf(keyword) >= 0) {
						vatAdapterList.add(vatList.get(i));
					}
				}
			}
			vatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removing the watcher here means edits made while the menu is closed neither filter nor clear
	 * fields.
	 */
	private void hideHistoryMenu(String type) {
		if (type.equals("REG")) {
			ll_reg_list.setVisibility(View.GONE);
			editText_invoice_title.removeTextChangedListener(regTextWatcher);
		} else {
			ll_vat_list.setVisibility(View.GONE);
			editText_company_name.removeTextChangedListener(vatTextWatcher);
		}
	}

	/**
	 * Runs only while the REG menu is shown, since showHistoryMenu attaches it and hideHistoryMenu
	 * removes it.
	 */
	private TextWatcher regTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Refilters on each edit; the first edit after a fill also clears the tax number,
			// which belonged to the title just changed.
			if (regList.size() > 0 && regAdapter != null) {
				updateHistoryMenu("REG", s.toString());
				if (needCleanReg) {
					needCleanReg = false;
					editText_reg_tax.setText("");
				}
			}
		}
	};

	private TextWatcher vatTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same as the REG watcher, but the first edit after a fill clears the phone, address,
			// bank name, account and tax fields.
			if (vatList.size() > 0 && vatAdapter != null) {
				updateHistoryMenu("VAT", s.toString());
				if (needCleanVat) {
					needCleanVat = false;
					editText_company_phone.setText("");
					editText_company_address.setText("");
					editText_bank_name.setText("");
					editText_bank_account_no.setText("");
					editText_bank_tax_no.setText("");
				}
			}
		}
	};

	/**
	 * Reads the record at the given index of the adapter list, so callers must pass a position
	 * within the currently filtered rows.
	 */
	private void fillDataFromHistory(String type, int index) {
		if (type.equals("REG")) {
			// The title or company name is set first; if a watcher is attached and clears the
			// other fields, the lines below set them again.
			editText_invoice_title.setText(regAdapterList.get(index)
					.getInvoiceTitle());
			editText_reg_tax.setText(regAdapterList.get(index)
					.getInvoiceTaxNo());
			// Set after the fields so the next manual edit of the title clears the tax number
			// again.
			needCleanReg = true;
		} else {
			editText_company_name.setText(vatAdapterList.get(index)
					.getInvoiceCompanyName());
			editText_company_phone.setText(vatAdapterList.get(index)
					.getInvoiceCompanyPhone());
			editText_company_address.setText(vatAdapterList.get(index)
					.getInvoiceCompanyAddress());
			editText_bank_name.setText(vatAdapterList.get(index)
					.getInvoiceBankName());
			editText_bank_account_no.setText(vatAdapterList.get(index)
					.getInvoiceBankAccountNo());
			editText_bank_tax_no.setText(vatAdapterList.get(index)
					.getInvoiceTaxNo());
			needCleanVat = true;
		}
	}

	/**
	 * Returns every text field no matter the type, with invoiceType as "REG", "VAT" or "" for
	 * none.
	 */
	private void saveAndFinish() {
		Intent intent = new Intent();
		if ("REG".equals(invoiceType)) {
			intent.putExtra("invoiceType", "REG");
		} else if ("VAT".equals(invoiceType)) {
			intent.putExtra("invoiceType", "VAT");
		} else {
			intent.putExtra("invoiceType", "");
		}

		intent.putExtra("invoiceTitle", editText_invoice_title.getText()
				.toString());
		intent.putExtra("companyName", editText_company_name.getText()
				.toString());
		intent.putExtra("companyPhone", editText_company_phone.getText()
				.toString());
		intent.putExtra("bankName", editText_bank_name.getText().toString());
		intent.putExtra("bankAccountNo", editText_bank_account_no.getText()
				.toString());
		intent.putExtra("companyAddress", editText_company_address.getText()
				.toString());
		// Personal REG sends an empty tax number even when the field has text; company REG sends
		// the REG field; VAT and no-invoice send the bank tax field.
		if ("REG".equals(invoiceType)) {
			if (reg_invoice_type == 0) {
				intent.putExtra("invoiceTaxNo", "");
			} else {
				intent.putExtra("invoiceTaxNo", editText_reg_tax.getText()
						.toString());
			}
		} else {
			intent.putExtra("invoiceTaxNo", editText_bank_tax_no.getText()
					.toString());
		}
		// Sent as "0" or "1", the form onCreate parses back when the caller passes the invoice in
		// again.
		intent.putExtra("regType", "" + reg_invoice_type);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Shows the person or company variant of the REG panel; values other than 0 and 1 leave the
	 * views unchanged.
	 */
	private void showRegTax() {
		if (reg_invoice_type == 0) {
			reg_tax_person_check.setImageResource(R.drawable.check_addr_new_true);
			reg_tax_company_check.setImageResource(R.drawable.check_addr_new_false);
			reg_invoice_person.setVisibility(View.VISIBLE);
			reg_invoice_company.setVisibility(View.GONE);
			reg_title.setVisibility(View.GONE);
			ll_reg_tax.setVisibility(View.GONE);
		} else if (reg_invoice_type == 1) {
			reg_tax_person_check.setImageResource(R.drawable.check_addr_new_false);
			reg_tax_company_check.setImageResource(R.drawable.check_addr_new_true);
			reg_invoice_person.setVisibility(View.GONE);
			reg_invoice_company.setVisibility(View.VISIBLE);
			reg_title.setVisibility(View.VISIBLE);
			ll_reg_tax.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets all three tabs to unselected, then highlights one; null, "" or any other value counts
	 * as no invoice.
	 */
	private void switchInvoiceType() {
		invoice_type_reg.setBackgroundResource(R.drawable.text_unselected);
		invoice_type_reg.setTextColor(unselectedColor);
		invoice_type_vat.setBackgroundResource(R.drawable.text_unselected);
		invoice_type_vat.setTextColor(unselectedColor);
		invoice_type_noneed.setBackgroundResource(R.drawable.text_unselected);
		invoice_type_noneed.setTextColor(unselectedColor);
		if ("REG".equals(invoiceType)) {
			invoice_type_reg.setBackgroundResource(R.drawable.text_selected);
			invoice_type_reg.setTextColor(selectedColor);
			ll_reg_invoice.setVisibility(View.VISIBLE);
			ll_vat_invoice.setVisibility(View.GONE);
			showRegTax();
		} else if ("VAT".equals(invoiceType)) {
			invoice_type_vat.setBackgroundResource(R.drawable.text_selected);
			invoice_type_vat.setTextColor(selectedColor);
			ll_reg_invoice.setVisibility(View.GONE);
			ll_vat_invoice.setVisibility(View.VISIBLE);
		} else {
			invoice_type_noneed.setBackgroundResource(R.drawable.text_selected);
			invoice_type_noneed.setTextColor(selectedColor);
			ll_reg_invoice.setVisibility(View.GONE);
			ll_vat_invoice.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the tax number from the field that matches invoiceType; paramList copies part of the
	 * request only for the network log.
	 */
	private void checkTaxNo() {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();

		String tax;
		if ("REG".equals(invoiceType)) {
			tax = editText_reg_tax.getText().toString();
		} else {
			tax = editText_bank_tax_no.getText().toString();
		}

		params.addBodyParameter("invoiceNO", tax);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("invoiceNO", tax));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.shop.example/app/order/check_InvoiceNo.jhtm",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						try {
							RespStatus resp = JSON.parseObject(response.result,
									RespStatus.class);
							NetLogsUtil.writeNetLog(InvoiceActivity.this,
									"https://www.shop.example/app/order/check_InvoiceNo.jhtm",
									JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(resp)));
							// On success the save goes through HANDLER_CHECK_TAX_NO; otherwise the
							// server's error text is shown and the form stays open.
							if (resp.getStatus().getSucceed().intValue() == 1) {
								mHandler.sendEmptyMessage(HANDLER_CHECK_TAX_NO);
							} else {
								ToastFactory.showToast(InvoiceActivity.this,
										resp.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(InvoiceActivity.this,
									"数据错误");
						}
					}
				});
	}

	/**
	 * The invoiceType parameter hides the field of the same name; it chooses which handler message
	 * to post, while the field was already set by onClick.
	 */
	private void getInvoiceInfo(final String invoiceType, String memberId) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();

		params.addBodyParameter("invoiceType", invoiceType);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("invoiceType", invoiceType));
		paramList.add(new ReqParam("memberId", memberId));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.shop.example/app/order/queryInvoiceInfo.jhtm",
				params, new RequestCallBack<String>() {
					// On network failure no history is stored and the had flag stays false, so the
					// panel switches now and the next selection fetches again.
					@Override
					public void onFailure(HttpException exception, String msg) {
						pd.dismiss();
						switchInvoiceType();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							respHistory = JSON.parseObject(response.result,
									RespInvoiceHistory.class);
							NetLogsUtil.writeNetLog(InvoiceActivity.this,
									"https://www.shop.example/app/order/queryInvoiceInfo.jhtm",
									JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHistory)));
							// Only a succeed value of 1 stores history through the handler; any
							// other status, or a parse failure below, just switches the panel
							// without it.
							if (respHistory.getStatus().getSucceed().intValue() == 1) {
								if (invoiceType.equals("REG")) {
									mHandler.sendEmptyMessage(HANDLER_GET_INVOICES_REG);
								} else {
									mHandler.sendEmptyMessage(HANDLER_GET_INVOICES_VAT);
								}
							} else {
								switchInvoiceType();
							}
						} catch (Exception e) {
							switchInvoiceType();
						}
						// Dismisses the progress dialog on every success path, including failed
						// status and parse errors.
						pd.dismiss();
					}
				});
	}
}
