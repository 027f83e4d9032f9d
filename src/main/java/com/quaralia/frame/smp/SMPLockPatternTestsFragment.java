/*
 * Two buttons drive the pattern screens, and onActivityResult reacts by request code and result
 * code. A successful create result is stored, and any other result code is reported in a toast.
 */
package com.quaralia.frame.smp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.zwxj.R;

import haibison.android.lockpattern.LockPatternActivity;

/**
 * Creates a lock pattern with request 1001, keeps it in memory and stores it as the app's lock
 * pattern, then compares input against it with request 1002.
 */
public class SMPLockPatternTestsFragment extends SMPBaseFragment {
    /**
     * Null until a pattern is created in this fragment instance; it lives only in memory.
     */
    String patternStr;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.smp_lockpattern);

        findViewById(R.id.btOpenLockPattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LockPatternActivity.newIntentToCreatePattern(getActivity());
                startActivityForResult(intent, 1001);
            }
        });

        findViewById(R.id.btValidateLockPattern).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Passes null as the pattern to compare when none
                                                                // has been created in this fragment instance.
                                                                Intent intent = LockPatternActivity
                                                                        .newIntentToComparePattern(
                                                                                getContext(),
                                                                                patternStr == null ? null : patternStr
                                                                                        .toCharArray()
                                                                        );
                                                                startActivityForResult(intent, 1002);
                                                            }
                                                        }
        );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is split by request code; RESULT_FAILED and every other code are handled below
        // no matter which request produced them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                //创建手势密码
                char[] pattern = data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
                patternStr = new String(pattern);
                // The same pattern goes to the in-memory string for later comparison and to
                // FrmLockPatternAction as the stored lock pattern.
                FrmLockPatternAction.setLockPattern(pattern);
            } else if (requestCode == 1002) {
                //手势验证成功
                EpointToast.showShort(getContext(), "验证成功");
            }
        } else if (resultCode == LockPatternActivity.RESULT_FAILED) {
            //手势密码验证失败
            EpointToast.showShort(getContext(), "手势密码验证失败");
        }else{
            // Any other code is shown as a number; for example, a cancelled screen gives
            // Activity.RESULT_CANCELED and the toast reads "0".
            EpointToast.showShort(getContext(), ""+resultCode);
        }


    }
}
