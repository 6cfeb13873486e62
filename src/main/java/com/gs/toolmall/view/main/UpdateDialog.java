/*
 * Shows an update prompt with a version line, a message body and two buttons, optionally without
 * the later button. Callers supply content, version and the cancel flag through the four-argument
 * constructor and then show the dialog. onCreate inflates the layout and fills the texts, so the
 * public buttons stay null until the dialog has been created.
 */
package com.gs.toolmall.view.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

public class UpdateDialog extends Dialog {

	private TextView txtVersion;
	private TextView txtContent;
	/**
	 * Public so the caller can attach click listeners, which only works after onCreate has
	 * assigned them.
	 */
	public Button btnLater;
	public Button btnUpdate;

	private Context mContext;

	private String version;
	private String content;

	public boolean canCancel = false;                   //是否能取消弹框，默认为false

	/**
	 * Theme passed to super by the four-argument constructor.
	 */
	private static int mTheme = R.style.PromptDialog;

	/**
	 *
	 * @param context      上下文
	 * @param content      内容
	 * @param version      版本号
	 * @param canCancel    是否能取消
	 */
	public UpdateDialog(Context context, String content, String version, boolean canCancel) {
		super(context, mTheme);
		this.mContext = context;
		this.canCancel = canCancel;
		this.content = content;
		this.version = version;
	}

	/**
	 * Leaves content and version null, so a dialog built this way fails in onCreate when
	 * content.replace runs.
	 */
	public UpdateDialog(Context context,  int theme) {
		super(context,  theme);
		this.mContext = context;
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.update_dialog);
		
		txtVersion = (TextView) findViewById(R.id.version_text);
		txtContent = (TextView) findViewById(R.id.content_text);
		btnLater = (Button) findViewById(R.id.later);
		btnUpdate = (Button) findViewById(R.id.update);

		// Turns literal backslash-n pairs in the text into real line breaks, e.g. "a\nb" typed as
		// five characters shows as two lines.
		String tips = content.replace("\\n", "\n");

		txtVersion.setText("发现新版本 V" + version);
		txtContent.setText(tips);

		// GONE rather than INVISIBLE, so the layout closes the gap and only the update button
		// remains.
		if(!canCancel){
			btnLater.setVisibility(View.GONE);
		}
	}

}
