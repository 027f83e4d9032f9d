/*
 * Shows a full-screen intro pager of four images with the navigation bar hidden. onActivityCreated
 * fills vList with one ImageView per page before the adapter is set. MyPageAdapter then hands
 * those same views to the ViewPager and gives each view its drawable from pageRes when the page is
 * created. Tapping the last page finishes the hosting activity, and the page-change listener's
 * methods are empty.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SMPViewPageFragment extends SMPBaseFragment{

	ImageLoader imageLoader;

	ViewPager viewPager;

	/**
	 * Page views reused by position; the list must hold at least pageRes.length entries, or the
	 * get call in instantiateItem throws.
	 */
	List<View> vList = new ArrayList<View>();


	int[] pageRes = {R.drawable.moa_intro_1,
			R.drawable.moa_intro_2,
			R.drawable.moa_intro_3,
			R.drawable.moa_intro_4};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getNbBar().hide();

		imageLoader = ImageLoader.getInstance();
		setLayout(R.layout.smp_viewpager);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		addImage();
		viewPager.setAdapter(new MyPageAdapter());
		viewPager.addOnPageChangeListener(new MyPageChangeListener());
	}

	public void addImage() {

		// The fixed 4 matches the four drawables in pageRes, so changing one needs the other
		// changed too.
		for (int i = 0; i < 4; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			vList.add(iv);
		}
	}

	void log(String msg) {
		Log.i(getClass().getName(), msg);
	}

	class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return pageRes.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// This holds because instantiateItem returns the page view itself as the key object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView iv = (ImageView) vList.get(position);
			//这个地方没有加载异步图片
			iv.setImageResource(pageRes[position]);
			container.addView(vList.get(position), 0);
			// Only the last page, index 3 with four drawables, gets a click listener that closes
			// the activity.
			if (position == pageRes.length - 1) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getActivity().finish();
					}
				});
			}
			return vList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the cached view from the container but keeps it in vList, so a later
			// instantiateItem can add it again.
			container.removeView(vList.get(position));
		}
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
