/*
 * Connects PublishPositionFragment's annotated view fields to the views in its inflated layout and
 * releases them again. The constructor looks up each field's view by id in the given root and
 * assigns it to the fragment. unbind clears the same fields and can run only once.
 */
package com.lorvito.cookgod.app.ui.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class PublishPositionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private PublishPositionFragment target;

  @UiThread
  public PublishPositionFragment_ViewBinding(PublishPositionFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from source or the view is
    // not of the given class, and the quoted text names the field in that error. Every id below
    // must exist in the layout passed as source.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.position_name_layout, "field 'nameLayout'", LinearLayout.class);
    target.salaryLayout = Utils.findRequiredViewAsType(source, R.id.position_salary_layout, "field 'salaryLayout'", LinearLayout.class);
    target.welfareLayout = Utils.findRequiredViewAsType(source, R.id.position_welfare_layout, "field 'welfareLayout'", LinearLayout.class);
    target.applyCountLayout = Utils.findRequiredViewAsType(source, R.id.position_apply_count_layout, "field 'applyCountLayout'", LinearLayout.class);
    target.experienceRequireLayout = Utils.findRequiredViewAsType(source, R.id.position_experience_require_layout, "field 'experienceRequireLayout'", LinearLayout.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.position_desc_layout, "field 'descLayout'", LinearLayout.class);
    target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.position_mobile_layout, "field 'mobileLayout'", LinearLayout.class);
    target.ageLayout = Utils.findRequiredViewAsType(source, R.id.position_age_layout, "field 'ageLayout'", LinearLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.position_name, "field 'nameText'", TextView.class);
    target.salaryText = Utils.findRequiredViewAsType(source, R.id.position_salary, "field 'salaryText'", TextView.class);
    target.welfareText = Utils.findRequiredViewAsType(source, R.id.position_welfare, "field 'welfareText'", TextView.class);
    target.applyCountText = Utils.findRequiredViewAsType(source, R.id.position_apply_count, "field 'applyCountText'", TextView.class);
    target.experReqText = Utils.findRequiredViewAsType(source, R.id.position_experience_require, "field 'experReqText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.position_desc, "field 'descText'", TextView.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.position_mobile, "field 'mobileText'", TextView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.position_age, "field 'ageText'", TextView.class);
    target.publishPosition = Utils.findRequiredViewAsType(source, R.id.publish_position, "field 'publishPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so they are not kept after
    // unbinding.
    target.titleLayout = null;
    target.nameLayout = null;
    target.salaryLayout = null;
    target.welfareLayout = null;
    target.applyCountLayout = null;
    target.experienceRequireLayout = null;
    target.descLayout = null;
    target.mobileLayout = null;
    target.ageLayout = null;
    target.nameText = null;
    target.salaryText = null;
    target.welfareText = null;
    target.applyCountText = null;
    target.experReqText = null;
    target.descText = null;
    target.mobileText = null;
    target.ageText = null;
    target.publishPosition = null;
  }
}
