/*
 * Shows the welfare catalogue as selectable tags and returns the chosen ids and names. onCreate
 * starts getDataType. Its success fills mAllWelfareList and calls initData to redraw the tags and
 * attach the selection listener. It then preselects the entries whose ids appear in the
 * comma-separated INTENT_KEY_SELECTED_IDS extra that initView read. mTagSelected tracks the
 * current choice. The title's save button joins it into id and name strings, puts them into the
 * launching intent and finishes with RESULT_OK.
 */
package com.lorvito.cookgod.app.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.bean.TypeResponseBean;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class WelfareActivity extends BaseActivity {

    /**
     * Carries comma-separated ids both ways: the preselection on entry and the saved choice on
     * return.
     */
    public static final String INTENT_KEY_SELECTED_IDS = "intent_key_selected_ids";
    /**
     * Returned only: the matching names, comma-separated, in the same order as the ids.
     */
    public static final String INTENT_KEY_SELECTED_NAMES = "intent_key_selected_names";

    private static final int REQUEST_GET_DATA_WHAT = 1;


    @BindView(R.id.title_layout)
    TitleLayout mTitleLayout;
    @BindView(R.id.welfare_tag)
    TagFlowLayout mTagFlowLayout;
    private TagAdapter<TypeResponseBean.WelfaredBean> mTagAdapter;
    /**
     * Entries currently chosen; seeded by the preselection and replaced entirely by each
     * onSelected call.
     */
    private List<TypeResponseBean.WelfaredBean> mTagSelected;

    /**
     * Backing list of mTagAdapter, filled in place so the adapter sees new data; tag positions are
     * indexes into it.
     */
    private ArrayList<TypeResponseBean.WelfaredBean> mAllWelfareList = new ArrayList<>();


    private Intent intent;

    /**
     * Ids read from the intent before the catalogue arrives; saving overwrites it.
     */
    private String mSelected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here, but its callback uses mTagAdapter, mTagSelected and mSelected
        // from initView, so it relies on initView having run before the response arrives.
        getDataType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.position_welfare;
    }


    @Override
    protected void initView() {
        intent = getIntent();
        mSelected = intent.getStringExtra(INTENT_KEY_SELECTED_IDS);
        mTitleLayout.setTitleText(getResources().getString(R.string.position_welfare));
        mTitleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_save));
        mTitleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: chosen entries with ids "2","5" and names A, B give "2,5" and "A,B",
                // with no separator after the last item. With nothing chosen, both extras are
                // empty strings and the caller still gets RESULT_OK.
                mSelected = "";
                String names = "";
                StringBuffer idBuffer = new StringBuffer();
                StringBuffer nameBuffer = new StringBuffer();
                if (mTagSelected == null || mTagSelected.size() == 0) {
                } else {
                    for (int i = 0; i < mTagSelected.size(); i++) {
                        if (i == (mTagSelected.size() -1)) {
                            idBuffer.append(mTagSelected.get(i).id);
                            nameBuffer.append(mTagSelected.get(i).welfareName);
                        } else {
                            idBuffer.append(mTagSelected.get(i).id);
                            idBuffer.append(",");
                            nameBuffer.append(mTagSelected.get(i).welfareName);
                            nameBuffer.append(",");
                        }
                    }
                    mSelected = idBuffer.toString();
                    names = nameBuffer.toString();
                }

                intent.putExtra(INTENT_KEY_SELECTED_IDS, mSelected);
                intent.putExtra(INTENT_KEY_SELECTED_NAMES, names);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Created before the catalogue arrives, so the preselection and the listener always have a
        // list to fill.
        mTagSelected = new ArrayList<>();
        mTagAdapter = new TagAdapter<TypeResponseBean.WelfaredBean>(mAllWelfareList) {
            @Override
            public View getView(FlowLayout parent, int position, TypeResponseBean.WelfaredBean s) {
                final TextView tv = (TextView) LayoutInflater.from(WelfareActivity.this).inflate(R.layout.position_welfare_item, mTagFlowLayout, false);
                tv.setText(s.welfareName);
                return tv;
            }
        };

        mTagFlowLayout.setAdapter(mTagAdapter);

    }

    @Override
    protected void initData() {
        // Redraws the tags after the list has been filled; each call attaches the selection
        // listener again.
        mTagAdapter.notifyDataChanged();
        mTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Rebuilt from the whole position set each time, so the order follows the set's
                // iteration rather than the order of taps.
                mTagSelected.clear();
                for (Integer key : selectPosSet) {
                    mTagSelected.add(mAllWelfareList.get(key));
                }
            }
        });
    }


    private void getDataType() {
        JavaBeanRequest<TypeResponseBean> javaBeanRequest = new JavaBeanRequest<>(HttpUrl.GET_BASE_DATA,
                RequestMethod.POST,
                TypeResponseBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("codeType", Constants.BASE_DATA_TYPE_WELFARE);
        request(REQUEST_GET_DATA_WHAT, javaBeanRequest, params, new HttpListener<TypeResponseBean>() {
            @Override
            public void onSucceed(int what, Response<TypeResponseBean> response) {
                TypeResponseBean data = response.get();
                // A missing or failed response leaves the list empty with nothing to select;
                // onFailed does nothing either.
                if (data == null || !data.isSuccess()) {
                    return;
                }
                mAllWelfareList.clear();
                mAllWelfareList.addAll(data.welfareInfoList);
                initData();
                // Example: mSelected "2,5" against catalogue ids "1","2","3","5" gives positions 1
                // and 3 with count 2; ids match as exact strings, without trimming.
                if (!TextUtils.isEmpty(mSelected)) {
                    List<String> selectList = Arrays.asList(mSelected.split(","));
                    int[] positionList = new int[selectList.size()];
                    int count = 0;
                    for (int i = 0; i < mAllWelfareList.size(); i++) {
                         if (selectList.contains(mAllWelfareList.get(i).id)) {
                             positionList[count] = i;
                             count++;
                             // Seeding mTagSelected means saving without touching any tag returns
                             // the preselection.
                             mTagSelected.add(mAllWelfareList.get(i));
                         }
                    }

                    // only the positions actually found, so unmatched ids do not select position 0
                    mTagAdapter.setSelectedList(Arrays.copyOf(positionList, count));
                }
            }

            @Override
            public void onFailed(int what, Response<TypeResponseBean> response) {

            }
        }, false, true);
    }

}
