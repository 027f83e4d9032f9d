/*
 * Thin subclass that passes the context and the article list straight to FocusImgAdp and adds no
 * behavior of its own.
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;

import com.quaralia.zwxj.common.focus.FocusImgAdp;
import com.quaralia.zwxj.model.ZWXJArticleListModel;

import java.util.List;

/**
 * 焦点图适配器，即焦点图控件所用的FocusImgAdp
 */
public class ZWXJFocusImgAdapter extends FocusImgAdp
{
	public ZWXJFocusImgAdapter(Context context, List<ZWXJArticleListModel> list)
	{
		super(context, list);
	}
}
