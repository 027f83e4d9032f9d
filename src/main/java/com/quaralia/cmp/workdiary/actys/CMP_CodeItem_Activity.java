/*
 * Lets the user pick code items from a tree read from a local database and returns the picks to
 * the caller. onCreate reads the query settings from the Intent and loads the top level. If that
 * level is empty, it fetches the code from the server and reloads. Tapping an item with children
 * shows those children and pushes the item onto backflaglist; tapping a leaf or its checkbox
 * toggles it in selectedList. Back pops one level, and the confirm button returns selectedList
 * with RESULT_OK.
 */
package com.quaralia.cmp.workdiary.actys;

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

import com.quaralia.cmp.crm.task.Task_GetCodeItem;
import com.quaralia.cmp.tripplan.db.CompanyDbHelper;
import com.quaralia.cmp.tripplan.db.CompanyDbManager;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代码项选择
 * 
 */
public class CMP_CodeItem_Activity extends MOABaseActivity implements
        AdapterView.OnItemClickListener
{
    
    /**
     * Extra key under which onNBRight returns the chosen items.
     */
    public static final String SelectedData = "SelectedData";
    
    ListView lv;
    
    ListAdapter adapter;
    
    /**
     * list is the level currently shown and tempList the last child query. selectedList holds
     * picks across all levels, and backflaglist is the stack of items drilled into, newest last.
     */
    List<Map<String, String>> list;
    List<Map<String, String>> tempList;
    List<Map<String, String>> selectedList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> backflaglist = new ArrayList<Map<String, String>>();
    String Title = "";
    String CodeName = "";
    String ItemValue = "";
    /**
     * OneORMore "1" means single selection. ChooseParentNode "false" hides the checkbox on items
     * that have children.
     */
    String OneORMore = "1";
    String ChooseParentNode = "true";
    
    int ItemValueLength = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Title = getIntent().getStringExtra("Title");
        setLayout(R.layout.cmp_regionchoose_activity);
        getNbBar().setNBTitle(Title);
        
        // These extras are required. parseInt throws for a missing or non-numeric ItemValueLength,
        // and the later equals calls on OneORMore and ChooseParentNode need non-null values.
        ItemValueLength = Integer.parseInt(getIntent().getStringExtra("ItemValueLength"));
        CodeName = getIntent().getStringExtra("CodeName");
        ItemValue = getIntent().getStringExtra("ItemValue");
        OneORMore = getIntent().getStringExtra("OneORMore");
        ChooseParentNode = getIntent().getStringExtra("ChooseParentNode");
        
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("确定");
        
        // 初始化数据库
        CompanyDbManager.initializeInstance(new CompanyDbHelper(
                getApplicationContext()));
        list = Task_GetCodeItem.getCodeItemsList(ItemValueLength, ItemValue,
                CodeName);
        adapter = new ListAdapter();
        
        lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        
        // 如果查询不到值进行异步通信，从服务器获取
        if (list.size() == 0)
        {
            showProgress();
            Task_GetCodeItem task = new Task_GetCodeItem();
            task.CodeName = CodeName;
            task.refreshHandler = new BaseRequestor.RefreshHandler()
            {
                
                @Override
                public void refresh(Object obj)
                {
                    hideProgress();
                    if (obj == null)
                    {
                        showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                    }
                    else
                    {
                        // The reply's content is not read. Any non-null reply just triggers the
                        // same local query again.
                        list = Task_GetCodeItem.getCodeItemsList(ItemValueLength,
                                ItemValue, CodeName);
                        adapter.notifyDataSetChanged();
                        
                    }
                    
                }
            };
            task.start();
        }
    }
    
    class ListAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            // The activity swaps list wholesale, and each swap is followed by notifyDataSetChanged
            // so the count stays in step.
            return list.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.cmp_regisonchoose_adapter, null);
                holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            final Map<String, String> c = list.get(position);
            holder.tvInfo.setText(c.get("ItemText"));
            
            // With ChooseParentNode "false", each bound row runs a child query one level deeper,
            // at value length + 2 (a value "01" queries length 4). A row with children gets no
            // checkbox.
            if (ChooseParentNode.equals("false"))
            {
                tempList = Task_GetCodeItem.getCodeItemsList(
                        c.get("ItemValue").length() + 2, c.get("ItemValue"),
                        CodeName);
                
                if (tempList.size() > 0)
                {
                    holder.cb.setVisibility(View.GONE);
                }
                else
                {
                    holder.cb.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.cb.setVisibility(View.VISIBLE);
            }
            
            // The listener is replaced before setChecked, so a change on a recycled view fires
            // with this row's item. Setting the state first would run the old row's listener and
            // could drop that item from selectedList.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked)
                {
                    if (isChecked)
                    {
                        if (!selectedList.contains(c))
                        {
                            // Single mode clears the previous pick, and notifyDataSetChanged then
                            // redraws the other rows so their boxes uncheck.
                            if (OneORMore.equals("1"))
                            {
                                selectedList.clear();
                            }
                            selectedList.add(c);
                        }
                        
                    }
                    else
                    {
                        if (selectedList.contains(c))
                        {
                            selectedList.remove(c);
                        }
                    }
                    
                    adapter.notifyDataSetChanged();
                }
            });
            // The checked state is rebuilt from selectedList each time, so picks survive scrolling
            // and level changes. contains compares maps by content.
            holder.cb.setChecked(selectedList.contains(c));
            return convertView;
        }
        
        class ViewHolder
        {
            public TextView tvInfo;
            
            public CheckBox cb;
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            
            case KeyEvent.KEYCODE_BACK:
                backLogic();
                break;
            
            default:
                break;
        }
        
        // super.onKeyDown is not called, so back is not tracked and the platform does not close
        // the screen after backLogic.
        return false;
    }
    
    /**
     * An empty stack finishes the screen. One entry reloads the top level; otherwise the children
     * of the second-to-last entry are shown, and the last entry is then popped. With stack [A, B]
     * showing B's children, back shows A's children and leaves [A]. Back again shows the top level
     * and leaves [], and a third back finishes.
     */
    public void backLogic()
    {
        if (backflaglist.size() == 0)
        {
            finish();
            
        }
        else
        {
            if (backflaglist.size() == 1)
            {
                list = Task_GetCodeItem.getCodeItemsList(ItemValueLength,
                        ItemValue, CodeName);
                adapter.notifyDataSetChanged();
            }
            else
            {
                Map<String, String> c = backflaglist.get(backflaglist.size() - 2);
                list = Task_GetCodeItem.getCodeItemsList(
                        c.get("ItemValue").length() + 2, c.get("ItemValue"),
                        CodeName);
                adapter.notifyDataSetChanged();
            }
        }
        if (backflaglist.size() > 0)
        {
            backflaglist.remove(backflaglist.size() - 1);
        }
        
    }
    
    @Override
    public void onNBBack()
    {
        // The title bar's back button uses the same level-by-level logic as the hardware key.
        backLogic();
    }
    
    @Override
    public void onNBRight()
    {
        super.onNBRight();
        
        Intent intent = new Intent();
        
        // Picks from every visited level are returned. With no picks, an empty list is returned.
        intent.putExtra(SelectedData, (Serializable) selectedList);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Map<String, String> c = list.get(position);
        // Each tap runs the child query. If children exist this is a drill-down; otherwise the
        // item is a leaf and its selection toggles.
        tempList = Task_GetCodeItem.getCodeItemsList(
                c.get("ItemValue").length() + 2, c.get("ItemValue"), CodeName);
        if (tempList.size() > 0)
        {
            list = tempList;
            adapter.notifyDataSetChanged();
            backflaglist.add(c);
        }
        else
        {
            
            // These are the same toggle rules as the row checkbox, so tapping the row and tapping
            // its box have the same effect. Tapping a selected leaf removes it.
            if (!selectedList.contains(c))
            {
                if (OneORMore.equals("1"))
                {
                    selectedList.clear();
                }
                selectedList.add(c);
                
            }
            else
            {
                selectedList.remove(c);
            }
            
            adapter.notifyDataSetChanged();
            
        }
    }
    
}
