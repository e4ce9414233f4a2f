/*
 * Shows the highway freight insurance details for one waybill's goods and lets the driver call the
 * goods contact or confirm sending the car. initViews reads the order number, order id and goods
 * id from the launching intent. When a goods id is present it fetches the goods record, and the
 * success callback fills the text views and stores the contact phone. The call button acts only
 * after that phone has arrived, and the finish button only when an order id was passed. IsSuccess
 * closes the screen and, on success, tells a listener registered with initIsSteamSuccess.
 */
package com.drabevo.driver.waybill;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.GoodsInformation;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HighwayfreightInsuranceActivity extends BaseActivity implements Interface.isSuccess {

    String OrderNo;
    // 货物id
    int id;
    int OrderId;
    /**
     * Formats the premium with exactly two decimals, e.g. 12.5 becomes 12.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Optional listener told of success in IsSuccess; it stays null unless initIsSteamSuccess is
     * called on this instance.
     */
    Interface.IsSteamSuccess isSuccessed;
    @ViewInject(R.id.title_tv_title)
    FontTextView title;
    @ViewInject(R.id.waybill_insurance_goodsNo)
    FontTextView goodsNo;
    @ViewInject(R.id.waybill_insurance_goodsName)
    FontTextView goodsName;
    @ViewInject(R.id.waybill_insurance_value)
    FontTextView goodsValue;
    @ViewInject(R.id.waybill_insurance_rate)
    FontTextView rate;
    @ViewInject(R.id.waybill_insurance_premium)
    FontTextView premium;
    @ViewInject(R.id.waybill_insurance_time)
    FontTextView time;
    @ViewInject(R.id.waybill_insurance_waybillNo)
    FontTextView waybillNo;
    @ViewInject(R.id.waybill_insurance_introduce)
    FontTextView introduce;
    CallServiceTool CallTool;
    WayBill_CommentMethed wayBill;
    /**
     * Contact number from the goods record; it is null until getGoodsInformation succeeds, and
     * until then the call button does nothing.
     */
    String phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_waybill_insurance_activity);
    }

    public void initIsSteamSuccess(Interface.IsSteamSuccess isSuccess) {
        isSuccessed = isSuccess;
    }

    @Override
    protected void initViews() {
        CallTool = new CallServiceTool(this);
        wayBill = new WayBill_CommentMethed(this, this);
        title.setText("国内公路货运险");
        OrderNo = getIntent().getStringExtra("OrderNo");
        // Missing extras fall back to -1, which skips the goods lookup below and disables the
        // finish button.
        OrderId = getIntent().getIntExtra("OrderId", -1);
        id = getIntent().getIntExtra("GoodsId", -1);
        introduce.setText(Html
                .fromHtml("为保障您的行驶安全，降低您的承运风险，快运通平台携手中国人民财产保险有限公司PICC为广大车主推出<font  color=\"#07AAF7\">《国内公路货运险》</font>"));
        if (id != -1) {
            getGoodsInformation();
        }
    }

    @Event(value = {R.id.title_iv_back, R.id.waybill_insurance_call, R.id.waybill_insurance_finish}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_iv_back:
                finish();
                break;
            case R.id.waybill_insurance_call:
                if (phone != null) {
                    // Passes the logged-in driver's mobile, the goods contact and the goods name
                    // currently shown to the voice call tool.
                    CallTool.VoiceCall(UserInfo.loginBean.getSource().getMobile(), phone,
                            goodsName.getText().toString().trim());
                }
                break;
            case R.id.waybill_insurance_finish:
                if (OrderId != -1) {
                    wayBill.SetSendCar(OrderId, UserInfo.loginBean.getSource().getUserId());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CallTool != null) {
            CallTool = null;
        }
    };

    public void getGoodsInformation() {
        Map<String, Object> map = new HashMap<>();
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("Id", id);
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        // Called once here and once in each callback, so the progress calls pair up whether the
        // request succeeds or fails.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.GoodsInformation, map, new MyCallBack<GoodsInformation>() {
            @Override
            public void onSuccess(GoodsInformation result) {
                super.onSuccess(result);
                pb.onOff();
                // Any other result code leaves every view unfilled and phone still null.
                if (result.getCode() == 4000) {
                    // The rate arrives as a fraction string and is shown as a percentage, e.g.
                    // "0.5" becomes 50.0 and is shown as 50.0%; a null rate shows 0.0%.
                    double rateDo = 0.00;
                    if (result.getSource().getGoodsName().getInsuranceRate() != null) {
                        rateDo = Double.parseDouble(result.getSource().getGoodsName().getInsuranceRate()) * 100;
                    }
                    phone = result.getSource().getMobile();
                    waybillNo.setText(OrderNo);
                    goodsNo.setText(result.getSource().getGoodsNo());
                    goodsName.setText(result.getSource().getGoodsName().getGoodsName());
                    goodsValue.setText(StringUtil.appand(result.getSource().getWorth(), "元"));
                    rate.setText(StringUtil.appand(Double.toString(rateDo), "%"));
                    String money = df.format(result.getSource().getInsuranceAmount());
                    premium.setText(StringUtil.appand("￥", money));
                    time.setText(result.getSource().getCreateOn());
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
    public void IsSuccess(boolean isSuccess) {
        // The screen is closed before notifying, and the listener is told only when isSuccess is
        // true and one was registered.
        finish();
        if (isSuccess && isSuccessed != null) {
            isSuccessed.isSteamSuccessed(true);
        }
    }
}
