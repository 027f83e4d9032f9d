/*
 * Shows the service tab's entry tiles and routes each tap. Two tiles open fixed activities. Four
 * map to a ZWXJModuleInfo module, whose cls, name and catenum go to the launched screen. That
 * screen is started for a result, so a RESULT_OK return switches the tab bar back to page 0.
 */
package com.quaralia.zwxj.frgs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.main.ZWXJArticleStoreActivity;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.main.ZWXJSettingActivity;
import com.quaralia.zwxj.model.ZWXJModuleModel;

public class FrmZwdtFragment extends MOABaseFragment implements View.OnClickListener
{
	private LinearLayout llwsbs;
	private LinearLayout llygzw;
	private LinearLayout llzwfw;
	private LinearLayout llsjxj;
	private LinearLayout llmsgc;
	private LinearLayout llwdsc;
	private LinearLayout llxtsz;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbTitle.setBackgroundResource(R.drawable.zwxj_logo_nav_bg);
		setLayout(R.layout.zwxj_zwdt_fragment);
		llwsbs = (LinearLayout) findViewById(R.id.zwdt_wsbs);
		llygzw = (LinearLayout) findViewById(R.id.zwdt_ygzw);
		llzwfw = (LinearLayout) findViewById(R.id.zwdt_zwfw);
		llsjxj = (LinearLayout) findViewById(R.id.zwdt_sjxj);
		llmsgc = (LinearLayout) findViewById(R.id.zwdt_msgg);
		llwdsc = (LinearLayout) findViewById(R.id.zwdt_wdsc);
		llxtsz = (LinearLayout) findViewById(R.id.zwdt_xtss);
		llwsbs.setOnClickListener(this);
		llygzw.setOnClickListener(this);
		llzwfw.setOnClickListener(this);
		llsjxj.setOnClickListener(this);
		llmsgc.setOnClickListener(this);
		llwdsc.setOnClickListener(this);
		llxtsz.setOnClickListener(this);
	}

	/**
	 * The collection and settings tiles return early without a result. Any other tile with no
	 * mapping, such as llmsgc, or a module whose cls is null, shows a toast instead of opening a
	 * screen.
	 */
	@Override
	public void onClick(View v)
	{
		ZWXJModuleModel zm = null;
		if (v == llwdsc)
		{
			Intent intent = new Intent(getContext(), ZWXJArticleStoreActivity.class);
			startActivity(intent);
			return;
		}
		else if (v == llxtsz)
		{
			Intent intent = new Intent(getContext(), ZWXJSettingActivity.class);
			startActivity(intent);
			return;
		}
		else if (v == llwsbs)
		{
			zm = ZWXJModuleInfo.WSBS;
		}
		else if (v == llygzw)
		{
			zm = ZWXJModuleInfo.YGZW;
		}
		else if (v == llzwfw)
		{
			zm = ZWXJModuleInfo.ZWFW;
		}
		else if (v == llsjxj)
		{
			zm = ZWXJModuleInfo.SJXJ;
		}
		if (zm == null || zm.cls == null)
		{
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent(getContext(), zm.cls);
			intent.putExtra("viewtitle", zm.name);
			intent.putExtra("subjectId", zm.catenum);
			startActivityForResult(intent, 1);
		}
	}
	/**
	 * Opens the side menu only when hosted by ZWXJMainNewActivity.
	 */
	@Override
	public void onNBBack()
	{
		if (getActivity() instanceof ZWXJMainNewActivity)
		{
			ZWXJMainNewActivity m = (ZWXJMainNewActivity) getActivity();
			m.displayLeftMenu();
		}
	};
	
	@Override
	public void onResume()
	{
		super.onResume();
		getNbBar().nbBack.setImageResource(R.drawable.zwxj_main_leftpage);
	}
	/**
	 * Any launched screen that returns RESULT_OK, whatever its request code, sends the tab bar to
	 * page 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			FrmMainTabbarFragment.changePage(getFragmentManager(), 0);
		}
	}
}
