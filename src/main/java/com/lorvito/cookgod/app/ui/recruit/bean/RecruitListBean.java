/*
 * Extends BaseBean with a list of RecruitBean entries, which is null until assigned.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class RecruitListBean extends BaseBean {

    public List<RecruitBean> recruitList;
}
