/*
 * Sample screen that loads one remote image into two image views, a plain one and a round one,
 * using the shared image loader options from MOACommonAction.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.widget.ImageView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.zwxj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SMPRoundImageCaseFragment extends SMPBaseFragment {
	ImageView ivItem1;
	ImageView roundImageView;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.smp_roundimagecase);
		ivItem1=(ImageView)findViewById(R.id.ivItem1);
		roundImageView=(ImageView) findViewById(R.id.roundImageView);
		// ImageLoader loads asynchronously, so both views fill in after this method returns.
		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(
                "http://img4.duitang.com/uploads/item/201508/10/20150810161432_5ujhU.thumb.224_0.jpeg", ivItem1,
				MOACommonAction.getImageLoaderOptions());
		// Same source and options as the first view, so any difference on screen comes from the
		// view itself.
		mImageLoader.displayImage(
				"http://img4.duitang.com/uploads/item/201508/10/20150810161432_5ujhU.thumb.224_0.jpeg", roundImageView,
				MOACommonAction.getImageLoaderOptions());

	}
}
