/*
 * Connects RecruitSearchResultActivity's three @BindView fields to their views by id, looking them
 * up in the activity's decor view or in a given root view. unbind clears those fields and the
 * stored target, and a second call throws.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecruitSearchResultActivity_ViewBinding implements Unbinder
{
	private RecruitSearchResultActivity target;
	
	@UiThread
	public RecruitSearchResultActivity_ViewBinding(RecruitSearchResultActivity target)
	{
		// Uses the window's decor view as the root for the view lookups.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public RecruitSearchResultActivity_ViewBinding(RecruitSearchResultActivity target, View source)
	{
		this.target = target;
		
		// findRequiredViewAsType finds a view by id and casts it to the given class; the quoted
		// field name labels the error if that fails.
		target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'",
				TitleLayout.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.recruit_search_result_sl,
				"field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recruit_search_result_rv, "field 'mRecycleView'",
				RecyclerView.class);
	}
	
	@Override
	@CallSuper
	public void unbind()
	{
		RecruitSearchResultActivity target = this.target;
		// A null target means unbind already ran, so a repeated call throws instead of clearing
		// again.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.mTitleLayout = null;
		target.mRefreshLayout = null;
		target.mRecycleView = null;
	}
}
