// Stand-in for SmartRefreshLayout 1.0 (not served): pull down at the top to refresh, pull up at the bottom to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private final RefreshHeader mHeader;
    private final RefreshFooter mFooter;
    private final int mTouchSlop;
    private final float mThreshold;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true, mEnableLoadmore = true, mLoadmoreWhenNotFull = true;
    private boolean mHeaderTranslation = true, mFooterTranslation = true, mOverScrollBounce = true;
    private boolean mNoMoreData;
    private int mState = IDLE;
    private int mDragDir;   // 1 pulling down, -1 pulling up, 0 none
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * context.getResources().getDisplayMetrics().density;
        mHeader = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(context, this) : new MaterialHeader(context);
        mFooter = sFooterCreater != null ? sFooterCreater.createRefreshFooter(context, this) : new ClassicsFooter(context);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mHeader.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(mFooter.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        showState(0);
    }

    public void setEnableRefresh(boolean enable) { mEnableRefresh = enable; }

    public void setEnableLoadmore(boolean enable) { mEnableLoadmore = enable; }

    /** Whether the content follows the finger while pulling. */
    public void setEnableOverScrollBounce(boolean enable) { mOverScrollBounce = enable; }

    public void setEnableLoadmoreWhenContentNotFull(boolean enable) { mLoadmoreWhenNotFull = enable; }

    @Override
    public void setEnableHeaderTranslationContent(boolean enable) { mHeaderTranslation = enable; }

    public void setEnableFooterTranslationContent(boolean enable) { mFooterTranslation = enable; }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) { mLoadmoreListener = listener; }

    /** Starts a refresh once the layout runs (listeners set right after this call are used). */
    @Override
    public void autoRefresh() {
        // The refresh starts on the next layout pass with no header animation; the library first
        // animates the header open.
        post(this::startRefresh);
    }

    @Override
    public void finishRefresh() {
        if (mState == REFRESHING) mState = IDLE;
        showState(0);
    }

    @Override
    public void finishRefresh(boolean success) {
        // The success flag is ignored here; the library passes it to the header so it can show
        // success or failure.
        finishRefresh();
    }

    @Override
    public void finishLoadmore() {
        if (mState == LOADING) mState = IDLE;
        showState(0);
    }

    /** Loading more stops until the next refresh. */
    @Override
    public void finishLoadmoreWithNoMoreData() {
        mNoMoreData = true;
        mFooter.setNoMoreData(true);
        finishLoadmore();
    }

    private void startRefresh() {
        if (mState != IDLE) return;
        mState = REFRESHING;
        mNoMoreData = false;
        mFooter.setNoMoreData(false);
        showState(0);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (mState != IDLE || mNoMoreData) return;
        mState = LOADING;
        showState(0);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
    }

    private void showState(float drag) {
        View header = mHeader.getView(), footer = mFooter.getView();
        header.setVisibility(mState == REFRESHING || mDragDir > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(mState == LOADING || mDragDir < 0 ? VISIBLE : INVISIBLE);
        if (mDragDir != 0) {
            // The library uses the overscroll-bounce flag for the rebound after a fling runs past
            // an edge; this stub uses it instead to decide whether the content follows a drag.
            mContent.setTranslationY(mOverScrollBounce ? drag / 2 : 0);
        } else if (mState == REFRESHING && mHeaderTranslation) {
            mContent.setTranslationY(header.getHeight());
        } else if (mState == LOADING && mFooterTranslation) {
            mContent.setTranslationY(-footer.getHeight());
        } else {
            mContent.setTranslationY(0);
        }
    }

    private int dragDirection(float dy) {
        if (mState != IDLE || Math.abs(dy) < mTouchSlop) return 0;
        if (dy > 0 && mEnableRefresh && !mContent.canScrollVertically(-1)) return 1;
        if (dy < 0 && mEnableLoadmore && !mContent.canScrollVertically(1)
                && (mLoadmoreWhenNotFull || mContent.canScrollVertically(-1))) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDir == 0) {
            mDragDir = dragDirection(ev.getY() - mDownY);
        }
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir == 0) mDragDir = dragDirection(dy);
                if (mDragDir != 0) showState(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dir = mDragDir;
                mDragDir = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dir > 0 && dy > mThreshold) startRefresh();
                else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dir < 0 && -dy > mThreshold) startLoadmore();
                showState(0);
                break;
        }
        return true;
    }
}
