/*
 * Shows the signed-in user's profile and lets them change it. initViews reads role and
 * authentication values from the shared UserInfo.loginBean and DataConstant, starts an
 * asynchronous customer-info request that fills the text views, and either hides the promotion row
 * for role 3 or draws a QR code of the mobile number on a background thread into a file. Row
 * clicks open picture selection, sex editing, an authentication screen chosen from roleId, Audit
 * and IsAuthentication, phone change, or the QR image viewer. onActivityResult then uploads a
 * picked photo as base64, or re-fetches the profile after a sex edit.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CustomerInfoBean;
import com.drabevo.driver.bean.UploadImageBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.FileTool;
import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.activity.SelectPicActivity;
import com.drabevo.driver.user.authentication.EnterprisePersonAuthenticationActivity;
import com.drabevo.driver.user.authentication.MotorcadeAuthenticationActivity;
import com.drabevo.driver.user.authentication.MotorcadeSuccessActivity;
import com.drabevo.driver.user.authentication.PersonAuthenticationActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.CircleImageViewNew;
import com.drabevo.zxing.code.QRCodeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class InformationActivity extends BaseActivity {

    @ViewInject(R.id.title_tv_title)
    FontTextView titleTv;

    @ViewInject(R.id.information_civ_head)
    CircleImageViewNew headIV;
    @ViewInject(R.id.information_iv_head_arrow)
    ImageView arrowIV;
    @ViewInject(R.id.information_tv_name)
    FontTextView nameTV;
    @ViewInject(R.id.information_tv_sex)
    FontTextView sexTV;
    @ViewInject(R.id.information_tv_phone)
    FontTextView phoneTV;
    @ViewInject(R.id.information_tv_role)
    FontTextView roleTV;
    @ViewInject(R.id.information_iv_role)
    ImageView roleIV;
    @ViewInject(R.id.information_rl_promotion)
    RelativeLayout promotionLayout;
    @ViewInject(R.id.information_tv_promotion)
    FontTextView promotionTV;
    @ViewInject(R.id.information_iv_barcode)
    ImageView QRIV;

    /**
     * Request code for EditSexActivity; onActivityResult re-fetches the profile when a result with
     * this code comes back as RESULT_OK.
     */
    public final int EDIT_SEX =2007;

    /**
     * Null until getCustomerInfo succeeds; the current value is sent to EditSexActivity as the
     * "sex" extra.
     */
    String sex=null;

    /**
     * Set in onActivityResult from the picked file's path before uploadPictrue reads it into the
     * request map.
     */
    String ExtensionName;

    String Headpath;
    /**
     * Held in a field so onDestroy can recycle the reduced bitmap shown in headIV.
     */
    Bitmap Headbitmap;

    /**
     * Audit is copied from DataConstant.Certification in initData; the code only compares it with
     * 2 and 3.
     */
    int Audit,roleId;

    int IsAuthentication;

    /**
     * Set only by createQR, so it stays null for role 3, whose promotion row is hidden and cannot
     * be clicked.
     */
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_user_information_activity);
    }

    @Override
    protected void initViews() {
        titleTv.setText("个人资料");

        // Must run before the Audit check below because it assigns Audit; the customer-info
        // response also sets roleIV's background when it arrives.
        initData();

        if (Audit == 2){
            roleIV.setBackgroundResource(R.drawable.btn_blue_role_car_owner);
        }else {
            roleIV.setBackgroundResource(R.drawable.btn_white_role_car_owner);
        }

        // Role 3 gets no promotion row and no QR file.
        if (UserInfo.loginBean.getSource().getRoleId()==3){
            promotionLayout.setVisibility(View.GONE);
        }else{
            createQR();
        }
    }

    private void initData() {
        // The request is asynchronous; its callback reads Audit, which the lines below assign.
        getCustomerInfo();

        roleId = UserInfo.loginBean.getSource().getRoleId();
        IsAuthentication = UserInfo.loginBean.getSource().getIsAuthentication();
        Audit= DataConstant.Certification;

    }

    private void createQR() {

        // The timestamp gives each visit a new file name, so an older QR file is never
        // overwritten.
        filePath = FileTool.getFileRoot(this) + File.separator
                + "qr" + System.currentTimeMillis() + ".jpg";

        // QR creation and file writing run off the UI thread; only the decoded bitmap is handed
        // back through runOnUiThread, since views may be touched only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean codeSuccess = QRCodeUtil.createQRImage(UserInfo.loginBean.getSource().getMobile(), 800, 800, BitmapFactory.decodeResource(getResources(),
                        com.drabevo.calendar.R.drawable.ic_launcher), filePath);

                // On failure nothing is posted and QRIV stays empty.
                if (codeSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                           QRIV.setImageBitmap(BitmapFactory.decodeFile(filePath));

                        }
                    });
                }
            }
        }).start();


    }

    public void getCustomerInfo(){
        // pb.onOff() is called once here and once in each callback below, so every request makes
        // exactly two calls.
        pb.onOff();
        String phone = UserInfo.loginBean.getSource().getMobile();
        int roleId = UserInfo.loginBean.getSource().getRoleId();

        Map<String ,Object> map = new HashMap<>();
        map.put("Phone",phone);
        map.put("RoleId",roleId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        XUtilHttp.Post(UrlConstant.AchieveCustomerInformation, map, new MyCallBack<CustomerInfoBean>() {
            @Override
            public void onSuccess(CustomerInfoBean result) {
                super.onSuccess(result);
                pb.onOff();
                // Only code 4000 fills the views; any other code shows the server's message and
                // leaves them unchanged.
                if (result.getCode()==4000){

                    // Role 3 always gets the white driver icon; any other role is blue only when
                    // Audit is 3, e.g. role 8 with Audit 2 gets the white car-owner icon,
                    // replacing whatever initViews set.
                    if (Audit==3){

                        if (UserInfo.loginBean.getSource().getRoleId()==3){
                            roleIV.setBackgroundResource(R.drawable.btn_white_role_driver);
                        }else{
                            roleIV.setBackgroundResource(R.drawable.btn_blue_role_car_owner);
                        }

                    }else{
                        if (UserInfo.loginBean.getSource().getRoleId()==3){
                            roleIV.setBackgroundResource(R.drawable.btn_white_role_driver);
                        }else{
                            roleIV.setBackgroundResource(R.drawable.btn_white_role_car_owner);
                        }
                    }

                    nameTV.setText(result.getSource().getRealName());
                    sexTV.setText(result.getSource().getGender());
                    // Cached so the sex row can pass the current value to EditSexActivity.
                    sex = result.getSource().getGender();
                    phoneTV.setText(result.getSource().getPhone());
                    headIV.setImageUrl(result.getSource().getHeadImage());
                    promotionTV.setText(result.getSource().getPhone());
                }else {
                    ToastUtil.show(InformationActivity.this,result.getResultMessage(),Toast.LENGTH_LONG);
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
     * xUtils binds this method as the click listener of the six listed ids.
     */
    @Event(value = {R.id.title_iv_back,R.id.information_rl_head,R.id.information_rl_sex,R.id.information_rl_idcard,
            R.id.information_rl_phone,R.id.information_rl_promotion},type = View.OnClickListener.class)
    private void onClick(View v){
        switch (v.getId()){
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.information_rl_head://修改头像
                Intent intent = new Intent(this, SelectPicActivity.class);
                // Literal 3 must match the requestCode check in onActivityResult.
                startActivityForResult(intent, 3);
                break;
            case R.id.information_rl_sex://修改性别
                Intent editSexIntent = new Intent(this, EditSexActivity.class);
                editSexIntent.putExtra("sex",sex);
                startActivityForResult(editSexIntent, EDIT_SEX);
                break;

            case R.id.information_rl_idcard://修改身份证
                // roleId 2 opens personal authentication; roleId 8 with Audit 3 opens the success
                // page when IsAuthentication is 3, else motorcade authentication; roleId 8 with
                // any other Audit opens enterprise authentication; other roles do nothing.
                if (roleId==2) {

                    Intent authenticationIntent =new Intent(this, PersonAuthenticationActivity.class);
                    startActivity(authenticationIntent);

                }else if (roleId ==8){

                    if (Audit == 3){
                        if (IsAuthentication==3){
                            Intent MotorcadeSuccessIntent = new Intent(this, MotorcadeSuccessActivity.class);
                            startActivity(MotorcadeSuccessIntent);
                        }else{
                            Intent MotorcadeIntent = new Intent(this, MotorcadeAuthenticationActivity.class);
                            startActivity(MotorcadeIntent);
                        }

                    }else{
                        Intent EnterprisePersonAuthenticationIntent =new Intent(this, EnterprisePersonAuthenticationActivity.class);
                        startActivity(EnterprisePersonAuthenticationIntent);
                    }
                }

                break;
            case R.id.information_rl_phone://修改手机号码
                // Role 3 is refused with a toast instead of opening the phone check screen.
                if (UserInfo.loginBean.getSource().getRoleId()!=3) {
                    Intent updatePhoneIntent = new Intent(this, CheckPhoneActivity.class);
                    startActivity(updatePhoneIntent);
                }else {
                    ToastUtil.show(this, "无权限！", Toast.LENGTH_LONG);
                }
                break;
            case R.id.information_rl_promotion:

                Intent showImage = new Intent(this, ShowImageActivity.class);
                // QRScan 1 is sent along with the QR file path for ShowImageActivity.
                showImage.putExtra("path",filePath);
                showImage.putExtra("QRScan",1);
                startActivity(showImage);
                break;
        }
    }


    /**
     * Expects the image already base64-encoded and ExtensionName set by the caller; the server
     * reply is not inspected on success, and only a network error shows the failure toast.
     */
    public void uploadPictrue(String file) {
        Map<String, Object> map = new HashMap<>();
        map.put("FileData", file);
        map.put("ExtensionName", ExtensionName);
        map.put("BucketName", "customer");
        map.put("Phone", UserInfo.loginBean.getSource().getMobile());
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());

        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        pb.onOff();

        XUtilHttp.Post(UrlConstant.UploadImage, map, new MyCallBack<UploadImageBean>() {
            @Override
            public void onSuccess(UploadImageBean result) {
                super.onSuccess(result);
                pb.onOff();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
                ToastUtil.show(InformationActivity.this, "上传失败", Toast.LENGTH_LONG);
            }
        });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {

            if (requestCode == 3){
                if (data != null) {

                    Headpath = data.getStringExtra("photo_path");
                    // The picture is reduced with 600 by 600 passed to PhotoUtil before encoding,
                    // which keeps the base64 payload and the held bitmap smaller than the
                    // original.
                    Headbitmap = PhotoUtil.getSmallBitmap(Headpath, 600, 600);
                    String file = PhotoUtil.bitmapToBase64(Headbitmap);
                    ExtensionName = StringUtil.getExtend(Headpath);
                    uploadPictrue(file);
                    // The new head image is shown at once from the local bitmap, without waiting
                    // for the upload to finish.
                    headIV.setImageBitmap(Headbitmap);
                }
            }else if (requestCode == EDIT_SEX){
                // Re-fetching shows the gender EditSexActivity saved and refreshes the cached sex
                // value.
                getCustomerInfo();
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks make a repeat call harmless; nulling the field drops the
        // reference after recycling.
        if (null != Headbitmap && !Headbitmap.isRecycled()) {
            Headbitmap.recycle();
            Headbitmap = null;
        }


        System.gc();

    }

}
