/*
 * Shows one vehicle source, fetched from the server by the id passed in the launching intent, and
 * lets the driver view its head image, call its contact, open the goods list, pick goods for it to
 * carry, or delete it. initViews reads the intent extras, picks which button row is visible, then
 * requests the details; a reply with code 4000 is stored in carSourceInfo and showInfo copies it
 * into the views. Deleting runs from the edit button to a confirm dialog, then deleteCarSource,
 * then a success dialog that returns RESULT_OK and finishes. A RESULT_OK from the goods picker is
 * passed on as this screen's result.
 */
package com.drabevo.driver.user.vehicle.resources;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarSourceMessageBean;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.bean.ObtainCoordinateBean;
import com.drabevo.driver.bean.RequestSuccess;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;
import com.drabevo.driver.user.carry.WaitingCarryGoodsActivity;
import com.drabevo.driver.user.goods.resources.GoodsActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.BadgeView;
import com.drabevo.driver.view.MyDialog;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车源详情
 */
public class VehicleResourcesDetailsActivity extends BaseActivity implements Interface.OnSuccess {

    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;
    @ViewInject(R.id.vehicle_resources_details_xcriv_head)
    XCRoundRectImageView headCIV;
    @ViewInject(R.id.vehicle_resources_details_tv_carnum)
    FontTextView carnumTV; // 车牌号
    @ViewInject(R.id.vehicle_resources_details_tv_type)
    FontTextView carTypeTV; // 车辆类型
    @ViewInject(R.id.vehicle_resources_details_tv_name)
    FontTextView driverNameTV; // 司机名字
    @ViewInject(R.id.vehicle_resources_details_tv_state)
    FontTextView sourceState; // 车源状态
    @ViewInject(R.id.vehicle_resources_details_tv_waybill_state)
    FontTextView waybillState;// 运单状态
    @ViewInject(R.id.vehicle_resources_details_tv_time)
    FontTextView timeTV; // 发车时间
    @ViewInject(R.id.vehicle_resources_details_tv_origin)
    FontTextView originTV; // 出发地区
    @ViewInject(R.id.vehicle_resources_details_tv_destination)
    FontTextView destinationTV; // 目的地区
    @ViewInject(R.id.vehicle_resources_details_tv_phone)
    FontTextView phoneTV; // 电话号码
    @ViewInject(R.id.vehicle_resources_details_tv_remarks)
    FontEditText remarkTV; // 备注
    @ViewInject(R.id.vehicle_resources_details_btn_edit)
    FontButton editBTN;
    @ViewInject(R.id.vehicle_resources_details_btn_look)
    FontButton lookBTN;
    @ViewInject(R.id.vehicle_resources_details_btn_select)
    FontButton selectBTN;
    @ViewInject(R.id.vehicle_resources_details_ll_edit)
    LinearLayout editLL;
    @ViewInject(R.id.vehicle_resources_details_ll_select)
    LinearLayout selectLL;
    @ViewInject(R.id.vehicle_resources_details_ll_remark)
    LinearLayout remarkLL;

    BadgeView badge;
    MyDialog dialog;
    /**
     * Request code for the WaitingCarryGoodsActivity launch; onActivityResult does not check it,
     * so any child result with RESULT_OK is handled the same way.
     */
    public final int SELECT_GOODS = 2018;
    CallServiceTool callTool;

    /**
     * Read from the "flag" extra, default 0; only the value 1 leads to the select row being shown,
     * and only when the waiting count is above zero.
     */
    int flag;
    /**
     * When true, both button rows are hidden whatever flag says.
     */
    boolean isWaybill;

    /**
     * Head image URL kept after showInfo so the head click can pass it on; it is still null if the
     * details never loaded.
     */
    String Headimg = null;
    /**
     * Null until the details request succeeds with code 4000; the select button checks for this
     * before use.
     */
    CarSourceMessageBean.CarSourceInfo carSourceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_vehicle_resources_details_activity);
    }

    @Override
    protected void initViews() {
        callTool = new CallServiceTool(this);
        // Missing extras default to 0 and false, which falls into the else branch below and shows
        // the edit row.
        flag = getIntent().getIntExtra("flag", 0);
        isWaybill = getIntent().getBooleanExtra("isWaybill", false);

        titleTV.setText("车源详情");

        // With flag 1 and a count of 0 or less, neither row's visibility is changed here, so both
        // keep their layout defaults.
        if (flag == 1) {
            int count = getIntent().getIntExtra("WaitCarrierCount", 0);
            if (count > 0) {
                badge = new BadgeView(this);
                editLL.setVisibility(View.GONE);
                selectLL.setVisibility(View.VISIBLE);
                // 设置Badge的背景颜色
                badge.setBackground(10, Color.parseColor("#ffffff"));
                // 设置Badge的文字颜色：
                badge.setTextColor(Color.parseColor("#07AAF7"));
                badge.setBadgeGravity(Gravity.CENTER);
                badge.setBadgeMargin(80, 0, 0, 0);
                // The badge is attached to the select button so the waiting count shows on it.
                badge.setTargetView(selectBTN);
                // 设置Badge文字
                badge.setBadgeCount(count);
            }
        } else {
            editLL.setVisibility(View.VISIBLE);
            selectLL.setVisibility(View.GONE);
        }

        // This check runs after the flag branch so that it overrides whatever that branch set.
        if (isWaybill) {
            editLL.setVisibility(View.GONE);
            selectLL.setVisibility(View.GONE);
        }

        getVehicleResourcesDetails();

    }

    /**
     * Posts the current login's id and token with the source id and, on code 4000, stores the
     * source and fills the screen; any other code shows the server message as a toast, and a
     * failed request only reverses the progress call.
     */
    public void getVehicleResourcesDetails() {
        Map<String, Object> map = new HashMap<String, Object>();
        String customerId = null;
        if (UserInfo.loginBean != null) {
            customerId = UserInfo.loginBean.getSource().getUserId();

        }

        // The extra key is spelled "CarsourceId" here and in deleteCarSource, and it must match
        // the caller's key; a missing extra sends 0.
        int carSourceId = getIntent().getIntExtra("CarsourceId", 0);

        map.put("CustomerId", customerId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("CarSourceId", carSourceId);
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        // Paired with the call in onSuccess and the one in onError, so each way the request ends
        // makes exactly one matching call.
        pb.onOff();

        XUtilHttp.Post(UrlConstant.CarSourceMessage, map, new MyCallBack<CarSourceMessageBean>() {
            @Override
            public void onSuccess(CarSourceMessageBean result) {
                super.onSuccess(result);
                pb.onOff();
                if (result.getCode() == 4000) {
                    carSourceInfo = result.getSource();
                    showInfo();
                } else {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });
    }

    private void showInfo() {

        // The edit button, which opens the delete dialog, is shown only for source status 1 or 4.
        if (carSourceInfo.getSourceStatus() == 1 || carSourceInfo.getSourceStatus() == 4) {
            editBTN.setVisibility(View.VISIBLE);
        } else {
            editBTN.setVisibility(View.GONE);
        }

        // The same drawable serves as both loading and failure image, and nothing is bound when
        // the URL is empty, so the head view keeps its layout image.
        ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.ower2)
                .setFailureDrawableId(R.drawable.ower2).setUseMemCache(true).setIgnoreGif(false).build();

        Headimg = carSourceInfo.getCarHeadImage();
        if (!TextUtils.isEmpty(Headimg))
            x.image().bind(headCIV, Headimg, imageOptions);

        if (!TextUtils.isEmpty(carSourceInfo.getCarNumber())) {
            carnumTV.setText(carSourceInfo.getCarNumber()); // 车牌号码
        }

        String carInfo = "";

        // carInfo is built with StringUtil.appand from the car type, then a two-space gap, the
        // length and the 米 unit, each part added only when its field is not empty.
        if (!TextUtils.isEmpty(carSourceInfo.getCarType())) {
            carInfo = StringUtil.appand(carInfo);
            carInfo = StringUtil.appand(carInfo, carSourceInfo.getCarType()); // 车辆类型
        }
        if (!TextUtils.isEmpty(carSourceInfo.getCarLength())) {
            carInfo = StringUtil.appand(carInfo, "  ");
            carInfo = StringUtil.appand(carInfo, carSourceInfo.getCarLength());
            carInfo = StringUtil.appand(carInfo, "米");
        }

        if (!TextUtils.isEmpty(carSourceInfo.getSourceStatusDesc())) {
            waybillState.setText(carSourceInfo.getSourceStatusDesc());// 运单状态
        }

        carTypeTV.setText(carInfo); // 车辆信息
        driverNameTV.setText(carSourceInfo.getRealName());// 车主姓名
        sourceState.setText(carSourceInfo.getSourceTypeDesc());// 车源状态
        // Starts from the publish date; the loop below may add a time-of-day label after it.
        String timeResult = carSourceInfo.getPublishDate();

        // 时间拼接
        if (DataConstant.reBean != null) {
            // The loop starts at index 1, so the list's first entry is never compared; the first
            // entry whose value equals the source's time interval adds a space and its text, then
            // the loop stops. With no list or no match the publish date is shown alone.
            for (int i = 1; i < DataConstant.reBean.getSource().size(); i++) {
                if (carSourceInfo.getTimeInterval()
                        == ((CommenBean.Source) DataConstant.reBean.getSource().get(i)).getValue()) {
                    timeResult = StringUtil.appand(timeResult, " ",
                            ((CommenBean.Source) DataConstant.reBean.getSource().get(i)).getText());
                    break;
                }
            }
        }
        timeTV.setText(timeResult);// 出发时间

        // Each address goes through Integer.valueOf and back to a string before
        // SubCityTool.subCity turns it into the text shown.
        originTV.setText(SubCityTool.subCity(Integer.valueOf(carSourceInfo.getStartAddress()).toString())); // 出发地
        destinationTV.setText(SubCityTool.subCity(Integer.valueOf(carSourceInfo.getEndAddress()).toString())); // 目的地
        phoneTV.setText(carSourceInfo.getMobile()); // 手机号

        // A null or empty remark hides the whole remark row rather than leaving an empty field.
        if (TextUtils.isEmpty(carSourceInfo.getRemark()) || "".equals(carSourceInfo.getRemark())) {
            remarkLL.setVisibility(View.GONE);
        } else {
            remarkTV.setText(carSourceInfo.getRemark()); // 备注
        }

    }

    /**
     * Posts the login's id and token to the coordinate endpoint; the reply is only looked at for a
     * non-4000 code, whose message is shown as a toast, and no progress call is made.
     */
    public void getObtainCoordinate() {
        Map<String, Object> map = new HashMap<String, Object>();
        String customerId = UserInfo.loginBean.getSource().getUserId();

        map.put("CustomerId", customerId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        XUtilHttp.Post(UrlConstant.ObtainCoordinate, map, new MyCallBack<ObtainCoordinateBean>() {
            @Override
            public void onSuccess(ObtainCoordinateBean result) {
                super.onSuccess(result);

                if (result.getCode() != 4000) {
                    ToastUtil.show(VehicleResourcesDetailsActivity.this, result.getResultMessage(),
                            Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Required by Interface.OnSuccess and left empty here.
     */
    @Override
    public <T> void onSuccess(T result) {
    }

    /**
     * xUtils binds this handler as the click listener of the six views listed.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.title_iv_back, R.id.vehicle_resources_details_xcriv_head,
            R.id.vehicle_resources_details_ll_phone, R.id.vehicle_resources_details_btn_edit,
            R.id.vehicle_resources_details_btn_select, R.id.vehicle_resources_details_btn_look})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            // Passes Headimg, which is null if the details have not loaded.
            case R.id.vehicle_resources_details_xcriv_head:
                // 查看 车辆头像
                Intent HeadIntent = new Intent(VehicleResourcesDetailsActivity.this, ShowImageActivity.class);
                HeadIntent.putExtra("url", Headimg);
                startActivity(HeadIntent);
                break;
            case R.id.vehicle_resources_details_ll_phone:
                // 呼叫电话
                String phone = phoneTV.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    callTool.VoiceCall(UserInfo.loginBean.getSource().getMobile(), phone,
                            driverNameTV.getText().toString().trim());
                }
                break;
            // The edit button does not open an editor; it starts the delete flow through the
            // confirm dialog.
            case R.id.vehicle_resources_details_btn_edit:
                // 删除
                showDelete();
                break;
            case R.id.vehicle_resources_details_btn_look:
                // 查看货源
                Intent lookGoodsIntent = new Intent(VehicleResourcesDetailsActivity.this, GoodsActivity.class);
                startActivity(lookGoodsIntent);
                break;
            case R.id.vehicle_resources_details_btn_select:
                // 选择货源
                if (carSourceInfo == null) {
                    break;
                }
                Intent intent = new Intent(VehicleResourcesDetailsActivity.this, WaitingCarryGoodsActivity.class);
                intent.putExtra("CarSourceId", carSourceInfo.getCarSourceId());

                startActivityForResult(intent, SELECT_GOODS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the call tool after the base class has finished its own teardown.
        if (callTool != null) {
            callTool = null;
        }
    }

    /**
     * Sends the same source id extra as the details request; the server message is shown as a
     * toast whatever the code, and only code 4000 goes on to the success dialog.
     */
    public void deleteCarSource() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("CarSourceId", getIntent().getIntExtra("CarsourceId", 0));
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        pb.onOff();

        XUtilHttp.Post(UrlConstant.DeleteCarSource, map, new MyCallBack<RequestSuccess>() {
            @Override
            public void onSuccess(RequestSuccess result) {
                super.onSuccess(result);
                pb.onOff();
                ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT);
                if (result.getCode() == 4000) {
                    showDeleteSuccess();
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
     * Each call makes a new dialog and overwrites the dialog field; only the yes button starts the
     * delete request, and both buttons dismiss the dialog.
     */
    public void showDelete() {
        dialog = new MyDialog(this);
        dialog.setNoTitle();
        dialog.setInfo("删除车源后，货主将无法看到您的承运需求，如需承运货物需要再次发布车源。");
        dialog.setNo("取消");
        dialog.setYes("确定");
        dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {

            @Override
            public void onYesButtonClick(MyDialog dialog) {
                deleteCarSource();
                dialog.dismiss();
            }

            @Override
            public void onNoButtonClick(MyDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Its yes button sets RESULT_OK before finishing, so the caller can tell that the source was
     * removed; the no button only dismisses.
     */
    public void showDeleteSuccess() {
        dialog = new MyDialog(this);
        dialog.setNoTitle();
        dialog.setNoCancel();
        dialog.setInfo("删除车源成功！");
        dialog.setYes("确定");
        dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {
            @Override
            public void onYesButtonClick(MyDialog dialog) {
                setResult(RESULT_OK);
                finish();
                dialog.dismiss();
            }

            @Override
            public void onNoButtonClick(MyDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only forwards the result for when this screen later finishes; it does not finish this
        // screen itself.
        if (resultCode == RESULT_OK)
            setResult(RESULT_OK);
    }

}
