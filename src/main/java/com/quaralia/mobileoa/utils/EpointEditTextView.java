/*
 * Shows name chips in wrapping rows with a free-text EditText below them. Entries live in
 * usersData, kept in step with the parallel guid, name and dp lists. The public setUsers rebuilds
 * usersData from the lists, and the private setUsers redraws the rows, adding one row height
 * mHeight per wrapped row. Enter, Space or losing focus commits typed text as an entry, and Delete
 * on empty text removes the last chip. The host context must be an Activity implementing
 * EpointEditTextCallBack, which is told when selected chips are removed.
 */
package com.quaralia.mobileoa.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.zwxj.R;

import java.util.ArrayList;

public class EpointEditTextView extends LinearLayout implements View.OnKeyListener,View.OnFocusChangeListener {
	Context context;
	EpointEditTextView currEditTextView;
	/**
	 * Entries in display order. After each rebuild, an entry's index matches its index in
	 * guidList, nameList and dpList, which delUserView relies on when it removes by position.
	 */
	ArrayList<EpointEditInfo> usersData;
	/**
	 * Passed to TextView.setTextSize, so it is in scaled pixels; it is read only when chips are
	 * built, so a change shows after the next setUsers.
	 */
	int textSize=13;
	int cursorWidth=2;
	int CursorHeight=30;
	public String EETTAG ="";
	float density;
	InputMethodManager imm;
	/**
	 * Height of one row, captured from the first layout params; each wrapped row adds this to the
	 * layout height.
	 */
	private int mHeight;
	public boolean isKeyBoardShow=false;
	public boolean isFocuse=false;
	EditText editText;
	/**
	 * Set on a Delete key-down that sees empty text and consumed by the matching key-up. This way
	 * the key-up of the press that erased the last character does not also delete a chip.
	 */
	private boolean canDel;
	private int mScreenWidth;
	private ArrayList<String> guidList;
	private ArrayList<String> nameList;
	private ArrayList<String> dpList;
	public EpointEditTextCallBack deletPeronCallback;	
	
	public EpointEditTextView(Context context) {
		super(context);
		this.context=context;
		// A host that does not implement EpointEditTextCallBack throws ClassCastException here.
		deletPeronCallback=(EpointEditTextCallBack) context;
		setOrientation(LinearLayout.VERTICAL);
		init();
	}

	public EpointEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		deletPeronCallback=(EpointEditTextCallBack) context;
		setOrientation(LinearLayout.VERTICAL);
		init();
	}

	public EpointEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		deletPeronCallback=(EpointEditTextCallBack) context;
		setOrientation(LinearLayout.VERTICAL);
		init();
	}
	
	/**
	 * Requires the context to be an Activity for the display metrics. The EditText created here is
	 * the single input box that is put back as the last child after every rebuild.
	 */
	private void init(){
		this.setOnKeyListener(this);
		usersData=new ArrayList<EpointEditInfo>();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;
		mScreenWidth = dm.widthPixels;
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		setFocusable(true);
		setFocusableInTouchMode(true);
		currEditTextView = this;
		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editText.setOnKeyListener(this);
		editText.setFocusable(true);
		editText.requestFocus();
		editText.setFocusableInTouchMode(true);
		editText.setOnFocusChangeListener(this);
		this.addView(editText);
	}	
	public void setVisible(boolean visibility){
		editText.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
	
	/**
	 * @param nameList 名称集合,guidList id集合
	 */
	public void setUsers(ArrayList<String> nameList,ArrayList<String> guidList,ArrayList<String> dpList){
		// guidList must have at least nameList.size() items. The lists are kept by reference, so
		// later additions and removals here also change the caller's lists.
		usersData.clear();	
		this.guidList=guidList;
		this.nameList=nameList;
		this.dpList=dpList;
		for (int i = 0; i < nameList.size(); i++) {
			EpointEditInfo editInfo=new EpointEditInfo();
			editInfo.name=nameList.get(i);
			editInfo.id=guidList.get(i);
			// obj holds the position, e.g. 0, 1, 2 for three names; dpList values are not copied
			// into entries.
			editInfo.obj=i;
			usersData.add(editInfo);
		}
		setUsers(usersData);
	}
	/**
	 * @param data not null
	 */
	private void setUsers(ArrayList<EpointEditInfo> data){
		// Lays out usersData, not the argument. The existing EditText is detached first so it can
		// be re-added last; the class-name test matches only a plain EditText, not a subclass.
		EditText et = null;		
		if (this.getChildCount() >= 1) {
			if (EditText.class.getName().equals(
					this.getChildAt(getChildCount() - 1).getClass().getName())) {
				et = (EditText) this.getChildAt(this.getChildCount() - 1);
				this.removeViewAt(this.getChildCount() - 1);
			}
			if (this.getChildCount() >= 1) {
				LinearLayout ll = (LinearLayout) this.getChildAt(this.getChildCount() - 1);
				ll.removeAllViews();
			}
		}		
		this.removeAllViews();
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		int lineWidth=0;
		int lineCount=0;
		int wPadding=ControlsHelp.dip2px(context, 5);
		int hPadding=ControlsHelp.dip2px(context, 3);
		addView(ll);
		for (int i = 0; i <usersData.size(); i++) {
			final EpointEditInfo editInfo =usersData.get(i);
			LinearLayout l=new LinearLayout(context);
			TextView tv=new TextView(context);			
			tv.setText(editInfo.name);
			tv.setClickable(true);
			// Tag "0" means unselected and "1" selected; delUserView removes the chips tagged "1".
			tv.setTag("0");
			tv.setBackgroundResource(R.drawable.moa_username_bg);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("0".equals(v.getTag())) {
						v.setBackgroundResource(R.drawable.moa_username_selected_bg);
						v.setTag("1");
					} else {						
							v.setBackgroundResource(R.drawable.moa_username_bg);
							v.setTag("0");
					}
					// After toggling, focus and a forced soft keyboard return to this view.
					currEditTextView.requestFocus();
					imm.showSoftInput(currEditTextView, InputMethodManager.SHOW_FORCED);
					currEditTextView.isKeyBoardShow = true;
				}
			});			
			tv.setTextSize(textSize);
			tv.setSingleLine(true);
			tv.setEnabled(false);		
			tv.setTextColor(Color.BLACK);
			l.setPadding(wPadding, hPadding, wPadding, hPadding);
			TextPaint paint=tv.getPaint();
			l.addView(tv);
			float len=paint.measureText(editInfo.name);
			Log.i("len", len+"");
			lineCount++;
			// Each chip adds its text width plus dip2px of lineCount*10, so the first chip on a
			// row adds a 10 dp margin, the second 20 dp, and so on.
			lineWidth+=len+ControlsHelp.dip2px(context, lineCount*10);
			// A row wraps once the running width passes the view width less 55 dp. The overflowing
			// chip opens the new row, whose width restarts at its text width plus 10 px, and the
			// layout height grows by mHeight. getLayoutParams() must be non-null here.
			if(lineWidth>getmWidth()-ControlsHelp.dip2px(context, 55)){
				getLayoutParams().height+=mHeight;
				lineCount=1;
				lineWidth=0;
				len+=10;
				lineWidth+=len;				
				ll  = new LinearLayout(context);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				ll.addView(l);
				addView(ll);				
			}else{
				ll.addView(l);
			}
		}
		if(usersData.size()==0)
			getLayoutParams().height=mHeight;
		if (et == null) {
			et = editText;
		}
		// Clearing the text here is what stops the Enter or Space key-up from re-adding what its
		// key-down just committed.
		et.setText("");
		this.addView(et);	
	}
	public void onTouchUp(View view) {		
		// Moves input focus here when the touched view's id differs from the current view's. The
		// keyboard is shown only if the previous view did not report it showing; otherwise the
		// shown flag passes to this view, and the previous view's flag is cleared.
		if(this.currEditTextView==null||this.currEditTextView.getId()!=view.getId()){
			if(this.currEditTextView==null) {
				this.isFocuse=true;
				this.requestFocus();
				imm.showSoftInput(this, 0);
				this.currEditTextView = this;
				editText.setFocusable(true);
				editText.requestFocus();
				editText.setFocusableInTouchMode(true);				
			}else{				
				EpointEditTextView preEapointEditTextView=this.currEditTextView;
				this.requestFocus();
				if(!preEapointEditTextView.isKeyBoardShow){
					imm.showSoftInput(this, 0);					
					this.isFocuse=true;
				}else{					
					this.isFocuse=true;
					this.isKeyBoardShow=true;
				}
				preEapointEditTextView.isKeyBoardShow=false;				
				this.currEditTextView = this;
				editText.setFocusable(true);
				editText.requestFocus();
				editText.setFocusableInTouchMode(true);				
			}
		}
	}
	
	public void setTextSize(int textSize){
		this.textSize=textSize;
	}
	
	public int getCursorWidth() {
		return cursorWidth;
	}

	public void setCursorWidth(int cursorWidth) {
		this.cursorWidth = cursorWidth;
	}

	public int getCursorHeight() {
		// Example: the default 30 at density 2.0 gives 60 px.
		return (int)(CursorHeight*density);
	}

	public void setCursorHeight(int cursorHeight) {
		CursorHeight = cursorHeight;
	}
	
	private int getmWidth() {
		// Before the first layout, a MATCH_PARENT view reports width 0, so the screen width stands
		// in. Otherwise the width from the layout params is used.
		if (getLayoutParams().width == LayoutParams.MATCH_PARENT) {
			if (getWidth()==0) {
				return mScreenWidth;
			}
			else{
				return getWidth();
			}
		} else {
			return getLayoutParams().width;
		}
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Only params set while mHeight is still zero fix the row height, so later calls leave the
		// single-row unit unchanged.
		if (mHeight == 0) {
			mHeight = params.height;
		}
	}
	/**
	 * 编辑框按键监听：删除或新增人员
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret=true;
		// Back key-up goes to the default handler and returns false, so it is not consumed.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyUp(keyCode, event);
			ret = false;
		} else {
			// A key-down passes through with false unless it comes from the EditText or is Delete,
			// is not Back, and is not a Delete with text left to erase. So Delete on non-empty
			// text edits normally, while Delete on empty text, Enter, Space and other EditText
			// keys fall to the block below and return true.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& !((v == editText || keyCode == KeyEvent.KEYCODE_DEL) && keyCode != KeyEvent.KEYCODE_BACK
							&& (TextUtils.isEmpty(editText.getText()) || keyCode != KeyEvent.KEYCODE_DEL))) {
				ret= false;
			} 
			else
			{
				// On key-down, canDel records whether the text is empty; only a Delete key-up with
				// canDel set removes a chip. Example: with "a" typed, the first Delete erases "a"
				// and removes nothing, and the second sees empty text on key-down and removes the
				// last chip on key-up.
				if(v==this||(v==editText&&TextUtils.isEmpty(editText.getText()))){
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (TextUtils
								.isEmpty(editText.getText())) {
							canDel = true;
						} else {
							canDel = false;
						}
					}
					if (event.getAction() == KeyEvent.ACTION_UP
							&& keyCode == KeyEvent.KEYCODE_DEL && canDel) {
						delUserView(v);
						canDel = false;
					}
				}
				
				//新增user
				if(v==editText&&(keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_SPACE)){
					// The focus listener is detached while text is committed. The rebuild removes
					// the focused EditText, and the focus loss that can follow would otherwise
					// make onFocusChange commit the same text again.
					editText.setOnFocusChangeListener(null);
					String editcontent=editText.getText().toString();
					if (!TextUtils.isEmpty(editcontent)) {
						EpointEditInfo editInfo=new EpointEditInfo();
						// A typed entry uses its text as both name and id, with an empty dp value.
						editInfo.obj=usersData.size();
						editInfo.name=editcontent;
						editInfo.id=editcontent;
						usersData.add(editInfo);				
						// The lists are created on first use when setUsers was never called with
						// lists.
						if (nameList == null) {
							nameList = new ArrayList<String>();
						}
						nameList.add(editcontent);
						if (dpList == null) {
							dpList = new ArrayList<String>();
						}
						dpList.add("");
						if (guidList == null) {
							guidList = new ArrayList<String>();
						}
						guidList.add(editcontent);
						// Rebuilding through the public setUsers regenerates usersData from the
						// lists, replacing the entry added above with an equal one.
						setUsers(nameList, guidList, dpList);
						editText.setOnFocusChangeListener(this);
					}
					
				}
			}
		}
		return ret;
	}	  
	private void delUserView(View v){
		// From the EditText, the last chip goes. The last row is at getChildCount()-2 because the
		// EditText is the last child after every rebuild, and the last entry is popped from
		// usersData and each parallel list.
		if(v==editText){
			LinearLayout firstViewLl=(LinearLayout) this.getChildAt(this.getChildCount()-2);
			if(firstViewLl!=null&&firstViewLl.getChildCount()>0){
				firstViewLl.removeViewAt(firstViewLl.getChildCount()-1);					
				if(firstViewLl.getChildCount()==0){
					this.removeView(firstViewLl);
				}
				if (usersData.size() > 0) {
					usersData.remove(usersData.size() - 1);
					guidList.remove(guidList.size() -1);
					nameList.remove(nameList.size() - 1);
					dpList.remove(dpList.size() - 1);
				}			
			}
		}else{
			// From the view itself, every chip tagged "1" is removed, at list index
			// (getChildCount()-1)*i+j, which is just j when there is a single row. Setting j or i
			// to -1 restarts the scan after each removal, so shifted children are not skipped.
			if(this.getChildCount()>1){
				currEditTextView=this;
				for (int i = 0; i < this.getChildCount()-1; i++) {
					LinearLayout ll=(LinearLayout) this.getChildAt(i);
					for (int j = 0; j < ll.getChildCount(); j++) {
						LinearLayout lltv=(LinearLayout) ll.getChildAt(j);
						if(lltv.getChildCount()>0&&"1".equals(lltv.getChildAt(0).getTag())){
							ll.removeView(lltv);
							usersData.remove((this.getChildCount()-1)*i+j);
							guidList.remove((this.getChildCount()-1)*i+j);
							nameList.remove((this.getChildCount()-1)*i+j);
							dpList.remove((this.getChildCount()-1)*i+j);
							j = -1;
						}
					}
					if(ll.getChildCount()==0){
						this.removeView(ll);
						i = -1;
					}
				}
				// The host is notified once after the scan, even when no chip was selected.
				deletPeronCallback.removeUser(currEditTextView);
			}						
	      }
	  }	  
	public void DelAllUsers() {
		// Removes every child, including the EditText. The three lists must already exist, as they
		// do after setUsers or a committed entry.
		currEditTextView.removeAllViews();
		usersData.clear();		
		guidList.clear();
		nameList.clear();
		dpList.clear();
	}
	 public String getUserIds(){
		 // Each id is followed by a semicolon, so ids a and b give "a;b;", and no entries give an
		 // empty string.
		 StringBuffer ids=new StringBuffer();
		 for (int i = 0; i < usersData.size(); i++) {
			EpointEditInfo editInfo=usersData.get(i);			
			ids.append(editInfo.id);
			ids.append(";");
		}		 
		 return ids.toString();
	 }
	 public String getNames(){
		 StringBuffer names=new StringBuffer();
		 for (int i = 0; i < usersData.size(); i++) {
			 EpointEditInfo editInfo=usersData.get(i);			
			 names.append(editInfo.name);
			 names.append(";");
		}		 
		 return names.toString();
	 }
	 public ArrayList<EpointEditInfo> getDatas(){
		 // Returns the live list, so a caller's changes alter this view's data.
		 return usersData;
	 }
		 
	public interface EpointEditTextCallBack{
		/**删除人员.
		 * 
		 */
		void removeUser(EpointEditTextView editText);
	}
	public ArrayList<String> getGuidList(){
		return this.guidList;
	}
	public ArrayList<String> getNameList(){
		return this.nameList;
	}
	public ArrayList<String> getDpList(){
		return this.dpList;
	}
	/**
	 * 人员选择信息
	 */
	public class EpointEditInfo{
		public String name;
		public String id;
		public Object obj;//自定义对象
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus with text pending commits it as an entry, just as Enter or Space does.
		if (v == editText&&!hasFocus) {
			String editcontent = ((EditText)v).getText().toString();
			if (!TextUtils.isEmpty(editcontent)) {
				EpointEditInfo editInfo = new EpointEditInfo();
				editInfo.obj = usersData.size();
				editInfo.name = editcontent;
				editInfo.id = editcontent;
				usersData.add(editInfo);
				if (nameList == null) {
					nameList = new ArrayList<String>();
				}
				nameList.add(editcontent);
				if (dpList == null) {
					dpList = new ArrayList<String>();
				}
				dpList.add("");
				if (guidList == null) {
					guidList = new ArrayList<String>();
				}
				guidList.add(editcontent);
				setUsers(nameList, guidList, dpList);
			}
		}
	}
}
