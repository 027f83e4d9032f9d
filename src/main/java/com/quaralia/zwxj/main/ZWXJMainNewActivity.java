/*
 * Runs a drawer-based main screen. onCreate fills the left drawer with MOALeftMenuFragment, locks
 * the right drawer closed and hides the circular progress bar. It then starts the error-log upload
 * and the update check, and logs in with the stored id and password. refresh takes the reply and
 * either saves the returned user data to the config store or clears the stored credentials. Back
 * presses go through ExitApp, which needs two presses within two seconds to finish.
 */
package com.quaralia.zwxj.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.action.FRMExceptionAction;
import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.frgs.MOALeftMenuFragment;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJUserAction;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.google.gson.JsonObject;

public class ZWXJMainNewActivity extends MOABaseActivity implements IEpointTaskCallback{
	private long exitTime=0;
	public static Activity activity;
	@InjectView(R.id.drawerLayout)
	DrawerLayout mDrawerLayout;
	@InjectView(R.id.circleProgressbar)
	CircleProgressbar circleProgressbar ;
	@InjectView(R.id.circleProgressbarLayout)
	LinearLayout circleProgressbarLayout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLayout(R.layout.frm_maincontentlayout);
		getNbBar().hide();

		// Locking the right drawer closed keeps an edge swipe from opening it; displayLeftMenu and
		// hideLeftMenu control only the left drawer.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		getFragmentManager().beginTransaction()
				.add(R.id.id_left_menu, new MOALeftMenuFragment()).commit();
		circleProgressbar.setNormalBorderColor(0xffcccccc);
		circleProgressbar.setFinishedBorderColor(0xffffffff);
		circleProgressbar.setVisibility(View.GONE);
		// Both the progress bar and its container start hidden.
		circleProgressbarLayout.setVisibility(View.GONE);
		//启动异常处理
		FRMExceptionAction.uploadErrorLog();
		//启动版本更新
		FRMUpdateAction.updateActionDeal(getActivity(), null);
		//自动登陆
        ZWXJUserAction.userLogin(this,FrmDBService.getConfigValue(ZWXJConfigKey.UserLoginId),FrmDBService.getConfigValue(ZWXJConfigKey.UserPsw));
	}


	public void displayLeftMenu()
	{
		
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}
	
	public void hideLeftMenu()
	{
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApp();
		} 
		// super.onKeyDown is not called, so back is not tracked and the system does not finish
		// the activity.
		return false;

	}
	
	//连击2次退出应用公用方法
		public void ExitApp(){
		    // exitTime starts at 0, so the first press always exceeds 2000 ms and only shows the
		    // toast. A second press 1500 ms later finishes the activity, while one 2500 ms later
		    // shows the toast again and restarts the window.
		    if ((System.currentTimeMillis() - exitTime) > 2000) {
		        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		        exitTime = System.currentTimeMillis();
		    } else {
		    	finish();
		    }
		}

	@Override
	public void refresh(EpointTaskResponse response){
		JsonObject jsonObj= (JsonObject) response.responseObject;
		// Success requires a "ret" field whose string value is "0"; a null reply or any other ret
		// clears the login state.
		if(jsonObj!=null && jsonObj.has("ret") && jsonObj.get("ret").getAsString().equals("0")){
			// On success, "data" must carry "userName" and "realName", which are read without
			// presence checks.
			JsonObject data = jsonObj.get("data").getAsJsonObject();
			// The stored password is left untouched on success, so the next start logs in with it
			// again.
			FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin,"1");
			FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, data.get("userName").getAsString());
			FrmDBService.setConfigValue(ZWXJConfigKey.UserRealName, data.get("realName").getAsString());
		}else{
			// Any failure wipes the flag, id, real name and password, so the next onCreate sends
			// the cleared values to userLogin.
			FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "");
			FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, "");
			FrmDBService.setConfigValue(ZWXJConfigKey.UserRealName, "");
			FrmDBService.setConfigValue(ZWXJConfigKey.UserPsw, "");
		}
	}
}
