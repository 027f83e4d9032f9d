/*
 * Collects a mail from the user, checks it and submits it. onCreate draws a picture verification
 * code, sets the type label to its placeholder and prefills the name from stored config. The type
 * row opens a wheel picker that writes the chosen entry back to tvType, tapping the code image
 * draws a new code, and the send button runs sendMail. sendMail validates the fields in order and,
 * if all pass, starts the send request. The answer comes back through refresh, and a successful
 * result closes the screen.
 */
package com.quaralia.zwxj.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.WheelPicker;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJMailAction;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJMailSendModel;
import com.quaralia.zwxj.util.SecurityCodeUtil;
import com.google.gson.JsonObject;

public class ZWXJMailWriteActivity extends MOABaseActivity implements IEpointTaskCallback {
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_name)
    EditText etName;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_phone)
    EditText etphone;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_address)
    EditText etAddress;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_email)
    EditText etEmail;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_type_ll)
    LinearLayout llType;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_type)
    TextView tvType;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_subject)
    EditText etSubject;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_content)
    EditText etContent;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_yzm)
    EditText etYzm;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_iv_yzm)
    ImageView iv;
    @InjectView(com.quaralia.zwxj.R.id.zwxj_zxxx_send)
    Button btnSend;

    /**
     * Code source shared by the whole screen. Each createCodeBitmap call draws a new code, and
     * getCode is later compared with the user's entry, so the image shown and the code checked
     * come from the same instance.
     */
    private SecurityCodeUtil scu = SecurityCodeUtil.getInstance();
    private Bitmap bitmap;

    /**
     * Entry 0 is a placeholder meaning no type has been chosen, and sendMail rejects a label that
     * still equals it. Picker indices map directly onto this array.
     */
    private String[] types = new String[] {
            "请选择",
            "咨询",
            "建言献策",
            "投诉举报",
            "请求解决",
            "其他"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft keyboard stays hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏软键盘
        setLayout(R.layout.zwxj_xinxiang_write_activity);

        bitmap = scu.createCodeBitmap();
        iv.setImageBitmap(bitmap);

        tvType.setText(types[0]);

        // Only the name is prefilled. The user can still edit it, and it is validated like the
        // other fields.
        etName.setText(FrmDBService.getConfigValue(ZWXJConfigKey.UserRealName));

    }

    @OnClick({R.id.zwxj_zxxx_iv_yzm})
    public void onClickIv(View view) {
        // 重新生成验证码
        bitmap = scu.createCodeBitmap();
        iv.setImageBitmap(bitmap);
    }

    @OnClick({R.id.zwxj_zxxx_send})
    public void onClickSend(View view) {
        sendMail();
    }

    @OnClick({R.id.zwxj_zxxx_type_ll})
    public void onClickType(View view) {
        OptionPicker picker = new OptionPicker(this);
        picker.setOptions(types);
        // If no entry matches the label, setSelectedOption is not called and the picker opens on
        // its own default.
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(tvType.getText())) {
                picker.setSelectedOption(i);
            }
        }
        picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
            @Override
            public void onSubmit(int[] result) {
                // result[0] is the index of the chosen wheel entry. Choosing the placeholder sets
                // the label back to it, and sendMail then refuses to send.
                tvType.setText(types[result[0]]);
            }
        });
        picker.setAnimationStyle(com.quaralia.zwxj.R.style.ActionSheetDialogAnimation);
        picker.showAtBottom();
    }

    private void sendMail() {
        // 数据校验
        if (etName.getText().toString().trim().length() == 0) {
            EpointToast.showWorning(this, "请输入姓名");
        } else if (etphone.getText().toString().trim().length() == 0) {
            EpointToast.showWorning(this, "请输入联系电话");
        } else if (etAddress.getText().toString().trim().length() == 0) {
            EpointToast.showWorning(this, "请输入联系地址");
        } else if (etEmail.getText().toString().trim().length() == 0) {
            EpointToast.showWorning(this, "请输入电子邮件");
        } else if (tvType.getText().toString().trim().equals(types[0])) {
            EpointToast.showWorning(this, "请选择信件类型");
        } else if (etSubject.getText().toString().trim().length() == 0) {
            EpointToast.showWorning(this, "请输入信件主题");
        } else if (etContent.getText().toString().trim().length() == 0) {
            EpointToast.showWorning(this, "请输入信件内容");
        } else if (etYzm.getText().toString().trim().length() == 0) {
            EpointToast.showWorning(this, "请输入验证码");
        } else if (!etYzm.getText().toString().trim().equals(scu.getCode())) {
            EpointToast.showWorning(this, "验证码输入有误");
        } else {
            ZWXJMailSendModel m = new ZWXJMailSendModel();
            m.fromName = etName.getText().toString().trim();
            m.telephone = etphone.getText().toString().trim();
            m.address = etAddress.getText().toString().trim();
            m.fromEmail = etEmail.getText().toString().trim();
            m.mailType = tvType.getText().toString().trim();
            m.mailTitle = etSubject.getText().toString().trim();
            m.mailContent = etContent.getText().toString().trim();

            m.mailTo = "";  // 收件人邮箱为空
            m.mailToGroup = ZWXJModuleInfo.MailToGroup; // 收件人分组为默认配置

            // 调用接口
            showLoading();
            ZWXJMailAction.sendMail(this, m);
        }

    }

    @Override
    public void refresh(final EpointTaskResponse response) {
        // The indicator is hidden before the flow runs, so it is cleared even when the response
        // takes the network-error path.
        hideLoading();
        new FrmTaskDealFlow(this, (JsonObject) response.responseObject,
                new FrmTaskDealFlow.BusinessOperation() {
                    @Override
                    public void deal() {
                        if (response.taskId == ZWXJMailAction.TaskId_SendMail) {
                            hideLoading();
                            // The screen closes only when paserSendResult returns true. Otherwise
                            // it stays open and keeps the entered data.
                            if (ZWXJMailAction.paserSendResult((JsonObject) response.responseObject, getContext())) {
                                EpointToast.showShort(getContext(), "提交成功");
                                finish();
                            }
                        }
                    }
                }, null, new FrmTaskDealFlow.NetErrorOperation() {
            @Override
            public void deal() {
                // A network failure only shows this toast. The form stays filled, so the user can
                // press send again.
                EpointToast.showShort(getContext(), "网络连接超时");
            }
        }, null).dealFlowXJ();
    }

}
