/*
 * Runs the login form. onClickLogin checks that both fields are filled, then sends the credentials
 * through ZWXJUserAction.userLogin with this activity as callback, and refresh() reads the JSON
 * reply. A reply with ret "0" saves the login state and user details as config values and closes
 * the screen. Any other outcome shows a toast and keeps the form open.
 */
package com.quaralia.zwxj.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJUserAction;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.google.gson.JsonObject;

public class ZWXJLoginActivity extends MOABaseActivity implements IEpointTaskCallback {


    @InjectView(R.id.zwxj_login_name)
    EditText etName;

    @InjectView(R.id.zwxj_login_password)
    EditText etPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.zwxj_login_activity);
        getNbBar().hide();
    }

    @OnClick(R.id.zwxj_login_text_regist)
    public void onClickRegister(View v) {
        Intent intent = new Intent(this, ZWXJRegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.zwxj_login_btn)
    public void onClickLogin(View v) {
        // Only an empty string is rejected, so a name made of spaces still goes to the server.
        if (etName.getText().toString().equals("")) {
            EpointToast.showWorning(this, "请输入用户名");
            return;
        }
        if (etPassword.getText().toString().equals("")) {
            EpointToast.showWorning(this, "请输入密码");
            return;
        }
        hideLoading();
        ZWXJUserAction.userLogin(this, etName.getText().toString(), etPassword.getText().toString());


    }

    @Override
    public void refresh(EpointTaskResponse response) {
        hideLoading();
        JsonObject jsonObj = (JsonObject) response.responseObject;
        // A null response object is reported as a connection timeout.
        if (jsonObj == null) {
            EpointToast.showShort(ZWXJLoginActivity.this.getContext(), "网络连接超时");
        } else if (jsonObj.has("ret") && jsonObj.get("ret").getAsString().equals("1")) {
            // Default text, used when a ret "1" reply carries no msg field.
            String returnDescription = "接口异常";
            if (jsonObj.has("msg")) {
                returnDescription = jsonObj.get("msg").getAsString();
            }
            EpointToast.showShort(ZWXJLoginActivity.this.getContext(), returnDescription);
        } else if (jsonObj.has("ret") && jsonObj.get("ret").getAsString().equals("0")) {

            // Assumes a ret "0" reply has a data object holding userName and realName. UserIsLogin
            // is set to "1", and the password typed in the form is stored with them before
            // finish() closes the screen.
            JsonObject data = jsonObj.get("data").getAsJsonObject();
            FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "1");
            FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, data.get("userName").getAsString());
            FrmDBService.setConfigValue(ZWXJConfigKey.UserRealName, data.get("realName").getAsString());
            FrmDBService.setConfigValue(ZWXJConfigKey.UserPsw, etPassword.getText().toString());
            finish();

        } else {
            // Covers a reply with no ret, or with a ret other than "0" and "1".
            EpointToast.showShort(ZWXJLoginActivity.this.getContext(), "接口数据异常");
        }
    }


}
