/*
 * Lists the finished downloads of one type, reloaded from `MOADownLoadAction` each time the page
 * resumes. A tap opens the local file. A long press immediately removes the entry from the list,
 * deletes its local file, and deletes its download record, with no confirmation.
 */
package com.quaralia.mobileoa.actys;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.zwxj.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 某一类（extra type：TODO/MAIL/CLASSITFY/NETDISK/IM）已下载完成的附件：点击打开，长按删除文件及下载记录
 */
public class MOADownloadAttachListActivity extends MOABaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	ListView listView;
	MOADownLoadAction downLoadAction;
	ArrayList<FrmDownLoadModel> data;
	FileAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_attachlist);
		// Uses the same "viewtitle" extra that the base class reads.
		getNbBar().setNBTitle(getIntent().getStringExtra("viewtitle"));
		downLoadAction = new MOADownLoadAction(this);
		listView = (ListView) findViewById(R.id.lvAttach);
		adapter = new FileAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in `onResume` picks up downloads finished or removed while the page was in the
		// background. Until then `data` is null, which `getCount` treats as empty.
		data = downLoadAction.getDownloadListByType(getIntent().getStringExtra("type"));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IOHelp.doOpenFile(getActivity(), data.get(position).LocalPath);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is removed from the list first, so the adapter never shows an entry whose file
		// is being deleted.
		FrmDownLoadModel m = data.remove(position);
		new File(m.LocalPath).delete();
		downLoadAction.delete(m.DownLoadId);
		adapter.notifyDataSetChanged();
		// Consumes the long press so no click follows it.
		return true;
	}

	class FileAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Guards against the null list before the first `onResume`.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.moa_download_adapter, null);
			}
			FrmDownLoadModel m = data.get(position);
			((TextView) convertView.findViewById(R.id.moa_download_adapter_filename)).setText(m.Name);
			((TextView) convertView.findViewById(R.id.moa_download_adapter_size)).setText(IMChatAction.getFileSize(m.FileSize));
			convertView.findViewById(R.id.moa_download_adapter_percent).setVisibility(View.GONE);
			convertView.findViewById(R.id.moa_download_adapter_status_icon).setVisibility(View.GONE);
			ImageView icon = (ImageView) convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
			try {
				// The icon is chosen by file extension, as in the attachment list. A missing asset
				// falls back to the generic icon.
				InputStream in = getAssets().open("imgRes/attachicon/ico_" + m.Name.substring(m.Name.lastIndexOf(".") + 1) + "_large@2x.png");
				icon.setImageBitmap(BitmapFactory.decodeStream(in));
			} catch (Exception e) {
				icon.setImageResource(R.drawable.moa_attacth_icon_other);
			}
			return convertView;
		}
	}
}
