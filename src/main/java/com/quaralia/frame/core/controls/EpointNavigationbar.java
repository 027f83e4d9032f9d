/*
 * Finds the navigation bar's views by resource name inside a given root view and exposes them
 * through getters, listener setters and text or image setters. All lookups happen once, in the
 * constructor, so the root view must already contain the bar layout, and any view that is not
 * found is stored as null. Each listener setter wraps a no-argument callback in a
 * View.OnClickListener on the matching view, replacing any earlier listener on it.
 */
package com.quaralia.frame.core.controls;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.frame.core.res.ResManager;

/**
 * 导航栏，使用时，可配置如下属性：<br/>
 * 1、navigationBar（背景）<br/>
 * 2、backItem(后退图标)<br/>
 * 3、titleItem(标题)：进入页面时自己设置<br/>
 * 4、customLayout(自定义布局)，大家根据自己的需求自定义吧<br/>
 * 5、rightTextItem(右边文字标题)：一般用于提交或保存。没有则没有<br/>
 * 6、rightItem(右边图标)，用于查看详情等操作。没有则没有<br/>
 * 
 */

public class EpointNavigationbar {

	/**
	 * All six fields are assigned once by the constructor and never reassigned.
	 */
	private RelativeLayout navigationBar;
	private TextView titleItem;
	private TextView rightTextItem;
	private ImageView backItem;
	private FrameLayout customLayout;
	private ImageView rightItem;

	/**
	 * Each id is resolved by name through ResManager and searched only under the given view.
	 */
	public EpointNavigationbar(View view) {
		navigationBar = (RelativeLayout) view.findViewById(ResManager.getIdInt("navBar"));
		backItem = (ImageView) view.findViewById(ResManager.getIdInt("navBackItem"));
		titleItem = (TextView) view.findViewById(ResManager.getIdInt("navTitleItem"));
		customLayout = (FrameLayout) view.findViewById(ResManager.getIdInt("navCustom"));
		rightTextItem = (TextView) view.findViewById(ResManager.getIdInt("navRightTextItem"));
		rightItem = (ImageView) view.findViewById(ResManager.getIdInt("navRightItem"));
	}

	/**
	 * 获取返回按钮，可用于更改其图片等
	 * 
	 * @return
	 */
	public ImageView getBackItem() {
		// Returns the same instance every time, so changes made through it show directly in the
		// bar.
		return backItem;
	}

	/**
	 * 获取右侧图标按钮，可用于动态隐藏或显示，更改其图标图片等
	 * 
	 * @return
	 */
	public ImageView getRightItem() {
		return rightItem;
	}

	/**
	 * 获取标题文本框
	 * 
	 * @return
	 */
	public TextView getTitleItem() {
		return titleItem;
	}

	/**
	 * 获取自定义布局容器
	 * 
	 * @return
	 */
	public FrameLayout getCustomLayout() {
		return customLayout;
	}

	/**
	 * 获取右侧文字按钮，可用于更改其文字、动态隐藏或显示
	 * 
	 * @return
	 */
	public TextView getRightTextItem() {
		return rightTextItem;
	}

	/**
	 * 获取导航栏整体
	 * 
	 * @return
	 */
	public RelativeLayout getNavigationBar() {
		// The bar's container view; hiding it or changing its background affects the whole bar.
		return navigationBar;
	}

	/*
	 * ************************************************************************ *
	 * 以下代码主要用于设置操作事件
	 */

	/**
	 * 右侧图标事件监听，一般没有右侧图标点击事件不配置
	 */
	public interface RightItemListener {
		/**
		 * Called with no arguments; the view that was tapped is not passed on.
		 */
		void onClick();
	}

	/**
	 * 右侧文字按钮事件监听
	 */
	public interface RightTextItemListener {
		void onClick();
	}

	/**
	 * 返回按钮事件监听
	 */
	public interface BackItemListener {
		void onClick();
	}

	/**
	 * 配置右侧图标点击事件
	 * 
	 * @param listener
	 */
	public void setRightItemListener(final RightItemListener listener) {
		// listener must not be null: every tap calls it without a check.
		rightItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}

	/**
	 * 配置右侧文字按钮点击事件
	 * 
	 * @param listener
	 */
	public void setRightTextItemListener(final RightTextItemListener listener) {
		// listener must not be null: every tap calls it without a check.
		rightTextItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}

	/**
	 * 配置返回按钮点击事件
	 * 
	 * @param listener
	 */
	public void setBackItemListener(final BackItemListener listener) {
		// listener must not be null: every tap calls it without a check.
		backItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}

	/*
	 * ************************************************************************
	 * 以下代码主要用于配置相关显示
	 */
	/**
	 * 配置右侧文字按钮上的内容
	 * 
	 * @param text
	 */
	public void setRightTextItemText(CharSequence text) {
		// Sets only the text; whether the item is visible is left to the caller through
		// getRightTextItem.
		rightTextItem.setText(text);
	}

	/**
	 * 配置标题文字
	 * 
	 * @param text
	 */
	public void setTitle(CharSequence text) {
		titleItem.setText(text);
	}

	/**
	 * 配置右侧图标内容
	 * 
	 * @param resId
	 */
	public void setRightItemImage(int resId) {
		// resId is a drawable resource id, applied directly to the ImageView.
		rightItem.setImageResource(resId);
	}

	/**
	 * 配置返回按钮上的图标
	 * 
	 * @param resId
	 */
	public void setBackItemImage(int resId) {
		// resId is a drawable resource id, applied directly to the ImageView.
		backItem.setImageResource(resId);
	}

}
