// Stand-in for SmartRefreshLayout 1.0 (not served): a text footer ("loading" / "no more data").
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setNoMoreData(false);
    }

    /** Only Translate exists here: the footer always moves with the content. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // The style is not stored; the library keeps it and uses it to decide how the footer
        // moves.
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : "正在加载...");
    }
}
