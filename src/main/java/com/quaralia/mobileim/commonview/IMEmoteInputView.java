/*
 * A bar of emoticon keys that edits an attached IMEmoticonsEditText. A radio group swaps the grid
 * between two adapters and records which one is active, so that item clicks read the code from the
 * matching list in InitDataUtils. Clicking a cell inserts that code at the cursor. The delete key
 * removes either one character or, when the text before the cursor ends with a whole [EM]id[/EM]
 * tag, the entire tag. setEditText must be called before clicks take effect, since both handlers
 * do nothing while the field is null.
 */
package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.quaralia.mobileim.adapter.IMChatEmoteAdapter;
import com.quaralia.mobileim.utils.InitDataUtils;
import com.quaralia.zwxj.R;

public class IMEmoteInputView extends LinearLayout implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	private InitDataUtils initDataUtils;

	private GridView mGvDisplay;// 底下gridview

	private RadioGroup mRgInner; // 按钮

	private ImageView mIvDelete;// 删除键

	private IMChatEmoteAdapter mEmojiAdapter;// emoji表情adapter
	private IMChatEmoteAdapter mDefaultAdapter;// 默认表情adapter

	/**
	 * True while the grid shows the default set; onItemClick uses it to pick mEmoticons_Zem or
	 * mEmoticons_Zem2 for the clicked position.
	 */
	private boolean mIsSelectedDefault;// 选择的默认表情

	private IMEmoticonsEditText mEEtView;// 配置的edittext

	public IMEmoteInputView(Context context) {
		super(context);
		init();
	}

	public IMEmoteInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public IMEmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called from every constructor: inflates the bar into this layout, sets this view as listener
	 * for the grid, radio group and delete key, and starts on the default set.
	 */
	public void init() {
		initDataUtils = new InitDataUtils(getContext());
		inflate(getContext(), R.layout.im_chatting_emotionbar, this);

		mGvDisplay = (GridView) findViewById(R.id.emotionbar_gv_display);
		mRgInner = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
		mIvDelete = (ImageView) findViewById(R.id.emotionbar_iv_delete);

		mGvDisplay.setOnItemClickListener(this);
		mRgInner.setOnCheckedChangeListener(this);
		mIvDelete.setOnClickListener(this);

		mDefaultAdapter = new IMChatEmoteAdapter(getContext(), initDataUtils.mEmoticons_Zem,
				initDataUtils.mEmoticonsId_p);
		mGvDisplay.setAdapter(mDefaultAdapter);
		mIsSelectedDefault = true;
	}

	/**
	 * 点击单选按钮
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.emotionbar_rb_default == checkedId) {
			mGvDisplay.setAdapter(mDefaultAdapter);
			mIsSelectedDefault = true;
		} else if (R.id.emotionbar_rb_emoji == checkedId) {
			mGvDisplay.setAdapter(mEmojiAdapter);
			mIsSelectedDefault = false;
		}
	}

	/**
	 * 点击删除按钮
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emotionbar_iv_delete && mEEtView != null) {
			int start = mEEtView.getSelectionStart();
			String content = mEEtView.getText().toString();
			// 光标在开头时没有可删除的内容
			if (!TextUtils.isEmpty(content) && start > 0) {
				// 小于开始位置
				String startContent = content.substring(0, start);
				// 大于开始位置
				String endContent = content.substring(start, content.length());
				// The smallest tag, [EM]1[/EM], is 10 characters long, so shorter text before the
				// cursor can only lose one character.
				if (startContent.length() >= 10 && startContent.contains("[EM]")
						&& startContent.contains("[/EM]")) {
					// 开始位置前5位
					String lastContent = content.substring(start - 5, start);
					// 最后一个[EM]
					int last = startContent.lastIndexOf("[EM]");
					// 上一个[/EM]
					int lastChar = startContent.substring(0, startContent.length() - 5)
							.lastIndexOf("[/EM]");
					// The tag is removed as a unit only if the 5 characters before the cursor are
					// [/EM] and the last [EM] comes after any earlier [/EM]. For example, with
					// "hi[EM]12[/EM]" and the cursor at 13, last is 2 and the id is taken from 6
					// to 8, giving "12".
					if ("[/EM]".equals(lastContent) && last > lastChar && last != -1) {
						String idString = startContent.subSequence(last + 4, start - 5).toString();
						// Only ids that are positive decimals without leading zeros and below 75
						// count; anything else falls through to a single-character delete.
						if (idString.matches("[0-9]+") && !idString.startsWith("0")) {
							int idNum = Integer.parseInt(idString);
							if (idNum < 75 && idNum > 0) {
								// Cuts from the [EM] position to the cursor and puts the cursor
								// where the tag began; setText re-parses the remaining image
								// spans.
								mEEtView.setText(startContent.substring(0, last) + endContent);
								CharSequence info = mEEtView.getText();
								if (info instanceof Spannable) {
									Spannable spanText = (Spannable) info;
									Selection.setSelection(spanText, last);
								}
								return;
							}
						}
					}
				}
				// Removes the single character before the cursor and moves the cursor back by one.
				mEEtView.setText(startContent.substring(0, start - 1) + endContent);
				CharSequence info = mEEtView.getText();
				if (info instanceof Spannable) {
					Spannable spanText = (Spannable) info;
					Selection.setSelection(spanText, start - 1);
				}
			}
		}
	}

	/**
	 * 点击表情获得表情符号
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text;
		if (mIsSelectedDefault) {
			text = initDataUtils.mEmoticons_Zem.get(position);
		} else {
			text = initDataUtils.mEmoticons_Zem2.get(position);
		}

		if (mEEtView != null && !TextUtils.isEmpty(text)) {

			int start = mEEtView.getSelectionStart();
			// insert changes the field's Editable and returns it; setText then runs so
			// IMEmoticonsEditText rebuilds image spans over the new text.
			CharSequence content = mEEtView.getText().insert(start, text);
			mEEtView.setText(content);

			CharSequence info = mEEtView.getText();
			if (info instanceof Spannable) {
				Spannable spanText = (Spannable) info;
				// Puts the cursor just after the inserted code, because setText would otherwise
				// leave it elsewhere.
				Selection.setSelection(spanText, start + text.length());
			}
		}
	}

	public void setEditText(IMEmoticonsEditText editText) {
		mEEtView = editText;
	}

}
