// Stand-in for the SwipeMenuListView library: a ListView whose rows each have a menu built by the
// SwipeMenuCreator. There is no swipe gesture or drawn menu; getMenu(position) builds a row's menu
// and performMenuItemClick(position, index) presses one of its buttons, which runs the listener.
package com.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public SwipeMenu getMenu(int position) {
        SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    public boolean performMenuItemClick(int position, int index) {
        SwipeMenu menu = getMenu(position);
        if (onMenuItemClickListener == null || index < 0 || index >= menu.getMenuItems().size()) {
            return false;
        }
        onMenuItemClickListener.onMenuItemClick(position, menu, index);
        return true;
    }
}
