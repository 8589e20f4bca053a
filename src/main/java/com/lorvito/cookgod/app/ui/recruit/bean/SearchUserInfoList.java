/*
 * Holds RecruitUserBean entries like RecruitUserListBean, but under a field named selectInfo
 * instead of jobWantedList.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

/**
 * 搜索用户信息列表
 */
public class SearchUserInfoList extends BaseBean {

    public List<RecruitUserBean> selectInfo;

}
