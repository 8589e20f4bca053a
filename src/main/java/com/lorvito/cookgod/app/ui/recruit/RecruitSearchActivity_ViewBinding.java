/*
 * Binds the search screen's edit text, tag layout and three tappable views to the activity's
 * fields. Taps on the job label, the search text and the delete icon go to showJobPopWindow,
 * searchData and deleteHistorySearchData through debounced listeners. unbind nulls the fields and
 * detaches the listeners once, using the kept view references.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecruitSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes any second unbind throw.
   */
  private RecruitSearchActivity target;

  /**
   * Kept so unbind can detach this view's listener after the target field is nulled; mSearchView
   * and mDeleteView serve the same purpose.
   */
  private View mJobView;

  private View mSearchView;

  private View mDeleteView;

  @UiThread
  public RecruitSearchActivity_ViewBinding(RecruitSearchActivity target) {
    // Searches the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitSearchActivity_ViewBinding(final RecruitSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.recruit_search_et, "field 'etSearch'", EditText.class);
    // One lookup serves both the tvJob field and its click listener.
    view = Utils.findRequiredView(source, R.id.recruit_search_job_tv, "field 'tvJob' and method 'showJobPopWindow'");
    target.tvJob = Utils.castView(view, R.id.recruit_search_job_tv, "field 'tvJob'", TextView.class);
    mJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showJobPopWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.recruit_search_tv, "field 'tvSearch' and method 'searchData'");
    target.tvSearch = Utils.castView(view, R.id.recruit_search_tv, "field 'tvSearch'", TextView.class);
    mSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchData();
      }
    });
    view = Utils.findRequiredView(source, R.id.recruit_search_delete_iv, "field 'ivDelete' and method 'deleteHistorySearchData'");
    target.ivDelete = Utils.castView(view, R.id.recruit_search_delete_iv, "field 'ivDelete'", ImageView.class);
    mDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHistorySearchData();
      }
    });
    target.mTagFlowLayou = Utils.findRequiredViewAsType(source, R.id.recruit_search_tag_layout, "field 'mTagFlowLayou'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitSearchActivity target = this.target;
    // A second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvJob = null;
    target.tvSearch = null;
    target.ivDelete = null;
    target.mTagFlowLayou = null;

    // The listeners are detached through the kept references, because the target fields are
    // already null.
    mJobView.setOnClickListener(null);
    mJobView = null;
    mSearchView.setOnClickListener(null);
    mSearchView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
  }
}
