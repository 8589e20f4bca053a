/*
 * Holds RecruitBean entries like RecruitListBean, but under a field named selectInfo instead of
 * recruitList.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

/**
 * 搜索招聘列表
 */
public class SearchRecruitListBean extends BaseBean {

    public List<RecruitBean> selectInfo;
}
