/*
 * Shows every main module in a grid under a navigation title, and is opened from the home screen's
 * nav-bar button. Modules come from ZWXJModuleInfo.getMainModuleInfo, the same source the home
 * screen's module pager uses, so both screens list the same modules.
 */
package com.quaralia.zwxj.main;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.InjectView;

import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.adapter.ZWXJModuleAdapter;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJModuleModel;

import java.util.List;

public class ZWXJMainModelActivity extends MOABaseActivity {
	
	private List<ZWXJModuleModel> moduleList;
	private ZWXJModuleAdapter adapter;
	
	@InjectView(R.id.zwxj_main_module_gv)
	GridView gv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_main_module_adapter);
		getNbBar().setNBTitle("导航");
		
		moduleList = ZWXJModuleInfo.getMainModuleInfo();
		adapter = new ZWXJModuleAdapter(this, moduleList);
		gv.setAdapter(adapter);
	}
}
