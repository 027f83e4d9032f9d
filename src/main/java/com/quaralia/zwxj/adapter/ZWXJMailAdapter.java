/*
 * List adapter over a caller-owned list of mail entries. For each row it binds the title, a
 * sender-plus-date line and the status text, with the views kept in a ViewHolder. The list is held
 * by reference, so changes to it appear only after the adapter is notified.
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.model.ZWXJMailListModel;

import java.util.List;

/**
 * 信件列表：标题、写信人、日期及回复状态
 */
public class ZWXJMailAdapter extends BaseAdapter {

    private Context context;
    private List<ZWXJMailListModel> list;

    public ZWXJMailAdapter(Context context, List<ZWXJMailListModel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and cache their three TextViews in the tag, and recycled
        // rows reuse them, so every text must be set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.zwxj_mail_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.zwxj_mail_title);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.zwxj_mail_info);
            holder.tvStat = (TextView) convertView.findViewById(R.id.zwxj_mail_stat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZWXJMailListModel model = list.get(position);
        holder.tvTitle.setText(model.mailTitle);
        // Shows only the text before the first space of fromDate, dropping any time part; a null
        // date shows as empty, while a null fromName is concatenated as "null".
        holder.tvInfo.setText(model.fromName + "  " + (model.fromDate == null ? "" : model.fromDate.split(" ")[0]));
        holder.tvStat.setText(model.mailStat);
        return convertView;
    }

    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvInfo;
        public TextView tvStat;
    }
}
