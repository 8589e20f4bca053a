/*
 * Extends BaseBean with a list of RecruitUserBean entries held in jobWantedList, which is null
 * until assigned.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class RecruitUserListBean extends BaseBean {

    public List<RecruitUserBean> jobWantedList;

}
