// Stand-in for SmartRefreshLayout 1.0 (not served): a footer the layout shows while pulling up / loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Told by the layout whether everything has been loaded. */
    void setNoMoreData(boolean noMoreData);
}
