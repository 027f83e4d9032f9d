/*
 * Shows one Monday-to-Sunday week of work-log entries and lets the user step a week back or
 * forward, or jump to a picked date. The shared calendar field is the cursor for this. initData
 * rebuilds mData as seven day rows and leaves the calendar on Sunday. getData then sends that
 * Sunday as the end date, moves the calendar back to Monday and sends Monday as the start date.
 * refresh merges the server's items into the rows by position, and CateAdapter draws them. Each
 * row that is today or earlier opens WorkContentActivity.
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
import com.quaralia.cmp.workdiary.task.GongZuoRZ_GetMainPageInfoTask;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkDiaryWriteMainActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, BaseRequestor.RefreshHandler, View.OnClickListener
{
    
    private ListView lv;
    
    private TextView iv_log_date_left;
    private TextView  iv_log_date_right;
    private TextView tv_log_date_middle;
    
    /**
     * The adapter is set on the list in every onResume, and each call rebuilds mData; getCount
     * reads the field, so the adapter always shows the newest list.
     */
    private CateAdapter adapter = new CateAdapter();
    /**
     * Fixed when the activity is created; used to mark today's row and to block opening future
     * days.
     */
    private Calendar today = Calendar.getInstance();
    
    /**
     * The navigation cursor, which the date helpers change in place. After initData and getData it
     * rests on the Monday of the week shown.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Seven maps, index 0 for Monday: "day", "week" and "cal" come from initData; "status", "guid"
     * and "rzperson" come from refresh.
     */
    private List<Map<String, Object>> mData;
    
    /**
     * Indexed by row position, so index 0 is Monday; used for the icon text on days that are not
     * today.
     */
    private String[] tempWeekDay = {"一","二","三","四","五","六","日"};

    /**
     * The first onResume follows the showProgress in onCreate, so it skips the extra loading
     * indicator.
     */
    private boolean isCreate = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_workdiary_writemainview);
        getNbBar().setNBTitle("日志填写");
        lv = (ListView)findViewById(R.id.lv_rz);
        lv.setOnItemClickListener(this);
        
        tv_log_date_middle = (TextView)findViewById(R.id.tv_log_date_middle);
        
        iv_log_date_left = (TextView)findViewById(R.id.iv_log_date_left);
        iv_log_date_right = (TextView)findViewById(R.id.iv_log_date_right);
        
        tv_log_date_middle.setText(getShowTitle(calendar)); 
        
        tv_log_date_middle.setOnClickListener(this);

        iv_log_date_left.setOnClickListener(this);
        iv_log_date_right.setOnClickListener(this);
        
        showProgress();
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        // Dates are zero-padded yyyy-MM-dd strings, so a string comparison orders them by date;
        // days after today do nothing.
        if(getShowDate(today).compareTo((String)mData.get(position).get("cal")) >= 0)
        {
            Intent intent = new Intent(this, WorkContentActivity.class);
            intent.putExtra("Cal", (String)mData.get(position).get("cal"));
            intent.putExtra("RZRowGuid",(String)mData.get(position).get("guid"));
            intent.putExtra("status",(String)mData.get(position).get("status"));
            startActivity(intent);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if(v == tv_log_date_middle)
        {
            // The picked date comes back through handler with what == 0.
            CMPWorkdiaryAction.chooseDate(getContext(), calendar, handler);
        }
        else if(v == iv_log_date_left)
        {
            // The calendar sits on Monday here, so -7 lands on the previous Monday.
            updateData(-7);
        }
        else if(v == iv_log_date_right)
        {
            updateData(7);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        if(isCreate)
        {
            isCreate = false;
        }
        else
        {
            showLoading();
        }
        // The calendar is already on a Monday, so this reloads the same week; the new mData also
        // makes any pending reply be dropped.
        initData(calendar);
        getData(calendar);
        lv.setAdapter(adapter);
    }
    
    // Requests the week ending on the given date; moves the calendar back to the week's first day
    private void getData(Calendar c)
    {
        Map<String, Object> param = CMPWorkdiaryAction.getTaskParams();
        param.put("EndDate", getShowDate(c));
        getDate(c, -6);
        param.put("StartDate", getShowDate(c));
        GongZuoRZ_GetMainPageInfoTask task = new GongZuoRZ_GetMainPageInfoTask();
        task.params = param;
        // The reference is captured because initData replaces mData with a new list, which is how
        // stale replies are recognised.
        final List<Map<String, Object>> requestData = mData;
        task.refreshHandler = new BaseRequestor.RefreshHandler()
        {
            @Override
            public void refresh(Object obj)
            {
                // A reply for a week that is no longer shown is dropped
                if(requestData == mData)
                {
                    WorkDiaryWriteMainActivity.this.refresh(obj);
                }
            }
        };
        task.start();
    }
    
    private void updateData(int add)
    {
        // Moves the Monday cursor before the title and rows are rebuilt from it.
        getDate(calendar, add);
        tv_log_date_middle.setText(getShowTitle(calendar)); 
        initData(calendar);
        getData(calendar);
        showLoading();
    }
    
    private String getShowDate(Calendar c)
    {
        StringBuffer rtnValue = new StringBuffer("");
        int year =c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // Month and day are padded to two digits, so the strings compare correctly as text.
        rtnValue.append(year < 100 ? "0" + year : "" + year);
        rtnValue.append("-");
        rtnValue.append((month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1));
        rtnValue.append("-");
        rtnValue.append((day) < 10 ? "0" + day : "" + day);
        return rtnValue.toString();
    }
    
    private String getShowTitle(Calendar c)
    {
        StringBuffer rtnValue = new StringBuffer("");
        int year =c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        rtnValue.append(year < 100 ? "0" + year : "" + year);
        rtnValue.append("年");
        // Both branches give the month without padding, so month index 2 shows as "3月".
        rtnValue.append((month + 1) < 10 ? "" + (month + 1) : "" + (month + 1));
        rtnValue.append("月");
        return rtnValue.toString();
    }
    
    /**
     * Changes the given calendar in place. Calendar.add rolls across months and years, so adding 1
     * to the 31st returns "1".
     */
    private String getDate(Calendar c, int add)
    {
        int i = 0;
        c.add(Calendar.DATE, add);
        i = c.get(Calendar.DATE);

        return "" + i;
    }
    
    // Fills mData with Monday..Sunday of the calendar's week, leaving the calendar on Sunday
    private void initData(Calendar c)
    {
        mData = new ArrayList<Map<String, Object>>();
        String[] weekDay = {"","","星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, which is why the labels start at index
        // 2.
        int tempWeek = c.get(Calendar.DAY_OF_WEEK);
        Map<String, Object> map = new HashMap<String, Object>();
        String cal = "";
        for(int i = 2;i<=7;i++)
        {
            Map<String, Object> mapTemp = new HashMap<String, Object>();
            if(i == 2)
            {
            	// Sunday is treated as the last day of its week, so the calendar moves back 6 days
            	// to the Monday before it.
            	if(tempWeek == 1)
            	{
            		mapTemp.put("day", getDate(c, i-8));
            		cal = getShowDate(c);
            		mapTemp.put("cal", cal);
            	}
            	else
            	{
            		// Any other day moves back to Monday: for Wednesday (4) the step is 2 - 4 =
            		// -2.
            		mapTemp.put("day", getDate(c, i - tempWeek));
            		cal = getShowDate(c);
            		mapTemp.put("cal", cal);
            	}
            }
            else
            {
        		// Tuesday to Saturday, one day at a time.
        		mapTemp.put("day", getDate(c, 1));
        		cal = getShowDate(c);
        		mapTemp.put("cal", cal);
            }
            mapTemp.put("week", weekDay[i]);
            mData.add(mapTemp);
        }
        map = new HashMap<String, Object>();
		// Sunday is added after the loop, which leaves the calendar on Sunday for getData to use
		// as EndDate.
		map.put("day", getDate(c, 1));
		cal = getShowDate(c);
		map.put("cal", cal);
        map.put("week", weekDay[8]);
        mData.add(map);
        
    }
    
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 0)
            {
            	try {
            		String date = msg.obj.toString();
            		// Compares the Monday shown with the picked date; a non-zero week offset moves
            		// the view by that many whole weeks.
            		int week = CMPWorkdiaryAction.getLagWeek(DateUtil.convertDate(calendar.getTime(),"yyyy-MM-dd"), date);
            		if(week!=0)
            		{
            			updateData(week*7);
            		}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
    };
    
    
    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object obj)
    {
        hideProgress();
        hideLoading();
        // A null reply means the request failed, so the network status view is shown instead of
        // rows.
        if(obj == null)
        {
            showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
        }
        else
        {
            String bs = obj.toString();
            // The Items content is wrapped in a root element so XMLUtil can parse it as a list of
            // WorkLogModel.
            List<WorkLogModel> list = XMLUtil.getList("<root>" + StringHelp.getXMLAtt(bs, "Items") + "</root>",
                    WorkLogModel.class);
            // Items are matched to days by position only, so item i fills the row for weekday i
            // starting from Monday.
            for(int i = 0;i<list.size();i++)
            {
            	if(list.get(i).RZStatus != null)
            	{
            		mData.get(i).put("status", list.get(i).RZStatus);
            	}
            	else
            	{
            		// A null status is stored as empty, so getView falls through to the date-based
            		// branch.
            		mData.get(i).put("status", "");
            	}
            	
            	mData.get(i).put("guid", list.get(i).RZRowGuid);
            	mData.get(i).put("rzperson", list.get(i).RZPerson);
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    class CateAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mData.size();
        }
        
        @Override
        public Object getItem(int arg0)
        {
            return null;
        }
        
        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View v, ViewGroup parent)
        {
        	LayoutInflater mInflater = LayoutInflater.from(getContext());
            ViewHolder holder;
            if(v == null)
            {
                holder = new ViewHolder();
                // Rows are inflated only when no view is recycled; the holder keeps the looked-up
                // children in the view's tag.
                v = mInflater.inflate(R.layout.cmp_workdiary_weeklist, null);
                holder.tvInfo = (TextView)v.findViewById(R.id.tvInfo);
                holder.ivIcon = (TextView)v.findViewById(R.id.mainmail_ivIcon);
                holder.tvStatus = (ImageView)v.findViewById(R.id.tvStatus);
                holder.ivright = (ImageView)v.findViewById(R.id.ivright);
                holder.tvNum = (TextView)v.findViewById(R.id.mainmail_number);
                v.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)v.getTag();
            }
            
            // Today's row gets orange text and a "今天" badge instead of its weekday name.
            if(getShowDate(today).equals((String)mData.get(position).get("cal")))
            {
                holder.tvInfo.setTextColor(getResources().getColor(R.color.dark_orange));
                holder.ivIcon.setBackgroundColor(getResources().getColor(R.color.dark_orange));
                holder.ivIcon.setTextColor(Color.WHITE);
                holder.ivIcon.setText("今\n天");
            }
            else
            {
                holder.tvInfo.setTextColor(Color.BLACK);
                holder.ivIcon.setTextColor(Color.WHITE);
                holder.ivIcon.setBackgroundResource(R.color.xd_theme_color);
                String day = tempWeekDay[position];
                holder.ivIcon.setText("星\n期\n" + day);
            }
            
            holder.tvInfo.setText((String)mData.get(position).get("day") + "日");

            // Only the four known rzperson values set an icon. An empty or missing value clears
            // the image.
            if(mData.get(position).get("rzperson")!=null&&!mData.get(position).get("rzperson").equals(""))
            {
            	if(mData.get(position).get("rzperson").equals("出差"))
            	{
            		holder.tvStatus.setImageResource(R.drawable.icon_workdiary_chuchai);
            	}
            	else if(mData.get(position).get("rzperson").equals("旅游"))
            	{
            		holder.tvStatus.setImageResource(R.drawable.icon_workdiary_lvyou);
            	}
            	else if(mData.get(position).get("rzperson").equals("请假"))
            	{
            		holder.tvStatus.setImageResource(R.drawable.icon_workdiary_qingjia);
            	}
            	else if(mData.get(position).get("rzperson").equals("调休"))
            	{
            		holder.tvStatus.setImageResource(R.drawable.icon_workdiary_tiaoxiu);
            	}
            }
            else
            {
            	holder.tvStatus.setImageResource(0);
            }
            
            // The arrow is set on every row, including days after today, which onItemClick does
            // not open.
            holder.ivright.setImageResource(R.drawable.img_sys_lvright1);
            
            if(mData.get(position).get("status")!=null&&!mData.get(position).get("status").equals(""))
            {
            	holder.tvNum.setText((String)mData.get(position).get("status"));
                // Reviewed states are drawn in orange, filled in black, and any other status in
                // the gznr_back colour.
                if(mData.get(position).get("status").equals("评审结果")||mData.get(position).get("status").equals("已审")){
                    holder.tvNum.setTextColor(getResources().getColor(R.color.dark_orange));
                }else if(mData.get(position).get("status").equals("已填")){
                    holder.tvNum.setTextColor(getResources().getColor(R.color.black));
                }else{
                    holder.tvNum.setTextColor(getResources().getColor(R.color.gznr_back));
                }
                
            }
            else if(mData.get(position).get("cal")!=null&&!mData.get(position).get("cal").equals(""))
            {
            	if(getShowDate(today).compareTo((String)mData.get(position).get("cal")) >= 0)
            	{
            		holder.tvNum.setText("");
                    holder.tvNum.setTextColor(getResources().getColor(R.color.gznr_back));
            	}
            	else
            	{
            		holder.tvNum.setText("");
            	}
            }
            
            return v;
        }
    }
    
    /**
     * Keeps a row's child views so recycled rows skip findViewById. The field names do not match
     * the widget types, so go by the declared types.
     */
    class ViewHolder
    {
        public TextView tvInfo;
        public TextView ivIcon;
        public ImageView tvStatus;
        public TextView tvNum;
        public ImageView ivright;
    }
    
}
