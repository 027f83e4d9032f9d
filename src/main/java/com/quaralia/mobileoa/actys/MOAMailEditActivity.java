/*
 * Composes and sends a mail from chosen receivers, a subject, a body and an SMS-notice flag. The
 * receivers map is keyed by user guid and shared with the person picker. When the intent carries
 * detailInfo, the original sender becomes the first receiver and the subject is prefixed. The add
 * button registers this activity as the picker's static callback, and the picker's result replaces
 * the map. The right bar button checks the input, starts the send task and disables itself until
 * refresh. In refresh, FrmTaskDealFlow runs the business step, which toasts and closes the screen.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.task.MOAEmailSendTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 写邮件：选择收件人（MOAChoosePersonActivity）、主题、正文、短信提醒，发送。
 * 传入detailInfo时作为回复，原邮件的发件人为收件人
 */
public class MOAMailEditActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
		MOAChoosePersonActivity.CheckCallBack, View.OnClickListener {
	/**
	 * Passed to the send task and handed back to refresh; refresh does not check it because this
	 * screen starts no other task.
	 */
	private final int SendTaskId = 1;
	TextView tvReceivers;
	EditText etSubject, etContent;
	CheckBox cbNotice;
	/** 已选收件人，按UserGuid保存人员信息，与人员选择页的选中集合相同 */
	HashMap<String, Object> receivers = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_mail_edit);
		tvReceivers = (TextView) findViewById(R.id.tvReceivers);
		etSubject = (EditText) findViewById(R.id.etSubject);
		etContent = (EditText) findViewById(R.id.etContent);
		cbNotice = (CheckBox) findViewById(R.id.cbNotice);
		findViewById(R.id.btAddReceiver).setOnClickListener(this);
		String title = getIntent().getStringExtra("viewtitle");
		getNbBar().setNBTitle(title == null ? "写邮件" : title);
		getNbBar().nbRightText.setText("发送");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		MOAEmailDetailModel detailInfo = (MOAEmailDetailModel) getIntent().getSerializableExtra("detailInfo");
		if (detailInfo != null) {
			HashMap<String, Object> user = new HashMap<String, Object>();
			user.put("UserGuid", detailInfo.FromUserGuid);
			user.put("DisplayName", detailInfo.FROMDISPNAME);
			// Builds the entry in the same shape the picker uses, with UserGuid and DisplayName
			// keys, so showReceivers can read DisplayName from it.
			receivers.put(detailInfo.FromUserGuid, user);
			if (!TextUtils.isEmpty(detailInfo.Subject)) {
				// The reply prefix is added only when the original subject is non-empty; otherwise
				// the subject field is left as the layout sets it.
				etSubject.setText("回复：" + detailInfo.Subject);
			}
		}
		showReceivers();
	}

	void showReceivers() {
		StringBuilder sb = new StringBuilder();
		for (Object user : receivers.values()) {
			// The first name gets no separator and each later name is preceded by a full-width
			// semicolon, so users A and B give "A；B". The order is HashMap iteration order, not
			// the order of selection.
			sb.append(sb.length() == 0 ? "" : "；").append(((HashMap<String, Object>) user).get("DisplayName"));
		}
		tvReceivers.setText(sb.toString());
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), MOAChoosePersonActivity.class);
		intent.putExtra(MOAChoosePersonActivity.CheckObjct, receivers);
		// This is a static field on the picker, so it must be set before the activity starts for
		// the picker's checkedCallBack to reach this instance.
		MOAChoosePersonActivity.checkCallBack = this;
		startActivity(intent);
	}

	@Override
	public void checkedCallBack(String tag, ArrayList<MOAUserModel> list, HashMap<String, Object> checkObject) {
		// The picker's map replaces the current one rather than being merged, so receivers dropped
		// in the picker disappear here too.
		receivers = checkObject;
		showReceivers();
	}

	@Override
	public void onNBRight() {
		// Receivers are checked first, then the trimmed subject; an empty body is allowed.
		if (receivers.isEmpty()) {
			EpointToast.showShort(getContext(), "请选择收件人");
		} else if (TextUtils.isEmpty(etSubject.getText().toString().trim())) {
			EpointToast.showShort(getContext(), "请输入邮件主题");
		} else {
			StringBuilder guids = new StringBuilder();
			for (String guid : receivers.keySet()) {
				// Each guid is followed by ";", including the last, so two receivers give
				// "g1;g2;".
				guids.append(guid).append(";");
			}
			MOAEmailSendTask task = new MOAEmailSendTask(SendTaskId, this);
			task.subject = etSubject.getText().toString();
			task.toUserGuidList = guids.toString();
			task.secretUserGuidList = "";
			task.chaoSongUserGuidList = "";
			task.mailContent = etContent.getText().toString();
			// The checkbox state is sent as the string "1" or "0".
			task.ifNotice = cbNotice.isChecked() ? "1" : "0";
			task.outboxGuid = "";
			task.start();
			showLoading();
			// Disabling the button blocks a second send while this one is in flight; refresh
			// re-enables it whatever the response.
			getNbBar().nbRightText.setEnabled(false);
		}
	}

	@Override
	public void refresh(int taskId, Object obj) {
		hideLoading();
		getNbBar().nbRightText.setEnabled(true);
		new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				EpointToast.showShort(getContext(), "发送成功");
				finish();
			}
		}, null, null, null).dealFlow();
	}
}
