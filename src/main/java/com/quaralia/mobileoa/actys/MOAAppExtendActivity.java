/*
 * Shows the app-extension list. It prepares default configuration, inflates the layout and feeds
 * the extension list into a list adapter.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.mobileoa.action.MOAAppExtendAction;
import com.quaralia.mobileoa.adapter.MOAAppListAdapter;
import com.quaralia.zwxj.R;

/**
 * 应用扩展
 */
public class MOAAppExtendActivity extends MOABaseActivity {
    @InjectView(R.id.appList)
    ListView appList;
    private MOAAppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getAppExtendList, so the list is read only after default configuration is
        // set up.
        MOAAppExtendAction.initDefaultConfig();
        setLayout(R.layout.moa_appextend);
        adapter = new MOAAppListAdapter(this, MOAAppExtendAction.getAppExtendList());
        appList.setAdapter(adapter);
    }
}
