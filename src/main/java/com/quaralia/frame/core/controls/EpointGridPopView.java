/*
 * Shows a grid of icon-and-title cells in a popup dropped below an anchor view, dimming the
 * activity window while the popup is open. The constructor builds the popup once from the parallel
 * titles and imgs arrays. show and dismiss toggle it, and showOrDismiss also rotates the anchor to
 * -90 degrees when opening. Every dismissal ends in GridDismissListener, which rotates the anchor
 * back, restores full opacity and notifies the optional CallBack. Tapping a cell dismisses the
 * popup and then passes the cell's position to the IconClickListener.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.core.res.ResManager;

public class EpointGridPopView implements AdapterView.OnItemClickListener {
	Activity context;
	View anchor;
	String[] titles;
	int[] imgs;
	PopupWindow pop;
	GridView gvIcon;
	CallBack callBack;
	IconClickListener listener; // 选择图标的事件监听
	View alaphView; // 背景变半透明的View

	public EpointGridPopView(Activity context, View anchor, String[] titles, int[] imgs, IconClickListener listener) {
		this.context = context;
		this.anchor = anchor;
		this.titles = titles;
		this.imgs = imgs;
		this.listener = listener;

		// If the lengths differ, the constructor logs and returns early, so gvIcon and pop stay
		// null; show and dismiss check pop and then do nothing.
		if (imgs.length != this.titles.length) {
			Log.e("GridPopupWindow", "titles number can not match images count");
			return;
		}
		View contentView = LayoutInflater.from(context).inflate(ResManager.getLayoutInt("frm_popup"), null);
		gvIcon = (GridView) contentView.findViewById(ResManager.getIdInt("gvIcon"));
		
		// The adapter reads both arrays by position, so they must stay parallel: titles[2] labels
		// the icon imgs[2].
		gvIcon.setAdapter(new IconAdapter());
		gvIcon.setOnItemClickListener(this);
		
		// Full parent width and wrapped height; the last argument makes the popup focusable.
		pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// The background drawable is set together with outside-touchable; on older platform
		// versions a PopupWindow without a background does not close on outside touches.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new GridDismissListener());
		// Style 0 turns off the popup window's own show and hide animation.
		pop.setAnimationStyle(0);
	}

	/**
	 * Optional; called after the popup closes.
	 */
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 设置每行元素个数
	 */
	public void setNumColumns(int num) {
		// Works only after the constructor has built the grid.
		gvIcon.setNumColumns(num);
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
		return pop.isShowing();
	}

	/**
	 * 显示
	 */
	public void show() {
		// The guard stops repeated calls from dimming again or showing the popup twice.
		if (pop != null && !pop.isShowing()) {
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
		// Only this path rotates the anchor when opening; calling show directly leaves the anchor
		// where it is, while closing always rotates it back through GridDismissListener.
		if (!isShowing()) {
			setAnimation(0, -90f);
			show();
		} else {
			dismiss();
		}
	}

	/**
	 * 背景颜色变成半透明
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window: 0.7 while open and 1.0 after dismissal.
		// alaphView, if set, gets the same value.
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
			// Runs for every dismissal, whether from dismiss(), a cell tap or an outside touch.
			setAnimation(-90f, 0);
			backgroundAlpha(1.0f);
			if (callBack != null)
				callBack.onPopDismiss();
		}
	}

	/**
	 * 设置图标旋转动画
	 * 
	 * @param from
	 * @param to
	 */
	private void setAnimation(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Runs for 200 ms; fillAfter keeps the anchor at the final angle, so it stays at -90
		// degrees while the popup is open.
		animation.setDuration(200);
		animation.setFillAfter(true);
		anchor.startAnimation(animation);
	}

	/**
	 * 适配器
	 */
	class IconAdapter extends BaseAdapter {
		/**
		 * Cells are addressed only by position: getItem returns null and every id is 0, and
		 * onItemClick uses only the position.
		 */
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
			// A recycled cell reuses the ViewHolder stored in its tag, which saves inflating the
			// layout and looking up its views again.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(context);
				int layout = ResManager.getLayoutInt("frm_gridpoplayout");
				convertView = mInflater.inflate(layout, null);
				holder.ivIcon = (ImageView) convertView.findViewById(ResManager.getIdInt("ivIcon"));
				holder.tvIcon = (TextView) convertView.findViewById(ResManager.getIdInt("tvIcon"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each imgs entry is used as a drawable resource id.
			holder.ivIcon.setImageResource(imgs[position]);
			holder.tvIcon.setText(titles[position]);
			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView ivIcon;
		public TextView tvIcon;
	}

	public interface CallBack {
		void onPopDismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener, taps neither close the popup nor report anything.
		if (listener != null) {
			// PopupWindow.dismiss calls the dismiss listener synchronously, so opacity is restored
			// and callBack is notified before iconClick runs.
			dismiss();
			listener.iconClick(position);
		}
	}

}
