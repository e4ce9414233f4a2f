/*
 * Shows the three message switches (new-message notifications, sound, vibration) and turns each
 * tap into a change to a stored setting and to the push service. The rows are built from the
 * current BaseApplication flags and handed to a MsgSettingAdapter. The adapter reports a tapped
 * row through onSetChange. That method flips the stored value under the row's key and reapplies
 * the basic notification style. It then starts or stops push according to
 * BaseApplication.ifMessage.
 */
package com.drabevo.driver.user.self;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.MsgSettingAdapter;
import com.drabevo.driver.jpush.JPushManager;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.main.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息设置界面
 */

public class MessageSettingActivity extends BaseActivity implements MsgSettingAdapter.OnSetChangeListener{

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.message_lv_settings)
	ListView setLV;
	
	/**
	 * Row order in this list is the order the adapter receives: message, sound, vibration.
	 */
	List<MsgSet> msgSets;
	
	MsgSettingAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_message_setting_activity);
	}
	
	@Override
	protected void initViews() {
		initData();
	}

	private void initData() {
		titleTV.setText("消息设置");
		
		// Each row pairs a label, the key later passed to setMessageSetting/getMessageSetting, and
		// the current flag read from BaseApplication as its starting value.
		MsgSet msgSet = new MsgSet("接收新消息通知", "ifMessage", BaseApplication.ifMessage);
		MsgSet soundSet = new MsgSet("声音", "ifSound", BaseApplication.ifSound);
		MsgSet shakeSet = new MsgSet("震动", "ifShake", BaseApplication.ifShake);
		
		msgSets = new ArrayList<MessageSettingActivity.MsgSet>();
		msgSets.add(msgSet);
		msgSets.add(soundSet);
		msgSets.add(shakeSet);
		adapter = new MsgSettingAdapter(this, msgSets);
		adapter.setOnSetChangeListener(this);
		setLV.setAdapter(adapter);
	}

	@Event(type=View.OnClickListener.class, value={R.id.title_iv_back})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * One switch row; an inner (non-static) class, so it can only be created through an instance
	 * of this activity.
	 */
	public class MsgSet{
		String name;
		String saveName;
		boolean value;
		
		public MsgSet(String name, String saveName, boolean value){
			this.name = name;
			this.saveName = saveName;
			this.value = value;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setSaveName(String saveName) {
			this.saveName = saveName;
		}

		public String getSaveName() {
			return saveName;
		}

		public void setValue(boolean value) {
			this.value = value;
		}

		public boolean getValue() {
			return value;
		}
	}

	/**
	 * The row's own value field is not used: the stored value for saveName is read and its
	 * negation written, so a stored true becomes false and a stored false becomes true.
	 */
	@Override
	public void onSetChange(MsgSet set) {
		
		//保存设置的值（取反）
		BaseApplication.getInstance().setMessageSetting(set.getSaveName(), !BaseApplication.getInstance().getMessageSetting(set.getSaveName()));
		
		// 设置通知样式
		JPushManager.getManager(this.getApplicationContext()).setStyleBasic(-1);
		
		System.out.println("是否接收消息 ： " + BaseApplication.ifMessage);
		System.out.println("是否有声音： " + BaseApplication.ifSound);
		System.out.println("是否震动 ： " + BaseApplication.ifShake);
		
		// ifMessage is read after the write above. When it is true, a stopped push service is
		// resumed before startJPush; when it is false, push is stopped.
		if(BaseApplication.ifMessage == true){
			if(JPushInterface.isPushStopped(getApplicationContext())){
				JPushInterface.resumePush(getApplicationContext());
			}
			JPushManager.startJPush(getApplicationContext());
		} else {
			JPushManager.stopJPush(getApplicationContext());
		}
	}

	
	
}
