/*
 * Runs a search screen with a keyword box, a list of past keywords stored through FrmDBService
 * under the fixed key "searchlist", and a voice input dialog. A caller launches it with
 * commonSearch, which puts the listener into the static targetHost before starting the activity.
 * doSearch saves the keyword, finishes the screen and passes the word to that listener. Pressing
 * the button with an empty box finishes the screen and calls searchCancel instead. Voice results
 * arrive in pieces and are merged into the text box, whose change listener then switches the
 * button label; onDestroy sets targetHost back to null.
 */
package com.quaralia.zwxj.common;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.action.ifly.JsonParser;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.NbImageView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.zwxj.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共搜索界面
 */
public class ZWXJCommonSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, TextWatcher
{
    /**
     * Callback passed to commonSearch: searchResult receives the chosen keyword, and searchCancel
     * runs when the button is pressed while the box is empty.
     */
    public interface EpointCommonSearchListener
    {
        public void searchResult(String word);

        public void searchCancel();
    }

    class ListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // One extra row after the history holds the clear-history entry, so an empty history
            // still shows exactly one row.
            return keyWordsList.size() + 1;
        }

        @Override
        public Object getItem(int position)
        {
            // onItemClick works from the position alone, so item objects and ids are not supplied.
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

            ViewHolder viewHolder;
            LayoutInflater mInflater = LayoutInflater.from(ZWXJCommonSearchActivity.this);
            // A row is inflated only when no recycled view is given, and the holder stored as its
            // tag avoids repeating findViewById.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.frm_common_search_list_layout, null);
                viewHolder.tvWord = (TextView) convertView.findViewById(R.id.tvWord);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so both branches set color and gravity; otherwise a reused
            // clear-history row would keep grey, centered text when it shows a keyword.
            if (position < keyWordsList.size())
            {
                viewHolder.tvWord.setTextColor(getResources().getColor(R.color.black));
                viewHolder.tvWord.setGravity(Gravity.CENTER_VERTICAL);
                viewHolder.tvWord.setText(keyWordsList.get(position));
            }
            else
            {
                viewHolder.tvWord.setTextColor(getResources().getColor(R.color.text_grey));
                viewHolder.tvWord.setGravity(Gravity.CENTER);
                viewHolder.tvWord.setText("清除历史记录");
            }
            return convertView;
        }

        class ViewHolder
        {
            public TextView tvWord;
        }
    }

    public static final String TAG = "ZWXJCommonSearchActivity";

    public static final String PLACEHOLDER = "placeholder";

    /**
     * Static so the launcher can set it before the activity exists; it is read when a search ends
     * and cleared in onDestroy.
     */
    static public EpointCommonSearchListener targetHost;

    NbImageView ivVoice;

    ListView lv;

    Button btSearch;

    EditText etKeyWord;

    List<String> keyWordsList;

    ListAdapter adapter;

    RecognizerDialog mIatDialog;

    /**
     * Holds voice result pieces keyed by their "sn" field, in arrival order because it is a
     * LinkedHashMap; a repeated sn replaces its earlier text.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Record key passed to every FrmDBService call, so all callers of this screen share one
     * history.
     */
    private String key = "searchlist";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_common_search_layout);
        findViewById(R.id.voiceItem).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.searchItem)).setBackgroundResource(R.drawable.zwxj_nav_bg);
        ivVoice = (NbImageView) findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        etKeyWord = (EditText) findViewById(R.id.etKeyWord);
        etKeyWord.setOnEditorActionListener(this);
        etKeyWord.addTextChangedListener(this);
        // Hint passed by commonSearch; if the caller passed null, the default hint is used
        // instead.
        String hintWord = getIntent().getStringExtra(PLACEHOLDER);
        if (hintWord == null)
        {
            etKeyWord.setHint("请输入关键字");
        }
        else
        {
            etKeyWord.setHint(hintWord);
        }
        btSearch = (Button) findViewById(R.id.btSearch);
        btSearch.setOnClickListener(this);
        // 加载历史搜索记录
        initKeyWords();
        // keyWordsList must already be loaded here, since the adapter's getCount calls its size().
        adapter = new ListAdapter();
        lv.setAdapter(adapter);
        // The dialog is built once; its result listener is attached in onClick before each show.
        mIatDialog = new RecognizerDialog(this, initListener);
        mIatDialog.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code)
        {
            // Only a failed initialization is reported, as a toast that includes the error code.
            if (code != ErrorCode.SUCCESS)
            {
                EpointToast.showShort(ZWXJCommonSearchActivity.this, "语言初始化失败，错误码：" + code);
            }
        }
    };

    RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast)
        {
            // isLast is not checked, so every partial result immediately rewrites the text box.
            printResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError)
        {
        }

    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Any text turns the button into a search button and an empty box turns it into cancel;
        // onClick applies the same length test.
        log(etKeyWord.getText().toString());
        if (etKeyWord.getText().length() > 0)
        {
            btSearch.setText("搜索");
        }
        else
        {
            btSearch.setText("取消");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Handles the keyboard's search action as well as a hardware Enter key, whose event is
        // non-null.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            // Enter produces both a down and an up event, so only ACTION_DOWN (or a null event)
            // searches, giving one search per press; empty text is ignored, but the event is still
            // consumed.
            if (etKeyWord.getText().length() > 0 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
            {
                doSearch(etKeyWord.getText().toString());
            }
            return true;
        }
        return false;
    }

    /**
     * 加载历史关键词
     */
    public void initKeyWords()
    {
        // Replaces the list reference rather than filling the old list; the adapter reads
        // keyWordsList directly on each call.
        keyWordsList = FrmDBService.getSearchRecordByUserGuid(key);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A position equal to the history size is the clear-history row; for example, with 3
        // keywords, positions 0–2 search and position 3 clears.
        if (position < keyWordsList.size())
        {
            doSearch(keyWordsList.get(position));
        }
        else
        {
            FrmDBService.deleteAllSearchByUserGuid(key);
            // The list is re-read after deleting and the adapter notified, so the screen shows
            // only the clear row.
            keyWordsList = FrmDBService.getSearchRecordByUserGuid(key);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == btSearch.getId())
        {
            if (etKeyWord.getText().length() == 0)
            {
                // The screen closes first, then the caller is told the search was cancelled.
                finish();
                if (targetHost != null)
                {
                    targetHost.searchCancel();
                }
            }
            else
            {
                doSearch(etKeyWord.getText().toString());
            }
        }
        // 语音按钮
        else if (v.getId() == ivVoice.getId())
        {
            // The listener is attached on every show before the dialog opens.
            mIatDialog.setListener(recognizerDialogListener);
            mIatDialog.show();
        }
    }

    public void doSearch(String keyWord)
    {
        // 把关键词存到数据库中
        FrmDBService.insertSearchRecord(keyWord, key);
        // finish() only schedules teardown, so onDestroy, which nulls targetHost, has not run yet
        // when the callback below is checked.
        finish();
        if (targetHost != null)
        {
            targetHost.searchResult(keyWord.toString());
        }
    }

    public void log(String msg)
    {
        Log.i(TAG, msg);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the static listener so it is not kept after this screen is gone.
        targetHost = null;
    }

    /**
     * 启动页面
     * 
     * @param activity
     *            来源页面
     * @param placeholder
     *            输入框提示语
     * @param host
     *            回调对象
     */
    public static void commonSearch(Activity activity, String placeholder, EpointCommonSearchListener host)
    {
        Intent intent = new Intent(activity, ZWXJCommonSearchActivity.class);
        intent.putExtra(PLACEHOLDER, placeholder);
        // Only one listener is held at a time; a later call replaces it.
        targetHost = host;
        activity.startActivity(intent);
    }

    private void printResult(RecognizerResult results)
    {
        // The text comes from JsonParser, while sn is read separately; if the JSON cannot be
        // parsed, sn stays null and the text is stored under a null key.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try
        {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // Rebuilds the full text from every stored piece in order; for example, sn 1 "hello" and
        // sn 2 "world" give "helloworld".
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet())
        {
            resultBuffer.append(mIatResults.get(key));
        }

        // Setting the text fires afterTextChanged, which turns the button into a search button
        // when the text is non-empty.
        etKeyWord.setText(resultBuffer);
    }

}
