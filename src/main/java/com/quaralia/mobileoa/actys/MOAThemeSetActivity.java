/*
 * Theme picker screen. It lists ThemeConfig.getThemes() as preview images and marks the theme that
 * ThemeConfig reports as selected. Tapping an image stores that theme's id, redraws the list so
 * the mark moves, and calls initNB to refresh the navigation bar.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.action.theme.ThemeItem;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.zwxj.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 主题
 */
public class MOAThemeSetActivity extends MOABaseActivity {

	ListView themeListView;
	List<ThemeItem> itemList;
	ThemeListAdapter adapter;
	FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fb = FinalBitmap.create(getContext());
		getNbBar().setNBTitle("主题选择");// 设置页标题
		setLayout(R.layout.moa_theme);
		themeListView = (ListView) findViewById(R.id.themeListView);
		itemList = ThemeConfig.getThemes();
		adapter = new ThemeListAdapter();
		themeListView.setAdapter(adapter);
	}

	/**
	 * The theme is stored before the redraw and initNB, so both see the new selection.
	 */
	public void selectTheme(int position) {
		ThemeConfig.setThemeConfig(itemList.get(position).themeId);
		adapter.notifyDataSetChanged();
		initNB();
	}

	class ThemeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(getContext());
				convertView = mInflater.inflate(R.layout.moa_themelist_adapter,
						null);
				holder.themeBgItem = (ImageView) convertView
						.findViewById(R.id.themeBgItem);
				holder.isSelectedItem = (ImageView) convertView
						.findViewById(R.id.isSelectedItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ThemeItem item = itemList.get(position);
			// showImage is resolved to a drawable resource id through ResManager before it is set
			// on the image.
			holder.themeBgItem.setImageResource(ResManager
					.getDrawableInt(item.showImage));

			// Both branches set visibility, because a recycled row may still carry the mark from
			// its earlier position.
			if (ThemeConfig.isThemeSelected(item.themeId)) {
				holder.isSelectedItem.setVisibility(View.VISIBLE);
			} else {
				holder.isSelectedItem.setVisibility(View.GONE);
			}

			// The listener is replaced on each bind, so a recycled view selects its current
			// position rather than an old one.
			holder.themeBgItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTheme(position);
				}
			});

			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView themeBgItem;
		public ImageView isSelectedItem;
	}
}
