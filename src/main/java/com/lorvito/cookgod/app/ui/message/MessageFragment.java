/*
 * Shows two tabbed pages in a ViewPager driven by a SlidingTabLayout: a ConversationListFragment
 * and a ReadFragment. initView builds a title list and a fragment list in parallel, and the
 * adapter reads both by the same position, so their order must match. When this fragment becomes
 * visible it resumes JCoreInterface and re-sorts the conversation list. When it is hidden it
 * pauses JCoreInterface. The tabs and vpView fields are filled by MessageFragment_ViewBinding.
 */
package com.lorvito.cookgod.app.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.jiguang.api.JCoreInterface;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {



    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.vp_view)
    ViewPager vpView;


    private List<String> listTitles;
    private List<Fragment> fragments;
    private ConversationListFragment conversationListFragment;
    private ReadFragment readFragment;


    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }
    @Override
    protected void initView(View view) {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Titles are added in the same order as the fragments below: index 0 labels the
        // conversation list and index 1 labels the ReadFragment.
        listTitles.add("全部消息");
        listTitles.add("谁看过我");
        readFragment = new ReadFragment();
        conversationListFragment = new ConversationListFragment();
        fragments.add(conversationListFragment);
        fragments.add(readFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        // getItem returns the instances already held in the list rather than creating new ones.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public Fragment getItem(final int position) {
                return fragments.get(position);
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return listTitles.get(position);
            }
        };
        vpView.setAdapter(adapter);
        // This is attached after setAdapter because the tab strip takes its page count and titles
        // from the pager's adapter.
        tabs.setViewPager(vpView);
        vpView.setCurrentItem(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before initView has created the pages, so
        // conversationListFragment is null-checked before it is sorted.
        if(isVisibleToUser){
            JCoreInterface.onResume(mActivity);
            if (conversationListFragment != null) {
                conversationListFragment.sortConvList();
            }
        }else {
            JCoreInterface.onPause(mActivity);

        }
    }
}
