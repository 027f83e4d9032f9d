/*
 * Lets the user pick one budget line and returns it to the calling screen. onCreate shows progress
 * and starts GongZuoRZ_GetBudgetInfoTask with the shared task parameters. refresh flattens each
 * budget and its detail rows into list, the adapter's only data source, then notifies the adapter.
 * onItemClick sends the chosen row's fields back.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.BudgetDetailModel;
import com.quaralia.cmp.workdiary.model.BudgetModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_GetBudgetInfoTask;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预算选择：列出当前用户的预算及其明细，点选一条明细后把预算信息返回给费用页面
 */
public class BudgetListActivity extends MOABaseActivity implements
		AdapterView.OnItemClickListener, BaseRequestor.RefreshHandler {

	ListView lv;
	CateAdapter adapter = new CateAdapter();
	/**
	 * One entry per selectable row; each detail carries copies of its parent budget's fields, so a
	 * row alone is enough to build the result.
	 */
	List<BudgetDetailModel> list = new ArrayList<BudgetDetailModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_workdiary_budgetlist);
		getNbBar().setNBTitle("预算选择");
		lv = (ListView) findViewById(R.id.lv_budget);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
		showProgress();
		GongZuoRZ_GetBudgetInfoTask task = new GongZuoRZ_GetBudgetInfoTask();
		task.params = CMPWorkdiaryAction.getTaskParams();
		task.refreshHandler = this;
		task.start();
	}

	@Override
	public void refresh(Object obj) {
		hideProgress();
		// A null reply is treated as a network failure: the status view is shown and the previous
		// list is left untouched.
		if (obj == null) {
			showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
			return;
		}
		list.clear();
		// The Items element's inner text is wrapped in a single root element before being parsed
		// into BudgetModel objects.
		List<BudgetModel> budgets = XMLUtil.getList("<root>"
				+ StringHelp.getXMLAtt(obj.toString(), "Items") + "</root>", BudgetModel.class);
		// BudgetDetails holds the detail rows as XML text; a budget without details is offered
		// as one row of its own.
		for (BudgetModel b : budgets) {
			List<BudgetDetailModel> details = null;
			// A null, empty or whitespace-only BudgetDetails skips parsing, so the placeholder
			// below applies.
			if (b.BudgetDetails != null && !b.BudgetDetails.trim().equals("")) {
				details = XMLUtil.getList("<root>" + b.BudgetDetails + "</root>",
						BudgetDetailModel.class);
			}
			if (details == null || details.size() == 0) {
				details = new ArrayList<BudgetDetailModel>();
				BudgetDetailModel d = new BudgetDetailModel();
				// The placeholder has an empty guid and cost name, so picking such a budget
				// returns an empty BudgetDetailGuid.
				d.BudgetDetailGuid = "";
				d.CostName = "";
				details.add(d);
			}
			for (BudgetDetailModel d : details) {
				// Example: a budget with three details adds three rows, each showing the same
				// BudgetName with its own CostName.
				d.BudgetGuid = b.BudgetGuid;
				d.BudgetName = b.BudgetName;
				d.GrantGuid = b.GrantGuid;
				d.ProjectGuid = b.ProjectGuid;
				d.ProjectName = b.ProjectName;
				list.add(d);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BudgetDetailModel d = list.get(position);
		Intent intent = new Intent();
		intent.putExtra("BudgetGuid", d.BudgetGuid);
		intent.putExtra("BudgetDetailGuid", d.BudgetDetailGuid);
		intent.putExtra("BudgetName", d.BudgetName);
		intent.putExtra("GrantGuid", d.GrantGuid);
		intent.putExtra("ProjectGuid", d.ProjectGuid);
		intent.putExtra("ProjectName", d.ProjectName);
		// finish right after setResult returns control to the caller, which receives these six
		// extras.
		setResult(RESULT_OK, intent);
		finish();
	}

	class CateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered; its two texts are
				// rebound on every call.
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.cmp_workdiary_budgetlistitem, null);
			}
			BudgetDetailModel d = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_budget_name)).setText(d.BudgetName);
			((TextView) convertView.findViewById(R.id.tv_budget_costname)).setText(d.CostName);
			return convertView;
		}
	}
}
