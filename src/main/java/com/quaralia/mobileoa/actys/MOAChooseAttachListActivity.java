/*
 * Lets the user pick already-downloaded attachments of one type, filtered by file-type tabs, and
 * hands the picks back through a static callback. onCreate reads the "type" extra, empties the
 * shared selection map and loads the list. Tab taps reload the list and drop all marks. Row taps
 * toggle a mark keyed by list position. The nav-bar confirm button collects the marked models and
 * passes them to checkFileCallBack with tag. Callers set tag and checkFileCallBack before starting
 * this screen, and both persist as static state across instances.
 */
package com.quaralia.mobileoa.actys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.zwxj.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 从已下载附件中选择文件
 */
public class MOAChooseAttachListActivity extends MOABaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.moa_attach_manager_list_all)
    LinearLayout allLayout;
    @InjectView(R.id.moa_attach_manager_list_doc)
    LinearLayout docLayout;
    @InjectView(R.id.moa_attach_manager_list_photo)
    LinearLayout photoLayout;
    @InjectView(R.id.moa_attach_manager_list_music)
    LinearLayout musicLayout;
    @InjectView(R.id.moa_attach_manager_list_video)
    LinearLayout videoLayout;
    @InjectView(R.id.moa_attach_manager_list_other)
    LinearLayout otherLayout;
    @InjectView(R.id.moa_attach_manager_listview)
    ListView listView;

    @InjectView(R.id.moa_attach_manager_finish_line_all)
    LinearLayout line;
    @InjectView(R.id.moa_attach_manager_finish_line_doc)
    LinearLayout docLine;
    @InjectView(R.id.moa_attach_manager_finish_line_photo)
    LinearLayout photoLine;
    @InjectView(R.id.moa_attach_manager_finish_line_music)
    LinearLayout musicLine;
    @InjectView(R.id.moa_attach_manager_finish_line_video)
    LinearLayout videoLine;
    @InjectView(R.id.moa_attach_manager_finish_line_other)
    LinearLayout otherLine;

    /**
     * currentType comes from the launching intent's "type" extra. currentFileType holds one of the
     * FILE_TYPE_* tab keys.
     */
    String currentType;
    String currentFileType;

    AttacthDownloadAdapter adapter;
    MOADownLoadAction downLoadAction;
    ArrayList<FrmDownLoadModel> data;

    /**
     * Maps row position to its marked state. Unmarked rows stay in the map with false instead of
     * being removed.
     */
    HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
    /**
     * Static map from row position to model for marked rows only. It is shared with the callback
     * receiver and emptied in onCreate so earlier picks do not carry over.
     */
    public static HashMap<Integer, FrmDownLoadModel> checkFile;
    public static String tag;
    /**
     * If this is null, confirming with picks leaves the screen open.
     */
    public static CheckFileCallBack checkFileCallBack;


    public interface CheckFileCallBack {
        public void checkedCallBack(String tag, ArrayList<FrmDownLoadModel> data, HashMap<Integer, FrmDownLoadModel> checkMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_attach_manager_list);
        setTheme(R.style.ActionSheetStyleIOS7);
        allLayout.setOnClickListener(this);
        docLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        currentType = getIntent().getStringExtra("type");
        currentFileType = "";// 空字符串代表全部
        downLoadAction = new MOADownLoadAction(this);
        // Created lazily because the static map may already exist from an earlier visit.
        if (checkFile == null) {
            checkFile = new HashMap<Integer, FrmDownLoadModel>();
        }
        checkFile.clear();
        initViews();
        initData();
    }

    void initViews() {
        // The label always shows the current pick count, for example "确定(0)" right after start.
        getNbBar().nbRightText.setText("确定(" + checkFile.size() + ")");
        getNbBar().nbRightText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    void initData() {
        adapter = new AttacthDownloadAdapter();
        // The adapter reads data only when the list asks for rows, so setting data after creating
        // the adapter is fine.
        data = downLoadAction.getDownloadListByType(currentType);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Tab taps set the filter and move the indicator, then fall through to the shared reload
        // at the end. "All" and the confirm button return early instead.
        if (view == allLayout) {
            currentFileType = "";
            // "All" reloads by type only and, like the file-type tabs below, clears the marks.
            data = downLoadAction.getDownloadListByType(currentType);
            checkMap.clear();
            checkFile.clear();
            getNbBar().nbRightText.setText("确定(" + checkFile.size() + ")");
            adapter.notifyDataSetChanged();
            startAnimToLayout(line);
            return;
        } else if (view == docLayout) {
            currentFileType = "FILE_TYPE_OFFICE";
            startAnimToLayout(docLine);
        } else if (view == photoLayout) {
            currentFileType = "FILE_TYPE_PHOTO";
            startAnimToLayout(photoLine);
        } else if (view == musicLayout) {
            currentFileType = "FILE_TYPE_MUSIC";
            startAnimToLayout(musicLine);
        } else if (view == videoLayout) {
            currentFileType = "FILE_TYPE_VIDEO";
            startAnimToLayout(videoLine);
        } else if (view == otherLayout) {
            currentFileType = "FILE_TYPE_OTHER";
            startAnimToLayout(otherLine);
        } else if (getNbBar().nbRightText == view) {
            // With nothing picked, the screen closes with result code 1000 and the callback is not
            // called.
            if (checkFile.size() == 0) {
                setResult(1000);
                finish();
                return;
            }
            ArrayList<FrmDownLoadModel> checkedData = new ArrayList<FrmDownLoadModel>();
            // HashMap key order is unspecified, so checkedData need not follow row order.
            for (Integer key : checkMap.keySet()) {
                FrmDownLoadModel model = checkFile.get(key);
                // 取消选中的条目仍留在checkMap中，跳过
                if (model != null) {
                    checkedData.add(model);
                }
            }
            if (checkFileCallBack != null) {
                // The full position-to-model map goes along with the list for receivers that need
                // positions.
                checkFileCallBack.checkedCallBack(tag, checkedData, checkFile);
                setResult(1000);
                finish();
            }
            return;
        }
        // The type tabs end here. They reload the filtered list and clear the row marks and the
        // chosen files, because positions now point at different files.
        data = downLoadAction.getDownloadListByTypeAndFileType(currentType, currentFileType);
        checkMap.clear();
        checkFile.clear();
        getNbBar().nbRightText.setText("确定(" + checkFile.size() + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * Slides the "all" marker, which doubles as the indicator, by animating its translationX over
     * 200 ms. For example, with the document marker at x=180, the marker moves from its current x
     * to 180. Picking "all" returns it to translation 0.
     */
    void startAnimToLayout(LinearLayout toLine) {

        if (line == toLine) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(line, "translationX", line.getX(), 0);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.playTogether(anim1);
            set.start();
            return;

        }
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(line, "translationX", line.getX(), toLine.getX());
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(anim1);
        set.start();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Positions index straight into data, which stays valid because tab changes reload data
        // and clear every mark together.
        FrmDownLoadModel model = data.get(position);

        boolean check = true;

        // A second tap unmarks. The entry is removed from checkFile but recorded as false in
        // checkMap.
        if (checkMap.get(position) != null && checkMap.get(position).booleanValue() == true) {
            check = false;
            checkFile.remove(position);
        } else {
            check = true;
            checkFile.put(position, model);
        }
        checkMap.put(position, check);
        // Refreshing the list redraws the check icons, then the confirm label is updated with the
        // new count.
        adapter.notifyDataSetChanged();
        getNbBar().nbRightText.setText("确定(" + checkFile.size() + ")");

    }

    public class AttacthDownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position rather than the model; rows are read from data directly.
         */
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
            // Rows are recycled. A new row's child views are looked up once and cached in a holder
            // through setTag.
            DownloadViewHodler holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.moa_download_adapter, null);
                holder = new DownloadViewHodler();
                holder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
                holder.titleTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_filename);
                holder.sizeTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_size);
                holder.opBtn = (ImageView) convertView.findViewById(R.id.moa_download_adapter_status_icon);
                // The status icon is cleared of tint and forced to 35x35 dp to serve as a
                // checkbox.
                holder.opBtn.setColorFilter(null);
                holder.opBtn.getLayoutParams().width = ControlsHelp.dip2px(getActivity(), 35);
                holder.opBtn.getLayoutParams().height = ControlsHelp.dip2px(getActivity(), 35);
                convertView.setTag(holder);
            } else {
                holder = (DownloadViewHodler) convertView.getTag();
            }

            FrmDownLoadModel model = data.get(position);
            holder.titleTv.setText(model.Name);
            holder.sizeTv.setText(IMChatAction.getFileSize(model.FileSize));

            // The icon reflects checkMap, so it always matches the current toggle state.
            if (checkMap.get(position) != null && checkMap.get(position).booleanValue() == true) {
                holder.opBtn.setImageResource(R.drawable.moa_checked_btn);
            } else {
                holder.opBtn.setImageResource(R.drawable.moa_unchecked_btn);
            }
            String dotName = model.Name.substring(model.Name.lastIndexOf(".") + 1);
            try {
                InputStream in = getResources().getAssets().open("imgRes/attachicon/ico_" + dotName + "_large@2x.png");
                Bitmap icon = BitmapFactory.decodeStream(in);
                holder.fileTypeIcon.setImageBitmap(icon);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches a row's child views so getView skips findViewById on recycled rows.
         */
        class DownloadViewHodler {
            ImageView fileTypeIcon;
            TextView titleTv;
            TextView sizeTv;
            ImageView opBtn;
        }
    }
}
