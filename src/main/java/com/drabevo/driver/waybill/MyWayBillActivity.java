/*
 * Hosts the driver's waybill lists as four fragment pages in a ViewPager, with clickable header
 * labels, a sliding cursor image under them and count badges on them. Each fragment gets this
 * activity as its OnItemClickedListener, and any callback through it re-fetches the per-type order
 * counts, which go into badgeSize and are then attached as badges. initViews creates the badge
 * views first so they exist by the time a count response arrives. The cursor offset is measured
 * before the page-change listener is built, because that listener captures its step width when it
 * is constructed.
 */
package com.drabevo.driver.waybill;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarOrderTypeCountBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyWayBillActivity extends BaseActivity implements Interface.OnItemClickedListener {

    @ViewInject(R.id.title_tv_title)
    FontTextView title;
    @ViewInject(R.id.wayBill_all)
    FontTextView all;
    @ViewInject(R.id.wayBill_obligation)
    FontTextView obligation;
    @ViewInject(R.id.wayBill_Tosendthegoods)
    FontTextView Tosendthegoods;
    @ViewInject(R.id.wayBill_Forthegoods)
    FontTextView Forthegoods;
    @ViewInject(R.id.wayBill_claims)
    FontTextView claims;
    /**
     * Width in pixels of the cursor drawable, read in InitImageView.
     */
    private int bmpW;
    /**
     * Left margin that centres the cursor within the first quarter of the screen; zero until
     * InitImageView runs.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits under, used as the start point of the next slide animation.
     */
    private int currIndex = 0;
    @ViewInject(R.id.cursor)
    ImageView cursor;
    @ViewInject(R.id.owner_waybill_viewpager)
    ViewPager mPager;// 页卡内容
    private ArrayList<BaseFragment> fragmentList;
    MyWayBill_AllActivity allFragment;
    MyWayBill_SteamcarActivity obligationFragment;
    MyWayBill_TodischargeActivity tosendFragment;
    MyWayBill_claimsActivity claimsFragemnt;

    // 角标
    BadgeView AllbadgeView, ObligationgeView, ToSendbadgeView, claimsbadgeView;
    BadgeView[] badges;
    /**
     * Counts for the four badges in header order: all, start car, undown and insurance record.
     */
    int[] badgeSize = new int[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_waybill_layout);
    }

    @Override
    protected void initViews() {
        title.setText("我的运单");
        InitBadgeView();
        InitViewPager();
    }

    /**
     * 设置角标
     */
    private void InitBadgeView() {
        AllbadgeView = new BadgeView(this);
        AllbadgeView.setBadgeMargin(0, 7, 7, 0);
        ObligationgeView = new BadgeView(this);
        ObligationgeView.setBadgeMargin(0, 7, 7, 0);
        ToSendbadgeView = new BadgeView(this);
        ToSendbadgeView.setBadgeMargin(0, 7, 7, 0);
        claimsbadgeView = new BadgeView(this);
        claimsbadgeView.setBadgeMargin(0, 7, 7, 0);
    }

    /**
     * Each listener carries the page index to select; the five labels use indices 0 through 4 in
     * layout order.
     */
    private void InitFontTextView() {
        // 装载相应的监听器
        all.setOnClickListener(new MyOnClickListener(0));
        obligation.setOnClickListener(new MyOnClickListener(1));
        Tosendthegoods.setOnClickListener(new MyOnClickListener(2));
        Forthegoods.setOnClickListener(new MyOnClickListener(3));
        claims.setOnClickListener(new MyOnClickListener(4));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void InitViewPager() {
        // Each fragment gets the application, this activity and an empty request tag, and init
        // registers this activity for their count callbacks.
        allFragment = new MyWayBill_AllActivity(application, instance, "");
        obligationFragment = new MyWayBill_SteamcarActivity(application, instance, "");
        tosendFragment = new MyWayBill_TodischargeActivity(application, instance, "");
        claimsFragemnt = new MyWayBill_claimsActivity(application, instance, "");
        allFragment.init(this);
        obligationFragment.init(this);
        tosendFragment.init(this);
        claimsFragemnt.init(this);
        fragmentList = new ArrayList<BaseFragment>();
        fragmentList.add(allFragment);
        fragmentList.add(obligationFragment);
        fragmentList.add(tosendFragment);
        fragmentList.add(claimsFragemnt);
        // The adapter holds this same list, so page positions follow the order added: all,
        // steamcar, todischarge, claims.
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        InitFontTextView();
        // Must run before the page-change listener is created below, because that listener reads
        // offset and bmpW when it is constructed.
        InitImageView();
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitImageView() {
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.select_ic).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor within a quarter of the screen, e.g. a 1080 px screen and a 60 px
        // image give (270 - 60) / 2 = 105 px.
        offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        // Only the image matrix is shifted here; later slide animations are measured from this
        // starting position.
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    @Event(value = {R.id.title_iv_back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Selecting the page triggers onPageSelected, so taps and swipes move the cursor the
            // same way.
            mPager.setCurrentItem(index);
        }
    };

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * One step is about a quarter screen: with offset 105 and width 60, 105 * 2 + 60 = 270 px;
         * it is fixed once when the listener is created.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Slides from the old page's step to the new one, e.g. from page 0 to 2 with a 270 px
            // step moves 0 to 540 px; currIndex is updated afterwards so the next slide starts
            // here.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(500);
            cursor.startAnimation(animation);
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public List<BaseFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the prebuilt list rather than being created here.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void OnItemClickListener(int key, int value) {
        // Both arguments are ignored; any callback from a fragment just refreshes the badge
        // counts.
        getCarOrderTypeCount();
    }

    /*
     * 获取各类型运单数量
     */
    public void getCarOrderTypeCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.CarOrderTypeCount, map, new MyCallBack<CarOrderTypeCountBean>() {
            @Override
            public void onSuccess(CarOrderTypeCountBean result) {
                super.onSuccess(result);
                // Only code 4000 updates the counts; other codes and errors leave the badges as
                // they were.
                if (result.getCode() == 4000) {
                    CarOrderTypeCountBean.CarOrderTypeCount count = result.getSource();
                    badgeSize[0] = count.getAllOrderCount();
                    badgeSize[1] = count.getStartCarCount();
                    badgeSize[2] = count.getUndownCount();
                    badgeSize[3] = count.getInsuranceRecordCount();
                    initBadges();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 初始化头标角标
     */
    public void initBadges() {
        // Attaches each badge to its header label and sets its count from badgeSize; this runs
        // after every successful count fetch.
        AllbadgeView.setTargetView(all);
        AllbadgeView.setBadgeCount(badgeSize[0]);

        ObligationgeView.setTargetView(obligation);
        ObligationgeView.setBadgeCount(badgeSize[1]);

        ToSendbadgeView.setTargetView(Tosendthegoods);
        ToSendbadgeView.setBadgeCount(badgeSize[2]);

        claimsbadgeView.setTargetView(claims);
        claimsbadgeView.setBadgeCount(badgeSize[3]);

    }
}
