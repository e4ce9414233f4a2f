/*
 * Lets an individual vehicle owner submit a real name and ID card number for certification, and
 * shows the state of that certification. initViews picks one of four view setups from the Audit
 * value copied from DataConstant.Certification. The under-review, failed and certified setups also
 * call getAuthenticationModel to load the stored name and ID into the disabled fields. The submit
 * button's action depends on Audit and on the resub flag. Submission goes through
 * personAuthentication, which checks the ID number with VerifyIDUtils before posting and opens
 * SubmittedActivity on a 4000 reply.
 */
package com.drabevo.driver.user.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.PersonAuthenticationModelBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.VerifyIDUtils;
import com.drabevo.driver.user.goods.resources.GoodsActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个体车主认证填写
 */
public class PersonAuthenticationActivity extends BaseActivity {

    /**
     * This is the request code passed to startActivityForResult when SubmittedActivity is opened
     * after a successful submission.
     */
    private final int SUBMIT = 2088;

    //标题
    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;

    @ViewInject(R.id.my_authentication_iv_state)
    ImageView stateIV;
    @ViewInject(R.id.my_authentication_tv_state)
    FontTextView stateTV;
    /**
     * This row shows the certified user type. It is hidden when unverified and shown when
     * certified, and the other states leave the layout's visibility.
     */
    @ViewInject(R.id.my_authentication_ll_identity)
    LinearLayout identityLL;
    @ViewInject(R.id.my_authentication_iv_name)
    ImageView nameIV;
    @ViewInject(R.id.my_authentication_et_name)
    FontEditText nameET;
    @ViewInject(R.id.my_authentication_iv_idcard)
    ImageView idcardIV;
    @ViewInject(R.id.my_authentication_et_idcard)
    FontEditText idcardET;
    @ViewInject(R.id.my_authentication_tv_identity)
    FontTextView identityTV;
    @ViewInject(R.id.my_authentication_et_identity)
    FontEditText identityET;
    //提交按钮
    @ViewInject(R.id.my_authentication_btn_submit)
    FontButton submitBTN;
    //咨询
    @ViewInject(R.id.my_authentication_tv_hint)
    FontTextView hintTV;

    //标识认证的状态
    int Audit = DataConstant.Certification;
    //审核失败后是否已切换为重新填写
    boolean resub = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_authentication_my_activity);
    }

    @Override
    protected void initViews() {

        titleTV.setText("身份认证");

        // Values 0 to 3 have branches. Any other value leaves the layout defaults and loads no
        // server data.
        switch (Audit){
            case 0:
                initUnautherized();
                break;
            case 1:
                initAutherizing();
                break;
            case 2:
                initAutherizeFaild();
                break;
            case 3:
                initAutherizeSuccess();
                break;
        }
    }

    /**
     * 未认证时做的初始化view
     */
    public void initUnautherized()
    {
        // Enabling both fields makes the form editable. This is also reached from the failed state
        // on the first button tap, when the fields may already hold the previous submission
        // written by getAuthenticationModel.
        nameET.setEnabled(true);
        idcardET.setEnabled(true);
        identityLL.setVisibility(View.GONE);
        submitBTN.setText("提交审核");
        // INVISIBLE hides the status line but keeps its space in the layout, unlike GONE.
        stateTV.setVisibility(View.INVISIBLE);
    }

    /**
     * 正在审核需做的初始化view
     */
    public void initAutherizing()
    {
        nameET.setEnabled(false);
        idcardET.setEnabled(false);
        stateTV.setVisibility(View.VISIBLE);
        stateTV.setText("正在审核，请您稍后");
        submitBTN.setText("先去看看货源");

        // This loads the submitted name and ID into the fields that were just disabled, so the
        // user sees what is under review.
        getAuthenticationModel();
    }

    public void initAutherizeFaild()
    {
        nameET.setEnabled(false);
        idcardET.setEnabled(false);
        // In the failed state identityLL's visibility is not changed, so it keeps whatever the
        // layout declares.
        identityTV.setText("个体车主认证");
        stateTV.setVisibility(View.VISIBLE);
        stateTV.setText("审核失败，请填写真实姓名和身份证号");
        submitBTN.setText("重新填写认证信息");

        getAuthenticationModel();
    }

    public void initAutherizeSuccess()
    {
        nameET.setEnabled(false);
        idcardET.setEnabled(false);
        identityLL.setVisibility(View.VISIBLE);
        nameIV.setBackgroundResource(R.drawable.ico_dentify_name_passed);
        idcardIV.setBackgroundResource(R.drawable.ico_dentify_id_passed);
        stateIV.setBackgroundResource(R.drawable.dentify_personal_passed);
        identityTV.setTextColor(getResources().getColor(R.color.MainBlue));
        identityTV.setText("个体车主已认证");
        identityET.setText("个体车主");
        // Once certified there is no submit action, and onClick has no branch for Audit 3 either.
        // The hint line takes its place as the only action.
        submitBTN.setVisibility(View.GONE);

        hintTV.setVisibility(View.VISIBLE);
        hintTV.setText(StringUtil.appand("更改用户类型？拨打客户电话", DataConstant.ServiceTel));

        getAuthenticationModel();
    }


    @Event(type = View.OnClickListener.class,
            value = {R.id.title_iv_back,R.id.my_authentication_btn_submit,R.id.my_authentication_tv_hint})
    private void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.my_authentication_tv_hint:
                //呼叫客服
                CallServiceTool call = new CallServiceTool(this);
                call.call(DataConstant.ServiceTel);
                break;
            case R.id.my_authentication_btn_submit:
                // Audit is never changed in this class, so every tap takes the branch chosen by
                // the value read at construction.
                switch (Audit){
                    case 0:
                        personAuthentication();
                        break;
                    case 1:
                        intent = new Intent(this, GoodsActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        // A failed certification needs two taps. The first sets resub and unlocks
                        // the form through initUnautherized, and the second arrives here with
                        // resub true and submits. resub lives only in this instance, so a new
                        // screen starts again at the first step.
                        if(resub) {
                            personAuthentication();
                        }else {
                            resub = true;
                            initUnautherized();
                        }
                        break;
                }
                break;
        }
    }


    /**
     * 个体车主认证提交
     */
    public void personAuthentication()
    {
        String name = nameET.getText().toString();
        String idCard = idcardET.getText().toString();
        // The ID number is checked before any network call. An invalid number only shows a Toast,
        // and nothing is sent.
        if(VerifyIDUtils.IDCardVerify(idCard)) {
            Map<String, Object> map = new HashMap<String, Object>();
            String customerId = UserInfo.loginBean.getSource().getUserId();
            map.put("CustomerId", customerId);
            map.put("DriverName", name);
            map.put("IdentityCard", idCard);
            map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
            // The logged-in user's id is sent under both keys, so users always certify their own
            // account.
            map.put("AuthenticationCustomerId", customerId);
            // pb.onOff is called once here and once in each of onSuccess and onError, so every
            // request toggles it exactly twice.
            pb.onOff();
            XUtilHttp.Post(UrlConstant.SaveDriverAuthentication, map, new MyCallBack<PersonAuthenticationModelBean>() {
                @Override
                public void onSuccess(PersonAuthenticationModelBean result) {
                    super.onSuccess(result);
                    pb.onOff();
                    if (result.getCode() == 4000) {
                        Intent intent = new Intent(PersonAuthenticationActivity.this, SubmittedActivity.class);
                        // Finishing right after the start removes the form from the back stack, so
                        // Back from SubmittedActivity does not return to it.
                        startActivityForResult(intent, SUBMIT);
                        finish();
                    } else {
                        // On a non-4000 reply the user stays on the form with the input kept, and
                        // can correct it and tap again.
                        Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    pb.onOff();
                }

            });
        }else{
            Toast.makeText(getBaseContext(), "您输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 得到个体车主认证信息
     */
    public void getAuthenticationModel()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        String customerId = UserInfo.loginBean.getSource().getUserId();
        map.put("CustomerId",customerId);
        // This sends AuthenticationCustomerId alongside CustomerId, the same pair used when the
        // form is submitted.
        map.put("AuthenticationCustomerId", customerId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(UrlConstant.AuthenticationModel, map, new MyCallBack<PersonAuthenticationModelBean>() {
            @Override
            public void onSuccess(PersonAuthenticationModelBean result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    // On success the reply overwrites whatever the two EditTexts hold. On any
                    // other code they are left untouched and the server message is shown.
                    nameET.setText(result.getSource().getAuthenticationInfoList().getDriverName());
                    idcardET.setText(result.getSource().getAuthenticationInfoList().getIdentity());
                } else {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

        });
    }

}
