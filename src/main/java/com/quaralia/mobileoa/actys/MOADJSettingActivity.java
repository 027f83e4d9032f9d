/*
 * Pen settings page. The seek bar position maps to a pen width (progress plus one), and the radio
 * group chooses one of three colors. The right navigation button returns both values to the caller
 * and closes the page.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralia.zwxj.R;

/**
 * 手写笔设置：笔宽（1-10，默认3）与颜色（RGB，默认0黑色），确定后以RESULT_OK返回int extras width、color
 */
public class MOADJSettingActivity extends MOABaseActivity implements SeekBar.OnSeekBarChangeListener {

	SeekBar sbWidth;
	TextView tvWidth;
	RadioGroup rgColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_djsetting);
		getNbBar().setNBTitle("笔设置");
		getNbBar().nbRightText.setText("确定");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		sbWidth = (SeekBar) findViewById(R.id.sbPenWidth);
		tvWidth = (TextView) findViewById(R.id.tvPenWidth);
		rgColor = (RadioGroup) findViewById(R.id.rgPenColor);
		sbWidth.setOnSeekBarChangeListener(this);
		// Progress is zero-based, so the default width 3 is stored as progress 2.
		sbWidth.setProgress(3 - 1);
		// Called directly so the label is set even when `setProgress` does not trigger the
		// listener because the value is unchanged.
		onProgressChanged(sbWidth, sbWidth.getProgress(), false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		tvWidth.setText(String.valueOf(progress + 1));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onNBRight() {
		// Colors are plain 0xRRGGBB with no alpha. Any selection other than red or blue, including
		// none, gives black.
		int color = 0x000000;
		if (rgColor.getCheckedRadioButtonId() == R.id.rbPenRed) {
			color = 0xFF0000;
		} else if (rgColor.getCheckedRadioButtonId() == R.id.rbPenBlue) {
			color = 0x0000FF;
		}
		Intent data = new Intent();
		data.putExtra("width", sbWidth.getProgress() + 1);
		data.putExtra("color", color);
		setResult(RESULT_OK, data);
		finish();
	}
}
