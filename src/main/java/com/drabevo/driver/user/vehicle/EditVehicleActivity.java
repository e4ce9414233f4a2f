/*
 * Lets the user edit or delete one saved vehicle, identified by the integer "id" extra. initViews
 * reads that id and calls getInfoById, whose response fills the plate, type, length, photos,
 * identification code and up to five long-distance cities, and seeds longDisCity. Taps open a
 * popup over the shared attribute lists in DataConstant.Propresult, which sets TypeBean or
 * LengthBean, or open child screens whose results onActivityResult stores as Base64 images, file
 * extensions or a new city list. editVehicle posts all of these fields together, and deleteVehicle
 * posts only the ids after a confirmation dialog. Both finish with RESULT_OK when the server
 * accepts the request.
 */
package com.drabevo.driver.user.vehicle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CarExtendPropAdapter;
import com.drabevo.driver.bean.CarDetailBean;
import com.drabevo.driver.bean.CarExtendPropBean;
import com.drabevo.driver.bean.CarInfoBean;
import com.drabevo.driver.bean.RequestSuccess;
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
import com.drabevo.driver.tool.activity.SelectPicActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyDialog;
import com.drabevo.driver.view.MyPopupWindow;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class EditVehicleActivity extends BaseActivity{
	@ViewInject(R.id.title_tv_title)
	FontTextView title;
	@ViewInject(R.id.mycar_btn_delete)
	FontButton deleteBTN;
	@ViewInject(R.id.mycar_add_submit)
	FontButton submit;
	@ViewInject(R.id.mycar_add_IndentificationNum)
	FontEditText Indentification;
	@ViewInject(R.id.mycar_add_selectCar)
	FontTextView selectCar;
	@ViewInject(R.id.mycar_add_selectType)
	FontTextView selectType;
	@ViewInject(R.id.mycar_add_selectLength)
	FontTextView selectLength;
	@ViewInject(R.id.mycar_add_RunInTheCity)
	FontTextView RunInTheCity;
	@ViewInject(R.id.mycar_add_selectCarHead)
	XCRoundRectImageView CarHead;
	@ViewInject(R.id.mycar_add_selectLicensePhoto)
	XCRoundRectImageView LicensePhoto;
	@ViewInject(R.id.add_car_main)
	LinearLayout main;
	MyPopupWindow popupWindow;
	/**
	 * Car id from the launching intent, 0 when the extra is absent, sent as CarId in every
	 * request.
	 */
	int id;
	CarExtendPropAdapter adapter;
	GridView gridview;
	ImageLoader imageLoader;
	/**
	 * Kept in fields so onDestroy can recycle the images picked on this screen.
	 */
	Bitmap LicensePhotobitmap, CarHeadbitmap;
	String CarPhotoExtend, DrivingLicenseExtend;
	LinearLayout titleLayout;
	FontTextView titletv;
	private final int SELECT_CAR_HEAD = 1;
	private final int SELECT_lICENSE_PHOTO = 2;
	/**
	 * Base64 bodies of newly picked images; they stay empty until a photo is picked, so a submit
	 * without a new photo sends empty strings.
	 */
	String CarHeadPic = "", DrivingLicensePic = "";
	int[] location = new int[2];
	String cityName = "";
	/**
	 * Chosen length and type; each stays null until its popup item is tapped, and a null one is
	 * left out of CarAttribute.
	 */
	UpCarTypeBean LengthBean = null;
	UpCarTypeBean TypeBean = null;
	/**
	 * Cities in order: filled from the car detail, replaced by the city picker result, and on
	 * submit entry i is sent under the key DataConstant.CityLabel[i].
	 */
	List<SelectCityBackBean> longDisCity = new ArrayList<SelectCityBackBean>();
	List<UpCarTypeBean> upCarTypeList = new ArrayList<UpCarTypeBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_mycar_add_activity);
	}
	@Override
	protected void initViews() {
		// Falls back to 0 when the caller passed no id.
		id = getIntent().getIntExtra("id", 0);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		title.setText("编辑我的车辆");
		submit.setText("提交");
		deleteBTN.setVisibility(View.VISIBLE);
		deleteBTN.setText("删除");
		// The identification code is shown read-only, but editVehicle still sends it.
		Indentification.setEnabled(false);
		getInfoById();
	}
	//修改保存车辆信息
	public void editVehicle(){
		String AccessToken = UserInfo.loginBean.getSource().getAccessToken();
		String CustomerId = UserInfo.loginBean.getSource().getUserId();
		String CarNumber = selectCar.getText().toString();
		String CarIdentificationCode = Indentification.getText().toString();
		// Rebuilt on each submit so attributes don't pile up over repeated taps; type goes before
		// length, so a car with only a length chosen sends a one-element list.
		upCarTypeList.clear();
		if (TypeBean != null) {
			upCarTypeList.add(TypeBean);
		}
		if (LengthBean != null) {
			upCarTypeList.add(LengthBean);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("AccessToken", AccessToken);
		map.put("CustomerId", CustomerId);
		map.put("CarId", id);
		map.put("CarAttribute", GsonTool.ListToJson(upCarTypeList));
		map.put("CarNumber", CarNumber);
		map.put("CarPhotoExtend", CarPhotoExtend);
		map.put("DrivingLicenseExtend", DrivingLicenseExtend);
		map.put("CarIdentificationCode", CarIdentificationCode);
		// Entries are keyed by position and null entries are skipped, so a three-city list fills
		// only the first three labels.
		for (int i = 0; i < longDisCity.size(); i ++) {
			if (longDisCity.get(i) != null) {
				map.put(DataConstant.CityLabel[i], longDisCity.get(i).getGetCity());
			}
		}
		map.put("CarHeadPic", CarHeadPic);
		map.put("DrivingLicensePic", DrivingLicensePic);
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		// Called once before the request and once in each callback below, so the calls stay
		// paired.
		pb.onOff();
		XUtilHttp.Post(UrlConstant.EditCar, map, new MyCallBack<RequestSuccess>() {

			@Override
			public void onSuccess(RequestSuccess result) {
				super.onSuccess(result);
				pb.onOff();
				// Only code 4000 counts as saved: the screen returns RESULT_OK and closes; any
				// other code shows the server message and keeps the form open.
				if (result.getCode() == 4000) {
					setResult(RESULT_OK);
					finish();
				}else {
					ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
				ToastUtil.show(getBaseContext(), "网络连接失败", Toast.LENGTH_SHORT);
			}
		});
	}
	//提示框
	public void showDeleteDialog(){
		MyDialog dialog = new MyDialog(this);
		dialog.setNoTitle();
		dialog.setNo("取消");
		dialog.setYes("确定");
		dialog.setInfo("是否要删除此车辆？");
		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {

			public void onYesButtonClick(MyDialog dialog) {
				// The delete request starts before the dialog is dismissed; its result arrives
				// later through the callback in deleteVehicle.
				deleteVehicle();
				dialog.dismiss();
			}
			public void onNoButtonClick(MyDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	//删除车用户信息
	public void deleteVehicle(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CarId", id);
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		pb.onOff();
		XUtilHttp.Post(UrlConstant.RemoveCar, map, new MyCallBack<RequestSuccess>() {
			public void onSuccess(RequestSuccess result) {
				super.onSuccess(result);
				pb.onOff();
				// Deletion also needs the source to equal the string "1"; code 4000 with any other
				// source is treated like a failure and shows the message.
				if (result.getCode() == 4000 && "1".equals(result.getSource())) {
					setResult(RESULT_OK);
					finish();
				}else {
					ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
				ToastUtil.show(getBaseContext(), "网络连接失败", Toast.LENGTH_SHORT);
			}
		});
	}
	/*
	 * 布局点击事件
	 */
	@Event(type = View.OnClickListener.class, value = {2131296790, 
			2131296695, 
			2131296684, 
			2131296688, 
			2131296680,
			2131296694,
			2131296676,
			2131296671,
			2131296696})
	private void onClick(View view) {
		// Only views registered in the annotation reach this method; an id without a case falls to
		// default and does nothing.
		switch (view.getId()) {
		case R.id.mycar_add_selectType:
			// Propresult is shared static state; while it is null the tap does nothing. Index 1 of
			// its source feeds the type popup and index 0 the length popup, matching the
			// CategoryId passed.
			if (DataConstant.Propresult != null) {
				initPopupWindow(DataConstant.Propresult.getSource().get(1).getAttributeValueList(), 1);
				popupWindow.showInWindow(main, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.mycar_add_selectLength:
			if (DataConstant.Propresult != null) {
				initPopupWindow(DataConstant.Propresult.getSource().get(0).getAttributeValueList(), 0);
				popupWindow.showInWindow(main, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.mycar_add_selectCarHead:
			Intent carhead = new Intent(this, SelectPicActivity.class);
			startActivityForResult(carhead, SELECT_CAR_HEAD);
			break;
		case R.id.mycar_add_selectLicensePhoto:
			Intent License = new Intent(this, SelectPicActivity.class);
			startActivityForResult(License, SELECT_lICENSE_PHOTO);
			break;
		case R.id.mycar_add_RunInTheCity:
			Intent city = new Intent(this, LongDistanceCityActivity.class);
			// The current list goes out under "long", and the picker's answer comes back under the
			// same key with request code 101.
			city.putExtra("long", (Serializable) longDisCity);
			startActivityForResult(city, 101);
			break;
		case R.id.mycar_add_submit:
			editVehicle();
			break;
		case R.id.mycar_btn_delete:
			showDeleteDialog();
			break;
		case R.id.title_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void initPopupWindow(final List<CarExtendPropBean.Source.AttributeValue> mdata, final int CategoryId){
		popupWindow = new MyPopupWindow(this, R.layout.gridview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout = (LinearLayout) popupWindow.getView().findViewById(R.id.gridview_title_layout);
		titletv = (FontTextView) popupWindow.getView().findViewById(R.id.gridview_title_tv);
		gridview = (GridView) popupWindow.getView().findViewById(R.id.select_short_gridview);
		titleLayout.setVisibility(View.VISIBLE);
		if (CategoryId == 0) {
			gridview.setNumColumns(3);
			titletv.setText("请选择车长"); 
		}else if (CategoryId == 1) {
			gridview.setNumColumns(2);
			titletv.setText("请选择车型");
		}
		adapter = new CarExtendPropAdapter(this, mdata, CategoryId);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (CategoryId == 0) {
					selectLength.setText(mdata.get(position).getName()+"米");
					// A new bean replaces the previous choice, so only the last pick is submitted.
					LengthBean = new UpCarTypeBean();
					LengthBean.setAttributeTypeId("1");
					LengthBean.setAttributeValueId(mdata.get(position).getId());
				}else if (CategoryId == 1) {
					selectType.setText(mdata.get(position).getName());
					TypeBean = new UpCarTypeBean();
					TypeBean.setAttributeTypeId("2");
					TypeBean.setAttributeValueId(mdata.get(position).getId());
				}
				popupWindow.dismiss();
			}
		});
	}
	
	//根据车辆id获取详细信息
	private void getInfoById(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CarId", id);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.CarDetail, map, new MyCallBack<CarDetailBean>() {
			public void onSuccess(CarDetailBean result) {
				super.onSuccess(result);
				if (result.getCode() == 4000) {
					CarInfoBean bean = result.getSource();
					selectCar.setText(bean.getCarNo());
					// Attributes are read by position: the first is shown as type, and the second
					// as length only when there are exactly two. For example, size 1 fills type
					// only, and size 3 fills type but not length.
					int CarConfigSize = bean.getCarCommonAttribute().size();
					if (CarConfigSize != 0) {
						selectType.setText(bean.getCarCommonAttribute().get(0).getAttributeValue());
						if (CarConfigSize == 2) {
							selectLength.setText(StringUtil.appand(bean.getCarCommonAttribute().get(1).getAttributeValue(), "米")); 
						}
					}
					String CarPhoto = bean.getCarExtendAttr().getCarPhoto(); 
					// Remote photo URLs are handed to ImageLoader only when present; the
					// picked-image fields stay empty here.
					if(!TextUtils.isEmpty(CarPhoto) && !CarPhoto.equals("")){
						imageLoader.displayImage(CarPhoto, CarHead);
					}
					String DrivingLicensePhoto = bean.getCarExtendAttr().getDrivingLicensePhoto();
					if (!TextUtils.isEmpty(DrivingLicensePhoto) && !DrivingLicensePhoto.equals("")) {
						imageLoader.displayImage(DrivingLicensePhoto, LicensePhoto);
					}
					String CarIdentificationCode = bean.getCarExtendAttr().getCarIdentificationCode();
					if (!TextUtils.isEmpty(CarIdentificationCode) && !CarIdentificationCode.equals("")) {
						Indentification.setText(CarIdentificationCode);
					}
					String First = bean.getCarExtendAttr().getFirstCity();
					String Second = bean.getCarExtendAttr().getSecondCity();
					String Third = bean.getCarExtendAttr().getThirdCity();
					String Fourth = bean.getCarExtendAttr().getFourthCity();
					String Fifth = bean.getCarExtendAttr().getFifthCity();
					// The literal string "null" also counts as missing, and skipped cities shift
					// later ones down, e.g. only First and Third set gives a two-entry list.
					if (!TextUtils.isEmpty(First) && !First.equals("") && !First.equals("null")) {
						longDisCity.add(GetCarInfo.addList(First));
					}
					if (!TextUtils.isEmpty(Second) && !Second.equals("") && !Second.equals("null")) {
						longDisCity.add(GetCarInfo.addList(Second));
					}
					if (!TextUtils.isEmpty(Third) && !Third.equals("") && !Third.equals("null")) {
						longDisCity.add(GetCarInfo.addList(Third));
					}
					if (!TextUtils.isEmpty(Fourth) && !Fourth.equals("") && !Fourth.equals("null")) {
						longDisCity.add(GetCarInfo.addList(Fourth));
					}
					if (!TextUtils.isEmpty(Fifth) && !Fifth.equals("") && !Fifth.equals("null")) {
						longDisCity.add(GetCarInfo.addList(Fifth));
					}
					// Each site is appended with two spaces after it onto the cityName field, and
					// trim drops the trailing spaces before display.
					for (int i = 0; i < longDisCity.size(); i ++) {
						if (longDisCity.get(i) != null) {
							cityName = StringUtil.appand(cityName, longDisCity.get(i).getSite());
							cityName = StringUtil.appand(cityName, "  ");
						}
					}
					if (!TextUtils.isEmpty(cityName)) {
						RunInTheCity.setText(cityName.toString().trim());
					}
				}
			}
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_CAR_HEAD) {
				if (data != null) {
					String path = data.getStringExtra("photo_path");
					// Bounds of 600 by 600 are passed to getSmallBitmap; the same bitmap is shown,
					// encoded to Base64 and kept for recycling.
					CarHeadbitmap = PhotoUtil.getSmallBitmap(path, 600, 600);
					String base64 = PhotoUtil.bitmapToBase64(CarHeadbitmap);
					//提取文件后缀
					CarPhotoExtend = StringUtil.getExtend(path);
					CarHeadPic = base64;
					CarHead.setImageBitmap(CarHeadbitmap);
				}
			}else if (requestCode == SELECT_lICENSE_PHOTO) {
				String path = data.getStringExtra("photo_path");
				LicensePhotobitmap = PhotoUtil.getSmallBitmap(path, 600, 600);
				String base64 = PhotoUtil.bitmapToBase64(LicensePhotobitmap);
				DrivingLicensePic = base64;
				//提取文件后缀
				DrivingLicenseExtend = StringUtil.getExtend(path);
				LicensePhoto.setImageBitmap(LicensePhotobitmap);
			}else if (requestCode == 101) {
				String City = "";
				// The whole list is replaced; a missing extra becomes an empty list, so the submit
				// loop never sees null.
				longDisCity = (List<SelectCityBackBean>) data.getSerializableExtra("long");
				if (longDisCity == null) {
					longDisCity = new ArrayList<SelectCityBackBean>();
				}
				if (longDisCity != null) {
					// Sites are joined with commas and no comma after the last, e.g. three cities
					// give "A,B,C", unlike the two-space joining used when loading.
					for (int i = 0; i < longDisCity.size(); i ++) {
						City = StringUtil.appand(City, longDisCity.get(i).getSite());
						if (i < longDisCity.size() - 1) {
							City = StringUtil.appand(City, ",");
						}
					}
				}
				RunInTheCity.setText(City);
			}
		}
		// The base class receives every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Only bitmaps decoded on this screen are recycled; images shown through ImageLoader are
		// not touched here.
		super.onDestroy();
		if (LicensePhotobitmap != null && !LicensePhotobitmap.isRecycled()){
			LicensePhotobitmap.recycle();
			LicensePhotobitmap = null;
		}
		if (CarHeadbitmap != null && !CarHeadbitmap.isRecycled()){
			CarHeadbitmap.recycle();
			CarHeadbitmap = null;
		}
	}
}
