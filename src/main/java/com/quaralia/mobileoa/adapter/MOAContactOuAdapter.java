/*
 * Binds a mixed list of department and person rows held as maps. A "type" of "ou" draws a
 * department row with an arrow. Every other row is a person with name, department and title, plus
 * a check icon when a "check" value is present and single choice is off. setData swaps the list
 * and, based on itemClickFlag, either refreshes the rows or invalidates them.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 部门与人员列表：type为"ou"的行显示部门名，"user"的行显示姓名、部门职务，
 * 带"check"值的人员行显示勾选状态（单选模式不显示）
 */
public class MOAContactOuAdapter extends BaseAdapter {

	ArrayList<HashMap<String, Object>> data;
	Context context;
	/**
	 * Set only by setSingleChoose; nothing here turns it back off.
	 */
	boolean singleChoose;
	/**
	 * true：本次刷新只改变勾选状态，列表不变；false：换了一个列表，行视图重建
	 */
	public boolean itemClickFlag;

	public MOAContactOuAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
		this.data = data;
		this.context = context;
	}

	public void setData(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
		// The caller must set itemClickFlag before calling setData to choose a refresh of the same
		// rows or a full rebuild.
		if (itemClickFlag) {
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}

	public void setSingleChoose() {
		singleChoose = true;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tvName, tvInfo;
		ImageView ivCheck, ivArrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.moa_contactou_adapter, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = data.get(position);
		// Any type other than "ou", including a missing one, is drawn as a person row.
		if ("ou".equals(map.get("type"))) {
			holder.tvName.setText(String.valueOf(map.get("OUName")));
			holder.tvInfo.setVisibility(View.GONE);
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.ivCheck.setVisibility(View.GONE);
		} else {
			holder.tvName.setText(String.valueOf(map.get("DisplayName")));
			// OUName "Office" with no Title gives "Office". When both are missing the text is
			// empty and the info line is hidden.
			String info = (text(map.get("OUName")) + " " + text(map.get("Title"))).trim();
			holder.tvInfo.setText(info);
			holder.tvInfo.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);
			holder.ivArrow.setVisibility(View.GONE);
			Object check = map.get("check");
			// A person without a "check" entry never shows the check icon.
			if (singleChoose || check == null) {
				holder.ivCheck.setVisibility(View.GONE);
			} else {
				holder.ivCheck.setVisibility(View.VISIBLE);
				// The "check" value must be a Boolean for this cast.
				holder.ivCheck.setImageResource((Boolean) check ? R.drawable.moa_checked_btn : R.drawable.moa_unchecked_btn);
			}
		}
		return convertView;
	}

	/**
	 * Turns null into "" instead of the "null" that String.valueOf would produce.
	 */
	private static String text(Object o) {
		return o == null ? "" : o.toString();
	}
}
