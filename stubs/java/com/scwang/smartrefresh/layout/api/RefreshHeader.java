// Stand-in for SmartRefreshLayout 1.0 (not served): a header the layout shows while pulling down / refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /**
     * Only getView is declared; the library's header interface also has the spinner style and the
     * pull and finish callbacks.
     */
    View getView();
}
