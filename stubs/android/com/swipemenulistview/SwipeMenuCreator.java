// Stand-in for the SwipeMenuListView library's menu builder callback.
package com.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
