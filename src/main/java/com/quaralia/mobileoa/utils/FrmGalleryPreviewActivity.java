package com.quaralia.mobileoa.utils;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.welvevo.util.Bimp;

/**
 * 预览Bimp.tempSelectBitmap中的图片，从extra ID指定的一张开始；右上角的删除按钮移除当前图片
 */
public class FrmGalleryPreviewActivity extends MOABaseActivity {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_gallerypreview);
		getNbBar().nbRightText.setText("删除");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		pager = (ViewPager) findViewById(R.id.vpGallery);
		pager.setAdapter(new GalleryAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		updateTitle();
	}

	/**
	 * 隐藏删除按钮，只能查看
	 */
	public void hideOperationBtn() {
		getNbBar().nbRightText.setVisibility(View.GONE);
	}

	private void updateTitle() {
		getNbBar().setNBTitle((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onNBRight() {
		int index = pager.getCurrentItem();
		Bimp.tempSelectBitmap.remove(index);
		if (index < Bimp.max) {
			Bimp.max--;
		}
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
		} else {
			pager.getAdapter().notifyDataSetChanged();
			updateTitle();
		}
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setImageBitmap(Bimp.revitionImageSize(Bimp.tempSelectBitmap.get(position).imagePath, 800));
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
