/*
 * Shows a brand's logo, name and brief in a dialog with a close button. The four-argument
 * constructor stores the three values and applies the PromptDialog style. onCreate inflates the
 * layout, starts a Glide load of the logo URL and sets both texts, and the close icon dismisses
 * the dialog.
 */
package com.gs.toolmall.view.brand;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;

public class PromptBrandDialog extends Dialog {
    private static int mTheme = R.style.PromptDialog;
    private Context mContext;
    private String logo_url;
    private String name_txt;
    private String brief_txt;
    private ImageView logo;
    private TextView name;
    private TextView brief;
    private ImageView close;
    /**
     * This constructor leaves logo_url, name_txt and brief_txt null, so onCreate passes null to
     * Glide and to both TextViews.
     */
    public PromptBrandDialog(Context context,int theme){
        super(context,theme);
        mContext = context;
    }

    public PromptBrandDialog(Context context, String logo, String name, String brief) {
        super(context, mTheme);
        this.mContext = context;
        this.logo_url = logo;
        this.name_txt = name;
        this.brief_txt = brief;
    }

    /**
     * The views are looked up only after setContentView, because findViewById searches the layout
     * set there.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pop_brand);
        this.logo = (ImageView) findViewById(R.id.logo);
        Glide.with(mContext)
                .load(logo_url)
                .into(logo);
        this.name = (TextView) findViewById(R.id.name);
        this.name.setText(name_txt);
        this.brief = (TextView) findViewById(R.id.brief);
        this.brief.setText(brief_txt);
        this.close = (ImageView) findViewById(R.id.close);
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PromptBrandDialog.this.dismiss();
            }
        });
    }
}
