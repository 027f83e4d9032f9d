/*
 * Binds the main-page app grid: each cell shows an icon loaded by the image loader, the module
 * name and a badge count. The count is read from FrmDBService under the app's trimmed className.
 * getImageLoaderOptions is static and is also used by MOAAppListAdapter.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.zwxj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页应用九宫格：图标、名称与未读数角标（角标数按应用的className存储）
 */
public class MOAIconAdapter extends BaseAdapter {

	public List<MOAAppConfigModel> list;
	Context context;

	public MOAIconAdapter(List<MOAAppConfigModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Builds new options on each call. ic_launcher is shown while loading, for an empty URI and on
	 * failure, and images are cached in memory and on disk.
	 */
	public static DisplayImageOptions getImageLoaderOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).build();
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

	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle, tvTips;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.moa_icon_adapter, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvTips = (TextView) convertView.findViewById(R.id.tvTips);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MOAAppConfigModel app = list.get(position);
		holder.tvTitle.setText(app.moduleName);
		ImageLoader.getInstance().displayImage(app.imageUrl, holder.ivIcon, getImageLoaderOptions());
		// A null className means no badge lookup.
		String tips = app.className == null ? "" : FrmDBService.getSecurityValue(app.className.trim());
		// An empty or "0" value hides the badge; any other value is shown as is, so "3" displays
		// "3".
		if (tips.length() == 0 || "0".equals(tips)) {
			holder.tvTips.setVisibility(View.GONE);
		} else {
			holder.tvTips.setText(tips);
			holder.tvTips.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
