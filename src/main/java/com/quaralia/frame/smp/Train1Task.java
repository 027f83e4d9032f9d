/*
 * A task used by SMPTrain1Activity that fetches a fixed web page with HttpUtil.get; execute
 * returns the response string as the task's result.
 */
package com.quaralia.frame.smp;

import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseTask;

public class Train1Task extends BaseTask{
    public Train1Task(int taskId, BaseTaskCallBack callBack) {
        super(taskId, callBack);
    }

    @Override
    public Object execute() {
        String url = "http://www.baidu.com";
        String bs = HttpUtil.get(url);

        return bs;
    }
}
