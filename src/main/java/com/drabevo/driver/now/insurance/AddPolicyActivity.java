/*
 * Collects insurance policy details in a PolicyInfoLayout and posts them to the CreateTemplate
 * endpoint. Origin and destination come from a SelectAreaActivity popup, and the plate number
 * comes from CarNumberInputKeyboard, which is launched for result. Both write into
 * policyInfoLayout.policy as well as into the visible field. On confirm, createTemplate refreshes
 * the policy from the form, validates it and posts it. On code 4000 it returns RESULT_OK and
 * finishes, which is the signal InsuranceTemplateActivity uses to reload its list.
 */
package com.drabevo.driver.now.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.Policy;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.VerifyIDUtils;
import com.drabevo.driver.tool.activity.CarNumberInputKeyboard;
import com.drabevo.driver.tool.activity.SelectAreaActivity;

import java.util.HashMap;
import java.util.Map;

/** 添加保单
 * @ClassName: AddPolicyActivity  
 */
public class AddPolicyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the plate keyboard screen, matched again in onActivityResult.
     */
    private final int INPUT_CAR_NUMBER = 4715;
    FontTextView titleTV;
    SelectAreaActivity selectArea;
    PolicyInfoLayout policyInfoLayout;
    FontButton sureBTN;
    CarNumberInputKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_insurance_policy_add_activity);
    }

    /**
     * Registers this activity as the click listener for back, start city, end city, the plate
     * field and confirm; onClick then dispatches by view id.
     */
    protected void initViews() {
        titleTV = (FontTextView) findViewById(R.id.title_tv_title);
        titleTV.setText("添加保单");
        policyInfoLayout = (PolicyInfoLayout) findViewById(R.id.add_policy_info);
        sureBTN = (FontButton) findViewById(R.id.add_policy_btn_sure);
        findViewById(R.id.title_iv_back).setOnClickListener(this);
        policyInfoLayout.startTV.setOnClickListener(this);
        policyInfoLayout.endTV.setOnClickListener(this);
        policyInfoLayout.carNumET.setOnClickListener(this);
        sureBTN.setOnClickListener(this);
    }


    /**
     * flag picks the target: 1 writes the origin and the start text, 2 writes the destination and
     * the end text, and any other value is ignored. A new popup is created on each call and shown
     * at the bottom of the policy layout.
     */
    private void initSelectCity(final int flag) {
        selectArea = new SelectAreaActivity(AddPolicyActivity.this, new Interface.InterCity() {
            public <T> void city(T bean, int size) {
                if (flag == 1) {
                    // The city value from the popup is what gets stored in the policy, while the
                    // site text is what is displayed.
                    policyInfoLayout.policy.setOrigin(((SelectCityBackBean) bean).getGetCity());
                    policyInfoLayout.startTV.setText(((SelectCityBackBean) bean).getSite());
                } else if (flag == 2) {
                    policyInfoLayout.policy.setDestination(((SelectCityBackBean) bean).getGetCity());
                    policyInfoLayout.endTV.setText(((SelectCityBackBean) bean).getSite());
                }
            }
        });
        selectArea.showInWindow(policyInfoLayout, Gravity.BOTTOM, 0, 0);
    }

    private void createTemplate() {
        // getInfo runs first so the policy holds the latest field contents before it is validated.
        policyInfoLayout.getInfo();
        Policy policy = policyInfoLayout.policy;
        // The checks run in order (all fields filled, mobile number, ID card number) and stop at
        // the first failure with a short toast; the request is sent only when all three pass.
        if (!policy.allFilled()) {
            Toast.makeText(getApplicationContext(), "请填写完整信息", 0).show();
        } else if (!IsMobileNo.isMobileNum(policy.getMobile())) {
            Toast.makeText(getApplicationContext(), "手机号码格式不正确", 0).show();
        } else if (!VerifyIDUtils.IDCardVerify(policy.getCardNumber())) {
            Toast.makeText(getApplicationContext(), "身份证号码格式不正确", 0).show();
        } else {
            // Each policy field goes under its own key, plus the user id and access token that
            // authenticate the request.
            final Map<String, Object> map = new HashMap<String, Object>();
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
            map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
            map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());

            // Disabling the button blocks a second submit while the request is pending; each
            // callback enables it again.
            sureBTN.setEnabled(false);
            // pb.onOff is called once before the request and once in whichever callback fires, so
            // the calls pair up.
            pb.onOff();
            XUtilHttp.Post(UrlConstant.CreateTemplate,map, new MyCallBack<BaseModel>() {
                @Override
                public void onSuccess(BaseModel result) {
                    pb.onOff();
                    super.onSuccess(result);
                    sureBTN.setEnabled(true);
                    // On code 4000 the activity returns RESULT_OK and closes; any other code shows
                    // the server's message and keeps the form open for correction.
                    if (result.getCode() == 4000) {
                        AddPolicyActivity.this.setResult(RESULT_OK);
                        AddPolicyActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getResultMessage(), 0).show();
                    }
                }

                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    sureBTN.setEnabled(true);
                    pb.onOff();
                }
            });
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.add_policy_btn_sure:
                createTemplate();
                break;
            case R.id.policy_add_et_car_number:
                // The plate is typed on a separate screen, and its result comes back under
                // INPUT_CAR_NUMBER.
                Intent carNumIntent = new Intent(this, CarNumberInputKeyboard.class);
                startActivityForResult(carNumIntent, INPUT_CAR_NUMBER);
                break;
            case R.id.policy_add_tv_start:
                initSelectCity(1);
                break;
            case R.id.policy_add_tv_end:
                initSelectCity(2);
                break;
            default:
                break;
        }
    }

    /**
     * arg0 is the request code, arg1 the result code and arg2 the returned intent. Only a
     * RESULT_OK for INPUT_CAR_NUMBER is handled, and a missing carNumber extra leaves the field
     * unchanged.
     */
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (arg1 == RESULT_OK) {
            switch (arg0) {
                case INPUT_CAR_NUMBER:
                    String carNumber = arg2.getStringExtra("carNumber");
                    if (carNumber != null) {
                        policyInfoLayout.carNumET.setText(carNumber);
                        policyInfoLayout.policy.setCarNo(carNumber);
                    }
                    break;
            }
        }
    }

}
