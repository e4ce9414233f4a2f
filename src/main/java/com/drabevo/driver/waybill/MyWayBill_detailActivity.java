/*
 * Shows the detail screen of one of the driver's waybills. Each time the screen resumes, it posts
 * the order id, the access token and the user id to the car-order-detail endpoint. On success the
 * returned Source is stored in bean, and setInfo fills the owner, carrier, cost and address views,
 * then shows or hides sections by insurance status or by order status. The click handlers read the
 * stored bean to open related screens with its ids. IsSuccess, which WayBill_CommentMethed can
 * call back on, reloads the detail.
 */
package com.drabevo.driver.waybill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarOrderDetailBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;
import com.drabevo.driver.user.goods.resources.GoodsDetailsActivity;
import com.drabevo.driver.user.vehicle.resources.VehicleResourcesDetailsActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 司机-我的运单-运单详情页
 */
public class MyWayBill_detailActivity extends BaseActivity implements Interface.isSuccess {

    /**
     * Singleton loader; initViews initializes it with the default configuration before setInfo can
     * call displayImage on it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read from the intent extra "OrderId", defaulting to -1 when absent; it is sent with every
     * detail request and handed to the loss report screen.
     */
    int OrderId;                            //订单id
    int OrderStatus;                         //订单状态
    /**
     * Stays null until the first successful response; setInfo, the address builders and most click
     * cases read from it.
     */
    CarOrderDetailBean.Source bean;         //订单详情实体类
    /**
     * Built in initViews with this activity for both constructor arguments; the activity also
     * implements Interface.isSuccess.
     */
    WayBill_CommentMethed WayBill;          //我的运单公用方法
    /**
     * Photo URL from the last response; it is passed as "url" to ShowImageActivity when the owner
     * image is tapped, even if it is null or empty.
     */
    String OwnerHeadimg = null;             //货主头像地址
    /**
     * Same role as OwnerHeadimg, for the carrier photo and waybill_main_driver_img.
     */
    String DriverHeadimg = null;            //车队头像地址

    /**
     * Always hidden in initViews, so its text is never shown on this screen.
     */
    @ViewInject(R.id.owner_comment_number)
    FontTextView owner_type;
    @ViewInject(R.id.title_tv_title)
    FontTextView title;
    @ViewInject(R.id.waybill_main_loading_list)
    ListView LoadingList;
    @ViewInject(R.id.waybill_main_unload_list)
    ListView unloadList;
    @ViewInject(R.id.waybill_main_owner_img)
    XCRoundRectImageView owner_img;
    /*******************************货主*********************************************************/
    @ViewInject(R.id.waybill_main_owner_name)
    FontTextView owner;
    @ViewInject(R.id.owner_comment_start)
    FontTextView owner_start;
    @ViewInject(R.id.owner_comment_end)
    FontTextView owner_end;
    @ViewInject(R.id.owner_comment_goods)
    FontTextView goods;
    @ViewInject(R.id.owner_comment_time)
    FontTextView time;
    /********************************车队********************************************************/
    @ViewInject(R.id.waybill_main_driver_img)
    XCRoundRectImageView driver_img;
    @ViewInject(R.id.waybill_main_driver_name)
    FontTextView driver_name;
    @ViewInject(R.id.waybill_main_driver_start)
    FontTextView driver_start;
    @ViewInject(R.id.waybill_main_driver_end)
    FontTextView driver_end;
    @ViewInject(R.id.waybill_main_driver_number)
    FontTextView driver_number;
    @ViewInject(R.id.waybill_main_driver_type)
    FontTextView driver_type;
    @ViewInject(R.id.waybill_main_driver)
    FontTextView driver;
    @ViewInject(R.id.waybill_main_driver_phone)
    FontTextView phone;
    /********************************费用查询********************************************************/
    @ViewInject(R.id.waybill_main_freight)
    FontTextView freight;
    @ViewInject(R.id.waybill_main_expenses)
    FontTextView expenses;
    @ViewInject(R.id.waybill_main_total)
    FontTextView total;
    @ViewInject(R.id.waybill_loss_number)
    FontTextView awb;
    @ViewInject(R.id.waybill_loss_insurance)
    FontTextView insurance;
    /**
     * Shown only when the insurance status is above zero; nothing else in this class changes its
     * visibility.
     */
    @ViewInject(R.id.waybill_loss_reson_layout)
    LinearLayout resonLayout;
    @ViewInject(R.id.waybill_detail_insurance_layout)
    LinearLayout insuranceLayout;
    @ViewInject(R.id.waybill_loss_report_that_claims)
    FontTextView claims;
    @ViewInject(R.id.waybill_loss_report_title)
    FontTextView report;
    @ViewInject(R.id.waybill_loss_report_that_damage)
    FontTextView damage;
    @ViewInject(R.id.waybill_loss_report_that_claims_layout)
    LinearLayout claimsLayout;
    /**
     * Visible for statuses 10 to 30 and hidden for status 5 or a positive insurance status.
     */
    @ViewInject(R.id.waybill_detail_unload_layout)
    LinearLayout unLoad_layout;
    @ViewInject(R.id.owner_waybill_steamcar_layout)
    LinearLayout steamCarLayout;
    /**
     * Made visible only in status 25 when the response carries a collect topic.
     */
    @ViewInject(R.id.waybill_forcollection_hint_layout)
    LinearLayout forcollection_hint_layout;
    @ViewInject(R.id.waybill_forcollection_hint)
    FontTextView Receivinghint;
    /**
     * Visible only for status 20, which shows the pickup action.
     */
    @ViewInject(R.id.owner_waybill_detail_disLayout)
    LinearLayout disLayout;
    /**
     * Visible only for status 30, the signed and completed state.
     */
    @ViewInject(R.id.waybill_success_hint_layout)
    LinearLayout success_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the content layout is set here; data loading starts in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_waybill_loss_detail_layout);

    }

    @Override
    protected void initViews() {
        // The helper receives this activity both as context and as the isSuccess listener.
        WayBill = new WayBill_CommentMethed(this,this);
        owner_type.setVisibility(View.GONE);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // A missing extra leaves OrderId at -1, and that value is still posted in the request.
        OrderId = getIntent().getIntExtra("OrderId",-1);
        title.setText("运单详情");
    }


    @Override
    public void onResume() {
        // The detail is refetched on every resume, so changes made in screens launched from here
        // show up when the user returns.
        super.onResume();
        getGoodsOrderDetail();
    }



    /** 司机订单详情**/
    private void getGoodsOrderDetail() {
        // pb.onOff is called here and once more in each callback, so every request flips the
        // progress indicator exactly twice.
        pb.onOff();
        Map<String,Object> map = new HashMap<>();
        map.put("OrderId",OrderId);
        // Both credentials come from the logged-in session held in UserInfo.loginBean.
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.CarOrderDetail, map, new MyCallBack<CarOrderDetailBean>() {

            @Override
            public void onSuccess(CarOrderDetailBean result) {
                super.onSuccess(result);
                pb.onOff();
                // The server's result message is shown as a long toast even on success.
                ToastUtil.show(MyWayBill_detailActivity.this, result.getResultMessage(), Toast.LENGTH_LONG);
                // bean is replaced before setInfo runs, so the views and later click handlers use
                // the newest data.
                bean = result.getSource();
                setInfo();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error only the progress indicator is toggled; bean keeps its previous value
                // and the views are left unchanged.
                pb.onOff();

            }
        });
    }

    private void setInfo() {
        // Without crash info the report text keeps its previous or layout text.
        if (bean.getOrderCrashInfo()!= null){
            report.setText(bean.getOrderCrashInfo().getCrashDesc());
        }
        // A positive insurance status overrides the order status: all status sections are hidden
        // and only the reason layout is shown. Otherwise setOrderStatus chooses the sections, and
        // resonLayout is left as it was.
        if (bean.getInsuranceStatus() > 0){
            resonLayout.setVisibility(View.VISIBLE);
            unLoad_layout.setVisibility(View.GONE);
            insuranceLayout.setVisibility(View.GONE);
            steamCarLayout.setVisibility(View.GONE);
            forcollection_hint_layout.setVisibility(View.GONE);
            disLayout.setVisibility(View.GONE);
            success_layout.setVisibility(View.GONE);
        }else {
            setOrderStatus(bean.getOrderStatus());
        }
        // Runs after the status handling and so decides insuranceLayout alone, because every
        // setOrderStatus case hides it. For example, a non-null insurance number makes it visible
        // with that number, even when the insurance-status branch hid it.
        if (bean.getOrderInsuranceInfo() != null){
            if(bean.getOrderInsuranceInfo().getInsuranceNo() != null){
                insuranceLayout.setVisibility(View.VISIBLE);
                insurance.setText(bean.getOrderInsuranceInfo().getInsuranceNo());
            }else {
                insuranceLayout.setVisibility(View.GONE);
            }

        }else {
            insuranceLayout.setVisibility(View.GONE);
        }

        awb.setText(bean.getOrderNo());

        // A null real name leaves the owner name view unchanged.
        if (bean.getOrderGoods().getRealName() != null){
            owner.setText(bean.getOrderGoods().getRealName());
        }
        // Both null and "0" mean no origin. In either case owner_start is not updated; otherwise
        // SubCityTool turns the id into city text.
        if (bean.getOrderGoods().getOrigin() != null && !bean.getOrderGoods().getOrigin().equals("0")){
            owner_start.setText(SubCityTool.subCity(bean.getOrderGoods().getOrigin()));
        }
        if (bean.getOrderGoods().getDestination() != null && !bean.getOrderGoods().getDestination().equals("0")){
            owner_end.setText(SubCityTool.subCity(bean.getOrderGoods().getDestination()));
        }
        // Goods name and unit value are joined with a single space between them.
        goods.setText(StringUtil.appand(bean.getOrderGoods().getGoodName()," ",bean.getOrderGoods().getUnitValue()));
        time.setText(bean.getOrderGoods().getDeliveryDate());
        OwnerHeadimg = bean.getOrderGoods().getGoodsPhoto();
        // An empty or null photo URL skips loading, so the image view keeps its current image.
        if (OwnerHeadimg != null && !OwnerHeadimg.equals("")) {
            imageLoader.displayImage(OwnerHeadimg, owner_img);
        }
        /**车队**/

        driver_name.setText(bean.getOrderCarSourceInfo().getCarrierName());
        // The carrier route repeats the goods origin and destination, with the same "0" check.
        if (bean.getOrderGoods().getOrigin() != null && !bean.getOrderGoods().getOrigin().equals("0")){
            driver_start.setText(SubCityTool.subCity(bean.getOrderGoods().getOrigin()));
        }
        if (bean.getOrderGoods().getDestination() != null && !bean.getOrderGoods().getDestination().equals("0")){
            driver_end.setText(SubCityTool.subCity(bean.getOrderGoods().getDestination()));
        }
        if (bean.getOrderCarSourceInfo().getCarNo() != null){
            driver_number.setText(bean.getOrderCarSourceInfo().getCarNo());
        }
        DriverHeadimg = bean.getOrderCarSourceInfo().getCarPhoto();
        if (DriverHeadimg != null && !DriverHeadimg.equals("")) {
            imageLoader.displayImage(DriverHeadimg, driver_img);
        }
        // With one attribute only its value is shown. With two or more, the first and second
        // values are joined with a space and "米" is added, e.g. "A" and "9.6" give "A 9.6米".
        // Further attributes are ignored.
        if (bean.getOrderCarSourceInfo().getCarAttribute() != null && bean.getOrderCarSourceInfo().getCarAttribute().size() != 0){
            String type = bean.getOrderCarSourceInfo().getCarAttribute().get(0).getAttributeValue();
            if (bean.getOrderCarSourceInfo().getCarAttribute().size() > 1){
                type = StringUtil.appand(type," ", bean.getOrderCarSourceInfo().getCarAttribute().get(1).getAttributeValue(),"米");
            }
            driver_type.setText(type);
        }
        // Both a null reference and the literal text "null" are skipped, leaving the view
        // unchanged.
        if (bean.getOrderCarSourceInfo().getDriver()!= null && !bean.getOrderCarSourceInfo().getDriver().equals("null")){
            driver.setText(bean.getOrderCarSourceInfo().getDriver());
        }
        if (bean.getOrderCarSourceInfo().getMobile()!= null && !bean.getOrderCarSourceInfo().getMobile().equals("null")){
            phone.setText(bean.getOrderCarSourceInfo().getMobile());
        }
        // Fills the unload list and then the loading list from the two address arrays of the
        // response.
        setAddressDischarge();
        setAddressReceipt();
        // Each money value is shown only when present and gets the "元" suffix appended.
        if (bean.getOrderGoods().getFreight() != null){
            freight.setText(StringUtil.appand(bean.getOrderGoods().getFreight(),"元"));
        }
        if (bean.getOrderInsuranceInfo() != null && bean.getOrderInsuranceInfo().getPremium() != null){
            expenses.setText(StringUtil.appand(bean.getOrderInsuranceInfo().getPremium(),"元"));
        }
        if (bean.getTotalCost() != null){
            total.setText(StringUtil.appand(bean.getTotalCost(),"元"));
        }

    }

    /**卸货地址**/
    private void setAddressDischarge(){
        // One row map per discharge address. A key is added only when its value is non-null.
        // SimpleAdapter binds a missing key as empty text, so absent fields show blank.
        List<Map<String,Object>> mList = new ArrayList<>();
        for (int i = 0; i < bean.getAddressDischarge().size();i++){
            Map<String,Object> mMap = new HashMap<>();
            if (bean.getAddressDischarge().get(i).getAbbreviation() != null){
                mMap.put("Abbreviation",bean.getAddressDischarge().get(i).getAbbreviation());
            }
            if (bean.getAddressDischarge().get(i).getContact() != null){
                // Contact and mobile get their fixed label prefixes only when present.
                mMap.put("Contact", StringUtil.appand("卸货人：",bean.getAddressDischarge().get(i).getContact()));
            }
            if (bean.getAddressDischarge().get(i).getContactMobile() != null){
                mMap.put("ContactMobile",StringUtil.appand("手机号：",bean.getAddressDischarge().get(i).getContactMobile()));
            }
            String address = null;
            String DistrictId = bean.getAddressDischarge().get(i).getDistrictId();
            // The district id is preferred over the city id, and "0" counts as absent. For
            // example, district "0" with a non-zero city id gives the city text, and if both are
            // absent the region part stays null.
            if (DistrictId != null && !DistrictId.equals("0")){
                address = SubCityTool.subCity(DistrictId);
            }else {
                String CityId = bean.getAddressDischarge().get(i).getCityId();
                if (CityId != null && !CityId.equals("0")){
                    address = SubCityTool.subCity(CityId);

                }
            }
            String ContactAddress = bean.getAddressDischarge().get(i).getContactAddress();
            if (ContactAddress != null){
                // The street address is appended to the region text from SubCityTool.
                address = StringUtil.appand(address, ContactAddress);
            }
            // The "地址：" prefix is added even when no region or street was found.
            mMap.put("address",StringUtil.appand("地址：", address));
            mList.add(mMap);
        }
        // The from-keys and to-ids are matched by position, so both arrays must stay in the same
        // order. These rows use the addressreceipt_item layout and go into unloadList.
        SimpleAdapter mAdapter = new SimpleAdapter(
                this,
                mList,
                R.layout.driver_waybill_detail_addressreceipt_item,
                new String[]{"Abbreviation", "Contact", "ContactMobile","address"},
                new int[]{R.id.owner_waybill_detail_addressreceipt_label, R.id.waybill_main_unload_contacts,R.id.waybill_main_unload_phone,R.id.waybill_main_unload_address});
        unloadList.setAdapter(mAdapter);
    }

    /**装货地址**/
    private void setAddressReceipt(){
        // Loading addresses get only a label and an address, with no contact fields and no prefix.
        List<Map<String,Object>> mList = new ArrayList<>();
        for (int i = 0; i < bean.getAddressReceipt().size();i++){
            Map<String,Object> mMap = new HashMap<>();
            if (bean.getAddressReceipt().get(i).getAbbreviation() != null){
                mMap.put("Abbreviation",bean.getAddressReceipt().get(i).getAbbreviation());
            }
            String address = null;
            String DistrictId = bean.getAddressReceipt().get(i).getDistrictId();
            // Same rule as the discharge addresses: district first, then city, and "0" or null
            // counts as absent.
            if (DistrictId != null && !DistrictId.equals("0")){
                address = SubCityTool.subCity(DistrictId);
            }else {
                String CityId = bean.getAddressReceipt().get(i).getCityId();
                if (CityId != null && !CityId.equals("0")){
                    address = SubCityTool.subCity(CityId);
                }
            }
            String ContactAddress = bean.getAddressReceipt().get(i).getContactAddress();
            if (ContactAddress != null){
                address = StringUtil.appand(address, ContactAddress);
            }

            // A null address gives a row with an empty address text.
            mMap.put("address",address);
            mList.add(mMap);
        }
        // Loading rows use the addressdischarge_item layout and go into LoadingList.
        SimpleAdapter mAdapter = new SimpleAdapter(
                this,
                mList,
                R.layout.driver_waybill_detail_addressdischarge_item,
                new String[]{"Abbreviation","address"},
                new int[]{R.id.owner_waybill_detail_addressdischarge_label,R.id.owner_waybill_detail_addressdischarge});
        LoadingList.setAdapter(mAdapter);
    }

    /** 判断订单状态 **/
    private void setOrderStatus(int OrderStatus){
        // Each listed status sets all six status sections. A status outside 5, 10, 15, 20, 25 and
        // 30 changes nothing, so the views keep their previous visibility.
        switch (OrderStatus){
            // Pending review hides every section.
            case 5: //待审核
                unLoad_layout.setVisibility(View.GONE);
                insuranceLayout.setVisibility(View.GONE);
                steamCarLayout.setVisibility(View.GONE);
                forcollection_hint_layout.setVisibility(View.GONE);
                disLayout.setVisibility(View.GONE);
                success_layout.setVisibility(View.GONE);

                break;
            // 10 is the only status that shows steamCarLayout, the insurance purchase entry.
            case 10: //新建已出价
                unLoad_layout.setVisibility(View.VISIBLE);
                insuranceLayout.setVisibility(View.GONE);
                steamCarLayout.setVisibility(View.VISIBLE);
                forcollection_hint_layout.setVisibility(View.GONE);
                disLayout.setVisibility(View.GONE);
                success_layout.setVisibility(View.GONE);
                break;
            // The winning bid shows only the unload section.
            case 15:    //中标 投保页面
                unLoad_layout.setVisibility(View.VISIBLE);
                insuranceLayout.setVisibility(View.GONE);
                steamCarLayout.setVisibility(View.GONE);
                forcollection_hint_layout.setVisibility(View.GONE);
                disLayout.setVisibility(View.GONE);
                success_layout.setVisibility(View.GONE);
                break;
            // Arrived, waiting for pickup: the unload section and disLayout are shown.
            case 20:   //到货待提货
                unLoad_layout.setVisibility(View.VISIBLE);
                disLayout.setVisibility(View.VISIBLE);
                insuranceLayout.setVisibility(View.GONE);
                steamCarLayout.setVisibility(View.GONE);
                forcollection_hint_layout.setVisibility(View.GONE);
                success_layout.setVisibility(View.GONE);
                break;
            // In transit. The hint layout is made visible only with a non-null collect topic;
            // without one its visibility is left unchanged.
            case 25:     //运输中 提货后待收货
                unLoad_layout.setVisibility(View.VISIBLE);
                insuranceLayout.setVisibility(View.GONE);
                steamCarLayout.setVisibility(View.GONE);
                disLayout.setVisibility(View.GONE);
                success_layout.setVisibility(View.GONE);
                if (bean.getCollectTopic() != null){
                    forcollection_hint_layout.setVisibility(View.VISIBLE);
                    Receivinghint.setText(bean.getCollectTopic());
                }
                break;
            // Completed: the unload section and the success notice are shown.
            case 30:      //已签单完成
                insuranceLayout.setVisibility(View.GONE);
                steamCarLayout.setVisibility(View.GONE);
                forcollection_hint_layout.setVisibility(View.GONE);
                disLayout.setVisibility(View.GONE);
                unLoad_layout.setVisibility(View.VISIBLE);
                success_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * xUtils binds this method as the click listener for every id listed in the annotation.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.title_iv_back, R.id.owner_waybill_steamcar_btn,
            R.id.owner_waybill_detail_look,R.id.owner_waybill_detail_report,R.id.owner_waybill_detail_signfor,
            R.id.driver_waybill_main_goodslayout,R.id.waybill_main_owner_img,R.id.driver_waybill_main_carslayout,
            R.id.waybill_main_driver_img})
    private void onClick(View v) {

        // Every case except back and the two image taps reads bean, so they expect a loaded
        // detail.
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            // The freight insurance screen gets the goods id, order number and order id from the
            // response.
            case R.id.owner_waybill_steamcar_btn:   //公路货运保险
                Intent steamCar = new Intent(MyWayBill_detailActivity.this,HighwayfreightInsuranceActivity.class);
                steamCar.putExtra("GoodsId",bean.getOrderGoods().getGoodId());
                steamCar.putExtra("OrderNo",bean.getOrderNo());
                steamCar.putExtra("OrderId",bean.getOrderId());
                startActivity(steamCar);
                break;
            case R.id.owner_waybill_detail_look:    //查看车辆位置
                // Vehicle position needs the driver id, order number, car number, order id and
                // destination from the response.
                Intent look = new Intent(MyWayBill_detailActivity.this,CarPositionActivity.class);
                look.putExtra("DriverId",bean. getOrderCarSourceInfo().getDriverId());
                look.putExtra("OrderNo",bean.getOrderNo());
                look.putExtra("CarNo",bean.getOrderCarSourceInfo().getCarNo());
                look.putExtra("OrderId",bean.getOrderId());
                look.putExtra("Destination",bean.getOrderGoods().getDestination());
                startActivity(look);
                break;
            // The loss report uses OrderId from the intent, not the order id in the response.
            case R.id.owner_waybill_detail_report: //申请报损
                Intent loss = new Intent(MyWayBill_detailActivity.this,MyWayBill_lossReportActivity.class);
                loss.putExtra("OrderId",OrderId);
                startActivity(loss);
                break;
            case R.id.owner_waybill_detail_signfor: //确认签收
                // Signing for delivery passes the order number and order id of the loaded order.
                Intent discharge = new Intent(MyWayBill_detailActivity.this,MyWayBill_dischargeActivity.class);
                discharge.putExtra("OrderNo",bean.getOrderNo());
                discharge.putExtra("OrderId",bean.getOrderId());
                startActivity(discharge);
                break;
            case R.id.driver_waybill_main_goodslayout:      //货源详情
                // isWaybill true tells the goods detail screen that it was opened from a waybill.
                Intent goods = new Intent(MyWayBill_detailActivity.this,GoodsDetailsActivity.class);
                goods.putExtra("Id",bean.getOrderGoods().getGoodId());
                goods.putExtra("isWaybill",true);
                startActivity(goods);
                break;
            // Shows the owner photo URL stored by setInfo in the full-screen image screen.
            case R.id.waybill_main_owner_img:
                Intent HeadIntent = new Intent(MyWayBill_detailActivity.this, ShowImageActivity.class);
                HeadIntent.putExtra("url", OwnerHeadimg);
                startActivity(HeadIntent);
                break;
            case R.id.driver_waybill_main_carslayout:   //车源详情
                // Opens the car source detail for this order's car source id, also flagged as
                // coming from a waybill.
                Intent car = new Intent(MyWayBill_detailActivity.this,VehicleResourcesDetailsActivity.class);
                car.putExtra("CarsourceId",bean.getOrderCarSourceInfo().getCarSourceId());
                car.putExtra("isWaybill",true);
                startActivity(car);
                break;
            case R.id.waybill_main_driver_img:      //车队头像
                // Same as the owner image tap, using the carrier photo URL.
                Intent DriverHeadIntent = new Intent(MyWayBill_detailActivity.this, ShowImageActivity.class);
                DriverHeadIntent.putExtra("url", DriverHeadimg);
                startActivity(DriverHeadIntent);
                break;
        }
    }

    @Override
    public void IsSuccess(boolean isSuccess) {
        // Reloads the detail whatever the flag's value.
        getGoodsOrderDetail();
    }
}
