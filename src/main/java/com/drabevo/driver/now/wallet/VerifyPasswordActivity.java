/*
 * Collects a six-digit password on a custom keyboard, hashes it with MD5 and sends it to the
 * server through WalletNet. On success, the request code from the launching intent picks the next
 * step: 1250 opens AddPersonCardInfoActivity with the hash, and 1249 calls removeBankCard.
 * Keyboard taps feed inputBox, and the sixth digit starts verification. A RESULT_OK from the child
 * screen, or a successful removal, sets RESULT_OK here and finishes, which passes the outcome back
 * to the caller. pb.onOff is called once before each password request and once again in its
 * callback.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.RequestSuccess;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.activity.Keyboard;
import com.drabevo.driver.utils.Md5;
import com.drabevo.driver.view.PasswordInputBox;

/**
 * 验证密码
 */
public class VerifyPasswordActivity extends BaseActivity implements View.OnClickListener , PasswordInputBox.OnMainClickListener{
    FontTextView titleTV ;
    LinearLayout backLL ;
    PasswordInputBox inputBox ;
    String password ;
    /**
     * Read once in initViews. It sets the title and decides what a successful verification does.
     */
    int requestCode ;// 请求码
    Keyboard keyboard ;
    /**
     * Request code for AddPersonCardInfoActivity. onActivityResult does not compare against it, so
     * any RESULT_OK is passed on.
     */
    private final int ADD_INFO = 0X5CE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_now_wallet_add_card_verify_activity);
    }

    @Override
    protected void initViews() {
        titleTV = (FontTextView) findViewById(R.id.title_tv_title);
        backLL = (LinearLayout) findViewById(R.id.title_iv_back);
        inputBox = (PasswordInputBox) findViewById(R.id.add_card_pib_box);
        inputBox.setOnMainClickListener(this);

        backLL.setOnClickListener(this);

        // Defaults to 0 when the extra is absent. The title then keeps its layout text, and a
        // successful verification takes neither branch.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        if(requestCode == 1250){
            titleTV.setText("绑定支付宝");
        }else if(requestCode == 1249){
            titleTV.setText("解绑支付宝");
        }
        initKeyboard();
    }

    /**
     * 网络请求：验证密码
     * @param str
     */
    private void verifyPassword(String str){
        final WalletNet walletNet = new WalletNet();
        if(str == null || "".equals(str)){
            Toast.makeText(getBaseContext(),"请输入密码",Toast.LENGTH_SHORT).show();
        }else if(str.length() < 6 && str.length() > 18){
            Toast.makeText(getBaseContext(),"密码位数不正确",Toast.LENGTH_SHORT).show();
        }else{
            String roleID = String.valueOf(UserInfo.loginBean.getSource().getRoleId());
            final String MD5Password = Md5.getMD5(str);
            // Paired with the onOff call in each callback.
            pb.onOff();
            walletNet.verifyPassword(MD5Password, new MyCallBack<RequestSuccess>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    pb.onOff();
                    // Empties the box so the user can type the password again after a failed
                    // request.
                    inputBox.clear();
                }

                @Override
                public void onSuccess(RequestSuccess result) {
                    super.onSuccess(result);
                    pb.onOff();
                    inputBox.clear();
                    Toast.makeText(getBaseContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
                    // 4000 is the code these wallet screens treat as success. Any other code only
                    // shows the server message.
                    if(result.getCode()== 4000){
                        if(requestCode == 1250){
                            Intent intent = new Intent(VerifyPasswordActivity.this, AddPersonCardInfoActivity.class);
                            intent.putExtra("password", MD5Password);
                            startActivityForResult(intent, ADD_INFO);
                        }else if(requestCode == 1249){
                            // Runs only after the password check succeeds, so removal always
                            // follows verification.
                            removeBankCard();
                        }
                    }
                }
            });
        }

    }

    /**
     * 网络请求：解绑支付宝
     */
    private void removeBankCard(){
        // Card id comes from the launching intent and defaults to 0 when missing.
        int bankId = getIntent().getIntExtra("bankCardId",0);
        WalletNet walletNet = new WalletNet();
        walletNet.removeBank(bankId, new MyCallBack<BaseModel>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                Toast.makeText(getApplicationContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
                if(result.getCode()== 4000){
                    // Signals the caller before closing. Non-4000 results leave the screen open,
                    // and the toast has already been shown.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }




    /**
     * Builds the keyboard listener, then shows the keyboard after a delay.
     */
    private void initKeyboard() {
        keyboard = new Keyboard(this, new Interface.OnKeyboardListener() {
            @Override
            public void OnItemClickListener(int position, String key) {
                // Keys at positions other than 9 and 11 append their text, position 11 deletes one
                // character, and position 9 does nothing. For example, tapping key "5" at position
                // 4 appends "5".
                if (position != 9 && position != 11) {
                    inputBox.input(key);
                } else if (position == 11) {
                    inputBox.backspace();
                }
                // Once getLocation reaches 6, the password is read and sent. The box is cleared
                // right away so a second request cannot start from the same input.
                if (inputBox.getLocation() == 6) {
                    verifyPassword(inputBox.getPassword());
                    inputBox.clear();
                }
            }
        });

        // Shows the keyboard 500 ms after setup instead of inside initViews, anchored at the
        // bottom relative to inputBox.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboard.showAtLocation(inputBox, Gravity.BOTTOM, 0, 0);
            }
        }, 500);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_iv_back:
                finish();
                break ;
        }
    }


    /**
     * Tapping the password box toggles the keyboard between shown and dismissed.
     */
    @Override
    public void OnMainClickListener(View v) {
        if (keyboard.isShowing()) {
            keyboard.dismiss();
        } else {
            keyboard.showAtLocation(inputBox, Gravity.BOTTOM, 0, 0);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The only child started here is AddPersonCardInfoActivity, and its success closes this
        // screen as well.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void finish() {
        // Closes the keyboard first so it is not left showing after the activity ends.
        if (keyboard.isShowing()) {
            keyboard.dismiss();
        }
        super.finish();
    }

}
