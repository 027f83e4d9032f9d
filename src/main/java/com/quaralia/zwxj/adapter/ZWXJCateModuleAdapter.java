/*
 * Shows category or subject models as rows with a title, an optional icon, and a "new/total" count
 * area, reusing views through a tagged ViewHolder. The counts appear only after both count fields
 * are set, for example by ZWXJSubjectAction.paserSubjectCount. Until then the count area is
 * hidden.
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;

import java.util.List;

public class ZWXJCateModuleAdapter extends BaseAdapter {

    private Context context;
    private List<ZWXJCateModuleModel> list;

    public ZWXJCateModuleAdapter(Context context, List<ZWXJCateModuleModel> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zwxj_catemodule_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.zwxj_catemodule_title);
            holder.tvToday = (TextView) convertView.findViewById(R.id.zwxj_catemodule_todayinfo);
            holder.tvTotal = (TextView) convertView.findViewById(R.id.zwxj_catemodule_totalinfo);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.zwxj_catemodule_icon);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position indexes straight into the list, so the list and the count must stay in sync
        // while the adapter is in use.
        ZWXJCateModuleModel model = list.get(position);
        holder.tvTitle.setText(model.title);
        // An icon value of 0 means there is no icon resource, so the view is hidden.
        if (model.icon == 0) {
            holder.ivIcon.setVisibility(View.GONE);
        }
        else {
            holder.ivIcon.setBackgroundResource(model.icon);
        }
        // The count area needs both fields non-null, and an empty string is shown as "0". For
        // example, newcount "3" and totalcount "" show "3" and "/0".
        if (model.totalcount != null && model.newcount != null) {
            // The container is looked up on every call because the holder does not keep it.
            convertView.findViewById(R.id.zwxj_catemodule_info_ll).setVisibility(View.VISIBLE);
            holder.tvToday.setText("".equals(model.newcount) ? "0" : model.newcount);
            holder.tvTotal.setText("/" + ("".equals(model.totalcount) ? "0" : model.totalcount));
        }
        else {
            convertView.findViewById(R.id.zwxj_catemodule_info_ll).setVisibility(View.GONE);
        }
        return convertView;

    }

    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvToday;
        public TextView tvTotal;
        public ImageView ivIcon;
    }
}
