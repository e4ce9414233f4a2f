/*
 * Runs the online insurance purchase screen. The policy form lives in PolicyInfoLayout, while this
 * activity holds worth, rate and fee, and recomputes the fee whenever worth or rate changes. Worth
 * comes from a text watcher on the worth field. Rate comes from the layout's rate callback, or
 * from a template fetched after the one-key-fill picker returns. Submitting validates the form and
 * amounts, posts CreateInsurance, and on success hands the fee and returned order number to the
 * cashier screen. When payment returns OK, it opens the my-insurance list, reports RESULT_OK to
 * its own caller and finishes.
 */
package com.drabevo.driver.now.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CreateInsuranceBean;
import com.drabevo.driver.bean.InsuranceTemplateDetailsBean;
import com.drabevo.driver.bean.Policy;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.now.wallet.CashiersActivity;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.VerifyIDUtils;
import com.drabevo.driver.tool.activity.CarNumberInputKeyboard;
import com.drabevo.driver.tool.activity.LoadWebViewActivity;
import com.drabevo.driver.tool.activity.SelectAreaActivity;
import com.drabevo.driver.view.MyPopupWindow;
import com.drabevo.driver.view.RippleViewButton;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线投保-投保
 */
public class InsurePolicyActivity extends BaseActivity implements
        View.OnClickListener, PolicyInfoLayout.OnSelectRateListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell the
     * plate keyboard, template picker and cashier results apart, so they must stay distinct.
     */
    private final int INPUT_CAR_NUMBER = 5167;
    private final int ONE_KEY_INPUT = 5168;
    private final int PAY = 5169;

    FontTextView titleTV;

    PolicyInfoLayout policyInfoLayout;
    CheckBox agreeCB;
    FontEditText worthET;
    RippleViewButton sureBTN;
    FontEditText rateET;
    FontTextView statementTV;
    FontTextView totalTV;
    ImageView ctrlIV;
    LinearLayout ctrlLL;

    MyPopupWindow popupWindow;
    CarNumberInputKeyboard keyboard;
    SelectAreaActivity selectArea;

    /**
     * Shared amount state: worth is set by the watcher, rate by onSelectRate or a loaded template,
     * and InsuranceFee only by calculation() or the empty-field reset; createInsurance() submits
     * these fields rather than re-reading the views.
     */
    double worth;//保险货值
    double rate;//费率
    double InsuranceFee;//保费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_insurance_policy_insure_activity);
    }

    @Override
    protected void initViews() {
        titleTV = (FontTextView) findViewById(R.id.title_tv_title);
        titleTV.setText("在线投保");
        policyInfoLayout = (PolicyInfoLayout) findViewById(R.id.insure_policy_info);
        agreeCB = (CheckBox) findViewById(R.id.insure_policy_cb_agree);
        worthET = (FontEditText) findViewById(R.id.insure_policy_et_worth);
        sureBTN = (RippleViewButton) findViewById(R.id.insure_policy_btn_sure);
        rateET = (FontEditText) findViewById(R.id.insure_policy_et_rate);
        statementTV = (FontTextView) findViewById(R.id.insure_policy_tv_statement);
        totalTV = (FontTextView) findViewById(R.id.insure_policy_tv_total);
        ctrlLL = (LinearLayout) findViewById(R.id.title_add_layout);
        ctrlLL.setVisibility(View.VISIBLE);
        ctrlIV = (ImageView) findViewById(R.id.title_iv_message);
        ctrlIV.setBackgroundResource(R.drawable.wdyhk_gd);

        worthET.addTextChangedListener(watcher);
        // The rate box is display-only; rate reaches it through onSelectRate or a loaded template,
        // which also recompute the fee.
        rateET.setEnabled(false);

        findViewById(R.id.title_iv_back).setOnClickListener(this);
        findViewById(R.id.insure_policy_tv_clause).setOnClickListener(this);
        statementTV.setOnClickListener(this);
        ctrlLL.setOnClickListener(this);
        // These views belong to PolicyInfoLayout, but onClick dispatches by view id, so the ids in
        // its switch must match these views for the clicks to do anything.
        policyInfoLayout.startTV.setOnClickListener(this);
        policyInfoLayout.endTV.setOnClickListener(this);
        policyInfoLayout.carNumET.setOnClickListener(this);

        policyInfoLayout.setOnSelectRateListener(this);

        sureBTN.setOnClickListener(this);

        // Built here; onClick rebuilds it if it is ever null.
        initPopwindow();
    }

    /**
     * flag 1 writes the picked city into the policy origin and start label, flag 2 into
     * destination and end label; any other flag shows the picker but stores nothing. A new picker
     * is created on every call.
     */
    private void initSelectCity(final int flag) {
        selectArea = new SelectAreaActivity(this, new Interface.InterCity() {
            @Override
            public <T> void city(T t, int size) {
                if (flag == 1) {
                    policyInfoLayout.policy.setOrigin(((SelectCityBackBean) t).getGetCity());
                    policyInfoLayout.startTV.setText(((SelectCityBackBean) t).getSite());
                } else if (flag == 2) {
                    policyInfoLayout.policy.setDestination(((SelectCityBackBean) t).getGetCity());
                    policyInfoLayout.endTV.setText(((SelectCityBackBean) t).getSite());
                }
            }
        });
        selectArea.showInWindow(policyInfoLayout, Gravity.BOTTOM, 0, 0);
    }

    private void createInsurance() {

        // Checks run in this order and stop at the first failure with a toast, so nothing is sent
        // unless the box is ticked, the form is complete, and phone, ID number and amounts pass.
        if (!agreeCB.isChecked()) {
            Toast.makeText(getApplicationContext(), "请先阅读并同意示例平台保险告知与声明和保险条款", Toast.LENGTH_SHORT).show();
            return;
        }

        // The checks and the request below read policy only after this call.
        policyInfoLayout.getInfo();

        Policy policy = policyInfoLayout.policy;

        if (!policy.allFilled()) {
            Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!IsMobileNo.isMobileNum(policy.getMobile())) {
            Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!VerifyIDUtils.IDCardVerify(policy.getCardNumber())) {
            Toast.makeText(getApplicationContext(), "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // The fee is never below 5 once calculation() has run, so a zero fee here means worth was
        // cleared or no fee has been computed yet.
        if (worth <= 0 || rate == 0 || InsuranceFee == 0) {
            Toast.makeText(getApplicationContext(), "请填写完整保险信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Upper bound on worth: 10000000 passes, 10000000.01 is rejected.
        if(worth > 10000000){
            Toast.makeText(getApplicationContext(),"货值不能大于1000万",Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Guarantor", policy.getGuarantor());
        map.put("Mobile", policy.getMobile());
        map.put("CardNumber", policy.getCardNumber());
        map.put("GoodsName", policy.getGoodsName());
        map.put("GoodsPType", policy.getGoodsPType());
        map.put("GoodsCType", policy.getGoodsCType());
        map.put("Quantity", policy.getQuantity());
        map.put("TransportMode", policy.getTransportMode());
        map.put("CarNo", policy.getCarNo());
        map.put("Origin", policy.getOrigin());
        map.put("Destination", policy.getDestination());
        map.put("Origin", policy.getOrigin());
        map.put("Worth", worth);
        // Rate goes as a six-decimal string, e.g. 0.0003 becomes "0.000300"; worth and fee go as
        // doubles.
        map.put("Rate", new BigDecimal(rate).setScale(6, BigDecimal.ROUND_HALF_UP).toString());
        map.put("InsuranceFee", InsuranceFee);
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());

        // The button stays disabled until either callback runs, so repeated taps cannot post a
        // second order while one is in flight; both callbacks re-enable it and call pb.onOff()
        // again to pair with this call.
        pb.onOff();
        sureBTN.setEnabled(false);

        XUtilHttp.Post(UrlConstant.CreateInsurance, map, new MyCallBack<CreateInsuranceBean>() {
            @Override
            public void onSuccess(CreateInsuranceBean result) {
                super.onSuccess(result);

                sureBTN.setEnabled(true);
                pb.onOff();

                // 4000 is the success code; result.getSource() is passed on as the order number
                // for payment. Any other code only shows the server message.
                if (result.getCode() == 4000) {
                    //跳转至支付
                    Intent payIntent = new Intent(InsurePolicyActivity.this, CashiersActivity.class);
                    payIntent.putExtra("PayType", 4);//保险标识
                    // Sent in Double.toString form, e.g. a fee of 6 becomes "6.0".
                    payIntent.putExtra("Amount", Double.valueOf(InsuranceFee).toString());//保费
                    payIntent.putExtra("OrderNo", result.getSource());//订单号
                    payIntent.putExtra("OrderId",-2);
                    // The cashier result comes back to onActivityResult under PAY.
                    startActivityForResult(payIntent, PAY);
                } else {
                    Toast.makeText(getApplicationContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                sureBTN.setEnabled(true);
                pb.onOff();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_add_layout:
                if (popupWindow != null) {
                    popupWindow.show(ctrlLL, 0, 0);
                } else {
                    initPopwindow();
                    popupWindow.show(ctrlLL, 0, 0);
                }
                break;
            case R.id.insure_policy_tv_statement:
                Intent statementIntent = new Intent(this, LoadWebViewActivity.class);
                statementIntent.putExtra("web", 7);
                startActivity(statementIntent);
                break;
            case R.id.insure_policy_tv_clause:
                Intent clauseIntent = new Intent(this, LoadWebViewActivity.class);
                clauseIntent.putExtra("web", 5);
                startActivity(clauseIntent);
                break;
            case R.id.insure_policy_btn_sure:
                createInsurance();
                break;
            // Opens the plate keyboard; its result is applied in onActivityResult under
            // INPUT_CAR_NUMBER.
            case R.id.policy_add_et_car_number://车牌号
                Intent carNumIntent = new Intent(this, CarNumberInputKeyboard.class);
                startActivityForResult(carNumIntent, INPUT_CAR_NUMBER);
                break;
            case R.id.policy_add_tv_start://货物起运地
                initSelectCity(1);
                break;
            case R.id.policy_add_tv_end://货物目的地
                initSelectCity(2);
                break;
        }
    }

    @Override
    public void onSelectRate(double rate) {
        this.rate = rate;
        // Shown as a percentage to three places: 0.0003 becomes 0.030 and the field reads 0.030%,
        // while the unrounded rate is kept for the fee.
        String rateStr = new BigDecimal(rate).multiply(new BigDecimal(100)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        rateET.setText(StringUtil.appand(rateStr, "%"));
        calculation();
    }

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text resets worth and fee to 0 instead of recomputing the fee.
            String worthStr = s.toString();
            if (!StringUtil.isEmpty(worthStr)) {//金额
                // A leading dot is padded for parsing, so ".5" is read as 0.5.
                if (worthStr.startsWith(".")) {
                    worthStr = StringUtil.appand("0", worthStr);
                }
                // Worth is rounded half-up to cents before the fee is computed; the non-empty text
                // goes straight to BigDecimal.
                BigDecimal worth = new BigDecimal(worthStr).setScale(2, BigDecimal.ROUND_HALF_UP);
                InsurePolicyActivity.this.worth = worth.doubleValue();
                calculation();
            } else {
                InsurePolicyActivity.this.worth = 0;
                InsurePolicyActivity.this.InsuranceFee = 0;
            }

            // Trims a third decimal digit after parsing. For "12.345", posDot is 2 and 6-2-1 = 3 >
            // 2, so index 5 is deleted, giving "12.34". Worth was first set to 12.35 by rounding;
            // editing s fires this watcher again, which sets worth to 12.34. Text starting with a
            // dot (posDot 0) is not trimmed.
            String temp = s.toString();
            int posDot = temp.indexOf(".");
            if (posDot > 0) {
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        }
    };

    //计算保费
    private void calculation() {
        // The fee is worth × rate, rounded half-up to cents, with a floor of 5. Worth 20000 at
        // rate 0.0003 gives 6.00. Worth 10000 gives 3.00, which is raised to 5 and shown as ￥5.00.
        BigDecimal w = new BigDecimal(worth);
        BigDecimal r = new BigDecimal(rate);
        BigDecimal t = w.multiply(r).setScale(2, BigDecimal.ROUND_HALF_UP);
        this.InsuranceFee = t.doubleValue();
        if (InsuranceFee < 5) {
            this.InsuranceFee = 5;
            totalTV.setText("￥5.00");
        } else {
            totalTV.setText(StringUtil.appand("￥", t.toString()));
        }
    }

    /**
     * Reuses the wallet card popup layout and relabels its two entries. The first dismisses the
     * popup and closes this screen; the second opens the template picker for one-key fill.
     */
    private void initPopwindow() {
        popupWindow = new MyPopupWindow(InsurePolicyActivity.this,
                R.layout.owner_now_wallet_card_pop, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        FontTextView unbundingTV = (FontTextView) popupWindow.getView().findViewById(
                R.id.wallet_card_pop_tv_unbunding);
        FontTextView changeTV = (FontTextView) popupWindow.getView().findViewById(
                R.id.wallet_card_pop_tv_change);
        unbundingTV.setText("保险详情");
        changeTV.setText("一键填写");

        unbundingTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                InsurePolicyActivity.this.finish();
            }
        });

        changeTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsurePolicyActivity.this, InsuranceTemplateActivity.class);
                // The chosen template id comes back through onActivityResult under ONE_KEY_INPUT.
                startActivityForResult(intent, ONE_KEY_INPUT);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fills the form from a saved template. On code 4000 the policy and layout are loaded from the
     * response, then the template's rate is shown as in onSelectRate and the fee is recomputed
     * with the current worth. Other codes leave the form unchanged.
     */
    private void getInsuranceTemplateDetail(int TemplateId) {
        Map<String, Object> map = new HashMap<>();
        map.put("TemplateId", TemplateId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        pb.onOff();
        XUtilHttp.Post(UrlConstant.InsuranceTemplateDetail, map, new MyCallBack<InsuranceTemplateDetailsBean>() {
            @Override
            public void onSuccess(InsuranceTemplateDetailsBean result) {
                super.onSuccess(result);
                pb.onOff();

                if (result.getCode() == 4000) {
                    policyInfoLayout.policy.setInfo(result.getSource());
                    policyInfoLayout.setInfo();

                    rate = policyInfoLayout.policy.getRate();
                    String rateStr = new BigDecimal(rate).multiply(new BigDecimal(100)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                    rateET.setText(StringUtil.appand(rateStr, "%"));
                    calculation();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INPUT_CAR_NUMBER:// 车牌号
                    String carNumber = data.getStringExtra("carNumber");
                    // A null plate leaves both the field and the policy unchanged.
                    if (carNumber != null) {
                        policyInfoLayout.carNumET.setText(carNumber);
                        policyInfoLayout.policy.setCarNo(carNumber);
                    }
                    break;
                case ONE_KEY_INPUT:
                    // A missing id falls back to 0, which is still sent as TemplateId.
                    int id = data.getIntExtra("id", 0);
                    getInsuranceTemplateDetail(id);
                    break;
                case PAY:
                    // After payment, opens the insurance list, tells this screen's caller the
                    // purchase went through, and closes.
                    Intent intent = new Intent(InsurePolicyActivity.this, MyInsuranceActivity.class);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
