/*
 * Screen for editing the platform address stored under one secure config key. onCreate loads the
 * layout and then fills the EditText from storage; if nothing is stored, it writes the default
 * from MOABaseInfo first. connectTest hands the typed text to a connection-test requestor and
 * shows a toast for the string result. save writes the text back under the same key and closes the
 * screen. Both actions stop with a prompt toast when the field is empty.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.task.FRMPlatfornConnectTestRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

public class MOASetPlatform extends MOABaseActivity {

    @InjectView(R.id.etPlatformUrl)
    EditText etPlatformUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_platformset);
        getNbBar().setNBTitle("中间平台配置");// 设置页标题
        initEditText();
    }

    private void initEditText() {
        // Null and empty both count as unset, so the default URL is persisted as well as shown,
        // and later reads of the key find it.
        String url = FrmDBService.getSecurityValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS");
        if (TextUtils.isEmpty(url)) {
            FrmDBService.setSecurityValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", MOABaseInfo.getPlatformURL());
            etPlatformUrl.setText(MOABaseInfo.getPlatformURL());
        } else {
            etPlatformUrl.setText(url);
        }
    }

    @OnClick(R.id.btTestConnect)
    public void connectTest() {
        // TextUtils.isEmpty only rejects null or zero length, so a field holding just spaces
        // passes and is sent as typed.
        if (TextUtils.isEmpty(etPlatformUrl.getText())) {
            EpointToast.showShort(this, "请输入配置地址");
            return;
        }
        FRMPlatfornConnectTestRequestor requestor = new FRMPlatfornConnectTestRequestor();
        requestor.testUrl = etPlatformUrl.getText().toString();
        requestor.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                // Only the exact string "Success" counts as a pass; any other value, including
                // null, shows the failure toast.
                String bs = (String) obj;
                if ("Success".equals(bs)) {
                    EpointToast.showShort(getActivity(), "连接成功");
                } else {
                    EpointToast.showShort(getContext(), "连接失败");
                }
            }
        };
        // The result comes back through refreshHandler above rather than from this call.
        requestor.start();
    }

    @OnClick(R.id.btSave)
    public void save() {
        if (TextUtils.isEmpty(etPlatformUrl.getText())) {
            EpointToast.showShort(getContext(), "请输入配置地址");
            return;
        } else {
            // This is the key initEditText reads, so the next open of this screen shows the saved
            // text.
            FrmDBService.setSecurityValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", etPlatformUrl.getText().toString());
            finish();
            EpointToast.showShort(getContext(), "保存成功");
        }
    }
}
