/*
 * Shows a Baidu map that follows the phone's heading, locates the user on demand and draws a
 * driving route between two fixed places. onCreate initializes the map SDK before inflating the
 * layout and starts the orientation sensor, whose callback keeps the direction field current;
 * initViews then configures the map. Tapping the locate icon creates a BaiduGPSManager with this
 * activity as its listener, and onSucceed passes each fix to setMyPosition, which combines it with
 * the latest direction on the my-location layer. The route button starts an asynchronous driving
 * search whose callback draws the first route and then releases the search object.
 */
package com.drabevo.driver.user.goods.resources;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.BaiduGPSManager;
import com.drabevo.driver.tool.PositionSensorUtil;
import com.drabevo.driver.view.ZoomControlView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class GoodsMapActivity extends BaseActivity implements BaiduGPSManager.OnLocateListener {

    @ViewInject(R.id.goods_map_bmapView)
    MapView mapView;
    @ViewInject(R.id.goods_map_zcv)
    ZoomControlView zoomV;
    @ViewInject(R.id.sadfdsafsadf)
    FontButton planBtn;
    @ViewInject(R.id.goods_map_iv_locate)
    ImageView locateIV;
    PositionSensorUtil sensorUtil;
    BaiduGPSManager baiduLocation;
    BaiduMap baiduMap;
    BDLocation location;
    /**
     * Latest heading reported by the orientation sensor; it stays 0 until the first sensor
     * callback, so a fix that arrives earlier is drawn with heading 0.
     */
    int direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK initialization has to run before setContentView, because inflating the layout
        // creates the MapView.
        SDKInitializer.initialize(getApplicationContext());        //初始化百度地图SDK
        setContentView(R.layout.driver_goods_map_activity);
        // Started in onCreate so that direction is already updating when the first location fix
        // arrives; the sensor is stopped again in onDestroy.
        direction();                                                        //接收手机方向
    }

    @Override
    protected void initViews() {
        initMap();

    }

    /**
     * 初始化地图的一些属性
     */
    public void initMap() {
        mapView.showScaleControl(true);         //是否显示比例尺控件
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);          //设置地图为普通模式
        baiduMap.setBuildingsEnabled(false);                    //是否打开地图中的所有3D楼房效果
        // Without the location layer, the data set in setMyPosition would not be drawn.
        baiduMap.setMyLocationEnabled(true);                    //是否使用我的位置图层
        zoomV.setMapView(mapView);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.arrow_bule_next);   //定制自己定位使用的图标
        // FOLLOWING recenters the map on each new location data, and the true flag enables
        // direction, so the custom arrow turns to the heading carried in that data.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);    //定位模式为跟随
        baiduMap.setMyLocationConfigeration(config);              //设置定位模式
    }

    @Event(type = View.OnClickListener.class
            , value = {R.id.title_iv_back, R.id.goods_map_iv_locate, R.id.sadfdsafsadf})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.goods_map_iv_locate:              //定位到自己当前的位置
                locateMyPosition();
                break;
            case R.id.sadfdsafsadf:                     //路线规划
                pathPlanning();
                break;

        }
    }

    /**
     * 初始化定位工具
     */
    private void initBaiduLocation() {
        baiduLocation = new BaiduGPSManager(this);
        baiduLocation.setOnLocateListener(this);
    }

    /**
     * 定位我的位置
     */
    public void locateMyPosition() {
        // Each tap builds a new BaiduGPSManager and registers this activity; the position arrives
        // later through onSucceed, not from this call.
        initBaiduLocation();
    }

    /**
     * 定位到自己的位置，并在图层上显示自己的位置标志
     *
     * @param location 地址坐标
     */
    public void setMyPosition(BDLocation location) {
        // Merges the GPS fix with the sensor heading; for example, a fix at latitude 38.0 and
        // longitude 114.5 with direction 90 places the arrow there rotated by 90, and FOLLOWING
        // mode moves the map to it.
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.direction(direction);                                 //设置定位数据的方向
        builder.latitude(location.getLatitude());                    //设置定位数据的纬度
        builder.longitude(location.getLongitude());                        //设置定位数据的经度
        builder.speed(location.getSpeed());                             //设置定位数据的速度
        builder.accuracy(location.getRadius());                  //设置定位数据的精确度
        builder.satellitesNum(location.getSatelliteNumber());           //设置定位数据的卫星数
        MyLocationData myLocationData = builder.build();
        baiduMap.setMyLocationData(myLocationData);
    }

    /**
     * 路径规划(规划从石家庄裕华区到北京西单的路线)
     */
    public void pathPlanning() {
        // A new search object is created on each tap and destroyed inside the driving callback
        // once its result is handled, so it lives for one request only.
        final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();              //初始化搜索对象
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // Only the first route line is drawn; when the route lines are null or empty
                // nothing is drawn, but the search is still destroyed below.
                if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
                    drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
                    drivingRouteOverlay.addToMap();
                    // zoomToSpan runs after addToMap so that the camera fits the overlay that was
                    // just added.
                    drivingRouteOverlay.zoomToSpan();
                }
                mSearch.destroy();
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        };

        mSearch.setOnGetRoutePlanResultListener(listener);

        // Start and end are given as fixed city and place names, which the search service
        // resolves, not as coordinates.
        PlanNode stNode = PlanNode.withCityNameAndPlaceName("石家庄", "裕华区");    //起点

        PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京", "西单");       //终点

        // The call returns at once; the result arrives later in onGetDrivingRouteResult.
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));     //规划汽车路线
    }

    /**
     * 拿到手机方向
     */
    public void direction() {
        sensorUtil = new PositionSensorUtil(this);
        sensorUtil.startNewOrientation();
        sensorUtil.setOnOrientationChangeListener(new PositionSensorUtil.OnOrientationChangeListener() {
            @Override
            public void onOrientationChange(int grade) {
                // The value is only stored here; the arrow's heading changes on the map only with
                // the next fix passed to setMyPosition.
                direction = grade;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView lifecycle calls here and in onResume and onPause mirror the activity's, so
        // the map pauses, resumes and releases together with it.
        mapView.onDestroy();            //销毁地图
        sensorUtil.stopSensor();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSucceed(BDLocation bdLocation) {
        // A null location is ignored, which leaves the previously drawn position as it is.
        if (bdLocation != null) {
            Log.d("tt", "经度-----" + bdLocation.getLongitude());
            Log.d("tt", "纬度-----" + bdLocation.getLatitude());
            location = bdLocation;
            setMyPosition(location);
        }

    }

    @Override
    public void onFailed(final String errMsg) {

    }
}
