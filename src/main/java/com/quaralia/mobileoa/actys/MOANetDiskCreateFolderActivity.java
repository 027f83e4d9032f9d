/*
 * Asks for a folder name and creates that folder under the parentguid extra via MOANetDiskAction.
 * The result arrives in refresh, where the business step run by FrmTaskDealFlow sets RESULT_OK and
 * closes, so the caller can tell a folder was created.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

/**
 * 网盘新建文件夹：在extra parentguid所指的文件夹下创建，成功后返回RESULT_OK
 */
public class MOANetDiskCreateFolderActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {
	EditText etFolderName;
	String parentGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_netdisk_createfolder);
		etFolderName = (EditText) findViewById(R.id.etFolderName);
		parentGuid = getIntent().getStringExtra("parentguid");
		getNbBar().setNBTitle("新建文件夹");
		getNbBar().nbRightText.setText("确定");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNBRight() {
		// The name is trimmed, so a name of only spaces is rejected, and surrounding spaces are
		// never sent.
		String name = etFolderName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			EpointToast.showShort(getContext(), "请输入文件夹名称");
		} else {
			// A missing parentguid extra is sent as an empty string rather than null.
			new MOANetDiskAction(this).createFolder(parentGuid == null ? "" : parentGuid, name);
			showLoading();
			// Kept disabled while the request runs; refresh turns it back on.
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
				setResult(Activity.RESULT_OK);
				finish();
			}
		}, null, null, null).dealFlow();
	}
}
