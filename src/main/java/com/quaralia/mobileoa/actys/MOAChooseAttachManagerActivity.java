/*
 * Shows a fixed list of five attachment sources, each a title with an icon, and opens
 * MOAChooseAttachListActivity for the tapped one. onCreate binds the layout and hides the tab bar
 * and its line, then initData attaches AttacthAdapter, which reads the titles and iconRes arrays
 * by list position. onItemClick turns that position into a view title and a type code, and
 * onActivityResult closes this screen too when the list activity reports result code 1000.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.zwxj.R;

import java.io.IOException;
import java.io.InputStream;

public class MOAChooseAttachManagerActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(R.id.moa_attach_manager_listview)
	ListView listView;
	
	@InjectView(R.id.moa_attach_manager_tab_layout)
	LinearLayout tabLayout;
	@InjectView(R.id.moa_attach_manager_tab_layout_line)
	LinearLayout tabLayoutLine;
	
	/**
	 * titles and iconRes are parallel arrays indexed by list position and must keep the same
	 * length and order; onItemClick's switch repeats the same five titles in this order, so adding
	 * a source means changing all three.
	 */
	String[] titles = new String[] { "待办", "邮件", "分类信息", "网络硬盘", "微消息"};
	int[] iconRes = new int[] { R.drawable.moa_attacth_icon_todo, R.drawable.moa_attacth_icon_mail, R.drawable.moa_attacth_icon_classify,
			R.drawable.moa_attacth_icon_netdisk, R.drawable.moa_attacth_icon_other };

	AttacthAdapter adapter;
	Bitmap defaultBtimap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_attach_manager);
		getNbBar().setNBTitle("附件库");
		listView.setOnItemClickListener(this);
		tabLayout.setVisibility(View.GONE);
		tabLayoutLine.setVisibility(View.GONE);
		initData();
	}

	void initData() {
		try {
			InputStream in = getResources().getAssets().open("imgRes/attachicon/ico_article_large@2x.png");
			defaultBtimap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter = new AttacthAdapter();
		listView.setAdapter(adapter);
	}

	public class AttacthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from titles alone, so iconRes must have at least as many
			// entries, since getView indexes both arrays by position.
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler mholder;
			// Rows are recycled: a row is inflated and its holder stored as the tag only when
			// convertView is null, otherwise the stored holder is reused and just the text and
			// icon are reset.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.moa_netdisk_rootfolder_adapter, null);
				mholder = new ViewHodler();
				mholder.iv = (ImageView) convertView.findViewById(R.id.iv);
				mholder.tv = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(mholder);
			} else {
				mholder = (ViewHodler) convertView.getTag();
			}
			String title = titles[position];
			mholder.tv.setText(title);
			mholder.iv.setImageResource(iconRes[position]);
			return convertView;
		}

		class ViewHodler {
			ImageView iv;
			TextView tv;
		}
	}

	// 条目点击事件
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		Intent intent = new Intent(MOAChooseAttachManagerActivity.this, MOAChooseAttachListActivity.class);
		// Each position maps to a type code sent as the extra type; for example position 1 sends
		// viewtitle 邮件 and type MAIL. A position outside 0 to 4 still starts the activity, only
		// with no extras.
		switch (position) {
		case 0:
			intent.putExtra("viewtitle", "待办");
			intent.putExtra("type", "TODO");
			break;
		case 1:
			intent.putExtra("viewtitle", "邮件");
			intent.putExtra("type", "MAIL");
			break;
		case 2:
			intent.putExtra("viewtitle", "分类信息");
			intent.putExtra("type", "CLASSITFY");
			break;
		case 3:
			intent.putExtra("viewtitle", "网络硬盘");
			intent.putExtra("type", "NETDISK");
			break;
		case 4:
			intent.putExtra("viewtitle", "微消息");
			intent.putExtra("type", "IM");
			break;
		default:
			break;
		}
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are both 1000: only a result of 1000 from the launched list
		// closes this screen as well, and any other result leaves it showing.
		if (requestCode == 1000) {
			if (resultCode == 1000) { // 关闭本界面
				finish();
			}
		}
	}

}
