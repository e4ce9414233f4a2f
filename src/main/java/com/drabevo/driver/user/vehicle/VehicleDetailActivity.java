/*
 * Shows one vehicle's details, fetched by the id passed in the launching intent, and lets the
 * driver view its photos, edit it, or resubmit it, depending on its audit state. initViews reads
 * the id and, when one is present, calls getInfoById, which posts it with the login credentials.
 * The response callback fills the views and stores the photo URLs and the combined plate and model
 * text in fields that onClick later hands to other screens. The edit screen is started for a
 * result, and an OK result closes this screen with OK as well.
 */
package com.drabevo.driver.user.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarDetailBean;
import com.drabevo.driver.bean.CarInfoBean;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class VehicleDetailActivity extends BaseActivity {
    @ViewInject(R.id.title_tv_title)
    FontTextView title; //标题
    @ViewInject(R.id.title_tv_edit)
    FontTextView edit;
    @ViewInject(R.id.vehicle_inthereview_CarHead)
    XCRoundRectImageView carHead;
    @ViewInject(R.id.vehicle_inthereview_CarNum)
    FontTextView carNum;
    @ViewInject(R.id.vehicle_inthereview_status)
    FontTextView status;
    @ViewInject(R.id.vehicle_inthereview_LicensePhoto)
    XCRoundRectImageView License;
    @ViewInject(R.id.vehicle_details_reason)
    FontTextView reason;
    @ViewInject(R.id.vehicle_inthereview_RunInTheCity)
    FontTextView RunInTheCity;
    @ViewInject(R.id.vehicle_inthereview_IndentificationNum)
    FontTextView Indentification;
    @ViewInject(R.id.vehicle_inthereview_btn)
    FontButton add;
    @ViewInject(R.id.vehicle_details_reason_layout)
    LinearLayout reasonLayout;

    /**
     * Request code sent with the edit screen launch; onActivityResult checks only the result code,
     * not this value.
     */
    private final int EDIT_CAR = 2029;
    String Headimg; // 本车辆照片地址
    String Licenseimg; //车辆行驶证照片地址
    /**
     * Starts as the plate number from the response and is extended with model and length; the
     * resubmit button passes it on as "info".
     */
    String carinfo;
    int id;
    int ing;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_mycar_detail_activity);
    }

    /**
     * Bound to the same view id as reason; the code writes the audit reason only through reason.
     */
    @ViewInject(R.id.vehicle_details_reason)
    FontTextView reasonTV; //失败原因

    CarInfoBean bean;
    @Override
    protected void initViews() {
        // -1 marks a missing extra, and in that case no request is made, so the views keep their
        // layout defaults.
        id = getIntent().getIntExtra("id", -1);
        // The shared loader must be initialised before the response callback calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        title.setText("我的车辆");
        if (id != -1) {
            getInfoById();
        }
    }

    /**
     * 点击方法
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.vehicle_inthereview_CarHead,
            R.id.vehicle_inthereview_LicensePhoto,
            R.id.vehicle_inthereview_btn,
            R.id.title_iv_back,
            R.id.title_tv_edit})
    private void onClick(View view) {
        // Headimg, Licenseimg and carinfo stay null until a successful response, so a tap before
        // then passes null extras.
        switch (view.getId()) {
            //查看车辆头像
            case R.id.vehicle_inthereview_CarHead:
                Intent HeadIntent = new Intent(this, ShowImageActivity.class);
                HeadIntent.putExtra("url", Headimg);
                startActivity(HeadIntent);
                break;

            //查看行驶证照片
            case R.id.vehicle_inthereview_LicensePhoto:
                Intent LicenseIntent = new Intent(this, ShowImageActivity.class);
                LicenseIntent.putExtra("url", Licenseimg);
                startActivity(LicenseIntent);
                break;

            // This button is shown only in audit state 3; finishing here removes the detail screen
            // from the back stack behind the resource screen.
            case R.id.vehicle_inthereview_btn:
                Intent add = new Intent(this, AddVehicleResourcesActivity.class);
                add.putExtra("id", id);
                add.putExtra("info", carinfo);
                startActivity(add);
                finish();
                break;
            //返回
            case R.id.title_iv_back:
                finish();
                break;

            // The edit link is visible in states 2 and 3; the photo URLs are passed so the edit
            // screen can show the current images.
            case R.id.title_tv_edit:
                Intent edit = new Intent(this, EditVehicleActivity.class);
                edit.putExtra("id", id);
                edit.putExtra("Headimg", Headimg);
                edit.putExtra("Licenseimg", Licenseimg);
                startActivityForResult(edit, EDIT_CAR);
                break;
        }
    }

    /**
     * 根据车辆id查看车辆信息
     */
    private void getInfoById() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("CarId", id);
        // Needs UserInfo.loginBean and its source to be set, or building the request throws before
        // it is sent.
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        // pb.onOff is called here and once more on success or on a network error, so each request
        // pairs one call before with one after.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.CarDetail, map, new MyCallBack<CarDetailBean>() {
            @Override
            public void onSuccess(CarDetailBean result) {
                super.onSuccess(result);
                pb.onOff();
                // Only code 4000 fills the views; any other code shows the server's message and
                // leaves the screen unchanged.
                if (result.getCode() == 4000) {
                    CarInfoBean bean = result.getSource();
                    //判断审核状态
                    int state = bean.getAuditStatusVal();

                    // State 1 hides all actions, state 2 shows edit and the reason, and state 3
                    // shows edit and resubmit; any other value leaves visibility as laid out.
                    if (state == 1) {
                        edit.setVisibility(View.GONE);
                        add.setVisibility(View.GONE);
                        reasonLayout.setVisibility(View.GONE);
                    } else if (state == 2) {
                        edit.setVisibility(View.VISIBLE);
                        edit.setText("编辑");
                        add.setVisibility(View.GONE);
                        // With a null reason in state 2, the reason row keeps whatever visibility
                        // the layout gave it.
                        if (bean.getAuditReson() != null) {
                            reasonLayout.setVisibility(View.VISIBLE);
                            reason.setText(bean.getAuditReson());
                        }
                    } else if (state == 3) {
                        edit.setVisibility(View.VISIBLE);
                        edit.setText("编辑");
                        add.setVisibility(View.VISIBLE);
                        reasonLayout.setVisibility(View.GONE);
                    }

                    status.setText(bean.getAuditStatus());

                    carinfo = bean.getCarNo();
                    String carLength = "";
                    String carModel = null;
                    // Element 0 is read as the model, and element 1 is read as the length only
                    // when the list has exactly two entries. A three-entry list therefore gives a
                    // model but no length, and an empty list leaves carinfo as the bare plate
                    // number.
                    int CarConfigSize = bean.getCarCommonAttribute().size();
                    if (CarConfigSize != 0) {
                        if (CarConfigSize != 0) {
                            carModel = bean.getCarCommonAttribute().get(0).getAttributeValue();
                            if (CarConfigSize == 2) {
                                carLength = StringUtil.appand(bean.getCarCommonAttribute().get(1).getAttributeValue(), "米");
                            }
                        }
                        //拼接车牌号，车辆型号，车辆长度
                        carinfo = StringUtil.appand(carinfo, "  ");
                        // The model and length parts are appended only when they have text, so a
                        // missing model does not leave a gap between plate and length.
                        if (!TextUtils.isEmpty(carModel)) {
                            carinfo = StringUtil.appand(carinfo, carModel, " ");
                        }
                        if (!TextUtils.isEmpty(carLength)) {
                            carinfo = StringUtil.appand(carinfo, carLength);
                        }

                    }
                    // The trim drops the spacing appended after the plate when neither model nor
                    // length follows it.
                    if (!TextUtils.isEmpty(carinfo)) {
                        carNum.setText(carinfo.toString().trim());
                    }
                    //设置车辆照片
                    Headimg = bean.getCarExtendAttr().getCarPhoto();

                    // Empty URLs are still stored in the fields, but no load is started for them.
                    if (!TextUtils.isEmpty(Headimg)) {
                        imageLoader.displayImage(Headimg, carHead);
                    }

                    //设置行驶证照片
                    Licenseimg = bean.getCarExtendAttr().getDrivingLicensePhoto();
                    if (!TextUtils.isEmpty(Licenseimg)) {
                        imageLoader.displayImage(Licenseimg, License);
                    }

                    //车辆识别码
                    if (!TextUtils.isEmpty(bean.getCarExtendAttr().getCarIdentificationCode())) {
                        Indentification.setText(bean.getCarExtendAttr().getCarIdentificationCode());
                    }
                    //常去城市
                    String First = bean.getCarExtendAttr().getFirstCity();
                    String Second = bean.getCarExtendAttr().getSecondCity();
                    String Third = bean.getCarExtendAttr().getThirdCity();
                    String Fourth = bean.getCarExtendAttr().getFourthCity();
                    String Fifth = bean.getCarExtendAttr().getFifthCity();

                    // Each check also rejects the literal text "null", so a city sent as that
                    // string is not shown; each accepted name goes through GetCarInfo.addList.
                    if (!TextUtils.isEmpty(First) && !First.equals("") && !First.equals("null")) {
                        longDisCity.add(GetCarInfo.addList(First));
                    }
                    if (!TextUtils.isEmpty(Second) && !Second.equals("") && !Second.equals("null")) {
                        longDisCity.add(GetCarInfo.addList(Second));
                    }
                    if (!TextUtils.isEmpty(Third) && !Third.equals("") && !Third.equals("null")) {
                        longDisCity.add(GetCarInfo.addList(Third));
                    }
                    if (!TextUtils.isEmpty(Fourth) && !Fourth.equals("") && !Fourth.equals("null")) {
                        longDisCity.add(GetCarInfo.addList(Fourth));
                    }
                    if (!TextUtils.isEmpty(Fifth) && !Fifth.equals("") && !Fifth.equals("null")) {
                        longDisCity.add(GetCarInfo.addList(Fifth));
                    }
                    int longSize = longDisCity.size();
                    // Cities are joined with a full-width comma between entries and none after the
                    // last, so three cities A, B and C give "A，B，C".
                    for (int i = 0; i < longSize; i++) {

                        // Null entries are skipped, but their index still counts toward the
                        // separator test.
                        if (longDisCity.get(i) != null) {
                            cityName = StringUtil.appand(cityName, longDisCity.get(i).getSite());

                            if (i < longSize - 1) {

                                cityName = StringUtil.appand(cityName, "，");
                            }
                        }
                    }

                    RunInTheCity.setText(cityName.toString().trim());

                } else {
                    ToastUtil.show(VehicleDetailActivity.this, result.getResultMessage(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // When the failure is raised inside the success handler, that handler has already
                // made its pb.onOff call, so it is not repeated here.
                if (!isOnCallback) {
                    pb.onOff();
                    ToastUtil.show(VehicleDetailActivity.this, "网络请求失败,请先检查网络！", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Neither cityName nor longDisCity is reset in this class, so they hold every city added by
     * each successful response.
     */
    String cityName = "";
    List<SelectCityBackBean> longDisCity = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, is passed up to this screen's caller, and the
        // screen closes so the caller can refresh.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
