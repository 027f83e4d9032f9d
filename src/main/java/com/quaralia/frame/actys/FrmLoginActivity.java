/*
 * Login screen whose fields are prefilled from secure storage. The button checks both fields and
 * starts FrmLoginAction.checkLogin with this activity as the callback, and refresh handles the
 * reply. A progress dialog is shown while the request runs and is dismissed when the login task's
 * response arrives. The activity then opens the main content or shows an error toast.
 */
package com.quaralia.frame.actys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralia.frame.action.FrmAppTaskResponse;
import com.quaralia.frame.action.FrmLoginAction;
import com.quaralia.frame.action.FrmTaskCode;
import com.quaralia.frame.core.app.EpointBaseActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.task.model.FrmLoginModel;
import com.quaralia.zwxj.R;

public class FrmLoginActivity extends EpointBaseActivity implements View.OnClickListener, IEpointTaskCallback {

	private EditText etLoginId;
	private EditText etPsw;
	private Button btLogin;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is created before any click, so onClick and refresh can always use it.
		progressDialog = new ProgressDialog(this);
		setLayout(R.layout.frm_loginlayout);
		getEpointNavigationbar().getTitleItem().setText("登录");
		getEpointNavigationbar().getBackItem().setVisibility(View.GONE);
		btLogin = (Button) findViewById(R.id.btLogin);
		btLogin.setOnClickListener(this);

		etLoginId = (EditText) findViewById(R.id.etLoginId);
		etPsw = (EditText) findViewById(R.id.etPsw);
		
		setLoginInfo();
	}

	private void setLoginInfo(){
		etLoginId.setText(FrmDBService.getSecurityValue("LoginId"));
		etPsw.setText(FrmDBService.getSecurityValue("Psw"));
	}
	
	@Override
	public void onClick(View v) {
		if (v == btLogin) {
			// do login
			if(!TextUtils.isEmpty(etLoginId.getText())&&!TextUtils.isEmpty(etPsw.getText())){
				progressDialog.show();
				new FrmLoginAction();
				FrmLoginAction.checkLogin(this, etLoginId.getText().toString(), etPsw.getText().toString());				
			}else{
				EpointToast.showLong(this, "请输入用户名或密码");
			}
		}
	}

	@Override
	public void refresh(EpointTaskResponse response) {
		// 524289: user login task
		if (response.taskId == 524289) {
			// The dialog is dismissed for any outcome of the login task, but responses with other
			// task ids leave it showing.
			progressDialog.dismiss();
			FrmAppTaskResponse appResponse = (FrmAppTaskResponse) response;
			if (appResponse.taskcode == 1) {
				FrmLoginModel loginModel = (FrmLoginModel)response.responseObject;
				// UserLogin is compared without regard to case, so "True" or "TRUE" also counts as
				// success. Any other value shows the response's Description.
				if("true".equals(loginModel.UserLogin.toLowerCase())){
					Intent intent = new Intent(FrmLoginActivity.this, FrmMainContentActivity.class);
					startActivity(intent);					
				}else{
					EpointToast.showShort(this, loginModel.Description);
				}
			}else{
				// A taskcode other than 1 is turned into a message by FrmTaskCode.
				String description = FrmTaskCode.getDescription(appResponse.taskcode);
				EpointToast.showShort(this, description);
			}
		}

	}

}
