/*
 * Application subclass that stores itself as a static singleton in onCreate, starts xUtils and
 * sets the analytics session continuation time. It keeps app-wide static state: five message flags
 * mirrored from the "message_setting" preferences, and an in-memory key-to-object map. initSetting
 * must run after onCreate, because path setup may need the instance. setMessageSetting writes one
 * flag and then reloads all five.
 */
package com.drabevo.driver.lib;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.drabevo.driver.global.AppSetting;
import com.drabevo.driver.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 自定义application是程序启动第一个加载的类，可用于做一些全局的初始化
 */
public class BaseApplication extends Application {
	
	public static boolean isDebug = true;
	
	protected static BaseApplication instance;
	
	/**
	 * There is one per application instance and it is returned directly, so callers edit the
	 * shared object.
	 */
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	
	// 消息设置
	public static boolean ifMessage = true;			//接收消息
	public static boolean ifSound = true;				//声音
	public static boolean ifShake = true;				//振动
	public static boolean ifVoice = true;				//语音
	public static boolean ifSpeaker = true;				//扩音器
	
	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public AppManager AM = null;
	
	public static Typeface typeface;
	
	/**
	 * 临时对象缓存池
	 */
	private static Map<String, Object> tempMap = new HashMap<String, Object>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志
        AM = AppManager.getAppManager();
        // Three minutes: 1000 * 60 * 3 = 180,000 ms.
        MobclickAgent.setSessionContinueMillis(1000 * 60 * 3);
	}
	
	public static BaseApplication getInstance() {
		return instance;
	}
	
	public AppManager getActivityManager() {
		return AM;
	}
	
	public void setActivityManager(AppManager AM) {
		this.AM = AM;
	}
	
	/**
	 * 初始化设置
	 * 进行路径等设置初始化
	 */
	public void initSetting(){
		// The preference name is set before paths and message settings run. initMessageSetting
		// loads the five flags from the saved choices (true where none is saved).
		PreferencesUtils.PREFERENCE_NAME = AppSetting.APP_NAME;
		AppSetting.creatFilePath();
		initMessageSetting();
	}
	
	/**
	 * 设置临时对象
	 * @param key
	 * @param obj
	 */
	public static void setObject(String key, Object obj){
		// The map is static and unsynchronized, and a repeated key replaces the earlier object.
		tempMap.put(key, obj);
	}
	
	/**
	 * 获取临时对象
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(String key){
		// Returns null for a missing key. A wrong target type fails with ClassCastException where
		// the caller assigns the result, not here.
		return (T) tempMap.get(key);
	}
	
	public static void removeObject(String key){
		tempMap.remove(key);
	}
	
	public static void clearTemp(){
		tempMap.clear();
	}
	
	/**
	 * 初始化消息设置
	 */
	private void initMessageSetting() {
		getMessageSetting();
	}
	
	/**
	 * 设置消息设置
	 * @param name
	 * @param b
	 */
	public void setMessageSetting(String name, boolean b) {
		SharedPreferences sp = getSharedPreferences("message_setting",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(name, b);
		// commit writes synchronously, so the reload below sees the new value. Only the five known
		// keys feed the static flags; other names are stored but never loaded into them.
		editor.commit();
		getMessageSetting();
	}
	
	/**
	 * 获取消息设置
	 */
	public void getMessageSetting() {
		SharedPreferences sp = getSharedPreferences("message_setting",
				MODE_PRIVATE);
		ifMessage =  sp.getBoolean("ifMessage", true);
		ifSound =  sp.getBoolean("ifSound", true);
		ifShake =  sp.getBoolean("ifShake", true);
		ifSpeaker =  sp.getBoolean("ifSpeaker", true);
		ifVoice =  sp.getBoolean("ifVoice", true);
	}
	
	/**
	 * 获取消息设置
	 * @param setting
	 * @return
	 */
	public boolean getMessageSetting(String setting) {
		SharedPreferences sp = getSharedPreferences("message_setting",
				MODE_PRIVATE);
		// An absent key reads as true, matching the defaults used by getMessageSetting().
		return  sp.getBoolean(setting, true);
	}

}
