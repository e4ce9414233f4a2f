/*
 * For one car source, taken from the intent, lists the goods waiting for carriage and lets the
 * user accept or cancel each one through adapter callbacks. Accepting calls sendShipper, which
 * posts through CarryNet.wantCarry and, on code 4000, closes with RESULT_OK so that
 * WaitingCarryCarActivity reloads. Cancelling posts CancelCarriersOrder and, on success, marks the
 * result as RESULT_OK but stays open and refetches this list. The car source id is held in a field
 * so the accept callback only needs the customer and goods ids.
 */
package com.drabevo.driver.user.carry;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.WaitingGoodsAdapter;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.WaitingGoodsSourceBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 待承运中心货列表
 */

public class WaitingCarryGoodsActivity extends BaseActivity implements WaitingGoodsAdapter.OnCarryListener, WaitingGoodsAdapter.OnCancelCarryListener {
    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;    //标题
    @ViewInject(R.id.lv_common)
    PullToRefreshListView goodslistLV;    //货源列表
    @ViewInject(R.id.carry_accept_btn)
    FontButton acceptBTN;    //承运按钮
    WaitingGoodsAdapter adapter;   //适配器
    List<WaitingGoodsSourceBean.WaitingGoodsSource> list; //货源list
    /**
     * Read once in initViews and sent with both the list request and every accept.
     */
    int CarSourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_carry_accept_activity);
    }

    @Override
    protected void initViews() {
        titleTV.setText("待承运列表");
        acceptBTN.setVisibility(View.GONE);       //隐藏承运按钮
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the id.
        CarSourceId = getIntent().getIntExtra("CarSourceId", 0);
        list = new ArrayList<>();
        adapter = new WaitingGoodsAdapter(this, list);
        adapter.setOnCarryListener(this);
        adapter.setOnCancelCarryListener(this);
        goodslistLV.setAdapter(adapter);
        getWaitingGoodsList();
    }

    /**
     * 获取待承运中心货列表
     */
    public void getWaitingGoodsList() {
        Map<String, Object> map = new HashMap<>();
        map.put("CarSourceId", CarSourceId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        pb.onOff();
        XUtilHttp.Post(UrlConstant.GoodsWaitCarriersToCarSourceIdList, map, new MyCallBack<WaitingGoodsSourceBean>() {
            @Override
            public void onSuccess(WaitingGoodsSourceBean result) {
                super.onSuccess(result);
                pb.onOff();
                // On code 4000 the adapter data is replaced wholesale; other codes toast the
                // message and leave the old rows.
                if (result.getCode() == 4000) {
                    adapter.update(result.getSource());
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

    /**
     * The token and user id come from UserInfo.loginBean, so a logged-in user is required before
     * this is called.
     */
    public void sendShipper(int CarSourceId, int CustomerId, int GoodsId) {
        CarryNet carryNet = new CarryNet();
        pb.onOff();
        carryNet.wantCarry(CustomerId, GoodsId, CarSourceId, UserInfo.loginBean.getSource().getAccessToken(), UserInfo.loginBean.getSource().getUserId(), new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                pb.onOff();
                // The server message is shown whether the accept succeeded or not.
                ToastUtil.show(getBaseContext(), result.getResultMessage(), 1);
                if (result.getCode() == 4000) {
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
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
    public void onCarry(int CustomerId, int GoodsId) {
        // Combines the field CarSourceId with the row's customer and goods ids.
        sendShipper(CarSourceId, CustomerId, GoodsId);
    }

    /**
     * 货源取消承运
     */
    public void cancel(int CarriersOrderId, int RecipientUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("CarriersOrderId", CarriersOrderId);
        // The current user is the sender, and the other side of the order comes from the row.
        map.put("SendUserId", UserInfo.loginBean.getSource().getUserId());
        map.put("RecipientUserId", RecipientUserId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        // This callback overrides only onSuccess and has no progress toggle, so failures get only
        // MyCallBack's own handling.
        XUtilHttp.Post(UrlConstant.CancelCarriersOrder, map, new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    ToastUtil.show(getApplicationContext(), result.getResultMessage(), 1);
                    // Setting the result before reloading means that leaving with back still makes
                    // WaitingCarryCarActivity refetch; non-4000 codes show nothing.
                    setResult(RESULT_OK);
                    getWaitingGoodsList();
                }
            }
        });
    }

    @Override
    public void onCancel(int CarriersOrderId, int RecipientUserId) {
        cancel(CarriersOrderId, RecipientUserId);
    }
}
