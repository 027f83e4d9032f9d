/*
 * Binds people rows sorted by letter, each with a photo, name and title, and shows a letter header
 * on the first row of each letter group. The two section methods map a row to the code of its
 * first sort letter and a letter back to the first row that has it. getView uses both to decide
 * whether a row shows the header.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.model.MOASortModel;
import com.quaralia.zwxj.R;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按拼音首字母分组的人员列表，每组第一行显示字母标题
 */
public class MOASortAdapter extends BaseAdapter {

	List<MOASortModel> list;
	Context context;

	public MOASortAdapter(Context context, List<MOASortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference and redraws, for example after filtering.
	 */
	public void updateListView(List<MOASortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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

	/**
	 * 某行所在分组的首字母
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the row's first sort letter, so "A" gives 65.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为ch的分组第一次出现的位置，没有则为-1
	 */
	public int getPositionForSection(int ch) {
		// A linear scan, so each row bind can walk the whole list.
		for (int i = 0; i < getCount(); i++) {
			// The sort letters are upper-cased before the comparison.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == ch) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView tvLetter, tvName, tvInfo;
		RoundedImageView ivPhoto;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.moa_sort_adapter, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
			holder.ivPhoto = (RoundedImageView) convertView.findViewById(R.id.ivPhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MOASortModel model = list.get(position);
		// The header shows only when this row is the first with its letter. With letters A, A, B,
		// rows 0 and 2 show a header and row 1 does not.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.getName());
		holder.tvInfo.setText(model.getTitle());
		ImageLoader.getInstance().displayImage(model.photoUrl, holder.ivPhoto, MOACommonAction.getImageLoaderOptions());
		return convertView;
	}
}
