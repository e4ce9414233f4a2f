/*
 * Insurance store landing screen: initViews binds the title bar, banner and hint layout and sends
 * every click to onClick, which switches on the view id. The title bar's edit text is shown and
 * used as a link to MyInsuranceActivity, and back finishes the activity. Both the banner and the
 * hint layout call look, which opens LoadWebViewActivity with the "web" extra set to 6.
 */
package com.drabevo.driver.now.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.activity.LoadWebViewActivity;

/**
 * 保险商店
 *
 */
public class InsuranceStoreActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout back;
    FontTextView title;
    FontTextView myInsurance;
    ImageView banner;
    LinearLayout hintLayout;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_now_insurance_store_layout);
    }


    protected void initViews() {
        back = (LinearLayout) this.findViewById(R.id.title_iv_back);
        title = (FontTextView) this.findViewById(R.id.title_tv_title);
        myInsurance = (FontTextView) this.findViewById(R.id.title_tv_edit);
        banner = (ImageView) this.findViewById(R.id.owner_now_insurance_store_banner);
        hintLayout = (LinearLayout) this.findViewById(R.id.owner_now_insurance_store_hint_layout);
        title.setText("保险商店");
        // The title bar's edit slot is made visible here so it can act as the link to the user's
        // own insurance.
        myInsurance.setVisibility(View.VISIBLE);
        myInsurance.setText("我的保险");
        banner.setOnClickListener(this);
        hintLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        myInsurance.setOnClickListener(this);

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                this.finish();
                break;
            case R.id.title_tv_edit:
                Intent my = new Intent(this, MyInsuranceActivity.class);
                startActivity(my);
                break;
            // The banner and the hint layout share one handler, so both open the same web page.
            case R.id.owner_now_insurance_store_banner:
                look();
                break;
            case R.id.owner_now_insurance_store_hint_layout:
                look();
                break;
        }
    }

    private void look() {
        Intent loadWeb = new Intent(this,LoadWebViewActivity.class);
        loadWeb.putExtra("web",6);
        startActivity(loadWeb);
    }
}
