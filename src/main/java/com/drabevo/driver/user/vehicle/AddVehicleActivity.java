/*
 * Collects a new vehicle's plate number, length and type, two photos, identification code and
 * frequently run cities, then posts them to the CreateCar endpoint. Plate, photos and cities come
 * back from child activities through onActivityResult. Length and type are picked from a popup
 * grid built from DataConstant.Propresult. Submitting runs in two stages: getBitmapBase64 checks
 * the bitmaps and encodes them to Base64 on a worker thread, then signals handler, whose
 * handleMessage calls upVehicle to validate the fields and send the request. On result code 4000
 * the success screen opens and this activity finishes with RESULT_OK.
 */
package com.drabevo.driver.user.vehicle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontRadioButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CarExtendPropAdapter;
import com.drabevo.driver.bean.CarExtendPropBean;
import com.drabevo.driver.bean.CreateCarBean;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.bean.UpCarTypeBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.activity.CarNumberInputKeyboard;
import com.drabevo.driver.tool.activity.SelectPicActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyPopupWindow;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加车辆
 */
public class AddVehicleActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; the
     * city picker uses the literal 0x65 rather than a named constant, and all four values are
     * distinct.
     */
    private final int INPUT_CARNUM = 0x3;
    private static final int SELECT_CAR_HEAD = 1;
    private static final int SELECT_lICENSE_PHOTO = 2;

    @ViewInject(R.id.title_tv_title)
    FontTextView title;

    @ViewInject(R.id.mycar_add_selectLength)
    FontTextView selectLength;
    @ViewInject(R.id.mycar_add_selectType)
    FontTextView selectType;
    @ViewInject(R.id.mycar_add_selectCar)
    FontTextView selectCar;

    @ViewInject(R.id.mycar_add_RunInTheCity)
    FontTextView RunInTheCity;

    @ViewInject(R.id.mycar_add_IndentificationNum)
    FontEditText Indentification;

    @ViewInject(R.id.mycar_add_selectCarHead)
    XCRoundRectImageView CarHead;
    @ViewInject(R.id.mycar_add_selectLicensePhoto)
    XCRoundRectImageView LicensePhoto;

    /**
     * Loaded by PhotoUtil.getSmallBitmap with 600 by 600 bounds in onActivityResult, encoded in
     * getBitmapBase64 and recycled in onDestroy; a null value blocks submission.
     */
    Bitmap LicensePhotobitmap;
    Bitmap CarHeadbitmap;

    /**
     * getCar is read from the plate view when upVehicle runs; getCarHead and getLicensePhoto are
     * filled by the worker thread in getBitmapBase64; the two Extend values come from
     * StringUtil.getExtend on the picked photo paths.
     */
    private String getCar;
    private String getIndentification;
    private String getLicensePhoto;
    private String DrivingLicenseExtend;
    private String getCarHead;
    private String CarPhotoExtend;

    @ViewInject(R.id.mycar_add_short)
    FontRadioButton rb;
    @ViewInject(R.id.add_car_main)
    LinearLayout main;

    LinearLayout titleLayout;
    FontTextView titletv;

    GridView gridview;
    /**
     * Both stay null until a grid item is picked; upVehicle requires TypeBean but sends LengthBean
     * only when it is present.
     */
    UpCarTypeBean LengthBean = null;
    UpCarTypeBean TypeBean = null;
    /**
     * Cities returned by LongDistanceCityActivity; the list is handed back to it as the "long"
     * extra so it receives the current selection, and it is cleared after a successful upload.
     */
    List<SelectCityBackBean> longDisCity = new ArrayList<SelectCityBackBean>();

    CarExtendPropAdapter adapter;
    /**
     * Rebuilt from TypeBean and LengthBean on each upload, then serialized to JSON for the
     * CarAttribute field.
     */
    List<UpCarTypeBean> upCarTypeList = new ArrayList<UpCarTypeBean>();
    MyPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.driver_mycar_add_activity);
        //该Activity 中的布局为了使内容不被软键盘遮挡的布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );


    }

    @Override
    protected void initViews() {
        title.setText("我的车辆");

    }




    /**
     * Builds a new popup on every call, so popupWindow, gridview, titletv and adapter always refer
     * to the latest one. CategoryId 0 shows lengths in three columns and 1 shows types in two. A
     * tap writes the chosen name into the matching text view, stores a fresh UpCarTypeBean with
     * type id "1" for length or "2" for type, then closes the popup. Any other CategoryId leaves
     * the title and column count unset, and a tap only dismisses.
     */
    public void initPopupWindow(final List<CarExtendPropBean.Source.AttributeValue> mdata,final int CategoryId) {
        popupWindow = new MyPopupWindow(this, R.layout.gridview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayout = (LinearLayout) popupWindow.getView().findViewById(R.id.gridview_title_layout);
        titletv = (FontTextView) popupWindow.getView().findViewById(R.id.gridview_title_tv);
        gridview = (GridView) popupWindow.getView().findViewById(R.id.select_short_gridview);

        titleLayout.setVisibility(View.VISIBLE);
        if(CategoryId==0)
        {
            titletv.setText("请选择车长");
            gridview.setNumColumns(3);

        }else if(CategoryId==1)
        {
            gridview.setNumColumns(2);
            titletv.setText("请选择车型");
        }

        adapter = new CarExtendPropAdapter(this, mdata,CategoryId);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(CategoryId==0)
                {
                    // Lengths are shown with the 米 unit appended, so a name of 4.2 is displayed as
                    // 4.2米.
                    selectLength.setText(mdata.get(position).getName()+"米");

                    LengthBean =new UpCarTypeBean();
                    LengthBean.setAttributeTypeId("1");
                    LengthBean.setAttributeValueId(mdata.get(position).getId());

                }else if(CategoryId==1)
                {

                    selectType.setText(mdata.get(position).getName());
                    TypeBean =new UpCarTypeBean();
                    TypeBean.setAttributeTypeId("2");
                    TypeBean.setAttributeValueId(mdata.get(position).getId());
                }

                popupWindow.dismiss();
            }
        });

    }

    /**
     * Dispatches clicks by view id through the case labels. The length and type popups open only
     * once DataConstant.Propresult is non-null, and they take its first and second source entries
     * respectively.
     */
    @Event(type = View.OnClickListener.class,value = { 2131296790, 2131296695, 2131296681, 2131296685, 2131296691,
            2131296672, 2131296668, 2131296673, 2131296677})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.mycar_add_rl_num:
                Intent carNumIntent = new Intent(this, CarNumberInputKeyboard.class);
                startActivityForResult(carNumIntent, INPUT_CARNUM);
                break;

            case R.id.mycar_add_rl_length:
                if(DataConstant.Propresult!=null)
                {
                    initPopupWindow(DataConstant.Propresult.getSource().get(0).getAttributeValueList(),0);
                    popupWindow.showAtLocation(selectLength, Gravity.BOTTOM, 0, 0);
                }


                break;
           // 类型

            case R.id.mycar_add_rl_type:
                if(DataConstant.Propresult!=null)
                {
                    initPopupWindow(DataConstant.Propresult.getSource().get(1).getAttributeValueList(),1);
                    popupWindow.showAtLocation(selectType, Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.mycar_add_rl_head://选择车头照片
                Intent carhead = new Intent(this,SelectPicActivity.class);
                startActivityForResult(carhead, SELECT_CAR_HEAD);
                break;

            case R.id.mycar_add_rl_license://选择车辆行驶证照片
                Intent License = new Intent(this,SelectPicActivity.class);
                startActivityForResult(License, SELECT_lICENSE_PHOTO);
                break;
            case R.id.mycar_add_rl_city://常跑城市
                Intent city = new Intent(this,LongDistanceCityActivity.class);
                city.putExtra("long", (Serializable)longDisCity);
                startActivityForResult(city, 0x65);
                break;
            // Submission starts with photo encoding; upVehicle runs only after the worker thread
            // posts to handler.
            case R.id.mycar_add_submit:
                getBitmapBase64();

                break;

            case R.id.title_iv_back:
                finish();
                break;

        }

    }


    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to that thread's looper. handleMessage therefore runs upVehicle there, not on the
     * worker thread, and ignores the message content.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            upVehicle();
        }
    };

    // 正则判断号牌号码是否正确
    public boolean verifyCarNum(String carNum) {
        // The whole string must be one CJK ideograph, one uppercase letter, then exactly five
        // uppercase letters, digits or underscores. For example, 京A12345 passes, while a lowercase
        // letter or a sixth trailing digit makes it fail. The pattern is compiled anew on every
        // call.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}");
        Matcher matcher = pattern.matcher(carNum);
        return matcher.matches();
    }

    /**
     * Checks run in order: plate format, type selection, then the two Base64 strings; the first
     * failure shows a toast and stops. The request carries the login token and user id, the plate,
     * the attribute list as JSON, both photos with their extensions, the identification code, and
     * one entry per city keyed by DataConstant.CityLabel at the same index.
     */
    private void upVehicle() {
        getCar = selectCar.getText().toString().trim();
        if (!verifyCarNum(getCar)) {
            pb.onOff();
            ToastUtil.show(getBaseContext(), "您输入的车牌号码格式不正确", Toast.LENGTH_SHORT);
            return;
        }

        if(TypeBean==null)//车型
        {
            pb.onOff();
            ToastUtil.show(getBaseContext(), "请选择车型!", Toast.LENGTH_SHORT);
            return;

        }
        else if (getCarHead == null) {
            ToastUtil.show(getBaseContext(), "请先选择车头照！", Toast.LENGTH_SHORT);
            return;
        } else if (getLicensePhoto == null) {
            ToastUtil.show(getBaseContext(), "请先选择行驶证照片", Toast.LENGTH_SHORT);
            return;
        } else {

            // Cleared first so a retried submission does not repeat entries; the type always comes
            // first, followed by the length if one was chosen.
            upCarTypeList.clear();
            upCarTypeList.add(TypeBean);
            if(LengthBean!=null)
            {
                upCarTypeList.add(LengthBean);
            }




            getIndentification = Indentification.getText().toString().trim();


            Map<String, Object> map = new HashMap<String, Object>();

            String token = UserInfo.loginBean.getSource().getAccessToken();
            String customerId = UserInfo.loginBean.getSource().getUserId();
            map.put("AccessToken", token);
            map.put("CustomerId", customerId);

            map.put("CarNumber", getCar);
            //参考UpCarTypeBean
            //AttributeTypeId车长固定为1，车型固定为2
            map.put("CarAttribute", GsonTool.ListToJson(upCarTypeList));//车长，车型

            map.put("CarHeadPic", getCarHead);
            map.put("CarPhotoExtend", CarPhotoExtend);

            map.put("DrivingLicensePic", getLicensePhoto);
            map.put("DrivingLicenseExtend", DrivingLicenseExtend);
            //车辆识别码

            map.put("CarIdentificationCode", getIndentification);

            map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

            // The i-th city uses the i-th label, so three cities fill CityLabel[0] through
            // CityLabel[2].
            for(int i=0;i<longDisCity.size();i++)
            {
                map.put(DataConstant.CityLabel[i], longDisCity.get(i).getGetCity());
            }


            XUtilHttp.Post(UrlConstant.CreateCar, map, new MyCallBack<CreateCarBean>() {
                @Override
                public void onSuccess(CreateCarBean result) {

                    super.onSuccess(result);
                    pb.onOff();
                    // Only code 4000 counts as success. It clears the cities, opens
                    // AddVehicleSuccessActivity and returns RESULT_OK to the caller before
                    // finishing. Any other code shows the server's result message and keeps the
                    // form as filled in.
                    if (result.getCode() == 4000) {
                        longDisCity.clear();
                        Intent success = new Intent(AddVehicleActivity.this,AddVehicleSuccessActivity.class);
                        startActivity(success);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    super.onError(ex, isOnCallback);
                    // On a failed request only pb.onOff() is called; the form and encoded photos
                    // stay, so submit can be pressed again.
                    pb.onOff();
                }
            });


        }

    }

    /**
     * Rejects submission when either bitmap is missing. Otherwise it encodes both on a new thread
     * so the encoding stays off the UI thread, stores the strings in getCarHead and
     * getLicensePhoto, and posts an empty Message to handler to continue in upVehicle.
     */
    private void getBitmapBase64() {

            if (CarHeadbitmap == null) {
                Toast.makeText(getApplicationContext(), "请选择车头照", Toast.LENGTH_SHORT).show();
                return;
            }

            if (LicensePhotobitmap == null) {
                Toast.makeText(getApplicationContext(), "请先选择行驶证照片", Toast.LENGTH_SHORT).show();
                return;
            }
            pb.onOff();
            new Thread(new Runnable() {

                @Override
                public void run() {

                    getCarHead = PhotoUtil.bitmapToBase64(CarHeadbitmap);
                    getLicensePhoto = PhotoUtil.bitmapToBase64(LicensePhotobitmap);

                    Message msg = new Message();
                    handler.sendMessage(msg);
                }
            }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves the current values
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INPUT_CARNUM:
                    // The plate comes from the keyboard screen under the "carNumber" extra; a null
                    // value keeps the existing text.
                    String carNumber = data.getStringExtra("carNumber");
                    if (carNumber != null) {
                        selectCar.setText(carNumber);
                    }
                    break;
                case SELECT_CAR_HEAD://选择车头
                    if (data != null) {
                        String path = data.getStringExtra("photo_path");
                        // Replaces any earlier head photo, and takes the extension from the same
                        // path so the uploaded pair matches.
                        CarHeadbitmap = PhotoUtil.getSmallBitmap(path, 600, 600);
                        CarPhotoExtend = StringUtil.getExtend(path);
                        CarHead.setImageBitmap(CarHeadbitmap);
                    }
                    break;
                case SELECT_lICENSE_PHOTO:
                    String path = data.getStringExtra("photo_path");
                    LicensePhotobitmap = PhotoUtil.getSmallBitmap(path, 600, 600);
                    DrivingLicenseExtend = StringUtil.getExtend(path);
                    LicensePhoto.setImageBitmap(LicensePhotobitmap);
                    break;

                case 0x65:
                    // Replaces the city list with the returned one and joins the sites, putting a
                    // comma only between entries. Three sites become first,second,third with no
                    // trailing comma.
                    String City = "";
                    longDisCity=(List<SelectCityBackBean>) data.getSerializableExtra("long");
                    for(int i=0;i<longDisCity.size();i++)
                    {
                        City=StringUtil.appand(City, longDisCity.get(i).getSite());
                        if(i<longDisCity.size()-1)
                        {
                            City=StringUtil.appand(City, ",");
                        }
                    }

                    RunInTheCity.setText(City);
                    break;

            }
        }
        // The superclass runs after this activity's own handling, for every request and result
        // code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles both bitmaps and nulls the fields; the isRecycled check prevents recycling the
        // same bitmap twice.
        if (LicensePhotobitmap != null && !LicensePhotobitmap.isRecycled()) {
            LicensePhotobitmap.recycle();
            LicensePhotobitmap = null;
        }
        if (CarHeadbitmap != null && !CarHeadbitmap.isRecycled()) {
            CarHeadbitmap.recycle();
            CarHeadbitmap = null;
        }
        System.gc();
    }
}
