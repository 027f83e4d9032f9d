/*
 * Shows a paged view of the locally stored chat history with one contact or group, 30 messages per
 * page, opening on the last page. The arrow buttons step one page by passing the first or last
 * shown message's msgid to ImDBFrameUtil. The go-to button instead loads the typed page number. A
 * non-empty search runs IMRecordSearchTask, and its refresh callback swaps the list to
 * IMRecentChatAdapter results. Tapping a result works out the page that holds that message and
 * returns to the paged chat view. pageNum, totalPages and the enabled state of the two arrows are
 * shared by every handler, and pageNum is set to 0 to mark search mode.
 */
package com.quaralia.mobileim.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.adapter.IMChatMsgViewAdapter;
import com.quaralia.mobileim.adapter.IMRecentChatAdapter;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.IMRecordSearchTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMChatRecordActivity extends MOABaseActivity implements View.OnClickListener, FrmSearchBar.SearchActionListener, BaseTask.BaseTaskCallBack {
    /**
     * Backs the chat adapter; refreshUI and the empty-search branch change it in place so the
     * adapter built around it sees the new rows, while initData and the result-click handler
     * replace it and build a new adapter.
     */
    private List<IMChatMsgModel> mDataArrays = new ArrayList<>();
    private String mySequenceId, fromSequenceId, type, fromName;
    private ListView mListView;
    private IMChatMsgViewAdapter mAdapter;
    private ImageButton ibLArrows, ibRArrows;
    private TextView tvPageNum;
    private LinearLayout llArrows;
    /**
     * itemNums is the page size; pageNum is 1-based and set to 0 while search results are shown;
     * totalPages is derived from totalNum in initData.
     */
    private int itemNums = 30, pageNum, totalNum, totalPages;
    private Button btnGotoPage;
    private EditText etPageNum;

    /**
     * Passed to the search task and read by refresh to pick the search-result branch.
     */
    private int IMRecord_Search_TaskId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.im_record_activity);
        initView();
        initEvents();
        initData();
    }

    public void initView() {
        new FrmSearchBar(getRootView(), this);
        mListView = (ListView) this.findViewById(R.id.lv);
        ibLArrows = (ImageButton) this.findViewById(R.id.ib_leftArrows);
        ibRArrows = (ImageButton) this.findViewById(R.id.ib_rightArrows);
        llArrows = (LinearLayout) this.findViewById(R.id.ll_arrows);
        btnGotoPage = (Button) this.findViewById(R.id.btn_gotopage);
        etPageNum = (EditText) this.findViewById(R.id.et_pagenum);
        tvPageNum = (TextView) this.findViewById(R.id.tv_pagenum);
        // The view opens on the last page, so there is nothing to move forward to.
        ibRArrows.setEnabled(false);
        ibRArrows.setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
    }

    private void initEvents() {
        ibLArrows.setOnClickListener(this);
        ibRArrows.setOnClickListener(this);
        btnGotoPage.setOnClickListener(this);
    }

    private void initData() {
        // 获取当前用户的ID
        mySequenceId = FrmDBService.getSecurityValue("MOAConfigKeys_SequenceId");
        fromSequenceId = getIntent().getStringExtra("fromSequenceId");
        fromName = getIntent().getStringExtra("fromName");
        type = getIntent().getStringExtra("type");
        getNbBar().setNBTitle(fromName + "(本地)");
        totalNum = ImDBFrameUtil.getRecordImessageNumByGuid(fromSequenceId, type);
        // Ceiling division: 61 messages gives (61+29)/30 = 3 pages; 0 messages gives 29/30 = 0, so
        // the label reads "0/0".
        totalPages = ((totalNum + itemNums) - 1) / itemNums;
        pageNum = totalPages;
        tvPageNum.setText(pageNum + "/" + totalPages);
        // With fewer than two pages there is no earlier page, so the back arrow starts disabled.
        if (totalNum < 1 || totalPages < 2) {
            ibLArrows.setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
            ibLArrows.setEnabled(false);
        }
        mDataArrays = getData();
        mAdapter = new IMChatMsgViewAdapter(this, mDataArrays, mySequenceId);
        mListView.setAdapter(mAdapter);
        // Scrolls to the bottom so the newest message of the page is visible.
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * Loads one page relative to an anchor message: onClick passes 0 with the first shown msgid
     * for the previous page, and 1 with the last shown msgid for the next page.
     */
    public List<IMChatMsgModel> getData(String msgId, int whichArrows) {
        return ImDBFrameUtil.getRecordImessageByGuid(fromSequenceId, itemNums, msgId, whichArrows, type);
    }

    /**
     * Loads by absolute page number from pageNum; used on open, for go-to, and after leaving
     * search.
     */
    public List<IMChatMsgModel> getData() {
        return ImDBFrameUtil.getRecordImessageByGuid(fromSequenceId, itemNums, pageNum, type);
    }

    @Override
    public void onClick(View v) {
        if (v == ibLArrows) {
            // Paging needs an anchor msgid from the current page, so an empty list leaves the page
            // unchanged.
            if (mDataArrays != null && mDataArrays.size() > 0) {
                pageNum--;
                ibRArrows.setEnabled(true);
                ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
                if (pageNum == 1) {
                    ibLArrows.setEnabled(false);
                    ibLArrows.setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
                } else {
                    ibLArrows.setEnabled(true);
                    ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
                }
                String msgId = mDataArrays.get(0).msgid;
                refreshUI(getData(msgId, 0));
            }

        } else if (v == ibRArrows) {
            if (mDataArrays != null && mDataArrays.size() > 0) {
                pageNum++;
                ibLArrows.setEnabled(true);
                ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
                // Arriving on the last page disables forward paging; otherwise it stays enabled.
                if (pageNum == totalPages) {
                    ibRArrows.setEnabled(false);
                    ibRArrows.setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
                } else {
                    ibRArrows.setEnabled(true);
                    ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
                }
                String msgId = mDataArrays.get(mDataArrays.size() - 1).msgid;
                refreshUI(getData(msgId, 1));
            }

        } else if (v == btnGotoPage) {
            if (!TextUtils.isEmpty(etPageNum.getText())) {
                // A single page has nowhere to jump, so the input is ignored.
                if (totalPages < 2)
                    return;
                int inputPage = Integer.parseInt(etPageNum.getText().toString());
                // Only 1..totalPages is accepted: with 3 pages, an input of 4 or 0 returns without
                // changing anything.
                if (inputPage > totalPages || inputPage <= 0) {
                    return;
                }
                pageNum = inputPage;
                // refreshUI also rewrites the page label, so the arrow states below only need to
                // match the new pageNum.
                refreshUI(getData());
                if (pageNum == 1) {
                    ibLArrows.setEnabled(false);
                    ibLArrows.setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
                } else if (totalPages > 1) {
                    ibLArrows.setEnabled(true);
                    ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
                }
                if (pageNum == totalPages) {
                    ibRArrows.setEnabled(false);
                    ibRArrows.setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
                } else if (pageNum < totalPages && totalPages > 1) {
                    ibRArrows.setEnabled(true);
                    ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
                }
            }
        }
    }

    @Override
    public void search(String s) {
        if (s.length() != 0) {
            showLoading();
            pageNum = 0;
            llArrows.setVisibility(View.GONE);
            IMRecordSearchTask searchTask = new IMRecordSearchTask(IMRecord_Search_TaskId,
                    IMChatRecordActivity.this);
            // The task reads these fields, so they are set before start().
            searchTask.key = s;
            searchTask.fromSequenceId = fromSequenceId;
            searchTask.type = type;
            searchTask.start();
        } else {
            if (pageNum < 1) {
                pageNum = totalPages;
                tvPageNum.setText(pageNum + "/" + totalPages);
                llArrows.setVisibility(View.VISIBLE);
                ibRArrows.setEnabled(false);
                ibRArrows.setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
                ibLArrows.setEnabled(true);
                ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
                if (totalNum < 1 || totalPages < 2) {
                    ibLArrows.setEnabled(false);
                    ibLArrows.setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
                }
                // The list is refilled in place, but a new chat adapter is still needed because
                // the list view is showing the search adapter.
                mDataArrays.clear();
                mDataArrays.addAll(getData());
                mAdapter = new IMChatMsgViewAdapter(IMChatRecordActivity.this, mDataArrays, mySequenceId);
                mListView.setAdapter(mAdapter);
                // Drops the search-result click handler and the result dividers, returning to the
                // plain chat layout.
                mListView.setOnItemClickListener(null);
                mListView.setDivider(null);
            }
        }
    }

    /**
     * Called from refresh with the search results; the chat rows are cleared and the results are
     * shown with dividers. Each tap jumps into the paged chat at the tapped message.
     */
    public void showSearchResultUI(final List<Map<String, Object>> list) {
        mDataArrays.clear();
        IMRecentChatAdapter adapter = new IMRecentChatAdapter(IMChatRecordActivity.this, list, false);
        mListView.setDivider(getResources().getDrawable(R.drawable.img_line));
        mListView.setAdapter(adapter);
        mListView.setSelection(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                llArrows.setVisibility(View.VISIBLE);
                // num is the count returned for the tapped MsgId. The page is num/30 + 1 and the
                // row is num%30, so 65 gives page 3, row 5. When all messages fit on one page the
                // row is num itself.
                int num = ImDBFrameUtil.getImessageNumByMsgId(fromSequenceId,
                        (String) list.get(arg2).get("MsgId"), type);
                pageNum = (num / itemNums) + 1;
                int selecter;
                if (totalNum <= itemNums) {
                    selecter = num;
                } else {
                    selecter = num % itemNums;
                }
                tvPageNum.setText(pageNum + "/" + totalPages);
                // mDataArrays now refers to a fresh list; the new adapter wraps it, so later
                // refreshUI calls change this list.
                mDataArrays = getData();
                mAdapter = new IMChatMsgViewAdapter(IMChatRecordActivity.this, mDataArrays, mySequenceId);
                mListView.setAdapter(mAdapter);
                mListView.setDivider(null);
                mListView.setSelection(selecter);
                // The results list is cleared and the listener removed after use, so it can't be
                // tapped again once the chat page is showing.
                list.clear();
                mListView.setOnItemClickListener(null);
                // Both arrows are enabled first, then turned off below if the target page is the
                // first or the last.
                ibRArrows.setEnabled(true);
                ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
                ibLArrows.setEnabled(true);
                ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
                if (pageNum == totalPages) {
                    ibRArrows.setEnabled(false);
                    ibRArrows.setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
                }
                if (pageNum == 1) {
                    ibLArrows.setEnabled(false);
                    ibLArrows.setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
                }
            }
        });
    }

    /**
     * Sets the label, refills mDataArrays in place and notifies mAdapter. It relies on mAdapter
     * having been built around the current mDataArrays, then scrolls to the page's last message.
     */
    public void refreshUI(List<IMChatMsgModel> data) {
        tvPageNum.setText(pageNum + "/" + totalPages);
        mDataArrays.clear();
        mDataArrays.addAll(data);
        mAdapter.notifyDataSetChanged();
        mListView.setDivider(null);
        mListView.setSelection(mListView.getCount() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the chat adapter to stop any playback it started before the activity goes away.
        mAdapter.stopPlaying();
    }

    @Override
    public void refresh(int taskId, Object data) {
        hideLoading();
        // Branches on the field IMRecord_Search_TaskId (value 1), not on taskId, so every callback
        // here is handled as a search-result list.
        switch (IMRecord_Search_TaskId) {
            case 1:
                showSearchResultUI((List) data);
                break;
        }
    }

}
