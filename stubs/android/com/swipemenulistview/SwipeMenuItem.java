// Stand-in for the SwipeMenuListView library's menu button. The menu is not drawn here (see
// SwipeMenuListView), so only the title is kept; the look and width setters have no effect.
package com.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private String title;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
    }

    public void setTitleColor(int titleColor) {
    }

    public void setBackground(Drawable background) {
    }

    public void setWidth(int width) {
    }
}
