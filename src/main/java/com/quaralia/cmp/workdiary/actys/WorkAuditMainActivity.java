/*
 * Shows one Monday-to-Sunday week of work-log audit counts and lets the user page by week or pick
 * a date. The shared calendar field is the cursor: updateData and onResume call initData, which
 * walks it to the week's Sunday while building seven day rows in mData, then getData steps it back
 * six days to Monday and requests counts for that range. The reply reaches refresh, which merges
 * the counts into the rows by position and redraws through CateAdapter. Tapping a row dated today
 * or earlier opens WorkAuditPersonChooseActivity for that date.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.WorkLogModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZCheck_GetCheckMainPageInfoTask;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkAuditMainActivity extends MOABaseActivity implements
		AdapterView.OnItemClickListener, BaseRequestor.RefreshHandler,
		View.OnClickListener {

	ListView lv;

	CateAdapter adapter = new CateAdapter();

	private List<Map<String, Object>> mData;

	/**
	 * Fixed when the activity is constructed; used to mark today's row and to block taps on later
	 * days.
	 */
	Calendar today = Calendar.getInstance();

	/**
	 * Week cursor, moved in place by getDate; after each getData it rests on the shown week's
	 * Monday.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Indexed by row position, so index 0 is Monday and 6 is Sunday, matching the order initData
	 * builds.
	 */
	String[] tempWeekDay = { "一", "二", "三", "四", "五", "六", "日" };
	// 上一周
	private TextView iv_log_date_left;
	// 标题
	private TextView tv_log_date_middle;
	// 下一周
	private TextView iv_log_date_right;

	/**
	 * The first onResume follows onCreate, which already called showProgress, so only later
	 * resumes call showLoading.
	 */
	private boolean isCreate = true;

	/**
	 * Receives the date picked through chooseDate as msg.obj when what is 0; the week gap from the
	 * Monday in calendar, times 7, becomes the day shift, and a gap of 0 leaves the week and list
	 * untouched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				try {
					String selectTime = msg.obj.toString();
					int lagWeek = CMPWorkdiaryAction.getLagWeek(DateUtil
							.convertDate(calendar.getTime(), "yyyy-MM-dd"),
							selectTime);
					if (lagWeek != 0) {
						updateData(lagWeek * 7);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setLayout(R.layout.cmp_workdiary_writemainview);
		getNbBar().setNBTitle("日志审核");

		lv = (ListView) this.findViewById(R.id.lv_rz);
		lv.setOnItemClickListener(this);
		mData = new ArrayList<Map<String, Object>>();
		lv.setAdapter(adapter);

		iv_log_date_left = (TextView) findViewById(R.id.iv_log_date_left);
		tv_log_date_middle = (TextView) findViewById(R.id.tv_log_date_middle);
		iv_log_date_right = (TextView) findViewById(R.id.iv_log_date_right);

		tv_log_date_middle.setText(getShowTitle(calendar));
		tv_log_date_middle.setOnClickListener(this);
		iv_log_date_left.setOnClickListener(this);
		iv_log_date_right.setOnClickListener(this);
		showProgress();

	}

	// 时间选择icon点击事件 切换上周和下周以及计算时间
	private void updateData(int day) {
		showLoading();
		// Shifts from the resting Monday by whole weeks, so initData stays inside the new week;
		// for example -7 lands on the previous Monday, whose month becomes the title.
		getDate(calendar, day);
		tv_log_date_middle.setText(getShowTitle(calendar));
		// initData must run before getData: it leaves calendar on Sunday, which getData reads as
		// EndDate before stepping back.
		initData(calendar);
		getData(calendar);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Zero-padded yyyy-MM-dd strings sort like dates, so this check admits today and earlier
		// rows only; taps on future days do nothing.
		if (getShowDate(today).compareTo((String) mData.get(position).get("cal")) >= 0) {
			Intent intent = new Intent(this, WorkAuditPersonChooseActivity.class);
			intent.putExtra("RZDate", (String) mData.get(position).get("cal"));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tv_log_date_middle) {
			// The picked date comes back through handler rather than as a return value.
			CMPWorkdiaryAction.chooseDate(getContext(), calendar, handler);
		} else if (v == iv_log_date_left) {
			updateData(-7);
		} else if (v == iv_log_date_right) {
			updateData(7);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCreate) {
			isCreate = false;
		} else {
			showLoading();
		}
		// Runs on every resume, so counts reload after returning from the person screen.
		initData(calendar);
		getData(calendar);
	}

	private void getData(Calendar calendar) {
		Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();

		params.put("EndDate", getShowDate(calendar));
		// 从周日回退到本周一
		getDate(calendar, -6);
		// Captured so the reply can be matched to the week it was requested for.
		final String startDate = getShowDate(calendar);
		params.put("StartDate", startDate);
		params.put("OUGuid",
				FrmDBService.getSecurityValue("MOAConfigKeys_OuGuid"));
		GongZuoRZCheck_GetCheckMainPageInfoTask task = new GongZuoRZCheck_GetCheckMainPageInfoTask();
		// The calendar parameter is the same object as the field, so the check below sees the
		// cursor as it stands when the reply arrives, not when the request left.
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object obj) {
				// A reply for a week that is no longer shown is dropped
				if (startDate.equals(getShowDate(calendar))) {
					WorkAuditMainActivity.this.refresh(obj);
				}
			}
		};
		task.params = params;
		task.start();
	}

	/** 日期格式化为 yyyy-MM-dd **/
	private String getShowDate(Calendar calendar) {
		StringBuffer rtnValue = new StringBuffer("");
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Only years below 100 get one leading zero; MONTH is 0-based, so a MONTH of 0 prints as
		// 01, and day 5 prints as 05.
		rtnValue.append(year < 100 ? "0" + year : "" + year);
		rtnValue.append("-");
		rtnValue.append((month + 1) < 10 ? "0" + (month + 1) : ""
				+ (month + 1));
		rtnValue.append("-");
		rtnValue.append(day < 10 ? "0" + day : "" + day);
		return rtnValue.toString();
	}

	/** 左上角标题，年月 **/
	private String getShowTitle(Calendar calendar) {
		StringBuffer rtnValue = new StringBuffer("");
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		rtnValue.append(year < 100 ? "0" + year : "" + year);
		rtnValue.append("年");
		// The month is not padded, so a MONTH of 2 gives 3月.
		rtnValue.append((month + 1) < 10 ? "" + (month + 1) : ""
				+ (month + 1));
		rtnValue.append("月");
		return rtnValue.toString();
	}

	// 时间计算
	private String getDate(Calendar calendar, int addDays) {
		// Moves the given calendar in place, rolling over months and years, and returns only the
		// new day of month; adding 1 to the 31st of a 31-day month returns 1.
		calendar.add(Calendar.DATE, addDays);
		return "" + calendar.get(Calendar.DAY_OF_MONTH);
	}

	// 按周一到周日生成列表数据，结束时 calendar 停在本周日
	private void initData(Calendar calendar) {
		// Rebuilt rows carry no counts, so their labels stay hidden until refresh fills them.
		mData.clear();
		String[] weekDays = { "", "", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
				"星期日" };

		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7.
		int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);

		String tempCal = "";

		Map<String, Object> temp = new HashMap<String, Object>();
		for (int i = 2; i <= 7; i++) {
			Map<String, Object> tempMap = new HashMap<String, Object>();
			if (i == 2) {
				// The first row steps back to Monday: by 6 on a Sunday, otherwise by 2 minus the
				// weekday, so Wednesday (4) moves -2.
				if (currentWeek == 1) {
					tempMap.put("day", getDate(calendar, i - 8));
					tempCal = getShowDate(calendar);
					tempMap.put("cal", tempCal);
				} else {
					tempMap.put("day", getDate(calendar, i - currentWeek));
					tempCal = getShowDate(calendar);
					tempMap.put("cal", tempCal);
					System.out.println(tempCal);
				}
			} else {
				tempMap.put("day", getDate(calendar, 1));
				tempCal = getShowDate(calendar);
				tempMap.put("cal", tempCal);
			}
			// weekDays has two leading blanks so that loop index 2 is Monday and 7 is Saturday.
			tempMap.put("week", weekDays[i]);

			mData.add(tempMap);
		}

		// Sunday is added after the loop, leaving calendar on that Sunday for getData.
		Map<String, Object> wtMap = new HashMap<String, Object>();
		wtMap.put("day", getDate(calendar, 1));
		tempCal = getShowDate(calendar);
		wtMap.put("cal", tempCal);
		wtMap.put("week", weekDays[8]);
		mData.add(wtMap);
	}

	@Override
	public void refresh(Object obj) {
		hideProgress();
		hideLoading();
		// A null reply shows the network status and leaves the rows as they were.
		if (obj == null) {
			showStatus(ThemeConfig.getNetStatusIcon(),
					ThemeConfig.getNetStatusInfo());
		} else {
			String bs = obj.toString();

			// The Items value is wrapped in a root element so XMLUtil can parse it as a list of
			// WorkLogModel.
			List<WorkLogModel> list = XMLUtil.getList("<root>"
					+ StringHelp.getXMLAtt(bs, "Items") + "</root>",
					WorkLogModel.class);
			// The i-th model fills the i-th row, so the reply is matched to the Monday-first rows
			// purely by order.
			for (int i = 0; i < list.size(); i++) {
				mData.get(i).put("checkstatus", list.get(i).CheckStatus);
				mData.get(i)
						.put("checkusercount", list.get(i).CheckUserCount);
				mData.get(i).put("uncheckusercount",
						list.get(i).UnCheckUserCount);
				mData.get(i).put("unaddusercount", list.get(i).UnAddUserCount);
				mData.get(i).put("butianusercount", list.get(i).BuTianUserCount);
				mData.get(i).put("checkuserlist", list.get(i).CheckUserList);
				mData.get(i).put("uncheckuserlist", list.get(i).UnCheckUserList);
			}

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Kept in each inflated row's tag so findViewById runs once per row view, not on every
	 * getView.
	 */
	class ViewHolder {
		public TextView ivIcon;
		public TextView tvInfo;
		public TextView tvNum;// 已审TextView
		public TextView tvStatus;// 未审TextView
		public TextView tvStatus_weitian;
		public ImageView ivright;
	}

	class CateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		/**
		 * onItemClick reads mData directly, so nothing here depends on getItem or getItemId.
		 */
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
			LayoutInflater mInflater = LayoutInflater
					.from(getContext());
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.cmp_workdiary_audit_weeklist, null);
				holder.tvInfo = (TextView) convertView
						.findViewById(R.id.tvInfo);
				holder.ivIcon = (TextView) convertView
						.findViewById(R.id.mainmail_ivIcon);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
				holder.tvStatus_weitian = (TextView) convertView
						.findViewById(R.id.tvStatus_weitian);
				holder.ivright = (ImageView) convertView
						.findViewById(R.id.ivright);
				holder.tvNum = (TextView) convertView
						.findViewById(R.id.mainmail_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Today's row gets an orange 今天 badge; other rows take their weekday from tempWeekDay
			// by position, relying on row 0 being Monday.
			if (getShowDate(today).equals(
					(String) mData.get(position).get("cal"))) {
				holder.tvInfo.setTextColor(getResources().getColor(R.color.dark_orange));
				holder.ivIcon.setBackgroundColor(getResources().getColor(R.color.dark_orange));
				holder.ivIcon.setTextColor(Color.WHITE);
				holder.ivIcon.setText("今\n天");
			} else {
				holder.tvInfo.setTextColor(0xFF000000);
				holder.ivIcon.setTextColor(Color.WHITE);
				holder.ivIcon.setBackgroundResource(R.color.xd_theme_color);
				String day = tempWeekDay[position];
				holder.ivIcon.setText("星\n期\n" + day);
			}
			holder.tvInfo
					.setText(mData.get(position).get("day") + "日");

			String checkusercountStr;
			// Counts are absent until refresh merges a reply; a missing value becomes an empty
			// string and then 0 below.
			if (mData.get(position).get("checkusercount") == null) {
				checkusercountStr = "";
			} else {
				checkusercountStr = mData.get(position).get("checkusercount")
						.toString();
			}
			String uncheckusercountStr;
			if (mData.get(position).get("uncheckusercount") == null) {
				uncheckusercountStr = "";
			} else {
				uncheckusercountStr = mData.get(position)
						.get("uncheckusercount").toString();
			}
			String unaddusercountStr;
			if (mData.get(position).get("unaddusercount") == null) {
				unaddusercountStr = "";
			} else {
				unaddusercountStr = mData.get(position).get("unaddusercount")
						.toString();
			}
			int checkusercount;
			if ("".equals(checkusercountStr)) {
				checkusercount = 0;
			} else {
				checkusercount = Integer.parseInt(checkusercountStr);
			}
			int uncheckusercount;
			if ("".equals(uncheckusercountStr)) {
				uncheckusercount = 0;
			} else {
				uncheckusercount = Integer.parseInt(uncheckusercountStr);
			}
			int unaddusercount;
			if ("".equals(unaddusercountStr)) {
				unaddusercount = 0;
			} else {
				unaddusercount = Integer.parseInt(unaddusercountStr);
			}
			// Each label shows only for a nonzero count; setting GONE otherwise keeps a recycled
			// row from showing another day's counts.
			if (uncheckusercount != 0) {
				holder.tvStatus.setVisibility(View.VISIBLE);
				holder.tvStatus.setText(uncheckusercount + "人未审");
			} else {
				holder.tvStatus.setVisibility(View.GONE);
			}
			if (checkusercount != 0) {
				holder.tvNum.setVisibility(View.VISIBLE);
				holder.tvNum.setText(checkusercount + "人已审");
				holder.tvNum.setTextColor(getResources().getColor(R.color.dark_orange));
			} else {
				holder.tvNum.setVisibility(View.GONE);
			}
			if (unaddusercount != 0) {
				holder.tvStatus_weitian.setVisibility(View.VISIBLE);
				holder.tvStatus_weitian.setText(unaddusercount + "人未填");
			} else {
				holder.tvStatus_weitian.setVisibility(View.GONE);
			}

			holder.ivright.setImageResource(R.drawable.img_sys_lvright1);

			return convertView;
		}
	}
}
