/*
 * Shows a paged, searchable list of one customer's contacts and lets the user tick several, then
 * returns them to the caller. getData builds a Select_Contact_Task from the shared fields index,
 * pagesize, searchKeyWord and CusGuid. Its callback turns each returned contact into a map of
 * ItemText and ItemValue, and it either replaces list or appends to it depending on isGetMore.
 * Pull-to-refresh and search reset index to 1 and clear isGetMore before fetching, while scrolling
 * to the bottom sets isGetMore and advances index. Ticks live in selectedList, which both the row
 * checkboxes and row taps edit, and the confirm button sends it back as the result.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.Select_Contact_Task;
import com.quaralia.cmp.tripplan.task.Task_GetRegionCodeItem;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人
 */
public class CMP_ContactChoose_Activity extends MOABaseActivity implements FrmSearchBar.SearchActionListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    ListView lv;

    ListAdapter adapter;
    // Data
    List<Map<String, String>> list;
    /**
     * Rows the user has ticked. contains and remove use Map equality, so two rows with the same
     * ItemText and ItemValue count as one entry.
     */
    List<Map<String, String>> selectedList = new ArrayList<Map<String, String>>();
    String CusGuid;

    /**
     * One-based page number sent as CurrentPageIndex. Together with pagesize it gives the row
     * count, pagesize * index, that list must reach before another page is requested.
     */
    int index = 1;
    int pagesize = 20;
    private String searchKeyWord = "";

    private ListFootLoadView footLoadView;
    /**
     * When true, a successful response is appended to list; when false, it replaces list. On the
     * first load list is still empty, so the initial true gives the same result as replacing.
     */
    private boolean isGetMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.cmp_crm_choosecus_activity);

        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // 初始化标题
        getNbBar().setNBTitle("选择联系人");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("确定");
        // 初始化搜索栏
        new FrmSearchBar(getRootView(), this);
        // 初始化加载更多
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added here, before initData calls setAdapter, because on older Android
        // versions addFooterView must come before setAdapter. getData later removes or re-adds the
        // footer.
        lv.addFooterView(footLoadView);
    }

    private void initEvent() {
        lv.setOnItemClickListener(this);
        lv.setOnScrollListener(this);
        // 初始化下拉刷新
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh reloads page 1, and with isGetMore false the callback replaces list
                // instead of appending to it.
                isGetMore = false;
                index = 1;
                getData();
            }
        });
    }

    private void initData() {

        list = new ArrayList<Map<String, String>>();
        adapter = new ListAdapter();
        lv.setAdapter(adapter);
        Intent intent = getIntent();

        // CusGuid limits the query to one customer. It is null when the extra is absent and is
        // sent as is.
        CusGuid = intent.getStringExtra("CusGuid");
        showProgress();
        getData();
    }

    /**
     * Sends one page request, with the page number and page size as strings. The callback checks
     * the response with validateXML, cuts out the DtContact section and parses it into
     * CrmInfoModel objects before it touches list.
     */
    public void getData() {

        Select_Contact_Task task = new Select_Contact_Task();
        task.ContactName = searchKeyWord;
        task.CurrentPageIndex = index + "";
        task.CusGuid = CusGuid;
        task.PageSize = pagesize + "";
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object obj) {
                // A null response means the request failed. failTask rolls back index and a
                // network status view is shown.
                if (obj == null) {
                    failTask();
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                } else {
                    String xml = obj.toString();
                    if (CMP_CRM_Action.validateXML(xml)) {
                        String HandleListXml = StringHelp.getXMLAttOut(xml, "DtContact");
                        List<CrmInfoModel> listtemp = XMLUtil.getList(HandleListXml, CrmInfoModel.class);

                        // finishTask stops the loading indicators. It returns false only when
                        // parsing produced no list, and in that case list and the footer stay
                        // untouched.
                        if (finishTask(listtemp)) {
                            if (!isGetMore) {
                                list.clear();
                            }
                            for (CrmInfoModel contact : listtemp) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("ItemText", contact.UserName);
                                map.put("ItemValue", contact.RowGuid);
                                list.add(map);
                            }

                            // The footer stays only while the last page was full. Example with
                            // pagesize 20 at index 2: 40 rows keep the footer, but 35 rows is
                            // below 40, so the footer is removed and scrolling stops asking for
                            // pages.
                            if (list.size() < pagesize * index) {
                                if (lv.getFooterViewsCount() > 0) {
                                    lv.removeFooterView(footLoadView);
                                }
                            } else {
                                if (lv.getFooterViewsCount() < 1) {
                                    lv.addFooterView(footLoadView);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        failTask();
                    }
                }
            }
        };
        task.start();
    }

    /**
     * Stops every loading indicator. When a load-more request fails, index is stepped back so the
     * next scroll to the bottom asks for the same page again; index never drops below 1.
     */
    private void failTask() {
        mSwipeLayout.setRefreshing(false);
        hideProgress();
        hideLoading();
        if (isGetMore && index > 1) {
            index--;
        }
    }

    /**
     * Hides the indicators in every case and returns true only when result is non-null, so an
     * empty list still counts as data.
     */
    private boolean finishTask(Object result) {
        boolean hasData = false;
        mSwipeLayout.setRefreshing(false);
        hideProgress();
        hideLoading();// 隐藏
        if (result == null) {
            EpointToast.showShort(getContext(), "没有数据!");
        } else {
            hasData = true;
        }
        return hasData;
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        Intent intent = new Intent();
        // The caller receives the ticked rows under datalist with RESULT_OK. The cast is needed
        // because putExtra takes a Serializable, not a List.
        intent.putExtra("datalist", (Serializable) selectedList);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row lies past the end of list, so taps on it are ignored.
        if (position >= list.size()) return;
        final Map<String, String> item = list.get(position);
        // A row whose ItemValue has fewer than six characters is not ticked. Instead, list is
        // replaced by the result of Task_GetRegionCodeItem.getCodeItemsList, called with the
        // value's length plus 2 and the value itself. Example: the value 3205 has length 4, so the
        // call receives 6 and 3205.
        if (item.get("ItemValue").length() < 6) {
            list = Task_GetRegionCodeItem.getCodeItemsList(item.get("ItemValue").length() + 2, item.get("ItemValue"),
                    "");
            adapter.notifyDataSetChanged();
        } else {
            // A longer value toggles its row in selectedList, the same state the row checkbox
            // edits. Then the rows and the count on the confirm button are redrawn.
            if (!selectedList.contains(item)) {
                selectedList.add(item);
            } else {
                selectedList.remove(item);
            }
            adapter.notifyDataSetChanged();
            refreshRightBarTitle();
        }
    }

    /**
     * Shows the ticked count on the confirm button, for example 确定(3) after three rows are ticked.
     */
    public void refreshRightBarTitle() {
        getNbBar().nbRightText.setText("确定(" + selectedList.size() + ")");
    }

    /**
     * Draws each entry of list as its text plus a checkbox that mirrors selectedList. getItem and
     * getItemId return null and 0, so onItemClick and getView read list directly by position.
     */
    class ListAdapter extends BaseAdapter {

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
            // The row's map is captured as final so the listener below edits the entry this row
            // shows now, not the one a recycled view showed before.
            final Map<String, String> item = list.get(position);
            holder.tvInfo.setText(item.get("ItemText"));

            // 监听复选框
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!selectedList.contains(item)) {
                            selectedList.add(item);
                        }
                    } else {
                        if (selectedList.contains(item)) {
                            selectedList.remove(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshRightBarTitle();
                }
            });
            // setChecked runs after this row's listener is installed, because otherwise setChecked
            // on a recycled view would fire the previous row's listener and toggle that row's
            // entry. With this order, a fired listener sees a state that already matches
            // selectedList, so its add or remove does nothing.
            holder.cb.setChecked(selectedList.contains(item));
            return convertView;
        }

        class ViewHolder {
            public TextView tvInfo;
            public CheckBox cb;

        }
    }

    @Override
    public void search(String keyWord) {
        // A new search starts again from page 1 and replaces list, since isGetMore is false. The
        // loading view shown here is hidden by finishTask or failTask.
        index = 1;
        searchKeyWord = keyWord;
        isGetMore = false;
        showLoading();
        getData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Loads the next page once scrolling stops with the last row visible and the view
            // holds at least pagesize * index rows. getCount includes the footer while it is
            // attached: with pagesize 20 and index 1, 20 rows plus the footer give 21, which
            // passes, so index becomes 2.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= pagesize * index) {
                isGetMore = true;
                index++;
                getData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
