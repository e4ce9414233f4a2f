/*
 * A confirm dialog with no title bar, built from the driver_dialog layout, with a title, an info
 * line and yes/no buttons. Callers fill in the texts through the setters and register an
 * OnButtonClickListener. onClick maps each button id to the matching callback and passes the
 * dialog itself, so the listener decides whether to dismiss it.
 */
package com.drabevo.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    FontTextView titleTv;
    FontTextView infoTv;
    FontButton yesBtn, noBtn;


    /**
     * Does not call initView, so the view fields stay null until initView is called; every setter
     * below depends on them.
     */
    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public MyDialog(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.driver_dialog, null);
        titleTv = (FontTextView) view.findViewById(R.id.check_update_popupwindow_tv_now);
        infoTv = (FontTextView) view.findViewById(R.id.check_update_popupwindow_tv_new);
        yesBtn = (FontButton) view.findViewById(R.id.check_update_popupwindow_btn_update);
        noBtn = (FontButton) view.findViewById(R.id.check_update_popupwindow_btn_later);

        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);

        // The no-title feature has to be requested before content is set on the window, so this
        // line comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setContentView(view);
    }

    public void setTitle(String titile) {
        titleTv.setText(titile);
    }

    public void setInfo(String info) {
        infoTv.setText(info);
    }

    public void setYes(String yes) {
        yesBtn.setText(yes);
    }

    public void setNo(String no) {
        noBtn.setText(no);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; setNOIsInfo below does
     * the same for the info text.
     */
    public void setNOIsGone(int Isgone) {
        noBtn.setVisibility(Isgone);
    }

    public void setNOIsInfo(int Isgone) {
        infoTv.setVisibility(Isgone);
    }

    public void setNoTitle() {
        titleTv.setVisibility(View.GONE);
    }

    public void setNoCancel() {
        noBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update_popupwindow_btn_update:
                // With no listener registered, a click does nothing and the dialog stays open.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onYesButtonClick(this);
                }
                break;
            case R.id.check_update_popupwindow_btn_later:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onNoButtonClick(this);
                }
                break;
        }
    }

    OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        public void onYesButtonClick(MyDialog myDialog);

        public void onNoButtonClick(MyDialog myDialog);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
