/*
 * Shows the users whose work log for one date can be reviewed, split into three groups the user
 * picks with radio buttons, and opens a detail screen for a chosen user. A request is sent on
 * every resume and on every switch to another group, carrying the org unit and the date. The
 * callback parses the returned XML, sorts the rows by Flag into three lists, shows the buttons of
 * non-empty groups, picks a group and points the shared list field at it. The adapter and the item
 * click both read that field, so row positions match what is shown.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.WorkLogModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZCheck_GetCanCheckUserListTask;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkAuditPersonChooseActivity extends MOABaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	CateAdapter adapter = new CateAdapter();
	ListView lv;
	LinearLayout ll_personchoose_top;
	String RZDate = "";
	/**
	 * Rows currently shown; after a response this field is repointed to one of the three group
	 * lists, so it may be the same object as one of them.
	 */
	List<WorkLogModel> list = new ArrayList<WorkLogModel>();
	List<WorkLogModel> bslist = new ArrayList<WorkLogModel>();
	List<WorkLogModel> xmlist = new ArrayList<WorkLogModel>();
	List<WorkLogModel> bmlist = new ArrayList<WorkLogModel>();
	/**
	 * Selected group key: "bsry" shows Flag "sq" rows, "xmry" shows "xm" rows and "bmry" shows
	 * "bm" rows.
	 */
	String witchPage = "bsry";
	RadioButton btn_bsry, btn_xmry, btn_bmry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_workaudit_personchoose);
		this.getNbBar().setNBTitle("人员审核");
		RZDate = this.getIntent().getStringExtra("RZDate");
		ll_personchoose_top = (LinearLayout) findViewById(R.id.ll_personchoose_top);

		btn_bsry = (RadioButton) findViewById(R.id.btn_bsry);
		btn_bsry.setOnClickListener(this);

		btn_xmry = (RadioButton) findViewById(R.id.btn_xmry);
		btn_xmry.setOnClickListener(this);

		btn_bmry = (RadioButton) findViewById(R.id.btn_bmry);
		btn_bmry.setOnClickListener(this);

		lv = (ListView) findViewById(R.id.lv_rz);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
		// The progress shown here is hidden in the request callback; the first request comes from
		// onResume, which runs after onCreate.
		showProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with IsCheck "3" (shown as not filled in) do nothing when tapped.
		if(!list.get(position).IsCheck.equals("3"))
		{
			Intent intent = new Intent(this, WorkAuditDetailActivity.class);

			intent.putExtra("RZRowGuid", list.get(position).RZGuid);
			intent.putExtra("UserGuid", list.get(position).UserGuid);
			intent.putExtra("RZDate", RZDate);
			intent.putExtra("UserName", list.get(position).UserName);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_bsry) {
			if (!witchPage.equals("bsry")) {
				witchPage = "bsry";
				// Empties the view at once so rows of the old group are not shown while the new
				// request runs; getData rebuilds all three groups anyway.
				list.clear();
				adapter.notifyDataSetChanged();
				getData();
			}
		} else if (v == btn_xmry) {
			if (!witchPage.equals("xmry")) {
				witchPage = "xmry";
				list.clear();
				adapter.notifyDataSetChanged();
				getData();
			}
		} else if (v == btn_bmry) {
			if (!witchPage.equals("bmry")) {
				witchPage = "bmry";
				list.clear();
				adapter.notifyDataSetChanged();
				getData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching again here makes review states changed on the detail screen show up when the
		// user comes back.
		getData();
	}

	private void getData() {
		Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
		params.put("OUGuid", FrmDBService.getSecurityValue("MOAConfigKeys_OuGuid"));
		params.put("RZDate", RZDate);

		GongZuoRZCheck_GetCanCheckUserListTask task = new GongZuoRZCheck_GetCanCheckUserListTask();
		task.params = params;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object obj) {
				hideProgress();
				// A null result means the request failed: a network status is shown and the list
				// is left as it was.
				if (obj == null) {
					showStatus(ThemeConfig.getNetStatusIcon(),
							ThemeConfig.getNetStatusInfo());
				} else {
					String bs = obj.toString();
					bslist.clear();
					xmlist.clear();
					bmlist.clear();
					// The Items content is wrapped in a root element so XMLUtil can read it as a
					// list of WorkLogModel.
					list = XMLUtil.getList("<root>"
							+ StringHelp.getXMLAtt(bs, "Items") + "</root>",
							WorkLogModel.class);
					// The top bar is only ever made visible here, never hidden again.
					if (list.size() > 0) {
						ll_personchoose_top.setVisibility(View.VISIBLE);
					}
					//分局三类数据
					for (int i = 0; i < list.size(); i++) {

						// Rows whose Flag is not "bm", "sq" or "xm" go into no group.
						if (list.get(i).Flag.equals("bm")) {
							bmlist.add(list.get(i));
						} else if (list.get(i).Flag.equals("sq")) {
							bslist.add(list.get(i));
						} else if (list.get(i).Flag.equals("xm")) {
							xmlist.add(list.get(i));
						}
					}
					if (bslist.size() > 0) {
						btn_bsry.setVisibility(View.VISIBLE);
					}
					// Default order is bsry, then bmry, then xmry. For example, with 0 "sq", 2
					// "bm" and 3 "xm" rows, the bm button is checked, witchPage becomes "bmry" and
					// 2 rows are shown.
					if (bmlist.size() > 0) {
						btn_bmry.setVisibility(View.VISIBLE);
						if (bslist.size() == 0) {
							btn_bmry.setChecked(true);
							witchPage = "bmry";
						}
					}
					if (xmlist.size() > 0) {
						btn_xmry.setVisibility(View.VISIBLE);
						if (bslist.size() == 0 && bmlist.size() == 0) {
							btn_xmry.setChecked(true);
							witchPage = "xmry";
						}
					}

					// If the selected group is empty, no branch matches and list keeps every
					// parsed row. For example, if "xmry" was chosen, the new result has no "xm"
					// rows but does have "sq" rows, then all rows stay visible.
					if (bslist.size() != 0 && witchPage.equals("bsry")) {
						list.clear();
						list = bslist;
					} else if (xmlist.size() != 0 && witchPage.equals("xmry")) {
						list.clear();
						list = xmlist;
					} else if (bmlist.size() != 0 && witchPage.equals("bmry")) {
						list.clear();
						list = bmlist;
					}
					adapter.notifyDataSetChanged();
				}
			}
		};
		task.start();
	}

	class ViewHolder {
		public TextView tv_personchoose_username, tv_personchoose_status;
		public ImageView ivright;
	}

	/**
	 * Row data is read straight from list by position; getItem and getItemId are not used by this
	 * screen.
	 */
	class CateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			// Inflated rows keep their child views in a tag, so recycled rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.cmp_workaudit_personchooselistviewitem, null);
				holder.tv_personchoose_username = (TextView) convertView
						.findViewById(R.id.tv_personchoose_username);
				holder.tv_personchoose_status = (TextView) convertView
						.findViewById(R.id.tv_personchoose_status);
				holder.ivright = (ImageView) convertView
						.findViewById(R.id.ivright);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Codes: "1" not reviewed (black), "2" reviewed (orange), "3" not filled in (black);
			// any other code leaves the recycled row's previous text.
			if (list.get(position).IsCheck.equals("1")) {
				holder.tv_personchoose_status.setText("未审核");
				holder.tv_personchoose_status.setTextColor(WorkAuditPersonChooseActivity.this
						.getResources().getColor(R.color.black));
			} else if (list.get(position).IsCheck.equals("2")) {
				holder.tv_personchoose_status.setText("已审核");
				holder.tv_personchoose_status.setTextColor(WorkAuditPersonChooseActivity.this
						.getResources().getColor(R.color.dark_orange));
			} else if (list.get(position).IsCheck.equals("3")) {
				holder.tv_personchoose_status.setText("未填写");
				holder.tv_personchoose_status.setTextColor(WorkAuditPersonChooseActivity.this
						.getResources().getColor(R.color.black));
			}
			// A null or empty name leaves whatever name the recycled row showed before.
			if (list.get(position).UserName != null
					&& !list.get(position).UserName.equals("")) {
				holder.tv_personchoose_username
						.setText(list.get(position).UserName);
			}
			return convertView;
		}
	}

}
