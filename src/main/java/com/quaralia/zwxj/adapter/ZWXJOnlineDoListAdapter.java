/*
 * Backs a list with one row per online-service item and shows only the item's title; a row is
 * inflated once and later reused through convertView.
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.model.ZWXJOnlineDoListModel;

import java.util.List;

/**
 * 办事事项列表
 */
public class ZWXJOnlineDoListAdapter extends BaseAdapter {

    private Context context;
    private List<ZWXJOnlineDoListModel> list;

    public ZWXJOnlineDoListAdapter(Context context, List<ZWXJOnlineDoListModel> list) {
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
        // Ids are positions, so an id matches a row only while the list stays unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout attributes are not applied against
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.zwxj_onlinedo_item, null);
        }
        ((TextView) convertView.findViewById(R.id.zwxj_onlinedo_title)).setText(list.get(position).title);
        return convertView;
    }
}
