/*
 * Links a keyword field and a search button found in a root view. Each button tap hides the soft
 * keyboard for the field and then passes the field's current text to the SearchActionListener.
 */
package com.quaralia.frame.core.controls;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralia.frame.core.res.ResManager;
import com.quaralia.frame.core.utils.KeyboardUtil;

public class FrmSearchBar implements View.OnClickListener {
	public FrmSearchBar(View rootView, SearchActionListener listener) {
		this.listener = listener;

		etKeyWord = (EditText) rootView.findViewById(ResManager
				.getIdInt("etKeyWord"));
		btSearch = (Button) rootView.findViewById(ResManager
				.getIdInt("btSearch"));
		// The search bar is itself the button's click handler.
		btSearch.setOnClickListener(this);
	}

	Button btSearch; //搜索按钮

	EditText etKeyWord; // 搜索关键词

	SearchActionListener listener;

	// 搜索响应事件方法
	public interface SearchActionListener {
		void search(String keyword);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before the search is called. The text is passed as typed,
		// possibly empty, and listener must not be null.
		KeyboardUtil.hideInputKeyboard(etKeyWord);
		// 执行通过listener触发的方法
		listener.search(etKeyWord.getText().toString());
	}
	
	public void clearKeyWord(){
		// Only empties the field; no search is triggered.
		etKeyWord.setText("");
	}

}
