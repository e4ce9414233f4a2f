/*
 * Collects the fields of a new vehicle-source posting and posts them to the server. Start and end
 * cities come from a SelectAreaActivity popup whose single callback writes the start or end fields
 * according to Cityflag. Car, driver and loading time come back through onActivityResult from
 * three picker activities, and the source type comes from a two-button popup built from
 * DataConstant.carTypeResult. Pressing submit runs addVehicleResources, which checks each field in
 * turn and only then sends the request. On a 4000 response the screen either opens the success
 * page or returns RESULT_OK to its caller, depending on the add extra.
 */
package com.drabevo.driver.user.vehicle.resources;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontRadioButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.activity.SelectAreaActivity;
import com.drabevo.driver.tool.activity.SelectCalendar;
import com.drabevo.driver.tool.activity.SelectCarActivity;
import com.drabevo.driver.tool.activity.SelectDriverActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AddVehicleResourcesActivity extends BaseActivity{
	@ViewInject(R.id.title_tv_title)
	FontTextView  title;
	//出发地
	@ViewInject(R.id.release_options_Starting)
	FontRadioButton  Starting;
	//目的地
	@ViewInject(R.id.release_options_Ending)
	FontRadioButton  Ending;
	//选择车辆
	@ViewInject(R.id.release_options_Vehicle)
	FontTextView  Vehicle;
	//选择司机
	@ViewInject(R.id.release_options_selectDriver)
	FontTextView  Driver;
	//装货时间
	@ViewInject(R.id.release_options_selectTime)
	FontTextView  Time;
	//车源类型
	@ViewInject(R.id.release_options_Type)
	FontTextView  Type;
	//添加备注
	@ViewInject(R.id.release_options_Remark)
	FontEditText  Remark;
	MyPopupWindow  popupWindow; 
	FontButton backBTN,goBTN;
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on these values, so
	 * each must stay distinct.
	 */
	private final int  SELECTCAR=1013;
	private final int  SELECTDRIVER=1014;
	private final int  SELECTDATE=1015;
	private final int ADD_SUCCESS=1016;
    SelectAreaActivity selectArea;
    /**
     * 0 means the area picker fills the start city and 1 the end city; the shared callback reads
     * it, so it must be set before the popup delivers a choice.
     */
    int Cityflag;
    private String StartAddress;
	private String EndAddress;
    /**
     * -1 marks a value not yet chosen; submission also rejects 0 for CarId and DriverId, while
     * SourceStatus is rejected only at -1.
     */
    private int CarId=-1;
	private int DriverId=-1;
	private int SourceStatus=-1;
	private String carNum;
	/**
	 * Taken from the launching intent's add extra; only 1 makes a successful post return RESULT_OK
	 * directly instead of opening the success page.
	 */
	int add;
	private String PublishDate;
	private String Value;
	/**
	 * Comes from the date picker's key extra, defaulting to -1, and is sent unchanged alongside
	 * PublishDate.
	 */
	private int TimeInterval;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_vehicle_resources_add_activity);
	}
	@Override
	protected void initViews() {
		title.setText("发布车源");
		// A caller may pass a preselected car: id fills CarId and info its display text. When info
		// is present the vehicle field is disabled so the choice cannot be replaced; for example,
		// id 7 with info set submits CarId 7 without a visit to SelectCarActivity.
		CarId=getIntent().getIntExtra("id", -1);
		carNum=getIntent().getStringExtra("info");
		add=getIntent().getIntExtra("add", -1);
		if(carNum!=null){
			Vehicle.setText(carNum);
			Vehicle.setFocusable(false);
			Vehicle.setEnabled(false);
		}
	}
	
	@Event(type = View.OnClickListener.class,value={R.id.title_iv_back,R.id.release_options_Starting,
			R.id.release_options_Ending,R.id.release_options_Vehicle,
			R.id.release_options_selectDriver,R.id.release_options_Time_Layout,R.id.release_options_Type_Layout,
			R.id.release_options_submit})
	private void onClick(View v){
		switch(v.getId()){
		case R.id.title_iv_back:
			finish();
			break;
		//出发地
		case R.id.release_options_Starting:
			// A new picker is built on every tap, and Cityflag is set to 0 before the popup is
			// shown so its callback writes the start fields.
			selectArea();
			Cityflag=0;
			selectArea.showInWindow(Starting, Gravity.BOTTOM, 0, 0);
			break;
		//目的地
		case R.id.release_options_Ending:
			selectArea();
			Cityflag=1;
			selectArea.showInWindow(Ending, Gravity.BOTTOM, 0, 0);
			break;
			//选择车辆
		case R.id.release_options_Vehicle:
			Intent car=new  Intent(this,SelectCarActivity.class);
			startActivityForResult(car, SELECTCAR);
			break;
			//选择司机
		case R.id.release_options_selectDriver:
			Intent driver=new  Intent(this,SelectDriverActivity.class);
			startActivityForResult(driver, SELECTDRIVER);
			break;
			//装货时间
		case R.id.release_options_Time_Layout:
			Intent calendar=new  Intent(this,SelectCalendar.class);
			startActivityForResult(calendar, SELECTDATE);
			break;
			//车源类型
		case R.id.release_options_Type_Layout:
			// The popup is rebuilt on each tap, so the button listeners always read the current
			// DataConstant.carTypeResult.
			initPopupWindow();
			popupWindow.showInWindow(Type,Gravity.BOTTOM, 0, 0);
			break;
			//发布
		case R.id.release_options_submit:
			addVehicleResources();
			break;
		}
	}
	/**
	 * The callback casts the chosen item to SelectCityBackBean; getGetCity is what is stored and
	 * sent, while getSite is only shown on the button.
	 */
	public  void  selectArea(){
		 selectArea=new SelectAreaActivity(this,new Interface.InterCity() {
			@Override
			public <T> void city(T Scity, int size) {
				switch (Cityflag) {
				case 0:
					StartAddress=((SelectCityBackBean)Scity).getGetCity();
					Starting.setText(((SelectCityBackBean)Scity).getSite());
					break;
				case 1:
					EndAddress=((SelectCityBackBean)Scity).getGetCity();
					Ending.setText(((SelectCityBackBean)Scity).getSite());					
					break;
                }
			}
		});
	}
	public void initPopupWindow(){
		popupWindow=new  MyPopupWindow(this, R.layout.car_resources_type_popupwindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		backBTN=(FontButton) popupWindow.getView().findViewById(R.id.resources_type_btn_back);
		goBTN=(FontButton) popupWindow.getView().findViewById(R.id.resources_type_btn_go);
		// Entries 1 and 2 of the type list label the two buttons; if carTypeResult is null the
		// buttons keep their layout text.
		if(DataConstant.carTypeResult!=null){
			backBTN.setText(DataConstant.carTypeResult.getSource().get(1).getText());
			goBTN.setText(DataConstant.carTypeResult.getSource().get(2).getText());
        }
		backBTN.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(DataConstant.carTypeResult!=null&&DataConstant.carTypeResult.getSource()!=null){
					Type.setText(backBTN.getText().toString());
					// SourceStatus takes the value of the same list entry whose text the button
					// shows, so the label and the sent value stay paired. When carTypeResult is
					// null the click only closes the popup and SourceStatus stays -1, which blocks
					// submission.
					SourceStatus=DataConstant.carTypeResult.getSource().get(1).getValue();
					System.out.println("SourceStatus "+SourceStatus);
				}
				popupWindow.dismiss();
			}
		});
		goBTN.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(DataConstant.carTypeResult!=null){
					Type.setText(goBTN.getText().toString());
					SourceStatus=DataConstant.carTypeResult.getSource().get(2).getValue();
					System.out.println("SourceStatus "+SourceStatus);
				}
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Checks the fields in a fixed order (start, end, car, driver, type, then time), shows a toast
	 * for the first missing one and sends no request. The time check reads the displayed text,
	 * which only the SELECTDATE branch of onActivityResult fills.
	 */
	public void addVehicleResources(){
		if(StartAddress ==null || StartAddress .equals("")){
		   ToastUtil.show(this,"您还没选择出发地，请选择！", Toast.LENGTH_LONG);
		}else if(EndAddress ==null	|| EndAddress .equals("")){
		   ToastUtil.show(this,"您还没选择目的地，请选择！", Toast.LENGTH_LONG);
		}else if(CarId==-1||CarId==0){
		   ToastUtil.show(this,"您还没选择车辆，请选择!", Toast.LENGTH_LONG);
		}else if(DriverId==-1||DriverId==0){
		   ToastUtil.show(this,"您还没选择司机，请选择！", Toast.LENGTH_LONG);
		}else if(SourceStatus==-1){
		   ToastUtil.show(this,"您还没选择车源类型，请选择！", Toast.LENGTH_LONG);
		}else{
			String time=Time.getText().toString().trim();
			if(time==null||time.equals("")){
			   ToastUtil.show(this,"您还没选择装货时间，请选择！", Toast.LENGTH_LONG);	  
			}else{
			Map<String, Object> map=new  HashMap<String, Object>();
			map.put("CustomerId",UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
			map.put("CarId", CarId);
			map.put("DriverId", DriverId);
			map.put("PublishDate", PublishDate);
			map.put("TimeInterval", TimeInterval);
			map.put("StartAddress", StartAddress);
			map.put("EndAddress", EndAddress);
			map.put("SourceStatus",SourceStatus);
			map.put("Remark",Remark.getText().toString());
			// The user id is sent twice, once as CustomerId and once as AuthenticationCustomerId.
			map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
			pb.onOff();
			XUtilHttp.Post(UrlConstant.NewCarSource,map,new MyCallBack<BaseModel>(){
				@Override
				public void onSuccess(BaseModel result) {
					super.onSuccess(result);	
					pb.onOff();
					// 4000 is the success code; any other code shows the server's result message
					// as a toast and leaves the form open for another try.
					if(result.getCode()==4000){
						Map<String, String> map=new HashMap<String, String>();
				    	map.put("UserId", UserInfo.loginBean.getSource().getUserId());
				        MobclickAgent.onEvent(getBaseContext(), "Add_Vehicle_Resource", map);
						// Any add value other than 1, including the -1 default when the extra is
						// absent, leads to the success page.
						if(add!=1){
							Intent success=new  Intent(AddVehicleResourcesActivity.this,OptionsIssueSuccessActivity.class);
							startActivityForResult(success, ADD_SUCCESS);
							finish();
						}else{
							setResult(RESULT_OK);
							finish();
						}
					}else{
					   ToastUtil.show(getBaseContext(), result.getResultMessage(),0);
				    }
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					pb.onOff();
				}
			});
		   }
		}	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every field as it was.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case SELECTCAR:
				String car=data.getStringExtra("car");
				// A result without an id sets CarId to -1, which submission then rejects.
				CarId=data.getIntExtra("id",-1);
				Vehicle.setText(car);
				break;
			case SELECTDRIVER:
				String driver=data.getStringExtra("driver");
				DriverId=data.getIntExtra("id",-1);
				Driver.setText(driver);
				break;
			case SELECTDATE:
				PublishDate=data.getStringExtra("date");
				TimeInterval=data.getIntExtra("key", -1);
				Value=data.getStringExtra("Text");
				Log.e("date", PublishDate+Value);
				// The displayed loading time combines the date with the picker's Text extra, but
				// only PublishDate and TimeInterval are sent.
				String Text=StringUtil.appand(PublishDate, Value);			
				Time.setText(Text);
				break;
			case ADD_SUCCESS:
				setResult(RESULT_OK);
				finish();
				break;
		}
            
	}
	}

}
