/*
 * A six-cell payment password entry in which location counts the filled cells, from 0 to 6. input
 * writes a value into the next free cell, backspace clears the last filled one, clear empties them
 * all, and getPassword joins the filled cells in order. Taps on the container or on any cell are
 * forwarded to an OnMainClickListener.
 */
package com.drabevo.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

public class PasswordInputBox extends LinearLayout implements View.OnClickListener {
    LinearLayout mainLL;
    FontTextView[] passTV;
    /**
     * Index of the next empty cell, which is also the number of filled ones; input and backspace
     * keep it between 0 and 6.
     */
    int location = 0;
    String password;

    public PasswordInputBox(Context context) {
        super(context);
        initView(context);
    }

    public PasswordInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.owner_now_wallet_pass_inputbox, this);
        this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mainLL = (LinearLayout) this.findViewById(R.id.owner_now_wallet_pass_inputbox_main);
        mainLL.setOnClickListener(this);

        passTV = new FontTextView[6];
        passTV[0] = (FontTextView) this.findViewById(R.id.paymentpass_one);
        passTV[1] = (FontTextView) this.findViewById(R.id.paymentpass_two);
        passTV[2] = (FontTextView) this.findViewById(R.id.paymentpass_three);
        passTV[3] = (FontTextView) this.findViewById(R.id.paymentpass_four);
        passTV[4] = (FontTextView) this.findViewById(R.id.paymentpass_five);
        passTV[5] = (FontTextView) this.findViewById(R.id.paymentpass_six);
        passTV[0].setOnClickListener(this);
        passTV[1].setOnClickListener(this);
        passTV[2].setOnClickListener(this);
        passTV[3].setOnClickListener(this);
        passTV[4].setOnClickListener(this);
        passTV[5].setOnClickListener(this);
    }

    public void input(String pass) {
        // Once all six cells hold a value, further input is ignored. For example, input("1") then
        // input("2") fills cells 0 and 1 and leaves location at 2.
        if (location <= 5) {
            passTV[location].setText(pass);
            location++;
        }
    }

    public void clear() {
        for (int i = 0; i < 6; i++) {
            passTV[i].setText("");
        }
        location = 0;
    }

    public void backspace() {
        // Decrementing first makes location point at the last filled cell, which is the one
        // cleared; at 0 nothing happens.
        if (location >= 1) {
            location--;
            passTV[location].setText("");
        }
    }

    public String getPassword() {
        // Rebuilt on each call from only the first location cells, joined through
        // StringUtil.appand, so inputs 1 and 2 followed by a backspace return "1".
        password = "";
        for (int i = 0; i < location; i++) {
            String pass = passTV[i].getText().toString();
            password = StringUtil.appand(password, pass);
        }
        return password;
    }

    public int getLocation() {
        return location;
    }

    @Override
    public void onClick(View v) {
        if (onMainClickListener != null) {
            onMainClickListener.OnMainClickListener(v);
        }
    }

    OnMainClickListener onMainClickListener;

    public interface OnMainClickListener {
        public void OnMainClickListener(View view);
    }

    public void setOnMainClickListener(OnMainClickListener onMainClickListener) {
        this.onMainClickListener = onMainClickListener;
    }
}
