/*
 * Adds or edits one "other expense" entry of a work diary record. The "Type" extra decides the
 * mode: "Add" creates an entry, and any other value updates one. Only "Edit" pre-fills the form
 * from intent extras. Three picker icons open chooser screens with request codes 1001–1003, and
 * onActivityResult writes their picks into the budget fields and into the edit fields' text and
 * tags. Save on the navigation bar validates the form, builds a parameter map and starts an add or
 * update task with this activity as its handler. taskId records which task ran, so refresh() can
 * read the XML reply and close the screen.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.MissionInfoModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_AddBaoxiaoDetail_OtherTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_UpdateBaoxiaoDetailTask;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QTFYAddActivity extends MOABaseActivity implements BaseRequestor.RefreshHandler, View.OnClickListener {

	/**
	 * Diary date and diary row id from the intent. A successful add replaces RZRowGuid with the id
	 * the server returns.
	 */
	String rzDate = "";
	String RZRowGuid = "";
	/**
	 * Budget fields come from edit-mode extras or from the budget picker result (1001), and both
	 * requests send them. ProjectName is filled only by the picker and is sent only when adding.
	 */
	String BudgetGuid = "";
	String BudgetDetailGuid = "";
	String BudgetName = "";
	String GrantGuid = "";
	String ProjectGuid = "";
	String ProjectName = "";
	List<MissionInfoModel> list = new ArrayList<MissionInfoModel>();
	String Type = "";
	/**
	 * Read only in edit mode; it names the expense row that the update request changes.
	 */
	String FYRowGuid = "";

	private ArrayAdapter<String> cpadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = "";
		// This value picks the title here, the pre-fill branch below and which task the save
		// button starts.
		Type = getIntent().getStringExtra("Type");
		if (Type.equals("Add")) {
			title = "添加其它费用";
		} else {
			title = "修改费用";
		}
		setLayout(R.layout.cmp_workdiary_qtfyaddview);
		getNbBar().setNBTitle(title);
		rzDate = getIntent().getStringExtra("rzDate");
		RZRowGuid = getIntent().getStringExtra("RZRowGuid");
		// Null extras become "" so the add request never carries null for these two keys.
		rzDate = rzDate == null ? "" : rzDate;
		RZRowGuid = RZRowGuid == null ? "" : RZRowGuid;
		getNbBar().nbRightText.setText("保存");

		ll_qtfy_gls = (LinearLayout) findViewById(R.id.ll_qtfy_gls);
		et_yusuan = (EditText) findViewById(R.id.et_yusuan);
		money = (EditText) findViewById(R.id.money);
		et_qtfy_leibie = (EditText) findViewById(R.id.et_qtfy_leibie);
		et_qtfy_fsd = (EditText) findViewById(R.id.et_qtfy_fsd);
		et_qtfy_beizhu = (EditText) findViewById(R.id.et_qtfy_beizhu);
		iv_yusuan = (ImageView) findViewById(R.id.iv_yusuan);
		// The budget picker shows by default and is hidden again in edit mode, so an existing
		// entry keeps its budget.
		iv_yusuan.setVisibility(View.VISIBLE);
		iv_yusuan.setOnClickListener(this);
		iv_leibie = (ImageView) findViewById(R.id.iv_bxlb);
		iv_leibie.setOnClickListener(this);
		iv_fsd = (ImageView) findViewById(R.id.iv_fsd);
		iv_fsd.setOnClickListener(this);

		tv_qtfy_gls = (TextView) findViewById(R.id.tv_qtfy_gls);
		et_qtfy_gls = (EditText) findViewById(R.id.et_qtfy_gls);

		if (Type.equals("Edit")) {
			FYRowGuid = getIntent().getStringExtra("FYRowGuid");
			FaShengDi = getIntent().getStringExtra("FaShengDi");
			FaShengDiCode = getIntent().getStringExtra("FaShengDiCode");
			BXType = getIntent().getStringExtra("BXType");
			BXTypeCode = getIntent().getStringExtra("BXTypeCode");
			BXMoney = getIntent().getStringExtra("BXMoney");
			KMnum = getIntent().getStringExtra("KMnum");
			Remarks = getIntent().getStringExtra("Remarks");
			BudgetGuid = getIntent().getStringExtra("BudgetGuid");
			BudgetDetailGuid = getIntent().getStringExtra(
					"BudgetDetailGuid");
			BudgetName = getIntent().getStringExtra("BudgetName");
			GrantGuid = getIntent().getStringExtra("GrantGuid");
			ProjectGuid = getIntent().getStringExtra("ProjectGuid");
			et_yusuan.setText(BudgetName);
			iv_yusuan.setVisibility(View.GONE);
			money.setText(BXMoney);
			et_qtfy_fsd.setText(FaShengDi);
			et_qtfy_beizhu.setText(Remarks);
			et_qtfy_leibie.setText(BXType);
			// An exact match on the fuel category shows the mileage row, while onActivityResult
			// uses a contains() test.
			if ("公车加油".equals(BXType)) {
				ll_qtfy_gls.setVisibility(View.VISIBLE);
				et_qtfy_gls.setText(KMnum);
			} else {
				ll_qtfy_gls.setVisibility(View.GONE);
			}
		}
	}

	// 预算
	EditText et_yusuan;
	// 费用金额
	EditText money;
	// 费用类别
	EditText et_qtfy_leibie;
	// 发生地
	EditText et_qtfy_fsd;
	// 备注
	EditText et_qtfy_beizhu;
	// 公里数
	LinearLayout ll_qtfy_gls;
	TextView tv_qtfy_gls;
	EditText et_qtfy_gls;
	// 预算选择按钮
	ImageView iv_yusuan;
	// 报销类别选择
	ImageView iv_leibie;
	// 发生地选择
	ImageView iv_fsd;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes match the ones onClick passes to startActivityForResult. Any result
		// code other than RESULT_OK leaves the form unchanged.
		switch (requestCode) {
		case 1001:// 跳转到预算列表界面，获取返回信息
			switch (resultCode) {
			case RESULT_OK:
				BudgetGuid = data.getStringExtra("BudgetGuid");
				BudgetDetailGuid = data.getStringExtra("BudgetDetailGuid");
				BudgetName = data.getStringExtra("BudgetName");
				GrantGuid = data.getStringExtra("GrantGuid");
				ProjectGuid = data.getStringExtra("ProjectGuid");
				ProjectName = data.getStringExtra("ProjectName");
				et_yusuan.setText(BudgetName);
				break;
			}
			break;
		case 1002:// 发生地选择
			switch (resultCode) {
			case RESULT_OK:
				// Names and codes are each joined with a trailing ";". For example, regions A
				// (code 1) and B (code 2) give the text "A;B;" and the tag "1;2;". The tag is what
				// the save step sends as FaShengDi.
				List<Map<String, String>> list = (List<Map<String, String>>) data
						.getSerializableExtra("RegionSelectedData");
				StringBuilder sb = new StringBuilder();
				StringBuilder tag = new StringBuilder();
				for (Map<String, String> map : list) {
					sb.append(map.get("ItemText") + ";");
					tag.append(map.get("ItemValue") + ";");
				}
				et_qtfy_fsd.setText(sb.toString());
				et_qtfy_fsd.setTag(tag.toString());
				break;
			}
			break;
		case 1003:// 选择类别
			switch (resultCode) {
			case RESULT_OK:
				List<Map<String, String>> list1 = (List<Map<String, String>>) data
						.getSerializableExtra("SelectedData");
				StringBuilder sb1 = new StringBuilder();
				StringBuilder tag1 = new StringBuilder();
				// Texts and codes are joined with no separator. The text goes on display, and the
				// tag becomes the category code sent on save.
				for (Map<String, String> map : list1) {
					sb1.append(map.get("ItemText"));
					tag1.append(map.get("ItemValue"));
				}
				et_qtfy_leibie.setText(sb1.toString());
				et_qtfy_leibie.setTag(tag1.toString());
				// Hiding the mileage row does not clear et_qtfy_gls, and the save step reads that
				// field whether it is shown or not.
				if (et_qtfy_leibie.getText().toString().contains("公车加油")) {
					ll_qtfy_gls.setVisibility(View.VISIBLE);
				} else {
					ll_qtfy_gls.setVisibility(View.GONE);
				}

				break;
			}
			break;
		}
	}

	@Override
	public void onNBRight() {
		super.onNBRight();

		// The checks short-circuit in order: budget, then amount, then category. The first blank
		// field shows its warning and aborts the save.
		if (ControlsHelp.Check_EditText_Blank_Warning(et_yusuan,
				"请关联预算")
				|| ControlsHelp.Check_EditText_Blank_Warning(money,
				"请输入报销金额")
				|| ControlsHelp
				.Check_EditText_Blank_Warning(et_qtfy_leibie,
						"请选择报销类别")) {
			return;
		}
		// Mileage defaults to "0". A non-empty entry goes through Integer.parseInt and back to
		// text, so "0150" is sent as "150".
		String KMNum = "0";
		if (!et_qtfy_gls.getText().toString().equals("")) {
			if (ControlsHelp.Check_EditText_Blank_Warning(et_qtfy_gls, "请输入公里数")) {
				return;
			} else {
				KMNum = Integer.parseInt(et_qtfy_gls.getText().toString())
						+ "";
			}

		}
		// The loading indicator stays until refresh() calls hideLoading.
		showLoading();

		if (Type.equals("Add")) {
			Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
			params.put("RZRowGuid", RZRowGuid);
			params.put("RZDate", rzDate);
			params.put("UserName",
					FrmDBService.getSecurityValue("MOAConfigKeys_DisplayName"));
			params.put("BXMoney", money.getText().toString());
			// In add mode the region code comes from the picker tag only when the field has text
			// and a tag. Otherwise FaShengDiCode keeps its initial "".
			if (!et_qtfy_fsd.getText().toString().equals("") && et_qtfy_fsd.getTag() != null) {
				FaShengDiCode = et_qtfy_fsd.getTag().toString();
			}

			params.put("FaShengDi", FaShengDiCode);
			// The category is sent as the picker's code tag, not as the displayed name.
			params.put("BXType", et_qtfy_leibie.getTag() == null ? ""
					: et_qtfy_leibie.getTag().toString());
			params.put("BXTime", rzDate);
			params.put("Remarks", et_qtfy_beizhu.getText().toString());
			params.put("ZhaoDaiDX", "");
			params.put("XiangMuMC", ProjectName);
			params.put("ProjectGuid", ProjectGuid);
			params.put("KMnum", KMNum);
			params.put("KeHuDQ", "");
			params.put("OuName",
					FrmDBService.getSecurityValue("MOAConfigKeys_OUName"));
			params.put("OuGuid",
					FrmDBService.getSecurityValue("MOAConfigKeys_OuGuid"));
			params.put("BudgetGuid", BudgetGuid);
			params.put("BudgetDetailGuid", BudgetDetailGuid);
			params.put("BudgetName", BudgetName);
			params.put("BudgetGrantGuid", GrantGuid);
			params.put("BudgetProjectGuid", ProjectGuid);
			GongZuoRZ_AddBaoxiaoDetail_OtherTask task = new GongZuoRZ_AddBaoxiaoDetail_OtherTask();
			// taskId must be set before start() so refresh() can tell which reply arrived.
			taskId = AddBudgetTaskId;
			task.refreshHandler = this;
			task.params = params;
			task.start();
		} else {
			Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
			params.put("FYRowGuid", FYRowGuid);
			// In edit mode the codes from the intent stay unless a new pick has set a non-empty
			// tag.
			if (et_qtfy_fsd.getTag() != null) {
				if (!et_qtfy_fsd.getTag().toString().equals("")) {
					FaShengDiCode = et_qtfy_fsd.getTag().toString();
				}
			}
			params.put("FaShengDi", FaShengDiCode);
			if (et_qtfy_leibie.getTag() != null) {
				if (!et_qtfy_leibie.getTag().toString().equals("")) {
					BXTypeCode = et_qtfy_leibie.getTag().toString();
				}
			}
			params.put("BXType", BXTypeCode);
			params.put("BXMoney", money.getText().toString());
			params.put("KMnum", KMNum);
			params.put("Remarks", et_qtfy_beizhu.getText().toString());

			params.put("BudgetGuid", BudgetGuid);
			params.put("BudgetDetailGuid", BudgetDetailGuid);
			params.put("BudgetName", BudgetName);
			params.put("BudgetGrantGuid", GrantGuid);
			params.put("BudgetProjectGuid", ProjectGuid);
			GongZuoRZ_UpdateBaoxiaoDetailTask task = new GongZuoRZ_UpdateBaoxiaoDetailTask();
			taskId = UpdateBudgetTaskId;
			task.refreshHandler = this;
			task.params = params;
			task.start();
		}
	}

	/**
	 * 发生地名称及编号
	 */
	String FaShengDi = "";
	String FaShengDiCode = "";
	/**
	 * 费用类型
	 */
	String BXType = "";
	String BXTypeCode = "";
	/**
	 * 报销金额
	 */
	String BXMoney = "";
	/**
	 * 公里数
	 */
	String KMnum = "";
	/**
	 * 备注
	 */
	String Remarks = "";
	/**
	 * This holds AddBudgetTaskId or UpdateBudgetTaskId for the task last started by onNBRight, and
	 * refresh() branches on it.
	 */
	private int taskId;
	public static final int AddBudgetTaskId = 3;
	public static final int UpdateBudgetTaskId = 4;

	@Override
	public void onClick(View v) {

		// Each icon opens its chooser with the request code that onActivityResult handles: 1001
		// for budget, 1003 for category and 1002 for region.
		if (v == iv_yusuan) {
			Intent intent = new Intent(QTFYAddActivity.this,
					BudgetListActivity.class);
			intent.putExtra("EnterClassName", this.getClass().getName());
			startActivityForResult(intent, 1001);
		} else if (v == iv_leibie) {
			Intent intent = new Intent(QTFYAddActivity.this,
					CMP_CodeItem_Activity.class);
			intent.putExtra("Title", "报销类别选择");
			// These extras set up the category chooser: its title, the code list "CBM_报销类别", no
			// preselected value and the flags it reads.
			intent.putExtra("ItemValueLength", "2");
			intent.putExtra("CodeName", "CBM_报销类别");
			intent.putExtra("OneORMore", "1");
			intent.putExtra("ItemValue", "");
			intent.putExtra("ChooseParentNode", "false");
			startActivityForResult(intent, 1003);
		} else if (v == iv_fsd) {
			Intent intent = new Intent(QTFYAddActivity.this,
					CMP_RegionChoose_Activity.class);
			startActivityForResult(intent, 1002);
		}
	}

	@Override
	public void refresh(Object data) {
		hideLoading();
		// A null reply is shown as a network status. The screen stays open so the user can save
		// again.
		if (data == null) {
			showStatus(ThemeConfig.getNetStatusIcon(),
					ThemeConfig.getNetStatusInfo());
		} else {
			if (taskId == AddBudgetTaskId) {
				String xml = data.toString();
				// Success is found by a substring test on the XML reply. After an add, the
				// returned RZRowGuid is also written to WorkContentActivity's static field.
				if (xml.contains("<Result>true</Result>")) {
					// 获取RZRowGuid
					RZRowGuid = StringHelp.getXMLAtt(xml, "RZRowGuid");
					WorkContentActivity.RZRowGuid = RZRowGuid;
					EpointToast.showShort(QTFYAddActivity.this, "添加成功");
				} else {
					EpointToast.showWorning(QTFYAddActivity.this,
							StringHelp.getXMLAtt(xml, "Alert"));
				}
				// The screen closes after a reply in both cases, success toast or warning.
				finish();
			} else if (taskId == UpdateBudgetTaskId) {
				String xml = data.toString();
				if (xml.contains("<Result>true</Result>")) {
					EpointToast.showShort(QTFYAddActivity.this, "修改成功");
				} else {
					EpointToast.showWorning(QTFYAddActivity.this,
							StringHelp.getXMLAtt(xml, "Alert"));
				}
				finish();
			}
		}
	}

}
