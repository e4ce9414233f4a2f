/*
 * Displays a shipper's profile fetched from the server and lets the driver open the photo or place
 * a call to the shipper. initViews reads roleId from the launching intent, hides the contact
 * person and address rows when it is 9, and then requests the profile using the CustomerId extra
 * and the logged-in user's token and id. The response fills the name and phone, and fills the
 * person and address rows only when roleId is 10. The click handler opens the photo in
 * ShowImageActivity or starts a voice call through CallServiceTool, using the phone text filled in
 * by the response.
 */
package com.drabevo.driver.user.goods.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.ShipperInfo;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;
import com.drabevo.driver.view.CircleImageViewNew;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class GoodsOwnerInfoActivity extends BaseActivity {

    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;
    @ViewInject(R.id.title_add_layout)
    LinearLayout shareLL;
    @ViewInject(R.id.title_iv_message)
    ImageView shareIV;
    @ViewInject(R.id.goods_owner_civ_head)
    CircleImageViewNew headCIV;
    @ViewInject(R.id.goods_owner_tv_name)
    FontTextView nameTV;
    @ViewInject(R.id.goods_owner_tv_phone)
    FontTextView phoneTV;
    @ViewInject(R.id.goods_owner_tv_person)
    FontTextView personTV;
    @ViewInject(R.id.goods_owner_tv_address)
    FontTextView addressTV;
    @ViewInject(R.id.goods_owner_ll_phone)
    LinearLayout phoneLL;
    @ViewInject(R.id.goods_owner_ll_person)
    LinearLayout personLL;
    @ViewInject(R.id.goods_owner_ll_address)
    LinearLayout addressLL;
    String phone;
    @ViewInject(R.id.goods_owner_v_line2)
    View line2V;
    String OwnerHeadimg;
    CallServiceTool CallTool;

    @ViewInject(R.id.goods_owner_v_line)
    View lineV;
    int roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_goods_owner_info);
    }

    @Override
    protected void initViews() {
        //初始化的电话工具
        CallTool = new CallServiceTool(this);
        titleTV.setText("货主信息");
        shareLL.setVisibility(View.GONE);
        shareIV.setBackgroundResource(R.drawable.ico_share);
        // A missing extra defaults to 0, which matches neither branch, so all rows stay visible
        // but person and address are never filled.
        roleId = getIntent().getIntExtra("roleId", 0);
        if (roleId == 9) {
            lineV.setVisibility(View.GONE);
            personLL.setVisibility(View.GONE);
            addressLL.setVisibility(View.GONE);
            line2V.setVisibility(View.GONE);
        }
        // The phone text is still set from the response and read back by the contact click, even
        // though the row is hidden.
        phoneTV.setVisibility(View.GONE);
        getShipperInfo();
    }

    //货主信息
    public void getShipperInfo() {
        Map<String, Object> map = new HashMap<>();
        // CustomerId defaults to 0 when the launching intent does not carry it.
        map.put("CustomerId", getIntent().getIntExtra("CustomerId", 0));
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        // pb.onOff is called here and once more in each callback, so a single request makes
        // exactly two calls whether it succeeds or fails.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.ShipperInfo, map, new MyCallBack<ShipperInfo>() {
            @Override
            public void onSuccess(ShipperInfo result) {
                super.onSuccess(result);
                pb.onOff();
                // Views are filled only when the code equals 4000 and the source is non-null; any
                // other response leaves the layout's own texts in place.
                if (result.getCode() == 4000 && result.getSource() != null) {
                    OwnerHeadimg = result.getSource().getPhoto();
                    // A null photo URL leaves the head image unchanged; the same field is passed
                    // as the url extra when the head is tapped.
                    if (OwnerHeadimg != null) {
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
                        imageLoader.displayImage(OwnerHeadimg, headCIV);
                    }


                    nameTV.setText(result.getSource().getShipperName());
                    phoneTV.setText(result.getSource().getMobile());
                    if (roleId == 10) {
                        personTV.setText(result.getSource().getContractName());
                        String address = null;
                        if (result.getSource().getDistrictId() != null) {
                            // The district id is turned into a city string by SubCityTool; when
                            // the id is null, address stays null and is still passed to
                            // StringUtil.appand together with the detail address.
                            address = SubCityTool.subCity(result.getSource().getDistrictId());
                        }
                        addressTV.setText(StringUtil.appand(address, result.getSource().getDetailAdress()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });
    }


    @Event(type = View.OnClickListener.class
            , value = {2131296790, 2131296793, 2131296590, 2131296580})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.goods_owner_civ_head:
                Intent HeadIntent = new Intent(this, ShowImageActivity.class);
                HeadIntent.putExtra("url", OwnerHeadimg);
                startActivity(HeadIntent);

                break;

            case R.id.goods_owner_btn_contact://联系货主
                // The number is read from the TextView that getShipperInfo filled; if it is empty
                // after trimming, no call is made, and otherwise the logged-in user's mobile and
                // the shown name go along with it.
                String phone = phoneTV.getText().toString().trim();
                if (!phone.isEmpty()) {
                    CallTool.VoiceCall(UserInfo.loginBean.getSource().getMobile(), phone, nameTV.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CallTool != null) {
            CallTool = null;
        }
    }
}
