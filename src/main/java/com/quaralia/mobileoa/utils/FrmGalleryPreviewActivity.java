/*
 * Previews the paths in the shared static images list one at a time. onCreate wires the previous,
 * next and operation buttons and starts at the "ID" extra. Each click moves index or removes the
 * current path, then calls show to redraw. show clamps index into range and closes the screen once
 * the list is empty. Because images is static, removals made here are seen by whoever filled the
 * list.
 */
package com.quaralia.mobileoa.utils;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：显示images中的本地图片，从extra "ID"(序号)开始，上一张/下一张翻看；
 * 操作按钮把当前图片移出列表，子类可用hideOperationBtn隐藏它
 */
public class FrmGalleryPreviewActivity extends MOABaseActivity implements View.OnClickListener {

	/** 要预览的图片路径，打开前设置 */
	public static List<String> images = new ArrayList<String>();

	private int index;
	private ImageView ivPreview;
	private TextView tvIndex;
	private Button btnOperation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_gallery_preview);
		ivPreview = (ImageView) findViewById(R.id.iv_preview);
		tvIndex = (TextView) findViewById(R.id.tv_index);
		btnOperation = (Button) findViewById(R.id.btn_operation);
		findViewById(R.id.btn_prev).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		btnOperation.setOnClickListener(this);
		// An out-of-range ID is accepted here because show clamps it.
		index = getIntent().getIntExtra("ID", 0);
		show();
	}

	public void hideOperationBtn() {
		btnOperation.setVisibility(View.GONE);
	}

	private void show() {
		if (images.isEmpty()) {
			finish();
			return;
		}
		// Clamping makes previous on the first image and next on the last do nothing. With 3
		// images, -1 becomes 0 and 3 becomes 2. After the last item is removed, the index falls
		// back to the new last item.
		index = Math.max(0, Math.min(index, images.size() - 1));
		ivPreview.setImageBitmap(BitmapFactory.decodeFile(images.get(index)));
		tvIndex.setText((index + 1) + "/" + images.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_prev) {
			index--;
		} else if (v.getId() == R.id.btn_next) {
			index++;
		} else {
			images.remove(index);
		}
		show();
	}
}
