/*
 * Shows each group or discussion group as one inflated row with an icon and a name, reusing
 * convertView and refilling both views on every call.
 */
package com.quaralia.mobileim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.zwxj.R;

import java.util.List;

/**
 * 群组/讨论组列表：图标与名称
 */
public class IMGroupsAdapter extends BaseAdapter {
	private Context con;
	private List<IMGroupInfoModel> list;

	public IMGroupsAdapter(Context con, List<IMGroupInfoModel> list) {
		this.con = con;
		this.list = list;
	}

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
			// A new row is inflated only when no recycled one is passed in.
			convertView = LayoutInflater.from(con).inflate(R.layout.im_groups_item, null);
		}
		// Type "2" gets the room icon; "1", null or any other value gets the group icon.
		IMGroupInfoModel model = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv_group))
				.setImageResource("2".equals(model.type) ? R.drawable.img_im_room : R.drawable.img_im_group);
		((TextView) convertView.findViewById(R.id.tv_groupname)).setText(model.groupname);
		return convertView;
	}
}
