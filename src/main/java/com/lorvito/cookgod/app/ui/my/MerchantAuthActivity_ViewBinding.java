/*
 * ButterKnife view binder for MerchantAuthActivity. The one-argument constructor searches the
 * window's decor view. Both constructors look up the title bar, the two image views and the submit
 * button by id, and fail if any is missing or of the wrong type. unbind clears those fields and
 * the target.
 */
package com.lorvito.cookgod.app.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class MerchantAuthActivity_ViewBinding implements Unbinder {
  private MerchantAuthActivity target;

  @UiThread
  public MerchantAuthActivity_ViewBinding(MerchantAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantAuthActivity_ViewBinding(MerchantAuthActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.licenceImage = Utils.findRequiredViewAsType(source, R.id.licence_image, "field 'licenceImage'", ImageView.class);
    target.doorPhotoImage = Utils.findRequiredViewAsType(source, R.id.door_photo_image, "field 'doorPhotoImage'", ImageView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.auth_commit, "field 'commit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantAuthActivity target = this.target;
    // target doubles as the bound flag, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.licenceImage = null;
    target.doorPhotoImage = null;
    target.commit = null;
  }
}
