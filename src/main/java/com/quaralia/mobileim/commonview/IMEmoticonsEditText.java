/*
 * An EditText that shows emoticon codes as inline images and grows with its content. Every
 * non-empty setText goes through replace, which finds codes with a regex built from
 * InitDataUtils.mEmoticons. It puts a line-height ImageSpan over each code that has a resource id
 * in mEmoticonsId_p. onTextChanged resizes this field and its parent LinearLayout by one font
 * height per extra line, up to 7 lines, from base heights captured the first time both are laid
 * out. setRelativeLayout must be given the parent before text changes, since the height capture
 * reads it.
 */
package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.utils.InitDataUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMEmoticonsEditText extends EditText {

	private double defaultEditTextHeight;// 默认高度
	
	private double defaultRlHeight;// 默认的父布局高度

	private LinearLayout rlImTextditor;// 整个edittext的父布局

	private InitDataUtils initDataUtils;

	/**
	 * Stays false until setDefaultHeight sees both heights above zero, so the base heights are
	 * read again on each change until layout has happened.
	 */
	private boolean isGetDefaultHeight = false;

	public IMEmoticonsEditText(Context context) {
		super(context);
		initDataUtils = new InitDataUtils(context);
	}

	public IMEmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDataUtils = new InitDataUtils(context);
	}

	public IMEmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDataUtils = new InitDataUtils(context);
	}

	/**
	 * 配置edittext 的父布局
	 */
	public void setRelativeLayout(LinearLayout rlImTextditor) {
		this.rlImTextditor = rlImTextditor;
	}

	/**
	 * 设置默认高度
	 */
	public boolean setDefaultHeight() {
		// Before layout both heights are 0, so this returns false and the caller tries again on
		// the next change.
		boolean result = false;
		defaultEditTextHeight = getHeight();
		defaultRlHeight = rlImTextditor.getHeight();
		if (defaultEditTextHeight > 0 && defaultRlHeight > 0) {
			result = true;
		}
		return result;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Empty or null text skips span parsing.
		if (!TextUtils.isEmpty(text)) {
			super.setText(replace(text), type);
		} else {
			super.setText(text, type);
		}
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// 粘贴文本
		boolean consumed = false;
		if (id == android.R.id.paste) {
			// Paste adds what IMChatAction.paste returns to the end of the text, not at the
			// cursor, and goes through setText so pasted codes become images.
			this.setText(this.getText() + IMChatAction.paste(this.getContext()));
			consumed = true;
		} else {
			consumed = super.onTextContextMenuItem(id);
		}
		return consumed;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 获取edittext行数
		int countLine = getLineCount();

		// 最多7行
		if (countLine > 7) {
			countLine = 7;
		}
		// getLineCount is 0 before the text has a layout, so no resizing happens then.
		if (countLine > 0) {
			if (!isGetDefaultHeight) {
				isGetDefaultHeight = setDefaultHeight();
			}
			if (isGetDefaultHeight) {
				if (countLine > 1) {
					Paint.FontMetrics fm = getPaint().getFontMetrics();
					// Each line past the first adds the rounded font height. For example, with a
					// base field of 40, a parent of 56, a font height of 20 and 3 lines, the field
					// becomes 80 and the parent 96.
					double fontHeight = Math.ceil(fm.descent - fm.ascent);
					// edittext高度
					double editTextHeight = defaultEditTextHeight + (countLine - 1) * fontHeight;
					// 父布局高度
					double rlHeight = defaultRlHeight + (countLine - 1) * fontHeight;

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, (int) rlHeight);
					rlImTextditor.setLayoutParams(lp);
					getLayoutParams().height = (int) editTextHeight;
				} else {
					// A single line restores both base heights, so deleting lines shrinks the
					// editor back.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, (int) defaultRlHeight);
					rlImTextditor.setLayoutParams(lp);
					getLayoutParams().height = (int) defaultEditTextHeight;
				}
			}
		}
	}

	/**
	 * 构建匹配所有表情符号的正则
	 */
	private Pattern buildPattern() {
		// Builds an alternation of quoted codes, e.g. codes a and b give (\Qa\E|\Qb\E); quoting
		// keeps brackets in codes literal. The pattern is rebuilt on every call.
		StringBuilder patternString = new StringBuilder(initDataUtils.mEmoticons.size() * 3);
		patternString.append('(');
		for (int i = 0; i < initDataUtils.mEmoticons.size(); i++) {
			String s = initDataUtils.mEmoticons.get(i);

			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// 把最后一个'|'替换为')'
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		return Pattern.compile(patternString.toString());
	}

	/**
	 * 解析表情符号
	 */
	private CharSequence replace(CharSequence text) {
		// Any exception during parsing returns the raw text, so setText still succeeds, only
		// without images.
		try {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			Pattern pattern = buildPattern();
			Matcher matcher = pattern.matcher(text);
			// Check all occurrences of faces string
			// in the text we have
			while (matcher.find()) {
				// look for the faces position in our faces
				// string list
				if (initDataUtils.mEmoticonsId_p.containsKey(matcher.group())) {
					// get the face resource id
					int id = initDataUtils.mEmoticonsId_p.get(matcher.group());
					// create a bitmap from the faces resources
					// 表情缩放跟随edittext改变而改变
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
					// Scaled to a square of the current line height so the image matches the text
					// size.
					bitmap = Bitmap.createScaledBitmap(bitmap, getLineHeight(), getLineHeight(),
							true);
					if (bitmap != null) {
						// create an new ImageSpan from the
						// bitmap
						ImageSpan span = new ImageSpan(getContext(), bitmap);
						// set the new ImageSpan
						builder.setSpan(span, matcher.start(), matcher.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			return builder;
		} catch (Exception e) {
			// try to set original text
			return text;
		}
	}
}
