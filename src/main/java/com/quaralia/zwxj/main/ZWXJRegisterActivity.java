/*
 * Collects a new account's login id, password twice, real name, email and phone, checks them on
 * the client, and submits them for registration. register applies its rules in a fixed order and
 * toasts only the first one that fails. When all pass, it shows a loading indicator and passes
 * this activity and the values to ZWXJUserAction.userRegister. refresh handles the reply: it hides
 * the indicator and routes the response through FrmTaskDealFlow into a success, network-error or
 * server-error branch.
 */
package com.quaralia.zwxj.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJUserAction;
import com.google.gson.JsonObject;

/**
 * 注册页
 */
public class ZWXJRegisterActivity extends MOABaseActivity implements IEpointTaskCallback {

    //登陆账号
    @InjectView(R.id.zwxj_register_loginid)
    EditText etLoginId;
    //密码
    @InjectView(R.id.zwxj_register_psw)
    EditText etPsw;
    //重复密码
    @InjectView(R.id.zwxj_register_spsw)
    EditText etSPsw;
    //真实姓名
    @InjectView(R.id.zwxj_register_name)
    EditText etName;
    //邮箱
    @InjectView(R.id.zwxj_register_email)
    EditText etEmail;
    //手机号码
    @InjectView(R.id.zwxj_register_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.zwxj_register_activity);
        getNbBar().setNBTitle("注册");
    }


    /**
     * 注册
     */
    @OnClick(R.id.zwxj_register)
    public void register() {
        // Checks stop at the first failure; e.g. a 5-character password that matches its repeat is
        // stopped at the length rule before the email is looked at.
        if (TextUtils.isEmpty(etLoginId.getText())) {
            EpointToast.showShort(this, "登录账号不能为空!");
        } else if (TextUtils.isEmpty(etPsw.getText())) {
            EpointToast.showShort(this, "密码不能为空!");
        } else if (etPsw.getText().toString().length() < 6) {
            EpointToast.showShort(this, "密码不能小于6位!");
        } else if (TextUtils.isEmpty(etSPsw.getText())) {
            EpointToast.showShort(this, "确认密码不能为空!");
        } else if (!etPsw.getText().toString().equals(etSPsw.getText().toString())) {
            EpointToast.showShort(this, "两次密码不一样!");
        } else if (TextUtils.isEmpty(etEmail.getText().toString())) {
            EpointToast.showShort(this, "请输入邮箱");
        } else if (!ZWXJUserAction.isEmail(etEmail.getText().toString())) {
            EpointToast.showShort(this, "邮箱格式有误");
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            EpointToast.showShort(this, "请输入手机号码");
        } else if (!ZWXJUserAction.IsMobilePhone(etPhone.getText().toString())) {
            EpointToast.showShort(this, "手机号码格式有误");
        } else {
            // The indicator stays visible until refresh calls hideLoading.
            showLoading();
            // Argument order is login id, password, name, email, phone; the repeated password is
            // not sent.
            ZWXJUserAction.userRegister(this, etLoginId.getText().toString(),
                    etPsw.getText().toString(), etName.getText().toString(),
                    etEmail.getText().toString(), etPhone.getText().toString());
        }
    }

    @Override
    public void refresh(final EpointTaskResponse response) {
        // Hidden before the flow runs, so the success and both error branches all leave the
        // indicator cleared.
        hideLoading();
        new FrmTaskDealFlow(ZWXJRegisterActivity.this, (JsonObject) response.responseObject,
                new FrmTaskDealFlow.BusinessOperation() {
                    @Override
                    public void deal() {
                        // Only the register task id shows success and closes the screen; other
                        // task ids do nothing here.
                        if (response.taskId == ZWXJUserAction.TaskId_Register) {
                            EpointToast.showShort(ZWXJRegisterActivity.this, "注册成功");
                            ZWXJRegisterActivity.this.finish();
                        }
                    }
                }, null, new FrmTaskDealFlow.NetErrorOperation() {
            @Override
            public void deal() {
                EpointToast.showShort(getContext(), "网络连接超时");
            }
        }, new FrmTaskDealFlow.ServerErrorOperation() {
            @Override
            public void deal() {
                // Uses the server's "msg" text when the JSON has that key, otherwise a generic
                // interface-error message.
                JsonObject jsonObj = (JsonObject) response.responseObject;
                if (jsonObj.has("msg"))
                    EpointToast.showShort(getContext(), jsonObj.get("msg").getAsString());
                else
                    EpointToast.showShort(getContext(), "接口异常");
            }
        }).dealFlowXJ();
    }
}
