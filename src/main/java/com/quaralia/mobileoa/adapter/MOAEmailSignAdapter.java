/*
 * Binds the sign-off rows of a mail: a checkbox, the receiver's name and the sign state with its
 * date. Selection lives in each model's isSelected field as "1" or "0". Both the checkboxes and
 * selectAll write that field, and getSelectedGuid reads it.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaralia.mobileoa.model.MOAEmailSignModel;
import com.quaralia.zwxj.R;

import java.util.List;

/**
 * 功能：邮件签收列表，可选中收件人用于收回
 */
public class MOAEmailSignAdapter extends BaseAdapter {
    List<MOAEmailSignModel> mdata;
    Context context;

    public MOAEmailSignAdapter(Context con, List<MOAEmailSignModel> _list) {
        mdata = _list;
        context = con;
    }

    /**
     * @param flag "1"全选，"0"全不选
     */
    public void selectAll(String flag) {
        for (MOAEmailSignModel m : mdata) {
            m.isSelected = flag;
        }
        notifyDataSetChanged();
    }

    /**
     * 选中收件人的Guid，以;分隔，未选中时为空串
     */
    public String getSelectedGuid() {
        StringBuilder sb = new StringBuilder();
        for (MOAEmailSignModel m : mdata) {
            if ("1".equals(m.isSelected)) {
                sb.append(m.UserGuid).append(";");
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no view holder, so the child views are looked up on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.moa_email_sign_adapter, null);
        }
        final MOAEmailSignModel m = mdata.get(position);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cbSelect);
        // The old listener is removed before setChecked; otherwise a recycled checkbox would write
        // the new state into the previous row's model.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked("1".equals(m.isSelected));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Writing back to the model keeps the choice when the row scrolls away, and lets
                // getSelectedGuid see it.
                m.isSelected = checked ? "1" : "0";
            }
        });
        ((TextView) convertView.findViewById(R.id.tvSignName)).setText(m.DisplayName);
        ((TextView) convertView.findViewById(R.id.tvSignState)).setText("1".equals(m.IsSign) ? "已签收 " + m.SignDate : "未签收");
        return convertView;
    }
}
