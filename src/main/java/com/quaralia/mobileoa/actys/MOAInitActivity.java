/*
 * Launch screen that sends the user on to either the main screen or the login screen. Below API 14
 * it only shows a dialog whose button finishes it. Otherwise, if a lock pattern is stored and a
 * user is logged in, it opens the pattern screen to compare patterns and handles the answer in
 * onActivityResult. In every other case it waits two seconds. A successful check and the delay
 * both lead to intentPage, which picks the target by login state.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.zwxj.R;

import haibison.android.lockpattern.LockPatternActivity;

/**
 * App初始化Activity
 */
public class MOAInitActivity extends MOABaseActivity {

    @InjectView(R.id.ivBg)
    ImageView ivBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().hide();
        setLayout(R.layout.moa_init);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("当前系统不支持移动办公要求最低版本");
            builder.setTitle("兼容性提示");
            builder.setPositiveButton("退出",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            builder.create().show();
        }
        else {
            if (FrmLockPatternAction.hasSetLockPattern()
                && MOACommonAction.isLogin()) {
                // The stored pattern goes to the library as a char array to compare with what the
                // user draws. Request code 1002 matches the case in onActivityResult.
                Intent intentSendPattern = LockPatternActivity.newIntentToComparePattern(
                    getContext(), FrmLockPatternAction.getLockPattern().toCharArray());
                startActivityForResult(intentSendPattern, 1002);
            }
            else {
                // The Handler posts to this thread's looper, running intentPage after 2000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        intentPage();
                    }
                }, 2000);
            }
        }
    }

    void intentPage() {
        if (MOACommonAction.isLogin()) {
            Intent intent = new Intent(getActivity(), MOAMainActivity.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(getActivity(), MOALoginActivity.class);
            startActivity(intent);
        }
        // Finishing removes this screen from the back stack, so Back from the target screen does
        // not return here.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with any request code other than 1002 does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // 验证成功,跳页
                    intentPage();
                    break;

            }
        }
        else if (resultCode == LockPatternActivity.RESULT_FAILED) {
            EpointToast.showShort(getContext(), "手势密码验证失败");
            finish();
        }
        else if (resultCode == 0) {
            MOACommonAction.quitUserPage(getActivity());
        }
    }
}
