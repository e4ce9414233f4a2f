/*
 * A title-less confirm dialog with a title, a message and yes/no buttons, built from an inflated
 * layout. The single-argument constructor inflates it and binds the fields, and the text setters
 * then write into those views. Button taps go to one registered listener together with the dialog
 * itself, which stays open for the listener to handle.
 */
package com.drabevo.driver.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;

/**************************************************************
 * 型号：RemindUpdateDialog
 * 描述：提醒更新对话框
 **************************************************************/
public class RemindUpdateDialog extends Dialog implements View.OnClickListener{

    public RemindUpdateDialog(Context context, int theme) {
        super(context,theme);
    }
    
    /**
     * Only this constructor calls initView; with the themed one the view fields stay null until
     * initView is called, so the setters below would throw.
     */
    public RemindUpdateDialog(Context context) {
        super(context);
        initView(context);
    }
    
    FontTextView Title,Content;
    ImageView partition;
    FontButton yesBtn,noBtn;
    /**
     * 初始化视图  并且创建dialog
     */
    public void initView(Context context){
        View updateDialog = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        Title = (FontTextView) updateDialog.findViewById(R.id.update_dialog_title);
        Content = (FontTextView) updateDialog.findViewById(R.id.update_dialog_content);
        yesBtn = (FontButton) updateDialog.findViewById(R.id.update_dialog_btn_yes);
        noBtn = (FontButton) updateDialog.findViewById(R.id.update_dialog_btn_no);
        partition = (ImageView)updateDialog.findViewById(R.id.update_dialog_view_partition);

        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);

        // Must come before the content is set, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setContentView(updateDialog);
    }
    
    /**
     * 设置标题
     * @param titile
     */
    public void setTitle(String titile){
        // Writes the layout's title view, not the window title, which the no-title feature
        // removes.
        Title.setText(titile);
    }
    
    /**
     * 设置内容
     * @param content
     */
    public void setContent(String content){
        Content.setText(content);
    }
    
    /**
     * 设置确定按钮
     * @param yes
     */
    public void setYes(String yes){
        yesBtn.setText(yes);
    }
    
    /**
     * 设置取消按钮
     * @param no
     */
    public void setNo(String no){
        noBtn.setText(no);
    }

    /**
     * 隐藏取消按钮
     */
    public void setNoCancel(){
        // GONE also removes the button's space from the layout.
        noBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, and with no listener set a tap does nothing.
        switch (v.getId()) {
            case R.id.update_dialog_btn_yes:
                if(onFontButtoClickListener!=null){
                    onFontButtoClickListener.onYesFontButtoClick(this);
                }
                break;
            case R.id.update_dialog_btn_no:
                if(onFontButtoClickListener!=null){
                    onFontButtoClickListener.onNoFontButtoClick(this);
                }
                break;
        }
    }

    /**
     * FontButto的单机监听接口
     */
    public interface OnFontButtoClickListener {
        void onYesFontButtoClick(RemindUpdateDialog dialog);
        void onNoFontButtoClick(RemindUpdateDialog dialog);
    }

    /**
     * Holds one listener at a time; setting it again replaces it, and null turns off the buttons'
     * effect.
     */
    OnFontButtoClickListener onFontButtoClickListener;

    public void setOnFontButtoClickListener(
            OnFontButtoClickListener onFontButtoClickListener) {
        this.onFontButtoClickListener = onFontButtoClickListener;
    }
}
