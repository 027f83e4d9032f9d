/*
 * Animates a circular progress bar from 0 to 100 percent after testBtn is pressed. The click calls
 * start, which posts a message holding 0, and the handler sets that percent and re-posts the next
 * value until it reaches 100.
 */
package com.quaralia.frame.smp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;

public class SMP_CircleProgressbarFragment extends SMPBaseFragment implements View.OnClickListener {


    private CircleProgressbar circleProgressbar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.smp_circleprogressbar);


        Button btn = (Button) findViewById(R.id.testBtn);
        btn.setOnClickListener(this);
        circleProgressbar = (CircleProgressbar) findViewById(R.id.circleProgressbar);
        circleProgressbar.setNormalBorderColor(Color.LTGRAY);
        circleProgressbar.setFinishedBorderColor(Color.WHITE);

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // For example, the message with 99 sets 99 and posts 100 after 10 ms, and the message
            // with 100 sets 100 and posts nothing. So one run takes at least 100 + 100 × 10 = 1100
            // ms.
            int progress = (Integer) msg.obj;
            circleProgressbar.setPercent(progress);
            if (progress < 100) {
                Message msg1 = new Message();
                msg1.obj = progress + 1;
                handler.sendMessageDelayed(msg1, 10);
            }
        }

    };

    /**
     * The view argument is not read; the first step waits 100 ms and later steps wait 10 ms each.
     */
    public void start(View view) {
        Message msg = new Message();
        msg.obj = 0;
        handler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onClick(View view) {
        start(view);
    }
}
