/*
 * Finds the fragment's four views under the given root, assigns them to its fields, and wires the
 * search layout's click to entrySearchActivity through a debouncing listener. Each lookup throws,
 * naming the field or method, when a view is missing or has the wrong type. The search view is
 * kept so unbind can remove its listener. unbind clears the fields and that listener, and a second
 * call throws IllegalStateException.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecruitFragment_ViewBinding implements Unbinder {
  private RecruitFragment target;

  private View searchLayoutView;

  @UiThread
  public RecruitFragment_ViewBinding(final RecruitFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the mSearchLayout field and the click binding, so a missing view
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.recruit_search_layout, "field 'mSearchLayout' and method 'entrySearchActivity'");
    target.mSearchLayout = Utils.castView(view, R.id.recruit_search_layout, "field 'mSearchLayout'", LinearLayout.class);
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.entrySearchActivity();
      }
    });
    target.mRecruitCb = Utils.findRequiredViewAsType(source, R.id.recruit_convenientbanner, "field 'mRecruitCb'", ConvenientBanner.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.recruit_sr, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecruitRv = Utils.findRequiredViewAsType(source, R.id.recruit_rv, "field 'mRecruitRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
    target.mRecruitCb = null;
    target.mRefreshLayout = null;
    target.mRecruitRv = null;

    // The listener is removed as well, so clicks after unbind can no longer reach the fragment
    // through this binding.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
