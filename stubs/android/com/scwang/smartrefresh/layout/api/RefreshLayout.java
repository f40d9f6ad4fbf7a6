// Stand-in for SmartRefreshLayout 1.x RefreshLayout (the members the app calls).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Setters and finish methods return void here; the library's versions return RefreshLayout for
 * chaining.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    void autoRefresh();

    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);

    void finishRefreshWithNoMoreData();

    void finishLoadMoreWithNoMoreData();

    void resetNoMoreData();
}
