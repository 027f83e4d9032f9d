/*
 * Wraps an inflated handwriting panel whose tabs and buttons are each turned into an operation
 * code and passed to the host through caltemexOperateAct. On the first pre-draw of the write area
 * it builds a second DJContentView as wide as the screen. It then requests a licence online, logs
 * that view in with the stored login id, attaches amplifyhandle and adds the view to the write
 * area. Each message from that view reads the recognized nodes, clears the pad and forwards them
 * as Write, Space or Enter. The Write tab shows the operate area and announces a new node name,
 * while the Cat tab hides it again.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltemex.showpdf.DJContentView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.zwxj.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

/**
 * Panel of handwriting controls over a DJContentView; every button and tab click is turned into an
 * operation code and passed to the hosting activity, which must implement caltemexOperateAct.
 */
public class MOACalteMexAction implements View.OnClickListener {

	/**
	 * Operation codes sent to caltemexOperateAct.OperatedjContentView; the host activity switches on
	 * these values, so they must stay in step with it.
	 */
	public static final int OperateType_Write = 1;
	public static final int OperateType_Space = 2;
	public static final int OperateType_Enter = 3;
	public static final int OperateType_WriteStats = 4;
	public static final int OperateType_Delete = 5;
	public static final int OperateType_CatStats = 6;
	public static final int OperateType_SetStats = 7;
	public static final int OperateType_Create = 8;
	public static final int OperateType_Clean = 9;

	/**
	 * Set back to false after the first pre-draw, so the pad is built and added to linWriteArea
	 * once, at a point where layout has run.
	 */
	private boolean isAmplifyListener = true;
	/**
	 * Stays null until the first pre-draw, so setPen may only be called after the panel has been
	 * drawn.
	 */
	private DJContentView amplifycontentView = null;
	/**
	 * Font directory on external storage, applied by LoadFont through the SET_FONTFILES_PATH key.
	 */
	public String FontPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fonts/";

	public View operationView;
	LinearLayout linWrite;
	LinearLayout linCat;
	LinearLayout linSetting;
	LinearLayout linWriteArea;
	LinearLayout linOperateArea;

	TextView tvWrite;
	TextView tvCat;
	TextView tvSetting;

	ImageView ivWrite;
	ImageView ivCat;
	ImageView ivSetting;

	Button btnCreate;
	Button btnClean;
	Button btnDelete;
	Button btnEnter;
	Button btnSpace;

	Context context;

	/**
	 * This is the same object as the context, reached through the cast in the constructor.
	 */
	public caltemexOperateAct moperateAct;
	DJContentView contentView;

	public MOACalteMexAction(final Context mcontext, DJContentView mcon) {
		contentView = mcon;
		// The cast fails with ClassCastException unless the context passed in implements
		// caltemexOperateAct.
		moperateAct = (caltemexOperateAct) mcontext;
		operationView = LayoutInflater.from(mcontext).inflate(R.layout.moa_todo_caltemex_layout, null);
		context = mcontext;

		tvWrite = (TextView) operationView.findViewById(R.id.tvWrite);
		tvCat = (TextView) operationView.findViewById(R.id.tvCat);
		tvSetting = (TextView) operationView.findViewById(R.id.tvSetting);

		ivWrite = (ImageView) operationView.findViewById(R.id.ivWrite);
		ivCat = (ImageView) operationView.findViewById(R.id.ivCat);

		linCat = (LinearLayout) operationView.findViewById(R.id.linCat);
		btnCreate = (Button) operationView.findViewById(R.id.btncreate);
		btnClean = (Button) operationView.findViewById(R.id.btnClean);
		btnEnter = (Button) operationView.findViewById(R.id.btnEnter);
		btnSpace = (Button) operationView.findViewById(R.id.btnSpace);
		btnDelete = (Button) operationView.findViewById(R.id.btnDelete);

		linWrite = (LinearLayout) operationView.findViewById(R.id.linWrite);
		linSetting = (LinearLayout) operationView.findViewById(R.id.linSetting);

		linWriteArea = (LinearLayout) operationView.findViewById(R.id.linWriteArea);
		linOperateArea = (LinearLayout) operationView.findViewById(R.id.linOperateArea);
		// The button row stays hidden until the Write tab is chosen.
		linOperateArea.setVisibility(View.GONE);

		btnClean.setOnClickListener(this);
		btnCreate.setOnClickListener(this);
		btnEnter.setOnClickListener(this);
		btnSpace.setOnClickListener(this);
		btnDelete.setOnClickListener(this);

		linWrite.setOnClickListener(this);
		linSetting.setOnClickListener(this);
		linCat.setOnClickListener(this);

		// onPreDraw runs before every frame; the flag limits the work to the first pass, and
		// returning true lets that frame draw.
		linWriteArea.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (isAmplifyListener) {
					if (amplifycontentView == null) {
						WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
						// Pad width is the default display width in pixels, and its height is 200
						// dp converted to pixels minus 20.
						int width = wm.getDefaultDisplay().getWidth();
						amplifycontentView = new DJContentView(mcontext, true, width, ControlsHelp.dip2px(context, 200) - 20, 0);
						// Starting pen is width 8 with colour value 0, in the same argument order
						// that setPen uses.
						amplifycontentView.setPenProp(8, 0);

						try {
							// A licence failure is only printed, and setup goes on to the handler
							// and login below.
							String licok = amplifycontentView.getLicOnline("http://www.caltemex.cn:9239", MOACommonAction.getDJUserId());
							System.out.println("licOK:" + licok);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Recognized strokes come back as messages to amplifyhandle.
						amplifycontentView.setMyhandler(amplifyhandle);
						amplifycontentView.login(FrmDBService.getConfigValue("MOAConfigKeys_LoginId"), 2, "");
					}
					// This runs once: after it the flag is cleared, so the pad is never added a
					// second time.
					linWriteArea.addView(amplifycontentView);

					isAmplifyListener = false;
				}
				return true;
			}
		});
	}

	/**
	 * The host must place this view on screen; the pad only appears after the view's first draw.
	 */
	public View getView() {
		return operationView;
	}

	/**
	 * The host implements this and switches on the OperateType codes. Params may be null or an
	 * empty map, depending on the source.
	 */
	public interface caltemexOperateAct {
		public void OperatedjContentView(int intOperate, HashMap<String, Object> Params);
	}

	/**
	 * Applies FontPath to whichever DJContentView is passed in, which may be a view other than the
	 * pad.
	 */
	public void LoadFont(DJContentView contentView) {
		contentView.setValue("SET_FONTFILES_PATH", FontPath);
	}

	public void setPen(int width, int color) {
		amplifycontentView.setPenProp(width, color);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * the object must be created on a thread that has one, such as the main thread.
	 */
	private Handler amplifyhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The nodes are read before undoAll clears the pad; reversing the order would read an
			// empty pad.
			String nodevalue = amplifycontentView.getNodes();
			HashMap<String, Object> params = new HashMap<String, Object>();
			amplifycontentView.undoAll(true);
			// The values -1 and -2 mean space and enter and are sent with an empty map. Any other
			// string is sent as Write, with the text under the key node.
			if (nodevalue.equals("-1")) {
				moperateAct.OperatedjContentView(MOACalteMexAction.OperateType_Space, params);
			} else if (nodevalue.equals("-2")) {
				moperateAct.OperatedjContentView(MOACalteMexAction.OperateType_Enter, params);
			} else {
				params.put("node", nodevalue);
				moperateAct.OperatedjContentView(MOACalteMexAction.OperateType_Write, params);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		// Views are compared by identity against the fields set in the constructor.
		if (v == linWrite) {

			linOperateArea.setVisibility(View.VISIBLE);
			Date d = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			// Node names are Hand followed by 14 digits, yyyyMMddHHmmss, so two taps within the
			// same second produce the same name.
			String nodename = "Hand" + format.format(d);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("write_nodename", nodename);
			moperateAct.OperatedjContentView(OperateType_WriteStats, params);

			setBottomBtns(v);
		} else if (v == linCat) {
			linOperateArea.setVisibility(View.GONE);
			// Cat, setting, clean, delete, enter and space all pass null params, unlike the
			// handler, which passes an empty map.
			moperateAct.OperatedjContentView(OperateType_CatStats, null);

			setBottomBtns(v);
		} else if (v == linSetting) {
			// Settings leaves the tab state and the operate area unchanged.
			moperateAct.OperatedjContentView(OperateType_SetStats, null);
		} else if (v == btnCreate) {
			Date d = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String nodename = "Hand" + format.format(d);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("write_nodename", nodename);
			moperateAct.OperatedjContentView(OperateType_WriteStats, params);

		} else if (v == btnClean) {
			moperateAct.OperatedjContentView(OperateType_Clean, null);
		} else if (v == btnDelete) {
			moperateAct.OperatedjContentView(OperateType_Delete, null);
		} else if (v == btnEnter) {
			moperateAct.OperatedjContentView(OperateType_Enter, null);
		} else if (v == btnSpace) {
			moperateAct.OperatedjContentView(OperateType_Space, null);
		}
	}

	/**
	 * Exactly one of Write and Cat ends up disabled with the active icon. Any view other than
	 * linWrite is treated as Cat.
	 */
	private void setBottomBtns(View v) {
		if (v == linWrite) {
			tvWrite.setEnabled(false);
			linWrite.setEnabled(false);
			linCat.setEnabled(true);
			tvCat.setEnabled(true);

			ivWrite.setImageResource(R.drawable.moa_caltemex_write2);
			ivCat.setImageResource(R.drawable.moa_caltemex_browse);
		} else {
			linCat.setEnabled(false);
			tvCat.setEnabled(false);
			tvWrite.setEnabled(true);
			linWrite.setEnabled(true);

			ivWrite.setImageResource(R.drawable.moa_caltemex_write);
			ivCat.setImageResource(R.drawable.moa_caltemex_browse2);
		}
	}
}
