/*
 * Assigns SelectDefaultAvatarActivity's title layout and two avatar images to views found by id,
 * and clears them on unbind. The single-argument constructor searches the window's decor view; a
 * missing id or a wrong view class throws during binding. A second unbind throws
 * IllegalStateException because the target is cleared first.
 */
package com.lorvito.cookgod.app.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class SelectDefaultAvatarActivity_ViewBinding implements Unbinder {
    private SelectDefaultAvatarActivity target;

    @UiThread
    public SelectDefaultAvatarActivity_ViewBinding(SelectDefaultAvatarActivity target) {
        // The decor view must already hold the content set by setContentView, or these required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDefaultAvatarActivity_ViewBinding(SelectDefaultAvatarActivity target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.default_avatar1, "field 'image1'", ImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.default_avatar2, "field 'image2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDefaultAvatarActivity target = this.target;
        // Clearing target before the fields makes any repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.image1 = null;
        target.image2 = null;
    }
}
