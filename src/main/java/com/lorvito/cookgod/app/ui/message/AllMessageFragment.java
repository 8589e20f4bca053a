/*
 * A fragment whose only logic is supplying the fragment_conv_list layout to BaseFragment.
 */
package com.lorvito.cookgod.app.ui.message;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;

public class AllMessageFragment extends BaseFragment {

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_conv_list;
    }


}
