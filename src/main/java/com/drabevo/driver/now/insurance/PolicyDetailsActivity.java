/*
 * Shows one electronic insurance policy and lets the user delete it. initViews reads the id passed
 * under "InsuranceId", binds the views and listeners, and starts the detail request. The request's
 * success callback stores the bean, which setDetail and setState then read to fill in text and to
 * switch the badge and view visibility by status. packageData rebuilds the shared request map used
 * by both the detail request and the delete request. A successful delete hands RESULT_OK with a
 * "delete" flag back to the caller and closes the screen.
 */
package com.drabevo.driver.now.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.InsuranceDetailBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;
import com.drabevo.driver.tool.activity.LoadWebViewActivity;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 电子保单详情
 *
 * @className：PolicyDetailsActivity
 * @description:
 */

public class PolicyDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All of these are bound in initViews. deleteTV is the title-bar control labelled 删除, and
     * setState sets its visibility from the status.
     */
    FontTextView titleTV, deleteTV, typeTV, NOTV, insuredNameTV, goodsNameTV, numberTV, carNumTV, startTV, endTV, moneyTV, timesTV,
            paymentTV, hotlineTV, clauseTV, serviceTelTV;
    ImageView stateIV;
    /**
     * Null until the detail request succeeds. setDetail and setState read it without a null check,
     * so they must run only after it is set.
     */
    InsuranceDetailBean.InsuranceDetail bean;
    /**
     * 保单ID,未传入时为-1
     */
    int InsuranceId;

    /**
     * packageData replaces this with a new instance before each request.
     */
    Map<String, Object> map;

    /**
     * 保险状态
     */
    private int Status;
    /**
     * 货物数量
     */
    private int Quantity;
    private String PolicyNo, Guarantor, GoodsName, Origin, CarNo, Destination,
            Worth, Premium, Reason;
    LinearLayout serviceTelLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_insurance_policy_details_activity);
    }

    @Override
    protected void initViews() {
        // -1 marks a missing id; onClick checks for it before sending a delete.
        InsuranceId = getIntent().getIntExtra("InsuranceId",
                -1);
        titleTV = (FontTextView) findViewById(R.id.title_tv_title);
        deleteTV = (FontTextView) findViewById(R.id.title_tv_ctrl);
        stateIV = (ImageView) findViewById(R.id.insurance_details_iv_state_badge);
        typeTV = (FontTextView) findViewById(R.id.insurance_details_tv_type);
        NOTV = (FontTextView) findViewById(R.id.insurance_details_tv_no);
        insuredNameTV = (FontTextView) findViewById(R.id.insurance_details_tv_insured_name);
        goodsNameTV = (FontTextView) findViewById(R.id.insurance_details_tv_goods_name);
        numberTV = (FontTextView) findViewById(R.id.insurance_details_tv_number);
        carNumTV = (FontTextView) findViewById(R.id.insurance_details_tv_car_num);
        startTV = (FontTextView) findViewById(R.id.insurance_details_tv_start);
        endTV = (FontTextView) findViewById(R.id.insurance_details_tv_end);
        moneyTV = (FontTextView) findViewById(R.id.insurance_details_tv_money);
        timesTV = (FontTextView) findViewById(R.id.insurance_details_tv_times);
        paymentTV = (FontTextView) findViewById(R.id.insurance_details_tv_payment);
        hotlineTV = (FontTextView) findViewById(R.id.insurance_details_tv_hotline);
        clauseTV = (FontTextView) findViewById(R.id.insurance_details_tv_clause);
        serviceTelTV = (FontTextView) findViewById(R.id.insurance_details_tv_service_tel);
        serviceTelLL = (LinearLayout) findViewById(R.id.insurance_details_ll_service_tel);
        // The request starts before the listeners are attached. Its callback only touches views
        // found above, so they must be bound first.
        InsuranceDetail();
        findViewById(R.id.title_iv_back).setOnClickListener(this);
        clauseTV.setOnClickListener(this);
        serviceTelTV.setOnClickListener(this);
        deleteTV.setOnClickListener(this);
        titleTV.setText("电子保单详情");
        deleteTV.setText("删除");
    }


    private void packageData() {
        map = new HashMap<>();
        map.put("InsuranceId", InsuranceId);
        // The token and user id come from UserInfo.loginBean; this throws NullPointerException if
        // loginBean or its source is null.
        map.put("AccessToken", UserInfo.loginBean.getSource()
                .getAccessToken());
        map.put("AuthenticationCustomerId",
                UserInfo.loginBean.getSource().getUserId());
    }

    /**
     * 获取保单详情数据
     */
    private void InsuranceDetail() {
        // pb.onOff is called here and once more in whichever callback runs, so each request pairs
        // one call before it with one after it.
        pb.onOff();
        packageData();
        XUtilHttp.Post(UrlConstant.InsuranceDetail, map,
                new MyCallBack<InsuranceDetailBean>() {
                    @Override
                    public void onSuccess(InsuranceDetailBean result) {
                        super.onSuccess(result);
                        pb.onOff();
                        bean = result.getSource();
                        // A response with no source leaves every view at its layout default.
                        if (bean != null) {
                            setDetail();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        pb.onOff();
                    }
                });
    }

    /**
     * 设置详情数据
     *
     */
    private void setDetail() {
        // The times and type texts are fixed strings, not read from the response.
        timesTV.setText("1次");
        Status = bean.getStatus();
        setState(Status);
        typeTV.setText("国内货运险");
        Guarantor = bean.getGuarantor();
        // Empty text fields skip setText, so the layout's own text stays.
        if (!TextUtils.isEmpty(Guarantor)) {
            insuredNameTV.setText(Guarantor);
        }
        GoodsName = bean.getGoodsName();
        if (!TextUtils.isEmpty(GoodsName)) {
            goodsNameTV.setText(GoodsName);
        }
        Quantity = bean.getQuantity();
        numberTV.setText(Integer.toString(Quantity));
        CarNo = bean.getCarNo();
        if (!TextUtils.isEmpty(CarNo)) {
            carNumTV.setText(CarNo);
        }
        Origin = bean.getOrigin();
        // An origin or destination of "0" is treated like an empty one and not shown; any other
        // value is passed through SubCityTool.subCity before display.
        if (!TextUtils.isEmpty(Origin) && !Origin.equals("0")) {
            startTV.setText(SubCityTool.subCity(Origin));
        }
        Destination = bean.getDestination();
        if (!TextUtils.isEmpty(Destination) && !Destination.equals("0")) {
            endTV.setText(SubCityTool.subCity(Destination));
        }
        Worth = bean.getWorth();
        // StringUtil.appand adds 元 to the worth and the premium.
        moneyTV.setText(StringUtil.appand(Worth, "元"));
        Premium = bean.getPremium();
        paymentTV.setText(StringUtil.appand(Premium, "元"));
        // The hotline text is DataConstant.ServiceTel, the same number the service tel link dials.
        hotlineTV.setText(DataConstant.ServiceTel);
    }

    /**
     * 设置状态
     *
     * @param Status
     */
    private void setState(int Status) {
        // Both the policy number and the reason are read here, because which one NOTV shows
        // depends on the status.
        PolicyNo = bean.getPolicyNo();
        Reason = bean.getReason();
        // Status 1 hides the tel row, the number and delete. Statuses 2 and 4 show the tel row and
        // the policy number and hide delete. Status 3 shows the reason and delete. Status 5 shows
        // the number and delete but hides the tel row. Any other value leaves all these views
        // unchanged.
        switch (Status) {
            case 1:
                stateIV.setBackgroundResource(R.drawable.dzbd_xq_sy);
                serviceTelLL.setVisibility(View.GONE);
                NOTV.setVisibility(View.GONE);
                deleteTV.setVisibility(View.GONE);
                break;
            case 2:// 已生效
                stateIV.setBackgroundResource(R.drawable.dzbd_ysx);
                serviceTelLL.setVisibility(View.VISIBLE);
                NOTV.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(PolicyNo)) {
                    NOTV.setText(PolicyNo);
                }
                deleteTV.setVisibility(View.GONE);
                break;
            case 3:
                stateIV.setBackgroundResource(R.drawable.bx_ysx);
                serviceTelLL.setVisibility(View.GONE);
                // If the reason is empty, NOTV keeps whatever visibility it already had.
                if (!TextUtils.isEmpty(Reason)) {
                    NOTV.setText(Reason);
                    NOTV.setVisibility(View.VISIBLE);
                }
                deleteTV.setVisibility(View.VISIBLE);
                break;
            case 4:// 理赔中
                stateIV.setBackgroundResource(R.drawable.dzbd_lpz);
                serviceTelLL.setVisibility(View.VISIBLE);
                NOTV.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(PolicyNo)) {
                    NOTV.setText(PolicyNo);
                }
                deleteTV.setVisibility(View.GONE);
                break;
            case 5:// 理赔完成
                stateIV.setBackgroundResource(R.drawable.dzbd_lpwc);
                serviceTelLL.setVisibility(View.GONE);
                NOTV.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(PolicyNo)) {
                    NOTV.setText(PolicyNo);
                }
                deleteTV.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 删除保险
     */
    private void DeleteInsurance() {
        // This reuses packageData, so the delete carries the same id and credentials as the detail
        // request.
        packageData();
        XUtilHttp.Post(UrlConstant.DeleteInsurance, map, new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                ToastUtil.showLong(PolicyDetailsActivity.this, result.getResultMessage());
                // The server's message is toasted for every response; only code 4000 returns the
                // result and closes the screen, and other codes leave it open.
                if (result.getCode() == 4000) {
                    Intent delete = new Intent();
                    delete.putExtra("delete", true);
                    setResult(RESULT_OK, delete);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_ctrl:
                // Skipped when no id was passed, because InsuranceId is then still -1.
                if (InsuranceId != -1)
                    DeleteInsurance();
                break;
            case R.id.insurance_details_tv_clause:
                Intent loadWeb = new Intent(this,
                        LoadWebViewActivity.class);
                loadWeb.putExtra("web", 5);
                startActivity(loadWeb);
                break;
            case R.id.insurance_details_tv_service_tel:
                // Dials DataConstant.ServiceTel through CallServiceTool.
                new CallServiceTool(this).call(DataConstant.ServiceTel);
                break;
        }

    }
}
