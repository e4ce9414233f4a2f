/*
 * Shows an insurance policy form that loads goods types from the server and writes the user's
 * input and choices into one Policy object held by the view. On creation it inflates the form and
 * requests the goods type list; on success it builds the parent list and a single dropdown popup.
 * Tapping the type row lists parent types; choosing one stores its id and rate, tells any
 * OnSelectRateListener, and opens the secondary type row, whose tap lists that parent's children.
 * getInfo copies the form into the Policy with quantity checks, and setInfo goes the other way,
 * restoring type names from the loaded list.
 */
package com.drabevo.driver.now.insurance;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.PolicyGoodsTypeAdapter;
import com.drabevo.driver.bean.InsuranceGoodsTypeListBean;
import com.drabevo.driver.bean.InsuranceGoodsTypeListBean.Types;
import com.drabevo.driver.bean.Policy;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolicyInfoLayout extends LinearLayout implements View.OnClickListener {
	FontEditText nameET, idET, phoneET, goodsNameET, goodsCountET, transportModeET;
	FontTextView startTV, endTV, goodsTypeET, goodsSTypeET, carNumET;
	RelativeLayout goodsSTypeRL;
	Context context;
	Policy policy;
	PopupWindow popupWindow;
	ListView goodsTypeLV; 
	PolicyGoodsTypeAdapter adapter;
	/**
	 * parentList holds the parent of each entry of allTypeList in the same order, so a row
	 * position in the parent popup indexes both lists; childList is the child list of the last
	 * chosen parent and stays null until one is chosen.
	 */
	List<Types.Type> parentList;
	List<Types.Type> childList;
	List<Types> allTypeList;
	OnSelectRateListener onSelectRateListener;
	
	public PolicyInfoLayout(Context context) {
		super(context);
		initView(context);
	}

	public PolicyInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PolicyInfoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * All three constructors end here, so every instance starts with an empty Policy and sends the
	 * type request at once.
	 */
	private void initView(Context  context) {
		this.context = context;
		policy = new Policy();
		LayoutInflater.from(context).inflate(R.layout.owner_insurance_policy_module_layout, this);
		nameET = (FontEditText) findViewById(R.id.policy_add_et_name);
		idET = (FontEditText) findViewById(R.id.policy_add_et_id);
		phoneET = (FontEditText) findViewById(R.id.policy_add_et_phone);
		goodsNameET = (FontEditText) findViewById(R.id.policy_add_et_goods_name);
		goodsTypeET = (FontTextView) findViewById(R.id.policy_add_et_goods_type);
		goodsSTypeET = (FontTextView) findViewById(R.id.policy_add_et_goods_stype);
		goodsSTypeRL = (RelativeLayout) findViewById(R.id.policy_tag_rl_goods_stype);
		goodsCountET = (FontEditText) findViewById(R.id.policy_add_et_goods_count);
		transportModeET = (FontEditText) findViewById(R.id.policy_add_et_transport_mode);
		carNumET = (FontTextView) findViewById(R.id.policy_add_et_car_number);
		startTV = (FontTextView) findViewById(R.id.policy_add_tv_start);
		endTV = (FontTextView) findViewById(R.id.policy_add_tv_end);
		transportModeET.setText("公路");
		transportModeET.setEnabled(false);   //公路运输不可选
		goodsTypeET.setOnClickListener(this);
		goodsSTypeET.setOnClickListener(this);
		getGoodsType();
	}
	
	/**
	 * 获取货物类型
	 */
	public void getGoodsType() {
		// The request carries the logged-in user's id and access token from UserInfo.loginBean;
		// the reply arrives in the callback below and fills the type lists.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.InsuranceGoodsTypeList, map, new MyCallBack<InsuranceGoodsTypeListBean>() {

			@Override
			public void onSuccess(InsuranceGoodsTypeListBean result) {
				super.onSuccess(result);
				// Only a code of 4000 with a non-null source is used; any other reply just shows
				// the server message and leaves the lists and the popup unset.
				if (result.getCode() == 4000 && result.getSource() != null) {
					allTypeList = result.getSource();
					parentList = new ArrayList<Types.Type>();
					for (int i = 0; i < result.getSource().size(); i++) {
						parentList.add(result.getSource().get(i).getParent());
					}
					adapter = new PolicyGoodsTypeAdapter(context, parentList);
					// The popup is created only here, after a successful load.
					initPopupwindow();
				} else {
					Toast.makeText(context, result.getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
			
		});
	}
	
	/**
	 * 获取保单信息
	 */
	public void getInfo() {
		// Name, id, phone and goods name are always copied. Quantity and transport mode are copied
		// only when the count is 1 to 200: "0" or "201" shows a toast and keeps the earlier
		// quantity, while "5" stores 5. Nothing is returned, and bad input is reported only by a
		// toast.
		policy.setGuarantor(nameET.getText().toString());
		policy.setCardNumber(idET.getText().toString());
		policy.setMobile(phoneET.getText().toString());
		policy.setGoodsName(goodsNameET.getText().toString());
		String countStr = goodsCountET.getText().toString();
		if (StringUtil.isEmpty(countStr)) {
			Toast.makeText(context, "数量不能为空", Toast.LENGTH_SHORT).show();
		} else {
			int count = Integer.valueOf(countStr);
			if (count <= 0) {
				Toast.makeText(context, "数量不能小于1", Toast.LENGTH_SHORT).show();
			} else if (count > 200) {
				Toast.makeText(context, "数量不能大于200", Toast.LENGTH_SHORT).show();
			} else {
				policy.setQuantity(count);
				policy.setTransportMode("公路");  //公路运输
			}
		}
	}
	
	/**
	 * 初始化popupwindow
	 */
	private void initPopupwindow() {
		// The same popup and list serve both the parent and the secondary type lists. Focusable,
		// outside-touchable and a background drawable together let a tap outside close it.
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_listview, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);  
		popupWindow.setOutsideTouchable(true);   
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		
		goodsTypeLV = (ListView) contentView.findViewById(R.id.popupwindow_listview_lv);
	}
	
	/**
	 * 初始化类型popupwindow
	 * @param flag  1为主要类型，2为次要类型
	 */
	private void showType(final int flag) {
		// Flag 1 lists parents and flag 2 lists the children of the last chosen parent; a new
		// adapter is built on each call so the shared list shows the right set.
		if (flag == 1) {
			adapter = new PolicyGoodsTypeAdapter(context, parentList);
		} else if (flag == 2) {
			adapter = new PolicyGoodsTypeAdapter(context, childList);
		}
		
		// goodsTypeLV is null until the type list has loaded, so taps before then show nothing.
		if (goodsTypeLV != null) {
			goodsTypeLV.setAdapter(adapter); 
			goodsTypeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (flag == 1) {
						// Because parentList mirrors allTypeList, the same position gives that
						// parent's children. Choosing a parent resets the secondary id to 0 and
						// clears its text, so a secondary type picked under an earlier parent is
						// not kept.
						childList = allTypeList.get(position).getChild();
						popupWindow.dismiss();
						policy.setGoodsPType(parentList.get(position).getId());
						policy.setGoodsCType(0);
						goodsTypeET.setText(parentList.get(position).getName());
						
						goodsSTypeRL.setVisibility(View.VISIBLE);
						goodsSTypeET.setText("");
						goodsSTypeET.setHint("请选择货物类型");
						
						// The parent's insurance rate goes into the policy and also to the
						// listener, if one is set.
						policy.setRate(parentList.get(position).getInsuranceRate());
						if (onSelectRateListener != null) {
							onSelectRateListener.onSelectRate(parentList.get(position).getInsuranceRate());
						}
					} else if (flag == 2) {
						policy.setGoodsCType(childList.get(position).getId());
						goodsSTypeET.setText(childList.get(position).getName());
						popupWindow.dismiss();
					}
				}
			});
			if (popupWindow != null) {
				if (flag == 1) {
					popupWindow.showAsDropDown(goodsTypeET, 0, 0);		
				} else {
					popupWindow.showAsDropDown(goodsSTypeET, 0, 0);		
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.policy_add_et_goods_type:
			showType(1);
			break;
		case R.id.policy_add_et_goods_stype:
			showType(2);
			break;
		}
	}
	
	public void setOnSelectRateListener(OnSelectRateListener onSelectRateListener) {
		this.onSelectRateListener = onSelectRateListener;
	}
	
	public interface OnSelectRateListener {
		/**
		 * 根据选择的货物类型设置相应的保险费率
		 * @param rate
		 */
		void onSelectRate(double rate);
	}
	
	/**
	 * 回显货物类型名称
	 */
	private void setGoodsTypeName() {
		if (allTypeList != null) {
			for (int i = 0; i < allTypeList.size(); i++) {
				// The stored parent id is matched against the loaded list to restore its name and
				// rate. The secondary row is made visible only if a child id also matches. If the
				// list has not loaded yet, nothing is restored.
				if (allTypeList.get(i).getParent().getId() == policy.getGoodsPType()) {
					goodsTypeET.setText(allTypeList.get(i).getParent().getName());
					policy.setRate(allTypeList.get(i).getParent().getInsuranceRate());
					for (int j = 0; j < allTypeList.get(i).getChild().size(); j++) {
						if (allTypeList.get(i).getChild().get(j).getId() == policy.getGoodsCType()) {
							goodsSTypeRL.setVisibility(View.VISIBLE);
							goodsSTypeET.setText(allTypeList.get(i).getChild().get(j).getName());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 设置保单信息（回显）
	 */
	public void setInfo() {
		// The form is filled from the Policy this view holds. Origin and destination pass through
		// SubCityTool.subCity before display, and the type names are restored last because they
		// need the loaded list.
		nameET.setText(policy.getGuarantor());
		idET.setText(policy.getCardNumber());
		phoneET.setText(policy.getMobile());
		goodsNameET.setText(policy.getGoodsName());
		goodsCountET.setText(Integer.valueOf(policy.getQuantity()).toString());
		carNumET.setText(policy.getCarNo());
		transportModeET.setText(policy.getTransportMode());
		startTV.setText(SubCityTool.subCity(policy.getOrigin()));
		endTV.setText(SubCityTool.subCity(policy.getDestination()));
		setGoodsTypeName();
	}
}
