/*
 * Shows every image of one album bucket as a checkable grid. The bucket is picked from
 * SelectPhotosAction.contentList by the "position" extra. Tapping an image toggles it in the
 * shared Bimp.tempSelectBitmap list, up to SelectPhotosAction.num, and updates the "完成(n/num)"
 * counter in the title bar. The screen registers itself in SelectPhotosAction.activityList when
 * created, and the right title button calls SelectPhotosAction.finishActys.
 */
package com.quaralia.mobileoa.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageBucket;
import com.welvevo.model.ImageItem;
import com.welvevo.util.Bimp;

/**
 * 一个相册中的全部图片，点选加入或移出已选图片，完成时关闭相册页面
 */
public class FrmShowAllPhotoActivity extends MOABaseActivity {

	private ImageBucket bucket;

	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_selectphotos_grid);
		SelectPhotosAction.activityList.add(this);
		// A missing extra falls back to bucket 0.
		bucket = SelectPhotosAction.contentList.get(getIntent().getIntExtra("position", 0));
		getNbBar().setNBTitle(bucket.bucketName);
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		updateCount();
		adapter = new PhotoAdapter();
		((GridView) findViewById(R.id.gvPhotos)).setAdapter(adapter);
	}

	private void updateCount() {
		// Counter text such as 完成(3/9): the current shared selection size over the cap; it is
		// refreshed on create and after each toggle.
		getNbBar().nbRightText.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + SelectPhotosAction.num + ")");
	}

	@Override
	public void onNBRight() {
		SelectPhotosAction.finishActys();
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.frm_selectphotos_item, parent, false);
			}
			// Checked state is read from Bimp.tempSelectBitmap on every bind, so it relies on
			// contains finding this same ImageItem.
			final ImageItem item = bucket.imageList.get(position);
			((ImageView) convertView.findViewById(R.id.ivPhoto)).setImageBitmap(Bimp.revitionImageSize(item.imagePath, 200));
			((CheckBox) convertView.findViewById(R.id.cbSelected)).setChecked(Bimp.tempSelectBitmap.contains(item));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Bimp.tempSelectBitmap.contains(item)) {
						// On removal, Bimp.max drops only if the removed item sat before index
						// max: with max 5, removing index 2 gives 4, while removing index 6 leaves
						// 5.
						int index = Bimp.tempSelectBitmap.indexOf(item);
						Bimp.tempSelectBitmap.remove(item);
						if (index < Bimp.max) {
							Bimp.max--;
						}
					} else if (Bimp.tempSelectBitmap.size() >= SelectPhotosAction.num) {
						EpointToast.showShort(getContext(), "最多选择" + SelectPhotosAction.num + "张图片");
					} else {
						Bimp.tempSelectBitmap.add(item);
					}
					// Refreshes both the counter and the grid so every checkbox reflects the
					// shared list.
					updateCount();
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
