/*
 * Login screen that reads a login id and password, checks that both are non-empty, and runs
 * MoaCheckLoginTask, whose response comes back through the inner LoginRefresh handler. On the
 * flow's success operation it stores the user info, opens the main screen, finishes itself and
 * resets several per-user states. Network and server errors only show a toast. A head photo is
 * shown for the last stored user guid, and again for the typed id whenever the password field
 * gains focus.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.task.GetServerTimeTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOAIntroAction;
import com.quaralia.mobileoa.action.MOALoginAction;
import com.quaralia.mobileoa.task.MoaCheckLoginTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.EpointMqttController;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MOALoginActivity extends MOABaseActivity {

    @InjectView(R.id.headImageView)
    RoundedImageView headImageView;

    @InjectView(R.id.etLoginId)
    EditText etLoginId;

    @InjectView(R.id.etPsw)
    EditText etPassword;

    ImageLoader imageLoader;

    @InjectView(R.id.ivSetPlatform)
    ImageView ivSetPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set. On the first launch it opens the intro page and records
        // that it was opened, so later launches skip it.
        loadIntroPage();
        imageLoader = ImageLoader.getInstance();
        getNbBar().hide();
        setLayout(R.layout.moa_login);
        displaySetIcon();
        // Guid of the last user saved for the login page. If it is empty, displayPhoto leaves the
        // image view untouched.
        String userGuid = FrmDBService.getSecurityValue(
            "MOAConfigKeys_LoginPageUserGuid");
        displayPhoto(userGuid);

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only when focus is gained: the photo switches to the id typed before moving to
                // the password.
                if (hasFocus) {
                    String userguid = new MOAContactAction(MOALoginActivity.this).getUserGuidByLoginId(etLoginId.getText().toString().trim());

                    displayPhoto(userguid);
                }
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i,
                KeyEvent keyEvent) {
                // Only the Go action triggers login. Returning false still lets the editor apply
                // its default handling.
                if (i == EditorInfo.IME_ACTION_GO) {// 登入
                    login();
                }
                return false;
            }
        });
    }

    public void displaySetIcon() {
        boolean displayFlag = MOABaseInfo.isDisplaySetConfigIcon();
        if (displayFlag) {
            ivSetPlatform.setVisibility(View.VISIBLE);
        }
        else {
            ivSetPlatform.setVisibility(View.GONE);
        }
    }

    public void loadIntroPage() {
        if (MOAIntroAction.isFirstOpenApp()) {
            MOAIntroAction.openIntroPage(getActivity());
            MOAIntroAction.setOpend();
        }
    }

    public void displayPhoto(String userguid) {
        // TextUtils.isEmpty treats null as empty too, so a missing guid loads no image.
        if (!TextUtils.isEmpty(userguid)) {
            imageLoader.displayImage(
                MOACommonAction.getRealPhotoUrl(userguid), headImageView,
                MOACommonAction.getImageLoaderOptions());
        }
    }

    @OnClick(R.id.btLogin)
    public void login() {
        // If either field is empty, only the toast is shown and no task starts.
        if (!TextUtils.isEmpty(etLoginId.getText())
            && !TextUtils.isEmpty(etPassword.getText())) {
            // 清一下上次登入保留的可能的对象 防止userInfo为空清一下防止新用户进来操作mqconfig
            EpointMqttController.setNull();
            // 清一下聊天数据库单例
            IMDBOpenHelper.cleanInstance();
            // The loading indicator stays until LoginRefresh.refresh hides it, which happens
            // before the response is handled.
            showLoading();
            checkLogin();
        }
        else {
            EpointToast.showShort(getContext(), "请输入用户名和密码");
        }
    }

    @OnClick(R.id.ivSetPlatform)
    public void go2platformSet() {
        Intent intent = new Intent(this, MOASetPlatform.class);
        startActivity(intent);
    }

    void checkLogin() {
        MoaCheckLoginTask checkLoginTask = new MoaCheckLoginTask();
        // The id is trimmed, so " alice " becomes "alice"; the password is sent exactly as typed.
        checkLoginTask.loginId = etLoginId.getText().toString().trim();
        checkLoginTask.psw = etPassword.getText().toString();
        checkLoginTask.refreshHandler = new LoginRefresh();
        checkLoginTask.start();
    }

    /**
     * Receives the check-login response. It hides the loading indicator, then passes the response
     * to the task flow helper with a success operation, a network-error operation and a
     * server-error operation; one operation slot is left null.
     */
    class LoginRefresh implements BaseRequestor.RefreshHandler {

        @Override
        public void refresh(final Object obj) {
            hideLoading();
            new FrmTaskDealFlow(getBaseActivity(), (JsonObject) obj,
                new FrmTaskDealFlow.BusinessOperation() {

                    @Override
                    public void deal() {

                        // The id and password are read from the fields again, trimmed and
                        // untrimmed as in checkLogin, and stored before the main screen starts.
                        MOALoginAction.setUserInfo(obj,
                            etLoginId.getText().toString().trim(),
                            etPassword.getText().toString());
                        // 登入成功跳页
                        Intent intent = new Intent(getContext(),
                            MOAMainActivity.class);
                        startActivity(intent);
                        // finish only schedules the close, so the resets below still run in this
                        // call.
                        finish();

                        // 清一下手势密码
                        FrmLockPatternAction.cleanLockPattern();
                        MOAMainActivity.setOaTabs();
                        // A negative needWXX value skips the server time request; zero or more
                        // fetches it.
                        if (MOABaseInfo.needWXX() >= 0) {
                            // 取一下服务器时间
                            GetServerTimeTask.getServerTime();
                        }
                        // 取消当前已展示的新消息通知会话
                        IMChatAction.cancelNotify(null, null, getContext());
                    }
                }, null, new FrmTaskDealFlow.NetErrorOperation() {

                    @Override
                    public void deal() {
                        EpointToast.showShort(getContext(), "网络请求超时");
                    }
                }, new FrmTaskDealFlow.ServerErrorOperation() {

                    @Override
                    public void deal() {
                        EpointToast.showShort(getContext(), "服务器请求失败");
                    }
                }).dealFlow();
        }
    }
}
