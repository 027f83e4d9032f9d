/*
 * Lets the user walk a region code hierarchy kept in local SQLite and pick leaf regions, which
 * have six-character codes, then returns the picks as the activity result. Each level is read with
 * Task_GetRegionCodeItem.getCodeItemsList into the shared list field, which the adapter renders.
 * If the local table is empty, a download task fills it first. backflaglist records the path of
 * opened parents for the back key, and selectedList persists across levels until confirm.
 */
package com.quaralia.cmp.tripplan.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.tripplan.db.CompanyDbHelper;
import com.quaralia.cmp.tripplan.db.CompanyDbManager;
import com.quaralia.cmp.tripplan.task.Task_GetRegionCodeItem;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMP_RegionChoose_Activity extends MOABaseActivity implements AdapterView.OnItemClickListener{

	ListAdapter adapter;
	ListView lv;
	/**
	 * Leaf regions picked so far, kept across level changes. Matching uses HashMap equality, so a
	 * map rebuilt by a later query of the same level still counts as selected.
	 */
	List<Map<String, String>> selectedList = new ArrayList<Map<String,String>>();
	List<Map<String, String>> list;
	/**
	 * Stack of opened parent regions, newest last; its size is the depth below the top level.
	 */
	List<Map<String, String>> backflaglist = new ArrayList<Map<String, String>>();
	/**
	 * Intent extra key under which the selection is returned.
	 */
	public static final String RegionSelectedData="RegionSelectedData";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_regionchoose_activity);
		getNbBar().setNBTitle("地区选择");
		getNbBar().nbRightText.setText("确定");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		// Must run before the first getCodeItemsList call, which opens the database through
		// CompanyDbManager.getInstance().
		CompanyDbManager.initializeInstance(new CompanyDbHelper(getApplicationContext()));
		list = Task_GetRegionCodeItem.getCodeItemsList(2,"","");
		adapter=new ListAdapter();
		lv=(ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		// An empty top level means the local table was never filled, so download it and requery
		// once the task reports true.
		if(list.size()==0){
			Task_GetRegionCodeItem task=new Task_GetRegionCodeItem();
			task.refreshHandler=new BaseRequestor.RefreshHandler() {
				
				@Override
				public void refresh(Object obj) {
					boolean result=(Boolean) obj;
					if(result){
						list = Task_GetRegionCodeItem.getCodeItemsList(2,"","");
						adapter.notifyDataSetChanged();
					}
				}
			};
			task.start();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			backLogic();
			break;
		}
		return false;
	}
	/**
	 * Goes up one level. With stack [32, 3201] it reloads the four-character codes under 32 and
	 * pops to [32]. One more press reloads the top level and empties the stack. With the stack
	 * empty, it closes the screen.
	 */
	public void backLogic(){
		if(backflaglist.size()==0){
			finish();
		}
		else if(backflaglist.size()==1){
			list=Task_GetRegionCodeItem.getCodeItemsList(2,"","");
			adapter.notifyDataSetChanged();
		}
		else{
			Map<String,String> c=backflaglist.get(backflaglist.size()-2);
			list=Task_GetRegionCodeItem.getCodeItemsList(c.get("ItemValue").length()+2,c.get("ItemValue"),"");
			adapter.notifyDataSetChanged();
		}
		if(backflaglist.size()>0){
			backflaglist.remove(backflaglist.size()-1);
		}
	}
	@Override
	public void onNBRight() {
		super.onNBRight();
		for (Map<String, String> c : selectedList) {
			System.out.println(c.get("ItemText"));
		}
		Intent intent=new Intent();
		// An ArrayList of HashMap entries is serializable, so the whole selection fits in one
		// extra.
		intent.putExtra(RegionSelectedData, (Serializable)selectedList);
		// -1 is the value of Activity.RESULT_OK.
		setResult(-1, intent);
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Map<String,String> c=list.get(position);
		// codes shorter than six digits are parent regions: open the next level
		if(c.get("ItemValue").length()<6){
			// Children are two characters longer and start with the parent's code: tapping 32
			// lists codes like 32xx, and tapping one of those lists six-character leaves.
			list=Task_GetRegionCodeItem.getCodeItemsList(c.get("ItemValue").length()+2,c.get("ItemValue"),"");
			adapter.notifyDataSetChanged();
			backflaglist.add(c);
		}
		else{
			// A leaf tap toggles it, the same as its checkbox.
			if(!selectedList.contains(c)){
				selectedList.add(c);
			}
			else{
				selectedList.remove(c);
			}
			adapter.notifyDataSetChanged();
			refreshRightBarTitle();
		}
	}
	
	public void refreshRightBarTitle(){
		getNbBar().nbRightText.setText("确定("+selectedList.size()+")");
	
	}
	

    class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.cmp_regisonchoose_adapter, null);
 
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Map<String,String> c = list.get(position);
			holder.tvInfo.setText(c.get("ItemText"));
			// The listener is attached before setChecked so a recycled checkbox reports to the
			// current row; since the state mirrors selectedList, that callback leaves the list
			// unchanged.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						if(!selectedList.contains(c)){
							selectedList.add(c);
						}
					}
					else{
						if(selectedList.contains(c)){
							selectedList.remove(c);
						}
					}
					adapter.notifyDataSetChanged();
					refreshRightBarTitle();
				}
			});
			holder.cb.setChecked(selectedList.contains(c));

			return convertView;
		}

		class ViewHolder {
			public TextView tvInfo;
			public CheckBox cb;

		}
    }
}
