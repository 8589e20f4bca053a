/*
 * Binds the job detail screen's widgets to the activity's fields and routes taps on five of them
 * to activity methods. The constructor looks up each id inside a source view and writes the result
 * into the target's fields, so the target must already have its layout in place. The tappable
 * views are also kept in fields here, because unbind must remove their listeners after the target
 * reference is gone. unbind nulls every target field and detaches every listener, and it can run
 * only once per instance. Both the phone text and the bottom call layout lead to the same call()
 * method.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecruitJobDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as cleared and makes a second
   * unbind throw.
   */
  private RecruitJobDetailActivity target;

  /**
   * Kept apart from the target's own field so unbind can still reach this view and clear its
   * listener after the target fields are nulled; the four fields below serve the same purpose for
   * their views.
   */
  private View mNextIvView;

  private View mCallTelTvView;

  private View mBottomLayoutView;

  private View mCallLayoutView;

  private View mChatLayoutView;

  @UiThread
  public RecruitJobDetailActivity_ViewBinding(RecruitJobDetailActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be in the activity's
    // content view before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitJobDetailActivity_ViewBinding(final RecruitJobDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted text only names the field in that failure message.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", TitleLayout.class);
    target.mJobNameTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_name_tv, "field 'mJobNameTv'", TextView.class);
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_money_tv, "field 'mMoneyTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_age_tv, "field 'mAgeTv'", TextView.class);
    target.mWorkYearTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_work_year_tv, "field 'mWorkYearTv'", TextView.class);
    target.mEducationTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_education_tv, "field 'mEducationTv'", TextView.class);
    target.mTagFlowTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_tag, "field 'mTagFlowTv'", TagFlowLayout.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_address_tv, "field 'mAddressTv'", TextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_persion_avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_persion_name_tv, "field 'mNameTv'", TextView.class);
    target.mBusinessNameTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_persion_business_tv, "field 'mBusinessNameTv'", TextView.class);
    // A view that is both a field and a click target is looked up once untyped, then cast for the
    // field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.recruit_job_detail_persion_next_iv, "field 'mNextIv' and method 'entryPersionInfo'");
    target.mNextIv = Utils.castView(view, R.id.recruit_job_detail_persion_next_iv, "field 'mNextIv'", ImageView.class);
    mNextIvView = view;
    // Butter Knife's debouncing listener suppresses repeat clicks that arrive in quick succession,
    // so a double tap opens the person info only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryPersionInfo();
      }
    });
    target.mTelTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_persion_tel_tv, "field 'mTelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recruit_job_detail_persion_tel_call_tv, "field 'mCallTelTv' and method 'call'");
    target.mCallTelTv = Utils.castView(view, R.id.recruit_job_detail_persion_tel_call_tv, "field 'mCallTelTv'", TextView.class);
    mCallTelTvView = view;
    // The phone text's click goes to call(), the same method the bottom call layout uses further
    // down.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    target.mJobDescTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_persion_job_desc_tv, "field 'mJobDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recruit_job_detail_bottom_layout, "field 'mBottomLayout' and method 'entryBusinessInfo'");
    target.mBottomLayout = Utils.castView(view, R.id.recruit_job_detail_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    mBottomLayoutView = view;
    // Tapping anywhere in the bottom layout, including its avatar, name and arrow bound next, goes
    // to entryBusinessInfo().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryBusinessInfo();
      }
    });
    target.mBusinessAvatarIv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_bottom_avatar_iv, "field 'mBusinessAvatarIv'", ImageView.class);
    target.mBusiNameTv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_bottom_name_tv, "field 'mBusiNameTv'", TextView.class);
    target.mBusiNextIv = Utils.findRequiredViewAsType(source, R.id.recruit_job_detail_bottom_next_iv, "field 'mBusiNextIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.recruit_detail_call_layout, "field 'mCallLayout' and method 'call'");
    target.mCallLayout = Utils.castView(view, R.id.recruit_detail_call_layout, "field 'mCallLayout'", LinearLayout.class);
    mCallLayoutView = view;
    // This second path to call() means both the inline number and the bottom call button start the
    // same action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.recruit_detail_chat_layout, "field 'mChatLayout' and method 'chat'");
    target.mChatLayout = Utils.castView(view, R.id.recruit_detail_chat_layout, "field 'mChatLayout'", LinearLayout.class);
    mChatLayoutView = view;
    // The chat layout is the only view bound to chat().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitJobDetailActivity target = this.target;
    // A repeated unbind throws instead of quietly doing nothing, because the target was cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the null check above rejects any later call.
    this.target = null;

    target.mTitleLayout = null;
    target.mJobNameTv = null;
    target.mMoneyTv = null;
    target.mAgeTv = null;
    target.mWorkYearTv = null;
    target.mEducationTv = null;
    target.mTagFlowTv = null;
    target.mAddressTv = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mBusinessNameTv = null;
    target.mNextIv = null;
    target.mTelTv = null;
    target.mCallTelTv = null;
    target.mJobDescTv = null;
    target.mBottomLayout = null;
    target.mBusinessAvatarIv = null;
    target.mBusiNameTv = null;
    target.mBusiNextIv = null;
    target.mCallLayout = null;
    target.mChatLayout = null;

    // The listeners are removed through the kept views, since the target's matching fields were
    // already set to null above.
    mNextIvView.setOnClickListener(null);
    mNextIvView = null;
    mCallTelTvView.setOnClickListener(null);
    mCallTelTvView = null;
    mBottomLayoutView.setOnClickListener(null);
    mBottomLayoutView = null;
    mCallLayoutView.setOnClickListener(null);
    mCallLayoutView = null;
    mChatLayoutView.setOnClickListener(null);
    mChatLayoutView = null;
  }
}
