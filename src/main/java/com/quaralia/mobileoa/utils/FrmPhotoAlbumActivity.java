/*
 * Shows the device's image folders in a grid as the album step of photo picking. The folder list
 * is cached in the static SelectPhotosAction.contentList and loaded through AlbumHelper only when
 * it is still null. The activity adds itself to SelectPhotosAction.activityList, and the right bar
 * button cancels by clearing the shared Bimp selection before closing.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.adapter.FolderAdapter;
import com.welvevo.util.AlbumHelper;
import com.welvevo.util.Bimp;

public class FrmPhotoAlbumActivity extends MOABaseActivity {

	private FolderAdapter folderAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_selectphotos_image_file);
		getNbBar().setNBTitle("相册");
		getNbBar().nbRightText.setText("取消");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		SelectPhotosAction.activityList.add(this);

		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		// Because the cache is static, later visits reuse the first scan until contentList is set
		// back to null.
		if (SelectPhotosAction.contentList == null) {
			AlbumHelper helper = AlbumHelper.getHelper();
			helper.init(getApplicationContext());
			SelectPhotosAction.contentList = helper.getImagesBucketList(false);
		}
		// An empty folder list hides the grid, though the adapter is still attached below.
		if (SelectPhotosAction.contentList.size() == 0) {
			gridView.setVisibility(View.GONE);
		}
		final Intent intent = new Intent(FrmPhotoAlbumActivity.this,
				FrmShowAllPhotoActivity.class);
		folderAdapter = new FolderAdapter(this, intent);
		gridView.setAdapter(folderAdapter);
	}
	@Override
	public void onNBRight() {
		super.onNBRight();
		// Cancelling resets the shared selection state, so the next picking session starts with no
		// bitmaps and a zero max.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		finish();
	}
}
