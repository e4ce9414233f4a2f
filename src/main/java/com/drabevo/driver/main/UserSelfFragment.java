/*
 * Builds the "my account" screen: a profile header, four waybill-stage shortcuts with count
 * badges, a message icon with an unread marker, and an options list whose entries open other
 * screens. Access depends on the user's role and audit state. onStart fetches the customer
 * profile, and setInfo fills the header and writes the audit state into
 * DataConstant.Certification. onResume refreshes the stage counts and the unread marker on every
 * resume. The role and audit checks read shared static state in UserInfo and DataConstant. Every
 * request dereferences UserInfo.loginBean, and only onStart checks it for null first.
 */
package com.drabevo.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.drabevo.driver.View.FontRadioButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.SelfOptionsAdapter;
import com.drabevo.driver.bean.CarOrderTypeCountBean;
import com.drabevo.driver.bean.CustomerInfoBean;
import com.drabevo.driver.bean.ReadMessageNumBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.now.insurance.InsuranceStoreActivity;
import com.drabevo.driver.now.wallet.NowWalletActivity;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.umeng.UMengShareActivity;
import com.drabevo.driver.user.authentication.EnterprisePersonAuthenticationActivity;
import com.drabevo.driver.user.authentication.MotorcadeSuccessActivity;
import com.drabevo.driver.user.authentication.PersonAuthenticationActivity;
import com.drabevo.driver.user.carry.WaitingCarryCarActivity;
import com.drabevo.driver.user.driver.MyDriverActivity;
import com.drabevo.driver.user.self.InformationActivity;
import com.drabevo.driver.user.self.MessageActivity;
import com.drabevo.driver.user.self.SettingActivity;
import com.drabevo.driver.user.vehicle.MyVehicleListActivity;
import com.drabevo.driver.user.vehicle.resources.MyVehicleResourcesActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.BadgeView;
import com.drabevo.driver.view.CircleImageViewNew;
import com.drabevo.driver.view.ScrollListView;
import com.drabevo.driver.waybill.MyWayBillActivity;
import com.drabevo.driver.waybill.WayBillActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的
 */
public class UserSelfFragment extends BaseFragment {
    //    个人信息组件
    @ViewInject(R.id.self_civ_head)
    CircleImageViewNew headCIV;
    @ViewInject(R.id.self_tv_name)
    FontTextView nameTV;
    @ViewInject(R.id.self_tv_phone)
    FontTextView phoneTV;
    @ViewInject(R.id.self_iv_authentication)
    ImageView authIV;
    @ViewInject(R.id.self_iv_message)
    ImageView messageIV;
    @ViewInject(R.id.self_tv_user_type)
    FontTextView changeType;
    //    运单流程组件
    @ViewInject(R.id.self_rbtn_waiting)
    FontRadioButton waitingRBTN;
    @ViewInject(R.id.self_rbtn_departing)
    FontRadioButton departingRBTN;
    @ViewInject(R.id.self_rbtn_unloading)
    FontRadioButton unloadingRBTN;
    @ViewInject(R.id.self_rbtn_claims)
    FontRadioButton claimsRBTN;
    @ViewInject(R.id.self_rbtn_call)
    FontRadioButton callRBTN;
    /**
     * badgeView marks unread messages on messageIV. The other four badges show stage counts on
     * their radio buttons. All are created lazily in setMessageNunm and InitBadgeView.
     */
    BadgeView badgeView, waitingbadgeView, departingbadgeView, unloadingbadgeView, claimsbadgeView;
    //    配置选项列表组件
    @ViewInject(R.id.self_slv_option)
    ScrollListView oprionLV;
    //    常量、变量声明
    private int SETTING = 1067;
    CustomerInfoBean bean;//个人信息
    /**
     * roleId and Audit are snapshots refreshed in onStart and setInfo. Only the options list's
     * case 2 reads them, while the other role checks read the login bean directly.
     */
    int roleId;//用户类型
    int Audit;//审核情况
    CallServiceTool CallTool;//打电话

    public UserSelfFragment(BaseApplication application, BaseActivity context, String data) {
        super(application, context, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id is stored in the inherited field before delegating to the base
        // onCreateView.
        layoutResId = R.layout.driver_user_self_activity;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The badges are created and attached here, before any request callback in this class
        // calls setBadgeCount on them.
        setMessageNunm();
        InitBadgeView();
        callRBTN.setText(DataConstant.ServiceTel);
        // Role 3 is shown the hint to phone the service number to change user type, and gets the
        // driver-specific authentication icon.
        if (UserInfo.loginBean.getSource().getRoleId() == 3) {
            changeType.setVisibility(View.VISIBLE);
            changeType.setText((StringUtil.appand("更改用户类型？请拨", DataConstant.ServiceTel)));
        } else {
            changeType.setVisibility(View.GONE);
        }

        if (UserInfo.loginBean.getSource().getRoleId() == 3) {
            authIV.setBackgroundResource(R.drawable.authentication_driver_ic);
        } else {
            authIV.setBackgroundResource(R.drawable.authentication_ic);
        }
        // Focus is pulled onto the message icon.
        messageIV.requestFocus();
        messageIV.setFocusable(true);
        messageIV.setFocusableInTouchMode(true);
        String[] options = getResources().getStringArray(R.array.user_self_options);//列表选项
        SelfOptionsAdapter adapter = new SelfOptionsAdapter(getActivity(), options);
        oprionLV.setAdapter(adapter);

        // CallTool is built here and later used by onClick to dial the number shown on callRBTN.
        CallTool = new CallServiceTool(getActivity());
        oprionLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to the string array user_self_options. Position 5, and any
                // position above 8, has no case, so tapping it does nothing.
                switch (position) {
                    case 0:
//                        我的运单
                        if (DataConstant.Certification == 3) {
                            Intent waybill = new Intent(getActivity(), MyWayBillActivity.class);
                            startActivity(waybill);
                        } else {
                            ToastUtil.show(getActivity(), "您还没有通过认证！", 1);
                        }
                        break;
                    case 1:
//                        邀请好友
                        if (UserInfo.loginBean.getSource().getRoleId() != 3) {
                            Intent shareIntent = new Intent(getActivity(), UMengShareActivity.class);
                            shareIntent.putExtra("where", 1);
                            startActivity(shareIntent);
                        } else {
                            ToastUtil.show(getActivity(), "无权限！", 1);
                        }
                        break;
                    case 2:
//                        个人认证
                        Intent intent = new Intent();
                        // This branch routes by the cached roleId. Role 2 goes to personal
                        // authentication. Role 8 goes to enterprise authentication when Audit is
                        // 0, and otherwise to the success screen. Role 3 gets a "no permission"
                        // toast. Any other role gets no response.
                        if (roleId == 2) {//个人用户
                            intent.setClass(getActivity(), PersonAuthenticationActivity.class);
                            startActivity(intent);
                        } else if (roleId == 8) {//车队用户
                            if (Audit == 0) {//未认证
                                intent.setClass(getActivity(), EnterprisePersonAuthenticationActivity.class);
                            } else {//已认证

                                intent.setClass(getActivity(), MotorcadeSuccessActivity.class);
                            }
                            startActivity(intent);
                        } else if (roleId == 3) {
                            ToastUtil.show(getActivity(), "无权限！", 1);
                        }
                        break;
                    case 3:
                        if (UserInfo.loginBean.getSource().getRoleId() != 3) {
                            Intent walletIntent = new Intent(getActivity(), NowWalletActivity.class);
                            startActivity(walletIntent);
                        } else {
                            ToastUtil.show(getActivity(), "无权限！", 1);
                        }
                        break;
                    case 4:
//                        保险
                        Intent insurance = new Intent(getActivity(), InsuranceStoreActivity.class);
                        startActivity(insurance);
                        break;
                    case 6:
//                        车源司机
                        if (UserInfo.loginBean.getSource().getRoleId() != 3) {
                            Intent vehicleResourcesIntent = new Intent(getActivity(), MyVehicleResourcesActivity.class);
                            startActivity(vehicleResourcesIntent);
                        } else {
                            ToastUtil.show(getActivity(), "无权限！", 1);
                        }
                        break;
                    case 7:
                        //我的车辆
                        if (UserInfo.loginBean.getSource().getRoleId() != 3) {
                            Intent myVehicle = new Intent(getActivity(), MyVehicleListActivity.class);
                            startActivity(myVehicle);
                        } else {
                            ToastUtil.show(getActivity(), "无权限！", 1);
                        }
                        break;
                    case 8:
                        if (UserInfo.loginBean.getSource().getRoleId() != 3) {
                            Intent myDriverIntent = new Intent(getActivity(), MyDriverActivity.class);
                            startActivity(myDriverIntent);
                        } else {
                            ToastUtil.show(getActivity(), "无权限！", 1);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both refreshes run on every resume, so the badges reflect changes made on screens opened
        // from here.
        getCarOrderTypeCount();
        getReadList();//查看未读信息数量
    }

    /**
     * Fetches per-stage order counts for the current user. On code 4000, four counts go to the
     * matching badges: awaiting carriers, start car, undown, and insurance record. Any other code
     * leaves the badges as they were.
     */
    public void getCarOrderTypeCount() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());

        XUtilHttp.Post(UrlConstant.CarOrderTypeCount, map, new MyCallBack<CarOrderTypeCountBean>() {
            @Override
            public void onSuccess(CarOrderTypeCountBean result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    CarOrderTypeCountBean.CarOrderTypeCount count = result.getSource();
                    waitingbadgeView.setBadgeCount(count.getAwaitCarriersOrderGoods());
                    departingbadgeView.setBadgeCount(count.getStartCarCount());
                    unloadingbadgeView.setBadgeCount(count.getUndownCount());
                    claimsbadgeView.setBadgeCount(count.getInsuranceRecordCount());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * Requests the profile by phone and role. On code 4000, it replaces the shared
     * UserInfo.information and calls setInfo, which depends on that assignment happening first.
     */
    public void getCustomerInfo() {
        String phone = UserInfo.loginBean.getSource().getMobile();
        roleId = UserInfo.loginBean.getSource().getRoleId();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Phone", phone);
        map.put("RoleId", roleId);
//      公共传参
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        XUtilHttp.Post(UrlConstant.AchieveCustomerInformation, map, new MyCallBack<CustomerInfoBean>() {

            @Override
            public void onSuccess(CustomerInfoBean result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    UserInfo.information = result.getSource();
                    setInfo();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

        });
    }

    /**
     * The listed view ids are dispatched by the switch below against the R.id constants. An id
     * without a matching case does nothing.
     */
    @Event(type = View.OnClickListener.class, value = {2131296848, 2131296863, 2131296850, 2131296849, 2131296858,
            2131296859, 2131296860, 2131296860, 2131296861, 2131296856})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_iv_setting:
//                设置
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // Settings is opened for a result, with request code SETTING (1067).
                startActivityForResult(intent, SETTING);
                break;
            case R.id.self_iv_message://通知界面
                Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.self_ll_head://个人信息界面
                Intent infoIntent = new Intent(getActivity(), InformationActivity.class);
                startActivity(infoIntent);
                break;
            // Tapping the user-type hint dials the same number as the call button, because
            // initViews set callRBTN's text to DataConstant.ServiceTel.
            case R.id.self_tv_user_type://电话
                CallTool.call(callRBTN.getText().toString());
                break;
            case R.id.self_rbtn_waiting://待接货
                // The waiting shortcut is the only stage shortcut gated by role. Role 3 gets a
                // toast instead.
                if (UserInfo.loginBean.getSource().getRoleId() != 3) {
                    Intent waitingCarryIntent = new Intent(getActivity(), WaitingCarryCarActivity.class);
                    startActivity(waitingCarryIntent);
                } else {
                    ToastUtil.show(getActivity(), "无权限！", 1);
                }
                break;
            case R.id.self_rbtn_departing://待发车
                Intent departing = new Intent(getActivity(), WayBillActivity.class);
                // Each stage shortcut opens WayBillActivity with an "id" extra: 2 for departing, 3
                // for unloading, and 4 for claims.
                departing.putExtra("id", 2);
                startActivity(departing);
                break;
            case R.id.self_rbtn_unloading://待卸货
                Intent unloading = new Intent(getActivity(), WayBillActivity.class);
                unloading.putExtra("id", 3);
                startActivity(unloading);
                break;
            case R.id.self_rbtn_claims://理赔
                Intent claims = new Intent(getActivity(), WayBillActivity.class);
                claims.putExtra("id", 4);
                startActivity(claims);
                break;
            case R.id.self_rbtn_call://电话
                CallTool.call(callRBTN.getText().toString());
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When no user is logged in, role, audit, and profile refresh are all skipped. onResume
        // still dereferences the login bean.
        if (UserInfo.loginBean != null) {
            roleId = UserInfo.loginBean.getSource().getRoleId();
            // Audit starts from the shared state left by an earlier setInfo. It is overwritten
            // once getCustomerInfo's callback runs setInfo.
            Audit = DataConstant.Certification;
            getCustomerInfo();//获取客户信息
        }
    }

    /**
     * Pushes the fetched profile into shared state and the header views. The authentication flag
     * is copied into the login bean, and the audit value becomes DataConstant.Certification. That
     * value gates the waybills entry and feeds Audit for case 2.
     */
    private void setInfo() {
        /*存储认证状态*/
        UserInfo.loginBean.getSource().setIsAuthentication(UserInfo.information.getAuthentication());
        /* 存储审核状态 */
        DataConstant.Certification = UserInfo.information.getAudit();
        String getHeadImage = UserInfo.information.getHeadImage();//获取头像地址
        // A null head image or phone leaves the current image or text unchanged.
        if (getHeadImage != null) {
            headCIV.setImageUrl(getHeadImage);
        }

        String phone = UserInfo.information.getPhone();//获取电话
        if (phone != null) {
            phoneTV.setText(phone);
        }

        String RealName = UserInfo.information.getRealName();//取出姓名
        // A null or empty name shows the placeholder "未设置" instead.
        if (RealName == null || RealName.equals("")) {
            nameTV.setText("未设置");
        } else {
            nameTV.setText(RealName);
        }
        roleId = UserInfo.loginBean.getSource().getRoleId();//用户角色ID
        Audit = DataConstant.Certification;//审核状态
    }

    /**
     * Posts to ReadList with the user id appended as a path segment. For example, a UID of "abc"
     * gives ReadList + "/abc". There is no onError override, so failures use MyCallBack's default
     * handling.
     */
    private void getReadList() {
        String UID = UserInfo.loginBean.getSource().getUserId();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        String url = StringUtil.appand(UrlConstant.ReadList, "/", UID);
        XUtilHttp.Post(url, map, new MyCallBack<ReadMessageNumBean>() {
            @Override
            public void onSuccess(ReadMessageNumBean result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    // hideOnNull is false only when the code is 4000 and the unread count is above
                    // 0. A count of 0, or any other code, sets it to true.
                    if (result.getSource() > 0) {
                        badgeView.setHideOnNull(false);
                    } else {
                        badgeView.setHideOnNull(true);
                    }
                } else {
                    badgeView.setHideOnNull(true);
                }
                // The badge count is always set to 0 here, so its visibility comes only from the
                // hideOnNull flag chosen above.
                badgeView.setBadgeCount(0);
            }
        });
    }

    /**
     * The message badge is created once and reused on later calls. It is anchored to the top-right
     * of messageIV with a 5-pixel top margin and a 10-pixel right margin.
     */
    public void setMessageNunm() {
        if (badgeView == null)
            badgeView = new BadgeView(getActivity());
        badgeView.setGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBadgeMargin(0, 5, 10, 0);
        badgeView.setTargetView(messageIV);
    }

    /**
     * Each stage badge is created only if null, then attached to its radio button.
     * getCarOrderTypeCount's callback dereferences all four of them.
     */
    private void InitBadgeView() {
        if (waitingbadgeView == null)
            waitingbadgeView = new BadgeView(getActivity());
        if (departingbadgeView == null)
            departingbadgeView = new BadgeView(getActivity());
        if (unloadingbadgeView == null)
            unloadingbadgeView = new BadgeView(getActivity());
        if (claimsbadgeView == null)
            claimsbadgeView = new BadgeView(getActivity());
        waitingbadgeView.setTargetView(waitingRBTN);
        departingbadgeView.setTargetView(departingRBTN);
        unloadingbadgeView.setTargetView(unloadingRBTN);
        claimsbadgeView.setTargetView(claimsRBTN);
    }
}
