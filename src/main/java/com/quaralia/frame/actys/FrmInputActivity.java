/*
 * Feedback screen where the navigation bar's right text becomes a send action. Pressing it posts
 * the typed text through FRMFeedbackRequestor and closes the screen when the request reports
 * success.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.task.FRMFeedbackRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

public class FrmInputActivity extends MOABaseActivity {

	@InjectView(R.id.inputItem)
	EditText inputItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		getNbBar().nbRightText.setText("发送");
		getNbBar().setNBTitle("提提意见");
		setLayout(R.layout.frm_input);
		// inputItem is used only after setLayout and must already be bound by this line.
		inputItem.setHint("请输入您的宝贵意见");
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// Empty text only shows a toast, and no request is sent.
		if (TextUtils.isEmpty(inputItem.getText())) {
			EpointToast.showShort(getContext(), "意见为空");
		} else {
			FRMFeedbackRequestor requestor = new FRMFeedbackRequestor();
			requestor.content = inputItem.getText().toString();
			requestor.refreshHandler = new BaseRequestor.RefreshHandler() {

				@Override
				public void refresh(Object obj) {
					// The requestor's result arrives as a Boolean. On false nothing happens, and
					// the screen stays open with the typed text.
					boolean result = (Boolean) obj;
					if (result) {
						EpointToast.showShort(FrmInputActivity.this.getContext(), "感谢您的反馈");
						FrmInputActivity.this.finish();
					}
				}
			};
			requestor.start();
		}
	}

}
