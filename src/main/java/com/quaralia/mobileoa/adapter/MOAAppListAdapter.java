/*
 * Lists the app modules with an icon, a name and a button that adds each one to the main page or
 * removes it. The state is read and written through MOAAppExtendAction. A click flips the state
 * and calls notifyDataSetChanged, so the button label is redrawn.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.mobileoa.action.MOAAppExtendAction;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.zwxj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 应用扩展列表：每个应用可添加到首页或从首页移除
 */
public class MOAAppListAdapter extends BaseAdapter {

	Context context;
	List<MOAAppConfigModel> list;

	public MOAAppListAdapter(Context context, List<MOAAppConfigModel> list) {
		this.context = context;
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

	/**
	 * Cached in the row's tag so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView ivIcon;
		TextView tvAppTitle;
		Button btAppSwitch;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.moa_applist_adapter, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvAppTitle = (TextView) convertView.findViewById(R.id.tvAppTitle);
			holder.btAppSwitch = (Button) convertView.findViewById(R.id.btAppSwitch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MOAAppConfigModel app = list.get(position);
		holder.tvAppTitle.setText(app.moduleName);
		// Uses MOAIconAdapter's image options, so icons here load with the same placeholders and
		// caching as the main grid.
		ImageLoader.getInstance().displayImage(app.imageUrl, holder.ivIcon, MOAIconAdapter.getImageLoaderOptions());
		// The label names the action: "移除" (remove) when the app is already on the main page, "添加"
		// (add) otherwise.
		holder.btAppSwitch.setText(MOAAppExtendAction.isShowOnMainPage(app) ? "移除" : "添加");
		// A new listener is set on every bind, so a recycled button always acts on the app of its
		// current row.
		holder.btAppSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again at click time rather than taken from bind time.
				MOAAppExtendAction.setShowOnMainPage(app, !MOAAppExtendAction.isShowOnMainPage(app));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
