/*
 * Runs the main screen: a bottom radio group swaps four tab fragments into one container, and a
 * right-hand drawer holds a vehicle type and length filter. The confirmed filter values go to
 * whichever object registered an OnSiftListener. Setup runs in initViews in this order: a
 * first-run guide overlay, an update check, push and alias registration, periodic location,
 * certification and contact requests, then fragment creation and the home fragment. Each location
 * fix starts a reverse-geocode request, and the resolved address is uploaded when it differs from
 * the one stored in preferences. Several steps read UserInfo.loginBean, so it must be set before
 * initialization, and finish() stops location and clears push state.
 */
package com.drabevo.driver.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CarConfigAdapter;
import com.drabevo.driver.bean.AboutMeBean;
import com.drabevo.driver.bean.AppVersionBean;
import com.drabevo.driver.bean.CarExtendPropBean;
import com.drabevo.driver.bean.CertificationBean;
import com.drabevo.driver.bean.Province;
import com.drabevo.driver.bean.RequestSuccess;
import com.drabevo.driver.config.ConfigFile;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.jpush.JPushManager;
import com.drabevo.driver.jpush.MyReceiver;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.BaiduGPSManager;
import com.drabevo.driver.tool.CacheManager;
import com.drabevo.driver.tool.CheckForUpdateUtils;
import com.drabevo.driver.tool.ReadJsonUtil;
import com.drabevo.driver.tool.RemindUpdateDialog;
import com.drabevo.driver.tool.SoundPalyTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.VersionUtil;
import com.drabevo.driver.user.authentication.EnterprisePersonAuthenticationActivity;
import com.drabevo.driver.user.authentication.PersonAuthenticationActivity;
import com.drabevo.driver.utils.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity is itself the location, drawer, push-alias and geocoder listener, so all of those
 * callbacks below arrive on this instance.
 */
public class MainActivity extends BaseActivity implements BaiduGPSManager.OnLocateListener, DrawerLayout.DrawerListener, JPushManager.OnSetAliasSuccessListener, OnGetGeoCoderResultListener {

    /**
     * The four tab fragments are created once in initViews and reused; changeTab and the guide
     * overlay both swap them into R.id.activity_main.
     */
    GoodsFragment goods;
    HomePageFragment homePage;
    UserSelfFragment mySelf;
    VehicleResourcesFragment vehicleResourcesFragment;

    @ViewInject(R.id.rb_main_bg)
    private RadioGroup rg_main;
    /**
     * mDrawerLayout's drawer is mTDrawerLayout, which in turn slides out CarConfigLayout, so the
     * filter panel and the list panel are nested drawers.
     */
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.main_layout)
    private DrawerLayout mTDrawerLayout;
    @ViewInject(R.id.filter_type_txt)
    FontTextView typeTV;
    @ViewInject(R.id.filter_length_txt)
    FontTextView lengthTV;
    @ViewInject(R.id.CarConfig_sure)
    FontTextView CarConfig_sure;
    @ViewInject(R.id.CarConfig_cure)
    FontTextView CarConfig_cure;
    @ViewInject(R.id.CarConfig_title)
    FontTextView CarConfig_title;
    @ViewInject(R.id.CarConfig_list)
    ListView CarConfig_list;
    @ViewInject(R.id.right_drawer_one)
    private LinearLayout filterLayout;
    @ViewInject(R.id.right_drawer_two)
    private LinearLayout CarConfigLayout;


    String[] TypeMenu;
    String[] LengthMenu;
    /**
     * The Value fields receive the adapter's getId() as text and the Id fields receive its
     * getValue(); all four are null until confirmed and again after clearData.
     */
    String typeValue;
    String typeId;
    String lengthValue;
    String lengthId;

    int typePosition;
    int lengthPosition;
    /**
     * Selects the open list panel, 0 for type and 1 for length, and indexes adapter in the list
     * panel's confirm and cancel handlers.
     */
    int flag;

    /**
     * Index 0 holds the type adapter and index 1 the length adapter; the array stays null until
     * the car property data loads, which is why each use checks it first.
     */
    CarConfigAdapter[] adapter;
    int isOne;
    MyReceiver receiver;
    /**
     * Receives the confirmed filter; it is set through setOnSiftListener and may be null.
     */
    OnSiftListener onSiftListener;
    BaiduGPSManager baiduLocation;
    /**
     * Holds the last update reply that had a code of 4000 and a non-null source; showUpdate reads
     * it.
     */
    AppVersionBean AppVersionBean;


    /**
     * The latest fix is kept so the geocode callback can compare these coordinates with the stored
     * ones.
     */
    private double Longitude;
    private double Latitude;
    private String address;
    private GeoCoder mSearch;

    /**
     * True during the two-second window after the first back press; being static, it is shared
     * across instances.
     */
    private static boolean isExit = false;
    /**
     * Any message resets the flag; exit() posts one 2000 ms after the first back press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized with the application context before the layout is set, so it
        // is ready before any of its classes are used.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.driver_drawer_layout_main);
    }

    @Override
    protected void initViews() {
        // The guide is added first, but its click handler uses the fragments created below; that
        // works because taps can only arrive after this method returns.
        actionGuide();
        checkVersion();
        // Analytics sign-in uses the user id, so loginBean and its source must be non-null here,
        // as in the requests that follow.
        MobclickAgent.onProfileSignIn(UserInfo.loginBean.getSource().getUserId());
        startJpush();
        initBaiduLocation();
        getCertification();
        getAboutMe();
        // The filter drawer starts locked shut; only the goods tab unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(this);
        homePage = new HomePageFragment(application, instance, "");
        goods = new GoodsFragment(application, instance, "");
        mySelf = new UserSelfFragment(application, instance, "");
        vehicleResourcesFragment = new VehicleResourcesFragment(application, instance, "");
        // initData commits the home fragment, so it must run after the fragments above exist.
        initData();
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeTab(checkedId);
            }
        });
    }

    private void initBaiduLocation() {
        baiduLocation = new BaiduGPSManager(this);
        baiduLocation.setOnLocateListener(this);
        // Passes 5 * 60 * 1000 = 300000 ms to the location manager; fixes come back through
        // onSucceed.
        baiduLocation.startBaiduGPS(5 * 60 * 1000);
    }

    /**
     * Registers notification sounds, starts push and requests the user id as alias; once the alias
     * is set, onSetAliasSuccess calls setJPush to register it with the server.
     */
    public void startJpush() {
        // Each sound resource is stored under a numeric key for later lookup by that key.
        SoundPalyTool.initSoundPalyer(this);
        //添加声音
        SoundPalyTool.putSound(5002, R.raw.car_info_audit_fail);
        SoundPalyTool.putSound(5003, R.raw.car_info_audit_success);
        SoundPalyTool.putSound(4002, R.raw.user_info_audit_fail);
        SoundPalyTool.putSound(4003, R.raw.user_info_audit_success);
        SoundPalyTool.putSound(1000, R.raw.receive_new_goods);
        SoundPalyTool.putSound(3005, R.raw.receive_new_order);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        JPushManager.getManager(getApplicationContext()).setStyleBasic(-1);
        // The receiver is registered and push resumed only when BaseApplication.ifMessage is true;
        // the alias is requested either way.
        if (BaseApplication.ifMessage) {
            receiver = new MyReceiver();
            JPushManager.getManager(getApplicationContext()).registerMessageReceiver(receiver);
            JPushManager.startJPush(getApplicationContext());
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
        }
        JPushManager.getManager(getApplicationContext()).setStyleBasic(-1);
        // The listener is attached before setAlias so the success callback can reach this
        // activity.
        JPushManager.getManager(getApplicationContext()).setOnSetAliasSuccessListener(this);
        //设置别名
        JPushManager.getManager(getApplicationContext()).setAlias(UserInfo.loginBean.getSource().getUserId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new ConfigFile is built with this activity on each start; the instance is not kept.
        new ConfigFile(this);
    }

    /**
     * Loads the region data, starts the car property load and shows the home fragment as the first
     * tab.
     */
    private void initData() {
        //车型车长 初始化省份城市
        String jsonStr = ReadJsonUtil.readJson(getBaseContext(), "region.json");
        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic List<Province> type, which Gson needs
        // in order to build Province objects rather than plain maps.
        Type objectType = new TypeToken<List<Province>>() {
        }.getType();
        // The list is stored in a static field of DataConstant.
        DataConstant.provinceList = gson.fromJson(jsonStr, objectType);

        getCarTypeLength();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.activity_main, homePage);
        t.commit();
    }


    /**
     * The two adapters are built only on success, with second arguments 1 and 2; on failure
     * adapter stays null and the list panels open without a list.
     */
    public void getCarTypeLength() {
        CacheManager.getCarExtendProp(this, new CacheManager.OnGetData() {
            @Override
            public void onSuccess(Object data) {
                adapter = new CarConfigAdapter[2];
                adapter[0] = new CarConfigAdapter(MainActivity.this, 1);
                adapter[1] = new CarConfigAdapter(MainActivity.this, 2);

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Registers the push alias with the server, using the user id both in the URL and in the body;
     * only a reply code of 4000 is logged, and errors go to the base callback.
     */
    public void setJPush() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(StringUtil.appand(UrlConstant.RegosterPush, UserInfo.loginBean.getSource().getUserId()), map, new MyCallBack<RequestSuccess>() {
            @Override
            public void onSuccess(RequestSuccess result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    System.out.println("注册别名成功");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    public void checkVersion() {
        int version = VersionUtil.getVersionCode(getApplicationContext());
        String accessToken = UserInfo.loginBean.getSource().getAccessToken();
        String authenticationCustomerId = UserInfo.loginBean.getSource().getUserId();
        // Sends the installed version code with the user's credentials; the dialog opens only when
        // the reply code is 4000 and a source is present.
        CheckForUpdateUtils.checkForUpdate(version, accessToken, authenticationCustomerId,
                new MyCallBack<AppVersionBean>() {
                    @Override
                    public void onSuccess(AppVersionBean result) {
                        super.onSuccess(result);
                        if (result.getCode() == 4000 && result.getSource() != null) {
                            AppVersionBean = result;
                            showUpdate();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });

    }

    /**
     * Builds the update dialog from the AppVersionBean field, so it may only run after
     * checkVersion has stored a result.
     */
    public void showUpdate() {
        RemindUpdateDialog dialog = new RemindUpdateDialog(this);
        String Description = AppVersionBean.getSource().getDescription();
        // Html.fromHtml parses the description and toString drops the markup, so the dialog gets
        // plain text; with a null description no content is set.
        Spanned sd = Description != null ? Html.fromHtml(Description) : null;
        // Mandatory updates remove the cancel button and block back dismissal, leaving only the
        // update button.
        if (AppVersionBean.getSource().getMandatory()) {
            dialog.setNoCancel();
            dialog.setCancelable(false);
            dialog.setTitle("版本更新，否则无法继续使用");
            if (Description != null) {
                dialog.setContent(sd.toString());
            }
        } else {
            dialog.setNo("以后再说");
            dialog.setTitle("版本更新");
            if (Description != null) {
                dialog.setContent(sd.toString());
            }
        }

        // Set on both branches, so outside taps are ignored for optional updates too.
        dialog.setYes("立即更新");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnFontButtoClickListener(new RemindUpdateDialog.OnFontButtoClickListener() {
            @Override
            public void onYesFontButtoClick(RemindUpdateDialog dialog) {
                // The download address opens in whichever app handles ACTION_VIEW. The activity
                // then finishes, which also stops location and clears push state through finish().
                String url = "https://downloads.example/app/driver.apk";
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }

            @Override
            public void onNoFontButtoClick(RemindUpdateDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Swaps the checked tab's fragment into the container. When that fragment is already added,
     * nothing is committed and the drawer lock is left as it was.
     */
    @SuppressLint("Recycle")
    private void changeTab(int id) {

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        switch (id) {
            case R.id.activity_main_home:
                if (!homePage.isAdded()) {
                    t.replace(R.id.activity_main, homePage);
                    t.commit();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                break;
            case R.id.activity_main_goods:
                if (!goods.isAdded()) {
                    // The goods fragment receives flag 0 each time it is shown from here.
                    Bundle b = new Bundle();
                    b.putInt("flag", 0);
                    goods.setArguments(b);
                    t.replace(R.id.activity_main, goods);
                    t.commit();
                    // Only the goods tab unlocks the filter drawer; every other tab locks it
                    // closed.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                break;
            case R.id.activity_main_issue:
                if (!vehicleResourcesFragment.isAdded()) {
                    t.replace(R.id.activity_main, vehicleResourcesFragment);
                    t.commit();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                break;
            case R.id.activity_main_myself:
                if (!mySelf.isAdded()) {
                    t.replace(R.id.activity_main, mySelf);
                    t.commit();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Selections are reset whenever the activity pauses, so a filter does not survive leaving
        // the screen.
        clearData();
        super.onPause();
    }

    /**
     * xUtils binds these view ids to this private method, so no code calls it by name.
     */
    @Event(
            type = View.OnClickListener.class,
            value = {
                    R.id.CarConfig_cure,
                    R.id.CarConfig_sure,
                    R.id.filter_cure,
                    R.id.filter_clear_btn,
                    R.id.filter_type_txt,
                    R.id.filter_length_txt,
                    R.id.filter_sure,
            }
    )
    private void onClick(View view) {
        // The type and length labels open the list panel with the matching adapter, the list's
        // confirm button copies the selection into fields, and filter_sure passes those fields on.
        switch (view.getId()) {
            case R.id.CarConfig_cure://车型车长配置取消
                if (adapter != null) {
                    adapter[flag].clearData(); //清空数据
                }
                mTDrawerLayout.closeDrawer(CarConfigLayout); //关闭车型车长配置抽屉
                break;
            case R.id.CarConfig_sure://车型车长配置确认
                // flag chooses which pair of fields is filled. Example: after filter_length_txt
                // set flag to 1, confirming sets lengthValue to the adapter id as text and
                // lengthId to its value, and the label shows the chosen name or falls back to its
                // default text.
                if (adapter != null && flag == 0) {
                    typeValue = Integer.valueOf(adapter[flag].getId()).toString();
                    typeId = adapter[flag].getValue();
                    if (adapter[flag].getValueName() == null) {
                        typeTV.setText("车型");
                    } else {
                        typeTV.setText(adapter[flag].getValueName());
                    }


                }
                if (adapter != null && flag == 1) {
                    lengthValue = Integer.valueOf(adapter[flag].getId()).toString();
                    lengthId = adapter[flag].getValue();
                    if (adapter[flag].getValueName() == null) {
                        lengthTV.setText("车长");
                    } else {
                        lengthTV.setText(adapter[flag].getValueName());
                    }
                }
                mTDrawerLayout.closeDrawer(CarConfigLayout);
                break;
            case R.id.filter_cure:
                mDrawerLayout.closeDrawer(mTDrawerLayout);
                break;
            case R.id.filter_clear_btn:
                clearData();
                break;
            case R.id.filter_type_txt:
                // flag is set even when adapter is null, so the panel then opens with only its
                // title.
                flag = 0;
                if (adapter != null && adapter[0] != null) {
                    CarConfig_list.setAdapter(adapter[0]);
                    // Each opening installs a fresh click listener that marks the tapped row and
                    // records its position.
                    CarConfig_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapter[0].setIsSelected(position);
                            typePosition = position;
                        }
                    });
                }
                CarConfig_title.setText("车型");
                mTDrawerLayout.openDrawer(CarConfigLayout);
                break;
            case R.id.filter_length_txt:
                flag = 1;
                if (adapter != null && adapter[1] != null) {
                    CarConfig_list.setAdapter(adapter[1]);
                    CarConfig_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapter[1].setIsSelected(position);
                            lengthPosition = position;
                        }
                    });
                }
                CarConfig_title.setText("车长");
                mTDrawerLayout.openDrawer(CarConfigLayout);
                break;
            // Passes the confirmed values, any of which may be null, then closes the filter
            // drawer.
            case R.id.filter_sure:
                if (onSiftListener != null) {
                    onSiftListener.onSift(typeId, typeValue, lengthId, lengthValue);
                }
                mDrawerLayout.closeDrawer(mTDrawerLayout);
                break;
        }

    }


    /**
     * Restores the default labels and nulls all four values; the adapters are cleared only when
     * they exist. Runs on pause, on stop and from the clear button.
     */
    public void clearData() {
        typeTV.setText("车型");
        lengthTV.setText("车长");

        if (adapter != null) {
            adapter[0].clearData();
            adapter[1].clearData();
        }
        typeId = null;
        typeValue = null;
        lengthId = null;
        lengthValue = null;
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnSiftListener(OnSiftListener onSiftListener) {
        this.onSiftListener = onSiftListener;
    }

    public void siftDrawerOut() {
        mDrawerLayout.openDrawer(mTDrawerLayout);
    }

    @Override
    protected void onStop() {
        clearData();
        super.onStop();
    }

    /**
     * Overridden so that each exit path, including the update button and the double back press,
     * stops location and clears push state before closing.
     */
    @Override
    public void finish() {
        baiduLocation.stopBaiduGPS();
        JPushManager.clearAll(getApplicationContext());
        super.finish();
    }

    @Override
    public void onSucceed(BDLocation bdLocation) {
        // Fixes are used only while loginBean is still set; each one starts a new reverse geocode.
        if (bdLocation != null && UserInfo.loginBean != null) {
            Longitude = bdLocation.getLongitude();
            Latitude = bdLocation.getLatitude();
            searchLocateAddress(Latitude, Longitude); //百度API逆地址解析
        }
    }

    @Override
    public void onFailed(String errMsg) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing the outer drawer also closes the nested list panel, so the list does not
        // reappear the next time the filter opens.
        if (mTDrawerLayout.isDrawerOpen(CarConfigLayout)) {
            mTDrawerLayout.closeDrawer(CarConfigLayout);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        CarExtendPropBean bean = DataConstant.Propresult;
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }


    @Override
    public void onDrawerStateChanged(int newState) {

    }

    //对返回键进行监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit() without calling super, so the default back handling of
        // onKeyDown is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //2秒钟点击两次退出程序
    private void exit() {
        // The first press sets the flag, shows the toast and schedules a reset in 2000 ms. A
        // second press before the reset finishes the activity; a press after it starts over.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            this.finish();
        }
    }

    /**
     * Called once the push alias is set; only then is the alias registered with the server.
     */
    @Override
    public void onSetAliasSuccess(String alias) {
        setJPush();
    }

    @Override
    public void onResume() {
        super.onResume();

        baiduLocation.isStarted();
    }


    /**
     * Fetches contact info and stores the phone number globally when the reply code is 4000 and a
     * source is present; otherwise the previous value stays.
     */
    public void getAboutMe() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(UrlConstant.AboutMe, map, new MyCallBack<AboutMeBean>() {
            @Override
            public void onSuccess(AboutMeBean result) {
                super.onSuccess(result);
                if (result.getCode() == 4000 && result.getSource() != null) {
                    DataConstant.ServiceTel = result.getSource().getTel();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Requests the user's certification status and stores it globally. For any status other than
     * 3, an authentication screen opens: the personal one for role 2, the enterprise one for role
     * 8, and none for other roles.
     */
    public void getCertification() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.Certification, map, new MyCallBack<CertificationBean>() {
            @Override
            public void onSuccess(CertificationBean result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    DataConstant.Certification = result.getSource();
                    int Audit = result.getSource();
                    int roleId = UserInfo.loginBean.getSource().getRoleId();
                    if (Audit != 3) {
                        if (roleId == 2) {
                            startActivity(new Intent(MainActivity.this, PersonAuthenticationActivity.class));
                        } else if (roleId == 8) {
                            startActivity(new Intent(MainActivity.this, EnterprisePersonAuthenticationActivity.class));
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * 引导页使用的成员变量
     */
    private final String PREFERENCE_GUIDED = "BASE";
    /**
     * Key in the preferences file named by PREFERENCE_GUIDED; it becomes true once the guide has
     * been completed.
     */
    private final String GUIDE = "action_guide";
    /**
     * Current guide page, advanced by the overlay's click handler.
     */
    int index = 0;

    /**
     * On first run, lays a full-screen image over the FrameLayout parent of the drawer layout;
     * each tap shows the next of five images and switches the tab behind it. Nothing is shown when
     * the view is missing or its parent is not a FrameLayout.
     */
    private void actionGuide() {
        if (!isGuided()) {
            View view = getWindow().getDecorView().findViewById(R.id.drawer_layout);
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof FrameLayout) {
                    final FrameLayout frameLayout = (FrameLayout) parent;
                    final int[] guideId = {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4, R.drawable.yindao5};
                    if (guideId.length > 0) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        final ImageView guideIV = new ImageView(this);
                        guideIV.setBackgroundResource(guideId[index]);
                        guideIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example with five images: taps move index to 1, 2, 3, 4, 5. Tap
                                // 1 only changes the image; taps 2 to 4 also show the goods,
                                // vehicle resources and myself fragments. Tap 5 has no sixth
                                // image, returns to home, saves the flag and removes the overlay;
                                // the first guard keeps index from passing 5.
                                if (index < guideId.length) {
                                    index++;
                                }
                                if (index < guideId.length) {
                                    guideIV.setBackgroundResource(guideId[index]);
                                }
                                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                                // Repeats changeTab's fragment and drawer-lock rules, but the
                                // radio group's checked button is not changed.
                                switch (index) {
                                    case 2:
                                        if (!goods.isAdded()) {
                                            Bundle b = new Bundle();
                                            b.putInt("flag", 0);
                                            goods.setArguments(b);
                                            t.replace(R.id.activity_main, goods);
                                            t.commit();
                                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                                        }
                                        break;
                                    case 3:
                                        if (!vehicleResourcesFragment.isAdded()) {
                                            t.replace(R.id.activity_main, vehicleResourcesFragment);
                                            t.commit();
                                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                                        }
                                        break;
                                    case 4:
                                        if (!mySelf.isAdded()) {
                                            t.replace(R.id.activity_main, mySelf);
                                            t.commit();
                                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                                        }
                                        break;
                                    case 5:
                                        if (!homePage.isAdded()) {
                                            t.replace(R.id.activity_main, homePage);
                                            t.commit();
                                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                                        }
                                        // The flag is saved only on the last page, so leaving
                                        // partway through shows the guide again next time.
                                        saveGuide();
                                        frameLayout.removeView(guideIV);
                                        break;
                                }
                            }
                        });
                        frameLayout.addView(guideIV, params);
                    }
                }
            }
        }
    }

    /**
     * commit writes synchronously, so the flag is stored before this method returns.
     */
    public void saveGuide() {
        SharedPreferences settings = getSharedPreferences(PREFERENCE_GUIDED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(GUIDE, true);
        editor.commit();
    }

    /**
     * Returns false until saveGuide has run, so a new install sees the guide.
     */
    public boolean isGuided() {
        SharedPreferences settings = getSharedPreferences(PREFERENCE_GUIDED, Context.MODE_PRIVATE);
        return settings.getBoolean(GUIDE, false);
    }

    /**
     * The geocoder is released and the field nulled, so searchLocateAddress would create a fresh
     * one.
     */
    @Override
    protected void onDestroy() {
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        super.onDestroy();
    }

    /**
     * Any of the values may be null when nothing was confirmed or after clearData.
     */
    public interface OnSiftListener {
        public void onSift(String typeId, String typeValue, String lengthId, String lengthValue);
    }

    /**
     * One GeoCoder is created on first use and reused. The result comes back through
     * onGetReverseGeoCodeResult on this activity.
     */
    private void searchLocateAddress(double lat, double lon) {
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
        }
        // LatLng takes latitude first, matching the order onSucceed passes them in.
        LatLng ptCenter = new LatLng(lat, lon);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any search error becomes an empty address, which still goes through the
        // comparison below.
        if (result != null && result
                .error == SearchResult.ERRORNO.NO_ERROR) {
            address = result.getAddress();
        } else {
            address = "";
        }
        // Uploads only when the address differs from the stored "address" and the stored "lon" and
        // "lat" do not both match the current coordinates as text. Example: a new address at the
        // same coordinates is skipped, while a new address at a new point is uploaded.
        if (!address.equals(PreferencesUtils.getString(getApplicationContext(), "address")) && !(String.valueOf
                (Longitude)
                .equals(PreferencesUtils
                        .getString
                                (getApplicationContext(), "lon")) && String.valueOf(Latitude)
                .equals(PreferencesUtils.getString(getApplicationContext(), "lat")))) {
            UpPosition.position(getApplicationContext(), Longitude, Latitude, address);
        }
    }
}
