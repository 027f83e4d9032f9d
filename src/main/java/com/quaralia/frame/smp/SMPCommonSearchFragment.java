/*
 * Sample screen for the common search activity: the right navigation button opens the search with
 * a hint, and the chosen keyword is written into a text view.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.zwxj.R;

public class SMPCommonSearchFragment extends SMPBaseFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.smp_commonsearch);
		tvResult=(TextView)findViewById(R.id.tvResult);
		// The right nav button is hidden by default, so it is given an icon and made visible here.
		getNbBar().nbRight.setImageResource(R.drawable.img_nav_search2);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}
	TextView tvResult;

	@Override
	public void onNBRight() {
		EpointCommonSearchActivity.commonSearch(getActivity(), "姓名/拼音首字母", new EpointCommonSearchActivity.EpointCommonSearchListener() {
			@Override
			public void searchResult(String searchValue) {
				// Prefixes a keyword label to the value; a cancelled search leaves the previous
				// text unchanged.
				tvResult.setText("关键字:"+searchValue);
			}

			@Override
			public void searchCancel() {

			}
		});
	}
}
