/*
 * Static helpers for the work diary screens: a base request map holding the user's guid and a
 * fixed namespace, removal of one stored config value, a date picker that posts the picked date to
 * a Handler, and a week offset between two date strings. The methods share no state.
 */
package com.quaralia.cmp.workdiary.action;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;

import com.quaralia.androidmobile.core.control.EpointDatePickerDialog;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CMPWorkdiaryAction
{
    /**
     * 获取任务请求的公共参数
     */
    public static Map<String, Object> getTaskParams()
    {
        // A new map is built on each call, so callers can add their own keys without touching
        // other requests.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("UserGuid", MOACommonAction.getUserGuid());
        param.put("namespace", "http://tempuri.org/");
        return param;
    }
    
    public static void deletedata(String columnName){
        FrmDBService.deleteConfigValue(columnName);
    }
    
    public static void chooseDate(Context con, Calendar calendar, final Handler handler){
        EpointDatePickerDialog dialog = new EpointDatePickerDialog(con,
                new DatePickerDialog.OnDateSetListener()
                {
                    
                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth)
                    {
                        
                        // DatePicker months are zero-based, hence the +1. Month and day are not
                        // zero-padded, so the text has the form year-M-d.
                        String time = year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth;
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = time;
                        handler.sendMessage(msg);
                        
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("选择日期");
        dialog.show();
    }
    
    public static int getLagWeek(String nowDateStr, String selectDatedateStr)
            throws Exception
    {
        SimpleDateFormat simpleDateFormat;
        // Only nowDateStr's separator picks the pattern, so selectDatedateStr must use the same
        // separator or parse throws ParseException.
        if (nowDateStr.contains("/"))
        {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        else
        {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        
        Date nowdate = simpleDateFormat.parse(nowDateStr);
        
        // 选择日期
        Date selectDate = simpleDateFormat.parse(selectDatedateStr);
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowdate);
        
        // 当前日期晚于选择日期时，向后偏移6天
        if (nowdate.compareTo(selectDate) > 0)
        {
            cal.add(Calendar.DAY_OF_MONTH, 6);
        }
        long time1 = cal.getTimeInMillis();
        cal.setTime(selectDate);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        int lagDay = Integer.parseInt(String.valueOf(between_days));
        // Integer division truncates toward zero. A selected date 1 day earlier gives (-1-6)/7 =
        // -1, and 10 days earlier gives -16/7 = -2. A date 3 days later gives 0, and 7 days later
        // gives 1. The six-day shift makes any earlier day count as at least one week back.
        return lagDay / 7;
        
    }
}
