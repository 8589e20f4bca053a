/*
 * Sets up a screen with a title bar, a list and an add link. initView finds these views by id in
 * the layout named by getLayoutId, fills the title texts and attaches a WorkPreAdapter. The
 * adapter reports no rows, so the list stays empty. The click handler matches the add link's id
 * but takes no action. The nested response class holds a single id and name pair.
 */
package com.lorvito.cookgod.app.ui.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class WorkPreActivity extends BaseActivity implements View.OnClickListener{
    private TitleLayout titleLayout;
    private WorkPreAdapter mAdapter;
    private ListView mListView;
    private TextView addWorkPre;
    @Override
    protected int getLayoutId() {
        return R.layout.person_workper;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // The title uses the person info string, and the option text beside it uses the work
        // experience string.
        titleLayout.setTitleText(getResources().getString(R.string.person_info_title));
        titleLayout.getOptionTextView().setText(getResources().getString(R.string.person_work_exper));
        mListView = (ListView) findViewById(R.id.workpre_listview);
        addWorkPre = (TextView) findViewById(R.id.add_workpre);
        mAdapter = new WorkPreAdapter();
        mListView.setAdapter(mAdapter);
        // This only asks the list to query the adapter again, and with a count of 0 that query
        // yields no rows.
        mAdapter.notifyDataSetChanged();
        // The activity itself is the listener, so all clicks go through onClick and are routed by
        // view id.
        addWorkPre.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_workpre:
                break;
        }
    }

    public class WorkPreAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A ListView whose adapter reports 0 items never calls getView, so the null returned
            // below is not reached.
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }
    }
    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing
     * WorkPreActivity, and the same holds for WorkPreBean inside it.
     */
    class WorkPreResponseData{

        public WorkPreBean result;

        public class WorkPreBean {
            public int id;
            public String uname;

        }
    }
}
