/*
 * Shows paged search results for the query passed in the launching intent, picking one of two list
 * kinds from the stored user type: recruit postings for normal users, candidate profiles for
 * everyone else. initData reads the session token and query, then getSearchResultData posts to the
 * same endpoint with a different result bean per branch. Each success callback appends the page to
 * its backing list and builds or refreshes the adapter. Pull-to-refresh resets pageNo to 1 and
 * load-more reuses the current pageNo, so pageNo is the state that ties the refresh callbacks to
 * the request code.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitBean;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitUserBean;
import com.lorvito.cookgod.app.ui.recruit.bean.SearchRecruitListBean;
import com.lorvito.cookgod.app.ui.recruit.bean.SearchUserInfoList;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.AreaUtil;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果页面
 */
public class RecruitSearchResultActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener
{
	/**
	 * Intent extra key whose string value becomes the search text sent as the "st" parameter.
	 */
	public static final String ENTRY_WITH_SEARCH_DATA = "entry_with_search_data";
	/**
	 * Request id passed as the "what" value for both the recruit and the candidate search
	 * requests.
	 */
	private final int REQUEST_GET_SEARCH_RESULT_LIST = 60;
	@BindView(R.id.title_layout)
	TitleLayout         mTitleLayout;
	@BindView(R.id.recruit_search_result_sl)
	SmartRefreshLayout  mRefreshLayout;
	@BindView(R.id.recruit_search_result_rv)
	RecyclerView        mRecycleView;
	/**
	 * Filled from the stored "member_token" in initData and sent as the "ss" parameter.
	 */
	private String                     session      = "";
	private String                     search       = "";
	/**
	 * Next page to request. It starts at 1, is reset to 1 by onRefresh, and is incremented only
	 * after a successful non-empty page, so an empty or failed load-more asks for the same page
	 * again next time.
	 */
	private int                        pageNo       = 1;
	/**
	 * The adapters are built over these same list objects, so addAll followed by
	 * notifyDataSetChanged is enough to show a new page.
	 */
	private List<RecruitBean>          mRecruitDatas;
	private List<RecruitUserBean>      mUserDatas;
	private CommonAdapter<RecruitBean>     mRecruitAdapter;
	private CommonAdapter<RecruitUserBean> mUserAdapter;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_recruit_search_result;
	}
	
	@Override
	protected void initView()
	{
		mTitleLayout.setTitleText(getString(R.string.recruit_search_result_title));
		mRefreshLayout.setEnableRefresh(true);
		mRefreshLayout.setEnableLoadmore(true);
		mRefreshLayout.setEnableOverScrollBounce(true);
		// Load-more is not offered while the rows do not fill the screen, so a short first page
		// cannot trigger a second request by itself.
		mRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
		mRefreshLayout.setEnableHeaderTranslationContent(true);
		mRefreshLayout.setEnableFooterTranslationContent(true);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadmoreListener(this);
		mRecycleView.setLayoutManager(new LinearLayoutManager(this));
	}
	
	@Override
	protected void initData()
	{
		session = MyApplication.mConfig.getString("member_token", "");
		search = getIntent().getStringExtra(ENTRY_WITH_SEARCH_DATA);
		// Both lists must exist before the first request, because the success callbacks call clear
		// and addAll on them.
		mRecruitDatas = new ArrayList<>();
		mUserDatas = new ArrayList<>();
		getSearchResultData();
	}
	
	private void getSearchResultData()
	{
		// Normal users search recruit postings, others search candidates; both branches hit the
		// same URL and share pageNo.
		if (MyApplication.mConfig.isNormalUser()) {
			getRecruitListData();
		}
		else {
			getNormalUserListData();
		}
	}
	
	/**
	 * 获取搜索结果列表
	 */
	private void getRecruitListData()
	{
		JavaBeanRequest<SearchRecruitListBean> request = new JavaBeanRequest<>(
				HttpUrl.GET_SELECT_INTO_LIST, RequestMethod.POST, SearchRecruitListBean.class);
		HashMap<String, String> params = new HashMap<>();
		params.put("ss", session);
		params.put("st", search);
		params.put("pageNo", pageNo + "");
		request(REQUEST_GET_SEARCH_RESULT_LIST, request, params, new HttpListener<SearchRecruitListBean>()
		{
			@Override
			public void onSucceed(int what, Response<SearchRecruitListBean> response)
			{
				// One callback serves both refresh and load-more, so both indicators are finished
				// whichever gesture started the request.
				if (mRefreshLayout.isShown()) {
					mRefreshLayout.finishRefresh();
					mRefreshLayout.finishLoadmore();
				}
				SearchRecruitListBean bean = response.get();
				// A failed, empty or null page leaves the list and pageNo untouched.
				if (bean != null && bean.isSuccess() && bean.selectInfo != null && bean.selectInfo.size() > 0) {
					// Page 1 replaces the rows after a refresh; later pages are appended.
					if (pageNo == 1) {
						mRecruitDatas.clear();
					}
					mRecruitDatas.addAll(bean.selectInfo);
					pageNo += 1;
					showRecruitListData();
				}
			}
			
			@Override
			public void onFailed(int what, Response<SearchRecruitListBean> response)
			{
				if (mRefreshLayout.isShown()) {
					mRefreshLayout.finishRefresh();
					mRefreshLayout.finishLoadmore();
				}
			}
		}, false, true);
	}
	
	/**
	 * 显示招聘列表
	 */
	private void showRecruitListData()
	{
		// The adapter is created on the first non-empty page and attached once; later pages only
		// notify it.
		if (mRecruitAdapter == null) {
			mRecruitAdapter = new CommonAdapter<RecruitBean>(this, R.layout.item_recruit_layout, mRecruitDatas)
			{
				@Override
				protected void convert(ViewHolder holder, RecruitBean bean, int position)
				{
					holder.setText(R.id.item_recruit_position, bean.professionName);
					holder.setText(R.id.item_recruit_money, bean.wagesName);
					// Joins age and experience with a bar, for example "age | experience".
					holder.setText(R.id.item_recruit_work_info, bean.recruitAges + " | " + bean.experienceTime);
					holder.setText(R.id.item_recruit_date, bean.created);
					CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_recurit_avatar);
					// The logo is shown while the avatar loads and if the load fails.
					Glide.with(RecruitSearchResultActivity.this).load(bean.userImg).placeholder(R.mipmap.logo)
							.error(R.mipmap.logo).into(avatarView);
					holder.setText(R.id.item_recruit_name, bean.nickName);
					holder.setText(R.id.item_recruit_info, bean.sellerName);
				}
			};
			mRecruitAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
			{
				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
				{
					Intent intent = new Intent(RecruitSearchResultActivity.this, RecruitJobDetailActivity.class);
					// The position indexes mRecruitDatas, the same list the adapter renders, so
					// ids match the tapped row.
					intent.putExtra("entry_with_user_id", mRecruitDatas.get(position).userId);
					intent.putExtra("entry_with_recruit_id", mRecruitDatas.get(position).recruitId);
					startActivity(intent);
				}
				
				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
				{
					return false;
				}
			});
			mRecycleView.setAdapter(mRecruitAdapter);
		}
		else {
			mRecruitAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取人才列表数据
	 */
	private void getNormalUserListData()
	{
		JavaBeanRequest<SearchUserInfoList> request = new JavaBeanRequest<>(
				HttpUrl.GET_SELECT_INTO_LIST, RequestMethod.POST, SearchUserInfoList.class);
		HashMap<String, String> params = new HashMap<>();
		params.put("ss", session);
		params.put("st", search);
		params.put("pageNo", pageNo + "");
		request(REQUEST_GET_SEARCH_RESULT_LIST, request, params, new HttpListener<SearchUserInfoList>()
		{
			@Override
			public void onSucceed(int what, Response<SearchUserInfoList> response)
			{
				if (mRefreshLayout.isShown()) {
					mRefreshLayout.finishRefresh();
					mRefreshLayout.finishLoadmore();
				}
				SearchUserInfoList bean = response.get();
				// Same rules as the recruit branch: only a successful non-empty page changes
				// mUserDatas and advances pageNo.
				if (bean != null && bean.isSuccess() && bean.selectInfo != null && bean.selectInfo.size() > 0) {
					if (pageNo == 1) {
						mUserDatas.clear();
					}
					mUserDatas.addAll(bean.selectInfo);
					pageNo += 1;
					showUserListData();
				}
			}
			
			@Override
			public void onFailed(int what, Response<SearchUserInfoList> response)
			{
				if (mRefreshLayout.isShown()) {
					mRefreshLayout.finishRefresh();
					mRefreshLayout.finishLoadmore();
				}
			}
		}, false, true);
	}
	
	private void showUserListData()
	{
		if (mUserAdapter == null) {
			// Reuses the recruit row layout, filling the same view ids with candidate fields.
			mUserAdapter = new CommonAdapter<RecruitUserBean>(this, R.layout.item_recruit_layout, mUserDatas)
			{
				@Override
				protected void convert(ViewHolder holder, RecruitUserBean bean, int position)
				{
					holder.setText(R.id.item_recruit_position, bean.professionName);
					holder.setText(R.id.item_recruit_money, bean.wagesName);
					String workInfo = "";
					String areaName = "";
					// With an area id the text starts "area | ", then the experience is appended.
					// With neither field the row shows an empty string.
					if (!TextUtils.isEmpty(bean.areasId)) {
						areaName = AreaUtil.getAddress(bean.areasId, false);
						workInfo = areaName + " | ";
					}
					if (!TextUtils.isEmpty(bean.experienceTime)) {
						workInfo = workInfo + bean.experienceTime;
					}
					holder.setText(R.id.item_recruit_work_info, workInfo);
					holder.setText(R.id.item_recruit_date, bean.created);
					CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_recurit_avatar);
					Glide.with(RecruitSearchResultActivity.this).load(bean.userImg).placeholder(R.mipmap.logo)
							.error(R.mipmap.logo).into(avatarView);
					holder.setText(R.id.item_recruit_name, bean.nickName);
					String userInfo = "";
					if (!TextUtils.isEmpty(bean.userSex)) {
						// "1" selects the male label; any other non-empty value selects the female
						// label; an empty value adds no sex text.
						if (bean.userSex.equals("1")) {
							userInfo = getString(R.string.sex_man) + " | ";
						}
						else {
							userInfo = getString(R.string.sex_woman) + " | ";
						}
					}
					// Reuses the areaName resolved above. For example, sex "1" with an area id
					// gives "male label | area".
					if (!TextUtils.isEmpty(bean.areasId)) {
						userInfo = userInfo + areaName;
					}
					TextView infoView = (TextView) holder.getView(R.id.item_recruit_info);
					// Forces the info view visible in case the shared row layout hides it.
					if (infoView.getVisibility() == View.GONE) {
						infoView.setVisibility(View.VISIBLE);
					}
					infoView.setText(userInfo);
				}
			};
			mUserAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
			{
				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
				{
					Intent intent = new Intent(RecruitSearchResultActivity.this, RecruitJobDetailActivity.class);
					// Only the user id is passed for candidates; no recruit id is added here.
					intent.putExtra("entry_with_user_id", mUserDatas.get(position).userId);
					startActivity(intent);
				}
				
				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
				{
					return false;
				}
			});
			mRecycleView.setAdapter(mUserAdapter);
		}
		else {
			mUserAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh(RefreshLayout refreshLayout)
	{
		// Resetting to 1 makes the next success clear the list instead of appending.
		pageNo = 1;
		getSearchResultData();
	}
	
	@Override
	public void onLoadmore(RefreshLayout refreshLayout)
	{
		// Requests the page after the last one that loaded successfully.
		getSearchResultData();
	}
}
