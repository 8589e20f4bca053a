/*
 * Assigns RecruitRecordDetailActivity's bound fields to views found by id, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root. Utils.findRequiredViewAsType throws if an id is missing or the view
 * has the wrong class, and the quoted string names the field in that error. unbind clears the
 * stored target first, so a second call throws IllegalStateException.
 */
package com.lorvito.cookgod.app.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecruitRecordDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as already cleared.
     */
    private RecruitRecordDetailActivity target;

    @UiThread
    public RecruitRecordDetailActivity_ViewBinding(RecruitRecordDetailActivity target) {
        // The decor view holds the content set by setContentView, so binding must come after it or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecruitRecordDetailActivity_ViewBinding(RecruitRecordDetailActivity target, View source) {
        this.target = target;

        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", TitleLayout.class);
        target.mApplyname = Utils.findRequiredViewAsType(source, R.id.apply_name, "field 'mApplyname'", TextView.class);
        target.mApplySalary = Utils.findRequiredViewAsType(source, R.id.apply_salary, "field 'mApplySalary'", TextView.class);
        target.mAge = Utils.findRequiredViewAsType(source, R.id.age_require, "field 'mAge'", TextView.class);
        target.mExpre = Utils.findRequiredViewAsType(source, R.id.workyear_require, "field 'mExpre'", TextView.class);
        target.personCount = Utils.findRequiredViewAsType(source, R.id.personcount_require, "field 'personCount'", TextView.class);
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.recruit_tag, "field 'mTagLayout'", TagFlowLayout.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.apply_position_desc, "field 'mDesc'", TextView.class);
        target.mDeletePosition = Utils.findRequiredViewAsType(source, R.id.delete_position, "field 'mDeletePosition'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecruitRecordDetailActivity target = this.target;
        // Guards against a double unbind, which would otherwise null the fields of an activity
        // that may have been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.mTitleLayout = null;
        target.mApplyname = null;
        target.mApplySalary = null;
        target.mAge = null;
        target.mExpre = null;
        target.personCount = null;
        target.mTagLayout = null;
        target.mDesc = null;
        target.mDeletePosition = null;
    }
}
