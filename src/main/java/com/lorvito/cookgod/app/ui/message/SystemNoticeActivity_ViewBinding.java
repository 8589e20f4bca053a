/*
 * Finds the notice RecyclerView, the SmartRefreshLayout and the return button in the activity's
 * view tree and assigns them to SystemNoticeActivity. It routes clicks on the button to
 * onViewClicked through a DebouncingOnClickListener. unbind clears the two fields, detaches the
 * click listener and drops the target, and a second call throws IllegalStateException.
 */
package com.lorvito.cookgod.app.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SystemNoticeActivity_ViewBinding implements Unbinder {
  private SystemNoticeActivity target;

  private View jmuiReturnBtnView;

  @UiThread
  public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target) {
    // The one-argument form searches the window's decor view, so the lookups cover the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemNoticeActivity_ViewBinding(final SystemNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.rvSystemNotice = Utils.findRequiredViewAsType(source, R.id.rv_system_notice, "field 'rvSystemNotice'", RecyclerView.class);
    target.smartSystem = Utils.findRequiredViewAsType(source, R.id.smart_system, "field 'smartSystem'", SmartRefreshLayout.class);
    // The return button is required even though it is not stored on the activity. The view is kept
    // here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.jmui_return_btn, "method 'onViewClicked'");
    jmuiReturnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSystemNotice = null;
    target.smartSystem = null;

    // Removing the listener stops a later click from calling onViewClicked on an activity whose
    // bindings are gone.
    jmuiReturnBtnView.setOnClickListener(null);
    jmuiReturnBtnView = null;
  }
}
