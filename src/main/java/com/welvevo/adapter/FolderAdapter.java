/*
 * Shows one row per album from the shared SelectPhotosAction.contentList, with the name, the image
 * count and a downscaled first image. The row's checkbox is hidden. A tap puts the row's position
 * into the intent given at construction and starts that intent.
 */
package com.welvevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.zwxj.R;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageBucket;
import com.welvevo.util.Bimp;

/**
 * 相册列表：显示每个相册的首张图片、名称与图片数，点击后以position打开目标页面
 */
public class FolderAdapter extends BaseAdapter {

	private Context context;

	private Intent intent;

	public FolderAdapter(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public int getCount() {
		return SelectPhotosAction.contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return SelectPhotosAction.contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.frm_selectphotos_item, parent, false);
			// The checkbox is hidden only when the row is first inflated, and a reused row keeps
			// that state.
			convertView.findViewById(R.id.cbSelected).setVisibility(View.GONE);
		}
		ImageBucket bucket = SelectPhotosAction.contentList.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(bucket.bucketName + "(" + bucket.imageList.size() + ")");
		ImageView iv = (ImageView) convertView.findViewById(R.id.ivPhoto);
		// An empty album shows no picture. Otherwise the first image is decoded on this thread on
		// every bind, shrunk by a power of two until both sides fit within 200 pixels.
		iv.setImageBitmap(bucket.imageList.isEmpty() ? null : Bimp.revitionImageSize(bucket.imageList.get(0).imagePath, 200));
		// A new listener is set on each bind, so a reused row opens its current position. The one
		// shared intent has its position extra overwritten on each tap.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
