/*
 * Grid of the photos already chosen, kept in the shared Bimp.tempSelectBitmap list, with a
 * trailing add tile while fewer than SelectPhotosAction.num are chosen. The add tile opens an
 * ActionSheet: the first item starts the system camera and the other opens the album screen.
 * Camera results are appended in onActivityResult. Tapping a photo copies all paths into
 * FrmGalleryPreviewActivity.images and opens the preview. onResume then drops any photo the
 * preview removed, reloads thumbnails and refreshes the grid.
 */
package com.quaralia.mobileoa.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.utils.PhotoSelector;
import com.quaralia.zwxj.R;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageItem;
import com.welvevo.util.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：显示已选图片和添加按钮，添加时可拍照或从相册选取，点图片进入预览
 */
public class FrmSelectPhotosFragment extends SMPBaseFragment implements ActionSheet.MenuItemClickListener {

	public static final int TAKE_PICTURE = 1;

	private PhotoSelector photoSelector = new PhotoSelector();

	private BaseAdapter adapter;

	/**
	 * True only between opening the preview and the next onResume, so the removal sync runs only
	 * on return from the preview.
	 */
	private boolean previewing;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.frm_selectphotos_grid);
		adapter = new SelectedAdapter();
		((GridView) findViewById(R.id.gvPhotos)).setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 预览中删除的图片同样移出已选列表
		for (int i = Bimp.tempSelectBitmap.size() - 1; previewing && i >= 0; i--) {
			// The loop runs backward so remove(i) never shifts an unchecked item, and previewing
			// is part of its condition, so nothing is removed unless the preview was opened from
			// here; matching is by imagePath.
			if (!FrmGalleryPreviewActivity.images.contains(Bimp.tempSelectBitmap.get(i).imagePath)) {
				Bimp.tempSelectBitmap.remove(i);
			}
		}
		// Cleared right away, so a later resume from the camera or album screens does not compare
		// against a stale preview list.
		previewing = false;
		// Runs on every resume, after the removal sync and before the adapter refresh, so the grid
		// redraws from the updated list.
		Bimp.loadThumbnails();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int itemPosition) {
		// Position 0 matches "拍照", the first item given to addItems in getView; any other position
		// opens the album activity.
		if (itemPosition == 0) {
			photoSelector.requestSysCamera(getActivity(), TAKE_PICTURE);
		} else {
			startActivity(new Intent(getActivity(), FrmPhotoAlbumActivity.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK
				&& Bimp.tempSelectBitmap.size() < SelectPhotosAction.num) {
			ImageItem item = new ImageItem();
			item.imagePath = photoSelector.handleCamera();
			Bimp.tempSelectBitmap.add(item);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SelectPhotosAction.clearCach();
	}

	class SelectedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = Bimp.tempSelectBitmap.size();
			// Adds one cell for the add tile until the cap is reached: with num 9, 4 chosen photos
			// give 5 cells and 9 give 9.
			return size < SelectPhotosAction.num ? size + 1 : size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.frm_selectphotos_item, parent, false);
				// The checkbox is hidden once, at inflation; recycled views keep it hidden because
				// this adapter never shows it.
				convertView.findViewById(R.id.cbSelected).setVisibility(View.GONE);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.ivPhoto);
			// Positions below the list size are photos; the one just past the end is the add tile.
			if (position < Bimp.tempSelectBitmap.size()) {
				iv.setImageBitmap(Bimp.tempSelectBitmap.get(position).bitmap);
			} else {
				iv.setImageResource(R.drawable.frm_add_photo);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-checked against the current size when tapped, because the bound position
					// may be older than the list.
					if (position < Bimp.tempSelectBitmap.size()) {
						List<String> paths = new ArrayList<String>();
						for (ImageItem item : Bimp.tempSelectBitmap) {
							paths.add(item.imagePath);
						}
						// Replaces the preview's static list with a fresh copy of the paths, so
						// removals in the preview touch only the copy and are synced back by path
						// in onResume.
						FrmGalleryPreviewActivity.images = paths;
						previewing = true;
						Intent intent = new Intent(getActivity(), FrmGalleryPreviewActivity.class);
						intent.putExtra("ID", position);
						startActivity(intent);
					} else {
						ActionSheet menuView = new ActionSheet(getActivity());
						menuView.setCancelButtonTitle("取消");
						menuView.addItems("拍照", "相册");
						menuView.setItemClickListener(FrmSelectPhotosFragment.this);
						menuView.setCancelableOnTouchMenuOutside(true);
						menuView.showMenu();
					}
				}
			});
			return convertView;
		}
	}
}
