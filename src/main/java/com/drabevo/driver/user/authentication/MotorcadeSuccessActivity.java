/*
 * Shows the review state of an enterprise motorcade certification, along with the data the server
 * holds for it. initViews styles the row icons, status text and button from the Audit value, which
 * is copied from DataConstant.Certification. It then calls getAuthenticationModel, which posts the
 * user's id and token. On a 4000 reply it fills the name, ID card and company rows and stores the
 * two document image URLs. onClick uses the same Audit value to choose where the submit button
 * leads. It opens the stored URLs in ShowImageActivity when the license or road permit rows are
 * tapped.
 */
package com.drabevo.driver.user.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.MotorcadeAuthenticationModelBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.user.goods.resources.GoodsActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The fields marked with ViewInject are bound to views of the layout set in onCreate, and onClick
 * is wired by the Event annotation. The fields are read only from initViews, onClick and the
 * network callback.
 */
public class MotorcadeSuccessActivity extends BaseActivity {


    //标题
    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;

    /**
     * Each ImageView and FontTextView pair below forms one row of the screen. The icon is restyled
     * per state in the init methods, and the text is filled from the server reply.
     */
    @ViewInject(R.id.motorcade_success_iv_state)
    ImageView stateIV;
    @ViewInject(R.id.motorcade_success_tv_state)
    FontTextView stateTV;
    @ViewInject(R.id.motorcade_success_iv_name)
    ImageView nameIV;
    @ViewInject(R.id.motorcade_success_et_name)
    FontTextView nameTV;
    @ViewInject(R.id.motorcade_success_iv_idcard)
    ImageView idcardIV;
    @ViewInject(R.id.motorcade_success_tv_idcard)
    FontTextView idcardTV;
    @ViewInject(R.id.motorcade_success_iv_company)
    ImageView companyIV;
    @ViewInject(R.id.motorcade_success_tv_company)
    FontTextView companyTV;
    @ViewInject(R.id.motorcade_success_iv_license)
    ImageView licenseIV;
    @ViewInject(R.id.motorcade_success_tv_license)
    FontTextView licenseTV;
    @ViewInject(R.id.motorcade_success_iv_phone)
    ImageView phoneIV;
    @ViewInject(R.id.motorcade_success_tv_phone)
    FontTextView phoneTV;

    @ViewInject(R.id.motorcade_success_iv_site)
    ImageView siteIV;
    @ViewInject(R.id.motorcade_success_et_site)
    FontTextView siteTV;
    @ViewInject(R.id.motorcade_success_iv_road)
    ImageView roadIV;
    @ViewInject(R.id.motorcade_success_tv_road)
    FontTextView roadTV;

    /**
     * The label is set per state, but the action is chosen in onClick from Audit, so the two
     * switch statements must stay in step.
     */
    @ViewInject(R.id.motorcade_success_btn_submit)
    FontButton submitBTN;
    //咨询
    @ViewInject(R.id.motorcade_success_tv_hint)
    FontTextView hintTV;


    //标识车队认证的状态
    int Audit = DataConstant.Certification;
    /**
     * These are the image URLs from the last successful getAuthenticationModel reply. They stay
     * null until that reply arrives, so a tap on either row before then sends a null "url" extra.
     */
    String licenseImg,roadImg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id used by the injected fields and by the Event annotation
        // on onClick.
        setContentView(R.layout.driver_authentication_motorcade_success_activity);
    }

    @Override
    protected void initViews() {
        titleTV.setText("我的认证");

        // Only 1 (under review), 2 (failed) and 3 (certified) have branches. Any other value, such
        // as 0, leaves the layout's default icons, texts and button label.
        switch (Audit){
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

        // This runs after the switch for every Audit value, including those with no branch, so the
        // rows are filled whatever the state.
        getAuthenticationModel();
    }

    /**
     * 正在审核需做的初始化view
     */
    public void initAutherizing()
    {
        // Under review, each row icon is switched to its "passing" drawable, while the road permit
        // row gets its own drawable.
        stateIV.setBackgroundResource(R.drawable.dentify_group_passing);
        nameIV.setBackgroundResource(R.drawable.ico_dentify_name_passing);
        idcardIV.setBackgroundResource(R.drawable.ico_dentify_id_passing);
        companyIV.setBackgroundResource(R.drawable.ico_dentify_company_passing);
        licenseIV.setBackgroundResource(R.drawable.ico_dentify_id_passing);
        phoneIV.setBackgroundResource(R.drawable.ico_dentify_tel_passing);
        siteIV.setBackgroundResource(R.drawable.ico_dentify_addr_passing);
        roadIV.setBackgroundResource(R.drawable.dljyxkz_ic);

        stateTV.setText("企业车队认证\n正在审核，请您稍后。");

        submitBTN.setText("去看看货源");
    }

    public void initAutherizeFaild()
    {
        // The failed state sets the same drawables as the under-review state. Only the status text
        // and the button label differ.
        stateIV.setBackgroundResource(R.drawable.dentify_group_passing);
        nameIV.setBackgroundResource(R.drawable.ico_dentify_name_passing);
        idcardIV.setBackgroundResource(R.drawable.ico_dentify_id_passing);
        companyIV.setBackgroundResource(R.drawable.ico_dentify_company_passing);
        licenseIV.setBackgroundResource(R.drawable.ico_dentify_id_passing);
        phoneIV.setBackgroundResource(R.drawable.ico_dentify_tel_passing);
        siteIV.setBackgroundResource(R.drawable.ico_dentify_addr_passing);
        roadIV.setBackgroundResource(R.drawable.dljyxkz_ic);

        stateTV.setText("企业车队认证\n审核失败，请重新填写认证信息");

        submitBTN.setText("重新填写认证信息");
    }

    public void initAutherizeSuccess()
    {
        // The hint appears only in the certified state. Tapping it dials DataConstant.ServiceTel
        // through onClick. The submit label is not changed here, so it keeps the layout's text.
        hintTV.setVisibility(View.VISIBLE);
        hintTV.setText(StringUtil.appand("更改用户类型？拨打客户电话", DataConstant.ServiceTel));
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.title_iv_back,R.id.motorcade_success_ll_license,R.id.motorcade_success_ll_road,
            R.id.motorcade_success_tv_hint,R.id.motorcade_success_btn_submit})
    private void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.motorcade_success_tv_hint:
                //呼叫客服
                CallServiceTool call = new CallServiceTool(this);
                call.call(DataConstant.ServiceTel);
                break;
            case R.id.motorcade_success_btn_submit:
                // With Audit 1 the button opens GoodsActivity, and with 2 or 3 it opens
                // EnterprisePersonAuthenticationActivity to fill the form again. Each branch
                // finishes this screen so Back does not return to it. Any other value does
                // nothing.
                switch (Audit){
                    case 1:
                        intent = new Intent(this, GoodsActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        Intent ReAuthIntent = new Intent(this, EnterprisePersonAuthenticationActivity.class);
                        startActivity(ReAuthIntent);
                        finish();
                        break;
                    case 3:
                        Intent resubIntent = new Intent(this, EnterprisePersonAuthenticationActivity.class);
                        startActivity(resubIntent);
                        finish();
                        break;
                }
                break;
            case R.id.motorcade_success_ll_license:
                Intent licenseIntent = new Intent(this, ShowImageActivity.class);
                // This passes the URL stored by getAuthenticationModel under the key "url".
                licenseIntent.putExtra("url",licenseImg);
                startActivity(licenseIntent);
                break;
            case R.id.motorcade_success_ll_road:
                Intent roadIntent = new Intent(this, ShowImageActivity.class);
                roadIntent.putExtra("url",roadImg);
                startActivity(roadIntent);
                break;
        }
    }


    /**
     * 得到车队认证信息
     */
    public void getAuthenticationModel()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user must be logged in, because loginBean.getSource() is dereferenced here for both
        // the id and the token.
        String customerId = UserInfo.loginBean.getSource().getUserId();
        map.put("CustomerId",customerId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(UrlConstant.AuthenticationModel, map, new MyCallBack<MotorcadeAuthenticationModelBean>() {
            @Override
            public void onSuccess(MotorcadeAuthenticationModelBean result) {
                super.onSuccess(result);
                // 4000 is the only code treated as success. Any other code shows the server's
                // message in a Toast and leaves the rows and image URLs as they were.
                if (result.getCode() == 4000) {
                    nameTV.setText(result.getSource().getAuthenticationInfoList().getDriverName());
                    idcardTV.setText(result.getSource().getAuthenticationInfoList().getIdentity());
                    companyTV.setText(result.getSource().getAuthenticationInfoList().getCompanyName());
                    // The two document rows get fixed labels rather than server text. Their images
                    // are viewed by tapping the row, which uses the URLs stored next.
                    licenseTV.setText("营业执照照片");
                    roadTV.setText("道路经营许可证");
                    licenseImg=result.getSource().getAuthenticationInfoList().getBusinessLicense();
                    roadImg=result.getSource().getAuthenticationInfoList().getRoadManagement();
                } else {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go only to MyCallBack's own handling. No Toast is shown, and the rows
                // keep their layout defaults.
                super.onError(ex, isOnCallback);
            }

        });
    }

}
