/*
 * Sends the user's feedback text to the platform web service's feedBack method, together with the
 * display name, app GUID and mobile version, and reduces the reply to a Boolean. The caller sets
 * content before execute runs.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * <pre>
 * 功能说明：反馈
 * </pre>
 */
public class FRMFeedbackRequestor extends BaseRequestor {
    public String content;

    @Override
    public Object execute() {
        String url = MOABaseInfo.getPlatformWebservice();
        String method = "feedBack";
        String namespace = "http://server.service.axis2";
        WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
        ws.addProperty("userId", MOABaseInfo.getUserDisplayName());
        ws.addProperty("content", content);
        ws.addProperty("appGuid", MOABaseInfo.getAppGuid());
        ws.addProperty("versionFlag", MOABaseInfo.getMobileVersion());

        String s = ws.start();
        String result = StringHelp.getXMLAtt(s, "Status");
        // Only an exact, case-sensitive "True" in the Status attribute counts as success; any
        // other value, including null, gives false.
        if ("True".equals(result)) {
            return true;
        } else {
            return false;
        }
    }
}
