/*
 * Shows a vertical list of icon-and-title rows in a popup dropped below an anchor view, dimming
 * the activity window while the popup is open. The popup is built lazily on the first show and
 * reused afterwards. Each row's icon can be tinted, and the anchor's rotation can be switched off
 * through isAnimation. showOrDismiss rotates the anchor to -90 degrees when opening, and
 * GridDismissListener rotates it back and restores opacity when the popup closes. Tapping a row
 * dismisses the popup and then reports the row's position to the IconClickListener.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.core.res.ResManager;

/**
 * 侧边弹出图标菜单
 * 
 */
public class EpointSideMenu implements AdapterView.OnItemClickListener {
	Activity context;
	View anchor;
	String[] titles;
	int[] imgs;
	PopupWindow pop;
	ListView lvIcon;
	IconClickListener listener; // 选择图标的事件监听
	View alaphView; // 背景变半透明的View
	/**
	 * 0 means no filter, so fully transparent black (0x00000000) can never be used as a tint.
	 */
	private int iconFilterColor;
	/**
	 * Public and read on every setAnimation call; it starts as true, and when false the anchor is
	 * rotated neither on open nor on close.
	 */
	public boolean isAnimation;

	public EpointSideMenu(Activity context, View anchor, String[] titles, int[] imgs, IconClickListener listener) {
		this.context = context;
		this.anchor = anchor;
		this.titles = titles;
		this.imgs = imgs;
		this.listener = listener;
		isAnimation = true;

		// Only logs the mismatch; construction goes on, and because the adapter counts
		// titles.length, an imgs array shorter than titles throws ArrayIndexOutOfBoundsException
		// when the first missing row is drawn.
		if (imgs.length != this.titles.length)
			Log.e("EpointSideMenu", "titles number can not match images count");
	}

	/**
	 * 设置图标的压缩颜色过滤，默认不进行图标的压缩颜色过滤（色调值是共8位的ARGB，前两位为透明度，后6位为色调RGB）
	 */
	public void setIconFilterColor(int color) {
		// Read in getView, so a color set later applies only to rows drawn after that.
		this.iconFilterColor = color;
	}

	/**
	 * 设置在显示弹出菜单时变成半透明的View
	 */
	public void setAlaphView(View alaphView) {
		this.alaphView = alaphView;
	}

	/**
	 * 判断当前是否已显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		// pop is null until the first show; showOrDismiss checks for that before calling here.
		return pop.isShowing();
	}

	/**
	 * 显示
	 */
	public void show() {
		// The first call inflates the list layout and creates the popup; later calls reuse the
		// same popup and adapter.
		if (pop == null) {
			View contentView = LayoutInflater.from(context).inflate(ResManager.getLayoutInt("frm_list_pop"), null);
			lvIcon = (ListView) contentView.findViewById(ResManager.getIdInt("listIcon"));
			
			lvIcon.setAdapter(new IconAdapter());
			lvIcon.setOnItemClickListener(this);
			
			// Both sizes wrap their content, so the popup is as wide as its widest row.
			pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			pop.setTouchable(true);
			pop.setOutsideTouchable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOnDismissListener(new GridDismissListener());
		}

		if (!pop.isShowing()) {
			backgroundAlpha(0.7f);
			pop.showAsDropDown(anchor);
		}
	}

	/**
	 * 隐藏
	 */
	public void dismiss() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * 控制弹出菜单的显示与隐藏
	 */
	public void showOrDismiss() {
		// The null check covers the state before the first show, which is handled as a show.
		if (pop != null && isShowing()) {
			dismiss();
		} else {
			setAnimation(0, -90f);
			show();
		}
	}

	/**
	 * 背景颜色变成半透明
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
		if (alaphView != null)
			alaphView.setAlpha(bgAlpha);
	}

	/*
	 * 弹出菜单关闭时相应的事件
	 */
	class GridDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			setAnimation(-90f, 0);
			backgroundAlpha(1.0f);
		}
	}

	/**
	 * 设置图标旋转动画
	 * 
	 * @param from
	 * @param to
	 */
	private void setAnimation(float from, float to) {
		// When isAnimation is false, the anchor keeps its current rotation.
		if (isAnimation) {
			RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			anchor.startAnimation(animation);
		}
	}

	/**
	 * 适配器
	 */
	class IconAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return titles.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(context);
				int layout = ResManager.getLayoutInt("frm_list_pop_adapter");
				convertView = mInflater.inflate(layout, null);
				holder.ivIcon = (ImageView) convertView.findViewById(ResManager.getIdInt("ivIcon"));
				holder.tvIcon = (TextView) convertView.findViewById(ResManager.getIdInt("tvIcon"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ivIcon.setImageResource(imgs[position]);
			// setColorFilter(int) tints the icon with SRC_ATOP, so the icon keeps its shape and
			// takes on the chosen color.
			if (iconFilterColor != 0)
				holder.ivIcon.setColorFilter(iconFilterColor);
			holder.tvIcon.setText(titles[position]);
			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView ivIcon;
		public TextView tvIcon;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// dismiss runs first, so the window opacity is back to 1.0 before iconClick is called.
			dismiss();
			listener.iconClick(position);
		}
	}

}
