/*
 * Feeds an AbsListView with emoticon images: each position maps to a code in the emoticons list,
 * and that code is looked up in emoticonsId for a drawable resource.
 */
package com.quaralia.mobileim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * 表情面板：按表情代码列表依次显示对应图片
 */
public class IMChatEmoteAdapter extends BaseAdapter {
	private Context con;
	private List<String> emoticons;
	private Map<String, Integer> emoticonsId;

	public IMChatEmoteAdapter(Context con, List<String> emoticons, Map<String, Integer> emoticonsId) {
		this.con = con;
		this.emoticons = emoticons;
		this.emoticonsId = emoticonsId;
	}

	@Override
	public int getCount() {
		return emoticons.size();
	}

	@Override
	public Object getItem(int position) {
		return emoticons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(con);
			// A fixed 32dp square converted to pixels, e.g. 64 px at density 2.0; recycled views
			// keep the size set here.
			int size = (int) (32 * con.getResources().getDisplayMetrics().density);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		Integer id = emoticonsId.get(emoticons.get(position));
		// A code missing from the map sets resource 0, which leaves the view without an image
		// instead of failing.
		iv.setImageResource(id == null ? 0 : id);
		return iv;
	}
}
