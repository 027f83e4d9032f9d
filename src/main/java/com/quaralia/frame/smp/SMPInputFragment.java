/*
 * Sample screen with one button that opens FrmInputActivity, passing a title, hint text and
 * commit-button label as extras.
 */
package com.quaralia.frame.smp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;

public class SMPInputFragment extends SMPBaseFragment  implements View.OnClickListener {
	Button btInput;
	TextView messageItem;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.smp_input_fragment);
		messageItem = (TextView) findViewById(R.id.messageItem);
		btInput = (Button)findViewById(R.id.btInput);
		// The fragment itself listens for clicks, so onClick must tell its buttons apart.
		btInput.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity with the stored button, since it is the only view registered here.
		if (v == btInput) {
			Intent intent = new Intent(getActivity(),
					FrmInputActivity.class);
			// Extras are named nbTitle, hintMessage and commitName. The activity is started
			// without a request code, so nothing it returns is read.
			intent.putExtra("nbTitle", "提提意见");
			intent.putExtra("hintMessage", "请输入您的宝贵意见");
			intent.putExtra("commitName", "发送");
			startActivity(intent);
		}
	}
}
