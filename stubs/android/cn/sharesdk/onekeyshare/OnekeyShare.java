// Stand-in for ShareSDK's one-key share panel (share service). No platform is contacted: show()
// only records what would be shared in lastShare (keys title, titleUrl, text, imageUrl, url,
// comment, site, siteUrl), so a test or the host can see it.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    public static volatile Map<String, String> lastShare;
    private final Map<String, String> params = new HashMap<String, String>();

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        lastShare = new HashMap<String, String>(params);
    }
}
