/*
 * A focusable popup holding an inflated layout, which can be toggled either below an anchor view
 * or at a gravity position in the activity. The in-window variant dims the whole activity window
 * to alpha 0.3 while it shows. The overridden dismiss restores alpha 1, so every way the popup
 * closes undoes the dimming.
 */
package com.drabevo.driver.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {

    private View conentView;
    Activity activity;

    public MyPopupWindow(Activity activity,int res, int width, int height) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(res, null);
        this.setContentView(conentView);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Older Android versions close the popup on an outside touch only when a background is
        // set.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns the inflated root so callers can find and wire its child views.
     */
    public View getView() {
        return conentView;
    }

    /**
     * Acts as a toggle: a second call while the popup is showing dismisses it instead of showing
     * it again.
     */
    public void show(View v, int x, int y) {
        if (!isShowing()) {
            this.showAsDropDown(v, x, y);
        } else {
            this.dismiss();
        }
    }

    public void showInWindow(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);
            this.showAtLocation(parent, gravity, x, y);
        } else {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            this.dismiss();
        }
    }

    public void closePopupWindow(){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        this.dismiss();
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        super.dismiss();
    }
}
