/*
 * Runs a keyword search screen that hands its result to the caller through a static listener
 * rather than an activity result. commonSearch stores the listener in targetHost and starts the
 * screen. The user then types a keyword, picks a saved one or dictates one, and doSearch saves it
 * to the current user's history, closes the screen and passes the keyword on. An empty field turns
 * the button into a cancel action that reports searchCancel, and onDestroy drops the listener.
 */
package com.quaralia.frame.actys.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.action.ifly.JsonParser;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.NbImageView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpointCommonSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher {

    NbImageView ivVoice;
    EditText etKeyWord;
    ListView lv;
    Button btSearch;

    ListAdapter adapter;

    /**
     * The current user's saved keywords as read from the database. The adapter and onItemClick
     * both index into this list, and the row after its last entry is the clear-history row.
     */
    List<String> keyWordsList;


    public static final String PLACEHOLDER = "placeholder";
    public static final String TAG = "EpointCommonSearchActivity";

    public interface EpointCommonSearchListener {
        void searchResult(String result);

        void searchCancel();
    }

    /**
     * Holds one listener at a time, shared between the launching code and this screen.
     * commonSearch sets it before the start, and onDestroy clears it.
     */
    public static EpointCommonSearchListener targetHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_common_search_layout);

        ivVoice = (NbImageView) findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);

        etKeyWord = (EditText) findViewById(R.id.etKeyWord);
        etKeyWord.setOnEditorActionListener(this);
        etKeyWord.addTextChangedListener(this);

        // getStringExtra returns null when the caller passed no placeholder or a null one, and
        // that selects the default hint.
        String hintWord = getIntent().getStringExtra(PLACEHOLDER);
        if (hintWord == null) {
            etKeyWord.setHint("请输入关键字");
        } else {
            etKeyWord.setHint(hintWord);
        }

        btSearch = (Button) findViewById(R.id.btSearch);
        btSearch.setOnClickListener(this);

        // History must be loaded before the adapter is attached, because getCount reads
        // keyWordsList.size().
        initKeyWords();
        adapter = new ListAdapter();
        lv.setAdapter(adapter);

        mIatDialog = new RecognizerDialog(this, initListener);
        // 设置听写参数
        mIatDialog.setParameter("asr_ptt", "0");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, including text filled in by voice input. The button shows the search
     * label when there is text and the cancel label when the field is empty, which matches the
     * branch onClick takes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        log(etKeyWord.getText().toString());
        if (etKeyWord.getText().length() > 0) {
            btSearch.setText("搜索");
        } else {
            btSearch.setText("取消");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts both the keyboard's search action, which can arrive with a null event, and a
        // hardware Enter key. For key events only ACTION_DOWN searches, so a down and up pair
        // gives one search. The event is consumed even when the field is empty, and then nothing
        // happens.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (etKeyWord.getText().length() > 0 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                doSearch(etKeyWord.getText().toString());
            }
            return true;
        }
        return false;
    }

    public void initKeyWords() {
        keyWordsList = FrmDBService.getSearchRecordByUserGuid(MOABaseInfo.getUserGuid());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With three saved keywords getCount is 4. Positions 0 to 2 search their keyword, and
        // position 3, the clear row, deletes the user's records and reloads the list before the
        // refresh.
        if (position < keyWordsList.size()) {
            doSearch(keyWordsList.get(position));
        } else {
            FrmDBService.deleteAllSearchByUserGuid(MOABaseInfo.getUserGuid());
            keyWordsList = FrmDBService.getSearchRecordByUserGuid(MOABaseInfo.getUserGuid());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // An empty field means the button is in its cancel state: the screen closes and the
        // listener, if one is set, gets searchCancel.
        if (v.getId() == btSearch.getId()) {
            if (etKeyWord.getText().length() == 0) {
                finish();
                if (targetHost != null) {
                    targetHost.searchCancel();
                }
            } else {
                doSearch(etKeyWord.getText().toString());
            }
        } else if (v.getId() == ivVoice.getId()) {
            // Clearing the earlier pieces first makes each dictation session start from empty text
            // instead of appending to the last one.
            mIatResults.clear();
            mIatDialog.setListener(recognizerDialogListener);
            mIatDialog.show();
        }
    }

    /**
     * Every search, typed or picked from history, is stored as a record before the screen closes.
     * finish() only requests closing, so onDestroy, which clears targetHost, has not yet run when
     * the listener is called here.
     */
    public void doSearch(String keyWord) {
        FrmDBService.insertSearchRecord(keyWord, MOABaseInfo.getUserGuid());
        finish();
        if (targetHost != null) {
            targetHost.searchResult(keyWord.toString());
        }
    }

    public void log(String str) {
        Log.i("EpointCommonSearchActivity", str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        targetHost = null;
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // This is one more than the history size, which leaves room for the trailing
            // clear-history row. With no history the list still shows that single row.
            return keyWordsList.size() + 1;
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
            LayoutInflater mInflater = LayoutInflater.from(EpointCommonSearchActivity.this);
            ViewHolder holder;
            if (convertView == null) {
                // 实例化一个视图
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.frm_common_search_list_layout, null);
                holder.tvWord = (TextView) convertView.findViewById(R.id.tvWord);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled views keep their earlier gravity and colour, so history rows reset both.
            if (position < keyWordsList.size()) {
                holder.tvWord.setTextColor(getResources().getColor(R.color.black));
                holder.tvWord.setGravity(Gravity.CENTER_VERTICAL);
                holder.tvWord.setText(keyWordsList.get(position));
            } else {
                holder.tvWord.setTextColor(getResources().getColor(R.color.text_grey));
                holder.tvWord.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                holder.tvWord.setText("清除历史记录");
            }

            return convertView;
        }

        class ViewHolder {
            public TextView tvWord;
        }
    }

    /**
     * The listener is stored before the activity starts, so it is already in place when onCreate
     * and the searches run.
     */
    public static void commonSearch(Activity activity, String placeHolder, EpointCommonSearchListener searchListener) {
        Intent intent = new Intent(activity, EpointCommonSearchActivity.class);
        intent.putExtra(PLACEHOLDER, placeHolder);
        EpointCommonSearchActivity.targetHost = searchListener;
        activity.startActivity(intent);
    }

    /********************
     * 以下是语音识别功能
     * ************/

    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    RecognizerDialog mIatDialog;

    // 初始化监听器。
    InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                EpointToast.showShort(EpointCommonSearchActivity.this, "语言初始化失败，错误码：" + code);
            }
        }
    };

    // 听写监听器
    RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

        // 听写结果回调接口，返回Json格式结果；
        // 完整的识别内容是多次结果的累加。
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every piece, including the last, is merged into the text field at once; isLast is
            // not consulted.
            printResult(results);

        }

        // 会话发生错误回调接口
        public void onError(SpeechError error) {
        }

    };

    /**
     * 解析语音数据
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Recognition arrives in pieces, and each one is stored under its sn field in an
        // insertion-ordered map. The field is then refilled with all pieces joined in that order.
        // A repeated sn replaces its text without changing its position. If the JSON fails to
        // parse, sn stays null and the text goes under the null key. Setting the text fires
        // afterTextChanged, which updates the button label.
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // 设置语音识别结果
        etKeyWord.setText(resultBuffer);

    }
}
