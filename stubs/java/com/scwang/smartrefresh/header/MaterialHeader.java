// Stand-in for SmartRefreshLayout 1.0 header (not served): a spinning progress circle shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
        // This stub uses a plain indeterminate ProgressBar; the library's MaterialHeader draws its
        // own Material-style circle that grows as the content is pulled.
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
