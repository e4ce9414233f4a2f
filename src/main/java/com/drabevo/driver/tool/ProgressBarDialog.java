/*
 * A title-less dialog whose whole window is an inflated progress layout, shown and hidden by
 * toggling. The Activity-taking constructor records the owner and builds the view. The toggle
 * methods act only while that owner is not finishing. The no-cancel variant also blocks back-press
 * and outside-touch dismissal while shown, and unblocks them when hiding.
 */
package com.drabevo.driver.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.drabevo.wcgdriver.lib.R;

/**
 * 型号：ProgressBarDialog
 * 描述：进度条
 */
public class ProgressBarDialog extends Dialog {
	/**
	 * Owning screen that the toggles check; only the single-argument constructor sets it.
	 */
	Activity activity;
	
    protected ProgressBarDialog (Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public ProgressBarDialog (Context context, int themeResId) {
        super(context, themeResId);
    }
    
    public ProgressBarDialog (Context context) {
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity= (Activity) context;
        initView(context);
    }

    public void initView(Context context){
    	View progressBar = LayoutInflater.from(context).inflate(R.layout.smssdk_progress_dialog, null);
    	// The title feature has to be requested before content is set, or the window throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setContentView(progressBar);
    }
    
    /**
     * 开关
     */
    public void onOff(){
    	if(isValidContext(activity)){
    	    if(this.isShowing()){
    	        this.dismiss();
    	    }else{
    	        this.show();
    	    }
    	}
    }

    /**
     * 开关
     */
    public void onOffNoCancel(){
        if(isValidContext(activity)){
            if(this.isShowing()){
                this.setCancelable(true);
                this.setCanceledOnTouchOutside(true);//点击外部消失
                this.dismiss();
            }else{

                this.setCancelable(false);//不允许dialog退出
                this.setCanceledOnTouchOutside(false);//点击外部不消失
                this.show();

            }
        }
    }
    
    private boolean isValidContext(Context c) {
        Activity a = (Activity) c;
        if (a.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

}
