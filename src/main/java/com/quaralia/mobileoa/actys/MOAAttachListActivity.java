/*
 * Attachment list for a case item, filled from a serializable list of string maps passed in the
 * intent. A tap builds the download address from the OA interface address and hands it to
 * `MOADownLoadAction`. A long press, allowed only when `canDelete` holds, asks for confirmation
 * and then sends a delete through `MOATodoAction`. That result returns in `refresh`, where the
 * entry is removed both from this list and from the shared static material list in
 * `MOATodoAction`. The `deleting` field carries the chosen entry from the dialog to `refresh`.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 办件附件列表：点击下载（已下载的直接打开）；有附件权限（attachtype不为空且不为"0"）时长按删除附件。
 * extras: attachList（AttachFileName, AttachDownLoadUrl, IsBigFile, AttachFileSize, attachguid）、type、attachtype、messageitemguid
 */
public class MOAAttachListActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	ListView listView;
	/**
	 * Owned by this page and read directly by the adapter. Removing an entry must be followed by
	 * `notifyDataSetChanged`.
	 */
	List<HashMap<String, String>> attachList;
	String type;
	String attachType;
	String messageItemGuid;
	MOATodoAction moaTodoAction;
	AttachAdapter adapter;
	/**
	 * Set when a deletion is confirmed and read when its result arrives. Only one pending deletion
	 * is tracked.
	 */
	HashMap<String, String> deleting;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_attachlist);
		getNbBar().setNBTitle("附件");
		attachList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("attachList");
		type = getIntent().getStringExtra("type");
		attachType = getIntent().getStringExtra("attachtype");
		messageItemGuid = getIntent().getStringExtra("messageitemguid");
		moaTodoAction = new MOATodoAction(this);
		listView = (ListView) findViewById(R.id.lvAttach);
		adapter = new AttachAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	boolean canDelete() {
		// For example, attachtype "0" or "" gives false. Attachtype "1" with a messageitemguid
		// gives true. A missing messageitemguid always blocks deletion.
		return messageItemGuid != null && attachType != null && !"".equals(attachType) && !"0".equals(attachType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> attach = attachList.get(position);
		String url = MOACommonAction.getMobileOARequestUrl() + File.separator + "OAWebService/" + attach.get("AttachDownLoadUrl");
		new MOADownLoadAction(this).download(url, attach.get("AttachFileName"), type, false);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Returning false leaves the long press unconsumed when deletion is not allowed.
		if (!canDelete()) {
			return false;
		}
		new AlertDialog.Builder(this).setTitle("删除附件").setMessage(attachList.get(position).get("AttachFileName"))
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The entry is captured only when the user confirms, so cancelling leaves
						// `deleting` unchanged.
						deleting = attachList.get(position);
						showLoading();
						// The result comes back through `refresh` with
						// `MOATodoAction.DeleteTaskId`.
						moaTodoAction.DelTodoAttach(messageItemGuid, deleting.get("attachguid"));
					}
				}).setNegativeButton("取消", null).show();
		return true;
	}

	@Override
	public void refresh(int taskId, Object obj) {
		// Loading is hidden for every result, including failures that `FrmTaskDealFlow` handles.
		hideLoading();
		if (taskId == MOATodoAction.DeleteTaskId) {
			new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					// `remove(Object)` removes the first map equal to the captured entry.
					attachList.remove(deleting);
					// Iterating backwards keeps indices valid while removing. Every material whose
					// guid equals the deleted attachguid is dropped.
					for (int i = MOATodoAction.Detail_materialList.size() - 1; i >= 0; i--) {
						if (MOATodoAction.Detail_materialList.get(i).MaterialInstanceGuid.equals(deleting.get("attachguid"))) {
							MOATodoAction.Detail_materialList.remove(i);
						}
					}
					adapter.notifyDataSetChanged();
					EpointToast.showShort(getActivity(), "附件已删除!");
				}
			}, null, null, null).dealFlow();
		}
	}

	class AttachAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return attachList.size();
		}

		@Override
		public Object getItem(int position) {
			return attachList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is available. Every field below is
				// reset, so reused rows show no stale data.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.moa_download_adapter, null);
			}
			HashMap<String, String> attach = attachList.get(position);
			String name = attach.get("AttachFileName");
			String size = attach.get("AttachFileSize");
			((TextView) convertView.findViewById(R.id.moa_download_adapter_filename)).setText(name);
			((TextView) convertView.findViewById(R.id.moa_download_adapter_size)).setText(size == null || "".equals(size) ? "" : IMChatAction.getFileSize(size));
			// The percent and status widgets of the shared row layout are hidden, because this
			// list shows no download progress.
			convertView.findViewById(R.id.moa_download_adapter_percent).setVisibility(View.GONE);
			convertView.findViewById(R.id.moa_download_adapter_status_icon).setVisibility(View.GONE);
			ImageView icon = (ImageView) convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
			try {
				InputStream in = getAssets().open("imgRes/attachicon/ico_" + name.substring(name.lastIndexOf(".") + 1) + "_large@2x.png");
				icon.setImageBitmap(BitmapFactory.decodeStream(in));
			} catch (Exception e) {
				icon.setImageResource(R.drawable.moa_attacth_icon_other);
			}
			return convertView;
		}
	}
}
