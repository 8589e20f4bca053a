/*
 * Binding helper that assigns FindFragment's title and list views from the root view when built,
 * and nulls them in unbind. BaseFragment gets it from ButterKnife.bind and calls unbind in
 * onDestroyView.
 */
package com.lorvito.cookgod.app.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class FindFragment_ViewBinding implements Unbinder
{
    private FindFragment target;
    
    @UiThread
    public FindFragment_ViewBinding(final FindFragment target, final View source) {
        super();
        this.target = target;
        // Throws with this field description if the id is missing or the view has a different
        // type.
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", TitleLayout.class);
        target.mFindListView = Utils.findRequiredViewAsType(source, R.id.find_listview, "field 'mFindListView'", ListView.class);
    }
    
    @CallSuper
    public void unbind() {
        final FindFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleLayout = null;
        target.mFindListView = null;
    }
}
