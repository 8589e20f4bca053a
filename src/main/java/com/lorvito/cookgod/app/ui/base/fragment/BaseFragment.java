/*
 * Abstract base fragment that builds its content view from a subclass-supplied View or layout id,
 * binds it with ButterKnife and drives a fixed order of hooks. initData runs in onCreate.
 * initTitle, bindView, initView and initNet run once per created view in onViewCreated. lazyLoad
 * runs at most once per instance. The view-ready and visible flags are shared by onViewCreated and
 * setUserVisibleHint, so whichever of the two arrives last triggers the lazy load. The host
 * Activity is cached on attach and cleared on destroy.
 */
package com.lorvito.cookgod.app.ui.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment
{
    protected View mContentView;
    private Unbinder unbinder;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;
    protected boolean isVisibleToUser;
    public Activity mActivity;
    
    /**
     * The cast assumes the host is an Activity; inflation, startActivity and finish all read this
     * field.
     */
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.mActivity = (Activity)context;
    }
    
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initData(savedInstanceState);
    }
    
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The view must exist before ButterKnife binds, since the binding looks views up inside
        // it; the Unbinder is kept for onDestroyView.
        this.mContentView = this.createContentView(container);
        this.unbinder = ButterKnife.bind(this, this.mContentView);
        return this.mContentView;
    }
    
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup hooks run only while isViewInitiated is false, which is true on first creation and
        // again after onDestroyView resets it.
        if (!this.isViewInitiated) {
            this.initTitle();
            this.bindView(view);
            this.initView(view);
            this.initNet();
        }
        this.isViewInitiated = true;
        // Called after the flag is set, so a fragment already marked visible loads as soon as its
        // view is ready.
        this.loadData();
    }
    
    /**
     * A pager may report visibility before or after the view exists; calling loadData here covers
     * the case where the view was ready first.
     */
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        this.loadData();
    }
    
    public void onDestroyView() {
        this.unbindView(this.mContentView);
        this.unbinder.unbind();
        // Resetting this flag makes a recreated view rerun the setup hooks, while isDataInitiated
        // stays true so lazyLoad is not repeated.
        this.isViewInitiated = false;
        super.onDestroyView();
    }
    
    public void onDestroy() {
        this.mActivity = null;
        this.mContentView = null;
        super.onDestroy();
    }
    
    // getContentLayout may supply either a ready View or a layout resource id
    private View createContentView(final ViewGroup container) {
        final Object contentLayout = this.getContentLayout();
        View contentView = null;
        if (contentLayout instanceof View) {
            contentView = (View)contentLayout;
        }
        else if (contentLayout instanceof Integer) {
            contentView = LayoutInflater.from(this.mActivity).inflate((Integer)contentLayout, container, false);
        }
        if (contentView == null) {
            new IllegalArgumentException("getContentLayout must View or LayoutId");
        }
        return contentView;
    }
    
    // Runs lazyLoad once, after the view exists and the fragment is visible
    private void loadData() {
        // Example: a visible hint with no view yet does nothing; the later onViewCreated call then
        // passes all three checks and sets isDataInitiated, so further hint changes skip lazyLoad.
        if (this.isVisibleToUser && this.isViewInitiated && !this.isDataInitiated) {
            this.isDataInitiated = true;
            this.lazyLoad();
        }
    }
    
    protected void bindView(final View contentView) {
    }
    
    protected void initData(final Bundle savedInstanceState) {
    }
    
    protected abstract Object getContentLayout();
    
    protected void initTitle() {
    }
    
    protected void initView(final View contentView) {
    }
    
    protected void lazyLoad() {
    }
    
    protected void initNet() {
    }
    
    protected void unbindView(final View contentView) {
    }
    
    public final void startActivity(final Class<?> clz) {
        this.startActivity(clz, null);
    }
    
    public final void startActivity(final Class<?> clz, @Nullable final Bundle bundle) {
        final Intent intent = new Intent(this.getAppActivity(), clz);
        // Extras are added only when a bundle is given; the one-argument overload passes null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }
    
    public final Activity getAppActivity() {
        return this.mActivity;
    }
    
    public void setText(final TextView view, final CharSequence text) {
        // A null view or null text leaves the widget unchanged instead of failing.
        if (view != null && text != null) {
            view.setText(text);
        }
    }
    
    public void finish() {
        // Does nothing once onDestroy has cleared mActivity.
        if (this.mActivity != null) {
            this.mActivity.finish();
        }
    }
}
