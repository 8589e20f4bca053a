/*
 * Finds the activity's four annotated views under a root view and assigns them to its fields. A
 * lookup throws, naming the field, if an id is missing or the view has the wrong type. The
 * one-argument constructor uses the window's decor view as that root. unbind nulls the fields and
 * the stored target.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class RecruitBusinessInfoActivity_ViewBinding implements Unbinder {
  private RecruitBusinessInfoActivity target;

  @UiThread
  public RecruitBusinessInfoActivity_ViewBinding(RecruitBusinessInfoActivity target) {
    // This constructor must run after the content view is set, or the lookups against the decor
    // view find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitBusinessInfoActivity_ViewBinding(RecruitBusinessInfoActivity target, View source) {
    this.target = target;

    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", TitleLayout.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.recruit_detail_business_info_name_tv, "field 'mNameTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.recruit_detail_business_info_address_tv, "field 'mAddressTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recruit_detail_business_info_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitBusinessInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes unbind one-shot. The check above turns a
    // second call into an IllegalStateException.
    this.target = null;

    target.mTitleLayout = null;
    target.mNameTv = null;
    target.mAddressTv = null;
    target.mRecyclerView = null;
  }
}
