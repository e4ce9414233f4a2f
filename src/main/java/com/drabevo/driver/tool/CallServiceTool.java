/*
 * Starts phone calls in two ways. call opens the dialer with a tel: URI. VoiceCall asks the server
 * to connect two numbers, then opens FreeCallActivity with the callee's name and the call id cut
 * from the reply. Both start activities from the Context kept at construction.
 */
package com.drabevo.driver.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drabevo.driver.bean.FreeCallBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.activity.FreeCallActivity;

import java.util.HashMap;
import java.util.Map;

public class CallServiceTool {

	
	private Context activity;
	public CallServiceTool(Context context){
		activity=context;
	}
	
	public void call(String phone){
		Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse(StringUtil.appand("tel:", phone)));
		// NEW_TASK lets the stored Context be a non-activity context such as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	private String subCallSid(String str){
		int firstIndex=str.indexOf("callSid=");
		int secondIndex=str.indexOf(";",firstIndex);
		// Example: "a=1;callSid=abc123;b=2" yields "abc123". The text must contain callSid=
		// followed later by a semicolon.
		return str.substring(firstIndex+"callSid=".length(), secondIndex);
	}
	public void VoiceCall(String CallerNum,String CalledNum,final String CalledName){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("CallerNum", CallerNum);
		params.put("CalledNum", CalledNum);
		
		XUtilHttp.Post(UrlConstant.VoiceCall, params,new MyCallBack<FreeCallBean>(){
			@Override
			public void onSuccess(FreeCallBean result) {
				super.onSuccess(result);
				Intent intent=new Intent(activity, FreeCallActivity.class);
				intent.putExtra("CalledName", CalledName);
				intent.putExtra("CallSid", subCallSid(result.getSource()));
				activity.startActivity(intent);
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				super.onError(arg0, arg1);
			}
			

		});
	}
	
}
