/*
 * Screen for writing or editing one day's report, opened with a report model in the "model" extra.
 * onCreate treats an empty RowGuid as a new report, gives it a random UUID and creates a local
 * folder named after that guid. Attaching goes from an action sheet to the camera or gallery.
 * onActivityResult passes the image path to decodeFile, which writes a downscaled JPEG into the
 * folder and starts an upload keyed by RowGuid. Each upload that returns a result adds a path to
 * uploadFileList, which the inner adapter lists. Submit starts an insert or an update task, chosen
 * by isNewReport, and the screen closes once the task returns a non-null result.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.task.Task_UploadAddZReportFile;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_Insert;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_Update;
import com.quaralia.custom.ActionSheet;
import com.quaralia.custom.ActionSheet.MenuItemClickListener;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor.RefreshHandler;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CMP_ZReportAddView_Activity extends MOABaseActivity implements
		MenuItemClickListener, OnClickListener {
	ImageView ivAddAttach;
	Button btSubmit;
	EditText etReport;
	CheckBox cbZeroReport;
	ListView lv;
	/**
	 * Record from the list screen; after onCreate its RowGuid is never empty, so the folder, the
	 * uploads and the insert all share one guid.
	 */
	public ZReport_UserView_Model model;
	ListAdapter adapter = new ListAdapter();
	/**
	 * Paths returned by successful uploads, in arrival order; this list is the adapter's only
	 * data.
	 */
	List<String> uploadFileList = new ArrayList<String>();
	String folderPath;
	String cudate;
	/**
	 * Kept as a field because the camera result for request 1001 carries no path; onActivityResult
	 * reads it from here.
	 */
	String photoFullPath;
	/**
	 * Stays false unless the incoming RowGuid was empty.
	 */
	boolean isNewReport;
	public static final int Task_ZReport_Update_TaskId = 2;
	public static final int Task_ZReport_Insert_TaskId = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_zreportaddview_activity);
		setTheme(R.style.ActionSheetStyleIOS7);
		ivAddAttach = (ImageView) findViewById(R.id.ivAddAttach);
		ivAddAttach.setOnClickListener(this);
		etReport = (EditText) findViewById(R.id.etReport);
		cbZeroReport = (CheckBox) findViewById(R.id.cbZeroReport);
		btSubmit = (Button) findViewById(R.id.btSubmit);
		btSubmit.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		model = (ZReport_UserView_Model) getIntent()
				.getSerializableExtra("model");
		// Keeps the text before the first space of RecordData; it becomes the title and the insert
		// task's date.
		cudate = model.RecordData.split(" ")[0];
		getNbBar().setNBTitle(cudate);
		// A generated guid lets attachments be uploaded under the same guid that the later insert
		// sends as rowguid.
		if (model.RowGuid.equals("")) {
			isNewReport = true;
			model.RowGuid = UUID.randomUUID().toString();
		}
		if (!isNewReport) {
			btSubmit.setText("修改");
		}

		// Created up front so both the camera output and the compressed copies have somewhere to
		// go.
		folderPath = AppUtil.getStoragePath() + "/zeroreport/"
				+ model.RowGuid;
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	// 附件上传及提交
	@Override
	public void onClick(View v) {
		if (v == ivAddAttach) {
			ActionSheet menuView = new ActionSheet(getActivity());
			menuView.setCancelButtonTitle("取消");// before add items
			// Item order fixes the indexes onItemClick tests: 0 takes a photo, 1 opens the
			// gallery.
			menuView.addItems("拍照", "相册");
			menuView.setItemClickListener(this);
			menuView.setCancelableOnTouchMenuOutside(true);
			menuView.showMenu();

		} else if (v == btSubmit) {
			if (isNewReport) {
				Task_ZReport_Insert task = new Task_ZReport_Insert();
				task.content = etReport.getText().toString();
				task.rowguid = model.RowGuid;
				task.date = cudate;
				// The checkbox is sent as "1" when ticked and "0" otherwise.
				task.isZeroReport = cbZeroReport.isChecked() ? "1" : "0";
				task.refreshHandler = new RefreshHandler() {
					@Override
					public void refresh(Object obj) {
						// On a null result the screen stays open with its input.
						if (obj != null) {
							finish();
						}
					}
				};
				task.start();
			} else {
				Task_ZReport_Update task = new Task_ZReport_Update();
				task.rowguid = model.RowGuid;
				task.content = etReport.getText().toString();
				// The update sends the model's existing Status back unchanged.
				task.status = model.Status;
				task.isZeroReport = cbZeroReport.isChecked() ? "1" : "0";
				task.refreshHandler = new RefreshHandler() {

					@Override
					public void refresh(Object obj) {
						if (obj != null) {
							finish();
						}
					}
				};
				task.start();
			}

		}
	}

	@Override
	public void onItemClick(int index) {
		if (index == 0) {

			// 调用相机拍照
			String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")
					+ ".jpg";
			// The camera writes the full-size photo to this path; request code 1001 ties the reply
			// back to it.
			photoFullPath = folderPath + "/" + photoName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoFullPath)));

			startActivityForResult(intent, 1001);

		} else if (index == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 1002);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture changes nothing.
		if (resultCode == android.app.Activity.RESULT_OK) {

			String spath = "";
			if (requestCode == 1001) {
				// 调用相机拍照

				decodeFile(photoFullPath);

			} else if (requestCode == 1002) {

				// Copies every column of the first row of the picked image's query into a map,
				// then uses the "_data" column as the file path.
				Uri uri = data.getData();

				Cursor c = getContentResolver().query(uri, null, null, null,
						null);
				c.moveToFirst();
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					String columnindex = c.getColumnName(i);
					String values = c.getString(i);
					map.put(columnindex, values);
				}
				String path = map.get("_data");
				spath = path;
				decodeFile(spath);
			}
		}
	}

	// 读取图片文件
	public void decodeFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);

		// The sample factor is the whole-number ratio of width to 720: 3000 pixels wide gives 4,
		// anything under 720 gives 0, which is raised to 1, so no image is enlarged.
		int be = newOpts.outWidth / 720;
		System.out.println(newOpts.outWidth);
		System.out.println(newOpts.outHeight);
		if (be <= 0) be = 1;
		// The second pass decodes the pixels at that factor; the decoder may round it down to a
		// power of two.
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);

		// The "s" suffix keeps the compressed copy apart from a camera original in the same
		// folder.
		String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")
				+ "s.jpg";
		String sfullPath = folderPath + "/" + photoName;
		File file = new File(sfullPath);
		try {
			// Writes the copy as JPEG at quality 70.
			FileOutputStream out = new FileOutputStream(file);
			// 把位图的压缩信息写入到一个指定的输出流中
			if (bitmap1.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The upload is skipped when writing the copy threw. The task receives only the path.
		uploadFileTsk(photoName, sfullPath);
	}

	/**
	 * Uploads one file under this report's RowGuid; a non-null result's string form joins
	 * uploadFileList and the list redraws, while a null result adds nothing.
	 */
	public void uploadFileTsk(String filename, String filepath) {
		Task_UploadAddZReportFile task = new Task_UploadAddZReportFile();
		task.filename = filename;
		task.filepath = filepath;
		task.rowguid = model.RowGuid;
		task.refreshHandler = new RefreshHandler() {
			@Override
			public void refresh(Object obj) {
				if (obj != null) {
					EpointToast.showShort(getContext(), "附件上传成功");
					String path = obj.toString();
					uploadFileList.add(path);
					adapter.notifyDataSetChanged();
				}
			}
		};
		task.start();
	}

	/**
	 * One row per uploaded path, with a thumbnail and the file name.
	 */
	class ListAdapter extends BaseAdapter {

		public int getCount() {
			return uploadFileList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		class ViewHoler {
			ImageView ivPhoto;
			TextView tvFileName, tvStatus;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater
					.from(CMP_ZReportAddView_Activity.this.getContext());
			ViewHoler holder;
			if (convertView == null) {
				holder = new ViewHoler();
				convertView = mInflater.inflate(
						R.layout.cmp_zreportaddview_adapter, null);
				holder.ivPhoto = (ImageView) convertView
						.findViewById(R.id.ivPhoto);
				holder.tvFileName = (TextView) convertView
						.findViewById(R.id.tvFileName);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			String path = uploadFileList.get(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a factor of 20 per side on every call, so thumbnails stay small.
			options.inSampleSize = 20;
			Bitmap bm = BitmapFactory.decodeFile(path, options);
			holder.ivPhoto.setImageBitmap(bm);
			// Shows only the part after the last slash as the name.
			String[] pathsepret = path.split("/");
			holder.tvFileName.setText(pathsepret[pathsepret.length - 1]);

			return convertView;
		}
	}

}
