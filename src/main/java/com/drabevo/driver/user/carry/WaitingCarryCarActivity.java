/*
 * Lists the signed-in user's car sources waiting for carriage, all fetched in one request with no
 * paging, and shows an empty image when there are none. The adapter reports taps through two
 * listener callbacks: one opens the waiting-goods list for a car source, the other opens the
 * vehicle details. Both are started for a result, and any RESULT_OK return refetches the whole
 * list.
 */
package com.drabevo.driver.user.carry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.WaitingCarScourceAdapter;
import com.drabevo.driver.bean.WaitingCarSourceBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.user.vehicle.resources.VehicleResourcesDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 待承运车源列表页
 */
public class WaitingCarryCarActivity extends BaseActivity implements WaitingCarScourceAdapter.OnWaitingCarryGoodsLinstener,
        WaitingCarScourceAdapter.OnVehicleResourcesDetailsLinstener {
    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;    //标题
    @ViewInject(R.id.lv_common)
    PullToRefreshListView carlistLV;    //车源列表
    @ViewInject(R.id.carry_accept_btn)
    FontButton acceptBTN;    //承运按钮
    @ViewInject(R.id.carry_accept_iv_empty)
    ImageView emptyIV;      //没有数据的提示
    WaitingCarScourceAdapter adapter;   //适配器
    List<WaitingCarSourceBean.WaitingCarSource> list; //车源list
    //请求的标志
    public final int WAITING_GOODS = 2020;
    public final int CARSOURCE_DETAIL = 2021;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_carry_accept_activity);
    }

    @Override
    protected void initViews() {
        titleTV.setText("待承运");
        // The shared layout includes a carry button that this screen hides.
        acceptBTN.setVisibility(View.GONE);       //隐藏承运按钮
        // The adapter starts empty, and adapter.update fills it once the request returns.
        list = new ArrayList<>();
        adapter = new WaitingCarScourceAdapter(this, list);
        adapter.setOnVehicleResourcesDetailsLinstener(this);
        adapter.setOnWaitingCarryGoodsLinsener(this);
        carlistLV.setAdapter(adapter);
        getWaitingCarList();
    }


    /**
     * 获取待承运车源情况
     */
    public void getWaitingCarList(){
        // Both stay null when nobody is logged in, and the request is still sent with null values.
        String CustomerId=null;
        Object AccessToken=null;
        if(UserInfo.loginBean != null){
            CustomerId=UserInfo.loginBean.getSource().getUserId();
            AccessToken=UserInfo.loginBean.getSource().getAccessToken();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", CustomerId);
        map.put("AccessToken", AccessToken);
        map.put("AuthenticationCustomerId", CustomerId);
        // pb.onOff() is called here and once again in each callback.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.CarSourceWaitToCustomerIdList, map, new MyCallBack<WaitingCarSourceBean>() {
            @Override
            public void onSuccess(WaitingCarSourceBean result) {
                super.onSuccess(result);
                pb.onOff();
                if(result.getCode()==4000){
                    // A null or empty source shows the empty image and hides the list.
                    if(result.getSource() != null && result.getSource().size()>0){
                        adapter.update(result.getSource());
                        emptyIV.setVisibility(View.GONE);
                        carlistLV.setVisibility(View.VISIBLE);
                    }else{
                        emptyIV.setVisibility(View.VISIBLE);
                        carlistLV.setVisibility(View.GONE);
                    }
                }else{
                    // For a non-4000 code the message is toasted and the empty image is shown,
                    // while the list's visibility is left unchanged.
                    Toast.makeText(getBaseContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
                    emptyIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
                emptyIV.setVisibility(View.VISIBLE);
            }
        });
    }
    @Event(value = {R.id.title_iv_back}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onWaitingCarryGoods(int CarsourceId) {
        Intent intent=new Intent(WaitingCarryCarActivity.this,WaitingCarryGoodsActivity.class);
        intent.putExtra("CarSourceId",CarsourceId);
        startActivityForResult(intent,WAITING_GOODS);
    }

    @Override
    public void onVehicleResourcesDetails(int CarsourceId, int WaitCarrierCount) {

        Intent intent=new Intent(WaitingCarryCarActivity.this,VehicleResourcesDetailsActivity.class);
        intent.putExtra("flag",1);
        intent.putExtra("CarsourceId",CarsourceId);
        intent.putExtra("WaitCarrierCount",WaitCarrierCount);
        startActivityForResult(intent,CARSOURCE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that ends with RESULT_OK triggers a full reload.
        if(resultCode==RESULT_OK){
            getWaitingCarList();
        }
    }
}
