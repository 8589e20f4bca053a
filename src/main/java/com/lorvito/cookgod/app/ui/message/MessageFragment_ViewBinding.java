/*
 * Looks up the tabs and vpView views in the given root and assigns them to MessageFragment's
 * fields. unbind nulls those fields and drops the target. findRequiredViewAsType fails when an id
 * is missing or has another view type. A second unbind throws IllegalStateException.
 */
package com.lorvito.cookgod.app.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.vpView = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vpView'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the IllegalStateException check above.
    this.target = null;

    target.tabs = null;
    target.vpView = null;
  }
}
