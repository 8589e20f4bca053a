// Stand-in for SmartRefreshLayout 1.0 (not served): the refresh layout as callers see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library's interface declares many more settings and calls than these.
 */
public interface RefreshLayout {
    void setEnableHeaderTranslationContent(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void autoRefresh();

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadmore();

    void finishLoadmoreWithNoMoreData();
}
