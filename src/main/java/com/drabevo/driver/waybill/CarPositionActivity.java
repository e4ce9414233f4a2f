/*
 * Shows an order's vehicle on a Baidu map in two tabs: its current position with destination and
 * estimated travel time, and its recorded track drawn as markers with a clickable list. Data moves
 * through a chain of callbacks. ViewPosition posts the order and driver to the track endpoint and
 * stores the returned points in data, then setCarLocation geocodes the destination.
 * onGetGeoCodeResult plans a driving route from the first track point, and onGetDrivingRouteResult
 * formats the duration and draws the position marker and bubble. Index 0 of data is treated
 * throughout as the car's current position, so most steps need a non-empty track; stll and enll,
 * filled by the geocode step, are what the navigation button passes on.
 */
package com.drabevo.driver.waybill;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CarOrbitAdapter;
import com.drabevo.driver.bean.CarOrbitListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看车辆位置页面activity*/
public class CarPositionActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetRoutePlanResultListener{
	@ViewInject(R.id.car_position_bdmv_map)
	MapView map;
	@ViewInject(R.id.waybill_car_position_orderNo) 
	FontTextView orderNo;
	@ViewInject(R.id.waybill_car_position_carNo)
	FontTextView carNo ;
	@ViewInject(R.id.waybill_car_position_info)
	FontTextView info ;
	@ViewInject(R.id.car_position_tv_address)
	FontTextView addressTV ;
	@ViewInject(R.id.car_position_iv_refresh)
	ImageView refreshIV ;
	@ViewInject(R.id.navigation_btn)
	private Button mNavigationbtn;
	@ViewInject(R.id.title_tab1_tv)
	TextView titleTab1TV;
	@ViewInject(R.id.title_tab2_tv)
	TextView titleTab2TV;
	@ViewInject(R.id.map_info_ll)
	LinearLayout mapInfoll;
	@ViewInject(R.id.map_orbit_info_ll)
	LinearLayout mapOrbitInfoll;
	@ViewInject(R.id.car_position_ll)
	LinearLayout carPositionll;
	@ViewInject(R.id.map_orbit_lv)
	ListView mapOrbitlv;
	@ViewInject(R.id.map_orbit_open_close)
	Button orbitOpenClose;
	@ViewInject(R.id.map_orbit_open_close_ll)
	LinearLayout orbitOpenClosell;
	
	String OrderNo = null;
	int OrderId ;
	int DriverId ;
	String CarNo ;
	String Destination ;
	//当前定位覆盖物
    BitmapDescriptor mCurrentMarker;
    /**
     * Spinner for the refresh icon; ViewPosition starts it and both request callbacks stop it.
     */
    RotateAnimation ratate;
    BaiduMap baiduMap;
    MyLocationConfiguration config;
    //车辆位置覆盖物
	private Marker mPositionMarker;
	//车辆位置气泡
	private Button mPositionInfo;
	//车辆轨迹气泡
	private InfoWindow mInfoWindow;
    //轨迹覆盖物
    private Marker mMarker;
    /**
     * Collapse state of the track list: 0 means the list is shown, 1 means it is hidden; toggled
     * by the open/close row and forced to 1 when the track tab opens with no points.
     */
    private int flag = 0 ;
    /**
     * Track points from the server; element 0 is used as the car's current position by the
     * overlay, the route start and the navigation start name. Replaced wholesale on every
     * successful fetch.
     */
    private List<CarOrbitListBean.Source.Track> data = new ArrayList<CarOrbitListBean.Source.Track>();
    private CarOrbitAdapter carOrbitAdapter ;
    String phone;
    String name;
    Polyline mPolyline;
    String address ;
    //初始化全局 mSearch 并注册
    RoutePlanSearch mSearch = null; 
    int nodeIndex = -1; 
    /**
     * Estimated driving time text shown in the position bubble; empty until the first
     * driving-route result arrives, and set to the not-found text when route planning fails.
     */
    String about_time = "";
    GeoCoder gSearch = null;
    private int tabflag =0;//0 代表车辆位置，1代表行车记录
    LatLng stll = null;			//路线的起始点-驾驶员的当前位置
    LatLng enll = null;				//路线的终点-目的地的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the layout inflates the MapView, which needs the
		// Baidu SDK initialized first.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.driver_waybill_car_position_activity);				//设置页面布局
	}

	@Override
	protected void initViews() {
		initRotateAnimation();
		// Missing extras fall back to defaults (OrderId 0, DriverId -1); any exception here is
		// swallowed and leaves those defaults in place.
		try{OrderNo = getIntent().getStringExtra("OrderNo");
		OrderId =getIntent().getIntExtra("OrderId", 0);
		 CarNo = getIntent().getStringExtra("CarNo");
		DriverId = getIntent().getIntExtra("DriverId", -1);
		 Destination = SubCityTool.subCity(getIntent().getStringExtra("Destination"));
		}catch(Exception e)
		{}
		titleTab1TV.setText(getResources().getString(R.string.car_position));
		titleTab1TV.setTextColor(getResources().getColor( R.color.MainBlue));
		titleTab2TV.setText(getResources().getString(R.string.car_orbit));
		titleTab2TV.setTextColor(getResources().getColor(R.color.colorWhite));
		carOrbitAdapter = new CarOrbitAdapter(this, data);
		mapOrbitlv.setAdapter(carOrbitAdapter);
		// Tapping a track row moves the location data to that point, so with the FOLLOWING mode
		// configured elsewhere the map recenters there, then shows the row's place name above it.
		mapOrbitlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(0)
                    .latitude(Double.parseDouble(data.get(position).getLatitude()))
                    .longitude(Double.parseDouble(data.get(position).getLongitude())).build();
            baiduMap.setMyLocationData(locData);
            Button button = new Button(getApplicationContext()); 
        	button.setText(data.get(position).getPlace());
        	button.setTextColor(getResources().getColor( R.color.colorWhite));
        	button.setBackground( getResources().getDrawable( R.drawable.dw_gj_srk));
        	button.setTextSize(12);
        	button.setGravity(Gravity.CENTER);
            LatLng llz = new LatLng(Double.parseDouble(data.get(position).getLatitude()), 
                    Double.parseDouble(data.get(position).getLongitude()));
                	// The bubble is built from a bitmap of the button, with no click listener, so
                	// it is only drawn and does not react to taps, unlike the view-based bubble in
                	// initPositionOverlay.
                	mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), llz, -47, null);
					baiduMap.showInfoWindow(mInfoWindow);
			}
        	
        });//车辆行驶轨迹列表点击事件
		orderNo.setText(OrderNo);
		carNo.setText(CarNo);
		baiduMap = map.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		.zoom(15)
		.build()));
		// Both search objects report back to this activity: driving routes to
		// onGetDrivingRouteResult and geocoding to onGetGeoCodeResult.
		mSearch = RoutePlanSearch.newInstance();		//驾车路线检索
		mSearch.setOnGetRoutePlanResultListener(this);
		gSearch = GeoCoder.newInstance();				//地理编码（地址转坐标）
		gSearch.setOnGetGeoCodeResultListener(this);
		// A DriverId of -1, the default when the extra is missing, skips the initial fetch; the
		// refresh icon can still call ViewPosition later.
		if(DriverId != -1)
		ViewPosition();
	}
	
	  //初始化车辆位置覆盖物
    public void initPositionOverlay()
    {
        //定义Maker坐标点
            //构建Marker图标 
            BitmapDescriptor bdA = BitmapDescriptorFactory 
                .fromResource(R.drawable.location_ic); 
            //构建气泡    
            mPositionInfo = new Button(getApplicationContext()); 
            // The bubble has three lines: current place from data[0], the destination, and
            // about_time, which is empty or stale if no route result has arrived yet.
            mPositionInfo.setText(new StringBuilder()
            		.append(getResources().getString(R.string.car_current_location))
            		.append(data.get(0).getPlace()).append("\n")
            		.append(getResources().getString(R.string.car_destination)).append(Destination).append("\n")
            		.append(getResources().getString(R.string.about_time)).append(about_time).toString());
            mPositionInfo.setTextColor(getResources().getColor( R.color.colorWhite));
            mPositionInfo.setTextSize(12);
            mPositionInfo.setBackground( getResources().getDrawable( R.drawable.dw_gj_srk));
            mPositionInfo.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            // Tapping the bubble hides it; tapping any marker brings it back through the marker
            // listener below.
            mPositionInfo.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					baiduMap.hideInfoWindow();
				}
			}); 
            // Reads data[0], so calling this with an empty track throws; callers either run after
            // a successful fetch or catch the exception.
            LatLng llA = new LatLng(Double.parseDouble(data.get(0).getLatitude()),
					Double.parseDouble(data.get(0).getLongitude()));
			
            //构建MarkerOption，用于在地图上添加Marker        	
            MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)    
                .zIndex(5).draggable(true);                 
            //在地图上添加Marker，并显示    
            if(mPositionMarker != null) mPositionMarker.remove();
            mPositionMarker = (Marker) (baiduMap.addOverlay(ooA));
            //在Marker位置显示气泡
            LatLng llB = mPositionMarker.getPosition(); 
            
                // The view-based InfoWindow keeps the button live, so the click listener above
                // works; -47 lifts the bubble above the marker point.
                mInfoWindow = new InfoWindow(mPositionInfo,
                		llB,-47);
        		baiduMap.showInfoWindow(mInfoWindow);
            // This listener is map-wide and returns true to consume the click; it shows whatever
            // mInfoWindow holds at that moment, which after a track-row tap or setCarOrbit is that
            // bubble, not the car bubble.
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() { 
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					baiduMap.showInfoWindow(mInfoWindow); 
					return true;
				}
			});
			
    }
	
	/**
	 * 设置车辆位置
	 */
	public void setCarLocation(double latitude, double longitude) {
    	// A transparent icon hides the SDK's own location dot, so the visible car marker comes
    	// only from initPositionOverlay; FOLLOWING keeps the map centered on the location data.
    	mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.transparent_png);
        config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
                mCurrentMarker);
        baiduMap.setMyLocationConfigeration(config);
        baiduMap.setMyLocationEnabled(true);
        
        MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                .direction(0).latitude(latitude).longitude(longitude).build();
        baiduMap.setMyLocationData(locData);
        // Geocoding the destination starts the chain that plans the route, computes the travel
        // time and finally draws the car marker.
        searchGeoCode(Destination);
	}
	
	/**
	 * 在地图上绘制车辆轨迹
	 */
	public void setCarOrbit()
	{
        try{
        	// Zoom is chosen from the straight-line distance between the last and first track
        	// points: for example 3,000 m falls under 5,000 and gives zoom 14, and 60,000 m gives
        	// zoom 10. From 2,000,000 m up no branch matches and the current zoom stays.
        	if(data.size()>1)
        	{
		        float results[] = new float[1];
	            Location.distanceBetween(Double.parseDouble(data.get(data.size()-1).getLatitude()),
		                	Double.parseDouble(data.get(data.size()-1).getLongitude()),
		                	Double.parseDouble(data.get(0).getLatitude()),
		                	Double.parseDouble(data.get(0).getLongitude()),results);
		        if(results[0]<100)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(20)
		        	.build()));
		        }else if(results[0]<1000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(18)
		        	.build()));
		        }else if(results[0]<5000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(14)
		        	.build()));
		        }else if(results[0]<10000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(13)
		        	.build()));
		        }else if(results[0]<20000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(12)
		        	.build()));
		        }
		        else if(results[0]<50000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(11)
		        	.build()));
		        }else if(results[0]<100000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(10)
		        	.build()));
		        }else if(results[0]<200000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(9)
		        	.build()));
		        }else if(results[0]<500000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(8)
		        	.build()));
		        }else if(results[0]<1000000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(6)
		        	.build()));
		        }else if(results[0]<2000000)
		        {
		        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        	.zoom(5)
		        	.build()));
		        }
        	}else{
	        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
	        	.zoom(13)
	        	.build()));
        	}
        }catch(Exception e)
        {
        	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
        	.zoom(13)
        	.build()));
        }
		List<LatLng> points = new ArrayList<LatLng>();
        BitmapDescriptor bdstart = BitmapDescriptorFactory 
                .fromResource(R.drawable.dw_gj_icon);
        BitmapDescriptor bdend = BitmapDescriptorFactory 
                .fromResource(R.drawable.dw_gj_icon_hs);
        // Point 0, the current position, gets the distinct icon and is kept in mMarker so the
        // place bubble can be anchored to it; every other point gets the plain track icon.
        for (int i = 0; i < data.size(); i++) {
        	 LatLng point = new LatLng(Double.parseDouble(data.get(i).getLatitude()), 
             Double.parseDouble(data.get(i).getLongitude()));
	        points.add(point);
            if(i == 0)
            {
	            MarkerOptions oo = new MarkerOptions().position(point).icon(bdend)    
	                    .zIndex(5);
	            mMarker = (Marker) (baiduMap.addOverlay(oo));
	            
            }else 
            {
	            MarkerOptions oo = new MarkerOptions().position(point).icon(bdstart)    
	                    .zIndex(5);
	            baiduMap.addOverlay(oo);
            }
		}
        // Needs at least one point, since both data[0] and mMarker come from the first element;
        // the tab handler only calls this when data is not empty.
        Button button = new Button(getApplicationContext()); 
    	button.setText(data.get(0).getPlace());
    	button.setTextColor(getResources().getColor( R.color.colorWhite));
    	button.setBackground( getResources().getDrawable( R.drawable.dw_gj_srk));
    	button.setTextSize(12);
    	button.setGravity(Gravity.CENTER);
        LatLng llz = mMarker.getPosition();
            	mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), llz, -47, null);
				baiduMap.showInfoWindow(mInfoWindow);
                
	}
	
    //反地理编码查询地址（使用固定坐标）
    private void searchLocateAddress(double lat, double lon) {
    	 //初始化GeoCoder模块,注册事件监听
             GeoCoder mSearch = GeoCoder.newInstance();
          // The reverse-geocode reply arrives in onGetReverseGeoCodeResult, which stores the text
          // in address.
          mSearch.setOnGetGeoCodeResultListener(this);
 		 //转换中心点坐标 
             LatLng ptCenter = new LatLng(114.529137, 38.026802);
             //反Geo搜索
             mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                     .location(ptCenter));
     }
	    private void searchGeoCode(String address)   //地址转化为坐标
	    {
	    	 // The reply arrives in onGetGeoCodeResult, which uses the coordinates as the route
	    	 // end point.
	    	 gSearch.geocode(new GeoCodeOption()
	    	    .city("")
	    	    .address(address));
	    }
	    private void initRotateAnimation()
	    {
	    	 // Rotates around the view's center, one full turn every 500 ms; a repeat count of -1
	    	 // is Animation.INFINITE, so it spins until clearAnimation is called.
	    	 ratate  =  new RotateAnimation(0,360,RotateAnimation.RELATIVE_TO_SELF, 0.5f ,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	    	 ratate.setDuration(500);
	    	 ratate.setFillAfter(false);
	    	 ratate.setRepeatCount(-1);
	    	 ratate.setRepeatMode(-1);
	    }
	    public void startNavi(){
			// 构建 导航参数
	    	if(stll == null||enll==null)return;
			NaviParaOption para = new NaviParaOption().startPoint(stll).endPoint(enll).
					startName(data.get(0).getPlace()).endName(Destination);
			// Navigation is first tried in the Baidu Map app; if that app cannot navigate, the
			// same start and end points are opened in the web navigation page instead.
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, CarPositionActivity.this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				startWebNavi();
			}
			
		}
	    /**
	     * Reached only from startNavi after its null check, so stll and enll are set here.
	     */
	    public void startWebNavi(){
			// 构建 导航参数
			NaviParaOption para = new NaviParaOption().startPoint(stll).endPoint(enll);
			BaiduMapNavigation.openWebBaiduMapNavi(para, CarPositionActivity.this);
		}
	    
	@Event(value={R.id.title_iv_back,R.id.car_position_iv_refresh,R.id.navigation_btn,R.id.title_tab1_tv,R.id.title_tab2_tv,R.id.map_orbit_open_close_ll},type=View.OnClickListener.class)
	private void onClick(View v)
	{
		switch(v.getId())
		{
		// Position tab: the map is cleared of track overlays and the car marker is redrawn from
		// data[0]. If no track has loaded, initPositionOverlay throws and the catch leaves the tab
		// switched over an empty map.
		case R.id.title_tab1_tv:
			try
			{
				mNavigationbtn.setVisibility(View.VISIBLE);
				tabflag = 0;
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.transparent_png);
		        config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
		                mCurrentMarker);
		        baiduMap.setMyLocationConfigeration(config);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
			.zoom(15)
			.build()));
			titleTab1TV.setTextColor(getResources().getColor( R.color.MainBlue));
			titleTab2TV.setTextColor(getResources().getColor( R.color.colorWhite));
			titleTab1TV.setBackground(getResources().getDrawable(R.drawable.dw_top_an3));
			titleTab2TV.setBackground(getResources().getDrawable( R.drawable.dw_top_an4));
			baiduMap.clear();
			mapInfoll.setVisibility(View.VISIBLE);
			mapOrbitInfoll.setVisibility(View.GONE);
			baiduMap.setMyLocationEnabled(true);
			initPositionOverlay();
			}catch(Exception e)
			{
				
			}
			break;
		// Track tab: the bubble and all overlays are cleared before drawing the track; with no
		// points the list is collapsed and the button set to its open state, matching flag 1.
		case R.id.title_tab2_tv:
			try
			{
				mNavigationbtn.setVisibility(View.GONE);
				tabflag = 1;
				baiduMap.hideInfoWindow();
				baiduMap.clear();
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.transparent_png);
		        config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
		                mCurrentMarker);
		        baiduMap.setMyLocationConfigeration(config);
			titleTab1TV.setTextColor(getResources().getColor( R.color.colorWhite));
			titleTab2TV.setTextColor(getResources().getColor( R.color.MainBlue));
			titleTab1TV.setBackground(getResources().getDrawable( R.drawable.dw_top_an1));
			titleTab2TV.setBackground(getResources().getDrawable( R.drawable.dw_top_an2));
			mapInfoll.setVisibility(View.GONE);
			mapOrbitInfoll.setVisibility(View.VISIBLE);
			if(data.size()>0)
				setCarOrbit();
			else
			{
				 flag = 1;
				mapOrbitlv.setVisibility(View.GONE);
				orbitOpenClose.setText(getResources().getString(R.string.open_carorbit_list));
				Drawable img=getResources().getDrawable(R.drawable.arrow_blue_up);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				orbitOpenClose.setCompoundDrawables(null, null, img, null);
				}
			}catch(Exception e)
			{
				
			}
			break;
		case R.id.title_iv_back:
			this.finish();
			break;
		case R.id.car_position_iv_refresh:
			ViewPosition();
			break;
		case R.id.navigation_btn:
			startNavi();
			break;
		// Toggles the track list: each branch flips flag and sets the matching button text and
		// arrow icon, so the icon and the list visibility stay in step.
		case R.id.map_orbit_open_close_ll:
            if(flag == 0)
            {
            	flag = 1;
				mapOrbitlv.setVisibility(View.GONE);
				orbitOpenClose.setText(getResources().getString(R.string.open_carorbit_list));
				Resources res = getResources(); 
				Drawable img =res.getDrawable(R.drawable.arrow_blue_up);
				// A compound drawable needs explicit bounds before setCompoundDrawables, or it is
				// not drawn.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				orbitOpenClose.setCompoundDrawables(null, null, img, null);
            }else{
            	flag = 0;
				mapOrbitlv.setVisibility(View.VISIBLE);
				orbitOpenClose.setText(getResources().getString(R.string.close_carorbit_list));
				Drawable img=getResources().getDrawable(R.drawable.arrow_blue_down);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				orbitOpenClose.setCompoundDrawables(null, null, img, null);
            }
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both search objects, the map view and the location icon bitmap; any failure
		// during cleanup is swallowed.
		try{
		mSearch.destroy();
		gSearch.destroy();
		map.onDestroy();
		if(mCurrentMarker!=null){
			mCurrentMarker.recycle();
		}
		}catch(Exception e){}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView must be told of each resume and pause to manage its rendering.
		map.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		map.onPause();	
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure a toast is shown and no route is planned, so stll and enll keep their earlier
		// values (null at first) and the car marker is not redrawn by this path.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

   		 	Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)

  		 	.show();
            return;

        } else{
        	// The route starts at data[0], the car's latest position, and ends at the geocoded
        	// destination; these same two points are later used by navigation.
        	stll = new LatLng(Double.parseDouble(data.get(0).getLatitude()),
					Double.parseDouble(data.get(0).getLongitude()));			//起点
        	 enll = new LatLng(result
         			.getLocation().latitude, result
         			.getLocation().longitude);
        	PlanNode stNode = PlanNode.withLocation(stll);
			PlanNode enNode = PlanNode.withLocation(enll);
        	mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));				//发起驾车检索
        	
        }
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// address holds either the found address or the failure text; it is only written here.
			address = "抱歉，未能获取地址详细信息";
            Toast.makeText(getBaseContext(), "抱歉，未能获取地址详细信息", Toast.LENGTH_SHORT).show();
            return;

        }else{
			address = result.getAddress();
        }
	}
	
	/**
	 * 调用服务订单车辆位置定位
	 */
	private void ViewPosition()
	{
		// Request body: the order and driver ids plus the logged-in user's id and access token
		// from UserInfo.
		Map<String, Object> map = new HashMap<>();
		map.put("OrderId", OrderId);
		map.put("DriverId", DriverId);
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		refreshIV.startAnimation(ratate);
		XUtilHttp.Post(UrlConstant.TrajectoryNode, map, new MyCallBack<CarOrbitListBean>(){

			@Override
			public void onSuccess(CarOrbitListBean result) {
				super.onSuccess(result);
				refreshIV.clearAnimation();
				// Only code 4000 updates the screen; any other code just stops the spinner and
				// leaves the previous track in place.
				if(result.getCode() == 4000)
				{
					data = result.getSource().getTrack();
					info.setText(StringUtil.appand(result.getSource().getDriverName(),":",result.getSource().getMobile()));
					// A new adapter is built over the replacement list so the track rows show the
					// fetched points.
					carOrbitAdapter = new CarOrbitAdapter(CarPositionActivity.this, data);
					mapOrbitlv.setAdapter(carOrbitAdapter);
					// Also calls data[0], which starts the geocode, route and overlay chain for
					// the new position.
					setCarLocation(Double.parseDouble(data.get(0).getLatitude()),
							Double.parseDouble(data.get(0).getLongitude()));
					addressTV.setText(data.get(0).getPlace());
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// A failed request only stops the spinner; data and the map keep their previous
				// contents.
				refreshIV.clearAnimation();
			}
			
		});
	}
	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
		 
	}
	//驾车线路规划结果回调，计算预计到达时间并刷新车辆位置气泡
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	     // Any failure, including an ambiguous address, sets the not-found text instead of a time.
	     if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	    	 about_time = "暂未找到结果";
	     }
	     if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
	    	 about_time = "暂未找到结果";
	     }

	     if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

	         nodeIndex = -1;

	         // Only the first suggested route is used for the estimate.
	         DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);

	         int time_dri = drivingRouteLine.getDuration();

	         // Duration is in seconds: 1500 s has 0 whole hours and gives 25 minutes, while 5400 s
	         // gives 1 hour and (5400 % 3600) / 60 = 30 minutes.
	         if((time_dri/3600) == 0)
	         {
	        	 about_time = new StringBuilder().append(time_dri/60).append("分钟").toString();
	         }else{
	        	 about_time = new StringBuilder().append(time_dri/3600).append("小时")
	        			 .append((time_dri%3600)/60).append("分钟").toString();
	         }
	     }

	     // The car bubble is redrawn with the new estimate, successful or not, but only while the
	     // position tab is showing, so a late result does not draw over the track view.
	     if(tabflag == 0) initPositionOverlay();

	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		 
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}
}
