/*
 * Lets a new driver pick an individual or enterprise role, then opens the registration screen with
 * that role. On start it fetches the role list from the server when online and
 * Utils.isCacheDataFailure reports the cached copy as stale. Otherwise it reads the cached JSON.
 * The list only acts as a gate: the radio listener records a role only when the list is non-empty.
 * The chosen id is saved to preferences and sent as an extra, and the registration result decides
 * what this screen reports back to its caller.
 */
package com.drabevo.driver.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.drabevo.driver.View.FontRadioButton;
import com.drabevo.driver.bean.RoleBean;
import com.drabevo.driver.connection.NetCheckTool;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//用户角色选择
public class SelectRoleActivity extends BaseActivity {
    RoleBean role;
    /**
     * Request code for the registration screen, matched again in onActivityResult.
     */
    private final int REGISTER = 2026;
    @ViewInject(R.id.role_radio)
    RadioGroup selectRole;
    @ViewInject(R.id.role_individual_radio)
    FontRadioButton individual;
    @ViewInject(R.id.role_enterprise_radio)
    FontRadioButton enterprise;
    private String roleResult;
    /**
     * Key under which the raw role JSON is cached, also used to ask whether that cache is stale.
     */
    private String roleCash = "cash_RoleBySystem";
    private List<RoleBean.Role> data = new ArrayList<>();
    /**
     * -1 means no role chosen yet, and onClick refuses to go on while it stays -1.
     */
    int roleId = -1;
    String roleAndroid = "AndroidDriver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_role_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (NetCheckTool.isNetworkConnected(this) && Utils.isCacheDataFailure(this, roleCash))
            getRole();
        else {
            // Without a network, or with a fresh cache, the cached response is parsed instead of
            // fetching.
            roleResult = (String) Utils.readObject(this, roleCash);
            role = GsonTool.fromJson(roleResult, RoleBean.class);
            if (role != null) {
                // If parsing gives null, data stays the empty list, so any later radio selection
                // is ignored.
                data = role.getSource();
            }
        }
    }

    @Override
    protected void initViews() {
        selectRole.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // While the role list is empty (fetch not finished, failed, or no cache), checking
                // a button leaves roleId at -1, and the confirm button shows the choose-a-role
                // toast.
                if (data.size() != 0) {
                    switch (checkedId) {
                        case R.id.role_individual_radio:
                            // The ids are fixed values, not read from data: individual gives 2 and
                            // enterprise gives 8.
                            roleId = 2;
                            break;
                        case R.id.role_enterprise_radio:
                            roleId = 8;
                            break;
                    }
                }
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.existingtologin, R.id.role_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.role_btn:
                if (roleId != -1) {
                    setLocation(roleId);
                } else ToastUtil.show(this, "请先选择角色", Toast.LENGTH_LONG);
                break;
            case R.id.existingtologin:
                finish();
                break;
        }
    }

    //跳转注册页面，同时传递roleId
    private void setLocation(int id) {
        // The role is kept in preferences under "RoleId" as well as passed to the registration
        // screen.
        PreferencesUtils.putInt(this, "RoleId", id);
        Intent resIntent = new Intent(this, RegisterActivity.class);
        resIntent.putExtra("RoleId", id);
        // The registration result returns to onActivityResult with requestCode REGISTER.
        startActivityForResult(resIntent, REGISTER);
    }

    //获取role信息
    private void getRole() {
        XUtilHttp.Get(UrlConstant.RoleBySystem, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                role = GsonTool.fromJson(result, RoleBean.class);
                // Only code 4000 counts as success. Only then is the list taken and the raw
                // response cached under roleCash, so a later onStart can use it without the
                // network.
                if (role.getCode() == 4000) {
                    data = role.getSource();
                    Utils.saveObject(SelectRoleActivity.this, result, roleCash);
                } else ToastUtil.show(SelectRoleActivity.this, role.getResultMessage(), Toast.LENGTH_LONG);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure data keeps its previous value, which is the empty list unless a cache
                // was read earlier.
                ToastUtil.show(SelectRoleActivity.this, "获取角色信息失败，请检查网络后重试", Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancel) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration (no Intent) is passed back to whoever opened this screen; the
        // register screen's login link (an empty Intent) is not. Either way this screen closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REGISTER:
                    setResult(data == null ? RESULT_OK : RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    }
}
